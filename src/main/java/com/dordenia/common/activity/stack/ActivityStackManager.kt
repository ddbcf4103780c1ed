/*
 * Second name for ActivityStack; both names reach the same stack.
 */
package com.dordenia.common.activity.stack

typealias ActivityStackManager = com.dordenia.common.app.stack.ActivityStack
