// Stand-in for Google's consent library com.google.ads.consent (not served here): keeps the consent status in memory, location unknown.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED
}
