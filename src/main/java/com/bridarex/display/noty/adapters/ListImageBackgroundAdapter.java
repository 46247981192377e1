/*
 * Supplies a list-style view with one row per ImageBackgroundModel, each an
 * item_select_imgbackground layout. The row's image comes from the model's thumbnail resource id
 * and its text from the model's name. Items and ids are looked up by position in the list passed
 * to the constructor, which also reads the saved POSITION_IMAGE index and uses 0 when none is
 * stored.
 */
package com.bridarex.display.noty.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridarex.display.noty.R;
import com.bridarex.display.noty.models.ImageBackgroundModel;

import java.util.List;

public class ListImageBackgroundAdapter extends BaseAdapter {

    private List<ImageBackgroundModel> listBackground;
    private Context mContext;
    private SharedPreferences sharedPreferences;
   private int positionSelected;

    public ListImageBackgroundAdapter(List<ImageBackgroundModel> listBackground, Context mContext) {
        this.listBackground = listBackground;
        this.mContext = mContext;
        // Same "GLANCE_PLUS" preferences file the services read.
        sharedPreferences = mContext.getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE);
        // Read only once, at construction, so later changes to POSITION_IMAGE are not seen by this
        // adapter instance.
        positionSelected = sharedPreferences.getInt("POSITION_IMAGE",0);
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
        // A fresh row is inflated on every call, so each row always shows the model's current
        // values.
        View view = inflater.inflate(R.layout.item_select_imgbackground,null);

        ImageView img_wallpaper = view.findViewById(R.id.img_wallpaper);
        TextView tv_nameClock = view.findViewById(R.id.tv_nameClock);
        final RelativeLayout layout = view.findViewById(R.id.lnl_item_clock);

        img_wallpaper.setImageResource(listBackground.get(position).getThum_image());
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        tv_nameClock.setText(""+listBackground.get(position).getNameBackground());
        return view;
    }


}
