/*
 * Top-level shortcut to the application context held by AppConfig.
 */
package com.dordenia.common.context

import android.content.Context
import com.dordenia.common.AppConfig

fun appContext(): Context = AppConfig.getContext()
