package com.taltavan.tomatoweather.module.citys

import com.dordenia.common.bus.KiiBus
import com.dordenia.database.bean.MenuCity
import com.dordenia.database.db.AppDatabase
import com.taltavan.tomatoweather.common.ext.safeGet
import com.taltavan.tomatoweather.common.rxevent.BeanWrapper

/**
 * Posts the first record found for the located region and then closes the province picker. If
 * nothing is found, nothing is posted and the picker stays open.
 */
class ChooseProvinceActivityOnRegisterEventsOnLocationSuccess(private val locationCity: MenuCity) : () -> Unit {
  override fun invoke() {
    AppDatabase.getInstance().secondDao()
      .getSpell(locationCity.region)
      .safeGet(0)
      ?.let {
        KiiBus.post(BeanWrapper(it))
        ChooseProvinceActivity.onDismiss()
      }
  }
}
