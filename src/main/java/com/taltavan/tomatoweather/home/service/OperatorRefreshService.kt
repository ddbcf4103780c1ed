/*
 * Asks OperatorManager.hasOperatorChanged whether each of five sections of the incoming
 * OperatorData has changed, with each section identified by a decoded key. If any section has
 * changed, it posts one OperatorRefreshNowEvent on the EventBus.
 */
package com.taltavan.tomatoweather.home.service

import com.dordenia.common.bus.EventBus
import com.taltavan.tomatoweather.common.rxevent.OperatorRefreshNowEvent
import com.taltavan.tomatoweather.operator.OperatorData
import com.taltavan.tomatoweather.operator.OperatorManager
import com.taltavan.tomatoweather.StringDecoder

/**
 * 运营数据刷新解析
 */
object OperatorRefreshService {

    /**
     * 判断是否有变化需要刷新
     * */
    fun postRefreshIfNeeded(data: OperatorData) {
        // All five checks run before the test, so hasOperatorChanged is called for every section
        // even when an earlier one already reports a change.
        val modifyIndex = OperatorManager.hasOperatorChanged(
                StringDecoder.decode("WFhRV0hnQVpD"), data.operatorIndexs
        )
        val modifyForecastHours = OperatorManager.hasOperatorChanged(
                StringDecoder.decode("UlNGR1FW"),
                data.operatorCesuan
        )
        val modifyForecastFifteens = OperatorManager.hasOperatorChanged(
                StringDecoder.decode("V19TRlVdWw=="),
                data.operatorFifteen
        )
        val modifyForecastForties = OperatorManager.hasOperatorChanged(
                StringDecoder.decode("V1lHRkk="),
                data.operatorForty
        )
        val modifieAqi =
                OperatorManager.hasOperatorChanged(StringDecoder.decode("UEdc"), data.operatorAqi)
        // 任一数据变更都发送刷新事件
        if (modifyForecastHours || modifyIndex || modifyForecastFifteens || modifyForecastForties || modifieAqi) {
            // A single event covers any number of changed sections, and nothing is posted when
            // none changed.
            EventBus.post(OperatorRefreshNowEvent())
        }
    }
}
