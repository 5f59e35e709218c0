/*
 * Robolectric tests for ClipboardMonitor. started creates the service and delivers the start
 * action. copy puts text on the clipboard, runs the main looper so the service's listener reacts,
 * then returns every posted notification. The first test follows a copied link from notification
 * to intent to the filled URL field in MainActivity. The second sends the stop action and checks
 * that watching ends.
 */
package com.zenlavo.videodownloader.fortiktok;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.*;
import android.os.Looper;
import android.widget.EditText;

import com.zenlavo.videodownloader.fortiktok.activities.MainActivity;
import com.zenlavo.videodownloader.fortiktok.services.ClipboardMonitor;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ClipboardMonitorTest {
    private static final String ACTION = "com.zenlavo.videodownloader.fortiktok.action.";

    private static ServiceController<ClipboardMonitor> started() {
        return Robolectric.buildService(ClipboardMonitor.class,
                new Intent(ACTION + "startforeground")).create().startCommand(0, 1);
    }

    private static List<Notification> copy(Context c, String text) {
        ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", text));
        // Idling lets the clipboard listener run before notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    @Test
    public void copiedLinksPostNotificationOpeningMainWithLink() {
        ClipboardMonitor service = started().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(shadowOf(service).isForegroundStopped());
        int before = copy(service, "just some text").size();
        // Plain text and an Instagram link post nothing, so the count stays at its first value.
        assertEquals(before, copy(service, "instagram.com is not handled").size());
        String[][] cases = {
            {"https://vm.tiktok.com/ZM8abc/", service.getString(R.string.tiktok_title)},
            {"https://www.facebook.com/watch?v=42", service.getString(R.string.fb_title)}};
        for (String[] c : cases) {
            List<Notification> all = copy(service, c[0]);
            // The count is one after both the TikTok and the Facebook link, so the second
            // notification replaces the first instead of adding to it.
            assertEquals(1, all.size());
            Notification n = all.get(0);
            assertEquals(c[1], n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(c[0], open.getStringExtra("KEY_URL"));
            // The link is stored under latestUrl in TiktokVideoDownloader, a different preferences
            // file from the tikVideoDownloader file that holds csRunning.
            assertEquals(c[0], service.getSharedPreferences("TiktokVideoDownloader", 0)
                    .getString("latestUrl", null));
            // Launching MainActivity with the notification's intent shows that the link reaches
            // the URL field.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
            assertEquals(c[0], ((EditText) main.findViewById(R.id.et_url)).getText().toString());
        }
    }

    @Test
    public void stopActionLeavesForegroundAndStopsWatching() {
        ServiceController<ClipboardMonitor> controller = started();
        ClipboardMonitor service = controller.get();
        service.getSharedPreferences("tikVideoDownloader", 0).edit().putBoolean("csRunning", true).commit();

        controller.withIntent(new Intent(ACTION + "stopforeground")).startCommand(0, 2);

        // The default of true means the service must store false itself; a removed key would read
        // as true and fail.
        assertFalse(service.getSharedPreferences("tikVideoDownloader", 0).getBoolean("csRunning", true));
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // After the stop, a copied TikTok link posts nothing, so the listener is gone.
        assertTrue(copy(service, "https://vm.tiktok.com/ZM8abc/").isEmpty());
    }
}
