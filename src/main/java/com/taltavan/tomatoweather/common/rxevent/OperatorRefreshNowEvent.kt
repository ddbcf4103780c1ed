/*
 * Holds an integer type code, defaulting to REFRESH_ALL_OPERATOR, and is Serializable; the
 * companion defines the two codes 0 and 1.
 */
package com.taltavan.tomatoweather.common.rxevent

import java.io.Serializable

class OperatorRefreshNowEvent @JvmOverloads constructor(val type: Int = REFRESH_ALL_OPERATOR): Serializable {

    companion object {
        const val REFRESH_ALL_OPERATOR: Int = 0
        const val REFRESH_WHEN_DISABLE: Int = 1
    }
}
