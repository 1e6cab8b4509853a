/*
 * Tests publishing a house. An in-test ContentProvider, registered under MediaStore's authority,
 * serves images written to external storage. openForm opens the form from the drawer, fill sets
 * the text fields, the house-type popup and the date dialog, and pickPhotos and removePhoto go
 * through the album and photo screens. The form is held through its ActivityController because the
 * photo grid is checked only after a pause and resume, once a child screen has finished. Results
 * are read back from the stub server by community name, which carries a timestamp so that each run
 * finds exactly one house.
 */
package com.syvero.housemother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvero.photo.Bimp;
import com.syvero.photo.PhotoActivity;
import com.syvero.photo.TestPicActivity;
import com.syvero.testing.AppTestRunner;
import com.syvero.testing.Stub;

/** Publishing a house from the drawer's publish row, with photos from the album. */
@RunWith(AppTestRunner.class)
public class PublishHouseJobTest {
	/**
	 * Its content resolver receives the inserted image rows.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		Stub.start();
		// Bimp is cleared before each test; the grid counts asserted below start from no picked
		// photos.
		Bimp.clear();
	}

	/** The device's images as MediaStore keeps them: rows inserted by the test, newest first. */
	public static class Album extends ContentProvider {
		/**
		 * Rows are kept newest first, in the provider instance that setupContentProvider creates
		 * for each test.
		 */
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			// Returns true so the provider counts as loaded.
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Index 0 puts the newest row first, so for a, b, c inserted in that order the album
			// lists c.jpg, then b.jpg, then a.jpg.
			rows.add(0, values);
			// The URI ends with the row count at insert time: "/1" for the first insert, "/3" for
			// the third.
			return Uri.withAppendedPath(uri, "" + rows.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Selection, args and order are ignored, so every row is returned.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// Any column that photoOnDevice did not set comes back as null.
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private void photoOnDevice(String name, int color) throws Exception {
		// Every photo goes into DCIM/Camera with the same bucket id and name, so the album shows
		// them all in a single folder.
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 64x48 JPEG of one flat color, so each file differs from the others.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.BUCKET_ID, "camera");
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
		// The row reaches Album only if the provider is already registered, which is why tests
		// call setupContentProvider before photoOnDevice.
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private static void click(AdapterView<?> list, int position) {
		// Builds the row's own view and passes it, rather than null.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}


	/** Signed in, the drawer's publish row opens the form. */
	private ActivityController<PublishHouseActivity> openForm(String phone) throws Exception {
		Stub.signIn(phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Position 4 of the drawer is the publish row.
		click((AdapterView<?>) main.findViewById(R.id.all_menu), 4);
		// Returns the controller rather than the activity, so callers can pause and resume the
		// form.
		return Robolectric.buildActivity(PublishHouseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** Community, rent, house type from its popup and the date from the picker. */
	private void fill(PublishHouseActivity form, String community, String rent) {
		((EditText) form.findViewById(R.id.publish_et_community)).setText(community);
		((EditText) form.findViewById(R.id.publish_et_rent)).setText(rent);
		((EditText) form.findViewById(R.id.publish_et_comment)).setText("南北通透");
		form.findViewById(R.id.publish_et_housetype).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Positions 2, 1 and 0 give "3室2厅1卫": each shown count is one more than its position.
		click((AdapterView<?>) popup.findViewById(R.id.housetype_listview_roomNum), 2);
		click((AdapterView<?>) popup.findViewById(R.id.housetype_listview_hallNum), 1);
		click((AdapterView<?>) popup.findViewById(R.id.housetype_listview_toiletNum), 0);
		popup.findViewById(R.id.tv_rightTitle).performClick();
		form.findViewById(R.id.publish_et_time).performClick();
		// Idling the looper lets the date dialog show before getLatestDialog reads it.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from 0, so 8 is September, which gives "2030.09.01".
		picker.updateDate(2030, 8, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling again lets the positive button's listener write the date field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void publishesAHouseWithTwoAlbumPhotos() throws Exception {
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		photoOnDevice("a.jpg", Color.RED);
		photoOnDevice("b.jpg", Color.GREEN);
		photoOnDevice("c.jpg", Color.BLUE);
		ActivityController<PublishHouseActivity> controller = openForm("13900150001");
		PublishHouseActivity form = controller.get();
		// The timestamp makes the community name unique, so published finds just one house.
		String community = "发布测试苑" + System.currentTimeMillis();
		fill(form, community, "4500");
		assertEquals("3室2厅1卫", ((EditText) form.findViewById(R.id.publish_et_housetype)).getText().toString());
		assertEquals("2030.09.01", ((EditText) form.findViewById(R.id.publish_et_time)).getText().toString());

		AdapterView<?> grid = pickPhotos(controller, 3);
		// Three photos plus the add cell make 4 cells.
		assertEquals(4, grid.getAdapter().getCount());

		removePhoto(controller, 1);
		// Removing the second photo leaves two photos plus the add cell.
		assertEquals(3, grid.getAdapter().getCount());

		form.findViewById(R.id.tv_rightTitle).performClick();
		Stub.waitFor(form::isFinishing);
		assertEquals("上传成功！", Stub.toast());

		JSONObject house = published(community);
		assertEquals(3, house.getIntValue("roomNum"));
		assertEquals(2, house.getIntValue("hallNum"));
		assertEquals(1, house.getIntValue("toiletNum"));
		// Matches the 4500 rent divided by the 3 rooms.
		assertEquals(1500, house.getIntValue("singleRentFloor"));
		JSONObject detail = JSON.parseObject(Stub.call("GET", "/v3/houses/" + house.getString("houseId")))
				.getJSONObject("house");
		// Only the two remaining photos were uploaded.
		assertEquals(2, detail.getJSONArray("images").size());
		assertEquals("南北通透", detail.getString("comment"));
	}

	@Test
	public void aRefusedFormWithSixPhotosThenOneRemovedPublishesTheFiveOnce() throws Exception {
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		for (int i = 0; i < 6; i++) {
			// The red channel runs 0, 40, … 200, giving six distinct files.
			photoOnDevice("p" + i + ".jpg", Color.rgb(40 * i, 0, 0));
		}
		ActivityController<PublishHouseActivity> controller = openForm("13900150003");
		PublishHouseActivity form = controller.get();
		String community = "发布重试苑" + System.currentTimeMillis();
		fill(form, community, "");
		AdapterView<?> grid = pickPhotos(controller, 6);
		// the add cell is hidden at six photos; a photo cell drawn in its recycled view shows
		View hidden = grid.getAdapter().getView(6, null, grid);
		assertEquals(View.GONE, hidden.findViewById(R.id.item_grida_image).getVisibility());
		assertEquals(View.VISIBLE, grid.getAdapter().getView(0, hidden, grid).findViewById(R.id.item_grida_image)
				.getVisibility());

		// the photos go up, then the form is refused: the loading dialog closes
		form.findViewById(R.id.tv_rightTitle).performClick();
		// Waits, because the refusal arrives only after the uploads.
		Stub.waitFor(() -> "租金不能为空!".equals(Stub.toast()));
		// The loading dialog is closed, so the form can be sent again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Removing the first of the six photos leaves five.
		removePhoto(controller, 0);
		((EditText) form.findViewById(R.id.publish_et_rent)).setText("4500");
		form.findViewById(R.id.tv_rightTitle).performClick();
		Stub.waitFor(form::isFinishing);
		// published asserts a single match, so the retry created one house, not two.
		JSONObject detail = JSON.parseObject(Stub.call("GET", "/v3/houses/" + published(community).getString("houseId")))
				.getJSONObject("house");
		assertEquals(5, detail.getJSONArray("images").size());
	}

	/** The add cell -> "load" popup -> album; the Camera folder, the first n pictures ticked, done. */
	private AdapterView<?> pickPhotos(ActivityController<PublishHouseActivity> controller, int n) {
		PublishHouseActivity form = controller.get();
		AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.publish_house_gridview);
		// With no photos picked yet, cell 0 is the add cell.
		click(grid, 0);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.selectphoto).performClick();
		Activity album = Robolectric.buildActivity(TestPicActivity.class, shadowOf(form).getNextStartedActivity())
				.setup().get();
		// The first cell is the Camera folder; the same gridview then lists its pictures.
		click((AdapterView<?>) album.findViewById(R.id.gridview), 0);
		AdapterView<?> pictures = (AdapterView<?>) album.findViewById(R.id.gridview);
		for (int i = 0; i < n; i++) {
			// Ticks the first n pictures, newest first.
			click(pictures, i);
		}
		album.findViewById(R.id.bt).performClick();
		assertTrue(album.isFinishing());
		// The pause and resume let the form refresh its grid after the album closes.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		return grid;
	}

	/** A thumbnail opens the picture, which is removed. */
	private static void removePhoto(ActivityController<PublishHouseActivity> controller, int position) {
		PublishHouseActivity form = controller.get();
		// The position must be a photo cell, not the add cell.
		click((AdapterView<?>) form.findViewById(R.id.publish_house_gridview), position);
		Activity photo = Robolectric.buildActivity(PhotoActivity.class, shadowOf(form).getNextStartedActivity())
				.setup().get();
		// Deletes the picture, then leaves the photo screen.
		photo.findViewById(R.id.photo_bt_del).performClick();
		photo.findViewById(R.id.photo_bt_exit).performClick();
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The one house the server lists under this community name. */
	private static JSONObject published(String community) throws Exception {
		// The city code is fixed at 3502, and the keyword is URL-encoded as UTF-8.
		String query = "/v3/houses/app?cityCode=3502&keyword=" + URLEncoder.encode(community, "UTF-8");
		JSONArray houses = JSON.parseObject(Stub.call("GET", query)).getJSONArray("houses");
		assertEquals(1, houses.size());
		return houses.getJSONObject(0).getJSONObject("house");
	}

	@Test
	public void aFormWithoutRentIsRefused() throws Exception {
		PublishHouseActivity form = openForm("13900150002").get();
		fill(form, "发布测试苑", "");
		form.findViewById(R.id.tv_rightTitle).performClick();
		// Idling the main looper is enough here: the refusal toast is checked without waitFor.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("租金不能为空!", Stub.toast());
		assertFalse(form.isFinishing());
	}
}
