/*
 * Acts on a tap of a hot-city entry. It looks up the city by the bean's cityId and posts the first
 * match on the EventBus inside a BeanWrapper, then closes the city-picking activities. If there is
 * no match, nothing happens.
 */
package com.taltavan.tomatoweather.module.citys

import com.dordenia.common.event.EventBus
import com.dordenia.database.db.AppDatabase
import com.taltavan.tomatoweather.common.click2.safeGet
import com.taltavan.tomatoweather.common.rxevent.BeanWrapper
import com.taltavan.tomatoweather.module.citys.objects.HotCityBean

class ChooseProvinceActivityInitHotDataOnItemClick(private val bean: HotCityBean) : () -> Unit {
  override fun invoke() {
    AppDatabase.getDatabase().getSecondDao()
      .getCityById(bean.cityId)
      .safeGet(0)
      ?.let {
        EventBus.post(BeanWrapper(it))
        ChooseProvinceActivity.finishCityActivities()
      }
  }
}
