package com.elviza.android.ads.admob;

class AdmobMediatorHelper {

    private AdmobMediatorHelper() {
    }

    //maps AdRequest.ERROR_CODE_INTERNAL_ERROR, AdRequest.ERROR_CODE_INVALID_REQUEST,
    // AdRequest.ERROR_CODE_NETWORK_ERROR and AdRequest.ERROR_CODE_NO_FILL
    // to this SDK's error codes
    static int a(int errorCode) {
        switch (errorCode) {
            case 0://AdRequest.ERROR_CODE_INTERNAL_ERROR
                return 3;
            case 1://AdRequest.ERROR_CODE_INVALID_REQUEST
                return 1;
            case 2://AdRequest.ERROR_CODE_NETWORK_ERROR
                return 2;
            case 3://AdRequest.ERROR_CODE_NO_FILL
                return 0;
            default:
                return 3;
        }
    }
}
