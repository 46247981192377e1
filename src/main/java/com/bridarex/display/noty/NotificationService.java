/*
 * Keeps a live snapshot of the device's status-bar notifications and carries out clear commands,
 * all over one broadcast action. Each posted or removed notification makes the service broadcast a
 * "list" command to its own package. Its registered receiver picks that up and starts a background
 * task, which reads every active notification into ModelNotifi objects and broadcasts them under
 * the "seri" extra. The same receiver handles the "clearnoti" and "clearallnoti" commands. The
 * receiver is registered in onCreate and unregistered in onDestroy, and the ENABLE_NOTI preference
 * is written true at the first step and false at the second.
 */
package com.bridarex.display.noty;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;

import com.bridarex.display.noty.models.ModelNotifi;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService {

    private Context mContext;
    private NLServiceReceiver nlservicereciver;
    private Intent intent;
    /**
     * Handle to the GLANCE_PLUS store, set each time saveStatusNoti runs.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        mContext = getApplicationContext();
        nlservicereciver = new NLServiceReceiver();

        IntentFilter filter = new IntentFilter();
        // The receiver listens on the same action the service broadcasts on, so it sees both
        // commands and list results; the results carry no command and it ignores them.
        filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        // Not exported, so only this package's own commands can clear notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(nlservicereciver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(nlservicereciver, filter);
        }

        // Records in ENABLE_NOTI that the service is running; onDestroy writes false to the same
        // key.
        saveStatusNoti(true);
        super.onCreate();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Rather than building the list here, the callback posts a "list" command so the work goes
        // through the receiver and runs off the main thread in GetObjectNotiAsyn.
        Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        // setPackage restricts delivery to this app's own components.
        i.setPackage(getPackageName());
        i.putExtra("command", "list");

        sendBroadcast(i);

        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Removal triggers the same full rebuild as posting, so receivers get the whole current
        // set rather than just the single change.
        Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        i.setPackage(getPackageName());
        i.putExtra("command", "list");

        sendBroadcast(i);
        super.onNotificationRemoved(sbn);
    }

    /**
     * commit blocks until the value is written, so the flag is stored before the lifecycle method
     * goes on.
     */
    private void saveStatusNoti(boolean isTrue) {
        sharedPreferences = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ENABLE_NOTI", isTrue);
        editor.commit();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(nlservicereciver);
        saveStatusNoti(false);
        super.onDestroy();
    }

    /**
     * Dispatches on the "command" extra, compared ignoring case. Intents without it, such as the
     * list result from GetObjectNotiAsyn, do nothing, and so do unknown commands.
     */
    class NLServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String called_from = intent.getStringExtra("command");
            if (called_from != null) {
                if (intent.getStringExtra("command").equalsIgnoreCase(
                        "clearnoti")) {

                    String packNoty = intent.getStringExtra("packagerNoti");
                    String tagNoti = intent.getStringExtra("tagNoti");

                    // The removal identifier matches what GetObjectNotiAsyn stored: a numeric id
                    // before Lollipop and the notification key from Lollipop on, both sent in
                    // idNotyRemove.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // Here idNotyRemove must be a decimal integer string such as "42". Any
                        // other text, or a missing extra, makes parseInt throw
                        // NumberFormatException.
                        int idNoty = Integer.parseInt(intent
                                .getStringExtra("idNotyRemove"));
                        NotificationService.this.cancelNotification(packNoty, null, idNoty);
                    } else {
                        String strKey = intent
                                .getStringExtra("idNotyRemove");
                        NotificationService.this.cancelNotification(strKey);
                    }

                } else if (intent.getStringExtra("command").equalsIgnoreCase(
                        "list")) {
                    // A fresh task is created for each request, because an AsyncTask instance can
                    // be executed only once.
                    new GetObjectNotiAsyn().execute();
                } else if (intent.getStringExtra("command").equalsIgnoreCase(
                        "clearallnoti")) {

                    // Cancels the notifications the system allows a listener to clear; ongoing
                    // ones stay.
                    NotificationService.this.cancelAllNotifications();
                }
            }
        }
    }

    /**
     * Reads the notification list on a worker thread in doInBackground and hands it to the main
     * thread in onPostExecute, which broadcasts it.
     */
    class GetObjectNotiAsyn extends AsyncTask<Void, Void, Void> {
        // Each task builds and sends its own list, so a later task cannot change it mid-broadcast.
        private ArrayList<ModelNotifi> models;

        @Override
        protected Void doInBackground(Void... result) {

            models = new ArrayList<>();

            // Each active notification becomes one model. Fields that the later steps cannot read
            // are left unset rather than failing the whole list.
            for (StatusBarNotification sbn : NotificationService.this.getActiveNotifications()) {

                ModelNotifi model = new ModelNotifi();
                model.setPendingIntent(sbn.getNotification().contentIntent);
                model.setTime(sbn.getPostTime());
                model.setTagNoty(sbn.getTag());
                model.setPakage(sbn.getPackageName());

                // Stores the identifier form that the clearnoti branch expects on this release.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    model.setIdNoty(sbn.getId());
                } else {
                    model.setKeyNoty(sbn.getKey());
                }
                // Records whether the user may dismiss this notification.
                model.setIsDelete(sbn.isClearable());

                try {
                    // Text under the extras key android.text becomes the name; without it, the
                    // custom contentView is kept instead. Any failure reading extras is logged and
                    // skipped, so one bad notification does not drop the rest.
                    if (sbn.getNotification() != null && sbn.getNotification().extras != null) {
                        if (sbn.getNotification().extras.get("android.text") != null) {
                            model.setName(sbn.getNotification().extras
                                    .get("android.text").toString());
                        } else {
                            RemoteViews remoteView = sbn.getNotification().contentView;
                            if (remoteView != null) {
                                model.setRemoteView(remoteView);
                            }
                        }

                        if (sbn.getNotification().extras.get("android.title") != null) {
                            model.setTitle(sbn.getNotification().extras
                                    .get("android.title").toString());
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // The small icon id refers to the posting package's resources, not this app's, so
                // that package's context is needed. A package that cannot be resolved leaves the
                // context null.
                Context remotePackageContext = null;
                try {
                    remotePackageContext = getApplicationContext()
                            .createPackageContext(sbn.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }

                // Without the posting package's context there is no small icon to draw.
                Drawable icon = remotePackageContext == null ? null : remotePackageContext.getResources().getDrawable(
                        sbn.getNotification().icon);

                // A large icon takes precedence over the small one. JPEG at quality 5 of 100 keeps
                // the byte array very small, which matters because the whole list travels in one
                // intent.
                if (sbn.getNotification().largeIcon != null) {
                    Bitmap bitmapdeco = sbn.getNotification().largeIcon;

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmapdeco.compress(Bitmap.CompressFormat.JPEG, 5, stream);
                    byte[] bytes = stream.toByteArray();

                    model.setImaBitmap(bytes);
                } else {

                    try {
                        Bitmap APKicon;
                        // A BitmapDrawable already holds pixels; any other drawable is drawn onto
                        // a new ARGB canvas at its intrinsic size. A drawable with no intrinsic
                        // size reports -1, which makes createBitmap throw, and a null icon throws
                        // too. Both cases land in the catch and leave the image unset.
                        if (icon instanceof BitmapDrawable) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                            APKicon = bitmapDrawable.getBitmap();
                        } else {
                            APKicon = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                                    icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(APKicon);
                            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            icon.draw(canvas);
                        }

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument of 5 has no effect here.
                        APKicon.compress(Bitmap.CompressFormat.PNG, 5, stream);
                        byte[] bytes = stream.toByteArray();

                        model.setImaBitmap(bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Inserting at index 0 reverses iteration order: notifications read as A, B, C end
                // up as C, B, A.
                models.add(0, model);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The result reuses the command action but carries no command extra. NLServiceReceiver
            // therefore ignores it, while any other receiver in this package registered for the
            // action gets the models under "seri".
            Intent intent = new Intent(
                    "com.noti.NOTIFICATION_LISTENER_SERVICE");
            intent.setPackage(getPackageName());
            intent.putParcelableArrayListExtra("seri", models);
            sendBroadcast(intent);
        }
    }
}
