/*
 * Supplies lifestyle labels to a grid, one TextView per string, and colors each label from a
 * position-to-boolean map exposed through getIscheck and setIscheck. With an empty map, labels
 * keep the look of their inflated or recycled view. Otherwise true marks a label red on a red
 * outline and false marks it white on a white outline.
 */
package com.syvero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.housemother.R;

import java.util.HashMap;

public  class Life_GridView_Adapter extends BaseAdapter {
    private Context context;
    private String[] life;
    private HashMap<Integer, Boolean> ischeck= new HashMap<Integer, Boolean>();
    private static class  ViewHolder {
        private TextView lable_tv_name;
    }

    public Life_GridView_Adapter(Context context, String[] life) {
        super();
        this.context = context;
        this.life = life;
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid.
        return life == null ? 0 : life.length;
    }

    @Override
    public Object getItem(int position) {
        return life == null ? null : life[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lable_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.lable_tv_name = (TextView) convertView.findViewById(R.id.lable_tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Once the map is non-empty, each drawn position needs an entry, since get's result is
        // unboxed.
        if(ischeck.size()!=0) {
            if (ischeck.get(position)) {
                viewHolder.lable_tv_name.setTextColor(Color.parseColor("#ff766c"));
                viewHolder.lable_tv_name.setBackgroundResource(R.drawable.text_rounded_bg_redline);
            } else if(!ischeck.get(position)){
                viewHolder.lable_tv_name.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.lable_tv_name.setBackgroundResource(R.drawable.text_rounded_bg_whiteline);
            }
        }
        viewHolder.lable_tv_name.setText(life[position]);
        return convertView;
    }

    /**
     * Returns the live map, so callers can flip entries in place and then refresh the grid.
     */
    public  HashMap<Integer, Boolean> getIscheck(){
        return ischeck;
    }

    public void setIscheck(HashMap<Integer, Boolean> ischeck) {
        this.ischeck = ischeck;
    }
}
