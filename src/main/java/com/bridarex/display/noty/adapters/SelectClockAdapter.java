/*
 * Lists ImageModel entries as item_select_image rows, each with a thumbnail resource and a name,
 * and marks one row as selected by its background color. The selection index lives only in this
 * adapter and is compared with each position as rows are built. It starts at 0, so the first row
 * is highlighted until setSelectedItemPosition is called. The constructor also opens the
 * GLANCE_PLUS preferences.
 */
package com.bridarex.display.noty.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridarex.display.noty.R;
import com.bridarex.display.noty.models.ImageModel;

import java.util.List;

public class SelectClockAdapter extends BaseAdapter {

    private List<ImageModel> listBackground;
    private Context mContext;
    private SharedPreferences sharedPreferences;
    private int mSelectedPosition;

    public SelectClockAdapter(List<ImageModel> listBackground, Context mContext) {
        this.listBackground = listBackground;
        this.mContext = mContext;
        sharedPreferences=mContext.getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return listBackground.size();
    }

    @Override
    public Object getItem(int position) {
        return listBackground.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_select_image,null);

        ImageView img_wallpaper = view.findViewById(R.id.img_wallpaper);
        TextView tv_nameClock = view.findViewById(R.id.tv_nameClock);
        final RelativeLayout layout = view.findViewById(R.id.lnl_item_clock);

         img_wallpaper.setImageResource(listBackground.get(position).getThumImgClock());
         tv_nameClock.setText(listBackground.get(position).getNameClock()+"");
        // Only the row at mSelectedPosition gets the first color; an index outside the list leaves
        // every row with the second.
        if(mSelectedPosition == position) {
            layout.setBackgroundColor(Color.parseColor("#00ADB5"));
        } else {
            layout.setBackgroundColor(Color.parseColor("#707070"));
        }

        return view;
    }
    /**
     * Only stores the index; rows are recolored when getView next runs, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedItemPosition(int position) {
        this.mSelectedPosition = position;
    }

}
