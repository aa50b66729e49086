// Stand-in for the IAB Open Measurement SDK build com.iab.omid.library.chocolateplatform (not served here): measures nothing.
package com.iab.omid.library.chocolateplatform.adsession;

import java.util.List;

public final class AdSessionContext {

    private AdSessionContext() {
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
                                                                List<VerificationScriptResource> verificationScriptResources,
                                                                String customReferenceData) {
        return new AdSessionContext();
    }
}
