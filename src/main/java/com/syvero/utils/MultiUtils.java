/*
 * Helpers for the app's screens: a custom toast, recursive clearing of view images, title-bar
 * setup, a single shared loading dialog, device and version lookups, avatar loading, request URL
 * and header building, date formatting, JPEG compression of images to files, bitmap loading from a
 * URL, and an account value divided by 100. Several static fields hold state shared across calls:
 * the last toast view, one main activity, one loading dialog and a list of open activities. The
 * open-activity list is filled by addBaseActivity and emptied by clearBaseActivity.
 * showDataDownLoading always dismisses the previous dialog before it creates a new one.
 */
package com.syvero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvero.base.BaseActivity;
import com.syvero.bean.User;
import com.syvero.dialog.DataDownLoading;
import com.syvero.housemother.LoginMoreActivity;
import com.syvero.housemother.MainActivity;
import com.syvero.housemother.MyHomeActivity;
import com.syvero.housemother.R;
import com.drasalin.http.AsynImageLoader;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.imageDownloader.StorageUtils;
import com.drasalin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import static com.drasalin.utils.Constant.FILE_DIR;

/**
 * 
 * @Description: 项目中一些处理工具类
 */
public class MultiUtils {

	// 获取自定义toast
	static View view;

	/**
	 * @Title: showToast
	 * @Description: 显示定制toast
	 * @param context
	 * @param text
	 * @param type
	 *            0,成功，1,警告，其他失败
	 */
	public static void showToast(Context context, String text, int type) {
		// A null context makes the call do nothing, so it can be called while a screen is being
		// torn down.
		if (context != null) {
			// A fresh layout is inflated on every call and kept in the static view field, so that
			// field always holds the most recent toast's view.
			view = LayoutInflater.from(context).inflate(
					R.layout.toast_layout, null);
			ImageView tip = (ImageView) view.findViewById(R.id.toast_img_view);
			// Only 0 and 1 are special; every other type value, negative ones included, gets the
			// failure icon.
			if (type == 0) {// 成功
				tip.setImageResource(R.drawable.signal_succeed);
			} else if (type == 1) {// 警告
				tip.setImageResource(R.drawable.signal_bug);
			} else {// 失败
				tip.setImageResource(R.drawable.signal_x);
			}
			TextView toast_tv_title = (TextView) view
					.findViewById(R.id.toast_tv_title);
			toast_tv_title.setText(text);
			Toast toast = new Toast(context);
			toast.setDuration(1000);
			toast.setGravity(Gravity.FILL, Gravity.START, Gravity.TOP);
			toast.setView(view);
			toast.show();
		}
	}

	/**
	 * 清除背景图，防止反复加载生成的OOM
	 * 
	 * @param view
	 */
	public static void bgToNull(View view) {
		/**
		 * 首先判断view是否是viewGroup
		 */
		if (view instanceof ViewGroup) {
			// Only a ViewGroup root is handled; if the root is a plain View, nothing at all is
			// cleared.
			view.setBackgroundDrawable(null);

			int childCount = ((ViewGroup) view).getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childView = ((ViewGroup) view).getChildAt(i);

				// Nested groups recurse, so their backgrounds are cleared too; ImageView children
				// lose their bitmap but keep their background, and other leaf views are left as
				// they are.
				if (childView instanceof ViewGroup) {
					bgToNull(childView);
				} else if (childView instanceof ImageView) {
					((ImageView) childView).setImageBitmap(null);
				}
			}
		}
	}

	/**
	 * 动态增加文本标题
	 * 
	 * @param activity
	 * @param parent
	 * @param showLeft
	 * @param leftTitle
	 * @param leftTitleListener
	 * @param middleTitle
	 * @param imageResId
	 * @param rightImageListener
	 * @param rightTitle
	 * @param rightTitleListener
	 */
	public static void iniActionBar(final Activity activity, View parent,
			boolean showLeft, String leftTitle,
			OnClickListener leftTitleListener, String middleTitle,
			Integer imageResId, OnClickListener rightImageListener,
			String rightTitle, OnClickListener rightTitleListener) {

		// The layout passed as parent must contain all the title-bar ids looked up here, or the
		// later calls on these views throw.
		LinearLayout linear_actionbar = (LinearLayout) parent
				.findViewById(R.id.linear_actionbar);

		// The condition reduces to "middle title not empty or showLeft"; when both fail, the whole
		// bar is hidden in the else branch.
		if ((!TextUtils.isEmpty(middleTitle))
				|| (TextUtils.isEmpty(middleTitle) && showLeft)) {
			ImageView image_left = (ImageView) parent
					.findViewById(R.id.image_left);
			LinearLayout linear_image_left = (LinearLayout) parent
					.findViewById(R.id.linear_image_left);
			ImageView image_right = (ImageView) parent
					.findViewById(R.id.image_right);
			LinearLayout linear_image_right = (LinearLayout) parent
					.findViewById(R.id.linear_image_right);
			TextView tv_LeftTitle = (TextView) parent
					.findViewById(R.id.tv_LeftTitle);
			TextView tv_middleTitle = (TextView) parent
					.findViewById(R.id.tv_middleTitle);
			TextView tv_rightTitle = (TextView) parent
					.findViewById(R.id.tv_rightTitle);

			// 对左侧部分进行处理
			if (showLeft) {
				// The left side has three modes: an empty title shows the default back image, the
				// literal "work" shows a resized work icon, and any other text replaces the image
				// with a clickable text label.
				if (TextUtils.isEmpty(leftTitle)) {
					image_left.setVisibility(View.VISIBLE);
					linear_image_left.setVisibility(View.VISIBLE);
					tv_LeftTitle.setVisibility(View.INVISIBLE);
				} else if (leftTitle.equals("work")) {
					image_left.setVisibility(View.VISIBLE);
					linear_image_left.setVisibility(View.VISIBLE);
					android.view.ViewGroup.LayoutParams params = image_left
							.getLayoutParams();
					// The 50 by 68 size is set in raw pixels on the existing LayoutParams, so it
					// does not scale with screen density.
					params.height = 50;
					params.width = 68;
					image_left.setLayoutParams(params);
					image_left.setImageResource(R.drawable.work_mine);
					tv_LeftTitle.setVisibility(View.INVISIBLE);
				} else {
					// In text mode the listener goes on the text view, not on the image container,
					// and the later block adds no container listener for this case.
					image_left.setVisibility(View.INVISIBLE);
					linear_image_left.setVisibility(View.INVISIBLE);
					tv_LeftTitle.setVisibility(View.VISIBLE);
					tv_LeftTitle.setText(leftTitle);
					tv_LeftTitle.setOnClickListener(leftTitleListener);
				}
			} else {
				// With showLeft false the left views are hidden but keep their space, because
				// INVISIBLE is used rather than GONE.
				image_left.setVisibility(View.INVISIBLE);
				linear_image_left.setVisibility(View.INVISIBLE);
				tv_LeftTitle.setVisibility(View.INVISIBLE);
			}

			tv_middleTitle.setText(middleTitle);

			// The right image and right title are only ever made visible here, never hidden, so
			// they keep whatever state the layout already gives them when their arguments are null
			// or empty.
			if (imageResId != null) {
				image_right.setVisibility(View.VISIBLE);
				image_right.setImageResource(imageResId);
				linear_image_right.setVisibility(View.VISIBLE);
				linear_image_right.setOnClickListener(rightImageListener);
			}
			if (!TextUtils.isEmpty(rightTitle)) {
				tv_rightTitle.setVisibility(View.VISIBLE);
				tv_rightTitle.setText(rightTitle);
				tv_rightTitle.setOnClickListener(rightTitleListener);
			}
			// 默认返回键处理方法
			if (TextUtils.isEmpty(leftTitle)) {
				// When the left title is empty (null or ""), the container gets a default back
				// action; it still runs after showLeft is false, but then the container is
				// invisible and cannot be tapped.
				linear_image_left.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (activity != null && !activity.isFinishing()) {
							// onBackPressed runs first and finish follows; the isFinishing check
							// skips both if the activity is already closing.
							activity.onBackPressed();
							activity.finish();
						}
					}
				});
			} else if (leftTitle.equals("work")) {
				// In "work" mode the caller's listener is put on the container, so a tap anywhere
				// in the icon's area triggers it.
				linear_image_left.setOnClickListener(leftTitleListener);
			}
		} else {
			// Hiding tv_middleTitle separately keeps it gone even if the layout places it outside
			// linear_actionbar.
			linear_actionbar.setVisibility(View.GONE);
			parent.findViewById(R.id.tv_middleTitle).setVisibility(View.GONE);
		}
	}

	/**
	 * 动态增加文本标题2
	 * 
	 * @param activity
	 *            对应的context
	 * @param parent
	 *            对应的view
	 * @param showLeft
	 *            是否显示左边的view
	 * @param leftTitle
	 *            左边的view显示的image or text
	 * @param leftTitleListener
	 *            左边的view相应的点击方法
	 * @param middleTitle
	 *            中间标题
	 * @param imageResId1
	 *            右侧左面图标id
	 * @param rightImageListener1
	 *            右侧左边图标的点击方法
	 * @param imageResId2
	 *            右侧右面图标id
	 * @param rightImageListener2
	 *            右侧右边图标的点击方法
	 * @param rightTitle
	 *            右侧标题
	 * @param rightTitleListener
	 *            右侧标题的点击方法
	 */
	public static void iniActionBar(final Activity activity, View parent,
			boolean showLeft, String leftTitle,
			OnClickListener leftTitleListener, String middleTitle,
			Integer imageResId1, OnClickListener rightImageListener1,
			Integer imageResId2, OnClickListener rightImageListener2,
			String rightTitle, OnClickListener rightTitleListener) {

		LinearLayout linear_actionbar = (LinearLayout) parent
				.findViewById(R.id.linear_actionbar);

		// The left side and the default back action follow the same rules as the ten-argument
		// version; only the right side differs.
		if ((!TextUtils.isEmpty(middleTitle))
				|| (TextUtils.isEmpty(middleTitle) && showLeft)) {
			ImageView image_left = (ImageView) parent
					.findViewById(R.id.image_left);
			LinearLayout linear_image_left = (LinearLayout) parent
					.findViewById(R.id.linear_image_left);
			ImageView image_right = (ImageView) parent
					.findViewById(R.id.image_right);
			ImageView image_right2 = (ImageView) parent
					.findViewById(R.id.image_right_r2);

			LinearLayout linear_image_right = (LinearLayout) parent
					.findViewById(R.id.linear_image_right);
			TextView tv_LeftTitle = (TextView) parent
					.findViewById(R.id.tv_LeftTitle);
			TextView tv_middleTitle = (TextView) parent
					.findViewById(R.id.tv_middleTitle);
			TextView tv_rightTitle = (TextView) parent
					.findViewById(R.id.tv_rightTitle);

			// 对左侧部分进行处理
			if (showLeft) {
				if (TextUtils.isEmpty(leftTitle)) {
					image_left.setVisibility(View.VISIBLE);
					linear_image_left.setVisibility(View.VISIBLE);
					tv_LeftTitle.setVisibility(View.INVISIBLE);
				} else if (leftTitle.equals("work")) {
					image_left.setVisibility(View.VISIBLE);
					linear_image_left.setVisibility(View.VISIBLE);
					android.view.ViewGroup.LayoutParams params = image_left
							.getLayoutParams();
					params.height = 50;
					params.width = 68;
					image_left.setLayoutParams(params);
					image_left.setImageResource(R.drawable.work_mine);
					tv_LeftTitle.setVisibility(View.INVISIBLE);
				} else {
					image_left.setVisibility(View.INVISIBLE);
					linear_image_left.setVisibility(View.INVISIBLE);
					tv_LeftTitle.setVisibility(View.VISIBLE);
					tv_LeftTitle.setText(leftTitle);
					tv_LeftTitle.setOnClickListener(leftTitleListener);
				}
			} else {
				image_left.setVisibility(View.INVISIBLE);
				linear_image_left.setVisibility(View.INVISIBLE);
				tv_LeftTitle.setVisibility(View.INVISIBLE);
			}

			tv_middleTitle.setText(middleTitle);

			// In this version the listeners go on the image views themselves, not on a container,
			// so only taps on the drawn icon respond.
			if (imageResId1 != null) {
				image_right.setVisibility(View.VISIBLE);
				image_right.setImageResource(imageResId1);
				image_right.setVisibility(View.VISIBLE);
				image_right.setOnClickListener(rightImageListener1);
			}

			// The second right icon is independent of the first; either, both or neither may be
			// shown.
			if (imageResId2 != null) {
				image_right2.setVisibility(View.VISIBLE);
				image_right2.setImageResource(imageResId2);
				image_right2.setVisibility(View.VISIBLE);
				image_right2.setOnClickListener(rightImageListener2);
			}

			if (!TextUtils.isEmpty(rightTitle)) {
				tv_rightTitle.setVisibility(View.VISIBLE);
				tv_rightTitle.setText(rightTitle);
				tv_rightTitle.setOnClickListener(rightTitleListener);
			}

			// 默认返回键处理方法
			if (TextUtils.isEmpty(leftTitle)) {
				// The back handler matches the shorter version: onBackPressed and then finish,
				// skipped if the activity is already finishing.
				linear_image_left.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (activity != null && !activity.isFinishing()) {
							activity.onBackPressed();
							activity.finish();
						}
					}
				});
			} else if (leftTitle.equals("work")) {
				linear_image_left.setOnClickListener(leftTitleListener);
			}
		} else {
			linear_actionbar.setVisibility(View.GONE);
			parent.findViewById(R.id.tv_middleTitle).setVisibility(View.GONE);
		}
	}

	/**
	 * A single static reference to the main screen; it stays set until clearMainActivity is
	 * called.
	 */
	private static MainActivity mainActivity;

	/**
	 * A later call replaces the stored activity without finishing the earlier one.
	 */
	public static void setMainActivity(MainActivity activity) {
		mainActivity = activity;
	}

	/**
	 * 清除mainActivity
	 */
	public static void clearMainActivity() {
		// The stored activity is finished only if it is not already finishing, and the reference
		// is cleared either way.
		if (mainActivity != null && !mainActivity.isFinishing()) {
			mainActivity.finish();
		}
		mainActivity = null;
	}

	/**
	 * At most one loading dialog is referenced at a time, and it is shared by every caller.
	 */
	private static DataDownLoading dataDownLoading;

	/**
	 * 显示数据加载框
	 * 
	 * @param context
	 */
	public static void showDataDownLoading(Context context) {
		// Dismissing first means a second show call replaces a visible dialog instead of stacking
		// another on top of it.
		dismissDataDownLoading(context);
		// The dialog theme comes from the library module's resources, not from the app's own R.
		dataDownLoading = new DataDownLoading(context, com.drasalin.library.R.style.MyDialog);
		dataDownLoading.show();
	}

	/**
	 * 取消显示的数据加载框
	 * 
	 * @param context
	 */
	public static void dismissDataDownLoading(Context context) {
		// The reference is cleared only when the dialog was showing; a dialog that was already
		// hidden stays referenced until the next show call replaces it.
		if (dataDownLoading != null) {
			if (dataDownLoading.isShowing()) {
				dataDownLoading.dismiss();
				dataDownLoading = null;
			}
		}
	}

	/**
	 * 获取手机id
	 * 
	 * @param activity
	 * @return
	 */
	public static String getDeviceId(Activity activity) {
		TelephonyManager mTelephonyManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns null when no telephony service is available; otherwise the result is whatever
		// the platform returns for the device id.
		return mTelephonyManager != null ? mTelephonyManager.getDeviceId()
				: null;
	}

	/**
	 * 获取应用版本号
	 * 
	 * @param activity
	 * @return
	 */
	public static String getAppVersion(Activity activity) {
		// Looks up the activity's own package with no extra flags.
		PackageManager mPackageManager = activity.getPackageManager();
		String mPackageName = activity.getPackageName();
		try {
			PackageInfo packageInfo = mPackageManager.getPackageInfo(
					mPackageName, 0);
			// Returns the version name, or null if the package lookup throws.
			if (packageInfo != null) {
				return packageInfo.versionName;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @param context
	 * @param imageView
	 * @param avatarPath
	 * @param imageSize
	 */
	public static void disPlay(Context context, ImageView imageView,
			String avatarPath, ImageSize imageSize) {
		if (!TextUtils.isEmpty(avatarPath) && avatarPath.contains("http://")) {
			avatarPath += "?q=60";
		} else {
			// Any other path, including null or empty, switches the placeholder to the launcher
			// icon before loading.
			imageSize.setDefaultImageResourceId(R.drawable.ic_launcher);
		}
		// The house cover view overrides the placeholder with the room image when the path is null
		// or empty; this runs after the line above, so it wins.
		if (imageView.getId() == R.id.house_img_cover
				&& ("".equals(avatarPath) || avatarPath == null)) {
			imageSize.setDefaultImageResourceId(R.drawable.default_room);
		}
		// The path, which may be modified, null or empty, is passed to the shared loader together
		// with the placeholder set above.
		AsynImageLoader.getInstance(context).loadImage(avatarPath, imageSize,
				imageView);
	}

	public static void disPlay(final Context context, ImageView imageView,
			String avatarPath, ImageSize imageSize, final String userId,
			final String userName) {
		// Same quality suffix as the four-argument version, but without the launcher-icon
		// placeholder for other paths.
		if (!TextUtils.isEmpty(avatarPath) && avatarPath.contains("http://")) {
			avatarPath += "?q=60";
			Log.d("test", "avatarPath:" + avatarPath);
		}
		if (imageView.getId() == R.id.house_img_cover
				&& ("".equals(avatarPath) || avatarPath == null)) {
			imageSize.setDefaultImageResourceId(R.drawable.default_room);
		}
		AsynImageLoader.getInstance(context).loadImage(avatarPath, imageSize,
				imageView);
		// Each call replaces the view's click listener; tapping the image opens MyHomeActivity
		// with the given user id and name as extras.
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("userId", userId);
				intent.putExtra("userName", userName);
				intent.setClass(context, MyHomeActivity.class);
				context.startActivity(intent);
			}
		});

	}

	/**
	 * 拼接请求地址
	 * 
	 * @param baseUrl
	 * @param nameValuePairList
	 * @return
	 */
	public static String appRequestUrl(String baseUrl,
			List<NameValuePair> nameValuePairList) {
		// Each pair adds its separator first: "?" while the builder holds no "?" at a position
		// above 0, then "&" for the later pairs.
		StringBuilder url = new StringBuilder(baseUrl);
		if (nameValuePairList != null) {
			for (NameValuePair nameValuePair : nameValuePairList) {
				if (url.indexOf("?") > 0)
					url.append("&");
				else
					url.append("?");
				// A pair whose value is null or empty adds nothing but its separator; for example
				// base "u" with (a,1),(b,"") gives "u?a=1&". Values are appended without URL
				// encoding.
				if (nameValuePair.getValue() != null
						&& !"".equals(nameValuePair.getValue()))
					url.append(nameValuePair.getName()).append("=")
							.append(nameValuePair.getValue());
			}
		}
		return url.toString();
	}

	/**
	 * 拼接头部，用于带token的请求
	 * 
	 * @param user
	 *            用户登录标志
	 * @return
	 */
	public static List<NameValuePair> getHeaders(User user) {
		// Builds a one-element header list with "bearer " followed by the token; user must not be
		// null.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Authorization", "bearer "
				+ user.getToken()));
		return list;
	}

	/**
	 * 拿到背景颜色的数组
	 */
	public static int[] getBgColorList(Resources resources) {
		// Five colours, with only index 2 different from the rest; callers pick a colour by
		// position.
		int[] bgColorList = new int[] { resources.getColor(R.color.customer_tx_on_bg),
				resources.getColor(R.color.customer_tx_on_bg),
				resources.getColor(R.color.text_bg_nor),
				resources.getColor(R.color.customer_tx_on_bg),
				resources.getColor(R.color.customer_tx_on_bg) };
		return bgColorList;

	}

	/**
	 * 将当前时间的日历处理成String类型
	 * 
	 * @param currentTime
	 * @return
	 */
	public static String handleCalendar(Calendar currentTime) {
		// Calendar.MONTH counts from zero, hence the +1; month index 2 becomes 3 and is padded to
		// "03".
		int mouth = currentTime.get(Calendar.MONTH) + 1;
		int date = currentTime.get(Calendar.DATE);
		// Produces year-month-day; a day of 5 is padded to "05" and a day of 12 stays "12".
		return new StringBuilder().append(currentTime.get(Calendar.YEAR))
				.append("-")
				.append((mouth >= 10) ? mouth : "0" + mouth).append("-")
				.append((date >= 10) ? date : "0" + date).toString();
	}

	/**
	 * 将图片转换成file类型
	 * 
	 * @param bitmap
	 * @param context
	 * @return
	 */
	public static File createFile(Bitmap bitmap, Context context) {
		// Named by the current millisecond time in the app's own cache directory; the delete below
		// only matters if that name already exists.
		File file = new File(StorageUtils.getIndividualCacheDirectory(context),
				System.currentTimeMillis() + ".jpg");
		if (file.exists()) {// 删除以前同名的
			file.delete();
		}
		try {
			// Quality starts at 90 and drops by 10 per pass.
			int options = 90;

			file.createNewFile();
			OutputStream outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, outStream);
			System.out.println("createFile2:第一次/" + file.length() / 1024 + "kb");
			// Recompresses while the file is over 100 KB and quality is above 10, so there are at
			// most eight more passes, and quality never goes below 10 (90 to 10).
			while (file.length() / 1024 > 100 && options > 10) {
				options -= 10;
				// 重新打开文件以覆盖上一次的压缩结果
				outStream.close();
				// Opening a new FileOutputStream truncates the file, so each pass replaces the
				// previous JPEG rather than appending to it.
				outStream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, outStream);
			}
			outStream.close();
			System.out
					.println("createFile2:最后一次/" + file.length() / 1024 + "kb");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 处理图片，使图片不会太大
	 * 
	 * @param context
	 * @param path_absolute
	 * @return
	 */
	public static File handleFile(Context context, String path_absolute) {

		try {

			// Paths containing ".mp4" or ".mp3" are returned as files unchanged, with no check
			// that they exist.
			if (path_absolute.contains(".mp4") || path_absolute.contains(".mp4") || path_absolute.contains(".mp3") || path_absolute.contains(".mp3")) {
				return new File(path_absolute);
			}
			File file = new File(path_absolute);
			if (file.exists()) {
				Options opts = new Options();
				// The first decode only reads width and height, so no pixel memory is allocated.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path_absolute, opts); // 读取图片长宽
				int w = opts.outWidth;
				int h = opts.outHeight;
				opts.inJustDecodeBounds = false;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				opts.inPreferredConfig = Config.RGB_565; // 质量设定
				DisplayMetrics dm = Utils.getInstance().getDisplayMetrics(
						context);
				// The ratio is measured against three quarters of the screen width on both axes;
				// e.g. 3000 by 2000 on a 1080-wide screen gives max(3000/810, 2000/810) = max(3,
				// 2) = 3.
				int rat = Math.max(w / (dm.widthPixels * 3 / 4), h
						/ (dm.widthPixels * 3 / 4));
				// Images smaller than the target give a ratio of 0, which BitmapFactory treats
				// like 1, so they are decoded at full size.
				opts.inSampleSize = rat; // 设置缩放比例
				System.out.println("w/h/inSampleSize/" + w + "/" + h + "/"
						+ opts.inSampleSize);
				Bitmap bitmap = BitmapFactory.decodeFile(path_absolute, opts);
				// Output goes to the shared FILE_DIR, which is created if missing, not to the
				// cache directory that createFile uses.
				File file_dir = new File(FILE_DIR);
				if (!file_dir.exists()) {
					file_dir.mkdirs();
				}
				OutputStream outStream = null;
				file = new File(file_dir, System.currentTimeMillis() + ".jpg");
				outStream = new FileOutputStream(file);

				// Written at quality 100, so any size reduction here comes from the sampling and
				// RGB_565 steps, not from JPEG quality.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				outStream.close();

				return file;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null means the source file did not exist or an I/O error was caught.
		return null;
	}

	/**
	 * 已打开的activity集合
	 */
	private static ArrayList<BaseActivity> baseActivityList;

	/**
	 * 将activity添加到集合中
	 * 
	 * @param baseActivity
	 */
	public static void addBaseActivity(BaseActivity baseActivity) {
		// The list is created lazily on the first add; duplicates are not checked.
		if (baseActivityList == null)
			baseActivityList = new ArrayList<BaseActivity>();
		baseActivityList.add(baseActivity);
	}

	/**
	 * Returns the live list, not a copy, and null before any activity has been added.
	 */
	public static ArrayList<BaseActivity> getArrayList() {
		return baseActivityList;
	}

	/**
	 * 清空集合中对象
	 */
	public static void clearBaseActivity(boolean isContainsMain) {
		if (baseActivityList != null) {
			// Matching activities are gathered into this list and removed after the loop, so the
			// indexed loop never sees the list change under it.
			ArrayList<BaseActivity> removeList = new ArrayList<BaseActivity>();
			if (baseActivityList.size() > 0) {
				for (int i = 0; i < baseActivityList.size(); i++) {
					BaseActivity activity = baseActivityList.get(i);
					// Null entries and activities already finishing are skipped and stay in the
					// list.
					if (activity != null && !activity.isFinishing()) {
						// With isContainsMain true every live activity is finished; with false,
						// MainActivity instances are kept open and kept in the list.
						if (isContainsMain) {
							removeList.add(activity);
							activity.finish();
						} else if (!(activity instanceof MainActivity)) {
							removeList.add(activity);
							activity.finish();
						}
					}
				}
			}
			baseActivityList.removeAll(removeList);
			removeList.clear();
		}
	}

	/**
	 * 跳转登录
	 * 
	 * @param activity
	 * @param user
	 * @return
	 */
	public static boolean toLogin(Activity activity, User user) {
		// A null or empty token starts the login screen and returns true; otherwise nothing
		// happens and the result is false. user must not be null.
		if (TextUtils.isEmpty(user.getToken()) || TextUtils.isEmpty(user.getToken())) {
			activity.startActivity(new Intent(activity, LoginMoreActivity.class));
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 加载本地图片或者网络图片
	 *
	 * @param url
	 * @return
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		// Any scheme that java.net.URL can open is accepted, so this handles local file URLs as
		// well as network ones; the stream is closed by try-with-resources.
		try (InputStream stream = new URL(url).openStream()) {
			in = new BufferedInputStream(stream, IO_BUFFER_SIZE);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
			copy(in, out);
			out.flush();
			byte[] data = dataStream.toByteArray();
			// The whole response is buffered in memory before decoding; decodeByteArray returns
			// null if the bytes are not an image.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after a caught IOException.
		return null;
	}
	/**
	 * copy input to output.
	 *
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		// Copies chunk by chunk until read returns -1 at end of stream; out is not flushed here,
		// so the caller flushes it.
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * Used as the chunk size for both the stream wrappers and the copy buffer.
	 */
	private static final int IO_BUFFER_SIZE = 1204;

	/**
	 *
	 * <strong>parseAccount</strong><br/>
	 *
	 * @param account
	 *            principal
	 * @return
	 */
	public static int parseAccount(Integer account) {
		// Integer division drops the remainder: 1234 gives 12 and 99 gives 0. A null account
		// throws on unboxing.
		return account / 100;
	}

}
