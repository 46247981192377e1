/*
 * Shows and edits the clock settings kept in the "GLANCE_PLUS" preferences: an enable switch, a
 * clock font size, the selected clock's name and an alarm display mode. findView looks up the
 * views and attaches listeners, and most of them commit a change to preferences as soon as it
 * happens. onResume then reloads every stored value into the views each time the screen comes
 * back, so values changed while this screen was hidden are shown. The alarm mode is the exception:
 * it is picked in a dialog built by showDialogAlarm and is saved only from that dialog. The fields
 * nameClock, isOnClock and nameShowAlarm cache the values last read or chosen.
 */
package com.bridarex.display.noty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridarex.display.noty.libs.switchbutton.SwitchButton;
import com.bridarex.display.noty.views.CustomRadioIOS;
import com.bridarex.display.noty.views.TextViewHelveticaRegular;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SettingClockActivity extends Activity implements View.OnClickListener {
    private RelativeLayout lnl_setClock;
    private LinearLayout lnl_setShowAlarm;
    private SwitchButton sw_enableClock;
    private DiscreteSeekBar skb_setRadiusfontSize;
    private ImageView imgBack;
    private TextViewHelveticaRegular tv_nameClock, tv_showAlarm;
    private SharedPreferences sharedPreferences;
    private String nameClock;
    private boolean isOnClock;
    private String nameShowAlarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_clock_layout);
        findView();
    }

    private void findView() {
        lnl_setClock = findViewById(R.id.lnl_setClock);
        sw_enableClock = findViewById(R.id.sw_enableClock);
        lnl_setShowAlarm = findViewById(R.id.lnl_setShowAlarm);
        skb_setRadiusfontSize = findViewById(R.id.skb_setRadiusfontSize);
        imgBack = findViewById(R.id.img_back);
        tv_nameClock = findViewById(R.id.tv_nameClock);
        tv_showAlarm = findViewById(R.id.tv_showAlarm);

        lnl_setClock.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        lnl_setShowAlarm.setOnClickListener(this);

        // This is the same preference file the notification settings screen uses, so key names
        // must stay distinct across both screens.
        sharedPreferences = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
        // The stored size is applied before the progress listener is attached, so this first
        // setProgress cannot reach that listener. With nothing stored, the size is 13.
        skb_setRadiusfontSize.setProgress(sharedPreferences.getInt("FONT_CLOCK", 13));
        skb_setRadiusfontSize.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Each reported value is committed synchronously, with no wait for the drag to
                // end. The two tracking callbacks below are left empty.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FONT_CLOCK", value);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        sw_enableClock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state goes straight to ENABLE_CLOCK. Nothing else on this screen
                // depends on it.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("ENABLE_CLOCK", isChecked);
                editor.commit();
            }
        });

    }

    @Override
    protected void onResume() {

        // With no stored value the clock counts as enabled, because the default is true.
        isOnClock = sharedPreferences.getBoolean("ENABLE_CLOCK", true);

        if (!isOnClock) {

            sw_enableClock.setChecked(false);

        } else {

            sw_enableClock.setChecked(true);

        }
        // Both defaults are localized resource strings. nameShowAlarm must match one of the
        // R.string.detail, Disable or Compact texts for showDialogAlarm to preselect a radio.
        nameClock = sharedPreferences.getString("NAME_CLOCK_SELECTED", "" + getResources().getString(R.string.analog_Roman));

        nameShowAlarm = sharedPreferences.getString("SHOW_ALARM_SELECTED", "" + getResources().getString(R.string.Disable));


        tv_nameClock.setText("" + nameClock);

        tv_showAlarm.setText("" + nameShowAlarm);

        // The font size is read again here as well as in findView, so the bar matches the stored
        // value after every return to this screen.
        skb_setRadiusfontSize.setProgress(sharedPreferences.getInt("FONT_CLOCK", 13));
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Only the three views given this listener in findView reach here.
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.lnl_setShowAlarm:
                showDialogAlarm();
                break;
            case R.id.lnl_setClock:
                startActivity(new Intent(this, SetImageClockActivity.class));
                // The exit animation of 0 means this screen plays no animation while the clock
                // picker slides in.
                overridePendingTransition(R.anim.slide_in_from_right, 0);
                break;
        }

    }

    /**
     * Builds the alarm-mode dialog. nameShowAlarm follows the checked radio, and it is written to
     * SHOW_ALARM_SELECTED only when Done is tapped; Cancel restores the stored value.
     */
    private void showDialogAlarm() {
        final Dialog localDialog = new Dialog(this);
        localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localDialog.setContentView(R.layout.dialog_show_alarm);
        // A transparent window leaves only the dialog layout's own background visible.
        localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        localDialog.show();
        final TextView tv_cancel = localDialog.findViewById(R.id.tv_cancel);
        final TextView tv_done = localDialog.findViewById(R.id.tv_done);
        CustomRadioIOS rdo_disable = localDialog.findViewById(R.id.rdo_disable);
        CustomRadioIOS rdo_compact = localDialog.findViewById(R.id.rdo_compact);
        CustomRadioIOS rdo_detail = localDialog.findViewById(R.id.rdo_detail);

        // The radio matching the current name is checked, ignoring case. This happens before the
        // radio listeners are attached below, so it does not change nameShowAlarm. If the name
        // matches none of the three strings, no radio starts checked.
        if (nameShowAlarm.equalsIgnoreCase("" + getResources().getString(R.string.detail))) {

            rdo_detail.setChecked(true);
        } else if (nameShowAlarm.equalsIgnoreCase("" + getResources().getString(R.string.Disable))) {
            rdo_disable.setChecked(true);

        } else if (nameShowAlarm.equalsIgnoreCase("" + getResources().getString(R.string.Compact))) {

            rdo_compact.setChecked(true);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the unsaved choice that a tapped radio put in the field and the label.
                nameShowAlarm = sharedPreferences.getString("SHOW_ALARM_SELECTED", "" + getResources().getString(R.string.Disable));
                tv_showAlarm.setText("" + nameShowAlarm);
                localDialog.cancel();
                localDialog.dismiss();
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The value is logged just before it is stored.
                Log.d("SettingClock", "onClicknameShowAlarm: " + nameShowAlarm);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Done stores whatever nameShowAlarm holds at this point. If no radio was tapped,
                // that is the value the dialog opened with.
                editor.putString("SHOW_ALARM_SELECTED", nameShowAlarm);
                editor.commit();
                localDialog.cancel();
                localDialog.dismiss();
            }
        });
        // Each radio listener acts only on becoming checked and ignores being unchecked. It
        // updates both the field and the label at once, so the label changes before Done or Cancel
        // is tapped.
        rdo_disable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nameShowAlarm = getResources().getString(R.string.Disable);

                    tv_showAlarm.setText("" + nameShowAlarm);

                }
            }
        });
        rdo_compact.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nameShowAlarm = getResources().getString(R.string.Compact);

                    tv_showAlarm.setText("" + nameShowAlarm);

                }
            }
        });
        rdo_detail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nameShowAlarm = getResources().getString(R.string.detail);

                    tv_showAlarm.setText("" + nameShowAlarm);
                }
            }
        });

    }
}
