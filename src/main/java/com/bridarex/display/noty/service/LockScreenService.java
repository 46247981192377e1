/*
 * Runs as a started service whose lifetime bounds one screen on/off receiver: onCreate registers
 * it for both actions, and onDestroy unregisters that same instance.
 */
package com.bridarex.display.noty.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * Keeps a StatusScreenOnOffService registered for SCREEN_OFF and SCREEN_ON, which only reach
 * receivers registered at run time.
 */
public class LockScreenService extends Service {
    private StatusScreenOnOffService screenReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        screenReceiver = new StatusScreenOnOffService();
        // The field keeps this exact instance, because unregisterReceiver needs the same object
        // that was registered.
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops the receiver from outliving the service and
        // leaking its context.
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }
}
