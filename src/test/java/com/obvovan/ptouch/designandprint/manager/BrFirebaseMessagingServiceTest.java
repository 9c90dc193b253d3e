/*
 * Checks that the launcher creates the "app_news" notification channel at start and creates it
 * again on an ACTION_LOCALE_CHANGED broadcast. It also checks that the messaging service posts
 * each message body on that channel, titled with the app label, and that a second message replaces
 * the first.
 */
package com.obvovan.ptouch.designandprint.manager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Push messages: a notification on the app's channel, which the app registers at start and again
 * when the device language changes.
 */
@RunWith(RobolectricTestRunner.class)
public class BrFirebaseMessagingServiceTest {

    @Test
    public void pushMessagesShowOnTheChannelRegisteredAtStartAndOnLocaleChange() throws Exception {
        LauncherActivity launcher = AtLauncher.start();
        NotificationManager manager = launcher.getSystemService(NotificationManager.class);
        assertEquals("News", manager.getNotificationChannel("app_news").getName());

        // the channel is registered again (its name in the new language) when the language changes
        manager.deleteNotificationChannel("app_news");
        // The channel is deleted first, so its return below can only come from the broadcast.
        assertNull(manager.getNotificationChannel("app_news"));
        launcher.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // The broadcast is delivered to receivers only when the main looper runs.
        shadowOf(getMainLooper()).idle();
        assertNotNull(manager.getNotificationChannel("app_news"));

        BrFirebaseMessagingService service = Robolectric.setupService(BrFirebaseMessagingService.class);
        // The message has no title, and the shown title comes from the app instead.
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("New tapes are in", null)));
        // Reads the notification posted under id 0.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("app_news", shown.getChannelId());
        assertEquals("Label Design", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New tapes are in", shown.extras.getString(Notification.EXTRA_TEXT));

        // the next message replaces it
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Sale", "default")));
        // One notification, because the second message used the same id 0 and replaced the first.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Sale", shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
