/*
 * Chooses between production and test hosts, joins URLs from parts and builds the common header
 * JSON. Any netMode other than 1 selects the test hosts, but with no params at all the production
 * host is used. buildUrl joins host, function and api, adding or dropping a slash at each seam and
 * skipping null or empty parts.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.identifier.DeviceIdentifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts of the SDK's servers and the URL joiner; netMode 1 is the production service.
 */
public class NetSeverUtils {
    private static final String HOST = "http://sdk.sceneadsdk.com";
    private static final String HOST_TEST = "http://test.sdk.sceneadsdk.com";
    private static final String HOST_COMMERCE = "http://commerce.sceneadsdk.com";
    private static final String HOST_COMMERCE_TEST = "http://test.commerce.sceneadsdk.com";

    private static boolean isTest() {
        SceneAdParams params = AdCoreContext.getParams();
        return params != null && params.getNetMode() != 1;
    }

    public static String getHost() {
        return isTest() ? HOST_TEST : HOST;
    }

    public static String getBaseUrl() {
        return getHost();
    }

    public static String getBaseHost() {
        return getHost();
    }

    public static String getHostCommerceNew() {
        return isTest() ? HOST_COMMERCE_TEST : HOST_COMMERCE;
    }

    /** host/fun/api with one slash between the parts. */
    public static String buildUrl(String host, String fun, String api) {
        // A null host starts the URL empty, so the first part then gets a leading slash: (null,
        // "a", "b") gives "/a/b".
        StringBuilder sb = new StringBuilder(host == null ? "" : host);
        for (String part : new String[]{fun, api}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            boolean slashEnd = sb.length() > 0 && sb.charAt(sb.length() - 1) == '/';
            boolean slashStart = part.startsWith("/");
            // Both sides have a slash, so one is dropped: "h/" plus "/x" gives "h/x".
            if (slashEnd && slashStart) {
                sb.append(part.substring(1));
            } else if (!slashEnd && !slashStart) {
                // Neither side has a slash, so one is added: "h" plus "x" gives "h/x".
                sb.append('/').append(part);
            } else {
                // Exactly one side has a slash, so the part is appended as it is.
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static String getUrl(String host, String fun, String api) {
        return buildUrl(host, fun, api);
    }

    public static String makeUrl(String host, String fun, String api) {
        return buildUrl(host, fun, api);
    }

    public static String joinUrl(String host, String fun, String api) {
        return buildUrl(host, fun, api);
    }

    /** The common header every SDK request carries. */
    public static JSONObject buildCommonParams(Context context) {
        JSONObject json = new JSONObject();
        // If any put throws, the fields put so far are still returned.
        try {
            SceneAdParams params = AdCoreContext.getParams();
            // JSONObject.put with a null value removes the key rather than storing null, so a
            // missing product or device id is simply absent.
            json.put("prdid", AdCoreContext.getPrdId());
            json.put("deviceId", DeviceIdentifier.getDeviceId());
            json.put("pkg", context.getPackageName());
            json.put("platform", "android");
            json.put("sysVersion", android.os.Build.VERSION.RELEASE);
            json.put("phoneType", android.os.Build.MODEL);
            // Without params, the version and channel fields are left out.
            if (params != null) {
                json.put("appVersion", params.getAppVersion());
                json.put("appVersionCode", params.getAppVersionCode());
                json.put("channel", params.getChannel());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
