/*
 * Lets the user turn automatic screen on/off mode on or off and pick its two times. Everything is
 * kept in the GLANCE_PLUS preferences under ENABLE_AUTO, TURN_ON and TURN_OFF. findViewById
 * restores the switch and both time labels, falling back to 06:00 and 22:00 when nothing is
 * stored. Tapping a label opens a 24-hour time picker and records in setTimeOn which label asked;
 * onTimeSet later reads that flag to pick the label to update and the key that saveTimeAuto
 * writes. The switch only enables or disables the labels and stores its own state.
 */
package com.bridarex.display.noty;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.bridarex.display.noty.libs.switchbutton.SwitchButton;
import com.bridarex.display.noty.views.TextViewHelveticaRegular;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DecimalFormat;

public class AutoOnOffScreenActivity extends Activity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
	private TextViewHelveticaRegular tv_timeOn, tv_timeOff;
	/**
	 * Pads each number to at least two digits, so 7 becomes "07" while 45 stays "45".
	 */
	public static DecimalFormat formatter = new DecimalFormat("00");
	private SwitchButton sw_AutoOnOff;
	private SharedPreferences sharedPreferences;
	/**
	 * True when the picker was opened from the on-time label and false for the off-time label;
	 * onTimeSet needs it because the picker callback does not say which label opened it.
	 */
	private boolean setTimeOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_set_auto_onoff);
		findViewById();
	}

	private void findViewById() {
		tv_timeOn = findViewById(R.id.tv_timeOn);
		tv_timeOff = findViewById(R.id.tv_timeOff);
		tv_timeOn.setOnClickListener(this);
		tv_timeOff.setOnClickListener(this);
		sw_AutoOnOff = findViewById(R.id.sw_AutoOnOff);
		sharedPreferences = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
		boolean autoOn = sharedPreferences.getBoolean("ENABLE_AUTO", false);
		// The labels are clickable only while automatic mode is on, matching the switch.
		if (autoOn) {
			tv_timeOn.setEnabled(true);
			tv_timeOff.setEnabled(true);
			sw_AutoOnOff.setChecked(true);
		} else {
			tv_timeOn.setEnabled(false);
			tv_timeOff.setEnabled(false);
			sw_AutoOnOff.setChecked(false);
		}
		tv_timeOn.setText(sharedPreferences.getString("TURN_ON", "06:00"));
		tv_timeOff.setText(sharedPreferences.getString("TURN_OFF", "22:00"));
		// The listener is attached after the stored state is applied, so restoring the switch
		// above writes nothing back; from here on, each toggle commits ENABLE_AUTO at once.
		sw_AutoOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					tv_timeOn.setEnabled(true);
					tv_timeOff.setEnabled(true);
				} else {
					tv_timeOn.setEnabled(false);
					tv_timeOff.setEnabled(false);
				}
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("ENABLE_AUTO", isChecked);
				editor.commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_timeOn:
			// The flag is set after the picker is shown, which still works because onTimeSet runs
			// only later, when the user confirms. Both labels open the picker at 06:10, not at
			// their stored time.
			viewTimePicker(6, 10);
			setTimeOn = true;
			break;
		case R.id.tv_timeOff:
			viewTimePicker(6, 10);
			setTimeOn = false;
			break;
		default:
			break;
		}
	}

	private void viewTimePicker(int hour, int minute) {
		// The last argument asks for 24-hour mode, matching the HH:mm text kept in the labels.
		final TimePickerDialog tpd = TimePickerDialog.newInstance(this, hour, minute, true);
		tpd.vibrate(true);
		tpd.enableMinutes(true);
		tpd.setAccentColor(Color.BLUE);
		// Cancelling does nothing, so the label and the stored time keep their old values.
		tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
			}
		});
		tpd.show(getFragmentManager(), "hha");
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
		// Seconds are only logged; the labels and the stored text keep hours and minutes.
		Log.d("thunt", "time: " + hourOfDay + "mimute: " + minute + "- second:" + second);
		if (setTimeOn) {
			// The stored text uses the padded form, for example "22:30", as do the defaults read
			// in findViewById.
			tv_timeOn.setText(formatter.format(hourOfDay) + ":" + formatter.format(minute));
			Log.d("thunt", ": " + tv_timeOn.getText().toString().trim());
			// The value saved is read back from the label just set, so the preference and the
			// label hold the same string.
			saveTimeAuto("TURN_ON", tv_timeOn.getText().toString().trim());
		} else {
			tv_timeOff.setText(formatter.format(hourOfDay) + ":" + formatter.format(minute));
			Log.d("thunt", ": " + tv_timeOff.getText().toString().trim());
			saveTimeAuto("TURN_OFF", tv_timeOff.getText().toString().trim());
		}
	}

	/**
	 * Writes one string key to GLANCE_PLUS with a synchronous commit, so the value is on disk
	 * before onTimeSet returns; it fetches the preferences by name again, which gives the same
	 * file as the field.
	 */
	private void saveTimeAuto(String key, String values) {
		SharedPreferences sharedPreferences = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, values);
		editor.commit();
	}
}
