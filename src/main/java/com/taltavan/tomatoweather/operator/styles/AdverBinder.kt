/*
 * Contract for views that render an OperatorAdver, optionally with its city.
 */
package com.taltavan.tomatoweather.operator.styles

import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.operator.model.OperatorAdver

internal interface AdverBinder {
    fun bindData(data: OperatorAdver?, city: MenuCity?)
}
