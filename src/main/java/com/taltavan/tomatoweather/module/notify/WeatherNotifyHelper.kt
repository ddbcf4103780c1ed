/*
 * Chooses a notification sentence that describes a day's weather. buildNotifyText uses the clock
 * to decide between two comparisons: today against yesterday, or tomorrow against today.
 * pickNotifyText then walks an ordered list of rules over the target day's condition ids,
 * temperatures, wind and air quality. It returns the first matching text from textPairs, or the
 * default pair if nothing matches. Each pair holds a before-cutoff and an after-cutoff variant,
 * and some texts contain tempPlaceholder, which is replaced by a number or label.
 * describeMenuWeather applies a shorter rule list to a MenuWeather and uses only the first
 * variant.
 */
package com.taltavan.tomatoweather.module.notify

import com.dordenia.common.utils.toIntOrDefault
import com.dordenia.common.utils.toIntSafely
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.AqiFormatter
import com.taltavan.tomatoweather.common.click2.safeGet
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.module.weather.background.AqiHelper
import com.taltavan.tomatoweather.module.weather.objects.menu.MenuWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import java.util.Calendar
import kotlin.math.abs

object WeatherNotifyHelper {

    /**
     * Marker placed inside several texts below and swapped out with String.replace in
     * pickNotifyText. Any other occurrence of it in those texts would be replaced too.
     */
    private var tempPlaceholder = StringDecoder.decode("EmRwYmMb")

    /**
     * Texts are indexed by rule. pickNotifyText reads entries 0 to 10 by position, and
     * describeMenuWeather reads 0, 1, 2, 3 and 10 directly, so reordering or removing entries
     * changes which rule yields which text. The first variant is used before the cutoff, the
     * second after.
     */
    private val textPairs = arrayListOf(
        Pair(
            StringDecoder.decode("1Y2/15SR06m62Kqe2o683Y2T142v0Ly/2LuI3YaB1Iii1KuM3Yqv3o23"),
            StringDecoder.decode("166715SR06m62Kqe2o680a6d1pWY3oKd1oOk3YaB2YGa142r0Iqw3o23")
        ),
        Pair(
            StringDecoder.decode("1Y2/15SR06m62Kqc2o6835yK1aun06e+1ISv0Lay14ah1IuZ046S3o23"),
            StringDecoder.decode("166715SR06m62Kqc2o683ZGv1JiO3pSR1qS406ue1ri+27Gr2omy")
        ),
        Pair(
            StringDecoder.decode("1Y2/15SR0Iu71rKb2o683ZGv1qGy0aau1qap3bCM2K+41Kqp2omy"),
            StringDecoder.decode("166715SR0Iu71rKb2o683bKP2qaZ042U1IC/3LKf2K6G1oym2omy")
        ),
        Pair(
            StringDecoder.decode("1Y2/15SR0Iu71LeB2o683IiV1JiO0ZK52JuR0Ym31Kai3Yyn"),
            StringDecoder.decode("166715SR0Iu71LeB2o683IiV1JiO0ZK52JuR0Ym31Kai3Yyn")
        ),
        Pair(
            StringDecoder.decode("1Y2/15SR3Ky+14mf") + tempPlaceholder + StringDecoder.decode("1IyT3Yy00pyM16ug0KC837eM14m80omo1ryq0LWj3oq0"),
            StringDecoder.decode("166715SR3Ky+14mf") + tempPlaceholder + StringDecoder.decode("1IyT3Yy00LOE2JK406+V0JeY1pWr0IKJ2JmW2o+w")
        ),
        Pair(
            StringDecoder.decode("1Y2/15SR3Ky+14mf") + tempPlaceholder + StringDecoder.decode("1IyT3Yy0042a1IaY0L2o3ZGS1oG+04qx16W10LS43oq0"),
            StringDecoder.decode("166715SR3Ky+14mf") + tempPlaceholder + StringDecoder.decode("1IyT3Yy00I2V1YqA0Jam3ZCi1aqF0KGM1Ye22o+w")
        ),
        Pair(
            StringDecoder.decode("1Y2/15SR0Li014mf") + tempPlaceholder + StringDecoder.decode("1IyT3Yy00Lqc1YqT3LKy3Yim24Gy0KCG2JmW0q6x3oq0"),
            StringDecoder.decode("166715SR0Li014mf") + tempPlaceholder + StringDecoder.decode("1IyT3Yy00JGl1LaM3YeA0ICF1Kq73o+Z1Ye22o+w")
        ),
        Pair(
            StringDecoder.decode("1Y2/15SR0Li014mf") + tempPlaceholder + StringDecoder.decode("1IyT3Yy007Wm1rKb0Y+Q3YWE1oGg0ZyN17qM2o+w"),
            StringDecoder.decode("166715SR0Li014mf") + tempPlaceholder + StringDecoder.decode("1IyT3Yy007Wm1rKb0Y+Q3YWE1oGg0ZyN17qM2o+w")
        ),
        Pair(
            StringDecoder.decode("1Y2/15SR3Ja91JWR2o683bKP2qaZ0I2K17ac3ZWw1Ia614+72omy"),
            StringDecoder.decode("166715SR3Ja91JWR2o683bKP2qaZ0I2K17ac3ZWw1Ia614+72omy")
        ),
        Pair(
            StringDecoder.decode("1Y2/15SR0pyJ14Gi") + tempPlaceholder + StringDecoder.decode("3oq51IOQ07G82KmE07iU3Y2T1r6S0Yib34S0"),
            StringDecoder.decode("166715SR0pyJ14Gi") + tempPlaceholder + StringDecoder.decode("3oq51IOQ07G82KmE07iU3Y2T1r6S0Yib34S0")
        ),
        Pair(
            StringDecoder.decode("1Y2/15SR06m62KqI2o683bKP2qaZ3pOz1Yi60Iyy1qq+2oeX2omy"),
            StringDecoder.decode("166715SR06m62KqI2o683bKP2qaZ3pOz1Yi60Iyy1qq+2oeX2omy")
        )
    )

    /**
     * Returned when no rule matches in pickNotifyText or describeMenuWeather; both variants decode
     * the same encoded string.
     */
    private val defaultTextPair = Pair(
        StringDecoder.decode("1Y2/15SR0JGa14Gi0L2o3bmj1oiC0Z2B34S50Lye16KL14+70LKJ2ZC6Sw=="),
        StringDecoder.decode("166715SR0JGa14Gi0L2o3bmj1oiC0Z2B34S50Lye16KL14+70LKJ2ZC6Sw==")
    )

    /**
     * Condition ids that select entry 0 (checked first) and entry 1; a match on either the day id
     * or the night id is enough.
     */
    private val alertConditionIds = arrayListOf(6, 7, 8, 18, 9, 16, 17, 11, 10)
    private val warningConditionIds = arrayListOf(12, 13, 14, 19, 20)

    private fun pickNotifyText(
        yesterday: DailyWeather?,
        today: DailyWeather?,
        tomorrow: DailyWeather?,
        beforeNoonNotify: Boolean
    ): String {
        // Before the cutoff, today is compared with yesterday; afterwards, tomorrow is compared
        // with today.
        val target = if (beforeNoonNotify) today else tomorrow
        val compare = if (beforeNoonNotify) yesterday else today
        // A missing day or an unparsable id becomes -1, which is in neither id list and is not 3,
        // so no condition rule fires.
        val targetConditionDay = target?.conditionIdDay.toIntOrDefault(-1)
        val targetConditionNight = target?.conditionIdNight.toIntOrDefault(-1)
        val targetTempDay = target?.tempDay.toIntSafely()
        val targetTempNight = target?.tempNight.toIntSafely()
        val compareTempDay = compare?.tempDay.toIntSafely()
        val compareTempNight = compare?.tempNight.toIntSafely()
        val tempDayDiff = targetTempDay - compareTempDay
        val tempNightDiff = targetTempNight - compareTempNight
        // Integer division truncates: day 12 and night 3 give 7.
        val averageTemp = (targetTempDay + targetTempNight) / 2

        // Rules are tried in this order and the first match returns. Condition ids therefore
        // outrank temperature, which outranks wind and then air quality. A null entry from safeGet
        // skips its rule.
        textPairs.safeGet(0)?.let { pair ->
            if (alertConditionIds.contains(targetConditionDay) || alertConditionIds.contains(targetConditionNight)) {
                return if (beforeNoonNotify) pair.first else pair.second
            }
        }
        textPairs.safeGet(1)?.let { pair ->
            if (warningConditionIds.contains(targetConditionDay) || warningConditionIds.contains(targetConditionNight)) {
                return if (beforeNoonNotify) pair.first else pair.second
            }
        }
        // The target != null checks stop the temperature rules from firing on values derived from
        // a missing day.
        textPairs.safeGet(2)?.let { pair ->
            if (target != null && targetTempDay >= 35) {
                return if (beforeNoonNotify) pair.first else pair.second
            }
        }
        textPairs.safeGet(3)?.let { pair ->
            if (target != null && targetTempNight <= 0) {
                return if (beforeNoonNotify) pair.first else pair.second
            }
        }
        // Night drop of at least 5 degrees on a cool day. Example: target night 3 against compare
        // night 10 gives a diff of -7. With day 12 the average is 7, below 15, so this text is
        // used with 7 inserted. An average of exactly 15 matches neither this rule nor the next.
        textPairs.safeGet(4)?.let { pair ->
            if (target != null && compare != null && tempNightDiff < 0 && abs(tempNightDiff) >= 5 && averageTemp < 15) {
                val base = if (beforeNoonNotify) pair.first else pair.second
                return base.replace(tempPlaceholder, abs(tempNightDiff).toString())
            }
        }
        textPairs.safeGet(5)?.let { pair ->
            if (target != null && compare != null && tempNightDiff < 0 && abs(tempNightDiff) >= 5 && averageTemp > 15) {
                val base = if (beforeNoonNotify) pair.first else pair.second
                return base.replace(tempPlaceholder, abs(tempNightDiff).toString())
            }
        }
        // Day rise of at least 5 degrees, split by average temperature in the same way as the
        // night rules; the inserted value is the size of the rise.
        textPairs.safeGet(6)?.let { pair ->
            if (target != null && compare != null && tempDayDiff > 0 && abs(tempDayDiff) >= 5 && averageTemp < 15) {
                val base = if (beforeNoonNotify) pair.first else pair.second
                return base.replace(tempPlaceholder, abs(tempDayDiff).toString())
            }
        }
        textPairs.safeGet(7)?.let { pair ->
            if (target != null && compare != null && tempDayDiff > 0 && abs(tempDayDiff) >= 5 && averageTemp > 15) {
                val base = if (beforeNoonNotify) pair.first else pair.second
                return base.replace(tempPlaceholder, abs(tempDayDiff).toString())
            }
        }
        // Fires when either half of the target day is not calm, meaning its wind level is 5 or
        // more.
        textPairs.safeGet(8)?.let { pair ->
            if (target != null && (!isCalmWind(target.windLevelDay) || !isCalmWind(target.windLevelNight))) {
                return if (beforeNoonNotify) pair.first else pair.second
            }
        }
        textPairs.safeGet(9)?.let { pair ->
            if (target != null) {
                val aqi = target.aqi.toIntSafely()
                // Here the placeholder receives AqiHelper's level label rather than a number.
                if (AqiHelper.getAqiLevel(aqi) >= 3) {
                    val base = if (beforeNoonNotify) pair.first else pair.second
                    return base.replace(tempPlaceholder, AqiHelper.getLevelLabel(aqi))
                }
            }
        }
        // Condition id 3 is checked only after every other rule has failed.
        textPairs.safeGet(10)?.let { pair ->
            if (target != null && (targetConditionDay == 3 || targetConditionNight == 3)) {
                return if (beforeNoonNotify) pair.first else pair.second
            }
        }

        return if (beforeNoonNotify) defaultTextPair.first else defaultTextPair.second
    }

    // Before 18:00 today's weather is described, afterwards tomorrow's.
    fun buildNotifyText(weather: WeatherObject?): String {
        val now = Calendar.getInstance()
        // The day start is moved to hour 18. At 18:00 exactly or later, before() is false and
        // tomorrow is described.
        val todayNoon = DateUtils.getDayBeginning(System.currentTimeMillis())
        todayNoon.set(Calendar.HOUR_OF_DAY, 18)
        val beforeNoonNotify = now.before(todayNoon)
        return pickNotifyText(
            weather?.dailyYesterday,
            weather?.dailyToday,
            weather?.dailyTomorrow,
            beforeNoonNotify
        )
    }

    /**
     * Uses the same priority order as pickNotifyText, but with only a subset of its rules and
     * always the first variant. A single conditionId stands for both day and night, and there are
     * no comparison, wind or air quality rules.
     */
    fun describeMenuWeather(weather: MenuWeather): String {
        return when {
            alertConditionIds.contains(AqiFormatter.parseInt(weather.conditionId)) -> textPairs[0].first
            warningConditionIds.contains(AqiFormatter.parseInt(weather.conditionId)) -> textPairs[1].first
            AqiFormatter.parseInt(weather.tempDay) >= 35 -> textPairs[2].first
            AqiFormatter.parseInt(weather.tempNight) <= 0 -> textPairs[3].first
            AqiFormatter.parseInt(weather.conditionId) == 3 -> textPairs[10].first
            else -> defaultTextPair.first
        }
    }

    // A wind level may hold several values; the highest one counts.
    private fun isCalmWind(value: String?): Boolean {
        // Missing wind data counts as calm, so it never triggers the wind rule.
        if (value.isNullOrEmpty()) {
            return true
        }
        if (value.contains(StringDecoder.decode("HA=="))) {
            // Unparsable parts become -1 and the fold starts at 0, so they never raise the
            // maximum. Example: parts 3 and 6 give 6, which is not calm.
            val windMax = value.split(StringDecoder.decode("HA==")).fold(0) { acc, item ->
                maxOf(acc, item.toIntOrDefault(-1))
            }
            return windMax < 5
        }
        // A single value below 5 is calm; an unparsable one becomes -1 and also counts as calm.
        return value.toIntOrDefault(-1) < 5
    }
}
