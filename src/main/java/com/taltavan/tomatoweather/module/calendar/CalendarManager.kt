package com.taltavan.tomatoweather.module.calendar

import android.graphics.Color
import com.blankj.utilcode.util.GsonUtils
import com.nlf.calendar.Solar
import com.dordenia.common.download.HttpObserver
import com.dordenia.common.extension.nullIfBlank
import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.bean.CalendarHolidayBean
import com.taltavan.tomatoweather.bean.CalendarSwitchBean
import com.taltavan.tomatoweather.bean.ConstellationBean
import com.taltavan.tomatoweather.bean.ConstellationData
import com.taltavan.tomatoweather.bean.ConstellationInfo
import com.taltavan.tomatoweather.bean.DrawCalendarInfo
import com.taltavan.tomatoweather.common.date.DateUtils
import com.dordenia.common.utils.RxTransformers
import com.taltavan.tomatoweather.common.newlunar.LunarConverter
import com.taltavan.tomatoweather.common.newlunar.LunarFestival
import com.taltavan.tomatoweather.common.newlunar.SolarTermUtil
import com.taltavan.tomatoweather.module.calendar.holiday.CalendarHolidayService
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object CalendarManager {
    private val drawCalendarCache = ConcurrentHashMap<String, DrawCalendarInfo>()

    fun cacheDrawCalendarInfo(calendar: Solar) {
        val key = calendar.toYmd()
        if (drawCalendarCache[key] != null) {
            return
        }
        val info = DrawCalendarInfo()

        val lunar = LunarConverter.fromSolar(calendar.year, calendar.month, calendar.day)
        // the following day's lunar date is needed to resolve the festival
        val nextDay = calendar.next(1)
        val festival1 = LunarFestival.getFestival(lunar, LunarConverter.fromSolar(nextDay.year,
                nextDay.month, nextDay.day))

        val nlFestival = festival1.nullIfBlank()
        val solarTerm = SolarTermUtil.getSolarTerm(calendar).nullIfBlank()
        val otherFestival = calendar.otherFestivals
        val lunarFestival = otherFestival.firstOrNull()?.replace(StringDecoder.decode(""), StringDecoder.decode(""), false)

        info.lunarColor = when {
            !nlFestival.isNullOrEmpty() -> Color.parseColor(StringDecoder.decode(""))
            !solarTerm.isNullOrEmpty() -> Color.parseColor(StringDecoder.decode(""))
            !lunarFestival.isNullOrEmpty() -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }

        info.lunarText = when {
            !nlFestival.isNullOrEmpty() -> nlFestival
            !solarTerm.isNullOrEmpty() -> solarTerm
            !lunarFestival.isNullOrEmpty() -> lunarFestival
            else -> lunar.lunarOnDrawStr // 仅优先显示一个
        }

        drawCalendarCache[key] = info
    }

    fun getDrawCalendarInfo(calendar: Solar): DrawCalendarInfo {
        val key = calendar.toYmd()
        var info = drawCalendarCache[key]
        if (info == null) {
            cacheDrawCalendarInfo(calendar)
            info = drawCalendarCache[key]
        }
        if (info == null) {
            info = DrawCalendarInfo()
        }
        return info
    }



    val holidayCache = HashMap<String, CalendarHolidayBean?>()

    var constellationData: ConstellationData? = null

    fun fetchHoliday(date: String): Observable<CalendarHolidayBean?> {
        return Observable.create(HolidayFetcher(date))
    }

    fun fetchConstellation(): Observable<ConstellationBean?> {
        return Observable.create(ConstellationFetcher)
    }

    class HolidayFetcher(private val date: String) : ObservableOnSubscribe<CalendarHolidayBean?> {
        override fun subscribe(emitter: ObservableEmitter<CalendarHolidayBean?>) {
            if (holidayCache[date] != null) {
                emitter.onNext(holidayCache[date]!!)
                emitter.onComplete()
            } else {
                CalendarHolidayService.getService()
                        .getHolidays(date)
                        .compose<CalendarHolidayBean>(RxTransformers.ioToMain())
                        .subscribe(object : HttpObserver<CalendarHolidayBean>() {
                            override fun onNext(result: CalendarHolidayBean) {
                                holidayCache[date] = result
                                emitter.onNext(result)
                                emitter.onComplete()
                            }

                            override fun onHttpError(code: Int, message: String?) {
                                emitter.onError(RuntimeException("$code: $message"))
                            }
                        })
            }
        }
    }

    // Emits the cached data if it was fetched today, otherwise requests it again.
    object ConstellationFetcher : ObservableOnSubscribe<ConstellationBean?> {
        override fun subscribe(emitter: ObservableEmitter<ConstellationBean?>) {
            if (constellationData != null && DateUtils.isSameDay(constellationData!!.time, System.currentTimeMillis())) {
                emitter.onNext(signConstellation!!)
                emitter.onComplete()
            } else {
                CalendarHolidayService.getService()
                        .getStarToday()
                        .compose<String>(RxTransformers.ioToMain())
                        .subscribe(ConstellationDataObserver(emitter))
            }
        }

        class ConstellationDataObserver(private val emitter: ObservableEmitter<ConstellationBean?>) : HttpObserver<String>() {
            override fun onNext(result: String) {
                constellationData = GsonUtils.fromJson(result, ConstellationData::class.java)
                constellationData?.time = System.currentTimeMillis()
                emitter.onNext(signConstellation!!)
                emitter.onComplete()
            }

            override fun onHttpError(code: Int, msg: String?) {
                emitter.onError(RuntimeException("$code: $msg"))
            }
        }
    }

    private val signConstellation: ConstellationBean?
        get() = when (PreferenceHelper.getInt(StringDecoder.decode(""), 0)) {
            0 -> constellationData!!.Aries
            1 -> constellationData!!.Taurus
            2 -> constellationData!!.Gemini
            3 -> constellationData!!.Cancer
            4 -> constellationData!!.Leo
            5 -> constellationData!!.Virgo
            6 -> constellationData!!.Libra
            7 -> constellationData!!.Scorpio
            8 -> constellationData!!.Sagittarius
            9 -> constellationData!!.Capricorn
            10 -> constellationData!!.Aquarius
            else -> constellationData!!.Pisces
        }

    val constellationInfo: ConstellationInfo
        get() {
            when (PreferenceHelper.getInt(StringDecoder.decode(""), 0)) {
                0 -> return ConstellationInfo(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_by)
                1 -> return ConstellationInfo(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_jn)
                2 -> return ConstellationInfo(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_szz)
                3 -> return ConstellationInfo(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_jx)
                4 -> return ConstellationInfo(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_sz)
                5 -> return ConstellationInfo(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_cn)
                6 -> return ConstellationInfo(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_tp)
                7 -> return ConstellationInfo(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_tx)
                8 -> return ConstellationInfo(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_ss)
                9 -> return ConstellationInfo(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_mj)
                10 -> return ConstellationInfo(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_sp)
            }
            return ConstellationInfo(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_sy)
        }
    fun getCalendarSwitch(): CalendarSwitchBean? {
        val filesStr = PreferenceHelper.getString(StringDecoder.decode(""))
        return if (filesStr != null) {
            GsonUtils.fromJson(filesStr, CalendarSwitchBean::class.java)
        } else null
    }
}
