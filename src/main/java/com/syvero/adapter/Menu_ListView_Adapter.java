/*
 * Turns three parallel arrays (image resource ids, menu titles and detail texts, all indexed by
 * row position) into list rows. getView inflates menu_list_item only when no recycled view is
 * given. It caches the row's child views in a ViewHolder stored as the view's tag, then fills them
 * from the arrays at that position.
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

public class Menu_ListView_Adapter extends BaseAdapter {

	private int[] image;
	private String menu[];
	private String menu_detial[];
	private Context mcontext;
	

	public Menu_ListView_Adapter(Context context, int[] image, String menu[],String menu_detial[]) {
		this.mcontext = context;
		this.image = image;
		this.menu = menu;
		this.menu_detial=menu_detial;
	}

	@Override
	public int getCount() {
		// The image array alone sets the row count, so menu and menu_detial need at least as many
		// entries or getView throws ArrayIndexOutOfBoundsException.
		return image.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed drawable resource id for the row, not its menu text.
		return image[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.menu_list_item, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView
					.findViewById(R.id.menu_image);
			holder.tv_menu = (TextView) convertView
					.findViewById(R.id.menu_text);
			holder.menu_text_detial = (TextView) convertView.findViewById(R.id.menu_text_detial);
			holder.menu_view_line =  convertView.findViewById(R.id.menu_view_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// These three lookups run on every call, fresh or recycled, so a reused row never keeps
		// another position's icon or text.
		holder.iv_head.setImageResource(image[position]);
		holder.tv_menu.setText(menu[position]);
		holder.menu_text_detial.setText(menu_detial[position]);
		// The line view shows only under rows 3 and 5; all other rows set INVISIBLE explicitly
		// because a recycled view may still be VISIBLE from one of those rows.
		if(position==3||position==5){
			holder.menu_view_line.setVisibility(View.VISIBLE);
		}else{
			holder.menu_view_line.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private static class ViewHolder {

		private ImageView iv_head;
		private ImageView iv_mess;
		private TextView tv_menu;
		private TextView menu_text_detial;
		private View menu_view_line;
	}

}
