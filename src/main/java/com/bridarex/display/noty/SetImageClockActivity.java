/*
 * Builds a grid of clock faces from the list DataUltils returns, hands that same list to
 * SelectClockAdapter, and seeds the highlight from the POSITION_CLOCK_SELECTED preference. The
 * click listener keeps the adapter's selected position and the stored position and name in step,
 * so other screens that read the GLANCE_PLUS preferences see the new clock once the tap is
 * handled.
 */
package com.bridarex.display.noty;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bridarex.display.noty.adapters.SelectClockAdapter;
import com.bridarex.display.noty.models.ImageModel;
import com.bridarex.display.noty.ultils.DataUltils;

import java.util.List;

/**
 * Clock style picker. A tap highlights the clock and saves its position and name at once.
 */
public class SetImageClockActivity extends Activity {
    private SelectClockAdapter selectClockAdapter;
    private List<ImageModel> listClock;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_image_clock);
        findView();
    }

    private void findView() {
        GridView grv_clock = findViewById(R.id.grv_clock);
        // GLANCE_PLUS is the preference file that the settings screens and tests read. Renaming it
        // here would hide this choice from them.
        sharedPreferences = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
        listClock = DataUltils.listClockModel(this);
        selectClockAdapter = new SelectClockAdapter(listClock, this);
        // 2 is the overlay's default clock when none was chosen.
        selectClockAdapter.setSelectedItemPosition(sharedPreferences.getInt("POSITION_CLOCK_SELECTED", 2));
        grv_clock.setAdapter(selectClockAdapter);
        grv_clock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the position alone does not redraw. notifyDataSetChanged makes the grid
                // rebind its cells, so the highlight leaves the old cell and moves to this one.
                selectClockAdapter.setSelectedItemPosition(position);
                selectClockAdapter.notifyDataSetChanged();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("POSITION_CLOCK_SELECTED", position);
                // The name comes from the same list the adapter shows, so the stored position and
                // name describe one entry.
                editor.putString("NAME_CLOCK_SELECTED", listClock.get(position).getNameClock());
                // commit writes synchronously, so both values are stored before the user can leave
                // and the previous screen reads them again.
                editor.commit();
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only leaves the screen. Each tap has already been written, so there is
                // nothing left to save here.
                onBackPressed();
            }
        });
    }
}
