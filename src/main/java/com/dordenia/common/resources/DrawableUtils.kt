/*
 * Makes the utils DrawableUtils resource helper reachable under this package's name too.
 */
package com.dordenia.common.resources

typealias DrawableUtils = com.dordenia.common.utils.DrawableUtils
