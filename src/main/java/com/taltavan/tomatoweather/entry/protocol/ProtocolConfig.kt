package com.taltavan.tomatoweather.entry.protocol

import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.tomatoweather.StringDecoder

class ProtocolConfig {
    companion object {
        @JvmStatic
        fun isProtocolAccepted(): Boolean {
            return PreferenceHelper.getBoolean(StringDecoder.decode(""), false)
        }

        @JvmStatic
        fun setProtocolAccepted(accepted: Boolean) {
            PreferenceHelper.putBoolean(StringDecoder.decode(""), accepted)
        }
    }
}
