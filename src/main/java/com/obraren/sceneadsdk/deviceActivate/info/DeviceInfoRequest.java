package com.obraren.sceneadsdk.deviceActivate.info;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequest2;
import com.obraren.sceneadsdk.base.net.NetRequestFactory;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.identifier.DeviceIdentifier;
import com.obraren.sceneadsdk.deviceActivate.DeviceInfoProvider;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreement;
import com.taltavan.tomatoweather.StringDecoder;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfoRequest extends BaseNetRequest {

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

            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + data.toString());

            NetRequestFactory.Builder<NetRequest, JSONObject> request = NetRequest.newRequest(context);
            request.setUrl(url);
            request.setParams(data);
            request.setListener(listener);
            request.setErrorListener(errorListener);
            // POST
            request.setMethod(1);
            request.build().send();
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
