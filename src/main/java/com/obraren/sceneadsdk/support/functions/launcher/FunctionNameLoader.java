package com.obraren.sceneadsdk.support.functions.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;


public class FunctionNameLoader {

    private static volatile FunctionNameLoader instance = null;

    private Map<Integer, String> nameCache = new HashMap<>();

    private NameRequest requester;

    private Context appContext;

    public FunctionNameLoader(Context context) {
        this.requester = new NameRequest(context);
        this.appContext = context.getApplicationContext();
    }

    public static FunctionNameLoader getInstance(Context context) {

        if (instance == null) {

            synchronized (FunctionNameLoader.class) {

                if (instance == null) {
                    instance = new FunctionNameLoader(context);
                }

            }
        }
        return instance;

    }

    private void deliverName(String name, ResultCallback callback) {

        if (TextUtils.isEmpty(name) || name.equals(StringDecoder.decode("")) ) {
            callback.onResult(false, null);
        } else {
            callback.onResult(true, name);
        }
    }

    public void loadName(final int functionId, final ResultCallback callback) {

        if (functionId <= 0) {
            callback.onResult(false, null);
            return;
        }

        if (nameCache.containsKey(functionId)) {
            deliverName(nameCache.get(functionId), callback);
            return;
        }

        requester.sendRequest(functionId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                String name = response.optString(StringDecoder.decode(""));

                nameCache.put(functionId, name);
                deliverName(name, callback);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResult(false, null);
            }
        });

    }

    public void launchFunction(int functionId) {

        loadName(functionId, new ResultCallback() {
            @Override
            public void onResult(boolean result, String functionName) {

                if (result) {
                    LaunchUtils.launch(appContext, StringDecoder.decode("") + functionName + StringDecoder.decode(""));
                } else {

                    ToastUtils.makeText(appContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

}
