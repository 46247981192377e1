/*
 * Checks SensorService's proximity and clock handling under Robolectric. A covered reading (0)
 * that lasts 6 s without an uncovered reading (5) is expected to lock the keyguard. Uncovering
 * after a lock restarts the overlay service and then takes a wake lock that is later released.
 * Minute ticks compare the current HH:mm with TURN_ON and TURN_OFF, but act only when ENABLE_AUTO
 * is set. The sense helper feeds one event and then advances fake looper time, so the timings
 * asserted are in looper seconds.
 */
package com.bridarex.display.noty.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SensorServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * Added to the shadow sensor manager before each test, so the service finds a proximity sensor
     * when it is created.
     */
    private final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);

    @Before
    public void addSensor() {
        shadowOf(sensorManager).addSensor(proximity);
        // AsyncTask work then runs inline on the calling thread, so its effects are visible as
        // soon as the looper has been idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private boolean locked() {
        return ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    /**
     * Sends one reading to every registered listener, then advances the main looper's clock by the
     * given seconds.
     */
    private void sense(float value, int seconds) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{value}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void coveredSixSecondsLocksAndUncoveringRestartsOverlay() {
        Robolectric.buildService(SensorService.class).create();
        sense(0, 5);
        assertFalse(locked());
        // After 5 s covered there is no lock yet. The second covered reading and 6 s more (11 s in
        // all) bring the lock.
        sense(0, 6);
        assertTrue(locked());
        // Locking alone starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        // Uncovering after a lock starts the overlay. The wake lock comes between 3 and 4 s after
        // the uncovered reading and is released within 11 s more.
        sense(5, 3);
        assertEquals(ScreenShowForUserWhenScreenOff.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(ShadowPowerManager.getLatestWakeLock());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void uncoveredWithinSixSecondsNeitherLocksNorRestarts() {
        Robolectric.buildService(SensorService.class).create();
        sense(0, 2);
        sense(5, 10);
        assertFalse(locked());
        assertNull(shadowOf(app).getNextStartedService());
        // An uncovered reading cancels the count, and the next covered reading starts a fresh 6 s.
        // With readings at t=0 (0), t=2 (5) and t=3 (0), the lock is due at t=9: it is still
        // unlocked at t=8 and locked at t=9.
        sense(0, 2);
        sense(5, 1);
        sense(0, 5);
        assertFalse(locked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(locked());
    }

    @Test
    public void minuteTickActsAtTurnOnAndTurnOffOnlyWithAuto() throws Exception {
        // Keeps the formatted minute valid while the ticks are handled; for example, a run at
        // hh:mm:58 sleeps into the next minute first.
        if (System.currentTimeMillis() % 60_000 > 57_000) Thread.sleep(3_000);
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        // "99:99" never equals a real HH:mm, so only TURN_ON can match here.
        app.getSharedPreferences("GLANCE_PLUS", 0).edit().putString("TURN_ON", now).putString("TURN_OFF", "99:99").commit();
        Robolectric.buildService(SensorService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // TURN_ON matches, but without ENABLE_AUTO nothing starts.
        assertNull(shadowOf(app).getNextStartedService());

        app.getSharedPreferences("GLANCE_PLUS", 0).edit().putBoolean("ENABLE_AUTO", true).commit();
        Robolectric.buildService(SensorService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenShowForUserWhenScreenOff.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(locked());

        // With the times swapped, the tick at TURN_OFF is expected to lock the device and start
        // nothing.
        app.getSharedPreferences("GLANCE_PLUS", 0).edit().putString("TURN_ON", "99:99").putString("TURN_OFF", now).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(locked());
    }
}
