package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.BiddingRecord;

import java.util.Map;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Tencent GDT (YouLiangHui) union SDK, which no registry serves.
 * A banner view: loadAD fills it with the placeholder; it counts as exposed once it is attached
 * to a window, and a tap on it as a click.
 */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private final BiddingRecord bidding = new BiddingRecord();
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener,
                             Map<String, String> extra, String token) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Does nothing here, unlike the SDK, which reloads the banner every given number of seconds.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        PlaceholderAd.post(() -> {
            removeAllViews();
            PlaceholderAd.addTo(this, listener::onADClicked);
            listener.onADReceive();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && getChildCount() > 0) {
            exposed = true;
            listener.onADExposure();
        }
    }

    public void destroy() {
        removeAllViews();
    }

    public int getECPM() {
        return bidding.getECPM();
    }

    public String getECPMLevel() {
        return bidding.getECPMLevel();
    }

    public void sendWinNotification(int price) {
        bidding.sendWinNotification(price);
    }

    public void sendLossNotification(int price, int reason, String winner) {
        bidding.sendLossNotification(price, reason, winner);
    }
}
