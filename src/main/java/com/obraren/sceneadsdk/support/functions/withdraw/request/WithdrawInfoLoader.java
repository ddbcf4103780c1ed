package com.obraren.sceneadsdk.support.functions.withdraw.request;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.AdConfigManager;
import com.obraren.sceneadsdk.base.common.event.WithdrawEvent;
import com.obraren.sceneadsdk.base.net.NetErrorHandler;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WithdrawInfoLoader {

    private Context context;
    private WithdrawApi2 requestHelper;

    private volatile static WithdrawInfoLoader instance;

    private WithdrawInfoLoader(Context context) {
        this.context = context.getApplicationContext();
        requestHelper = new WithdrawApi2(context.getApplicationContext());
    }

    public static WithdrawInfoLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (WithdrawApi2.class) {
                if (instance == null) {
                    instance = new WithdrawInfoLoader(context);
                }
            }
        }
        return instance;
    }

    public void requestWithdrawInfo() {
        String url = AdConfigManager.getWithdrawInfoUrl();
        EventBus.getDefault().post(new WithdrawEvent(1));
        requestHelper.postLocalQuery(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                WithdrawBean withdrawBean = JSON.parseObject(response.toString(), WithdrawBean.class);
                EventBus.getDefault().post(new WithdrawEvent(2, withdrawBean));
                if (!TextUtils.isEmpty(withdrawBean.getMsg())) {
                    ToastUtils.makeText(context, withdrawBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetErrorHandler.handleError(context, error);
                EventBus.getDefault().post(new WithdrawEvent(3));
            }
        });
    }
}
