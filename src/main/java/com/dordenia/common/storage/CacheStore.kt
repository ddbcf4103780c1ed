/*
 * Another name for ObjectStore, the keyed store kept in memory and in cache files.
 */
package com.dordenia.common.storage

typealias CacheStore = ObjectStore
