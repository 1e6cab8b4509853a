/*
 * Loads every external image once in onCreate, grouped by folder, and switches between two layouts
 * inside one activity: a folder grid and an image grid. The image grid keeps ticks both in each
 * ImageItem and in the selected list, and caps them at a limit worked out when the folder opens.
 * On finish, the ticked paths go to Bimp.add in the order they were ticked. Both grids draw their
 * cells through thumbnail, which decodes small bitmaps and caches them by path.
 */
package com.syvero.photo;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.base.BaseActivity;
import com.syvero.housemother.R;
import com.syvero.utils.MultiUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Album picker for the house photos. It first shows the device's images grouped by folder
 * (ImageBucket); a folder opens its images, where up to the pictures still free (6 in all, minus
 * those already in Bimp) can be ticked. The finish button adds the ticked ones to Bimp and closes;
 * PublishHouseActivity shows them when it resumes.
 */
public class TestPicActivity extends BaseActivity {
	/** Pictures a house may have, as PublishHouseActivity allows. */
	private static final int MAX_PICTURES = 6;
	/** Longest side of a thumbnail, in pixels. */
	private static final int THUMB_SIDE = 200;

	/**
	 * Built once in onCreate. The same ImageItem objects are reused every time a folder is opened.
	 */
	private List<ImageBucket> dataList;
	/** Thumbnails by path, so a tick does not decode the visible cells again. */
	private LruCache<String, Bitmap> thumbnails = new LruCache<String, Bitmap>(60);
	/** Ticked pictures of the open folder. */
	private List<ImageItem> selected = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dataList = getImageBuckets();
		showBuckets();
	}

	/**
	 * Reads every image of external storage from MediaStore, grouped by folder in the order first
	 * met (newest images first).
	 */
	private List<ImageBucket> getImageBuckets() {
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// Sorted newest first, so both the folder order and each folder's image order start with
		// the most recently added picture. Column indexes 0, 1 and 2 below follow the projection
		// order.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the map empty, so the picker shows no folders.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String bucketId = cursor.getString(1);
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = cursor.getString(0);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		// LinkedHashMap keeps folders in the order they were first met, and copying its values
		// into the list keeps that order.
		return new ArrayList<ImageBucket>(buckets.values());
	}

	/** 相册列表 */
	private void showBuckets() {
		// Replacing the content view drops the previous grid and its listeners, so all of them are
		// set again here.
		setContentView(R.layout.activity_image_bucket);
		findViewById(R.id.pic_tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new BucketAdapter());
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showImages(dataList.get(position));
			}
		});
	}

	/** 相册中的图片 */
	private void showImages(ImageBucket bucket) {
		setContentView(R.layout.activity_image_grid);
		final List<ImageItem> imageList = bucket.imageList;
		// Ticks from an earlier visit to this folder would still be on these shared items, so they
		// are cleared together with selected.
		for (ImageItem item : imageList) {
			item.isSelected = false;
		}
		selected.clear();
		// Counts the places still free when the folder opens. With 2 pictures already in Bimp, max
		// is 4 and the button reads 完成(0/4). With 6 or more, max is 0 or less, and every tap falls
		// through to the toast.
		final int max = MAX_PICTURES - Bimp.drr.size();
		final Button bt = (Button) findViewById(R.id.bt);
		bt.setText("完成(0/" + max + ")");
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Bimp.add skips any file it cannot decode or copy, so Bimp may gain fewer
				// pictures than were ticked.
				for (ImageItem item : selected) {
					Bimp.add(item.imagePath);
				}
				finish();
			}
		});
		// Back to the folders; nothing is kept.
		findViewById(R.id.image_tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBuckets();
			}
		});
		GridView gridview = (GridView) findViewById(R.id.gridview);
		final ImageAdapter adapter = new ImageAdapter(imageList);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = imageList.get(position);
				// Unticking always works, but ticking works only while selected is below max, so
				// selected never grows past it.
				if (item.isSelected) {
					item.isSelected = false;
					selected.remove(item);
				} else if (selected.size() < max) {
					item.isSelected = true;
					selected.add(item);
				} else {
					MultiUtils.showToast(context, "最多选择" + MAX_PICTURES + "张图片", 1);
					return;
				}
				bt.setText("完成(" + selected.size() + "/" + max + ")");
				// Redraws the cells so the tick marks follow isSelected.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Returns the cached bitmap, or else decodes one through Bimp.decode with its longest side at
	 * most THUMB_SIDE. A null result is not cached, so an unreadable file is decoded again every
	 * time its cell is drawn, and that cell shows no picture.
	 */
	private Bitmap thumbnail(String path) {
		Bitmap bitmap = thumbnails.get(path);
		if (bitmap == null) {
			bitmap = Bimp.decode(path, THUMB_SIDE);
			if (bitmap != null) {
				thumbnails.put(path, bitmap);
			}
		}
		return bitmap;
	}

	private class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BucketHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_image_bucket, null);
				holder = new BucketHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (BucketHolder) convertView.getTag();
			}
			ImageBucket bucket = dataList.get(position);
			// The newest picture of the folder is its cover.
			holder.image.setImageBitmap(thumbnail(bucket.imageList.get(0).imagePath));
			holder.name.setText(bucket.bucketName);
			// Turned into a String because setText with an int would look up a string resource by
			// that id.
			holder.count.setText("" + bucket.count);
			return convertView;
		}
	}

	private static class BucketHolder {
		private ImageView image;
		private TextView name;
		private TextView count;
	}

	private class ImageAdapter extends BaseAdapter {
		private List<ImageItem> imageList;

		public ImageAdapter(List<ImageItem> imageList) {
			this.imageList = imageList;
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, null);
				holder = new ImageHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.isselected = (ImageView) convertView.findViewById(R.id.isselected);
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}
			ImageItem item = imageList.get(position);
			holder.image.setImageBitmap(thumbnail(item.imagePath));
			// INVISIBLE rather than GONE keeps the mark's space, so the cell layout does not shift
			// when an item is ticked.
			holder.isselected.setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}

	private static class ImageHolder {
		private ImageView image;
		private ImageView isselected;
	}
}
