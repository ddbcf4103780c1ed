/*
 * Second name for the top-level AppConfig in this package.
 */
package com.dordenia.common.debug

typealias AppConfig = com.dordenia.common.AppConfig
