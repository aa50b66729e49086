package com.zallerio.basecode.utility;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.RelatedContentModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receives Firebase push messages while the app runs and sends them as the local broadcast
 * "pushNotification", whose receivers show the in-app push dialog. The asset is built from the
 * message data as SplashActivity builds it from a tapped push's extras.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get(getString(R.string.notificationTitle));
        String url = data.get(getString(R.string.notificationLinkUrl));
        String thumbUrl = data.get(getString(R.string.notificationThumbnail));
        String type = thumbUrl != null && thumbUrl.length() > 0 ? "link_photo" : "link";
        String utm_campaign = data.get(getString(R.string.utmCampaign));
        if (utm_campaign != null && utm_campaign.length() > 5) {
            // replacing Push with App in the utm campaign value
            utm_campaign = utm_campaign.replace("Push", "App");
        }
        if (url != null && url.length() > 5) {
            String utm_source = "utm_source=" + getString(R.string.appName) + "&utm_medium=referral&utm_campaign=" + utm_campaign;
            url = url + (url.contains("?") ? "&" : "?") + utm_source;
        }
        NewAssetModel model = new NewAssetModel(title, data.get(getString(R.string.notificationId)), type, "", "",
                data.get(getString(R.string.notificationPubDate)), url, "", "", thumbUrl, "", "",
                data.get(getString(R.string.notificationBody)), new ArrayList<RelatedContentModel>(), "", "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pushNotification")
                .putExtra("assestModel", model).putExtra(getString(R.string.messageTitle), title));
    }
}
