/*
 * Second name for the common Rx EventBus in this package.
 */
package com.dordenia.common.bus

typealias EventBus = com.dordenia.common.event.EventBus
