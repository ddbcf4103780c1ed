package com.taltavan.tomatoweather.weight;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dordenia.common.app.stack.ActivityStack;
import com.dordenia.common.log.AppLogger;
import com.dordenia.common.utils.DimenUtils;
import com.taltavan.qingnuanweather.R;
import com.taltavan.tomatoweather.StringDecoder;
import com.taltavan.tomatoweather.adbanner.AdCallback;
import com.taltavan.tomatoweather.adbanner.BannerAdManager;
import com.taltavan.tomatoweather.analytics.AnalyticsTracker;
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig;
import com.taltavan.tomatoweather.config.UserTimeStore;

/**
 * Shows an exit-confirmation dialog with a banner ad in its container. showExitDialog first calls
 * show, which on first use runs onCreate to inflate the layout and wire up the buttons. It then
 * loads the ad and widens the window to the screen width minus 30 dp. The cancel and close views
 * dismiss the dialog. dismiss also destroys the ad manager, so each showing loads its own ad. The
 * confirm listener has to be set before the first show, because initView reads it only once.
 */
public class ExitDialog extends AlertDialog {
    private ExitListener mListener;
    /**
     * Set only while a showing has an ad in progress; dismiss destroys it and sets it back to
     * null.
     */
    BannerAdManager adLoadHepler = null;
    ViewGroup container = null;
    TextView app_exit_dialog_confirm_view = null;
    TextView app_exit_dialog_cancel_view =null;
    View ll_exit_close = null;
    /**
     * Read once, by initView during onCreate; assigning it afterwards does not reach the button.
     */
    View.OnClickListener onConfirmClickListener = null;

    public ExitDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    private void initView() {
        container = findViewById(R.id.app_exit_dialog_advertise_container);
        app_exit_dialog_confirm_view  = findViewById(R.id.app_exit_dialog_confirm_view);
        app_exit_dialog_cancel_view  = findViewById(R.id.app_exit_dialog_cancel_view);
        // If no listener was set before onCreate, this passes null and the confirm view has no
        // click handler.
        app_exit_dialog_confirm_view.setOnClickListener(onConfirmClickListener);
        app_exit_dialog_cancel_view.setOnClickListener((view) -> {
            // Cancel reports false to the analytics tracker before dismissing; the close view only
            // dismisses.
            AnalyticsTracker.INSTANCE.trackToggle(false);
            ExitDialog.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        ll_exit_close = findViewById(R.id.ll_exit_close);
        ll_exit_close.setOnClickListener((view)->{
            ExitDialog.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Each override only calls the empty base method, so ad events cause no action in this dialog.
     */
    private AdCallback iAdCompleteListner = new AdCallback() {
        @Override
        public void onAdLoadFailed() {
            super.onAdLoadFailed();
        }

        @Override
        public void onAdFailed() {
            super.onAdFailed();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }
    };

    private void loadAndShow() {
        // In debug mode no ad is requested at all.
        if (UserTimeStore.isDebug()) {
            return;
        }
        if (ProtocolConfig.isProtocolAccepted()){
            // The null check stops a second call during the same showing from creating another
            // manager.
            if(adLoadHepler == null){
                AppLogger.instance.log(StringDecoder.decode("2La117eC0IyM1KC8"),
                        StringDecoder.decode("1LGz15S/0L+T2YyL3LKw3bKP1oiO06S4"));
                // The ad goes into the inflated container, which is why onCreate must already have
                // run.
                adLoadHepler = new BannerAdManager(container, ActivityStack.getTopActivity(),
                        StringDecoder.decode("AwYFAgM="),
                        iAdCompleteListner,true,5);
                adLoadHepler.loadAdIfAgreed();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window closes; clearing the field lets the next showExitDialog build a
        // new manager.
        if(adLoadHepler !=null){
            adLoadHepler.destroy();
            adLoadHepler = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_exit_dialog_view);
        initView();
        // The back key can still close the dialog, but taps outside it cannot.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void setConfirmClickListener(View.OnClickListener onConfirmClickListener){
        // The first non-null listener wins; later calls are ignored.
        if(this.onConfirmClickListener == null){
            this.onConfirmClickListener = onConfirmClickListener;
        }
    }

    public void setmListener(ExitListener mListener) {
        this.mListener = mListener;
    }

    public interface ExitListener{

    }
    public void showExitDialog(){
        AppLogger.instance.log(StringDecoder.decode("2La117eC0IyM1KC8"),
                StringDecoder.decode("1IqM17eC3LWz1LaM0I6J3pSz"));
        // show has to come first, because on first use it runs onCreate, which finds the container
        // that loadAndShow puts the ad into.
        this.show();
        loadAndShow();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Leaves 30 dp of margin in total; for example, on a 1080-px-wide screen where 30 dp is 90
        // px, the dialog is 990 px wide.
        layoutParams.width = (int) (DimenUtils.getScreenWidth() - DimenUtils.dpToPx(30.0F));
        getWindow().setAttributes(layoutParams);
    }
}
