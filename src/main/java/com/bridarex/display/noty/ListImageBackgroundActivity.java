/*
 * Shows a horizontal strip of background thumbnails from DataUltils and previews the tapped one in
 * a large image. The choice is stored only when Done is pressed. Between the tap and Done the
 * chosen index lives in positionBG. Done writes that index and the entry's background name to
 * GLANCE_PLUS and shows a toast, but leaves the screen open.
 */
package com.bridarex.display.noty;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bridarex.display.noty.adapters.ListImageBackgroundAdapter;
import com.bridarex.display.noty.models.ImageBackgroundModel;
import com.bridarex.display.noty.ultils.DataUltils;
import com.bridarex.display.noty.ultils.MethodUltils;
import com.bridarex.display.noty.views.TextViewFontIOS;
import com.bridarex.display.noty.views.TextViewHelveticaRegular;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class ListImageBackgroundActivity extends Activity {
	private HListView hlv_imgbackground;
	private ImageView img_setImageBg;
	private TextViewHelveticaRegular tv_done;
	private TextViewFontIOS tv_import;
	private ListImageBackgroundAdapter listImageBackgroundAdapter;
	private List<ImageBackgroundModel> listImage;
	/**
	 * Starts at 0, so pressing Done before tapping any thumbnail saves the first entry of
	 * listImage.
	 */
	private int positionBG = 0;
	private ImageView img_back;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_set_background_image);
		findView();
	}

	private void findView() {
		img_setImageBg = findViewById(R.id.img_setImageBg);
		tv_done = findViewById(R.id.tv_done);
		tv_import = findViewById(R.id.tv_import);
		hlv_imgbackground = findViewById(R.id.hlv_imgbackground);
		img_back = findViewById(R.id.img_back);
		sharedPreferences = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
		listImage = new ArrayList<ImageBackgroundModel>();
		listImage = DataUltils.listThumImageBackground(this);
		listImageBackgroundAdapter = new ListImageBackgroundAdapter(listImage, this);
		hlv_imgbackground.setAdapter(listImageBackgroundAdapter);
		hlv_imgbackground.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap only previews the entry's image resource and remembers its index; nothing
				// is stored yet.
				img_setImageBg.setImageResource(listImage.get(position).getBg_image());
				positionBG = position;
			}
		});

		tv_import.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		tv_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("POSITION_IMAGE_BACKGROUND", positionBG);
				// The name is taken from the same list index in the same commit, so the stored
				// position and name describe one entry.
				editor.putString("NAME_BACKGROUND", listImage.get(positionBG).getNameBackground());
				editor.commit();
				MethodUltils.showToast(ListImageBackgroundActivity.this, "Saved");
			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow leaves this screen the same way as the system Back key.
				onBackPressed();
				finish();
			}
		});
	}
}
