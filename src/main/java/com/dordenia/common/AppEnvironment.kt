/*
 * Second name for AppConfig, so calls through it reach the same holder.
 */
package com.dordenia.common

typealias AppEnvironment = AppConfig
