package com.taltavan.tomatoweather.entry.protocol

import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.tomatoweather.StringDecoder

class ProtocolConfig {
    companion object {
        fun isProtocolAccepted(): Boolean {
            return PreferenceHelper.getBoolean(StringDecoder.decode(""), false)
        }
    }
}
