package com.branoro.cons;

/**
 * Whether this build hides the privacy features (the policy tick and the first-run terms prompt).
 */
public class PrivacyGuideHelper {
    /**
     * Always false: this build shows the privacy policy and asks for agreement.
     */
    public static boolean needHidePrivacyFeature() {
        return false;
    }
}
