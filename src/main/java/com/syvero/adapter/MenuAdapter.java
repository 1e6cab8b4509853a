/*
 * Fills a menu list from parallel arrays: each row shows the drawable image[position] beside the
 * text menu[position]. The row count comes from image alone, so menu must be at least as long as
 * image.
 */
package com.syvero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.housemother.R;

public class MenuAdapter extends BaseAdapter {
    private Context mcontext;
    private int[] image;
    private String[] menu;
    private String[] menu_detial;
    private static class ViewHolder {
        private ImageView iv_head;
        private TextView tv_menu;
        private ImageView iv_mess;
    }

    public MenuAdapter(Context context, int[] image, String[] menu, String[] menu_detial) {
        super();
        mcontext = context;
        this.image = image;
        this.menu = menu;
        this.menu_detial=menu_detial;

    }

    @Override
    public int getCount() {
        return image.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id, boxed as an Integer.
        return image[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated once per new row; the holder caches the lookups for recycled rows.
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.menu_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.menu_image);
            viewHolder.tv_menu = (TextView) convertView.findViewById(R.id.menu_text);
            viewHolder.iv_mess=(ImageView)convertView.findViewById(R.id.message_tip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
       // Icon and text are reset on every call, so a recycled row never keeps another position's
       // values.
       viewHolder.iv_head.setImageResource(image[position]);
        viewHolder.tv_menu.setText(menu[position]);
        return convertView;
    }

}
