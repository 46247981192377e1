/*
 * Tests NotificationService through the command broadcast it listens for and the broadcasts it
 * sends back. Notifications are added to the listener shadow's active list, and a command intent
 * is broadcast to the app package. The main looper is then idled so the receiver runs, and the
 * last broadcast sent is read as the reply. A separate test round-trips ModelNotifi through a
 * Parcel.
 */
package com.bridarex.display.noty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.bridarex.display.noty.models.ModelNotifi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationService service;
    private ShadowNotificationListenerService listener;

    @Before
    public void bind() {
        // Makes AsyncTask work run inline on the calling thread, so any background step the
        // service takes is finished by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Only create() runs here; the shadow supplies the active notifications that the service
        // reads.
        service = Robolectric.buildService(NotificationService.class).create().get();
        listener = shadowOf(service);
    }

    private String post(int id, String title, String text) {
        return post(app.getPackageName(), id, title, text);
    }

    private String post(String packageName, int id, String title, String text) {
        // FLAG_IMMUTABLE is required for PendingIntent on newer API levels. Using the id as
        // request code gives each notification its own content intent.
        Notification notification = new Notification.Builder(app, "channel").setSmallIcon(R.drawable.icon_checkbox)
                .setContentTitle(title).setContentText(text)
                .setContentIntent(PendingIntent.getActivity(app, id, new Intent(app, MainActivity.class), PendingIntent.FLAG_IMMUTABLE)).build();
        // Returns the key the shadow assigns. The service reports it as keyNoty and accepts it for
        // clearnoti.
        return listener.addActiveNotification(packageName, id, notification);
    }

    private void command(String command, String key) {
        // The broadcast is limited to this package; idNotyRemove is null for commands that take no
        // key.
        app.sendBroadcast(new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE").setPackage(app.getPackageName())
                .putExtra("command", command).putExtra("idNotyRemove", key));
        // Broadcasts are delivered on the main looper, so idling is what runs the service's
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Throws if nothing has been broadcast, so it must follow a command or post that makes the
        // service reply.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void listAnswersWithActiveNotificationsAsModels() {
        // Nothing in the test sets ENABLE_NOTI, so the true value comes from creating the service.
        assertTrue(app.getSharedPreferences("GLANCE_PLUS", 0).getBoolean("ENABLE_NOTI", false));
        String key = post(1, "Mail", "You have mail");
        command("list", null);
        ArrayList<ModelNotifi> models = lastBroadcast().getParcelableArrayListExtra("seri");
        assertEquals(1, models.size());
        assertEquals("Mail", models.get(0).getTitle());
        assertEquals("You have mail", models.get(0).getName());
        assertEquals(key, models.get(0).getKeyNoty());
        // The icon travels as bytes, and the array must not be empty.
        assertTrue(models.get(0).getImaBitmap().length > 0);

        // A package that is not installed still gets a model, and the later-posted notification
        // comes first in the list.
        post("com.example.uninstalled", 2, "Gone", "From a removed app");
        command("list", null);
        models = lastBroadcast().getParcelableArrayListExtra("seri");
        assertEquals(2, models.size());
        assertEquals("Gone", models.get(0).getTitle());
    }

    @Test
    public void clearCommandsCancelNotificationsAndChangesResendTheList() {
        ShadowApplication.Wrapper commands = null;
        // Finds the service's command receiver among the runtime registrations by its action.
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (registered.intentFilter.hasAction("com.noti.NOTIFICATION_LISTENER_SERVICE")) commands = registered;
        }
        // Masking the flags checks only the not-exported bit, which means other apps cannot
        // deliver these commands.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, commands.flags & Context.RECEIVER_NOT_EXPORTED);
        String first = post(1, "a", "one");
        post(2, "b", "two");
        post(3, "c", "three");
        // clearnoti removes only the notification with the given key; clearallnoti then removes
        // the rest.
        command("clearnoti", first);
        assertEquals(2, service.getActiveNotifications().length);
        command("clearallnoti", null);
        assertEquals(0, service.getActiveNotifications().length);

        // A posted callback, even with a null notification, makes the service broadcast an intent
        // whose command extra is list.
        service.onNotificationPosted(null);
        assertEquals("list", lastBroadcast().getStringExtra("command"));
    }

    @Test
    public void modelSurvivesParcelRoundTrip() {
        ModelNotifi model = new ModelNotifi();
        model.setName("text");
        model.setTitle("title");
        model.setTime(1234L);
        model.setPakage("pkg");
        model.setIdNoty(7);
        model.setTagNoty("tag");
        model.setKeyNoty("key");
        model.setImaBitmap(new byte[]{1, 2, 3});
        // Writing and reading use the same Parcel. setDataPosition(0) rewinds it; without that,
        // the read would start at the end.
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Every field is checked, so a field written and read in a different order shows up here
        // as a wrong value.
        ModelNotifi copy = ModelNotifi.CREATOR.createFromParcel(parcel);
        assertEquals("text", copy.getName());
        assertEquals("title", copy.getTitle());
        assertEquals(1234L, copy.getTime());
        assertEquals("pkg", copy.getPakage());
        assertEquals(7, copy.getIdNoty());
        assertEquals("tag", copy.getTagNoty());
        assertEquals("key", copy.getKeyNoty());
        assertArrayEquals(new byte[]{1, 2, 3}, copy.getImaBitmap());
    }
}
