/*
 * Another name for IntentUtils, the intent-launching helpers of this package.
 */
package com.dordenia.common.utils

typealias ActionUtils = IntentUtils
