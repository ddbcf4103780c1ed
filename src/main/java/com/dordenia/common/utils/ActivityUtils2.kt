/*
 * Another name for ActivityUtils, the Activity start and stack helpers.
 */
package com.dordenia.common.utils

typealias ActivityUtils2 = ActivityUtils
