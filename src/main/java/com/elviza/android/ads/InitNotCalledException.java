/*
 * Checked exception telling the caller to run Chocolate.init with the given app id first.
 */
package com.elviza.android.ads;

public class InitNotCalledException extends Exception {

    public InitNotCalledException(String appId) {
        super("You must call Chocolate.init(context, " + appId + ") " +
                "in Application.onCreate() or Activity.onCreate() before requesting ads.");
    }
}
