/*
 * Groups the player screen's interfaces: one presenter interface for marker and behaviour
 * requests, and three result interfaces for setting markers, reading markers and sending DMP data.
 */
package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.model.GetMarkerModel;

public class PlayerActivityContract {

    /**
     * Has no methods of its own. The presenter casts the view object to all three result
     * interfaces below, so the implementing class needs every one of them.
     */
    public interface PlayerActivityView {

    }

    interface PlayerActivityPresenter {

        void setDurationMarker(String asset_id,long currentPosition, String token);
        void getMarker(String asset_id,String token);
        void setClearMarker(String asset_id,String token);
        void setBehavioural(String appId,String dmpTags, String cmsId,String userBehaviour);
    }

    public interface PlayerSetMarkerResponce {
        void onResponseMarker(String response);
        void onFailureMarker(String errr);
    }

    public interface PlayerGetMarker {
        void onResponseGetMarker(GetMarkerModel getMarkerModel);
        void onFailureGetMarker(String errr);
    }

    public interface PlayerSetDMP {
        void onResponOnDMP(String response);
        void onFailureOnDMP(String errr);
    }
}
