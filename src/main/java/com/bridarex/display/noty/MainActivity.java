/*
 * Main settings screen. It starts LockScreenService, restores the overall on/off state from
 * STATUS_GLANCE_PLUS in GLANCE_PLUS, and routes taps on each row to a settings screen, the share
 * or store page, an uninstall dialog or a browser. Turning the switch on requires the app to be a
 * device admin. When it is not, the system admin request opens with request code 15, and
 * onActivityResult stores the answer and sets the switch. Back shows a rating prompt until Yes has
 * been tapped once, which is tracked in the separate always_onl preferences.
 */
package com.bridarex.display.noty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bridarex.display.noty.libs.switchbutton.SwitchButton;
import com.bridarex.display.noty.service.LockScreenService;
import com.bridarex.display.noty.service.MyAdminReceiver;
import com.bridarex.display.noty.ultils.MethodUltils;
import com.flower.daisy.flyservice.AdsRewardService;
import com.flower.daisy.utility.InitialAction;

public class MainActivity extends Activity implements View.OnClickListener {
	private SharedPreferences sharedPreferences;
	private SwitchButton swbOnOff;
	private DevicePolicyManager mDevicePolicyManager;
	private ComponentName mComponentName;
	private TextView tv_statusOnOff;
	/**
	 * A copy of STATUS_GLANCE_PLUS read once while the views are set up; later changes go to the
	 * preferences, not to this field.
	 */
	private boolean isOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		startService(new Intent(this, LockScreenService.class));
		findViewById();
		InitialAction.startAppNow(this);
	}

	private void findViewById() {
		tv_statusOnOff = findViewById(R.id.tv_statusOnOff);
		swbOnOff = findViewById(R.id.sw_OnOff);
		findViewById(R.id.rlt_clock).setOnClickListener(this);
		findViewById(R.id.rlt_calendar).setOnClickListener(this);
		findViewById(R.id.rlt_background).setOnClickListener(this);
		findViewById(R.id.rlt_notification).setOnClickListener(this);
		findViewById(R.id.rlt_battery).setOnClickListener(this);
		findViewById(R.id.rlt_rate).setOnClickListener(this);
		findViewById(R.id.rlt_share).setOnClickListener(this);
		findViewById(R.id.rlt_Auto).setOnClickListener(this);
		findViewById(R.id.rlt_deleteApp).setOnClickListener(this);
		findViewById(R.id.rlt_PrivacyPolicy).setOnClickListener(this);
		swbOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Admin status is looked up again on every toggle, since it can change in system
				// settings between toggles.
				mDevicePolicyManager = (DevicePolicyManager) getBaseContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
				mComponentName = new ComponentName(getBaseContext(), MyAdminReceiver.class);
				boolean isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
				if (isChecked) {
					if (!isAdmin) {
						// Without admin rights nothing is written here; the system screen's answer
						// arrives in onActivityResult under code 15, and that decides what is
						// stored.
						Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
						intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
						intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getResources().getString(R.string.description));
						startActivityForResult(intent, 15);
					} else {
						SharedPreferences sharedPreferences = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putBoolean("STATUS_GLANCE_PLUS", true);
						edit.commit();
						tv_statusOnOff.setText(getResources().getString(R.string.On));
					}
				} else {
					// Turning off needs no admin check; of the two labels set below, the later Off
					// is the one left on screen.
					SharedPreferences sharedPreferences = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putBoolean("STATUS_GLANCE_PLUS", false);
					edit.commit();
					tv_statusOnOff.setText(getResources().getString(R.string.On));
					tv_statusOnOff.setText(getResources().getString(R.string.Off));
				}
			}
		});

		// The field is assigned here, during onCreate, and onActivityResult relies on it already
		// being set when a result arrives.
		sharedPreferences = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
		isOn = sharedPreferences.getBoolean("STATUS_GLANCE_PLUS", false);
		// The switch listener is already attached at this point, so restoring the switch may go
		// through the same admin check if the switch reports the change.
		if (!isOn) {
			MethodUltils.showToast(MainActivity.this, "Glance Plus is Off");
			swbOnOff.setChecked(false);
			tv_statusOnOff.setText(getResources().getString(R.string.Off));
		} else {
			swbOnOff.setChecked(true);
			swbOnOff.setSelected(true);
			tv_statusOnOff.setText(getResources().getString(R.string.On));
			MethodUltils.showToast(MainActivity.this, "Glance Plus is On");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Code 15 is the admin request sent from the switch. Approval stores On; any other result,
		// including backing out of the system screen, stores Off and unchecks the switch.
		case 15:
			if (resultCode == RESULT_OK) {
				Log.d("thunt", "ok");
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putBoolean("STATUS_GLANCE_PLUS", true);
				edit.commit();
				tv_statusOnOff.setText(getResources().getString(R.string.On));
				swbOnOff.setChecked(true);
			} else {
				Log.d("thunt", "no");
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putBoolean("STATUS_GLANCE_PLUS", false);
				edit.commit();
				tv_statusOnOff.setText(getResources().getString(R.string.Off));
				swbOnOff.setChecked(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to one action. The settings screens slide in from the right, while the
		// auto on/off screen opens with the default transition.
		switch (v.getId()) {
		case R.id.rlt_clock:
			startActivity(new Intent(MainActivity.this, SettingClockActivity.class));
			overridePendingTransition(R.anim.slide_in_from_right, 0);
			break;
		case R.id.rlt_calendar:
			startActivity(new Intent(MainActivity.this, SettingCalendarActivity.class));
			overridePendingTransition(R.anim.slide_in_from_right, 0);
			break;
		case R.id.rlt_background:
			startActivity(new Intent(MainActivity.this, SettingBackgroundActivity.class));
			overridePendingTransition(R.anim.slide_in_from_right, 0);
			break;
		case R.id.rlt_notification:
			startActivity(new Intent(MainActivity.this, SettingNotificationActivity.class));
			overridePendingTransition(R.anim.slide_in_from_right, 0);
			break;
		case R.id.rlt_battery:
			startActivity(new Intent(MainActivity.this, SettingBatteryActivity.class));
			overridePendingTransition(R.anim.slide_in_from_right, 0);
			break;
		case R.id.rlt_Auto:
			startActivity(new Intent(MainActivity.this, AutoOnOffScreenActivity.class));
			break;
		case R.id.rlt_share:
			MethodUltils.shareAppWithIntent(this);
			break;
		case R.id.rlt_rate:
			// Rate opens the store's rating page at once; the prompt belongs to Back.
			rateMyApplication();
			break;
		case R.id.rlt_deleteApp:
			new AlertDialog.Builder(this).setTitle("" + getResources().getString(R.string.app_name)).setMessage(R.string.delete_app)
					.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// An active device admin blocks uninstalling, so admin rights are
							// removed before the system uninstall screen opens; without admin
							// rights the same screen opens directly.
							mDevicePolicyManager = (DevicePolicyManager) getBaseContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
							mComponentName = new ComponentName(getBaseContext(), MyAdminReceiver.class);
							boolean isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
							if (isAdmin) {
								mDevicePolicyManager.removeActiveAdmin(mComponentName);
								// The URI is built from MainActivity's Java package, for example
								// "package:com.bridarex.display.noty".
								Uri packageURI = Uri.parse("package:" + MainActivity.class.getPackage().getName());
								Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
								startActivity(uninstallIntent);
							} else {
								Uri packageURI = Uri.parse("package:" + MainActivity.class.getPackage().getName());
								Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
								startActivity(uninstallIntent);
							}
						}
					}).create().show();
			break;
		case R.id.rlt_PrivacyPolicy:
			// Opens the privacy policy page in an app that handles web links.
			Uri uri = Uri.parse("https://privacy-policy.example");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The editor is made up front so the Yes handler can capture it.
		final SharedPreferences sharedPreferences = getSharedPreferences("always_onl", MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		// The flag stays 0 until Yes is tapped, so every Back press until then shows the prompt;
		// once it is 1, Back just finishes.
		int checkFirst = getSharedPreferences("always_onl", MODE_PRIVATE).getInt("check", 0);
		if (checkFirst == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Please go to the Play Store and rate your 5 favorite apps");
			builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Later closes the screen without storing anything, so the prompt comes back
					// on the next Back.
					MainActivity.this.finish();
				}
			});
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Yes stores the flag and opens the store, but leaves this screen open.
					editor.putInt("check", 1);
					editor.commit();
					rateMyApplication();
				}
			});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} else {
			finish();
		}
	}

	/**
	 * Builds a market: URI from the runtime package name. When no app can open it, the exception
	 * is caught and only its stack trace is printed, so the tap has no visible effect.
	 */
	private void rateMyApplication() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings menu item is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs whenever this screen leaves the foreground, including each time a settings screen opens
	 * over it, so the service is stopped on each of those occasions.
	 */
	@Override
	protected void onPause() {
		// Stop the ads reward service
		stopService(new Intent(this, AdsRewardService.class));
		super.onPause();
	}
}
