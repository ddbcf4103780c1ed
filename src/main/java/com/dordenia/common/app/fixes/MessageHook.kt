/*
 * Handler callback that clears QueuedWorkFix's pending finishers when one of the listed message
 * codes arrives, then returns false so the handler still processes every message itself.
 */
package com.dordenia.common.app.fixes

import android.os.Handler
import android.os.Message

class MessageHook : Handler.Callback {
    override fun handleMessage(msg: Message?): Boolean {
        // Drops QueuedWork's pending finishers before these main-thread messages are handled
        when (msg?.what) {
            115,
            116,
            137,
            103,
            104,
            101,
            102
            -> {
                QueuedWorkFix.clearPending()
            }
            else -> {}
        }
        return false
    }
}
