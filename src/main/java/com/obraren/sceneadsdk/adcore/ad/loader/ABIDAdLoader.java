package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import androidx.annotation.Keep;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmAdjustConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 服务端竞价相关基类
 */
@Keep
public abstract class ABIDAdLoader extends AdLoader {
    /**
     * s2s参与竞价返回的广告token
     */
    protected String s2sToken;
    /**
     * s2s参与竞价返回的广告的ecpm
     */
    protected Double s2sEcpm;
    /**
     * 竞胜通知地址
     */
    protected String winNotifyUrl;
    /**
     * 竞败通知地址
     */
    protected String lossNotifyUrl;
    /**
     * 自身竞败时，竞胜的广告加载器
     */
    protected AdLoader winEcpmAdLoader;
    /**
     * 自身竞胜时，竞败的广告加载器
     */
    protected AdLoader lossAdLoader;
    /**
     * 竞胜时计算出的ecpm（分，取整后）
     */
    protected int lossAdLoaderEcpmFen;
    /**
     * 竞败时计算出的竞胜者ecpm（分，取整后）
     */
    protected int winAdLoaderEcpmFen;
    /**
     * 竞比组的加载器
     */
    protected AdLoader compareGroupAdLoader;
    /**
     * @deprecated see {@link #winEcpmAdLoader} {@link #lossAdLoader}
     * <p>
     * 客户端竞价竞胜为true，竞败为false
     */
    @Deprecated
    protected boolean isBiddingSuccess;

    @Keep
    public ABIDAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String extraId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, extraId);
    }

    @Keep
    protected abstract void biddingWinNotifyServer();

    @Keep
    protected abstract void biddingLossNotifyServer();

    @Keep
    @Override
    protected boolean isBiddingModeS2s() {
        return true;
    }

    /**
     * 客户端bidding竞败，按调整规则计算竞胜者的ecpm并通知服务器
     *
     * @param winEcpmAdLoader 竞胜的加载器
     */
    @Keep
    @Override
    protected void biddingECPMLoss(AdLoader winEcpmAdLoader) {
        super.biddingECPMLoss(winEcpmAdLoader);
        if (!isBiddingMode()) {
            return;
        }
        this.isBiddingSuccess = false;
        this.addLoadMode(8);
        this.removeLoadMode(4);
        this.winEcpmAdLoader = winEcpmAdLoader;//存储竞胜者
        this.winAdLoaderEcpmFen = calculateWinEcpmFenWhenLoss(winEcpmAdLoader.getEcpmByProperty());
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + winEcpmAdLoader.getEcpmByProperty() + StringDecoder.decode("") + winAdLoaderEcpmFen + StringDecoder.decode(""));

        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + this.getSource().getSourceType() + StringDecoder.decode("") + winAdLoaderEcpmFen + StringDecoder.decode(""));
        //竞败通知服务器
        biddingLossNotifyServer();

        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + this.getSource().getSourceType() + StringDecoder.decode("") + this.positionId + StringDecoder.decode("") + winAdLoaderEcpmFen);

        loadFailStat(StringDecoder.decode(""));
    }

    /**
     * 客户端bidding竞胜 根据自己策略计算自身ecpm上报
     *
     * @param lossAdLoader 竞败的加载器
     */
    @Keep
    @Override
    protected void biddingECPMWin(AdLoader lossAdLoader) {
        super.biddingECPMWin(lossAdLoader);
        if (!isBiddingMode()) {
            return;
        }
        this.isBiddingSuccess = true;
        this.addLoadMode(4);
        this.removeLoadMode(8);
        this.lossAdLoader = lossAdLoader;//存储竞败的加载器
        //计算竞胜时上报的ecpm
        this.lossAdLoaderEcpmFen = this.calculateWinEcpmFenWhenWin();
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + this.getSource().getSourceType() + StringDecoder.decode("") + lossAdLoaderEcpmFen + StringDecoder.decode(""));
        //竞胜通知服务器
        biddingWinNotifyServer();
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + this.getSource().getSourceType() + StringDecoder.decode("") + this.positionId + StringDecoder.decode("") + lossAdLoaderEcpmFen);
    }

    /**
     * 竞败时竞胜者ecpm的计算规则(子类按照需求重载)
     *
     * @return 竞胜者取整后的ecpm（分）
     */
    @Keep
    protected int calculateWinEcpmFenWhenLoss(double lossEcpm) {
        BigDecimal calculateWinEcpmAdjustPrice = EcpmAdjustConfig.getInstance().getLossAdjustPrice();
        return BigDecimal.valueOf(lossEcpm).add(calculateWinEcpmAdjustPrice).setScale(0, RoundingMode.DOWN) //加上调整价后按元取整，再转为分
                .multiply(BigDecimal.valueOf(100)).intValue();
    }

    /**
     * Win 竞胜的ecpm计算规则(子类按照需求重载)
     *
     * @return 竞胜取整后的ecpm
     */
    @Keep
    protected int calculateWinEcpmFenWhenWin() {
        BigDecimal winEcpmAdjustPrice = EcpmAdjustConfig.getInstance().getWinAdjustPrice();
        double floor = Math.floor(Math.random() * 5 + 1); //1-5的数值
        //取最低的
        double lossPrice = lossAdLoader != null ? lossAdLoader.getEcpmByProperty() : this.getEcpmByProperty();
        return BigDecimal.valueOf(Math.min(this.getEcpmByProperty() - floor * 0.01, lossPrice + winEcpmAdjustPrice.doubleValue()))
                .multiply(BigDecimal.valueOf(100)).intValue();
    }

    /**
     * S2S获取到价格后加载广告
     */
    protected void loadADWhenS2SSuccess() {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + this.getSource().getSourceType() + StringDecoder.decode("") + this.positionId + StringDecoder.decode(""));

        //开始计时
        this.startCountTime();
        loadAfterInitNormalOrS2S();
    }

    /**
     * 初始化之后加载广告（普通或S2S方式）
     */
    protected abstract void loadAfterInitNormalOrS2S();

    /**
     * 服务端竞比价获取价格成功回调
     *
     * @param mS2sToken 给服务商竞比价的token
     * @param ecpm      服务器竞比后的ecpm值
     */
    @Keep
    protected void loadAfterInitS2S(String mS2sToken, Double ecpm, String winNotifyUrl, String lossNotifyUrl) {
        this.s2sToken = mS2sToken;
        this.s2sEcpm = ecpm;
        this.winNotifyUrl = winNotifyUrl;
        this.lossNotifyUrl = lossNotifyUrl;

        this.setCurADSourceEcpmPrice(ecpm);
        resetLoadAdTimeOutHandler();
        biddingS2SGetPriceSuccess();
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
