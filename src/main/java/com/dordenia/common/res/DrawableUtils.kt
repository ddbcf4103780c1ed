/*
 * Second name for the common DrawableUtils in this package.
 */
package com.dordenia.common.res

typealias DrawableUtils = com.dordenia.common.utils.DrawableUtils
