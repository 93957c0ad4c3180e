// Stand-in for Firebase Messaging's message, read from the intent extras named below; with neither a
// title nor a body it is data-only and has no notification part.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    public static final String EXTRA_FROM = "from", EXTRA_TITLE = "title", EXTRA_BODY = "body";
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getFrom() {
        return extras.getString(EXTRA_FROM);
    }

    public Notification getNotification() {
        return extras.containsKey(EXTRA_TITLE) || extras.containsKey(EXTRA_BODY) ? new Notification() : null;
    }

    public class Notification {
        public String getTitle() {
            return extras.getString(EXTRA_TITLE);
        }

        public String getBody() {
            return extras.getString(EXTRA_BODY);
        }
    }
}
