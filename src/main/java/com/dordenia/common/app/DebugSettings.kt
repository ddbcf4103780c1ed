/*
 * Second name for the top-level DebugSettings object in this package.
 */
package com.dordenia.common.app

typealias DebugSettings = com.dordenia.common.DebugSettings
