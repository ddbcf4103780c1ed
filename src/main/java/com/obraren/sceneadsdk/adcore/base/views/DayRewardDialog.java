/*
 * Full-screen dialog that shows either a claimable reward view or an exhausted one, chosen from
 * the reward bean it is shown with. Callers use show, which stores the bean and the auto-pop flag
 * before calling the base show, so onCreate can read them when it builds the view. The chosen view
 * gets this dialog as its RewardDialogListener and calls back to close it, finish the host
 * activity or open a link, which gets a statistics source parameter added first.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.obraren.sceneadsdk.AvailableRewardView;
import com.obraren.sceneadsdk.ExhaustedRewardStyleOneView;
import com.obraren.sceneadsdk.ExhaustedRewardView;
import com.obraren.sceneadsdk.adcore.base.views.RewardDialogListener;
import com.obraren.sceneadsdk.adcore.base.views.RewardView;
import com.obraren.sceneadsdk.adcore.ad.reward_download.view.CustomDialog;
import com.obraren.sceneadsdk.adcore.base.other.StatisticsConstant;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.utils.StatusBarUtil;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * 天天领现金弹窗
 *
 */
public class DayRewardDialog extends CustomDialog implements RewardDialogListener {

    /**
     * Set only by show, and read in onCreate to pick and fill the view.
     */
    private AdModuleExcitationBean rewardBean;

    private boolean autoPop;

    public DayRewardDialog(Context context) {
        super(context);
        // Back presses and outside touches do not dismiss it, so closing goes through
        // requestClose.
        setCancelable(false);
    }

    /**
     * A null bean falls to the else branch and gets the available view. Example: usable count 0
     * with bounced style 1 gives ExhaustedRewardStyleOneView, and style 2 gives
     * ExhaustedRewardView.
     */
    private RewardView createRewardView(AdModuleExcitationBean rewardBean) {
        /*
         * 显示领奖还是退出
         */
        if (rewardBean != null && rewardBean.getUsableAwardCount() <= 0) {
            if (rewardBean.getBouncedStyle() == 1) {
                return new ExhaustedRewardStyleOneView(getContext(), null, this);
            } else {
                return new ExhaustedRewardView(getContext(), null, this);
            }
        } else {
            return new AvailableRewardView(getContext(), null, this);
        }
    }

    private void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        windowParams.width = -1;
        windowParams.height = -1;
        StatusBarUtil.translateDialog(window);
        window.setAttributes(windowParams);
    }

    @Override
    public void finishPage() {
        // The activity field comes from the base class and may be unset, in which case nothing
        // happens.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void handleJump(String url) {
        // Null or empty links are ignored, so nothing is opened.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        /**
         * 给跳转链接添加参数，作为统计使用
         */
        url = StatisticsManager.addEnterFromToLaunchParam(url, StringDecoder.decode("156U162v0LO21I2j0J2M3YmM1Jum"),
                StatisticsConstant.COMMON_FUNCTIONS_GUIDE_ACTIVITY);
        AdCoreContext.jump(getContext(), url);
    }

    @Override
    public boolean isAutoPop() {
        return autoPop;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android calls onCreate only on the first show of a dialog instance, so the view reflects
        // the bean passed the first time.
        RewardView rewardView = createRewardView(rewardBean);
        setContentView(rewardView.getView());
        rewardView.setData(rewardBean);
        // Runs after setContentView, once the window already holds its content.
        setFullScreen();

    }

    @Override
    public void requestClose() {
        dismiss();
    }

    public void show(AdModuleExcitationBean rewardBean) {
        show(rewardBean, false);
    }

    /**
     *
     * @param autoPop 是否自动弹出的
     */
    public void show(AdModuleExcitationBean rewardBean, boolean autoPop) {
        this.rewardBean = rewardBean;
        this.autoPop = autoPop;
        super.show();
    }
}
