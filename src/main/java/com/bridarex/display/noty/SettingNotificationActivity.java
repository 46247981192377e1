/*
 * Shows and edits the notification settings in the shared "GLANCE_PLUS" preferences: an enable
 * flag, a font size and a text style. findView attaches listeners that commit each change at once,
 * and onResume restores the switch, the seek bar and the style checkboxes from the stored values.
 * Bold and italic are two image views used as checkboxes and are kept mutually exclusive through
 * the isBold and isItalic flags. The chosen style is stored as a single TYPE_NOTIFICATION string:
 * "", "BOLD" or "ITALIC".
 */
package com.bridarex.display.noty;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bridarex.display.noty.libs.switchbutton.SwitchButton;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SettingNotificationActivity extends Activity {
    private SwitchButton sw_OnOffNotification;
    private ImageView cbxItalicNotification, cbxBoldNotification, img_back;
    private DiscreteSeekBar skb_setRadiusFontNotification;
    private SharedPreferences sharedPreferences;
    /**
     * At most one of isBold and isItalic is true after any click. Together they mirror the
     * checkbox icons and the stored TYPE_NOTIFICATION value.
     */
    private boolean isItalic, isBold;
    private boolean isEnableNoti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_notification_layout);
        findView();
    }

    private void findView() {
        sw_OnOffNotification = findViewById(R.id.sw_OnOffNotification);
        sharedPreferences = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
        cbxItalicNotification = findViewById(R.id.cbxItalicNotification);
        cbxBoldNotification = findViewById(R.id.cbxBoldNotification);
        img_back = findViewById(R.id.img_back);
        skb_setRadiusFontNotification = findViewById(R.id.skb_setRadiusFontNotification);

        sw_OnOffNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // For example, when the stored flag is false and the user turns the switch on, the
                // settings screen opens and true is committed. When the switch is turned on while
                // the flag is already true, nothing happens.
                if (isChecked && !sharedPreferences.getBoolean("ENABLE_NOTI", false)) {
                    // Opens the system notification-access screen, unless onResume is only showing
                    // the stored state, which stores nothing. The flag is stored immediately, without
                    // waiting for the user to come back. Only turning the switch off clears it.
                    Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivity(i);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ENABLE_NOTI", true);
                    editor.commit();
                } else if (!isChecked) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ENABLE_NOTI", false);
                    editor.commit();
                }
            }
        });
        skb_setRadiusFontNotification.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Every progress value is committed immediately under FONT_NOTIFICATION.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FONT_NOTIFICATION", value);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        cbxBoldNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Italic is cleared first, in its icon and flag only, because the bold branch
                // below overwrites the stored style anyway. For example, with italic on, one tap
                // on bold unticks italic, ticks bold and stores "BOLD".
                if (isItalic) {

                    cbxItalicNotification.setImageDrawable(getResources().getDrawable(R.drawable.icon_uncheckbox));
                    isItalic = false;
                }

                // A second tap on an already checked bold box turns it off and stores the empty
                // style.
                if (isBold) {
                    cbxBoldNotification.setImageDrawable(getResources().getDrawable(R.drawable.icon_uncheckbox));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("TYPE_NOTIFICATION", "");
                    editor.commit();
                    isBold = false;
                } else {
                    cbxBoldNotification.setImageDrawable(getResources().getDrawable(R.drawable.icon_checkbox));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("TYPE_NOTIFICATION", "BOLD");
                    editor.commit();
                    isBold = true;
                }

            }
        });
        cbxItalicNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the bold handler with the roles swapped: bold is cleared, then italic is
                // toggled and stored as "ITALIC" or "".
                if (isBold) {
                    cbxBoldNotification.setImageDrawable(getResources().getDrawable(R.drawable.icon_uncheckbox));
                    isBold = false;
                }
                if (isItalic) {
                    cbxItalicNotification.setImageDrawable(getResources().getDrawable(R.drawable.icon_uncheckbox));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("TYPE_NOTIFICATION", "");
                    editor.commit();
                    isItalic = false;
                } else {
                    cbxItalicNotification.setImageDrawable(getResources().getDrawable(R.drawable.icon_checkbox));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("TYPE_NOTIFICATION", "ITALIC");
                    editor.commit();
                    isItalic = true;
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {

        // With no stored value, notifications count as disabled.
        isEnableNoti = sharedPreferences.getBoolean("ENABLE_NOTI", false);

        if (isEnableNoti) {

            sw_OnOffNotification.setChecked(true);
        } else {

            sw_OnOffNotification.setChecked(false);
        }
        // With nothing stored, the font size is 13, the same default the clock font uses.
        skb_setRadiusFontNotification.setProgress(sharedPreferences.getInt("FONT_NOTIFICATION", 13));

        // The stored style is compared ignoring case. Only "BOLD" or "ITALIC" sets a flag and
        // ticks an icon here; any other value leaves both as they were.
        if (sharedPreferences.getString("TYPE_NOTIFICATION", "").equalsIgnoreCase("BOLD")) {
            isBold = true;
            cbxBoldNotification.setImageDrawable(getResources().getDrawable(R.drawable.icon_checkbox));

        }
        else if(sharedPreferences.getString("TYPE_NOTIFICATION", "").equalsIgnoreCase("ITALIC")) {

            cbxItalicNotification.setImageDrawable(getResources().getDrawable(R.drawable.icon_checkbox));
            isItalic = true;
        }

        super.onResume();
    }

}
