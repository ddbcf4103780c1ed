package com.obraren.sceneadsdk.adloader;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * 穿山甲的下载监听
 */
public class  AdDownloadListener implements TTAppDownloadListener {

    private boolean downloadStarted = false;
    private InstallAppData installAppData;

    public AdDownloadListener(AdLoader loader) {
        if (loader != null){
            installAppData = new InstallAppData();
            installAppData.setAdPlacement(loader.getSceneAdId());
            installAppData.setAdResourceId(loader.getPositionId());
            if (loader.getSource() != null) {
                installAppData.setAdSource(loader.getSource().getSourceType());
            }

            installAppData.setAdType(String.valueOf(loader.getAdType()));
        }
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (downloadStarted){
            return;
        }
        downloadStarted = true;
        recordDownload(fileName, appName);
        if (installAppData != null){
            installAppData.setFilePath(fileName);
            InstallReminderManager.getInstance().scan(installAppData);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        downloadStarted = false;
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        recordDownload(fileName, appName);
        downloadStarted = false;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onInstalled(String fileName, String appName) {
        String message = fileName + StringDecoder.decode("") + appName;
        LogUtils.loge(StringDecoder.decode(""), message);
    }

    /**
     * 预留的下载记录处理，当前为空实现
     *
     * @param fileName 文件名字
     * @param appName  app名字
     */
    private void recordDownload(String fileName, String appName) {
    }
}
