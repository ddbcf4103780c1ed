package com.taltavan.tomatoweather.module.citys

import android.view.View
import com.dordenia.common.app.stack.ActivityStack
import com.taltavan.tomatoweather.common.click.ThrottledClickListener

class BackClickListener : ThrottledClickListener() {
    override fun onThrottledClick(view: View?) {
        ActivityStack.finishFirstOf(ChooseCityActivity::class.java)
    }
}
