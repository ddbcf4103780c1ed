/*
 * Second name for the top-level AppConfig holder, not the nested DebugSettings.AppConfig.
 */
package com.dordenia.common.config

typealias DebugSettingsAppConfig = com.dordenia.common.AppConfig
