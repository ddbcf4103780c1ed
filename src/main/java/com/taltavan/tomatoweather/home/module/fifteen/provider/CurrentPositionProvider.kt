/*
 * Interface that supplies a current list position and the matching nullable MenuCity item.
 */
package com.taltavan.tomatoweather.home.module.fifteen.provider

import com.dordenia.database.bean.MenuCity

interface CurrentPositionProvider {
    fun getCurrentPosition(): Int
    fun getCurrentItem(): MenuCity?
}
