package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.BiddingRecord;
import com.qq.e.comm.pi.IBidding;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Tencent GDT (YouLiangHui) union SDK, which no registry serves.
 * A template ad view: render fills it with the placeholder; it counts as exposed once attached
 * to a window, and a tap on it as a click.
 */
public class NativeExpressADView extends FrameLayout implements IBidding {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final BiddingRecord bidding = new BiddingRecord();
    private boolean exposed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        if (getChildCount() == 0) {
            PlaceholderAd.addTo(this, () -> listener.onADClicked(this));
        }
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && getChildCount() > 0) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public AdData getBoundData() {
        return bidding;
    }

    public void destroy() {
        removeAllViews();
    }

    @Override
    public void sendWinNotification(int price) {
        bidding.sendWinNotification(price);
    }

    @Override
    public void sendLossNotification(int price, int reason, String winner) {
        bidding.sendLossNotification(price, reason, winner);
    }
}
