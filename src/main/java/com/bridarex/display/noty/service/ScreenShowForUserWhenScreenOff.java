/*
 * Draws a full-screen overlay window from a started service, showing a background image, an analog
 * and digital clock, the date, the battery level, the next alarm and a grid of notifications, all
 * styled from the "GLANCE_PLUS" preferences. onCreate registers a one-shot battery receiver and a
 * call-state listener, then findViewbyID inflates the overlay, attaches it through WindowManager
 * and wires its touch handlers. Notification data arrives as broadcasts on the
 * "com.noti.NOTIFICATION_LISTENER_SERVICE" action: the service asks for the list, receives it in
 * NotificationReceiver and sends "clearnoti" commands when a notification is opened or trashed.
 * The isAdd flag records whether the overlay is attached; the open handler, the call listener and
 * onDestroy all read or change it so the view is never added or removed twice.
 */
package com.bridarex.display.noty.service;

import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;

import com.bridarex.display.noty.R;
import com.bridarex.display.noty.adapters.ListNotifiAdapter;
import com.bridarex.display.noty.models.ImageBackgroundModel;
import com.bridarex.display.noty.models.ImageModel;
import com.bridarex.display.noty.models.ModelNotifi;
import com.bridarex.display.noty.ultils.DataUltils;
import com.bridarex.display.noty.views.TextViewFontIOS;
import com.bridarex.display.noty.views.customAnalogClock.CustomAnalogClock;
import com.bumptech.glide.Glide;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScreenShowForUserWhenScreenOff extends Service {

    /**
     * Holds the service itself; the handlers inflate views and resolve resources and preferences
     * through it.
     */
    private Context mContext;
    private WindowManager.LayoutParams mParams; // set the app like a window
    private WindowManager mWindowManager; // add view
    /**
     * Stays null until NotificationReceiver gets a broadcast carrying the "seri" extra, and is
     * then replaced by each such delivery.
     */
    private ArrayList<ModelNotifi> modelList;
    /**
     * The single overlay root; the handlers detach and re-attach this same instance rather than
     * inflating a new one.
     */
    private View mLockscreenView = null;
    private LayoutInflater mInflater = null;
    private TextViewFontIOS tv_date,tv_percen_battery;
    private Date today;
    private SimpleDateFormat formatter;
    private ImageView imgbackground;
    private CustomAnalogClock img_clock;
    private TextClock tcl_time;
    private List<ImageBackgroundModel> listImage;
    private List<ImageModel> listClock;
    private SharedPreferences sharedPreferences;
    private LinearLayout lnl_noti, lnl_infordatetime,lnl_date_time,lnl_infor_battery;
    private ImageView img_icon_noti,img_infor_clock,img_battery;
    private TextViewFontIOS text_time, tv_nameNoti, tv_content_noti,tv_trash,tv_detail_clock;
    private FrameLayout viewParent;
    private ListNotifiAdapter listNotifiAdapter;
    /**
     * Set to true while a call rings or is active and false once the line is idle.
     */
    private boolean isCalling;
    /**
     * True only while mLockscreenView is attached to mWindowManager; every addView or removeView
     * in this class is paired with an update here.
     */
    private boolean isAdd;
    private MyPhoneStateCallingListener callingListener;
    private GridView grv_noti;
    private NotificationReceiver nReceiver;
    private RelativeLayout rlt_layout_top,rlt_noti_calendar;
    /**
     * position selects the top, center or bottom layout; detailClock holds the system's formatted
     * next-alarm text; statusClock holds the chosen alarm display mode.
     */
    private String position = "", detailClock= "", statusClock= "";
    private boolean isEnableBackground, isEnableClock, isEnableNoti,isEnableBattery;
    private LinearLayout lnl_inforNoti;
    /**
     * Index into modelList of the last tapped grid item; the open and trash handlers act on the
     * entry at this index.
     */
    private int positionGrClick = 0;
    /**
     * Keys of notifications removed with the trash button accumulate here; it is static, so it is
     * shared by every instance of the service.
     */
    public static ArrayList<String> listNotiDelete = new ArrayList<>();
    private DevicePolicyManager mDevicePolicyManager;

    // Constants for converting millis to appropriate time units
    private static final int SECOND_MILLIS = 1000;
    /**
     * Each unit builds on the previous one: 60 * 1000 = 60,000 ms per minute.
     */
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    /**
     * 60 * 60,000 = 3,600,000 ms per hour.
     */
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    /**
     * 24 * 3,600,000 = 86,400,000 ms per day, which still fits in an int.
     */
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering without waiting for the level to change.
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The receiver runs on the main thread after onCreate returns, so by then findViewbyID has
        // assigned tv_percen_battery and img_battery.
        registerReceiver(batteryLevelReceiver, batteryLevelFilter);
        callingListener = new MyPhoneStateCallingListener();
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Registers for call-state changes so a ringing call can take the overlay down and an idle
        // line can bring it back.
        tm.listen(callingListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Builds and attaches the overlay; it must run before any listener callback touches the
        // views it looks up.
        findViewbyID();
        //start service sensor
        startService(new Intent(this,SensorService.class));
    }


    /**
     * Loads the preferences, builds the window parameters, inflates and attaches the overlay, then
     * looks up its views, applies the stored styling and attaches the click and touch handlers.
     * The view must be attached before the handlers can show it, and the notification receiver is
     * registered last, after the grid it fills exists.
     */
    private void findViewbyID() {


        sharedPreferences = mContext.getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
        mDevicePolicyManager = (DevicePolicyManager) getBaseContext().getSystemService(Context.DEVICE_POLICY_SERVICE);

        // get data from shareprefer
        position = sharedPreferences.getString("POSITION_BACKGROUND", "top");
        // Clock, background and battery default to shown; notifications default to hidden unless
        // ENABLE_NOTI was stored as true.
        isEnableClock = sharedPreferences.getBoolean("ENABLE_CLOCK", true);
        isEnableBackground = sharedPreferences.getBoolean("ENABLE_BACKGROUND", true);
        isEnableNoti = sharedPreferences.getBoolean("ENABLE_NOTI", false);
        isEnableBattery = sharedPreferences.getBoolean("ENABLE_BATTERY", true);

        // init listImage
        listImage = new ArrayList<>();
        listClock = new ArrayList<>();
        // Both lists are replaced by DataUltils, so the empty lists created just above are
        // discarded; stored indexes into them must be within their sizes.
        listImage = DataUltils.listThumImageBackground(mContext);
        listClock = DataUltils.listClockModel(mContext);

        //add view background to service
        mParams = new WindowManager.LayoutParams();
        mParams.gravity = Gravity.CENTER;
        // MATCH_PARENT on both axes plus the layout flags below let the overlay cover the whole
        // display, including the areas behind the system bars.
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        mParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Asks for the lowest screen brightness while this window is in front.
        mParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF;
        // A transparent pixel format lets areas the layout leaves undrawn show what lies beneath.
        mParams.format = PixelFormat.TRANSPARENT;
        // A system-level window type is needed so the view can sit above other apps and the lock
        // screen from a service with no activity.
        mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS only exists from Lollipop on; older releases fall back
        // to a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            mParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        } else {

            mParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        mWindowManager = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);

        mInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // The stored position is compared case-insensitively with the top and Center string
        // resources; any value matching neither inflates the bottom layout.
        if (position.equalsIgnoreCase(mContext.getString(R.string.top))) {
            mLockscreenView = mInflater.inflate(R.layout.layout_background_top, null);
        } else if (position.equalsIgnoreCase(mContext.getString(R.string.Center))) {
            mLockscreenView = mInflater.inflate(R.layout.layout_background_center, null);
        } else {
            mLockscreenView = mInflater.inflate(R.layout.layout_background_bottom, null);
        }
        //hidden navigation bar
        hideNavigationBar();

        // add view to window
        mWindowManager.addView(mLockscreenView, mParams);
        isAdd = true;

        //find id view
        imgbackground = mLockscreenView.findViewById(R.id.img_background);
        tcl_time = mLockscreenView.findViewById(R.id.tcl_time);
        tv_date = mLockscreenView.findViewById(R.id.tv_date);
        img_clock = mLockscreenView.findViewById(R.id.img_clock1);
        // The stored clock index defaults to 2, so listClock must hold at least three entries or
        // this get throws.
        img_clock.setImgClock(listClock.get(sharedPreferences.getInt("POSITION_CLOCK_SELECTED", 2)).getImgClock());
        tv_percen_battery = mLockscreenView.findViewById(R.id.tv_percen_battery);
        lnl_infor_battery = mLockscreenView.findViewById(R.id.lnl_infor_battery);
        img_battery = mLockscreenView.findViewById(R.id.img_battery);
        lnl_noti = mLockscreenView.findViewById(R.id.lnl_noti);
        lnl_infordatetime = mLockscreenView.findViewById(R.id.lnl_infordatetime);
        img_icon_noti = mLockscreenView.findViewById(R.id.img_icon_noti);
        text_time = mLockscreenView.findViewById(R.id.text_time);
        tv_nameNoti = mLockscreenView.findViewById(R.id.tv_nameNoti);
        tv_content_noti = mLockscreenView.findViewById(R.id.tv_content_noti);
        viewParent = mLockscreenView.findViewById(R.id.container);
        lnl_date_time = mLockscreenView.findViewById(R.id.lnl_date_time);
        tv_trash = mLockscreenView.findViewById(R.id.tv_trash);
        lnl_inforNoti = mLockscreenView.findViewById(R.id.lnl_inforNoti);
        rlt_noti_calendar = mLockscreenView.findViewById(R.id.rlt_noti_calendar);

        // Opening a notification from the detail panel fires its pending intent, asks the listener
        // service to clear it and then detaches the overlay.
        lnl_inforNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    modelList.get(positionGrClick).getPendingIntent().send();
                    String idKey = "";
                    // Before Lollipop a notification is identified by its numeric id turned into a
                    // string, and from Lollipop on by its key; the same string goes into both the
                    // tag and the removal extras.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        idKey = modelList.get(positionGrClick).getIdNoty() + "";
                    } else {
                        idKey = modelList.get(positionGrClick).getKeyNoty();

                    }
                    Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
                    // setPackage limits the broadcast to receivers in this app.
                    i.setPackage(getPackageName());
                    i.putExtra("command", "clearnoti");
                    i.putExtra("packagerNoti", modelList.get(positionGrClick).getPakage() + "");
                    i.putExtra("tagNoti", idKey + "");
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        i.putExtra("idNotyRemove", idKey);
                    } else {
                        i.putExtra("idNotyRemove", idKey);
                    }
                    sendBroadcast(i);
                    // Takes the overlay down so the activity started by the pending intent is
                    // visible. isAdd then tells onDestroy and the call listener that the view is
                    // already gone.
                    mWindowManager.removeView(mLockscreenView);
                    isAdd = false;
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

            }
        });

        tv_detail_clock = mLockscreenView.findViewById(R.id.tv_detail_clock);
        img_infor_clock = mLockscreenView.findViewById(R.id.img_infor_clock);
        // The alarm mode defaults to the Disable string; a stored value matching none of the three
        // modes leaves both alarm views as the layout declares them.
        statusClock =  sharedPreferences.getString("SHOW_ALARM_SELECTED", ""+getResources().getString(R.string.Disable));
        if(statusClock.equalsIgnoreCase(mContext.getResources().getString(R.string.Disable))){
            img_infor_clock.setVisibility(View.GONE);
            tv_detail_clock.setVisibility(View.GONE);
        }else if(statusClock.equalsIgnoreCase(mContext.getResources().getString(R.string.Compact))){
            // The next alarm comes from the system setting as preformatted text; it may be null or
            // empty when no alarm is set, so the icon is hidden in that case.
            detailClock= Settings.System.getString(getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
            tv_detail_clock.setVisibility(View.GONE);
            if(detailClock == null || detailClock.equalsIgnoreCase("")){
                img_infor_clock.setVisibility(View.GONE);
            }else{
                img_infor_clock.setVisibility(View.VISIBLE);
            }
        }else if(statusClock.equalsIgnoreCase(mContext.getResources().getString(R.string.detail))){
            // Detail mode shows the alarm text as well as the icon, sized by FONT_CLOCK, which
            // defaults to 13 sp.
            detailClock= Settings.System.getString(getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
            if(detailClock == null || detailClock.equalsIgnoreCase("")){
                img_infor_clock.setVisibility(View.GONE);
                tv_detail_clock.setVisibility(View.GONE);
            }else{
                img_infor_clock.setVisibility(View.VISIBLE);
                tv_detail_clock.setVisibility(View.VISIBLE);
                tv_detail_clock.setText(""+detailClock);
                tv_detail_clock.setTextSize(TypedValue.COMPLEX_UNIT_SP, sharedPreferences.getInt("FONT_CLOCK", 13));
            }
        }

        rlt_layout_top = mLockscreenView.findViewById(R.id.rlt_layout_top);
        grv_noti = mLockscreenView.findViewById(R.id.grv_noti);

        // check display background
        if (isEnableBackground) {
            imgbackground.setVisibility(View.VISIBLE);
            // The background resource is decoded once only to measure its height; the stored index
            // defaults to 12 and must be within listImage.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), listImage.get(sharedPreferences.getInt("POSITION_IMAGE_BACKGROUND", 12)).getBg_image());
            // An image up to 2500 px tall goes into a fixed 900 x 900 px box placed at the top,
            // center or bottom to match the layout; for example, a 1920 px tall image gets the
            // box, while a 3000 px tall one is stretched with FIT_XY over the layout's own bounds.
            if (bitmap.getHeight() <= 2500) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(900,900);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                if (position.equalsIgnoreCase(mContext.getString(R.string.top))) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                } else if (position.equalsIgnoreCase(mContext.getString(R.string.Center))) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                }
                imgbackground.setLayoutParams(params);
                Glide.with(mContext).load(listImage.get(sharedPreferences.getInt("POSITION_IMAGE_BACKGROUND", 12)).getBg_image()).placeholder(R.drawable.bg_lg_cyan_static).into(imgbackground);
            } else {
                Glide.with(mContext).load(listImage.get(sharedPreferences.getInt("POSITION_IMAGE_BACKGROUND", 12)).getBg_image()).into(imgbackground);
                imgbackground.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        } else {
            imgbackground.setVisibility(View.GONE);
        }


        today = new Date();
        // The date pattern comes from FORMAT_CALENDAR and defaults to the EEE_MM_d string
        // resource; tv_date is set only here, so it keeps the date from when the overlay was built
        // while the TextClock keeps ticking.
        formatter = new SimpleDateFormat(""+sharedPreferences.getString("FORMAT_CALENDAR", getResources().getString(R.string.EEE_MM_d)), DateFormatSymbols.getInstance());
        tv_date.setText("" + formatter.format(today));
        // set format time 12 or 24
        if(sharedPreferences.getString("TIME_FORMAT","HH:mm").equalsIgnoreCase("HH:mm")) {
            tcl_time.setFormat12Hour("HH:mm");
        }else if(sharedPreferences.getString("TIME_FORMAT","HH:mm").equalsIgnoreCase("HH:mm a")) {
            tcl_time.setFormat12Hour("HH:mm a");
        }else if(sharedPreferences.getString("TIME_FORMAT","HH:mm").equalsIgnoreCase("24 HH:mm")) {
            tcl_time.setFormat24Hour("HH:mm");
        }

        // Only "BOLD" and "ITALIC" change the typeface; anything else, including the empty
        // default, keeps the layout's typeface.
        if (sharedPreferences.getString("TYPE_CALENDAR", "").equalsIgnoreCase("BOLD")) {
            tcl_time.setTypeface(null, Typeface.BOLD);
            tv_date.setTypeface(null, Typeface.BOLD);
        } else if(sharedPreferences.getString("TYPE_CALENDAR", "").equalsIgnoreCase("ITALIC")) {
            tcl_time.setTypeface(null, Typeface.ITALIC);
            tv_date.setTypeface(null, Typeface.ITALIC);
        }

        // The time and the date share the FONT_CALENDAR size, 35 sp by default.
        tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, sharedPreferences.getInt("FONT_CALENDAR", 35));
        tcl_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, sharedPreferences.getInt("FONT_CALENDAR", 35));
        if (isEnableClock) {
            img_clock.setVisibility(View.VISIBLE);
        } else {
            img_clock.setVisibility(View.GONE);
        }
        // check display notifation
        if (isEnableNoti) {
            grv_noti.setVisibility(View.VISIBLE);
            // The three notification text views share FONT_NOTIFICATION, 13 sp by default.
            text_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, sharedPreferences.getInt("FONT_NOTIFICATION", 13));
            // set font size for notifation
            tv_content_noti.setTextSize(TypedValue.COMPLEX_UNIT_SP, sharedPreferences.getInt("FONT_NOTIFICATION", 13));
            tv_nameNoti.setTextSize(TypedValue.COMPLEX_UNIT_SP, sharedPreferences.getInt("FONT_NOTIFICATION", 13));
            // set type font notifation
            if (sharedPreferences.getString("TYPE_NOTIFICATION", "").equalsIgnoreCase("BOLD")) {
                text_time.setTypeface(null, Typeface.BOLD);
                tv_content_noti.setTypeface(null, Typeface.BOLD);
                tv_nameNoti.setTypeface(null, Typeface.BOLD);
            } else if(sharedPreferences.getString("TYPE_NOTIFICATION", "").equalsIgnoreCase("ITALIC")) {
                text_time.setTypeface(null, Typeface.ITALIC);
                tv_content_noti.setTypeface(null, Typeface.ITALIC);
                tv_nameNoti.setTypeface(null, Typeface.ITALIC);
            }

            //event onclick to grid view noti
            grv_noti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    try {
                        // Tapping an item swaps the date and time panel for the notification panel
                        // and records the tapped index for the open and trash handlers.
                        final ModelNotifi model = modelList.get(position);
                        lnl_infordatetime.setVisibility(View.GONE);
                        lnl_noti.setVisibility(View.VISIBLE);
                        positionGrClick = position;
                        // A notification without icon bytes keeps the icon shown before.
                        Bitmap bmp = model.getImaBitmap() == null ? null : BitmapFactory.decodeByteArray(model.getImaBitmap(), 0, model.getImaBitmap().length);
                        if (bmp != null) img_icon_noti.setImageBitmap(bmp);
                        // getTimeAgo returns null for a time in the future or at or below zero.
                        String time = getTimeAgo(model.getTime());
                        text_time.setText(time);
                        // A notification with no name text is shown through its RemoteViews when
                        // it has one; with neither, only the icon and time change and the earlier
                        // text stays on screen.
                        if (model.getName() == null) {
                            if (modelList.get(position).getRemoteView() != null) {
                                tv_content_noti.setVisibility(View.GONE);
                                tv_nameNoti.setVisibility(View.GONE);
                                viewParent.startAnimation(AnimationUtils.loadAnimation(ScreenShowForUserWhenScreenOff.this, android.R.anim.fade_in));
                                viewParent.setVisibility(View.VISIBLE);
                                // apply inflates the remote view against viewParent for layout
                                // parameters before the old children are cleared and the new view
                                // is added.
                                View viewRemote = modelList.get(position).getRemoteView().apply(mContext, viewParent);
                                viewParent.removeAllViews();
                                viewParent.addView(viewRemote);
                                // Tapping the remote content fires the notification's pending
                                // intent but, unlike the panel handler, leaves the overlay
                                // attached.
                                viewParent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            model.getPendingIntent().send();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } else {
                            tv_content_noti.setVisibility(View.VISIBLE);
                            tv_nameNoti.setVisibility(View.VISIBLE);
                            viewParent.setVisibility(View.GONE);
                            tv_content_noti.setText(model.getName());
                            tv_nameNoti.setText(model.getTitle());
                        }

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            grv_noti.setVisibility(View.GONE);
        }


        // Lets the analog clock refresh itself while the overlay is shown.
        img_clock.setAutoUpdate(true);

        if(isEnableBattery){
            // The battery text uses FONT_SIZE_BATTERY, 16 sp by default, and the same BOLD or
            // ITALIC rule as the other texts.
            tv_percen_battery.setTextSize(TypedValue.COMPLEX_UNIT_SP, sharedPreferences.getInt("FONT_SIZE_BATTERY", 16));
            if(sharedPreferences.getString("TYPE_BATTERY","").equalsIgnoreCase("BOLD")){
                tv_percen_battery.setTypeface(null,Typeface.BOLD);
            }else if(sharedPreferences.getString("TYPE_BATTERY","").equalsIgnoreCase("ITALIC")){
                tv_percen_battery.setTypeface(null,Typeface.ITALIC);
            }

            lnl_infor_battery.setVisibility(View.VISIBLE);
        }else{
            lnl_infor_battery.setVisibility(View.GONE);
        }

        //touch background to show time and date
        imgbackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (lnl_noti.getVisibility() == View.VISIBLE) {
                    lnl_infordatetime.setVisibility(View.VISIBLE);
                    lnl_noti.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // Same behaviour as the background handler, so touching the calendar area also closes the
        // notification panel.
        rlt_noti_calendar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (lnl_noti.getVisibility() == View.VISIBLE) {
                    lnl_infordatetime.setVisibility(View.VISIBLE);
                    lnl_noti.setVisibility(View.GONE);
                }
                return true;
            }
        });
        //event Delete notifation
        tv_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idKey = "";
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    idKey = modelList.get(positionGrClick).getIdNoty() + "";
                } else {
                    idKey = modelList.get(positionGrClick).getKeyNoty();

                }
                Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
                i.setPackage(getPackageName());
                i.putExtra("command", "clearnoti");
                i.putExtra("packagerNoti", modelList.get(positionGrClick).getPakage() + "");
                i.putExtra("tagNoti", idKey + "");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    i.putExtra("idNotyRemove", idKey);
                } else {
                    i.putExtra("idNotyRemove", idKey);
                }
                sendBroadcast(i);
                // The removed key is recorded before the entry leaves modelList, while
                // positionGrClick still points at it.
                listNotiDelete.add(idKey);
                modelList.remove(positionGrClick);
                // listNotifiAdapter wraps the same modelList object, so notifying it redraws the
                // grid without the removed item.
                listNotifiAdapter.notifyDataSetChanged();
                // With the last notification gone the grid is hidden rather than left empty.
                if (modelList.size() == 0) grv_noti.setVisibility(View.GONE);
                lnl_infordatetime.setVisibility(View.VISIBLE);
                lnl_noti.setVisibility(View.GONE);
            }
        });
        // check enable notify service to app
        if(sharedPreferences.getBoolean("ENABLE_NOTI", false)) {
            // The receiver is registered only when the system's list of enabled notification
            // listeners contains this package name, so without notification access the grid never
            // receives data.
            String notificationListenerString = Settings.Secure.getString(getContentResolver(),
                    "enabled_notification_listeners");
            if (notificationListenerString != null && notificationListenerString.contains(getPackageName())) {
                nReceiver = new NotificationReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From Android 13 on, the not-exported flag lets only this app's own
                    // broadcasts reach the receiver.
                    registerReceiver(nReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(nReceiver, filter);
                }
                // The "list" command asks the listener side to send the current notifications
                // back, which arrive in NotificationReceiver.
                Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
                i.setPackage(getPackageName());
                i.putExtra("command", "list");
                sendBroadcast(i);
            }
        }
    }

    // get information of notifi data received
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each delivery replaces the list and builds a new adapter. A broadcast without the
            // "seri" extra, such as this service's own list or clear command, keeps the previous list.
            if (intent.hasExtra("seri")) modelList = intent.getParcelableArrayListExtra("seri");
            if (modelList != null) {
                // The adapter built here is the one the trash handler later notifies, so both act
                // on the same list.
                listNotifiAdapter = new ListNotifiAdapter(modelList, ScreenShowForUserWhenScreenOff.this);
                grv_noti.setAdapter(listNotifiAdapter);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service only runs as a started service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the platform's default restart behaviour for a started service.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Hides the status and navigation bars on the overlay view; the immersive flag keeps them
     * hidden until the user swipes from an edge, and any exception while setting the flags is only
     * printed.
     */
    public void hideNavigationBar() {
        try {
            mLockscreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // When a notification was opened or a call is ringing, the overlay was already removed.
        // Removing it again here would throw because the view is no longer attached, so this path
        // is skipped.
        if (isAdd) {
            mWindowManager.removeView(mLockscreenView);
            isAdd = false;
        }
        ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(callingListener, PhoneStateListener.LISTEN_NONE);
        // nReceiver exists only when notification access was found enabled in findViewbyID, so it
        // is unregistered only then.
        if (nReceiver != null) unregisterReceiver(nReceiver);
        super.onDestroy();
    }

    /**
     * Turns an epoch-millisecond timestamp into a rough relative label using integer division,
     * which rounds down. For example, 130,000 ms ago passes the one- and two-minute checks and
     * gives 130,000 / 60,000 = 2, "2 minutes ago"; 11,400,000 ms ago is past 90 minutes and gives
     * 11,400,000 / 3,600,000 = 3, "3 hours ago". Anything from 50 to 89 minutes is "an hour ago",
     * and 24 to 47 hours is "yesterday".
     */
    public static String getTimeAgo(long time) {
        long now = System.currentTimeMillis();
        final long diff = now - time;
        // A time after now or at or below zero yields null instead of a label.
        if (time > now || time <= 0) {
            return null;
        }
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            return diff / DAY_MILLIS + " days ago";
        }
    }

    /**
     * Takes the overlay down while a call rings and puts it back when the line goes idle, using
     * count to remember that this listener removed it.
     */
    public class MyPhoneStateCallingListener extends PhoneStateListener {
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isCalling = false;
                    // Only a removal made by the ringing branch is undone; an overlay taken down
                    // by opening a notification stays detached.
                    if (count == 1) {
                        mWindowManager.addView(mLockscreenView, mParams);
                        count = 0;
                        isAdd = true;
                    }
                    break;
                // An answered call only updates isCalling; the overlay was already taken down when
                // the call rang.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isCalling = true;
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    // Removal happens only if the overlay is attached, so a second ringing event
                    // cannot remove it twice.
                    if (isAdd) {
                        count = 1;
                        isCalling = true;
                        mWindowManager.removeView(mLockscreenView);
                        isAdd = false;
                    }
                    break;
            }
        }
    }

    /**
     * Set to 1 only when a ringing call removed the overlay and back to 0 once it is re-added.
     */
    int count = 0;


    /**
     * Sets the battery percentage and icon once, then unregisters itself on its first delivery, so
     * later changes in charge are not shown.
     */
    BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            context.unregisterReceiver(this);
            int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int level = -1;
            if (currentLevel >= 0 && scale > 0) {
                // The level is scaled to a percentage, for example 45 of a scale of 100 gives 45,
                // which falls in the 40 to 49 band; missing extras leave it at -1, which shows
                // "-1%" and leaves the icon as it was.
                level = (currentLevel * 100) / scale;
            }
            tv_percen_battery.setText(level + "%");
            // Each band of ten percent, with 0 to 4 and 5 to 9 split, picks its own drawable, and
            // exactly 100 picks the full icon.
            if(level >=0 && level <5) {
                img_battery.setImageDrawable(getResources().getDrawable(R.drawable.pin_5percent));
            }else if(level >=5 && level <10) {
                img_battery.setImageDrawable(getResources().getDrawable(R.drawable.pin_10percent));
            }else if(level >=10 && level <20) {
                img_battery.setImageDrawable(getResources().getDrawable(R.drawable.pin_20percent));
            }else if(level >=20 && level <30) {
                img_battery.setImageDrawable(getResources().getDrawable(R.drawable.pin_30percent));
            }else if(level >=30 && level <40) {
                img_battery.setImageDrawable(getResources().getDrawable(R.drawable.pin_40percent));
            }else if(level >=40 && level <50) {
                img_battery.setImageDrawable(getResources().getDrawable(R.drawable.pin_50percent));
            }else if(level >=50 && level < 60) {
                img_battery.setImageDrawable(getResources().getDrawable(R.drawable.pin_60percent));
            }else if(level >=60 && level < 70) {
                img_battery.setImageDrawable(getResources().getDrawable(R.drawable.pin_70percent));
            }else if(level >=70 && level < 80) {
                img_battery.setImageDrawable(getResources().getDrawable(R.drawable.pin_80percent));
            }else if(level >=80 && level < 90) {
                img_battery.setImageDrawable(getResources().getDrawable(R.drawable.pin_80percent));
            }else if(level >=90 && level < 100) {
                img_battery.setImageDrawable(getResources().getDrawable(R.drawable.pin_90percent));
            }else if(level ==100) {
                img_battery.setImageDrawable(getResources().getDrawable(R.drawable.battery_fill));
            }

        }
    };
}
