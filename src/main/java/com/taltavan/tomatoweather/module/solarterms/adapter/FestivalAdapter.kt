package com.taltavan.tomatoweather.module.solarterms.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nlf.calendar.Solar
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.adapter.baseadapter.BaseAdapter

/**
 * The festivals of the coming year, in date order: type 0 the Gregorian festivals, type 1 the
 * lunar festivals, type 2 the other (commemorative) days of both calendars.
 */
class FestivalAdapter(private val type: Int) : BaseAdapter<Pair<String, Solar>>() {

    init {
        val list = ArrayList<Pair<String, Solar>>()
        // The walk starts today and covers 366 days, so a full year is included even when it holds
        // a leap day.
        var day = Solar.fromDate(java.util.Date())
        for (i in 0 until 366) {
            val lunar = day.lunar
            // Any type other than 1 or 2 lists the Gregorian festivals.
            val names = when (type) {
                1 -> lunar.festivals
                2 -> day.otherFestivals + lunar.otherFestivals
                else -> day.festivals
            }
            // One row per name: a day with two festivals gives two rows with the same date; the
            // rows stay in date order because the days are walked in order.
            names.forEach { list.add(Pair(it, day)) }
            day = day.next(1)
        }
        setList(list)
    }

    override fun getDefaultLayoutId(): Int = R.layout.item_festival

    override fun convert(holder: BaseViewHolder, item: Pair<String, Solar>) {
        holder.setText(R.id.tv_name, item.first)
            .setText(R.id.tv_date, item.second.toYmd())
    }
}
