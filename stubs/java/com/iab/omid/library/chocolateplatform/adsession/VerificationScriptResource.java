// Stand-in for the IAB Open Measurement SDK build com.iab.omid.library.chocolateplatform (not served here): measures nothing.
package com.iab.omid.library.chocolateplatform.adsession;

import java.net.URL;

public final class VerificationScriptResource {

    private VerificationScriptResource() {
    }

    /**
     * Ignores its arguments; OMID's resource keeps them for its getters.
     */
    public static VerificationScriptResource createVerificationScriptResourceWithParameters(String vendorKey, URL resourceUrl, String verificationParameters) {
        return new VerificationScriptResource();
    }
}
