/*
 * Second name for the common Rx EventBus; both names reach the same bus.
 */
package com.dordenia.common.bus

typealias KiiBus = com.dordenia.common.event.EventBus
