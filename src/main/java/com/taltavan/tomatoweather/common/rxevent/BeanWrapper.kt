/*
 * Carries one CityBean in a read-only property, with no other state.
 */
package com.taltavan.tomatoweather.common.rxevent

import com.dordenia.database.bean.CityBean

class BeanWrapper (
        val cityBean: CityBean
)
