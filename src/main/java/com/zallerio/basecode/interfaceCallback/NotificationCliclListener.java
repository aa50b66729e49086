/*
 * A callback that passes the UtilityClass instance, a NotificationTopicModel and its int position
 * to the implementer in one call.
 */
package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.utility.UtilityClass;

public interface NotificationCliclListener {
    void notificationClicked(UtilityClass appPref, NotificationTopicModel topicModel, int position);
}
