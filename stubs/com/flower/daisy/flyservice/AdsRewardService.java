/*
 * Stand-in for the ads SDK's reward service, which is not rebuilt: it shows and earns nothing.
 */
package com.flower.daisy.flyservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AdsRewardService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
