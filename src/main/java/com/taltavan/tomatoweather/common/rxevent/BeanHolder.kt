/*
 * Carries one MenuCity in a read-only property, with no other state.
 */
package com.taltavan.tomatoweather.common.rxevent

import com.dordenia.database.bean.MenuCity

class BeanHolder (
        val menuCity: MenuCity
)
