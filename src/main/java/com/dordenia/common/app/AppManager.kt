/*
 * Second name for the top-level AppConfig holder in this package.
 */
package com.dordenia.common.app

typealias AppManager = com.dordenia.common.AppConfig
