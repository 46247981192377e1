/*
 * Checks what the screen-off overlay service shows, by writing settings into the "GLANCE_PLUS"
 * preferences and then creating ScreenShowForUserWhenScreenOff under Robolectric. The overlay is
 * found among the views the service added through the window manager, and its child views are
 * inspected by id. Battery, notification and call-state changes reach the live service as
 * broadcasts or shadow telephony state. Most tests build a fresh service per case and destroy it
 * before the next case, so that windows().get(0) is always the new overlay. The static getTimeAgo
 * is called directly, without a service.
 */
package com.bridarex.display.noty.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextClock;
import android.widget.TextView;

import com.bridarex.display.noty.R;
import com.bridarex.display.noty.models.ModelNotifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    /**
     * Robolectric gives each test a fresh application, so preferences, broadcasts and started
     * services do not carry over from one test to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Picks the editor method by runtime type: Integer goes to putInt, Boolean to putBoolean, and
     * anything else is cast to String, so a Long would throw ClassCastException. A null value
     * reaches putString, which the platform treats as removing the key.
     */
    private void put(String key, Object value) {
        // Mode 0 is Context.MODE_PRIVATE.
        android.content.SharedPreferences.Editor editor = app.getSharedPreferences("GLANCE_PLUS", 0).edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, (String) value);
        // commit writes synchronously, so the value is already stored when the service is created
        // on the next line of the test.
        editor.commit();
    }

    /**
     * Lists the views currently added through the window manager shadow; the list shrinks when the
     * service removes its overlay, which is how the call tests see it hidden.
     */
    private List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /**
     * create() runs only onCreate, and idling the main looper then runs whatever onCreate posted.
     * The last view added is returned, so with no window this throws IndexOutOfBoundsException.
     */
    private View startOverlay() {
        Robolectric.buildService(ScreenShowForUserWhenScreenOff.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = windows();
        return views.get(views.size() - 1);
    }

    /**
     * Native graphics mode makes bitmaps decode and draw real pixels, which the colour comparisons
     * below need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void overlayShowsChosenBackgroundClockDateAndTime() throws Exception {
        // The assertions below expect index 13 to show R.drawable.bg_dragon, and clock index 5 to
        // show R.drawable.imgclock06 in img_clock1.
        put("POSITION_IMAGE_BACKGROUND", 13);
        put("POSITION_CLOCK_SELECTED", 5);
        put("FORMAT_CALENDAR", "EEE, MMM d");
        // Expected to become the 24-hour pattern "HH:mm" on the TextClock, with the leading "24 "
        // dropped.
        put("TIME_FORMAT", "24 HH:mm");
        put("TYPE_CALENDAR", "BOLD");
        View overlay = startOverlay();

        // Exactly one window: the service adds a single overlay view.
        assertEquals(1, windows().size());
        // Masking with the three flags checks that all three are set and ignores any other flags;
        // for example, an extra FLAG_FULLSCREEN bit would not change the result.
        int flags = ((WindowManager.LayoutParams) overlay.getLayoutParams()).flags;
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        assertEquals(new SimpleDateFormat("EEE, MMM d").format(new Date()), ((TextView) overlay.findViewById(R.id.tv_date)).getText().toString());
        TextClock time = overlay.findViewById(R.id.tcl_time);
        assertEquals("HH:mm", time.getFormat24Hour().toString());
        assertEquals(Typeface.BOLD, time.getTypeface().getStyle());
        ImageView background = overlay.findViewById(R.id.img_background);
        assertEquals(View.VISIBLE, background.getVisibility());
        // Glide decodes on its own thread, hands the picture to the main looper and fades it in
        // over the placeholder, so the looper and its clock run until the chosen colour shows.
        int chosen = BitmapFactory.decodeResource(app.getResources(), R.drawable.bg_dragon).getPixel(0, 0);
        Bitmap shown = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Each pass sleeps 20 ms of real time so the decoding thread can progress, then idles 50
        // ms of fake looper time. The loop stops as soon as the centre pixel matches, or after 10
        // s of wall time.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && shown.getPixel(5, 5) != chosen; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The drawable is fetched again on each pass because the view's drawable may be
            // replaced while loading, and bounds are reset so whichever one is current fills the
            // 10 by 10 bitmap.
            background.getDrawable().setBounds(0, 0, 10, 10);
            background.getDrawable().draw(new Canvas(shown));
        }
        // If the 10 s ran out, this fails and reports the last colour drawn.
        assertEquals(chosen, shown.getPixel(5, 5));
        // getNextStartedService pops the oldest recorded start, so this expects SensorService to
        // be the first service the overlay started.
        assertEquals(SensorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        View clock = overlay.findViewById(R.id.img_clock1);
        assertEquals(View.VISIBLE, clock.getVisibility());
        // A fixed 200 by 200 measure and layout makes the pixel positions below predictable,
        // whatever size the overlay gave the clock.
        clock.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        clock.layout(0, 0, 200, 200);
        Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(drawn));
        Bitmap face = BitmapFactory.decodeResource(app.getResources(), R.drawable.imgclock06);
        // Compares the face image's pixel 10 rows below its top centre with the drawn clock's
        // pixel 15 rows above its bottom centre.
        assertEquals(face.getPixel(face.getWidth() / 2, 10), drawn.getPixel(100, 185));
        // The drawn centre must differ from the bare face's centre, so something is drawn over the
        // face there.
        assertTrue(drawn.getPixel(100, 100) != face.getPixel(face.getWidth() / 2, face.getHeight() / 2));
    }

    @Test
    public void timeAgoBuckets() {
        // Each expectation is worked from one captured now, for example 150 minutes ago gives "2
        // hours ago" (2.5 rounded down) and 30 hours ago gives "yesterday".
        long now = System.currentTimeMillis();
        assertEquals("just now", ScreenShowForUserWhenScreenOff.getTimeAgo(now - 30_000));
        assertEquals("a minute ago", ScreenShowForUserWhenScreenOff.getTimeAgo(now - 90_000));
        assertEquals("45 minutes ago", ScreenShowForUserWhenScreenOff.getTimeAgo(now - 45 * 60_000));
        assertEquals("an hour ago", ScreenShowForUserWhenScreenOff.getTimeAgo(now - 70 * 60_000));
        assertEquals("2 hours ago", ScreenShowForUserWhenScreenOff.getTimeAgo(now - 150 * 60_000));
        assertEquals("yesterday", ScreenShowForUserWhenScreenOff.getTimeAgo(now - 30 * 3_600_000L));
        assertEquals("3 days ago", ScreenShowForUserWhenScreenOff.getTimeAgo(now - 72 * 3_600_000L));
        // Both a time in the future and the epoch value 0 are expected to give null rather than a
        // phrase.
        assertNull(ScreenShowForUserWhenScreenOff.getTimeAgo(now + 60_000));
        assertNull(ScreenShowForUserWhenScreenOff.getTimeAgo(0));
    }

    @Test
    public void batteryPercentageAndIconPerRange() {
        // Each case is {level, scale, expected icon}. The percentage is level*100/scale in integer
        // division, so 37/50 gives 74 and 85/100 gives 85, both pin_80percent, while 199/200 gives
        // 99 (99.5 rounded down), which is pin_90percent.
        int[][] cases = {{0, 100, R.drawable.pin_5percent}, {37, 50, R.drawable.pin_80percent}, {199, 200, R.drawable.pin_90percent},
                {85, 100, R.drawable.pin_80percent}, {100, 100, R.drawable.battery_fill}, {7, 100, R.drawable.pin_10percent}};
        for (int[] c : cases) {
            // This relies on destroy removing the previous overlay; otherwise index 0 would still
            // be the first case's view.
            ServiceController<ScreenShowForUserWhenScreenOff> controller = Robolectric.buildService(ScreenShowForUserWhenScreenOff.class).create();
            View overlay = windows().get(0);
            app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, c[0]).putExtra(BatteryManager.EXTRA_SCALE, c[1]));
            shadowOf(Looper.getMainLooper()).idle();
            // The text is expected to hold the same integer-division percentage, e.g. "74%" for 37
            // of 50.
            assertEquals(c[0] * 100 / c[1] + "%", ((TextView) overlay.findViewById(R.id.tv_percen_battery)).getText().toString());
            // getCreatedFromResId tells which drawable resource the icon was loaded from.
            assertEquals(c[2], shadowOf(((ImageView) overlay.findViewById(R.id.img_battery)).getDrawable()).getCreatedFromResId());
            controller.destroy();
        }
    }

    @Test
    public void alarmDisplayModes() {
        // Each case is {alarm mode, next-alarm text, icon visibility, detail visibility}. An empty
        // or null alarm hides both views even in Compact or Detail mode, and Disable hides both
        // even when an alarm is set.
        String[][] cases = {{"Disable", "Fri 07:00", "GONE", "GONE"}, {"Compact", "Fri 07:00", "VISIBLE", "GONE"}, {"Compact", "", "GONE", "GONE"},
                {"Detail", "Fri 07:00", "VISIBLE", "VISIBLE"}, {"Detail", null, "GONE", "GONE"}};
        for (String[] c : cases) {
            put("SHOW_ALARM_SELECTED", c[0]);
            Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, c[1]);
            ServiceController<ScreenShowForUserWhenScreenOff> controller = Robolectric.buildService(ScreenShowForUserWhenScreenOff.class).create();
            View overlay = windows().get(0);
            // The message, such as "Detailnull", names the failing case.
            assertEquals(c[0] + c[1], visibility(c[2]), overlay.findViewById(R.id.img_infor_clock).getVisibility());
            TextView detail = overlay.findViewById(R.id.tv_detail_clock);
            assertEquals(c[0] + c[1], visibility(c[3]), detail.getVisibility());
            // The detail text is checked only when it is shown, and it must equal the stored alarm
            // string exactly.
            if (detail.getVisibility() == View.VISIBLE) assertEquals(c[1], detail.getText().toString());
            controller.destroy();
        }
    }

    /**
     * Any name other than "GONE" maps to VISIBLE.
     */
    private static int visibility(String name) {
        return name.equals("GONE") ? View.GONE : View.VISIBLE;
    }

    @Test
    public void backgroundPositionChoosesLayout() {
        // The matching is case as given: lowercase "top" is expected to align to the top, and an
        // unknown value such as "elsewhere" falls back to the bottom.
        String[][] cases = {{"top", "" + RelativeLayout.ALIGN_PARENT_TOP}, {"Center", "" + RelativeLayout.CENTER_IN_PARENT},
                {"Bottom", "" + RelativeLayout.ALIGN_PARENT_BOTTOM}, {"elsewhere", "" + RelativeLayout.ALIGN_PARENT_BOTTOM}};
        for (String[] c : cases) {
            put("POSITION_BACKGROUND", c[0]);
            ServiceController<ScreenShowForUserWhenScreenOff> controller = Robolectric.buildService(ScreenShowForUserWhenScreenOff.class).create();
            View overlay = windows().get(0);
            int rule = Integer.parseInt(c[1]);
            // getRule gives 0 for a rule that is not set, so a non-zero value means the verb is
            // applied, here to both the top layout and the background.
            assertTrue(c[0], ((RelativeLayout.LayoutParams) overlay.findViewById(R.id.rlt_layout_top).getLayoutParams()).getRule(rule) != 0);
            assertTrue(c[0], ((RelativeLayout.LayoutParams) overlay.findViewById(R.id.img_background).getLayoutParams()).getRule(rule) != 0);
            controller.destroy();
        }
    }

    @Test
    public void notificationDetailDeleteOpenAndRingingCall() throws Exception {
        put("ENABLE_NOTI", true);
        put("TYPE_NOTIFICATION", "ITALIC");
        // Listing the app's NotificationService as an enabled listener is expected to make the
        // overlay broadcast a "list" request on start, which is read as the first broadcast sent.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.NotificationService");
        View overlay = startOverlay();
        Intent asked = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("list", asked.getStringExtra("command"));

        ArrayList<ModelNotifi> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ModelNotifi model = new ModelNotifi();
            model.setKeyNoty("key" + i);
            model.setPakage("pkg" + i);
            model.setName("text " + i);
            model.setTitle("title " + i);
            // Thirty seconds ago falls in the "just now" bucket, as in timeAgoBuckets. Each
            // PendingIntent gets its own request code so the two stay distinct.
            model.setTime(System.currentTimeMillis() - 30_000);
            model.setImaBitmap(new byte[0]);
            model.setPendingIntent(PendingIntent.getActivity(app, i, new Intent(Intent.ACTION_VIEW), PendingIntent.FLAG_IMMUTABLE));
            list.add(model);
        }
        // The list arrives as a parcelable extra named "seri"; setPackage limits delivery to this
        // app's receivers.
        app.sendBroadcast(new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE").setPackage(app.getPackageName()).putParcelableArrayListExtra("seri", list));
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = overlay.findViewById(R.id.grv_noti);
        assertEquals(2, grid.getAdapter().getCount());

        // Tapping position 1 opens the second model, so its text and title, "text 1" and "title
        // 1", are expected in the detail panel.
        grid.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.lnl_noti).getVisibility());
        assertEquals(View.GONE, overlay.findViewById(R.id.lnl_infordatetime).getVisibility());
        TextView content = overlay.findViewById(R.id.tv_content_noti);
        assertEquals("text 1", content.getText().toString());
        assertEquals(Typeface.ITALIC, content.getTypeface().getStyle());
        assertEquals("title 1", ((TextView) overlay.findViewById(R.id.tv_nameNoti)).getText().toString());
        assertEquals("just now", ((TextView) overlay.findViewById(R.id.text_time)).getText().toString());

        // Trash is expected to broadcast "clearnoti" with the open notification's key, drop it
        // from the grid (2 down to 1) and close the detail panel.
        overlay.findViewById(R.id.tv_trash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent clear = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("clearnoti", clear.getStringExtra("command"));
        assertEquals("key1", clear.getStringExtra("idNotyRemove"));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, overlay.findViewById(R.id.lnl_noti).getVisibility());

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow notifies call-state listeners at once, so no looper idle is needed: ringing
        // removes the overlay and idle adds it back.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(windows().isEmpty());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(1, windows().size());

        // Opening a notification fires its PendingIntent, which starts the ACTION_VIEW activity,
        // and removes the overlay; a later ring and idle cycle must not bring it back.
        grid.performItemClick(null, 0, 0);
        overlay.findViewById(R.id.lnl_inforNoti).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(windows().isEmpty());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(windows().isEmpty());

        // A second service is created, and its window is removed by the ringing call. After
        // destroy, the idle state must not add the window again.
        ServiceController<ScreenShowForUserWhenScreenOff> again = Robolectric.buildService(ScreenShowForUserWhenScreenOff.class).create();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        again.destroy();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void notificationsWithoutTextShowOnlyTheTappedRemoteView() {
        put("ENABLE_NOTI", true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.NotificationService");
        View overlay = startOverlay();
        ArrayList<ModelNotifi> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ModelNotifi model = new ModelNotifi();
            // These models carry only a RemoteViews and no text.
            model.setRemoteView(new RemoteViews(app.getPackageName(), R.layout.item_grd_notifi));
            model.setImaBitmap(new byte[0]);
            list.add(model);
        }
        app.sendBroadcast(new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE").setPackage(app.getPackageName()).putParcelableArrayListExtra("seri", list));
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = overlay.findViewById(R.id.grv_noti);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        ViewGroup container = overlay.findViewById(R.id.container);
        assertEquals(View.VISIBLE, container.getVisibility());
        // After two taps in turn, the container holds one child, so the second tap's view replaces
        // the first instead of adding to it.
        assertEquals(1, container.getChildCount());
    }
}
