/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.taltavan.tomatoweather.common.rxevent

class EmptyRxEvent
