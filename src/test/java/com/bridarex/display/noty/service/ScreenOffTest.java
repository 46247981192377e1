/*
 * Checks how LockScreenService reacts to ACTION_SCREEN_OFF broadcasts. When STATUS_GLANCE_PLUS is
 * on, a screen-off starts the overlay service, and after 3 s it takes a wake lock and records
 * SCREEN_ON, releasing the lock within 11 s more. Successive screen-offs start and then stop the
 * overlay. A ringing call, the switched-off state or a destroyed LockScreenService start nothing.
 */
package com.bridarex.display.noty.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<LockScreenService> lockScreen;

    @Before
    public void startWatcher() {
        // countOff is static and JUnit does not reset it, so it is zeroed before each test.
        StatusScreenOnOffService.countOff = 0;
        lockScreen = Robolectric.buildService(LockScreenService.class).create();
    }

    private void setOn(boolean on) {
        app.getSharedPreferences("GLANCE_PLUS", 0).edit().putBoolean("STATUS_GLANCE_PLUS", on).commit();
    }

    private void screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The receiver runs on the main looper, so idling delivers the broadcast before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffStartsOverlayAndWakesScreenAfterThreeSeconds() {
        setOn(true);
        screenOff();
        assertEquals(ScreenShowForUserWhenScreenOff.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // No wake lock yet: the screen is only woken once 3 s of looper time have passed.
        assertNull(ShadowPowerManager.getLatestWakeLock());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals("SCREEN_ON", app.getSharedPreferences("GLANCE_PLUS", 0).getString("SCREEN_ON", ""));
        // At 14 s after the screen-off, the lock is expected to have been released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        lockScreen.destroy();
        screenOff();
        // Once destroyed, the service no longer reacts, so nothing is stopped.
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void alternatesAndIgnoresRingingCallsAndOffState() {
        setOn(true);
        screenOff();
        screenOff();
        assertEquals(ScreenShowForUserWhenScreenOff.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ScreenShowForUserWhenScreenOff.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The second screen-off stops the overlay, and countOff is expected back at 0 after going
        // on and off.
        assertEquals(0, StatusScreenOnOffService.countOff);

        // While a call is ringing, a screen-off starts nothing.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        screenOff();
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        setOn(false);
        screenOff();
        assertNull(shadowOf(app).getNextStartedService());
        // When switched off, nothing starts and countOff is not left at 1.
        assertFalse(StatusScreenOnOffService.countOff == 1);
    }
}
