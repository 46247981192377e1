/*
 * Runs in the background and drives screen locking and the ScreenShowForUserWhenScreenOff service
 * from two inputs. A proximity listener locks the device once the sensor has read 0 for six
 * seconds; when the sensor is uncovered after such a lock, the listener starts that service and
 * wakes the screen. If ENABLE_AUTO was true at creation, a minute-tick receiver runs InitDataTask,
 * which starts the service at the TURN_ON time and locks at TURN_OFF. The handler, check_sensor
 * and in6s fields are shared between the sensor callbacks and the runnables they post.
 */
package com.bridarex.display.noty.service;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SensorService extends Service{
    private Context mContext;
    private SharedPreferences sharedPreferences;
    private Sensor sensorProxi;
    private SensorManager sensorManagerProxi;
    float proximity;
    private Handler handler;
    /**
     * Becomes true only after the six-second runnable has locked the device. It is reset on each
     * cover and checked three seconds after an uncover.
     */
    private boolean in6s;
    private boolean isAuto;
    private DevicePolicyManager mDevicePolicyManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        sharedPreferences = mContext.getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
        sensorManagerProxi = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorProxi = sensorManagerProxi.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManagerProxi.registerListener(mySensorEventProxi, sensorProxi,
                SensorManager.SENSOR_DELAY_NORMAL);
        Log.d("thunt","auo:"+sharedPreferences.getBoolean("ENABLE_AUTO",false));

        // Read only here, so a change to ENABLE_AUTO takes effect on the next onCreate; onDestroy
        // checks the same flag, which keeps registering and unregistering the receiver paired.
        isAuto = sharedPreferences.getBoolean("ENABLE_AUTO",false);
        if(isAuto)
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sensorManagerProxi.unregisterListener(mySensorEventProxi);
        if (isAuto) unregisterReceiver(timeReceiver);
    }

    private class InitDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Calendar calendar = Calendar.getInstance();
            Date date = new Date();

            // Formats as zero-padded 24-hour time, so stored times must use the same form; at 6:00
            // the text is "06:00", which matches the TURN_ON default.
            final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Log.d("thunt","haha: "+sdf.format(date));


            String time = sdf.format(date);

            // Runs once per minute tick, so a match fires once, in the minute the clock shows that
            // time; if TURN_ON and TURN_OFF are equal, only the start branch is taken.
            if(time.equalsIgnoreCase(sharedPreferences.getString("TURN_ON","06:00"))) {
                mContext.startService(new Intent(mContext, ScreenShowForUserWhenScreenOff.class));
                Log.d("thunt","startService");
            } else if(time.equalsIgnoreCase(sharedPreferences.getString("TURN_OFF","22:00"))){
                mDevicePolicyManager = (DevicePolicyManager) getBaseContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                // lockNow works only while this app is an active device administrator; otherwise
                // DevicePolicyManager throws a SecurityException.
                mDevicePolicyManager.lockNow();
                Log.d("thunt","stopService");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    thread.run();
                }
            });
        }
    }

    private SensorEventListener mySensorEventProxi = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                proximity = sensorEvent.values[0];

                // A reading of exactly 0 counts as covered; any other value counts as uncovered.
                if (proximity == 0) {
                    check_sensor = true;
                    in6s = false;
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("thunt","out 6s: stop");
                            // An uncover removes the runnables pending before it, so this runs
                            // only after six covered seconds.
                            if(check_sensor){
                                in6s = true;
                                Log.e("thunt","proximity: stop");
                                mDevicePolicyManager = (DevicePolicyManager) getBaseContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                                mDevicePolicyManager.lockNow();
                            }
                        }
                    }, 6000);
                } else {
                    // Example: covered at 0 s, the device locks at 6 s; uncovered at 10 s, the
                    // runnable at 13 s sees in6s, starts the service, and at 14 s takes a
                    // 10-second wake lock. If it is uncovered at 4 s instead, the pending lock is
                    // removed and in6s stays false, so nothing starts.
                    check_sensor = false;
                    if (handler != null) handler.removeCallbacksAndMessages(null);
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(in6s) {
                                Log.e("thunt","proximity: start");

                                mContext.startService(new Intent(mContext, ScreenShowForUserWhenScreenOff.class));

                                // Replaces the shared handler, so a later uncover removes this
                                // handler's pending wake-up.
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                                        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock
                                        // is acquired; ON_AFTER_RELEASE keeps it on briefly after
                                        // the lock times out.
                                        PowerManager.WakeLock mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
                                        mWakeLock.acquire(10 * 1000);
                                    }
                                },1000);
                            }
                        }
                    }, 3000);
                }
            }
        }
    };

    /**
     * Declared here but read and written only by the proximity listener: true while covered, false
     * once uncovered.
     */
    private boolean check_sensor = true;

    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Each tick starts a new task, so the time check itself runs in doInBackground, off
            // the main thread.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)){
                new InitDataTask().execute();}
        }

    };

}
