/*
 * Keeps the publish pictures in static lists that live as long as the process. add decodes a file,
 * writes a JPEG copy, and appends to bmp, drr and tempFile together only when every step worked.
 * clear empties all four lists and deletes the copies. Code that removes one picture must remove
 * the same index from all three stepped lists.
 */
package com.syvero.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen for a house being published, shared by PublishHouseActivity,
 * TestPicActivity and PhotoActivity. bmp, drr and tempFile run in step: index i of each is the
 * same picture. bmpUUID is filled by the upload, with the ids the server gave the pictures.
 */
public class Bimp {
	/** Longest side, in pixels, of the bitmap kept and uploaded for a picture. */
	private static final int MAX_SIDE = 1000;

	/** The pictures, scaled down to at most MAX_SIDE. */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	/** The paths the pictures were chosen from. */
	public static List<String> drr = new ArrayList<String>();
	/**
	 * JPEG copies of bmp to upload. A copy is needed because the camera writes every shot to the
	 * same temp.jpg.
	 */
	public static List<File> tempFile = new ArrayList<File>();
	/** Ids of the uploaded pictures, sent as fileIds with the house. */
	public static List<String> bmpUUID = new ArrayList<String>();

	/**
	 * Returns the live list, not a copy, so callers that fill it change Bimp's state.
	 */
	public static List<String> getBmpUUID() {
		return bmpUUID;
	}

	/**
	 * Adds the picture at path. A file that cannot be read as an image, or whose copy cannot be
	 * written, is left out, so the lists stay in step.
	 */
	public static void add(String path) {
		Bitmap bitmap = decode(path, MAX_SIDE);
		if (bitmap == null) {
			return;
		}
		File file;
		OutputStream outStream = null;
		try {
			// java.io.tmpdir is the app's cache folder on Android.
			file = File.createTempFile("house", ".jpg");
			outStream = new FileOutputStream(file);
			// Quality 90 of 100 balances the copy's file size against its detail.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Appended only after the copy is written, so the three lists gain one entry together.
		bmp.add(bitmap);
		drr.add(path);
		tempFile.add(file);
	}

	/**
	 * Forgets every picture and uploaded id and deletes the copies.
	 */
	public static void clear() {
		for (File file : tempFile) {
			file.delete();
		}
		bmp.clear();
		drr.clear();
		tempFile.clear();
		bmpUUID.clear();
	}

	/**
	 * Decodes the image at path, halving it until its longest side is at most maxSide. Returns
	 * null if it is not an image.
	 */
	static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size until the longest side fits. For a 4000x3000 image with maxSide
		// 1000, the side goes 4000, then 2000, then 1000, which is not above the limit, so
		// sampleSize is 4 and the bitmap comes out about 1000x750. A file that is not an image
		// leaves the sizes at -1, so the loop stops at 1 and the second decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
