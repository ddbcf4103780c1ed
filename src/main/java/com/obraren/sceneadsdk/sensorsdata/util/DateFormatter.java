package com.obraren.sceneadsdk.sensorsdata.util;

import android.text.TextUtils;

import com.taltavan.tomatoweather.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatter {

    public static final String defaultPattern;
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<>();

    static {
        StringDecoder.decode("");
        defaultPattern = StringDecoder.decode("");
    }

    /**
     * 给定一个UTC时间的unix时间戳（1970年1月1日到该时刻的毫秒数），按照给定的格式（为空时使用默认格式），给出该时间戳的日期字符串。
     */
    public static String formatDate(long time, String pattern) {
        pattern = TextUtils.isEmpty(pattern) ? defaultPattern : pattern;
        SimpleDateFormat format = getFormat(pattern, Locale.getDefault());

        if (format == null) {
            return "";
        }

        String dateString = "";
        try {
            dateString = format.format(time);
        } catch (IllegalArgumentException e) {
                    }

        return dateString;
    }

    private static synchronized SimpleDateFormat getFormat(final String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> threadLocal = formatCache.get(pattern);
        if (threadLocal == null) {
            threadLocal = new ThreadLocal<SimpleDateFormat>() {

                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat sdf = null;
                    try {
                        sdf = locale == null ? new SimpleDateFormat(pattern,
                                Locale.getDefault())
                                : new SimpleDateFormat(pattern, locale);
                    } catch (Exception e) {
                                            }
                    return sdf;
                }
            };

            if (threadLocal.get() != null) {
                formatCache.put(pattern, threadLocal);
            }
        }

        return threadLocal.get();
    }

}
