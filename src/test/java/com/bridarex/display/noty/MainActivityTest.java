/*
 * Drives MainActivity through Robolectric and checks its effects through shadows: started and
 * stopped services, activities started with or without a result, toasts, dialogs, device-admin
 * state, and the GLANCE_PLUS and always_onl preferences. Each test starts from launch(), which
 * also confirms that the manifest's launcher is MainActivity. Device-admin state is set on the
 * DevicePolicyManager shadow before launch, or before a result is delivered.
 */
package com.bridarex.display.noty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bridarex.display.noty.service.LockScreenService;
import com.bridarex.display.noty.service.MyAdminReceiver;
import com.flower.daisy.flyservice.AdsRewardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests change the active-admin set through this manager's shadow.
     */
    private final DevicePolicyManager devicePolicy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
    /**
     * The app's admin receiver, used both to mark it active and to check that it was removed.
     */
    private final ComponentName admin = new ComponentName(app, MyAdminReceiver.class);

    private MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Fails early if the launcher intent resolves to another activity, so every test really
        // starts from the app's entry screen.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private boolean savedOn() {
        // Reads with default false, so a missing key counts as off.
        return app.getSharedPreferences("GLANCE_PLUS", 0).getBoolean("STATUS_GLANCE_PLUS", false);
    }

    @Test
    public void launcherShowsSavedStateAndStartsLockScreenService() {
        // Sets both admin rights and the saved flag before launch, which is the state of a user
        // who turned the feature on earlier.
        shadowOf(devicePolicy).setActiveAdmin(admin);
        app.getSharedPreferences("GLANCE_PLUS", 0).edit().putBoolean("STATUS_GLANCE_PLUS", true).commit();
        MainActivity activity = launch();
        assertEquals("On", ((TextView) activity.findViewById(R.id.tv_statusOnOff)).getText().toString());
        assertTrue(((CompoundButton) activity.findViewById(R.id.sw_OnOff)).isChecked());
        // When the feature is already on at start, the activity shows On, checks the switch, shows
        // a toast and starts LockScreenService.
        assertEquals("Glance Plus is On", ShadowToast.getTextOfLatestToast());
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A second MainActivity is built and then paused. Pausing it must stop AdsRewardService,
        // which is checked through the stopped-service queue.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        assertEquals(AdsRewardService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void switchAsksForAdminRightsAndSavesTheAnswer() {
        MainActivity activity = launch();
        CompoundButton onOff = activity.findViewById(R.id.sw_OnOff);
        TextView status = activity.findViewById(R.id.tv_statusOnOff);
        assertEquals("Off", status.getText().toString());

        // With no admin rights, the first tap saves nothing yet. It requests them with
        // ACTION_ADD_DEVICE_ADMIN and request code 15, and the result decides the outcome.
        onOff.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(15, request.requestCode);
        assertFalse(savedOn());
        // A cancelled answer leaves the flag false and turns the switch back off.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(savedOn());
        assertFalse(onOff.isChecked());

        onOff.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        // The admin is made active before RESULT_OK arrives, as the system screen would leave it,
        // so the result handler sees rights already granted.
        shadowOf(devicePolicy).setActiveAdmin(admin);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(savedOn());
        assertEquals("On", status.getText().toString());

        // With rights granted, another tap turns the feature off at once, with no new request.
        onOff.performClick();
        assertFalse(savedOn());
        assertEquals("Off", status.getText().toString());
    }

    @Test
    public void rowsOpenTheirScreens() {
        MainActivity activity = launch();
        // rows and screens are parallel arrays: the row at index i must open the screen at index
        // i.
        int[] rows = {R.id.rlt_clock, R.id.rlt_calendar, R.id.rlt_background, R.id.rlt_notification, R.id.rlt_battery, R.id.rlt_Auto};
        Class<?>[] screens = {SettingClockActivity.class, SettingCalendarActivity.class, SettingBackgroundActivity.class,
                SettingNotificationActivity.class, SettingBatteryActivity.class, AutoOnOffScreenActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Building each started screen from the intent MainActivity sent checks that the
            // screen can be created from it.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
        }
    }

    @Test
    public void shareSendsTheStoreLink() {
        MainActivity activity = launch();
        activity.findViewById(R.id.rlt_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT. The text is checked by suffix,
        // so only the package part is fixed.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.bridarex.display.noty"));
    }

    @Test
    public void rateRowOpensStoreAndBackPromptLaterClosesYesStoresAndOpensStore() {
        MainActivity activity = launch();
        // The rate row opens the market page directly and, unlike the back prompt, leaves the
        // activity running.
        activity.findViewById(R.id.rlt_rate).performClick();
        assertEquals("market://details?id=com.bridarex.display.noty", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // BUTTON_NEUTRAL is the later choice: it closes the prompt and finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling runs click work posted to the main looper before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        activity = launch();
        activity.onBackPressed();
        // BUTTON_POSITIVE stores 1 under check in always_onl and opens the market page. After
        // that, the next back finishes the activity straight away.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, app.getSharedPreferences("always_onl", 0).getInt("check", 0));
        assertEquals("market://details?id=com.bridarex.display.noty", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteDropsAdminRightsAndOpensUninstall() {
        shadowOf(devicePolicy).setActiveAdmin(admin);
        MainActivity activity = launch();
        // The delete row first asks for confirmation, showing the delete_app message.
        activity.findViewById(R.id.rlt_deleteApp).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.delete_app), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Admin rights are removed before the uninstall screen opens, because Android does not
        // uninstall an app while it is an active device admin.
        assertFalse(devicePolicy.isAdminActive(admin));
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall intent targets this app through a package: URI.
        assertEquals("package:com.bridarex.display.noty", uninstall.getDataString());
    }

    @Test
    public void privacyPolicyLinkAndOptionsMenu() {
        MainActivity activity = launch();
        // The privacy row opens the policy address with ACTION_VIEW.
        activity.findViewById(R.id.rlt_PrivacyPolicy).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://privacy-policy.example", view.getDataString());
        // RoboMenu lets the menu callbacks be called directly. Both must return true: one for the
        // menu to be shown, the other for the settings item to count as handled.
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
