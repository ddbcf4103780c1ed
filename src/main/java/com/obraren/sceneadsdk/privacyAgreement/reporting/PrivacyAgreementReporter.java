/*
 * Sends a privacy-agreement event to the commerce server as a POST request with a JSON body. One
 * shared instance is created lazily through the holder class. buildUrl joins the commerce host,
 * the function name from getFunName and an action path, and uploadPrivacyEvent fills the body and
 * sends the request. Success or failure is only logged by callbacks, and any exception while the
 * request is being built is caught and printed, so callers never see a failure.
 */
package com.obraren.sceneadsdk.privacyAgreement.reporting;

import android.text.TextUtils;

import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequest2;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import org.json.JSONObject;

public class PrivacyAgreementReporter extends BaseNetRequest {

    protected PrivacyAgreementReporter() {
        super(AdCoreContext.getApplication());
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the instance and its
     * application-context lookup are created lazily and exactly once under Java
     * class-initialisation rules.
     */
    private static class InstanceHolder {
        private static final PrivacyAgreementReporter INSTANCE = new PrivacyAgreementReporter();
    }

    public static PrivacyAgreementReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("UllYX1VKVlBsUl5bWF1eZ0ZQQUdYVVA=");
    }

    @Override
    protected String buildUrl(String action) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), action);
    }

    public void uploadPrivacyEvent(String key, String value, String time) {
        String url = buildUrl(StringDecoder.decode("HlpaVR9dQ1BdRR5FVERV"));

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode("VEBQXER2VFhW"), key);
            // value is optional: a null or empty value leaves its field out of the body, while key
            // and time are put as given.
            if (!TextUtils.isEmpty(value)) {
                jsonObject.put(StringDecoder.decode("RU9FVw=="), value);
            }
            jsonObject.put(StringDecoder.decode("R19HRkVZWXxX"), time);

            NetRequest2.Builder builder = newBuilder();
            builder.setUrl(url);
            builder.setParams(jsonObject);
            // Both listeners only log, so the caller gets no indication of whether the upload
            // succeeded.
            builder.setSuccessListener(response -> LogUtils.logd(StringDecoder.decode("SVtGUVVWUEZXWm5GR1tGWVZM"), StringDecoder.decode("2Kyl1Ze50ImK1puh0omv0JuU24Gy0aGa1rCl0Lmu")));
            builder.setErrorListener(volleyError -> {
                // The Volley error message is appended as is and shows as "null" when the error
                // has none.
                String errorMessage = StringDecoder.decode("2Kyl1Ze50ImK1puh0omv0JuU24Gy0aGa1ZyE3YeU")
                        + volleyError.getMessage();
                LogUtils.logd(StringDecoder.decode("SVtGUVVWUEZXWm5GR1tGWVZM"), errorMessage);
            });
            builder.setMethod(Request.Method.POST);
            builder.build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
