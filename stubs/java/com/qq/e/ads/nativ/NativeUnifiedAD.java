package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstub.PlaceholderAd;

/** Stand-in for the Tencent GDT (YouLiangHui) union SDK, which no registry serves. loadData(n) hands back n placeholder self-render ads. */
public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    /**
     * The posId is ignored, unlike the SDK, which loads ads for that position.
     */
    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this(context, posId, listener);
    }

    public void loadData(final int count) {
        PlaceholderAd.post(() -> {
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                list.add(new NativeUnifiedADData());
            }
            listener.onADLoaded(list);
        });
    }
}
