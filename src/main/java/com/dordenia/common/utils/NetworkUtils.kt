/*
 * Another name for NetworkUtils2, the connectivity checks of this package.
 */
package com.dordenia.common.utils

typealias NetworkUtils = NetworkUtils2
