/*
 * Supplies interest labels to a grid, one TextView per string, and colors each label from a
 * position-to-boolean map that callers read or replace through getIscheck_interest and setIscheck.
 * While that map is empty, each label keeps whatever look its inflated layout or recycled view
 * had. Once the map has entries, true gives red text on a red outline and false gives white text
 * on a white outline.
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

public class Interest_GridView_Adapter extends BaseAdapter {
    private Context mcontext;
    private String[] interest;
    private HashMap<Integer, Boolean> ischeck_interest= new HashMap<Integer, Boolean>();
    private static class ViewHolder {
        private TextView lable_tv_name;
    }

    public Interest_GridView_Adapter(Context context, String[] interest) {
        super();
        mcontext = context;
        this.interest = interest;
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid.
        return interest == null ? 0 : interest.length;
    }

    @Override
    public Object getItem(int position) {
        return interest == null ? null : interest[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.lable_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.lable_tv_name = (TextView) convertView.findViewById(R.id.lable_tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Once the map is non-empty, every drawn position needs an entry, because get's result is
        // unboxed directly.
        if (ischeck_interest.size()!=0) {
            if (ischeck_interest.get(position)) {
                viewHolder.lable_tv_name.setTextColor(Color.parseColor("#ff766c"));
                viewHolder.lable_tv_name.setBackgroundResource(R.drawable.text_rounded_bg_redline);
            } else {
                    viewHolder.lable_tv_name.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.lable_tv_name.setBackgroundResource(R.drawable.text_rounded_bg_whiteline);
            }
        }
        viewHolder.lable_tv_name.setText(interest[position]);
       return convertView;
    }
    /**
     * Returns the live map, so a caller can toggle entries in place and then call
     * notifyDataSetChanged.
     */
    public  HashMap<Integer, Boolean> getIscheck_interest(){
        return ischeck_interest;
    }

    public void setIscheck(HashMap<Integer, Boolean> ischeck) {
        this.ischeck_interest = ischeck;
    }
}
