/*
 * Settings screen for the background image, reading and writing the GLANCE_PLUS preferences.
 * findView wires the controls: the switch writes ENABLE_BACKGROUND and the seek bar writes
 * SIZE_BACKGROUND on each change. POSITION_BACKGROUND is saved only when Done is pressed in the
 * position dialog. onResume reloads every value each time the screen shows, including
 * NAME_BACKGROUND, which this screen only displays and links to ListImageBackgroundActivity for
 * choosing. findView must run before onResume because it sets sharedPreferences.
 */
package com.bridarex.display.noty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridarex.display.noty.libs.switchbutton.SwitchButton;
import com.bridarex.display.noty.views.CustomRadioIOS;
import com.bridarex.display.noty.views.TextViewHelveticaRegular;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SettingBackgroundActivity extends Activity implements View.OnClickListener {

    private SwitchButton sw_OnOffBackground;
    private TextViewHelveticaRegular tv_positionBackground;
    private TextViewHelveticaRegular tv_nameBackgroundImage;
    private DiscreteSeekBar skb_setRadiusZiseBackground;
    private LinearLayout lnl_setPositionBackground, lnl_setbackground;

    /**
     * Opened in findView and shared by every listener, the dialog handlers and onResume.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Current position label: onResume loads it, radio taps overwrite it, and Done persists it.
     */
    private String postionBackground;
    private String nameBackground;
    private String namePosition;
    private boolean isSetBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_background_layout);
        findView();
    }

    private void findView() {

        sw_OnOffBackground = findViewById(R.id.sw_OnOffBackground);

        tv_positionBackground = findViewById(R.id.tv_positionBackground);

        tv_nameBackgroundImage = findViewById(R.id.tv_nameBackgroundImage);

        skb_setRadiusZiseBackground = findViewById(R.id.skb_setRadiusZiseBackground);

        lnl_setPositionBackground = findViewById(R.id.lnl_setPositionBackground);

        findViewById(R.id.lnl_setbackground).setOnClickListener(this);

        // Opened here in onCreate so it exists before onResume and before any listener can fire.
        sharedPreferences = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);

        lnl_setPositionBackground.setOnClickListener(this);

        findViewById(R.id.img_back).setOnClickListener(this);

        // Saves on every progress change, whether or not it came from the user, since fromUser is
        // never checked.
        skb_setRadiusZiseBackground.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("SIZE_BACKGROUND", value);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        // Each toggle is written at once; there is no separate save step.
        sw_OnOffBackground.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ENABLE_BACKGROUND", true);
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ENABLE_BACKGROUND", false);
                    editor.commit();
                }
            }
        });
    }

    @Override
    protected void onResume() {

        // Missing keys fall back to defaults: switch on, position "top", size 12 and image name
        // "Samsung".
        isSetBackground = sharedPreferences.getBoolean("ENABLE_BACKGROUND", true);
        if (isSetBackground) {
            sw_OnOffBackground.setChecked(true);
        } else {
            sw_OnOffBackground.setChecked(false);
        }

        // Reloaded on every resume rather than once in onCreate, so a value saved while the screen
        // was in the background is shown when it returns.
        postionBackground = sharedPreferences.getString("POSITION_BACKGROUND", "top");
        tv_positionBackground.setText(postionBackground);

        skb_setRadiusZiseBackground.setProgress(sharedPreferences.getInt("SIZE_BACKGROUND", 12));

        nameBackground = sharedPreferences.getString("NAME_BACKGROUND", "Samsung");
        tv_nameBackgroundImage.setText(nameBackground);

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three clickable rows wired in findView; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                finish();
                break;
            case R.id.lnl_setPositionBackground:
                setPositionBg();
                break;
            case R.id.lnl_setbackground:

                Intent intent = new Intent(SettingBackgroundActivity.this, ListImageBackgroundActivity.class);
                startActivity(intent);
                // Plays the slide-in animation for the new screen and no exit animation (0) for
                // this one.
                overridePendingTransition(R.anim.slide_in_from_right, 0);
                break;
        }
    }

    /**
     * Shows a dialog of three radios for top, center and bottom. A radio tap previews its choice
     * in the field and the label. Done commits the choice to POSITION_BACKGROUND, and Cancel
     * restores the saved one.
     */
    private void setPositionBg() {

        final Dialog localDialog = new Dialog(this);
        localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localDialog.setContentView(R.layout.dialog_setposition_background);
        // A transparent window background lets the dialog layout's own shape show without the
        // default frame.
        localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        localDialog.show();

        TextView tv_cancel = localDialog.findViewById(R.id.tv_cancel);
        TextView tv_done = localDialog.findViewById(R.id.tv_done);
        final CustomRadioIOS rdo_background_top = localDialog.findViewById(R.id.rdo_background_top);
        final CustomRadioIOS rdo_background_center = localDialog.findViewById(R.id.rdo_background_center);
        final CustomRadioIOS rdo_background_bottom = localDialog.findViewById(R.id.rdo_background_bottom);

        // Pre-selects the radio whose resource text matches the current label, ignoring case; if
        // none matches, no radio starts checked. This runs before the listeners below are
        // attached, so the pre-selection does not rewrite the field or the label.
        if (postionBackground.equalsIgnoreCase("" + getResources().getString(R.string.top))) {
            rdo_background_top.setChecked(true);
        } else if (postionBackground.equalsIgnoreCase("" + getResources().getString(R.string.Center))) {
            rdo_background_center.setChecked(true);
        } else if (postionBackground.equalsIgnoreCase("" + getResources().getString(R.string.Bottom))) {
            rdo_background_bottom.setChecked(true);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the unsaved choice that a tapped radio put in the field and the label.
                postionBackground = sharedPreferences.getString("POSITION_BACKGROUND", "top");
                tv_positionBackground.setText(postionBackground);
                localDialog.cancel();
                localDialog.dismiss();
            }
        });
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("thunt", "onClicknameShowAlarm: " + postionBackground);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Saves whatever the field holds: the last tapped radio's text, or the value it
                // was loaded with if no radio was tapped.
                editor.putString("POSITION_BACKGROUND", postionBackground);
                editor.commit();

                localDialog.cancel();
                localDialog.dismiss();
            }
        });

        // Each radio sets the field to its string resource text. The stored position is therefore
        // that resource label, and it is compared against the same resources when the dialog
        // reopens.
        rdo_background_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    postionBackground = getResources().getString(R.string.top);
                    tv_positionBackground.setText("" + postionBackground);
                }
            }
        });

        rdo_background_center.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    postionBackground = getResources().getString(R.string.Center);
                    tv_positionBackground.setText("" + postionBackground);
                }
            }
        });

        rdo_background_bottom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    postionBackground = getResources().getString(R.string.Bottom);
                    tv_positionBackground.setText("" + postionBackground);
                }
            }
        });
    }
}
