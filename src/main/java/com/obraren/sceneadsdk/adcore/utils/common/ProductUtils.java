package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.device.DeviceHelper2;
import com.taltavan.tomatoweather.StringDecoder;

public class ProductUtils {

    public static final String KEY_REWARD_UNIT = StringDecoder.decode("");
    public static final String KEY_APP_NAME = StringDecoder.decode("");

    public static String QZX_PRD_ID;
    public static String CZWY_PRD_ID;
    public static String FINEVIDEO_PRD_ID;
    public static String JDD_PRD_ID;
    private static String sAppName;

    public static String getMainPrdid(String prdid) {

        if (!StringUtils.isTrimEmpty(prdid)) {

            try {
                int intId = Integer.parseInt(prdid);

                if (14000 <= intId && intId <= 14499) {
                    prdid = QZX_PRD_ID;
                } else if (15100 <= intId && intId <= 15999) {
                    prdid = FINEVIDEO_PRD_ID;
                } else if (-1 <= intId && intId <= 1499) {
                    prdid = CZWY_PRD_ID;
                } else if (15000 <= intId && intId <= 15099) {
                    prdid = JDD_PRD_ID;
                } else if (17400 <= intId && intId <= 17499) {
                    prdid = SDH_PRD_ID;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return prdid;

    }

    public static String sRewardUnit;


    public static String getRewardUnit() {
        if(!TextUtils.isEmpty(sRewardUnit)){
            return sRewardUnit;
        }
        String rewardUnit = AdCoreContext.getPrdId();
        String rewardMark = StringDecoder.decode("");
        String rewardUnitFromInit = AdCoreContext.getConfig() != null ? AdCoreContext.getConfig().getRewardUnit() : "";
        if (!TextUtils.isEmpty(rewardUnitFromInit)) {
            rewardMark = rewardUnitFromInit;
        } else if (StringDecoder.decode("").equals(rewardUnit)) {
            rewardMark = StringDecoder.decode("");
        }
        sRewardUnit = rewardMark;
        return rewardMark;
    }

    public static String SDH_PRD_ID;

    public static boolean isQzx() {
        boolean isQzx = false;
        try {
            String prdid = AdCoreContext.getPrdId();
            int intId = Integer.valueOf(prdid);
            if (14000 <= intId && intId <= 14499) {
                isQzx = true;
            }
        } catch (NumberFormatException e) {

        }
        return isQzx;
    }

    public static String replaceAppName(Context context, String s){
        if(context==null||TextUtils.isEmpty(s)){
            return s;
        }
        if(TextUtils.isEmpty(sAppName)){
            sAppName = DeviceHelper2.getAppName(context,context.getPackageName());
        }
        String replaceTo = sAppName;
        return s.replaceAll(KEY_APP_NAME,replaceTo);
    }

    public static void replaceRewardUnit(TextView textView) {
        if (textView == null){
            return;
        }
        CharSequence text = textView.getText();
        if(text instanceof String){
            String source = (String) text;
            String rewardUnit = ProductUtils.getRewardUnit();
            textView.setText(source.replaceAll(KEY_REWARD_UNIT,rewardUnit));
        }
    }
    public static String replaceRewardUnit(String source) {
        if (TextUtils.isEmpty(source)){
            return source;
        }
        String rewardUnit = ProductUtils.getRewardUnit();
        return source.replaceAll(KEY_REWARD_UNIT,rewardUnit);
    }
}
