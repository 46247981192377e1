/*
 * Shows one grid cell per ModelNotifi, each an item_grd_notifi layout whose image is decoded from
 * the model's stored bitmap bytes. Position serves as both the item index and the id, and the list
 * passed to the constructor is read directly on every call.
 */
package com.bridarex.display.noty.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bridarex.display.noty.R;
import com.bridarex.display.noty.models.ModelNotifi;

import java.util.List;

public class ListNotifiAdapter extends BaseAdapter {

    private List<ModelNotifi> listNoti;
    private Context context;

    public ListNotifiAdapter(List<ModelNotifi> listNoti, Context context) {
        this.listNoti = listNoti;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listNoti.size();
    }

    @Override
    public Object getItem(int position) {
        return listNoti.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView imgNoti;
        View view = inflater.inflate(R.layout.item_grd_notifi,null);
        imgNoti = view.findViewById(R.id.img_noti);
        // A null byte array, or bytes that BitmapFactory cannot decode (it then returns null),
        // leave the layout's own image in place; any exception is printed and the cell is still
        // returned.
        try {

            if (listNoti.get(position).getImaBitmap() != null) {

                // The whole array is decoded again on each call; nothing is cached between cells.
                Bitmap bmp = BitmapFactory.decodeByteArray(listNoti.get(position).getImaBitmap(), 0, listNoti.get(position).getImaBitmap().length);
                if (bmp != null) {
                    imgNoti.setImageBitmap(bmp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
