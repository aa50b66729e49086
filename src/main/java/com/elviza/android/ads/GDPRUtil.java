package com.elviza.android.ads;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * GDPR state as kept under the IAB consent framework keys of the default shared preferences,
 * where consent management platforms store it too.
 */
final class GDPRUtil {

    private static final String SUBJECT_TO_GDPR_KEY = "IABConsent_SubjectToGDPR";
    private static final String CONSENT_STRING_KEY = "IABConsent_ConsentString";

    private GDPRUtil() {
    }

    /**
     * @return the consent string, or null if none was stored
     */
    static String getConsentString(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CONSENT_STRING_KEY, null);
    }

    static boolean isSubjectToGDPR(Context context) {
        return "1".equals(PreferenceManager.getDefaultSharedPreferences(context).getString(SUBJECT_TO_GDPR_KEY, null));
    }

    static void setGDPR(Context context, boolean gdprApplies, String consentString) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SUBJECT_TO_GDPR_KEY, gdprApplies ? "1" : "0")
                .putString(CONSENT_STRING_KEY, consentString)
                .apply();
    }
}
