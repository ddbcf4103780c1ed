/*
 * Second name for the top-level DebugSettings object in this package.
 */
package com.dordenia.common.env

typealias DebugSettings = com.dordenia.common.DebugSettings
