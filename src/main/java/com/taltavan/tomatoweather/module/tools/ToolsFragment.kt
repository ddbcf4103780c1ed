package com.taltavan.tomatoweather.module.tools

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.config.AppConfig
import com.taltavan.tomatoweather.module.feedback.FeedbackManager
import com.taltavan.tomatoweather.home.HomeBaseFragment
import com.taltavan.tomatoweather.home.HomeController
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.home.module.aqi.AqiRankActivity
import com.taltavan.tomatoweather.home.module.fifteen.FifteenDaysActivity
import com.taltavan.tomatoweather.home.module.menu.SettingActivity
import com.taltavan.tomatoweather.module.notify.SetWeatherNotifyActivity
import com.taltavan.tomatoweather.module.tools.adapter.ToolsModuleAdapter
import com.taltavan.tomatoweather.module.web.WebViewActivity
import kotlinx.android.synthetic.main.fragment_tools.*

class ToolsFragment : HomeBaseFragment() {

    private var adapter: ToolsModuleAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_tools
    }

    override fun onViewInitialized(view: View) {
        adapter = ToolsModuleAdapter()
        recycler_view?.layoutManager = LinearLayoutManager(requireContext())
        recycler_view.adapter = adapter
        recycler_view.isNestedScrollingEnabled = false
        val modules = AppConfig.getToolsModules()
        for (module in modules) {
            // Items of the matching type are only kept when their link is one of the known tools
            val list = module.list?.filter {
                !(
                    (it.type == StringDecoder.decode("")) && !listOf(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                    ).contains(it.link)
                    )
            }
            module.list = list ?: emptyList()
        }
        adapter?.setList(modules)
        title_view.setLeftClickListener {
            if (context is HomeController) {
                (context as HomeController).onEvent(StringDecoder.decode(""))
            }
        }
        title_view.setRightClickListener {
            SettingActivity.start(requireContext())
        }
        adapter?.onToolClick = {
            if (it.type == StringDecoder.decode("")) {
                val url = it.link
                if (!url.isNullOrBlank()) {
                    WebViewActivity.launch(requireContext(), url)
                }
            } else {
                when (it.link) {
                    StringDecoder.decode("") -> {
                        AqiRankActivity.start(
                            context,
                            CityManager.currentCity?.badge
                        )
                    }
                    StringDecoder.decode("") -> {
                        //15天天气预报
                        FifteenDaysActivity.start(context, System.currentTimeMillis())
                    }
                    StringDecoder.decode("") -> {
                        //天气预警通知
                        SetWeatherNotifyActivity.start(requireContext())
                    }
                    StringDecoder.decode("") -> {
                        val url = StringBuilder()
                            .append(StringDecoder.decode(""))
                            .toString()
                        SingleFragmentActivity.start(requireContext(), url)
                    }
                    StringDecoder.decode("") -> {
                        val url = StringBuilder()
                            .append(StringDecoder.decode(""))
                            .toString()
                        SingleFragmentActivity.start(requireContext(), url)
                    }
                    StringDecoder.decode("") -> {
                        SingleFragmentActivity.start(requireContext(), StringDecoder.decode(""))
                    }
                    StringDecoder.decode("") -> {
                        SingleFragmentActivity.start(requireContext(), StringDecoder.decode(""))
                    }
                    StringDecoder.decode("") -> {
                        FeedbackManager.initialize(context)
                    }
                    StringDecoder.decode("") -> {
                        //          计算器
                        CalculatorActivity.start(requireContext())
                    }
                    StringDecoder.decode("") -> {
                        MarqueeMainActivity.start(requireContext())
                    }
                    StringDecoder.decode("") -> {
                        LevelActivity.start(requireContext())
                    }
                    StringDecoder.decode("") -> {
                        //尺子
                        RulerActivity.start(requireContext())
                    }
                    StringDecoder.decode("") -> {
                        //指南针
                        CompassActivity.start(requireContext())
                    }
                }
            }
        }
    }
}
