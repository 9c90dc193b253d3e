/*
 * Stand-in for Firebase Cloud Messaging's message (not served here): the notification part with
 * its body and sound.
 */
package com.google.firebase.messaging;

import androidx.annotation.Nullable;

public final class RemoteMessage {

    private final Notification mNotification;

    public RemoteMessage(@Nullable Notification notification) {
        mNotification = notification;
    }

    @Nullable
    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mBody;
        private final String mSound;

        public Notification(@Nullable String body, @Nullable String sound) {
            mBody = body;
            mSound = sound;
        }

        @Nullable
        public String getBody() {
            return mBody;
        }

        @Nullable
        public String getSound() {
            return mSound;
        }
    }
}
