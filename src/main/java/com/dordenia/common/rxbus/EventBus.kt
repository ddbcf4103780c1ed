/*
 * Exposes the event package's EventBus under the rxbus package name as well.
 */
package com.dordenia.common.rxbus

typealias EventBus = com.dordenia.common.event.EventBus
