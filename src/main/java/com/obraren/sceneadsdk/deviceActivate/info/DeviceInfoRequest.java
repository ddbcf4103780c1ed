package com.obraren.sceneadsdk.deviceActivate.info;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequest2;
import com.obraren.sceneadsdk.base.net.NetRequestFactory;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.identifier.DeviceIdentifier;
import com.obraren.sceneadsdk.base.utils.preference.PreferenceStore;
import com.obraren.sceneadsdk.deviceActivate.DeviceInfoProvider;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreement;
import com.obraren.sceneadsdk.sensorsdata.SensorsTracker;
import com.obraren.sceneadsdk.sensorsdata.util.DateFormatter;
import com.taltavan.tomatoweather.StringDecoder;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    @Override
    protected String buildUrl(String fun) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHost(), getFunName(), fun);
    }

    @Override
    protected String getUrl(String func) {
        return NetSeverUtils.makeUrl(NetSeverUtils.getBaseUrl(), getFunName(), func);
    }

    /**
     * 上传设备信息
     */
    public void uploadDeviceInfo(Response.Listener<JSONObject> listener
            , Response.ErrorListener errorListener) {
        String url = buildUrl(StringDecoder.decode(""));

        try {
            JSONObject data = new JSONObject();

            String userAgentWeb = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();

            if (!TextUtils.isEmpty(userAgentWeb)) {
                data.put(StringDecoder.decode(""), URLEncoder.encode(userAgentWeb));
            }
            if (!TextUtils.isEmpty(userAgentHttp)) {
                data.put(StringDecoder.decode(""), URLEncoder.encode(userAgentHttp));
            }
            // 安装时间
            long installTime = Machine.getInstallTime(context);
            data.put(StringDecoder.decode(""), installTime);
            if (AdCoreContext.getConfig().isEnableLocationAttribution()) {
                // 开启位置归因上传
                double[] location = Machine.getLocation(context);
                if (location != null) {
                    data.put(StringDecoder.decode(""), location[0]);
                    data.put(StringDecoder.decode(""), location[1]);
                }
            }
            // 开发者选项是否开启
            data.put(StringDecoder.decode(""), Machine.isOpenDevelopmentSettings(context));
            // 是否开启USB调试
            data.put(StringDecoder.decode(""), Machine.isOpenUsbDebug(context));

            data.put(StringDecoder.decode(""), DeviceIdentifier.getDeviceId());

            if (!PrivacyAgreement.AgreementState.isRestricted()) {
                // 是否插入SIM卡
                data.put(StringDecoder.decode(""), PhoneUtils.isSimCardReady());
            }

            if(!PrivacyAgreement.AgreementState.isAgreed()){
                String adsWarDeviceId = DeviceInfoProvider.getInstance().getDeviceId();
                if (!TextUtils.isEmpty(adsWarDeviceId)) {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(adsWarDeviceId);
                    data.put(StringDecoder.decode(""), jsonArray);
                }
            }

            //传递OAID
            String oaid = DeviceInfoProvider.getInstance().getOaid();
            if(!TextUtils.isEmpty(oaid)){
                JSONArray array = new JSONArray();
                array.put(oaid);
                data.put(StringDecoder.decode(""), array);
            }

            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + data.toString());

            NetRequestFactory.Builder<NetRequest, JSONObject> request = NetRequest.newRequest(context);
            request.setUrl(url);
            request.setParams(data);
            request.setListener(listener);
            request.setErrorListener(errorListener);
            // POST
            request.setMethod(1);
            request.build().send();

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
            builder.build().send();


            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), AdCoreContext.getAppId());
            object.put(StringDecoder.decode(""), activeId);
            tag = StringDecoder.decode("");
            SensorsTracker.getInstance().track(tag, object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 统计点事件
     *
     * @param event 事件类型
     * @param desc  事件描述
     */
    public void reportEvent(int event, String desc) {
        String url = buildUrl(StringDecoder.decode(""));

        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), event);
            data.put(StringDecoder.decode(""), desc);
            NetRequest2.Builder request = createRequest();
            request.setUrl(url);
            request.setParams(data);
            request.setListener(reportEventListener(event, desc));
            request.setErrorListener(reportEventErrorListener());
            // POST
            request.setMethod(1);
            request.build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Response.Listener<JSONObject> reportEventListener(int event, String desc) {
        return response -> LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + event
                + StringDecoder.decode("") + desc + StringDecoder.decode(""));
    }

    private Response.ErrorListener reportEventErrorListener() {
        return error -> LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
    }
}
