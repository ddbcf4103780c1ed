/*
 * Shows a fixed list of solar terms, each with a name and a date, that is built once when the
 * adapter is created. The constructor decodes one embedded string and splits it into lines.
 * Even-numbered lines become names and odd-numbered lines become dates, and the two lists are
 * paired by position. For each row, convert sets the name and date, then colours the date
 * according to how it compares with the current time.
 */
package com.taltavan.tomatoweather.module.solarterms.adapter

import android.graphics.Color
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.bean.SolarTermBean
import com.taltavan.tomatoweather.common.adapter.baseadapter.BaseAdapter
import com.taltavan.tomatoweather.common.files.DateUtils

class SolarTermAdapter : BaseAdapter<SolarTermBean>() {
    init {
        // The decoded text must hold an even number of newline-separated lines, alternating name,
        // date, name, date.
        val data = StringDecoder.decode("1JKS15+qPwcDAwPTjIYACdOpuwMB0KKXOt+evtWplDwHAgIK0IyHAQPQqboADNOiljvYrZ3UgIw/BwMDA9OMhgAK06m7AAnQopc63ra/26qBPAcCAgrQjIcBAtCpugAN06KWO9eukNe4vj8HAwMD04yGAAvTqbsDAdCilzrejbDVqb88BwICCtCMhwEF0Km6AA3TopY72YaC26uQPwcDAwPTjIYADNOpuwMB0KKXOt+evtaVvjwHAgIK0IyHAQTQqboADdOiljvUhrrUi5k/BwMDA9OMhgAN06m7AwDQopc60L+n1Ja8PAcCAgrQjIcBB9CpugAO06KWO9SSutq3iz8HAwMD04yGAA7TqbsDANCilzrdhbrVq6A8BwICCtCMhwEG0Km6AA/TopY71JKS1KqpPwcDAwPTjIYAD9OpuwMC0KKXOt+evtSWujwHAgIK0IyHAQnQqboAD9OiljvUkrHUqqk/BwMDA9OMhgAA06m7AwLQopc636yI2q2DPAcCAgrQjIcBCNCpugAA06KWO9aRvte4vj8HAwMD04yGAAHTqbsDAtCilzrdmqfarYM8BwICCtCMhwAB0Km6AADTopY71p2+17aUPwcDAwPTjIYBCdOpuwEG0KKXOtGpqdqovDwHAgIK0IyHAAHQqboCC9OiljvUsJnat4s/BwMDA9OMhgEK06m7AwPQopc63YW62qqbPAcCAgrQjIcAANCpugIK06KWO9SSkturkj8HAwMD04yGAQrTqbsBBtCilzrdhbrWnqM8BwICC9CMhwEA0Km6AA3TopY=")
        val parts = data.split("\n")
        val listOfData = mutableListOf<SolarTermBean>()

        val solarTermList = mutableListOf<String>()
        val dateList = mutableListOf<String>()

        // Lines alternate between a solar term name and its date
        for (index in parts.indices) {
            val item = parts[index]
            if (index % 2 == 0) {
                solarTermList.add(item)
            } else {
                dateList.add(item)
            }
        }

        // Each name takes the date at the same position. If the line count is odd, the last name
        // has no date and dateList[index] throws IndexOutOfBoundsException.
        for (index in solarTermList.indices) {
            val solarTerm = solarTermList[index]
            val date = dateList[index]
            listOfData.add(SolarTermBean(solarTerm, date))
        }

        // The list is loaded from inside init, so the rows exist as soon as the adapter is
        // constructed.
        setList(listOfData)
    }

    override fun getDefaultLayoutId(): Int {
        return R.layout.item_solar_term
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this is still
     * unset while the init block above runs and must not be used there.
     */
    private val datePattern = StringDecoder.decode("SE9MS9WBgXh+162+")

    override fun convert(helper: BaseViewHolder, item: SolarTermBean) {
        // The current time is formatted with the same datePattern as the stored dates, so
        // compareDate compares two strings in one format. A negative result picks the first colour
        // string and any other result picks the second.
        helper.setText(R.id.tv_solar_term, item.solarTerm)
            .setText(R.id.tv_date, item.date)
            .setTextColor(
                R.id.tv_date,
                Color.parseColor(
                    StringDecoder.decode(
                        if (DateUtils.compareDate(item.date, TimeUtils.getNowString(TimeUtils.getSafeDateFormat(datePattern)), datePattern) < 0)
                            "EnMFBwELdg==" else "Eg8MCwkBDA=="
                    )
                )
            )
    }
}
