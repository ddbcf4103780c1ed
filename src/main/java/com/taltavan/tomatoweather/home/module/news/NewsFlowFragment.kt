package com.taltavan.tomatoweather.home.module.news

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selbera.antweather.home.news.config.NewsConfigManager
import com.selbera.antweather.home.news.objects.NewsChannel
import com.dordenia.common.app.KiiNavFragment
import com.dordenia.common.config.AppConfig
import com.dordenia.common.resource.DrawableUtils
import com.dordenia.common.utils.DimenUtils
import com.obraren.content.info.InfoData
import com.obraren.content.info.InfoListener
import com.obraren.content.info.InfoLoader
import com.obraren.content.info.InfoNativeListener
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.click2.ListExtensions
import kotlinx.android.synthetic.main.fragment_news_flow.*

class NewsFlowFragment : KiiNavFragment() {

    companion object {
        private val ARG_KEY = StringDecoder.decode("")

        @JvmStatic
        fun newInstance(themeName: String?): Fragment {
            val fragment = NewsFlowFragment()
            themeName?.let {
                val args = Bundle()
                args.putString(ARG_KEY, it)
                fragment.arguments = args
            }
            return fragment
        }
    }

    private var themeName: String? = null
    private val channels = NewsConfigManager.getChannelList()
    private var pagerAdapter: NewsPagerAdapter? = null
    private val channelFragments = mutableListOf<ChannelNewsFragment>()
    private var infoLoader: InfoLoader? = null
    private var currentPosition: Int = 0

    private fun refreshListener(position: Int) = object : NewsRefreshListener {
        override fun onRefresh() {
            loadCurrentChannelData(position)
        }
    }

    private val infoListener = object : InfoListener {
        override fun onLoaded(loader: InfoLoader, selfIds: MutableList<String>?) {
            infoLoader = loader
            loadCurrentChannelData()
        }

        override fun onLoadedError(reason: String?) {
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_news_flow

    override fun initData(savedInstanceState: Bundle?) {
        themeName = arguments?.getString(ARG_KEY)
        if (infoLoader == null) {
            NewsInfoPreloader.preloadDefault(infoListener)
        }
    }

    override fun initView(view: View) {
        applyTheme()
        
        fragment_news_flow_view_pager?.offscreenPageLimit = getOffscreenPageLimit()
        
        fragment_news_flow_view_pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateTabTextSize(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        view_refresh?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                fragment_news_flow_refresh_view?.startRefreshing()
                forceRefreshCurrentFragment()
            }
        })
        
        // 监听页面切换，记录当前位置
        fragment_news_flow_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        setupViewPager()
    }

    private fun applyTheme() {
        when (themeName) {
            StringDecoder.decode("") -> {
                fragment_news_flow_divider?.visibility = View.VISIBLE
                fragment_news_flow_tab_layout?.apply {
                    setTextSelectColor(Color.parseColor(StringDecoder.decode("")))
                    setTextUnselectColor(Color.parseColor(StringDecoder.decode("")))
                    setIndicatorColor(Color.parseColor(StringDecoder.decode("")))
                    setIndicatorCornerRadius(DimenUtils.dpToPx(1.5f))
                    setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
                }
                fragment_news_flow_refresh_view?.visibility = View.INVISIBLE
            }
            StringDecoder.decode("") -> {
                fragment_news_flow_divider?.visibility = View.GONE
                fragment_news_flow_tab_layout?.apply {
                    setTextSelectColor(Color.parseColor(StringDecoder.decode("")))
                    setTextUnselectColor(Color.parseColor(StringDecoder.decode("")))
                    setIndicatorColor(Color.parseColor(StringDecoder.decode("")))
                    setIndicatorCornerRadius(DimenUtils.dpToPx(1.0f))
                    setBackgroundColor(DrawableUtils.getColor(R.color.common_toolbar_color))
                }
                fragment_news_flow_refresh_view?.visibility = View.VISIBLE
            }
        }
    }

    private fun getOffscreenPageLimit(): Int {
        val count = pagerAdapter?.count
        return if (count != null && count >= 10) count else 10
    }

    private fun setupViewPager() {
        channelFragments.clear()
        channels?.forEachIndexed { position, _ ->
            channelFragments.add(ChannelNewsFragment.newInstance(refreshListener(position)))
        }

        pagerAdapter = NewsPagerAdapter(childFragmentManager)
        fragment_news_flow_view_pager?.adapter = pagerAdapter
        fragment_news_flow_tab_layout?.setViewPager(fragment_news_flow_view_pager)
        
        // 初始化标签文字大小（第一个选中）
        updateTabTextSize(0)
    }

    private fun loadCurrentChannelData(position: Int = currentPosition) {
        val loader = infoLoader ?: return channelFragments[position].loadFailed()

        val selfId = channels?.get(position)?.let { "${it.channelId}" }
        loader.loadData(selfId, object : InfoNativeListener {
            override fun onLoadedContent(selfId: String?, data: MutableList<InfoData>?) {
                channelFragments[position].showData(data)
            }

            override fun onLoadedContentError(reason: String?) {
                channelFragments[position].loadFailed()
            }
        })
    }

    private fun forceRefreshCurrentFragment() {
        if (channelFragments.size > 0) {
            channelFragments[currentPosition].refreshList()
        }
    }
    
    private fun updateTabTextSize(selectedIndex: Int) {
        fragment_news_flow_tab_layout?.let { tabLayout ->
            for (i in 0 until tabLayout.tabCount) {
                val tabView = tabLayout.getTitleView(i)
                if (tabView != null) {
                    if (i == selectedIndex) {
                        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                    } else {
                        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class NewsPagerAdapter(private val fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int = channelFragments.size

        override fun getItem(position: Int): Fragment {
            return channelFragments[position]
        }

        override fun getItemPosition(`object`: Any): Int {
            return if ((`object` as Fragment).isAdded && channelFragments.contains(`object`)) {
                channelFragments.indexOf(`object`)
            } else {
                POSITION_NONE
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return try {
                val item = super.instantiateItem(container, position) as Fragment
                if (item !== channelFragments[position]) {
                    fm.beginTransaction().add(container.id, channelFragments[position]).commitNowAllowingStateLoss()
                }
                channelFragments[position]
            } catch (e: Throwable) {
                if (AppConfig.isDebug()) {
                    e.printStackTrace()
                }
                position
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            try {
                val fragment = `object` as Fragment
                if (!channelFragments.contains(fragment)) {
                    fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
                } else {
                    super.destroyItem(container, position, `object`)
                }
            } catch (e: Throwable) {
                if (AppConfig.isDebug()) {
                    e.printStackTrace()
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return channels?.let { ListExtensions.safeGet(it, position) }?.channelName ?: ""
        }
        
        override fun saveState(): Parcelable? {
            // 禁用状态保存
            return null
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return try {
                if (`object` is Fragment) {
                    super.isViewFromObject(view, `object`)
                } else {
                    false
                }
            } catch (e: Throwable) {
                if (AppConfig.isDebug()) {
                    e.printStackTrace()
                }
                false
            }
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            try {
                if (`object` is Fragment) {
                    super.setPrimaryItem(container, position, `object`)
                }
            } catch (e: Throwable) {
                if (AppConfig.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }
}
