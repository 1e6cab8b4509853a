/*
 * Runs an image-picking flow for a host activity. It launches the camera into a cache file or
 * opens the gallery picker, can optionally send the chosen image to the system crop activity at a
 * 1:1 ratio with 300x300 output, and reports results through CropResult. The host must forward its
 * onActivityResult calls here, because each step's result drives the next. With cropping on, a
 * pick yields two callbacks: cropImagePath with the uncropped path right away, then cropResult
 * with the cropped bitmap when the crop returns.
 */
package com.drasalin.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.drasalin.imageDownloader.StorageUtils;

import java.io.File;

/**
 * 这个是一个帮助类，封装一个选择照片的流程，从相册中获取需要裁剪的图片或者通过拍照获取需要裁剪的照片，从而返回更过的Utils类根据解析出来的图片使用
 * 
 */
public class CameraAlbumCropUtils {

	// Static, so the camera's output path outlives a host activity that is recreated while the
	// camera is in front.
	private static String absolutePath;
	private Activity activity;
	// 图片输出格式
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * When true, a gallery or camera result also launches the crop step.
	 */
	private boolean isNeedCrop = true;
	// 相册的requestCode
	private static final int ALBUM = 1110;
	// 相机的requestCode
	public static final int CAMERA = 110;
	// 裁剪的requestCode
	public static final int CROP = 11110;
	/**
	 * Kept so that onDestroy can close the last path query.
	 */
	private Cursor cursor;
	private CropResult cropResult;

	public CameraAlbumCropUtils(Activity activity, CropResult cropResult) {
		this.activity = activity;
		this.cropResult = cropResult;
	}

	public void setNeedCrop(boolean isNeedCrop) {
		this.isNeedCrop = isNeedCrop;
	}

	/**
	 * 通过照相机选择照片
	 */
	public void selectCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is the current time in milliseconds, so each capture gets a new name in
		// the cache directory from StorageUtils.
		File file_camera = new File(
				StorageUtils.getIndividualCacheDirectory(activity),
				System.currentTimeMillis() + ".jpg");
		absolutePath = file_camera.getAbsolutePath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_camera));
		activity.startActivityForResult(intent, CAMERA);
	}

	/**
	 * 通过相册选择照片
	 */
	public void selectAlbum() {
		Intent picture = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(picture, ALBUM);
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// return-data asks the crop activity to return the bitmap in the result extras under data,
		// which the CROP branch reads.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, CROP);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		System.out.println("onActivityResult:" + requestCode + resultCode
				+ intent);
		String picPath = null;
		// Cancelled or failed results produce no callback.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == ALBUM && intent != null) {
				Uri uri = intent.getData();
				if (isNeedCrop && (uri != null)) {
					startPhotoZoom(uri);
				}
				if (cropResult == null) {
					return;
				}
				if (uri != null) {
					picPath = getAlbumImagePath(uri);
					cropResult.cropImagePath(picPath);
				}
			} else if (requestCode == CAMERA
					&& !TextUtils.isEmpty(absolutePath)) {
				if (isNeedCrop) {
					File picture = new File(absolutePath);
					Uri uri = Uri.fromFile(picture);
					startPhotoZoom(uri);
				}
				if (cropResult == null) {
					return;
				}
				cropResult.cropImagePath(absolutePath);
			} else if (requestCode == CROP && intent != null) {
				Bundle extras = intent.getExtras();
				// No callback is made when the extras are missing or external storage is not
				// mounted.
				if ((extras == null)
						|| (!Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED))) {
					return;
				}
				Bitmap bitmap = (Bitmap) extras.getParcelable("data");
				if (cropResult == null) {
					return;
				}
				cropResult.cropResult(bitmap);
			}
		}
	}

	/**
	 * 根据uri取得照片在本地的path
	 */
	public String getAlbumImagePath(Uri uri) {
		String[] columns = { MediaStore.Images.Media.DATA };
		cursor = activity.managedQuery(uri, columns, null, null, null);
		// Reads only the first row of the query, and returns null when the URI matches nothing.
		if (cursor.moveToNext()) {
			int index = cursor.getColumnIndexOrThrow(columns[0]);
			return cursor.getString(index);
		}
		return null;
	}

	/**
	 * Besides closing the cursor, this finishes the host activity if it is not already finishing,
	 * and then drops the reference.
	 */
	public void onDestroy() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		if ((activity != null) && (!activity.isFinishing())) {
			activity.finish();
		}
		activity = null;
	}

	public interface CropResult {

		/***
		 * 取得图片的本地路径，这里在相册调用的时候使用getAlbumImagePath方法，相机调用直接获取路径
		 * 
		 * @param picPath
		 *            图片path
		 */
		void cropImagePath(String picPath);

		/**
		 * 通过相册或者相机获取图片之后，通过crop返回的bitmap
		 */
		void cropResult(Bitmap bitmap);
	}

}
