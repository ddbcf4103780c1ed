package com.obraren.sceneadsdk.debug;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.debugtools.DebugTools;
import com.obraren.debugtools.DebugToolsFactory;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemSwitchFac;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogSwitchManager;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 广告日志开关页面
 */
public class ADLogPageDebug {

    private static final String prefsName = StringDecoder.decode("");
    private static final String selectedLogKey = StringDecoder.decode("");

    public ADLogPageDebug(Activity safeContext) {
    }

    public static LogConfigE[] getEnabledLogConfigs() {
        Set<String> stringSet = SPUtils
            .getInstance(prefsName)
            .getStringSet(selectedLogKey, null);

        if (stringSet == null) {
            stringSet = new HashSet<>();
            stringSet.add(LogConfigE.USER_TAG.name());
            stringSet.add(LogConfigE.AD_LOAD.name());
            stringSet.add(LogConfigE.AD_SOURCE.name());

            SPUtils.getInstance(prefsName).put(selectedLogKey, stringSet, true);
        }

        List<LogConfigE> logConfigES = new ArrayList<>();
        for (String s : stringSet) {
            LogConfigE config = null;
            try {
                config = LogConfigE.valueOf(s);
            } catch (IllegalArgumentException e) {
                // unknown names are skipped
            }

            if (config != null) {
                logConfigES.add(config);
            }
        }

        return logConfigES.toArray(new LogConfigE[0]);
    }

    public void showDebugPage() {
        DebugTools tools = DebugToolsFactory.create(Utils.getApp());
        DebugModel debugModel = DebugModel.newDebugModel(Utils.getApp(), StringDecoder.decode(""))
                .appendItem(createSwitchItem(LogConfigE.USER_TAG))
                .appendItem(createSwitchItem(LogConfigE.AD_LOAD))
                .appendItem(createSwitchItem(LogConfigE.HIGH_ECPM))
                .appendItem(createSwitchItem(LogConfigE.AD_SOURCE))
                .appendItem(createSwitchItem(LogConfigE.NET_REQUEST))
                .appendItem(createSwitchItem(LogConfigE.AD_STATIST_LOG))
                .appendItem(createSwitchItem(LogConfigE.AD_STAT_UPLOAD_TAG))
                .appendItem(createSwitchItem(LogConfigE.RECORD_AD_SHOW_COUNT))
                .appendItem(createSwitchItem(LogConfigE.INNER_SENSORS_DATA))
                .appendItem(createSwitchItem(LogConfigE.WIND_CONTROL))
                .appendItem(createSwitchItem(LogConfigE.PUSH))
                .appendItem(createSwitchItem(LogConfigE.BEHAVIOR))
                .appendItem(createSwitchItem(LogConfigE.PLUGIN))
                .appendItem(createSwitchItem(LogConfigE.AD_LOADER_INTERCEPT))
                ;

        tools.addDebugModel(debugModel);
        tools.show();
    }

    private DebugModelItem createSwitchItem(final LogConfigE logConfigE) {
        return new DebugModelItemSwitchFac()
                .create(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
            @Override
            public boolean defaultValue() {
                return LogSwitchManager.getInstance()
                        .isEnabled(logConfigE.getValue());
            }

            @Override
            public String showTitle() {
                return logConfigE.name() + "\n" + logConfigE.getDesc();
            }

            @Override
            public void onChangeValue(Context context, boolean value) {
                SPUtils spUtils = SPUtils.getInstance(prefsName);
                Set<String> selectedStr = spUtils.getStringSet(selectedLogKey, null);
                if (selectedStr == null) {
                    selectedStr = new HashSet<>();
                }

                selectedStr = new HashSet<>(selectedStr);
                if (value) {
                    selectedStr.add(logConfigE.name());
                } else {
                    selectedStr.remove(logConfigE.name());
                }

                SPUtils.getInstance(prefsName).put(selectedLogKey, selectedStr, true);

                LogSwitchManager.getInstance()
                        .setEnabledLogs(getEnabledLogConfigs());
            }

            @Override
            public boolean canClick() {
                return true;
            }
        });
    }
}
