/*
 * Opens each settings screen through Robolectric and works its switches, seek bars, check boxes,
 * dialogs and pickers. Each test checks both the GLANCE_PLUS keys written and the labels shown.
 * Small helpers read text, get the resource id behind an ImageView's drawable, and tap views;
 * pickInDialog opens a row's dialog and then confirms or cancels it. Most preference reads use a
 * default that differs from the expected value, so a pass shows the screen really wrote the key.
 */
package com.bridarex.display.noty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("GLANCE_PLUS", 0);

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons can be
        // compared by id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Checks one radio of the dialog the row opens, then taps the dialog's button. */
    private static void pickInDialog(Activity activity, int row, int radio, int button) {
        click(activity, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // radio 0 means no option is tapped, which tests what the button does when the user made
        // no new choice.
        if (radio != 0) dialog.findViewById(radio).performClick();
        dialog.findViewById(button).performClick();
    }

    @Test
    public void clockSettingsSaveEnableFontAndAlarmMode() {
        SettingClockActivity activity = Robolectric.buildActivity(SettingClockActivity.class).setup().get();
        assertEquals("Disable", text(activity, R.id.tv_showAlarm));
        // The switch starts on, so one tap writes false. Reading with default true makes an
        // unwritten key fail the check.
        click(activity, R.id.sw_enableClock);
        assertFalse(prefs.getBoolean("ENABLE_CLOCK", true));
        ((SeekBar) activity.findViewById(R.id.skb_setRadiusfontSize)).setProgress(30);
        // setProgress fires the change callback, and the screen saves from that callback, so no
        // touch release is needed.
        assertEquals(30, prefs.getInt("FONT_CLOCK", 0));
        pickInDialog(activity, R.id.lnl_setShowAlarm, R.id.rdo_compact, R.id.tv_done);
        assertEquals("Compact", prefs.getString("SHOW_ALARM_SELECTED", ""));
        assertEquals("Compact", text(activity, R.id.tv_showAlarm));
        // Cancel after picking Detail keeps the Compact label, since nothing is applied until
        // Done.
        pickInDialog(activity, R.id.lnl_setShowAlarm, R.id.rdo_detail, R.id.tv_cancel);
        assertEquals("Compact", text(activity, R.id.tv_showAlarm));
        // Done with no radio tapped keeps Compact instead of falling back to a default.
        pickInDialog(activity, R.id.lnl_setShowAlarm, 0, R.id.tv_done);
        assertEquals("Compact", prefs.getString("SHOW_ALARM_SELECTED", ""));
    }

    @Test
    public void clockStylePickerHighlightsAndSavesTheTappedClock() {
        ActivityController<SettingClockActivity> clock = Robolectric.buildActivity(SettingClockActivity.class).setup();
        // The clock row opens SetImageClockActivity. The settings screen is paused before the
        // picker is built and resumed afterwards, the same order a real navigation produces.
        click(clock.get(), R.id.lnl_setClock);
        Intent started = shadowOf(clock.get()).getNextStartedActivity();
        assertEquals(SetImageClockActivity.class.getName(), started.getComponent().getClassName());
        clock.pause();
        SetImageClockActivity picker = Robolectric.buildActivity(SetImageClockActivity.class, started).setup().get();
        GridView grid = picker.findViewById(R.id.grv_clock);
        // There are ten clock faces. Position 2 starts highlighted because no position has been
        // saved yet.
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals(Color.parseColor("#00ADB5"), background(grid, 2));
        // performItemClick calls the grid's click listener with position 5, just as a tap would.
        grid.performItemClick(null, 5, 5);
        // The highlight moves: position 5 takes the accent colour and position 2 falls back to
        // grey.
        assertEquals(Color.parseColor("#00ADB5"), background(grid, 5));
        assertEquals(Color.parseColor("#707070"), background(grid, 2));
        assertEquals(5, prefs.getInt("POSITION_CLOCK_SELECTED", 0));
        click(picker, R.id.img_back);
        assertTrue(picker.isFinishing());
        // On resume, the settings screen shows the name saved for position 5, so that name is read
        // again on resume and not only at create.
        clock.resume();
        assertEquals("Analog Square", text(clock.get(), R.id.tv_nameClock));
    }

    private static int background(GridView grid, int position) {
        // Passing no recycled view gets a fresh item view, so its background reflects the
        // adapter's current selected position.
        View item = grid.getAdapter().getView(position, null, grid);
        return ((ColorDrawable) item.findViewById(R.id.lnl_item_clock).getBackground()).getColor();
    }

    @Test
    public void calendarSettingsSaveFontStyleDateAndTimeFormat() {
        SettingCalendarActivity activity = Robolectric.buildActivity(SettingCalendarActivity.class).setup().get();
        ((SeekBar) activity.findViewById(R.id.skb_setRadiusFontCalendar)).setProgress(20);
        assertEquals(20, prefs.getInt("FONT_CALENDAR", 0));
        click(activity, R.id.cbxBoldCalendar);
        // Bold and italic share one key, so ticking italic replaces BOLD with ITALIC and clears
        // the bold box.
        assertEquals("BOLD", prefs.getString("TYPE_CALENDAR", ""));
        click(activity, R.id.cbxItalicCalendar);
        assertEquals("ITALIC", prefs.getString("TYPE_CALENDAR", ""));
        assertEquals(R.drawable.icon_uncheckbox, icon(activity, R.id.cbxBoldCalendar));
        assertEquals(R.drawable.icon_checkbox, icon(activity, R.id.cbxItalicCalendar));

        // Done saves the pattern of the third format option, and the label shows today's date
        // formatted with that pattern.
        pickInDialog(activity, R.id.lnl_setFormatCalendar, R.id.rdo_format3, R.id.tv_doneCalendar);
        assertEquals("EEE, MMM d", prefs.getString("FORMAT_CALENDAR", ""));
        assertEquals(new SimpleDateFormat("EEE, MMM d").format(new Date()), text(activity, R.id.tv_formatCalendar));
        pickInDialog(activity, R.id.lnl_setFormatTime, R.id.rdo_24HHmm, R.id.tv_done);
        assertEquals("24 HH:mm", prefs.getString("TIME_FORMAT", ""));
        // The stored value 24 HH:mm and the label text 24h HH:mm differ in form.
        assertEquals("24h HH:mm", text(activity, R.id.tv_formatTime));

        // Cancel, then Done with no tap, leaves both stored formats as they were.
        pickInDialog(activity, R.id.lnl_setFormatCalendar, R.id.rdo_format1, R.id.tv_cancelCalendar);
        pickInDialog(activity, R.id.lnl_setFormatCalendar, 0, R.id.tv_doneCalendar);
        assertEquals("EEE, MMM d", prefs.getString("FORMAT_CALENDAR", ""));
        pickInDialog(activity, R.id.lnl_setFormatTime, R.id.rdo_12HHmm, R.id.tv_cancel);
        pickInDialog(activity, R.id.lnl_setFormatTime, 0, R.id.tv_done);
        assertEquals("24 HH:mm", prefs.getString("TIME_FORMAT", ""));
    }

    @Test
    public void dateFormatDoneWithoutATapKeepsTheStoredPattern() {
        // A pattern saved before the screen opens must also survive Done with no tap, not only one
        // chosen in the same session.
        prefs.edit().putString("FORMAT_CALENDAR", "EEEE, MMMM d").commit();
        SettingCalendarActivity activity = Robolectric.buildActivity(SettingCalendarActivity.class).setup().get();
        pickInDialog(activity, R.id.lnl_setFormatCalendar, 0, R.id.tv_doneCalendar);
        assertEquals("EEEE, MMMM d", prefs.getString("FORMAT_CALENDAR", ""));
    }

    @Test
    public void backgroundSettingsShowSavedValuesSavePositionAndOpenPicker() {
        SettingBackgroundActivity activity = Robolectric.buildActivity(SettingBackgroundActivity.class).setup().get();
        // Fresh-install defaults are position top, the default background name, and 12 on the size
        // bar. The default label is lower-case top, while a chosen position is stored and shown as
        // Bottom.
        assertEquals("top", text(activity, R.id.tv_positionBackground));
        assertEquals("Samsung", text(activity, R.id.tv_nameBackgroundImage));
        assertEquals(12, ((SeekBar) activity.findViewById(R.id.skb_setRadiusZiseBackground)).getProgress());
        ((SeekBar) activity.findViewById(R.id.skb_setRadiusZiseBackground)).setProgress(40);
        assertEquals(40, prefs.getInt("SIZE_BACKGROUND", 0));
        click(activity, R.id.sw_OnOffBackground);
        assertFalse(prefs.getBoolean("ENABLE_BACKGROUND", true));
        pickInDialog(activity, R.id.lnl_setPositionBackground, R.id.rdo_background_bottom, R.id.tv_done);
        assertEquals("Bottom", prefs.getString("POSITION_BACKGROUND", ""));
        assertEquals("Bottom", text(activity, R.id.tv_positionBackground));
        click(activity, R.id.lnl_setbackground);
        // The image row opens ListImageBackgroundActivity, where the background itself is picked.
        assertEquals(ListImageBackgroundActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundPickerPreviewsTheTapAndSavesOnDone() {
        ListImageBackgroundActivity activity = Robolectric.buildActivity(ListImageBackgroundActivity.class).setup().get();
        // The horizontal list holds one row whose children are the 38 thumbnails.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hlv_imgbackground)).getChildAt(0);
        assertEquals(38, row.getChildCount());
        // Tapping the fifth thumbnail only previews it in img_setImageBg; nothing is saved until
        // Done.
        row.getChildAt(4).performClick();
        assertEquals(R.drawable.bg_samsung_02, icon(activity, R.id.img_setImageBg));
        click(activity, R.id.tv_done);
        // Done stores index 4 and the image's name, then confirms with a Saved toast.
        assertEquals(4, prefs.getInt("POSITION_IMAGE_BACKGROUND", 0));
        assertEquals("Samsung", prefs.getString("NAME_BACKGROUND", ""));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationSettingsOpenAccessScreenAndSaveFontAndStyle() {
        ActivityController<SettingNotificationActivity> controller = Robolectric.buildActivity(SettingNotificationActivity.class).setup();
        SettingNotificationActivity activity = controller.get();
        // Turning the switch on sends the user to the system notification-access settings and sets
        // ENABLE_NOTI to true.
        click(activity, R.id.sw_OnOffNotification);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(prefs.getBoolean("ENABLE_NOTI", false));
        ((SeekBar) activity.findViewById(R.id.skb_setRadiusFontNotification)).setProgress(21);
        assertEquals(21, prefs.getInt("FONT_NOTIFICATION", 0));
        click(activity, R.id.cbxBoldNotification);
        assertEquals("BOLD", prefs.getString("TYPE_NOTIFICATION", ""));
        // Style keys are per screen, so setting the notification style leaves TYPE_BATTERY
        // unwritten.
        assertEquals("", prefs.getString("TYPE_BATTERY", ""));
        // A new instance restores the saved bold box and the checked switch. Restoring the switch
        // state does not open the access settings again.
        SettingNotificationActivity again = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        assertEquals(R.drawable.icon_checkbox, icon(again, R.id.cbxBoldNotification));
        assertTrue(((CompoundButton) again.findViewById(R.id.sw_OnOffNotification)).isChecked());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(prefs.getBoolean("ENABLE_NOTI", false));
    }

    @Test
    public void notificationStyleFollowsTheLastBoxTicked() {
        SettingNotificationActivity activity = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        click(activity, R.id.cbxItalicNotification);
        click(activity, R.id.cbxBoldNotification);
        click(activity, R.id.cbxItalicNotification);
        // Italic, then bold, then italic: the last box ticked wins, and only its icon shows as
        // checked.
        assertEquals("ITALIC", prefs.getString("TYPE_NOTIFICATION", ""));
        assertEquals(R.drawable.icon_checkbox, icon(activity, R.id.cbxItalicNotification));
        assertEquals(R.drawable.icon_uncheckbox, icon(activity, R.id.cbxBoldNotification));
    }

    @Test
    public void batterySettingsSaveEnableFontAndStyle() {
        SettingBatteryActivity activity = Robolectric.buildActivity(SettingBatteryActivity.class).setup().get();
        // Same pattern as the other screens, with the battery keys: the switch writes false, and
        // ticking bold then italic leaves ITALIC.
        click(activity, R.id.sw_OnOffBattery);
        assertFalse(prefs.getBoolean("ENABLE_BATTERY", true));
        ((SeekBar) activity.findViewById(R.id.skb_setRadiusBattery)).setProgress(22);
        assertEquals(22, prefs.getInt("FONT_SIZE_BATTERY", 0));
        click(activity, R.id.cbxBoldBattery);
        assertEquals("BOLD", prefs.getString("TYPE_BATTERY", ""));
        click(activity, R.id.cbxItalicBattery);
        assertEquals("ITALIC", prefs.getString("TYPE_BATTERY", ""));
    }

    @Test
    public void autoOnOffEnablesAndSavesPickedTimes() {
        AutoOnOffScreenActivity activity = Robolectric.buildActivity(AutoOnOffScreenActivity.class).setup().get();
        // Defaults are 06:00 on and 22:00 off. The expected on time is built by formatting 6:00
        // with HH:mm.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(0, 0, 1, 6, 0)), text(activity, R.id.tv_timeOn));
        assertEquals("22:00", text(activity, R.id.tv_timeOff));
        // The time rows stay disabled until auto mode is switched on.
        assertFalse(activity.findViewById(R.id.tv_timeOn).isEnabled());
        click(activity, R.id.sw_AutoOnOff);
        assertTrue(prefs.getBoolean("ENABLE_AUTO", false));
        assertTrue(activity.findViewById(R.id.tv_timeOn).isEnabled());

        int[] rows = {R.id.tv_timeOn, R.id.tv_timeOff};
        for (int row : rows) {
            click(activity, row);
            // The picker is shown through a fragment transaction, so the looper must run before
            // the fragment tagged hha can be found.
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment picker = (DialogFragment) activity.getFragmentManager().findFragmentByTag("hha");
            // Pressing OK without changing the time confirms the time the picker shows; the second
            // idle runs the work the click posts.
            picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After both confirmations, both stored times and the off label read 06:10.
        assertEquals("06:10", prefs.getString("TURN_ON", ""));
        assertEquals("06:10", prefs.getString("TURN_OFF", ""));
        assertEquals("06:10", text(activity, R.id.tv_timeOff));
    }
}
