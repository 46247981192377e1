/*
 * Lets the user edit how the calendar element is shown, storing each choice in the private
 * "GLANCE_PLUS" preferences file. onCreate must run findView before onResume, because onResume
 * reads through the sharedPreferences handle that findView opens. onResume then loads the stored
 * name, format patterns, font value and bold/italic style into the labels and controls. The seek
 * bar and the bold/italic icons write their preference keys as soon as they change. The two format
 * dialogs keep the pending choice in the format and time_format fields and write it to
 * FORMAT_CALENDAR or TIME_FORMAT only when Done is pressed.
 */
package com.bridarex.display.noty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;

import com.bridarex.display.noty.libs.switchbutton.SwitchButton;
import com.bridarex.display.noty.views.CustomRadioIOS;
import com.bridarex.display.noty.views.TextViewFontIOS;
import com.bridarex.display.noty.views.TextViewHelveticaRegular;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar.OnProgressChangeListener;

public class SettingCalendarActivity extends Activity implements
        OnClickListener {
    /**
     * isBold and isItalic mirror the single TYPE_CALENDAR key, so at most one of them is meant to
     * be true; each click handler reads them to decide between checking and unchecking.
     */
    private boolean isBold, isItalic, isOnCalendar;
    private SwitchButton sw_OnOffCalendar;
    private DiscreteSeekBar skb_setRadiusFontCalendar;
    private TextViewHelveticaRegular tv_nameCalendar, tv_formatTime,
            tv_formatCalendar;
    private ImageView img_backCalendar, cbxBoldCalendar, cbxItalicCalendar;
    /**
     * formatter and today are only used while the date-format dialog fills its radio labels;
     * formatter is replaced once per pattern.
     */
    private SimpleDateFormat formatter;
    private Date today;
    private SharedPreferences sharedPreferences;
    /**
     * format holds the pending date pattern that Done saves, while formatCalendar holds the text
     * shown in tv_formatCalendar. After a radio click that text is a sample date; after onResume
     * or Cancel it is the stored pattern itself. time_format is the pending time pattern that the
     * time dialog's Done saves.
     */
    private String nameCalendar, formatCalendar, format = "", time_format ="";

    /**
     * Only inflates the layout and wires the views; the stored values are applied later in
     * onResume, which runs after onCreate on every start and return.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_calendar);
        findView();
    }

    /**
     * Opens the preferences file, looks up every view and attaches all listeners. It must run
     * before onResume, which dereferences sharedPreferences and the view fields set here.
     */
    private void findView() {
        sharedPreferences = this.getSharedPreferences("GLANCE_PLUS",
                Context.MODE_PRIVATE);
        sw_OnOffCalendar = findViewById(R.id.sw_OnOffCalendar);
        tv_nameCalendar = findViewById(R.id.tv_nameCalendar);
        tv_formatTime = findViewById(R.id.tv_formatTime);
        tv_formatCalendar = findViewById(R.id.tv_formatCalendar);
        skb_setRadiusFontCalendar = findViewById(R.id.skb_setRadiusFontCalendar);
        img_backCalendar = findViewById(R.id.img_backCalendar);
        cbxBoldCalendar = findViewById(R.id.cbxBoldCalendar);
        cbxItalicCalendar = findViewById(R.id.cbxItalicCalendar);

        skb_setRadiusFontCalendar
                .setOnProgressChangeListener(new OnProgressChangeListener() {

                    @Override
                    public void onProgressChanged(DiscreteSeekBar seekBar,
                                                  int value, boolean fromUser) {
                        // Saves the value on every progress report, whether or not fromUser is
                        // set, so a change made in code is stored the same way as a drag.
                        Editor editor = sharedPreferences.edit();
                        editor.putInt("FONT_CALENDAR", value);
                        // commit writes synchronously on the UI thread; each step of a drag
                        // therefore causes one disk write.
                        editor.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                    }
                });
        // The activity is the click listener for the back icon and both format rows; the shared
        // onClick below tells them apart by view id.
        img_backCalendar.setOnClickListener(SettingCalendarActivity.this);
        findViewById(R.id.lnl_setFormatCalendar).setOnClickListener(
                SettingCalendarActivity.this);
        findViewById(R.id.lnl_setFormatTime).setOnClickListener(
                SettingCalendarActivity.this);

        // Bold and italic exclusive: selecting one clears the other
        cbxBoldCalendar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing italic only resets the icon and flag; the key is not written here
                // because the branch below always overwrites TYPE_CALENDAR. Example: with italic
                // on and bold off, one click sets italic off, then stores "BOLD".
                if (isItalic) {
                    cbxItalicCalendar.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_uncheckbox));
                    isItalic = false;
                }
                if (isBold) {
                    cbxBoldCalendar.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_uncheckbox));
                    Editor editor = sharedPreferences.edit();
                    // An empty TYPE_CALENDAR matches neither "BOLD" nor "ITALIC" in onResume, so
                    // both icons keep their layout state.
                    editor.putString("TYPE_CALENDAR", "");
                    editor.commit();
                    isBold = false;
                } else {
                    cbxBoldCalendar.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_checkbox));
                    Editor editor = sharedPreferences.edit();
                    editor.putString("TYPE_CALENDAR", "BOLD");
                    editor.commit();
                    isBold = true;
                }
            }
        });
        cbxItalicCalendar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the bold handler: bold is cleared without a write because the branch
                // below always overwrites TYPE_CALENDAR with "" or "ITALIC".
                if (isBold) {
                    cbxBoldCalendar.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_uncheckbox));
                    isBold = false;
                }
                if (isItalic) {
                    cbxItalicCalendar.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_uncheckbox));
                    Editor editor = sharedPreferences.edit();
                    editor.putString("TYPE_CALENDAR", "");
                    editor.commit();
                    isItalic = false;
                } else {

                    cbxItalicCalendar.setImageDrawable(getResources()
                            .getDrawable(R.drawable.icon_checkbox));
                    Editor editor = sharedPreferences.edit();
                    editor.putString("TYPE_CALENDAR", "ITALIC");
                    editor.commit();
                    isItalic = true;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the three views registered in findView; any other id falls
        // through to default and does nothing.
        switch (v.getId()) {
            case R.id.img_backCalendar:
                // onBackPressed is called first, then finish.
                onBackPressed();
                finish();
                break;
            case R.id.lnl_setFormatCalendar:
                showDialogSetFormatCalendar();
                break;
            case R.id.lnl_setFormatTime:
                setDialogTimeFormat();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a borderless, transparent dialog that lists seven date patterns, each shown as
     * today's date. It pre-selects the stored one, applies radio clicks to format and the label,
     * and stores format only on Done.
     */
    private void showDialogSetFormatCalendar() {
        final Dialog localDialog = new Dialog(this);
        // This must come before setContentView, or the framework throws.
        localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localDialog.setContentView(R.layout.dialog_format_calendar);
        localDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        localDialog.show();
        final CustomRadioIOS rdo_format1 = localDialog
                .findViewById(R.id.rdo_format1);
        final CustomRadioIOS rdo_format2 = localDialog
                .findViewById(R.id.rdo_format2);
        final CustomRadioIOS rdo_format3 = localDialog
                .findViewById(R.id.rdo_format3);
        final CustomRadioIOS rdo_format4 = localDialog
                .findViewById(R.id.rdo_format4);
        final CustomRadioIOS rdo_format5 = localDialog
                .findViewById(R.id.rdo_format5);
        final CustomRadioIOS rdo_format6 = localDialog
                .findViewById(R.id.rdo_format6);
        final CustomRadioIOS rdo_format7 = localDialog
                .findViewById(R.id.rdo_format7);

        // One Date is taken when the dialog opens, so all seven samples show the same moment.
        today = new Date();

        // Each pattern string comes from resources and is formatted with the default locale's
        // symbols; the result becomes the radio's label. The same pattern string is reused below,
        // both to match the stored value and to assign format.
        formatter = new SimpleDateFormat(getResources().getString(
                R.string.EEE_M_d), DateFormatSymbols.getInstance());
        rdo_format1.setText("" + formatter.format(today));
        formatter = new SimpleDateFormat(getResources().getString(
                R.string.EEE_MM_d), DateFormatSymbols.getInstance());
        rdo_format2.setText("" + formatter.format(today));
        formatter = new SimpleDateFormat(getResources().getString(
                R.string.EEE_MMM_d), DateFormatSymbols.getInstance());
        rdo_format3.setText("" + formatter.format(today));
        formatter = new SimpleDateFormat(getResources().getString(
                R.string.EEEE_M_d), DateFormatSymbols.getInstance());
        rdo_format4.setText("" + formatter.format(today));
        formatter = new SimpleDateFormat(getResources().getString(
                R.string.EEEE_MM_d), DateFormatSymbols.getInstance());
        rdo_format5.setText("" + formatter.format(today));
        formatter = new SimpleDateFormat(getResources().getString(
                R.string.EEEE_MMM_d), DateFormatSymbols.getInstance());
        rdo_format6.setText("" + formatter.format(today));
        formatter = new SimpleDateFormat(getResources().getString(
                R.string.EEEE_MMMM_d), DateFormatSymbols.getInstance());
        rdo_format7.setText("" + formatter.format(today));

        // The stored value is the pattern itself, not the sample text, because Done saves format,
        // which listeners set to the resource pattern.
        Log.d("devtag", "FORMAT_CALENDAR: " + sharedPreferences.getString("FORMAT_CALENDAR", ""));
        // The pre-check runs before any listener is attached, so it leaves format unchanged.
        // Pressing Done without touching a radio stores the pattern onResume loaded.
        if (sharedPreferences.getString("FORMAT_CALENDAR", "").equalsIgnoreCase("" + getResources().getString(
                R.string.EEE_M_d))) {
            rdo_format1.setChecked(true);
        } else if (sharedPreferences.getString("FORMAT_CALENDAR", "").equalsIgnoreCase("" + getResources().getString(
                R.string.EEE_MM_d))) {
            rdo_format2.setChecked(true);
        } else if (sharedPreferences.getString("FORMAT_CALENDAR", "").equalsIgnoreCase("" + getResources().getString(
                R.string.EEE_MMM_d))) {
            rdo_format3.setChecked(true);
        } else if (sharedPreferences.getString("FORMAT_CALENDAR", "").equalsIgnoreCase("" + getResources().getString(
                R.string.EEEE_M_d))) {
            rdo_format4.setChecked(true);
        } else if (sharedPreferences.getString("FORMAT_CALENDAR", "").equalsIgnoreCase("" + getResources().getString(
                R.string.EEEE_MM_d))) {
            rdo_format5.setChecked(true);
        } else if (sharedPreferences.getString("FORMAT_CALENDAR", "").equalsIgnoreCase("" + getResources().getString(
                R.string.EEEE_MMM_d))) {
            rdo_format6.setChecked(true);
        } else if (sharedPreferences.getString("FORMAT_CALENDAR", "").equalsIgnoreCase("" + getResources().getString(
                R.string.EEEE_MMMM_d))) {
            rdo_format7.setChecked(true);
        }

        // All seven listeners follow one shape and differ only in their radio and pattern; a new
        // entry needs a radio, a pre-check branch and a listener with the same pattern.
        rdo_format1
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // formatCalendar is set to this radio's text even when the radio is being
                        // unchecked. When another radio is checked, its own listener then sets
                        // formatCalendar again.
                        formatCalendar = rdo_format1.getText().toString();
                        if (isChecked) {
                            // Only the checked radio changes format, so after the dialog's radios
                            // settle, format holds the pattern of the one selected.
                            format = getResources().getString(
                                    R.string.EEE_M_d);
                            // The label shows the formatted sample, such as today's date in that
                            // pattern, not the pattern string.
                            tv_formatCalendar.setText(formatCalendar);
                        }
                    }
                });
        rdo_format2
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        formatCalendar = rdo_format2.getText().toString();
                        if (isChecked) {
                            format = getResources().getString(
                                    R.string.EEE_MM_d);
                            tv_formatCalendar.setText(formatCalendar);
                        }
                    }
                });
        rdo_format3
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        formatCalendar = rdo_format3.getText().toString();
                        if (isChecked) {
                            format = getResources().getString(
                                    R.string.EEE_MMM_d);
                            tv_formatCalendar.setText(formatCalendar);
                        }
                    }
                });
        rdo_format4
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        formatCalendar = rdo_format4.getText().toString();
                        if (isChecked) {
                            format = getResources().getString(
                                    R.string.EEEE_M_d);
                            tv_formatCalendar.setText(formatCalendar);
                        }
                    }
                });
        rdo_format5
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        formatCalendar = rdo_format5.getText().toString();
                        if (isChecked) {
                            format = getResources().getString(
                                    R.string.EEEE_MM_d);
                            tv_formatCalendar.setText(formatCalendar);
                        }
                    }
                });
        rdo_format6
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        formatCalendar = rdo_format6.getText().toString();
                        if (isChecked) {
                            format = getResources().getString(
                                    R.string.EEEE_MMM_d);
                            tv_formatCalendar.setText(formatCalendar);
                        }
                    }
                });
        rdo_format7
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        formatCalendar = rdo_format7.getText().toString();
                        if (isChecked) {
                            format = getResources().getString(
                                    R.string.EEEE_MMMM_d);
                            tv_formatCalendar.setText(formatCalendar);
                        }
                    }
                });

        TextViewFontIOS tv_cancel = localDialog
                .findViewById(R.id.tv_cancelCalendar);
        TextViewFontIOS tv_done = localDialog
                .findViewById(R.id.tv_doneCalendar);
        // Cancel writes nothing to preferences, and it reloads the format and label that a radio
        // click changed, as onResume does.
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // formatCalendar and format are read with different defaults: with nothing stored,
                // the label becomes empty while format falls back to the EEE_MM_d pattern.
                formatCalendar = sharedPreferences.getString("FORMAT_CALENDAR", "");
                format = sharedPreferences.getString("FORMAT_CALENDAR", getResources().getString(R.string.EEE_MM_d));
                tv_formatCalendar.setText("" + formatCalendar);
                localDialog.cancel();
                localDialog.dismiss();
            }
        });
        // Saves whatever format holds: the last checked pattern, or the value loaded by onResume
        // or Cancel if no radio was clicked.
        tv_done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the write; commit still completes before this
                // handler returns.
                localDialog.dismiss();
                Editor editor = sharedPreferences.edit();
                editor.putString("FORMAT_CALENDAR", format);
                editor.commit();
            }
        });
    }

    /**
     * Same dialog flow as the date format, with three fixed time patterns. Nothing is pre-checked
     * from TIME_FORMAT here, so no radio starts selected unless the layout checks one.
     */
    private void setDialogTimeFormat() {
        final Dialog localDialog = new Dialog(this);
        localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localDialog.setContentView(R.layout.dialog_time_format);
        localDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        localDialog.show();
        final CustomRadioIOS rdo_12HHmm = localDialog
                .findViewById(R.id.rdo_12HHmm);
        final CustomRadioIOS rdo_12HHmm_a = localDialog
                .findViewById(R.id.rdo_12HHmm_a);
        final CustomRadioIOS rdo_24HHmm = localDialog
                .findViewById(R.id.rdo_24HHmm);
        // Each time listener acts only on the checked state, storing the pattern in time_format
        // and updating the label at once; Done is still needed to persist it.
        rdo_12HHmm.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    time_format = "HH:mm";
                    tv_formatTime.setText(time_format);
                }
            }
        });
        rdo_12HHmm_a
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            time_format = "HH:mm a";
                            tv_formatTime.setText(time_format);
                        }
                    }
                });
        rdo_24HHmm.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // The stored value "24 HH:mm" differs from the label "24h HH:mm"; after
                    // onResume or Cancel the label shows the stored string instead.
                    time_format = "24 HH:mm";
                    tv_formatTime.setText("24h HH:mm");
                }
            }
        });
        TextViewFontIOS tv_cancel = localDialog
                .findViewById(R.id.tv_cancel);
        TextViewFontIOS tv_done = localDialog
                .findViewById(R.id.tv_done);
        // Cancel writes nothing to preferences.
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the format and label that a radio click changed, as onResume does.
                time_format = sharedPreferences.getString("TIME_FORMAT", "HH:mm");
                // With nothing stored, the label and time_format both fall back to "HH:mm".
                tv_formatTime.setText(time_format);
                localDialog.cancel();
                localDialog.dismiss();
            }
        });
        // Saves the last checked time pattern, or the value loaded in onResume or Cancel if no
        // radio was clicked.
        tv_done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                localDialog.dismiss();
                Editor editor = sharedPreferences.edit();
                editor.putString("TIME_FORMAT", time_format);
                editor.commit();
            }
        });
    }

    /**
     * Reloads every setting each time the screen becomes visible, so values committed by the
     * dialogs and toggles are shown again on return.
     */
    @Override
    protected void onResume() {
        // Defaults when a key is missing: name "Daily", time "HH:mm", font 35. For FORMAT_CALENDAR
        // the label gets "" but format gets the EEE_MM_d pattern.
        nameCalendar = sharedPreferences.getString("NAME_CALENDAR", "Daily");
        formatCalendar = sharedPreferences.getString("FORMAT_CALENDAR", "");
        format = sharedPreferences.getString("FORMAT_CALENDAR", getResources().getString(R.string.EEE_MM_d));
        time_format = sharedPreferences.getString("TIME_FORMAT", "HH:mm");
        tv_nameCalendar.setText("" + nameCalendar);
        tv_formatCalendar.setText("" + formatCalendar);
        tv_formatTime.setText(time_format);
        // Reuses the seek bar listener's key, so the value shown is the last one that listener
        // committed, or 35 if none.
        skb_setRadiusFontCalendar.setProgress(sharedPreferences.getInt(
                "FONT_CALENDAR", 35));
        // Matching is case-insensitive and checks "BOLD" first. The flags are only ever set true
        // here, never reset, so a flag left true by an earlier click survives a resume.
        if (sharedPreferences.getString("TYPE_CALENDAR", "")
                .equalsIgnoreCase("BOLD")) {
            isBold = true;
            cbxBoldCalendar.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_checkbox));
        } else if (sharedPreferences.getString("TYPE_CALENDAR", "")
                .equalsIgnoreCase("ITALIC")) {
            cbxItalicCalendar.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_checkbox));
            isItalic = true;
        }

        // The base onResume runs after the views are filled.
        super.onResume();
    }
}
