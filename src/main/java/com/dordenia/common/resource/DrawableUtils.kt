/*
 * Second name for the common DrawableUtils in this package.
 */
package com.dordenia.common.resource

typealias DrawableUtils = com.dordenia.common.utils.DrawableUtils
