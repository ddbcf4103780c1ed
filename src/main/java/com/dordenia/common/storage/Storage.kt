/*
 * Another name for ObjectStore under the storage package.
 */
package com.dordenia.common.storage

typealias Storage = ObjectStore
