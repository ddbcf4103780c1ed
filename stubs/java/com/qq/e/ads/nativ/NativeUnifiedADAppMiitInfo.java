package com.qq.e.ads.nativ;

/** Stand-in for the Tencent GDT (YouLiangHui) union SDK, which no registry serves. The app details a download ad must show; the placeholder ad is no app, so all are empty. */
public class NativeUnifiedADAppMiitInfo {
    public String getAppName() {
        return null;
    }

    public String getAuthorName() {
        return null;
    }

    public String getVersionName() {
        return null;
    }

    public String getPrivacyAgreement() {
        return null;
    }

    public String getPermissionsUrl() {
        return null;
    }
}
