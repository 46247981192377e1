/*
 * Settings screen for the battery text, storing ENABLE_BATTERY, FONT_SIZE_BATTERY and TYPE_BATTERY
 * in the GLANCE_PLUS preferences. Bold and italic are two image checkboxes that work as one
 * exclusive choice, saved as "BOLD", "ITALIC" or an empty string. Listeners are attached in
 * findView during onCreate. They use sharedPreferences, which is assigned only at the start of
 * onResume, so they depend on running after the screen has resumed.
 */
package com.bridarex.display.noty;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bridarex.display.noty.libs.switchbutton.SwitchButton;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SettingBatteryActivity extends Activity {

    private SwitchButton sw_OnOffBattery;
    private DiscreteSeekBar skb_setRadiusBattery;
    private ImageView cbxItalicBattery, cbxBoldBattery, img_back;

    private SharedPreferences sharedPreferences;
    /**
     * Track which style checkbox is ticked, since an ImageView has no checked state of its own;
     * after any click at most one of the two is true.
     */
    private boolean isBold, isItalic, isBattery;
    private int valueFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_battery_layout);
        findView();
    }

    private void findView() {
        sw_OnOffBattery = findViewById(R.id.sw_OnOffBattery);
        skb_setRadiusBattery = findViewById(R.id.skb_setRadiusBattery);
        cbxItalicBattery = findViewById(R.id.cbxItalicBattery);
        cbxBoldBattery = findViewById(R.id.cbxBoldBattery);
        img_back = findViewById(R.id.img_back);

        // Each toggle is saved at once.
        sw_OnOffBattery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ENABLE_BATTERY", true);
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ENABLE_BATTERY", false);
                    editor.commit();
                }
            }
        });

        // Every progress change is saved, since fromUser is not checked.
        skb_setRadiusBattery.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FONT_SIZE_BATTERY", value);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        // Clicking bold first clears italic, then toggles bold. For example, with italic on, a tap
        // on bold clears the italic icon, finds bold off, turns it on and saves "BOLD"; a second
        // tap on bold saves "".
        cbxBoldBattery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the italic icon and flag are reset here; the preference is overwritten by
                // the bold branch just below.
                if (isItalic) {
                    cbxItalicBattery.setImageDrawable(getResources().getDrawable(R.drawable.icon_uncheckbox));
                    isItalic = false;
                }
                if (isBold) {
                    cbxBoldBattery.setImageDrawable(getResources().getDrawable(R.drawable.icon_uncheckbox));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("TYPE_BATTERY", "");
                    editor.commit();
                    isBold = false;
                } else {
                    cbxBoldBattery.setImageDrawable(getResources().getDrawable(R.drawable.icon_checkbox));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("TYPE_BATTERY", "BOLD");
                    editor.commit();
                    isBold = true;
                }
            }
        });

        // Mirrors the bold handler with the roles swapped, so choosing italic clears bold first.
        cbxItalicBattery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isBold) {
                    cbxBoldBattery.setImageDrawable(getResources().getDrawable(R.drawable.icon_uncheckbox));
                    isBold = false;
                }
                if (isItalic) {
                    cbxItalicBattery.setImageDrawable(getResources().getDrawable(R.drawable.icon_uncheckbox));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("TYPE_BATTERY", "");
                    editor.commit();
                    isItalic = false;
                } else {
                    cbxItalicBattery.setImageDrawable(getResources().getDrawable(R.drawable.icon_checkbox));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("TYPE_BATTERY", "ITALIC");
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

        // Assigned before the setChecked and setProgress calls below, in case those calls trigger
        // the listeners that write through it.
        sharedPreferences = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);

        isBattery = sharedPreferences.getBoolean("ENABLE_BATTERY", true);
        if (isBattery) {
            sw_OnOffBattery.setChecked(true);
        } else {
            sw_OnOffBattery.setChecked(false);
        }

        // Defaults when unset: battery shown, font size 16.
        valueFont = sharedPreferences.getInt("FONT_SIZE_BATTERY", 16);

        skb_setRadiusBattery.setProgress(valueFont);

        // The stored "BOLD" or "ITALIC" matches here because the comparison ignores case. Flags
        // are only raised here, never lowered, so an empty type leaves both checkboxes and both
        // flags as they were.
        if (sharedPreferences.getString("TYPE_BATTERY", "").equalsIgnoreCase("Bold")) {
            isBold = true;
            cbxBoldBattery.setImageDrawable(getResources().getDrawable(R.drawable.icon_checkbox));
        } else if (sharedPreferences.getString("TYPE_BATTERY", "").equalsIgnoreCase("Italic")) {
            cbxItalicBattery.setImageDrawable(getResources().getDrawable(R.drawable.icon_checkbox));
            isItalic = true;
        }

        super.onResume();
    }
}
