/*
 * Checks that CameraAlbumCropUtils still delivers the camera photo's path when the host activity
 * is recreated between launching the camera and receiving its result. A fresh CameraAlbumCropUtils
 * built on the new activity handles the result.
 */
package com.drasalin.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CameraAlbumCropUtilsTest {

	@Test
	public void aPhotoTakenWhileTheHostIsRecreatedStillReachesIt() {
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
		final String[] path = new String[1];
		CameraAlbumCropUtils.CropResult result = new CameraAlbumCropUtils.CropResult() {
			public void cropImagePath(String picPath) {
				path[0] = picPath;
			}

			public void cropResult(Bitmap bitmap) {
			}
		};
		CameraAlbumCropUtils before = new CameraAlbumCropUtils(host.get(), result);
		before.selectCamera();
		// This is the output Uri the camera intent asked the photo to be written to. The path
		// reported later must match it.
		Uri output = shadowOf(host.get()).getNextStartedActivityForResult().intent
				.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		// Recreation rebuilds the activity, so the second helper must find the path without the
		// first helper's fields.
		host.recreate();
		CameraAlbumCropUtils after = new CameraAlbumCropUtils(host.get(), result);
		// Cropping is off, so the result goes straight to cropImagePath.
		after.setNeedCrop(false);
		// The result intent is null, as with a camera that wrote to EXTRA_OUTPUT, so the path
		// cannot come from the result data.
		after.onActivityResult(CameraAlbumCropUtils.CAMERA, Activity.RESULT_OK, null);
		assertEquals(output.getPath(), path[0]);
	}
}
