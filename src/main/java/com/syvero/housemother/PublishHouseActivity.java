/*
 * Runs the form for posting a rental listing: a community, rent, comment, a house type picked in a
 * popup, a rent date picked in a dialog, and up to six photos shown in a grid. The photo lists are
 * static fields on Bimp that this screen shares with the photo activities it opens, and the grid
 * redraws through the handler whenever the screen resumes. Publishing always goes through
 * Upload(): any photos are sent first as one multipart request, their returned uuids go into
 * Bimp.bmpUUID, and only then does publishHouse() post the listing with those ids. With no photos
 * the listing is posted at once.
 */
package com.syvero.housemother;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.syvero.base.BaseActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.Resources;
import com.syvero.bean.ResourcesResponse;
import com.syvero.photo.Bimp;
import com.syvero.photo.PhotoActivity;
import com.syvero.photo.TestPicActivity;
import com.syvero.popup.IPop;
import com.syvero.popup.IPopIcon;
import com.syvero.popup.PopupWindowHeadImage;
import com.syvero.popup.PopupWindowHouseType;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.JsonParser;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.StringUtil;
import com.drasalin.upload.MultiUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import mirko.android.datetimepicker.date.DatePickerDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublishHouseActivity extends BaseActivity implements View.OnClickListener {
	private View parent;
	private EditText publish_et_community;
	private EditText publish_et_housetype;
	private EditText publish_et_rent;
	private EditText publish_et_time;
	private EditText publish_et_comment;
	private DatePickerDialog datePickerDialog;
	/**
	 * These stay 0 until the house-type popup's cancel callback copies them, and publishHouse()
	 * refuses to post while any of them is 0.
	 */
	private int roomnum = 0, hallnum = 0, toiletnum = 0;

	/**
	 * Seeds the date picker with today's date; Calendar months are 0-based.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
	private int minute = mCalendar.get(Calendar.MINUTE);
	private int day = mCalendar.get(Calendar.DAY_OF_MONTH);
	private int month = mCalendar.get(Calendar.MONTH);
	private int year = mCalendar.get(Calendar.YEAR);
	private String tag;
	private GridView publish_house_gridview;
	private GridAdapter adapter;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	/**
	 * Every photo goes into the same multipart field, "files". Each upload refills it from the
	 * photos chosen at that time.
	 */
	HashMap<File, String> files = new HashMap<File, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		parent = getLayoutInflater().inflate(R.layout.activity_publish_house, null);
		setContentView(parent);
		setParent(parent);
		iniActionBar();
		initView();
	}

	private void initView() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		/*** 房间信息编辑 **/
		// 小区
		publish_et_community = (EditText) findViewById(R.id.publish_et_community);
		// 户型
		publish_et_housetype = (EditText) findViewById(R.id.publish_et_housetype);
		publish_et_housetype.setOnClickListener(this);
		imm2.hideSoftInputFromWindow(publish_et_housetype.getWindowToken(), 0);
		// TYPE_NULL keeps the keyboard from opening, so a tap only opens the popup or picker
		// through onClick.
		publish_et_housetype.setInputType(InputType.TYPE_NULL); // 设置无法获取输入焦点
		// 租金
		publish_et_rent = (EditText) findViewById(R.id.publish_et_rent);
		// 租房时间
		publish_et_time = (EditText) findViewById(R.id.publish_et_time);
		publish_et_time.setOnClickListener(this);
		imm.hideSoftInputFromWindow(publish_et_time.getWindowToken(), 0);
		// Same as the house-type field: the date comes only from the picker dialog.
		publish_et_time.setInputType(InputType.TYPE_NULL); // 设置无法获取输入焦点
		// 言尽
		publish_et_comment = (EditText) findViewById(R.id.publish_et_comment);

		// onDateSet writes the date as year.month.day with month + 1, so a picked month 0 shows as
		// "01"; publishHouse() later turns the dots into dashes.
		datePickerDialog = DatePickerDialog
				.newInstance(new mirko.android.datetimepicker.date.DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
						publish_et_time
								.setText(new StringBuilder().append(pad(year)).append(".").append(pad(month + 1))
										.append(".").append(pad(day)));
					}
				}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
		initPhoto();

	}

	private void iniActionBar() {
		// The right-hand "发布" title button is the only path to publish().
		View.OnClickListener rightTitleListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		};
		String middleTitle = getResources().getString(R.string.title_activity_publish_house);
		MultiUtils
				.iniActionBar(this, parent, true, null, null, middleTitle, null, null, "发布", rightTitleListener);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.publish_et_housetype:
			PopupWindowHouseType popupWindowHouseType = new PopupWindowHouseType();
			popupWindowHouseType.showPop(context, view, new IPop() {

				@Override
				public void submit(Object object) {
				}

				@Override
				public void cancel() {
					// The counts are read in cancel(), not submit(), straight from static getters
					// on the popup class; with 2, 1 and 1 the field shows "2室1厅1卫".
					roomnum = PopupWindowHouseType.getRoomnum();
					hallnum = PopupWindowHouseType.getHallnum();
					toiletnum = PopupWindowHouseType.getToiletnum();
					publish_et_housetype.setText(new StringBuilder(String.valueOf(roomnum)).append("室").append(hallnum)
							.append("厅").append(toiletnum).append("卫"));
				}
			});
			break;
		case R.id.publish_et_time:
			datePickerDialog.show(getFragmentManager(), tag);
			break;
		}
	}

	/**
	 * @param c
	 *            要格式化的数字
	 * @return 两位数的字符串
	 */
	private static String pad(int c) {
		// Adds a leading zero below 10, so 7 becomes "07" and 12 stays "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Shows one cell per bitmap in Bimp.bmp, followed by one "add photo" cell.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}

		public int getCount() {
			// The +1 is the trailing add cell, so 3 photos give 4 cells.
			return (Bimp.bmp.size() + 1);
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled views may have been hidden as the add cell, so every cell is made visible
			// first.
			holder.image.setVisibility(View.VISIBLE);
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.photo_add));
				// With 6 photos getCount is 7 and position 6 is the add cell, which is hidden so
				// no seventh photo can be started; onActivityResult keeps the same limit.
				if (position == 6) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	private static final int TAKE_PICTURE = 4;
	/**
	 * Set by getTempPath() before the camera starts, and read back in onActivityResult.
	 */
	private String picPath;

	private void initPhoto() {
		publish_house_gridview = (GridView) findViewById(R.id.publish_house_gridview);
		publish_house_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(context);
		// The redraw message is only queued here, so it is handled after setAdapter below has run.
		adapter.update();
		publish_house_gridview.setAdapter(adapter);
		publish_house_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The add cell offers camera or album; any other cell opens PhotoActivity with its
				// index as "ID".
				if (position == Bimp.bmp.size()) {
					uplodPic();
				} else {
					Intent intent = new Intent(PublishHouseActivity.this, PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	private void uplodPic() {
		// The camera choice captures straight into the temp file; the album choice hands off to
		// TestPicActivity, whose picks show up when onResume redraws the grid.
		PopupWindowHeadImage.showPop(context, parent, "load", new IPopIcon() {
			@Override
			public void cancel() {

			}

			@Override
			public void camera() {
				photo();
			}

			@Override
			public void album() {
				Intent intent = new Intent(PublishHouseActivity.this, TestPicActivity.class);
				startActivity(intent);
			}

		});
	}

	public void loading() {
		new Thread(new Runnable() {
			public void run() {
			}
		}).start();
	}

	private void publish() {
		Upload();
	}

	private void publishHouse() {
		String community = publish_et_community.getText().toString();
		String rent = publish_et_rent.getText().toString();
		String comment = publish_et_comment.getText().toString();
		String time = publish_et_time.getText().toString();
		// Checks stop at the first failure, in this order: community, rent date, rent, then each
		// of the three counts.
		if (TextUtils.isEmpty(community)) {
			MultiUtils.showToast(context, "小区不能为空!", 1);
			return;
		}
		if (TextUtils.isEmpty(time)) {
			MultiUtils.showToast(context, "出租时间不能为空!", 1);
			return;
		}
		if (TextUtils.isEmpty(rent)) {
			MultiUtils.showToast(context, "租金不能为空!", 1);
			return;
		}
		if (roomnum == 0) {
			MultiUtils.showToast(context, "选择房间数!", 1);
			return;
		}
		if (hallnum == 0) {
			MultiUtils.showToast(context, "选择大厅数!", 1);
			return;
		}
		if (toiletnum == 0) {
			MultiUtils.showToast(context, "选择卫生间数!", 1);
			return;
		}

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("cityCode", "3502"));
		list.add(new BasicNameValuePair("community", community));
		list.add(new BasicNameValuePair("comment", comment));
		list.add(new BasicNameValuePair("roomNum", roomnum + ""));
		list.add(new BasicNameValuePair("hallNum", hallnum + ""));
		list.add(new BasicNameValuePair("toiletNum", toiletnum + ""));
		list.add(new BasicNameValuePair("rent", rent));
		// Ids are comma-joined, so uuids a and b become "a,b"; the field is left out when no photo
		// was uploaded.
		if (Bimp.getBmpUUID() != null && Bimp.getBmpUUID().size() > 0)
			list.add(new BasicNameValuePair("fileIds", StringUtil.join(Bimp.getBmpUUID(), ",")));
		// Turns the picker's "yyyy.MM.dd" into "yyyy-MM-dd".
		list.add(new BasicNameValuePair("rentTime", time.replace(".", "-")));
		list.add(new BasicNameValuePair("userId", user.getUserId()));
		List<NameValuePair> headers = MultiUtils.getHeaders(user);
		String url = "https://api.rental.example/v3/houses";
		String classname = BeanBase.class.getName();
		RequestCallbackInterface request = new RequestCallbackInterface() {
			@Override
			public void dataIsNull() {
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				// Closes the loading indicator that the request opened.
				MultiUtils.dismissDataDownLoading(context);
				MultiUtils.showToast(context, "上传成功！", 0);
				finish();
			}

			@Override
			public void connectTimeOut() {
			}
		};
		new Request(context, true).request(url, list, headers, classname, request);

	}

	private void Upload() {
		// Ids of an earlier attempt's upload are not sent again.
		Bimp.bmpUUID.clear();
		// With no photos in Bimp.drr there is nothing to upload, so the listing is posted
		// directly.
		if (Bimp.drr == null || Bimp.drr.size() <= 0) {
			publishHouse();
			return;
		}
		// Uploaded files come from Bimp.tempFile, each keyed by its File and mapped to the field
		// name.
		files.clear();
		for (File file : Bimp.tempFile) {
			files.put(file, "files");
		}
		// The loading indicator stays up until uploadSuccess or connectTimeOut dismisses it.
		MultiUtils.showDataDownLoading(context);
		String uploadUrl = "https://api.rental.example/v3/images/houses";
		MultiUpload.IuploadProgress iuploadProgress = new MultiUpload.IuploadProgress() {

			@Override
			public void uploadSuccess(String res) {
				BeanBase tempBase = JsonParser.parse(res, ResourcesResponse.class.getName());
				MultiUtils.dismissDataDownLoading(context);
				// A code of 0 means the upload succeeded. publishHouse() still runs when parsing
				// fails or the code is non-zero, in which case no fileIds are sent.
				if (tempBase != null && tempBase.getCode().intValue() == 0) {
					ResourcesResponse resourceResponse = (ResourcesResponse) tempBase;
					List<Resources> resourceslist = resourceResponse.getResources();
					if (resourceslist.size() > 0) {
						for (Resources resources : resourceslist) {
							String uuid = resources.getUuid();
							Bimp.bmpUUID.add(uuid);
						}
					}
				}
				// The upload step ends here; publishHouse() may still stop on validation, leaving
				// the uploaded ids unused until the next attempt clears them.
				publishHouse();
			}

			@Override
			public void uploadProgress(int progress) {
				// Each progress report shows the loading indicator again.
				MultiUtils.showDataDownLoading(context);
			}

			@Override
			public void connectTimeOut() {
				// After a timeout nothing is retried; pressing publish again restarts from
				// Upload(), which clears the old ids first.
				MultiUtils.dismissDataDownLoading(context);
				MultiUtils.showToast(context, "连接超时,点击重试!", 1);
			}
		};
		List<BasicNameValuePair> texts = new ArrayList<BasicNameValuePair>();
		texts.add(new BasicNameValuePair("cityCode", "3502"));
		MultiUpload multiUpload = new MultiUpload(uploadUrl, iuploadProgress);
		multiUpload.addHeader(MultiUtils.getHeaders(user));
		// The only text part sent with the photos is cityCode.
		multiUpload.upload(texts, files);
	}

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the picture to the temp file rather than return it
		// in the result intent.
		openCameraIntent.putExtra("return-data", false);
		openCameraIntent.putExtra("noFaceDetection", true);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempPath()));
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * Creates the tmp folder under external storage if it is missing, and always returns the same
	 * temp.jpg, so every capture targets the same path.
	 */
	public File getTempPath() {
		File tmpFileDir = new File(getSDCardPath() + File.separator + "tmp");
		if (!tmpFileDir.isDirectory()) {
			tmpFileDir.mkdirs();
		}
		picPath = getSDCardPath() + File.separator + "tmp" + File.separator + "temp.jpg";
		return new File(picPath);
	}

	public static final String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// A cancelled capture, or a seventh photo, is not added.
			if (Bimp.drr.size() < 6 && resultCode == RESULT_OK) {
				Bimp.add(picPath);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bimp's photo state is static and outlives this activity, so clear() is called as the
		// screen is torn down.
		Bimp.clear();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grid so photos added by the camera result, the album screen or PhotoActivity
		// appear on return.
		adapter.update();
	}
}
