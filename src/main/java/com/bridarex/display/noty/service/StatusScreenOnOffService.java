/*
 * Reacts to screen-off broadcasts by starting or stopping the ScreenShowForUserWhenScreenOff
 * service, switching between the two through the static countOff. Each broadcast rereads the
 * STATUS_GLANCE_PLUS switch from GLANCE_PLUS. It skips all work while a call is ringing or active,
 * as tracked by the nested call-state listener. When it starts the service, it also schedules a
 * delayed wake-up.
 */
package com.bridarex.display.noty.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class StatusScreenOnOffService extends BroadcastReceiver {
    private MyPhoneStateCallingListener callingListener;
    private Context mContext;
    private PowerManager.WakeLock mWakeLock;
    private PowerManager mPowerManager;
    private boolean isOn;
    private boolean isCalling;
    private SharedPreferences sharedPreferences;
    /**
     * Static, so the on/off state is shared by every instance of this receiver in the process: 0
     * means the next qualifying screen-off starts the service, and 1 means it stops it.
     */
    public static int countOff = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            mContext = context;
            TelephonyManager telephony = (TelephonyManager)
                    mContext.getSystemService(Context.TELEPHONY_SERVICE);

            // isCalling is set by this listener's callbacks, which arrive asynchronously, so the
            // check below sees only calls already delivered. One listener serves this receiver.
            if (callingListener == null) {
                callingListener = new MyPhoneStateCallingListener();
                telephony.listen(callingListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            sharedPreferences = mContext.getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE);
            isOn = sharedPreferences.getBoolean("STATUS_GLANCE_PLUS",false);

            // Example: with the switch on and no call, the first screen-off sets countOff to 1 and
            // starts the service, the second sets it back to 0 and stops it, and the third starts
            // it again. Screen-offs during a call or with the switch off leave countOff unchanged.
            if (intent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_OFF")) {
                if(isCalling){
                    Log.d("isCalling","true");
                } else{
                    Log.d("isCalling","vao roi");
                    if(isOn) {
                        if(countOff == 0){
                            Log.d("thunt","countOff: "+countOff);
                            countOff = 1;
                            Intent serviceIntent = new Intent(mContext, ScreenShowForUserWhenScreenOff.class);
                            mContext.startService(serviceIntent);
                            handler = new Handler();
                            // After 3 s, wakes the screen for 10 s so the overlay is visible and
                            // writes the SCREEN_ON marker to preferences.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                                    PowerManager.WakeLock mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
                                    mWakeLock.acquire(10 * 1000);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("SCREEN_ON", "SCREEN_ON");
                                    // commit writes synchronously and returns only after the value
                                    // is stored.
                                    editor.commit();

                                }
                            }, 3000);

                        } else{
                            Log.d("thunt","countOff: "+countOff);
                            countOff = 0;
                            mContext.stopService(new Intent(mContext, ScreenShowForUserWhenScreenOff.class));
                        }
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_ON")) {
            }
        }
    }

    /**
     * Maps call states to isCalling: ringing and off-hook set it, idle clears it, and any other
     * value leaves it as it is.
     */
    public class MyPhoneStateCallingListener extends PhoneStateListener {


        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // state will determine the phone - idle, in call etc
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    isCalling = true;
                    Log.d("isCalling","RINGING");
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    isCalling = false;
                    Log.d("isCalling","IDLE");

                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d("isCalling","OFFHOOK");
                    isCalling = true;
                    break;
            }
        }
    }

    /**
     * Set each time the service is started, and used only to post the delayed wake-up.
     */
    private Handler handler;
}
