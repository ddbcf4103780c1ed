/*
 * Second name for AppConfig, so App calls reach the same process-wide holder.
 */
package com.dordenia.common

typealias App = AppConfig
