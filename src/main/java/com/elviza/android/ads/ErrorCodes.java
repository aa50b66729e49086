/*
 * Turns the numeric error codes given to ad listeners into readable text for logs.
 */
package com.elviza.android.ads;

/**
 * Error codes reported to ad listeners.
 */
final class ErrorCodes {

    private ErrorCodes() {
    }

    /**
     * Codes 0 to 7, 10 and 11 have fixed texts, for example 2 gives "Network error".
     */
    static String getErrorDescription(int errorCode) {
        switch (errorCode) {
            case 0:
                return "No fill";
            case 1:
                return "Invalid request";
            case 2:
                return "Network error";
            case 3:
                return "Internal error";
            case 4:
                return "Ad url is not secure (https)";
            case 5:
                return "Too many requests";
            case 6:
                return "Ad failed to show";
            case 7:
                return "Ad already shown";
            case 10:
                return "Context is not an Activity";
            case 11:
                return "Ad expired or no longer available";
            // Any other code, such as 8, 9 or a negative value, gives "Unknown error " plus the
            // number, for example "Unknown error 8".
            default:
                return "Unknown error " + errorCode;
        }
    }
}
