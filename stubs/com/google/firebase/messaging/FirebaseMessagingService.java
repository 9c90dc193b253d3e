/*
 * Stand-in for Firebase Cloud Messaging's service (not served here): a plain Service whose
 * onMessageReceived is called with each push message. No push server exists, so nothing calls it
 * but a test.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
