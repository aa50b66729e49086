/*
 * Defines the contract for the continue-watching screen: the presenter starts the recent-results
 * and recommendation requests, and the view receives results, a recommended model or an error
 * message.
 */
package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.model.RecommendedModal;
import com.zallerio.basecode.model.Result;

import java.util.ArrayList;

public class ContinueWatchingFragmentContract {


    public interface FragmentView{

        void onSuccess(ArrayList<Result> result);
        void onFailure(String msg);
        void onRecommendedSuccess(RecommendedModal recommendedModal);
    }

    public interface FragmentPresenter {

         void getResumeWatching(String mContent);
         void getRecommended(String mContent, String abbr);
    }



}
