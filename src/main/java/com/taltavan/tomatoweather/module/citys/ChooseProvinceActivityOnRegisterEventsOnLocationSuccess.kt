/*
 * Acts on a successful location fix. It looks up the city by locationCity.menuItem and posts the
 * first match on the EventBus inside a BeanWrapper, then closes the city-picking activities. If
 * there is no match, nothing happens.
 */
package com.taltavan.tomatoweather.module.citys

import com.dordenia.common.event.EventBus
import com.dordenia.database.bean.MenuCity
import com.dordenia.database.db.AppDatabase
import com.taltavan.tomatoweather.common.click2.safeGet
import com.taltavan.tomatoweather.common.rxevent.BeanWrapper

class ChooseProvinceActivityOnRegisterEventsOnLocationSuccess(private val locationCity: MenuCity) : () -> Unit {
  override fun invoke() {
    AppDatabase.getDatabase().getSecondDao()
      .getCityById(locationCity.menuItem)
      .safeGet(0)
      ?.let {
        EventBus.post(BeanWrapper(it))
        ChooseProvinceActivity.finishCityActivities()
      }
  }
}
