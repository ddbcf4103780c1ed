package com.obraren.sceneadsdk.privacyAgreement;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

/**
 * The user's answer to the privacy terms, as the host told the SDK.
 */
public class PrivacyAgreement {
    /**
     * The two checks are exact opposites of AdCoreContext.isPrivacyMode, so for one reading of the
     * mode exactly one is true.
     */
    public static class AgreementState {
        /** The user agreed: the SDK runs in full. */
        public static boolean isAgreed() {
            return !AdCoreContext.isPrivacyMode();
        }

        /** The user has not agreed: personal data stays on the device. */
        public static boolean isRestricted() {
            return AdCoreContext.isPrivacyMode();
        }
    }
}
