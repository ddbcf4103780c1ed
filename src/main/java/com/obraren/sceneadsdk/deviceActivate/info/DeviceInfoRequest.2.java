package com.obraren.sceneadsdk.deviceActivate.info;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetRequestFactory;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.deviceid.DeviceIdentifier;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.preference.PreferenceStore;
import com.obraren.sceneadsdk.deviceActivate.DeviceInfoProvider;
import com.obraren.sceneadsdk.sensorsdata.SensorsTracker;
import com.obraren.sceneadsdk.sensorsdata.util.DateFormatter;
import com.taltavan.tomatoweather.StringDecoder;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc : 设备信息上传接口请求
 */
public class DeviceInfoRequest extends BaseNetRequest {

    /**
     * 保存安装时间的本地存储
     */
    private PreferenceStore prefs = new PreferenceStore(AdCoreContext.getContext(),
            StringDecoder.decode(""));

    /**
     * 记录最后一次安装时间，用于判断是否为新安装
     */
    private long lastInstallTime = prefs.getLong(StringDecoder.decode(""));

    public DeviceInfoRequest(Context context) {
        super(context);
    }

    @Override
    protected String getUrl(String func) {
        return NetSeverUtils.makeUrl(NetSeverUtils.getBaseUrl(), getFunName(), func);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    /**
     * 上传激活设备信息
     *
     * @param listener      成功回调
     * @param errorListener 失败回调
     */
    public void uploadDeviceInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String tag;
        String url = getUrl(StringDecoder.decode(""));

        //上传设备信息
        try {
            JSONObject params = new JSONObject();
            //安装时间
            long installTime = Machine.getInstallTime(adParams);
            params.put(StringDecoder.decode(""), installTime);
            String userAgentWeb = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();
            //web UA转码后上传
            if (!TextUtils.isEmpty(userAgentWeb)) {
                params.put(StringDecoder.decode(""), URLEncoder.encode(userAgentWeb));
            }
            //http UA转码后上传
            if (!TextUtils.isEmpty(userAgentHttp)) {
                params.put(StringDecoder.decode(""), URLEncoder.encode(userAgentHttp));
            }

            if (AdCoreContext.getConfig().isEnableLocationAttribution()) {
                // 开启位置归因上传
                double[] location = Machine.getLocation(adParams);
                if (location != null) {
                    params.put(StringDecoder.decode(""), location[0]);
                    params.put(StringDecoder.decode(""), location[1]);
                }
            }

            //是否开启开发者模式
            params.put(StringDecoder.decode(""), Machine.isOpenDevelopmentSettings(adParams));
            //是否开启USB调试
            params.put(StringDecoder.decode(""), Machine.isOpenUsbDebug(adParams));
            params.put(StringDecoder.decode(""), DeviceIdentifier.getDeviceId());
            //SIM卡是否可用
            params.put(StringDecoder.decode(""), PhoneUtils.isSimCardReady());
            //传递OAID
            String oaid = DeviceInfoProvider.getInstance().getOaid();
            if(!TextUtils.isEmpty(oaid)){
                JSONArray array = new JSONArray();
                array.put(oaid);
                params.put(StringDecoder.decode(""), array);
            }
            
            tag = StringDecoder.decode("");
            LogUtils.logd(tag, StringDecoder.decode("") + params.toString());
            NetRequestFactory.RequestBuilder<NetRequest, JSONObject> builder = NetRequest.newBuilder(adParams);
            builder.url(url);
            builder.params(params);
            builder.listener(listener);
            builder.errorListener(errorListener);
            builder.method(1);
            builder.getQueue().start();

            //校验上传最新安装时间
            updateInstallTime(installTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateInstallTime(long installTime) {
        if (installTime != lastInstallTime) {
            lastInstallTime = installTime;
            prefs.putLong(StringDecoder.decode(""), installTime);
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(""), AdCoreContext.getAppId());
                jsonObject.put(StringDecoder.decode(""), DateFormatter.formatDate(lastInstallTime, null));

                SensorsTracker.getInstance().track(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //激活提交成功事件上报
    public void submitEvent(String activeId) {
        String url = getUrl(StringDecoder.decode(""));

        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), true);
            params.put(StringDecoder.decode(""), activeId);
            String tag = StringDecoder.decode("");
            LogUtils.logd(tag, StringDecoder.decode("") + activeId);
            NetRequestFactory.RequestBuilder<NetRequest, JSONObject> builder = NetRequest.newBuilder(adParams);
            builder.url(url);
            builder.params(params);
            builder.method(1);
            builder.getQueue().start();


            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), AdCoreContext.getAppId());
            object.put(StringDecoder.decode(""), activeId);
            tag = StringDecoder.decode("");
            SensorsTracker.getInstance().track(tag, object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
