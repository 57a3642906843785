// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging; needs FirebaseApp,
// Play services and Google's push servers): a plain Service with the two hooks a subclass overrides. Nothing pushes
// here; a test delivers a message or token by calling the hooks of its service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
