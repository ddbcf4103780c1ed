/*
 * Second name for PermissionCallback of this package.
 */
package com.dordenia.common.permission

typealias WCPermissionCallback = PermissionCallback
