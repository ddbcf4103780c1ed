/*
 * HMS push service that, after the base handling, logs the message id of each incoming remote
 * message under a decoded event key.
 */
package com.taltavan.tomatoweather.push

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.dordenia.common.log.AppLogger
import com.taltavan.tomatoweather.StringDecoder

class DemoHmsMessageService : HmsMessageService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        AppLogger.logEvent(StringDecoder.decode("fFlXYkVLXXlcVlZTRw=="), remoteMessage.messageId)
    }
}
