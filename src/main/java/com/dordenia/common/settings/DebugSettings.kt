/*
 * Exposes com.dordenia.common.DebugSettings under the settings package name as well.
 */
package com.dordenia.common.settings

typealias DebugSettings = com.dordenia.common.DebugSettings
