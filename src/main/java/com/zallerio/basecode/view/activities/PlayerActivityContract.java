/*
 * Groups player-screen contracts: an empty view interface, a package-private presenter, and paired
 * DMP response and failure callbacks.
 */
package com.zallerio.basecode.view.activities;

public class PlayerActivityContract {

    public interface PlayerActivityView {

    }
    interface PlayerActivityPresenter{

        void setBehavioural(String s, String s1, String showImmersive, String statusString);
    }

    public interface PlayerSetDMP{
        void onResponOnDMP(String bean);
        void onFailureOnDMP(String error);
    }
}
