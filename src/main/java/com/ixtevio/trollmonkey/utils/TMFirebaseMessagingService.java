package com.ixtevio.trollmonkey.utils;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtevio.trollmonkey.activities.FeedActivity;

public class TMFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages are forwarded to the feed screen; before one has been created, none is shown.
        FeedActivity activity = (FeedActivity) FeedActivity.getActivity();
        // A data-only message has no notification part, so there is nothing to show.
        if (remoteMessage.getNotification() == null)
            return;

        String title = "";
        String body = "";

        // A missing title or body falls back to an empty string before it is shown.
        if (remoteMessage.getNotification().getTitle() != null)
            title = remoteMessage.getNotification().getTitle();
        if (remoteMessage.getNotification().getBody() != null)
            body = remoteMessage.getNotification().getBody();

        if (activity != null)
            activity.showMessage(title, body);


        Log.d("FCM Service", "From: " + remoteMessage.getFrom());

        Log.d("FCM Service", "Notification Message Body: " + remoteMessage.getNotification().getBody());
    }
}
