/*
 * Second name for the top-level DebugSettings object in this package.
 */
package com.dordenia.common.config

typealias DebugSettings = com.dordenia.common.DebugSettings
