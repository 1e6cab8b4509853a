/*
 * Shows and edits the signed-in user's profile. The profile header is inserted into the layout
 * inherited from the base list screen. iniActionBar builds the header and wires its rows, and
 * requestData fetches the user from the server, stores it through SharePreferencesUtils and fills
 * the rows through initDate. onClick opens a picker or a child screen for each row; an age choice
 * is sent back with a PUT in request. The avatar goes from camera or album, through a crop, to a
 * multipart upload in perfect, while the fields absolutePath and file carry the photo between
 * these asynchronous steps and onActivityResult routes each reply.
 */
package com.syvero.housemother;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.Resource;
import com.syvero.bean.ResourceResponse;
import com.syvero.bean.User;
import com.syvero.bean.UserResponse;
import com.syvero.popup.IPop;
import com.syvero.popup.IPopIcon;
import com.syvero.popup.PopupWindowAccount;
import com.syvero.popup.PopupWindowAge;
import com.syvero.popup.PopupWindowConstellation;
import com.syvero.popup.PopupWindowHeadImage;
import com.syvero.popup.PopupWindowIndustry;
import com.syvero.popup.PopupWindowLable;
import com.syvero.popup.PopupWindowSex;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.JsonParser;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.imageDownloader.StorageUtils;
import com.drasalin.upload.MultiUpload;
import com.drasalin.upload.MultiUpload.IuploadProgress;
import com.drasalin.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersonalActivity extends MyListViewActivity implements
		OnClickListener {

	private ImageView personal_iv_headImage, personal_iv_idCard;
	private TextView personNickName, personSex, personAge, personConstellation,
			personPhone, personProfession, personIndustry, personAccount,
			lable_tv_name1, lable_tv_name2, lable_tv_name3, lable_tv_name4,
			lable_tv_name5, lable_tv_name6, personal_tv_identify;
	private LinearLayout personal_ll_lable1;
	private List<NameValuePair> texts;

	/**
	 * Age picker choices. Each ends in the suffix that request strips before parsing, so the first
	 * entry becomes the number 80.
	 */
	private String[] age = { "80后", "85后", "90后", "95后" };
	private String[] constellation = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天枰座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座" };
	private String[] industry = { "互联网", "电商", "高新技术消费品", "房地产 -建筑 -装潢医疗 -保健",
			"运输物流政府及事业单位", "教育 -科研服务业", "人事招聘广告公关", "企业服务媒体", "文化艺术",
			"法律金融财务", "餐饮 -旅游 -体育制造加工业", "其他" };
	/**
	 * life, character and interest are the three groups offered together by the tag picker.
	 */
	private String[] life = { "早睡早起", "经常加班", "厨艺达人", "夜猫子" };
	private String[] character = { "乐活族", "有洁癖", "善于交谈", "内向宝宝" };
	private String[] interest = { "篮球控", "美剧控", "运动狂", "动漫迷", "足球迷", "旅行者",
			"玩音乐", "科幻迷", "宠物控", "游戏控", "书虫", "美食控" };
	/**
	 * Last tag list submitted from the tag picker; replaced on every submit and may become null.
	 */
	private List<String> lable = new ArrayList<String>();

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		final String middleTitle = getResources().getString(
				R.string.title_activity_personal);
		OnClickListener rightTitleListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The userId extra is added only when the stored user has a non-empty id; the
				// value itself is read from the user field.
				if (SharePreferencesUtils.getUser(context).getUserId() != null
						&& !SharePreferencesUtils.getUser(context).getUserId()
								.equals("")) {
					intent.putExtra("userId", user.getUserId());
				}
				intent.setClass(context, MyHomeActivity.class);
				startActivity(intent);
			}
		};
		TextView rightTitle = (TextView) parent.findViewById(R.id.tv_rightTitle);
		rightTitle.setTextColor(Color.parseColor("#777777"));
		rightTitle.setTextSize(15);
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle,
				null, null, "我的主页", rightTitleListener);
		// The header is inflated without a parent, so it takes no layout parameters from parent
		// until addView attaches it.
		View header = getLayoutInflater().inflate(R.layout.activity_personal,
				null);
		((LinearLayout) parent).addView(header, 1);
		initView(header);
	}

	/**
	 * Finds every header row, registers this activity as the click handler of the tappable rows so
	 * onClick can dispatch by view id, and keeps the display views in fields for initDate and the
	 * picker callbacks. The six tag views have no listener of their own; taps go to the outer tag
	 * row.
	 */
	private void initView(View v) {
		LinearLayout personal_ll_headImage = (LinearLayout) v
				.findViewById(R.id.personal_ll_headImage);
		personal_ll_headImage.setOnClickListener(this);
		personal_iv_headImage = (ImageView) v
				.findViewById(R.id.personal_iv_headImage);
		LinearLayout personal_ll_nickName = (LinearLayout) v
				.findViewById(R.id.personal_ll_nickName);
		personal_ll_nickName.setOnClickListener(this);
		personNickName = (TextView) v.findViewById(R.id.personNickName);
		LinearLayout personal_ll_sex = (LinearLayout) v
				.findViewById(R.id.personal_ll_sex);
		personal_ll_sex.setOnClickListener(this);
		personSex = (TextView) v.findViewById(R.id.personSex);
		LinearLayout personal_ll_age = (LinearLayout) v
				.findViewById(R.id.personal_ll_age);
		personal_ll_age.setOnClickListener(this);
		personAge = (TextView) v.findViewById(R.id.personAge);
		LinearLayout personal_ll_phone = (LinearLayout) v
				.findViewById(R.id.personal_ll_phone);
		personal_ll_phone.setOnClickListener(this);
		personPhone = (TextView) v.findViewById(R.id.personPhone);
		LinearLayout personal_ll_idenCard = (LinearLayout) v
				.findViewById(R.id.personal_ll_idenCard);
		personal_ll_idenCard.setOnClickListener(this);
		LinearLayout personal_ll_constellation = (LinearLayout) v
				.findViewById(R.id.personal_ll_constellation);
		personal_ll_constellation.setOnClickListener(this);
		personConstellation = (TextView) v
				.findViewById(R.id.personConstellation);
		LinearLayout personal_ll_profession = (LinearLayout) v
				.findViewById(R.id.personal_ll_profession);
		personal_ll_profession.setOnClickListener(this);
		personProfession = (TextView) v.findViewById(R.id.personProfession);
		LinearLayout personal_ll_lable = (LinearLayout) v
				.findViewById(R.id.personal_ll_lable);
		personal_ll_lable.setOnClickListener(this);
		personal_ll_lable1 = (LinearLayout) v
				.findViewById(R.id.personal_ll_lable1);
		LinearLayout personal_ll_industry = (LinearLayout) v
				.findViewById(R.id.personal_ll_industry);
		personal_ll_industry.setOnClickListener(this);
		personIndustry = (TextView) v.findViewById(R.id.personIndustry);
		LinearLayout personal_ll_account = (LinearLayout) v
				.findViewById(R.id.personal_ll_account);
		personal_ll_account.setOnClickListener(this);
		personAccount = (TextView) v.findViewById(R.id.personAccount);
		lable_tv_name1 = (TextView) v.findViewById(R.id.lable_tv_name1);
		lable_tv_name2 = (TextView) v.findViewById(R.id.lable_tv_name2);
		lable_tv_name3 = (TextView) v.findViewById(R.id.lable_tv_name3);
		lable_tv_name4 = (TextView) v.findViewById(R.id.lable_tv_name4);
		lable_tv_name5 = (TextView) v.findViewById(R.id.lable_tv_name5);
		lable_tv_name6 = (TextView) v.findViewById(R.id.lable_tv_name6);
		personal_iv_idCard = (ImageView) v.findViewById(R.id.personal_iv_idCard);
		personal_tv_identify = (TextView) v
				.findViewById(R.id.personal_tv_identify);
	}

	/**
	 * Copies a User into the header views. Empty values set empty text so stale text is replaced.
	 * getGender, getIndustry, getConstellation and getAccount must not return null, because
	 * methods are called on them directly.
	 */
	private void initDate(User user) {
		MultiUtils.disPlay(context, personal_iv_headImage, user.getAvatar(),
				new ImageSize(Utils.getInstance().getSpecificDP(65, context),
						Utils.getInstance().getSpecificDP(65, context)));
		personNickName.setText(user.getName());
		// An empty gender gives blank text, "f" gives the female label, and any other value gives
		// the male label.
		if (user.getGender().equals("")) {
			personSex.setText("");
		} else if (user.getGender().equals("f")) {
			personSex.setText("女");
		} else {
			personSex.setText("男");
		}
		// Age group 0 means unset. Otherwise the number gets the suffix back, so 90 is shown as
		// 90后, which is the reverse of the stripping in request.
		if (user.getAgeGroup() == 0) {
			personAge.setText("");
		} else {
			personAge.setText(user.getAgeGroup() + "后");
		}
		personPhone.setText(user.getMobile());
		if (user.getIndustry().equals("")) {
			personIndustry.setText("");
		} else {
			personIndustry.setText(user.getIndustry());
		}
		// Company A with profession B shows "A-B". When only one of the two is present, it is
		// shown alone; when neither is present, the text is blank.
		if (!TextUtils.isEmpty(user.getProfession())
				&& !TextUtils.isEmpty(user.getCompany())) {
			personProfession.setText(user.getCompany() + "-"
					+ user.getProfession());
		} else if (!TextUtils.isEmpty(user.getProfession())
				&& TextUtils.isEmpty(user.getCompany())) {
			personProfession.setText(user.getProfession());
		} else if (TextUtils.isEmpty(user.getProfession())
				&& !TextUtils.isEmpty(user.getCompany())) {
			personProfession.setText(user.getCompany());
		} else {
			personProfession.setText("");
		}
		if (user.getConstellation().equals("")) {
			personConstellation.setText("");
		} else {
			personConstellation.setText(user.getConstellation());
		}
		Log.d("test", "user.getTags():" + user.getTags());
		// Tags are shown only when there are exactly six, one per view. Any other count hides the
		// row with INVISIBLE, which keeps its space in the layout.
		if (user.getTags() != null && user.getTags().size() == 6) {
			personal_ll_lable1.setVisibility(View.VISIBLE);
			lable_tv_name1.setText(user.getTags().get(0).toString());
			lable_tv_name2.setText(user.getTags().get(1).toString());
			lable_tv_name3.setText(user.getTags().get(2).toString());
			lable_tv_name4.setText(user.getTags().get(3).toString());
			lable_tv_name5.setText(user.getTags().get(4).toString());
			lable_tv_name6.setText(user.getTags().get(5).toString());
		} else {
			personal_ll_lable1.setVisibility(View.INVISIBLE);
		}
		// An uncertified user gets the hidden ID-card icon plus the text label. A certified user
		// shows both views, and the label keeps whatever text it already held.
		if (!user.getCertification()) {
			personal_iv_idCard.setVisibility(View.INVISIBLE);
			personal_tv_identify.setVisibility(View.VISIBLE);
			personal_tv_identify.setText("身份未认证");
		} else {
			personal_iv_idCard.setVisibility(View.VISIBLE);
			personal_tv_identify.setVisibility(View.VISIBLE);
		}
		// Shows the balance minus the trustee fee, formatted by MultiUtils.parseAccount, so a
		// balance of 100 and a fee of 20 passes 80. The null checks come first because the
		// subtraction unboxes both values; if either is null, zero is shown.
		if (user.getAccount().getBalance() != null
				&& user.getAccount().getTrusteeFee() != null) {
			personAccount.setText("账户余额："
					+ "￥"
					+ MultiUtils.parseAccount(user.getAccount().getBalance()
							- user.getAccount().getTrusteeFee()));
		} else {
			personAccount.setText("账户余额：￥0");
		}
	}

	@Override
	public void iniListView() {
		super.iniListView();
	}

	@Override
	public void requestData() {
		super.requestData();
		MultiUtils.showDataDownLoading(context);
		String url = "http://api.housing-app.example/v3/users/"
				+ user.getUserId();
		List<NameValuePair> texts = null;
		List<NameValuePair> headers = null;
		String beanClassName = UserResponse.class.getName();
		RequestCallbackInterface request = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
				success(0, "数据为空!");
			}

			@Override
			public void dataIsNotNull(BeanBase bean) {
				if (bean == null || !(bean instanceof UserResponse)) {
					success(0, "数据为空!");
					return;
				}
				User user = ((UserResponse) bean).getUser();
				if (user != null) {
					SharePreferencesUtils.setUser(context, user);
					PersonalActivity.this.user = SharePreferencesUtils
							.getUser(context);
					initDate(user);
				} else {
					success(1, "数据为空!");
				}
			}

			@Override
			public void connectTimeOut() {
				PersonalActivity.this.connectTimeOut();
			}
		};
		Request r = new Request(context, false);
		r.request(url, texts, headers, beanClassName, request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_ll_headImage:
			// The head-image popup leads to selectCamera or selectAlbum. Cancel does nothing, and
			// a successful crop closes the popup later through dismiss2.
			PopupWindowHeadImage.showPop(context, v, null, new IPopIcon() {

				@Override
				public void cancel() {
				}

				@Override
				public void camera() {
					selectCamera();
				}

				@Override
				public void album() {
					selectAlbum();
				}
			});
			break;
		case R.id.personal_ll_nickName:
			Intent intent_nickName = new Intent();
			intent_nickName.setClass(getApplicationContext(),
					NickNameActivity.class);
			intent_nickName.putExtra("nickName", user.getName());
			startActivityForResult(intent_nickName, 5);
			break;
		case R.id.personal_ll_sex:
			// The sex picker receives an empty string as its current value.
			String sex = "";
			PopupWindowSex.showPop(context, v, sex, new IPop() {

				@Override
				public void submit(Object object) {
					personSex.setText((String) object);
				}

				@Override
				public void cancel() {
				}
			});
			break;
		case R.id.personal_ll_age:
			PopupWindowAge.showPop(context, v, age, new IPop() {

				@Override
				public void submit(Object object) {
					personAge.setText((String) object);
					// The row shows the new age at once, before the server answers in request.
					request(context, (String) object);
				}

				@Override
				public void cancel() {
				}
			});
			break;
		case R.id.personal_ll_phone:
			Intent intent_phone = new Intent();
			intent_phone.setClass(context, PhoneActivity.class);
			// The phone screen receives the number currently displayed, not the one in user.
			intent_phone.putExtra("phone",
					personPhone.getText().toString());
			startActivity(intent_phone);
			break;
		case R.id.personal_ll_idenCard:
			startActivity(new Intent(context, IdenCardActivity.class));
			break;
		case R.id.personal_ll_industry:
			PopupWindowIndustry.showPop(context, v, industry, new IPop() {
				@Override
				public void submit(Object object) {
					personIndustry.setText((String) object);
				}

				@Override
				public void cancel() {
				}
			});
			break;
		case R.id.personal_ll_profession:
			Intent intent_profession = new Intent();
			intent_profession.setClass(getApplicationContext(),
					ProfessionActivity.class);
			intent_profession.putExtra("company", user.getCompany());
			intent_profession.putExtra("profession", user.getProfession());
			intent_profession.putExtra("companyMail", user.getCompanyMail());
			startActivityForResult(intent_profession, 6);
			break;
		case R.id.personal_ll_constellation:
			PopupWindowConstellation.showPop(context, v, constellation,
					new IPop() {
						@Override
						public void submit(Object object) {
							personConstellation.setText((String) object);
						}

						@Override
						public void cancel() {
						}
					});
			break;
		case R.id.personal_ll_lable:
			PopupWindowLable.showPop(context, v, life, character, interest,
					new IPop() {
						@Override
						public void submit(Object object) {
							// Unchecked cast of the picker result. A list whose size is not six
							// leaves the shown tags as they were; a null list shows the toast
							// saying six tags are required.
							lable = (List<String>) object;
							if (lable != null) {
								if (lable.size() == 6) {
									personal_ll_lable1.setVisibility(View.VISIBLE);
									lable_tv_name1.setText(lable.get(0));
									lable_tv_name2.setText(lable.get(1));
									lable_tv_name3.setText(lable.get(2));
									lable_tv_name4.setText(lable.get(3));
									lable_tv_name5.setText(lable.get(4));
									lable_tv_name6.setText(lable.get(5));
								}
							} else {
								MultiUtils
										.showToast(context, "标签必须为6个", 1);
							}
						}

						@Override
						public void cancel() {
						}
					});
			break;
		case R.id.personal_ll_account:
			PopupWindowAccount.showPop(context, v, "", new IPop() {
				@Override
				public void submit(Object object) {
					personAccount.setText((String) object);
				}

				@Override
				public void cancel() {
				}
			});
			break;
		}
	}

	/**
	 * Cropped avatar file. onActivityResult writes it and perfect reads it; while it is null, the
	 * upload sends only the text field.
	 */
	private File file;

	/**
	 * 打开相机
	 */
	protected void selectCamera() {
		// Asks a camera app to write the photo to a new JPEG named by timestamp in the cache
		// directory. Only the path is kept, in absolutePath, because the camera reply may carry no
		// data when EXTRA_OUTPUT is set; onActivityResult rebuilds the Uri from that path.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(StorageUtils.getIndividualCacheDirectory(context),
				System.currentTimeMillis() + ".jpg");
		absolutePath = file.getAbsolutePath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, CAMERA);
	}

	/**
	 * 打开相册
	 */
	private void selectAlbum() {
		// The picked image comes back as the reply intent's data Uri under request code ALBUM.
		Intent picture = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(picture, ALBUM);
	}

	/**
	 * 裁剪
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Requests a square crop scaled to 300 by 300. With return-data set, the cropped bitmap
		// comes back in the reply extras under "data", which onActivityResult reads under request
		// code CROP.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Result codes 5 and 6 carry nickname and profession text from child screens, whatever the
		// request code. RESULT_OK chains an album or camera reply into cropping, and a crop reply
		// into saving and uploading, giving the order pick or shoot, then CROP, then perfect.
		super.onActivityResult(requestCode, resultCode, intent);
		System.out.println("onActivityResult:" + requestCode + resultCode
				+ intent);
		if (resultCode == 5) {
			String nickName = intent.getExtras().getString("nickName");
			personNickName.setText(nickName);
		}
		if (resultCode == 6) {
			String profession = intent.getExtras().getString("profession");
			personProfession.setText(profession);
		}
		if (resultCode == RESULT_OK) {
			// The album branch needs the reply intent for its data Uri, while the camera branch
			// relies only on the path saved by selectCamera.
			if (requestCode == ALBUM && intent != null) {
				startPhotoZoom(intent.getData());
				// 相机
			} else if (requestCode == CAMERA && !TextUtils.isEmpty(absolutePath)) {
				File file = new File(absolutePath);
				Uri uri = Uri.fromFile(file);
				startPhotoZoom(uri);
			} else if (requestCode == CROP && intent != null) {
				if (intent != null && resultCode == RESULT_OK)
					intent.getData();
				Bundle extras = intent.getExtras();
				// The bitmap is saved only when extras exist and external storage is mounted.
				// MultiUtils.createFile sets the field file before perfect reads it.
				if (extras != null
						&& Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
					Bitmap bitmap = (Bitmap) extras.getParcelable("data");
					file = MultiUtils.createFile(bitmap, context);
					Uri.fromFile(file);
					// The preview, the upload and the popup dismissal all happen only when the
					// crop returned a bitmap.
					if (bitmap != null) {
						personal_iv_headImage.setImageBitmap(bitmap);
						// 修改头像
						perfect();
						// 把popwindow关闭
						PopupWindowHeadImage.dismiss2();
					}
				}
			}
		}
	}

	/**
	 * 进行上传
	 */
	private void perfect() {

		// Uploads the cropped avatar as multipart, with a userId text field and headers from
		// MultiUtils.getHeaders. The loading indicator is dismissed on every reply and on timeout.
		MultiUtils.showDataDownLoading(context);
		String url2 = "http://api.housing-app.example/v3/images/avatars/users/";
		IuploadProgress iuploadProgress = new IuploadProgress() {

			@Override
			public void uploadSuccess(String s) {

				MultiUtils.dismissDataDownLoading(context);
				BeanBase iBase = JsonParser.parse(s, ResourceResponse.class
						.getName());
				if (iBase != null) {
					// Code 0 means success. A returned path such as "/a.jpg" is appended to the
					// image host to form the new avatar URL. The user is saved even when no path
					// came back, and a non-zero code shows the server message instead.
					if (iBase.getCode() == 0) {
						ResourceResponse iResourceResponse = (ResourceResponse) iBase;
						Resource resource = iResourceResponse.getResource();
						if (resource != null
								&& !TextUtils.isEmpty(resource.getPath()))
							user.setAvatar("http://img.housing-app.example"
									+ resource.getPath());
						MultiUtils.showToast(context, "上传成功!", 0);
						SharePreferencesUtils.setUser(context, user);
					} else {
						MultiUtils.showToast(context, iBase.getMsg(), 1);
					}
				}

			}

			@Override
			public void uploadProgress(int progress) {
			}

			@Override
			public void connectTimeOut() {
				MultiUtils.dismissDataDownLoading(context);
				MultiUtils.showToast(context, "连接超时,点击重试!", 1);
			}
		};
		List<BasicNameValuePair> texts2 = new ArrayList<BasicNameValuePair>();
		texts2.add(new BasicNameValuePair("userId", user.getUserId()));
		HashMap<File, String> files = new HashMap<File, String>();
		// The value "file" is paired with the file in the upload map.
		if (file != null)
			files.put(file, "file");
		MultiUpload multiUpload = new MultiUpload(url2, iuploadProgress);
		multiUpload.addHeader(MultiUtils.getHeaders(user));
		multiUpload.upload(texts2, files);
	}

	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int PHOTOZOOM = 2;
	public static final int NONE = 0;
	/**
	 * Request codes for startActivityForResult. CROP, CAMERA and ALBUM must differ from each
	 * other, and from the codes 5 and 6 used in onClick, because onActivityResult branches on
	 * them.
	 */
	public static final int CROP = 3;
	public static final int CAMERA = 110;
	public static final int WHEELVIEW = 999;
	/**
	 * Photo path set by selectCamera and read when the CAMERA reply arrives.
	 */
	private String absolutePath;
	private static final int ALBUM = 1;

	/**
	 * Sends the chosen age group as a PUT to the current user's record. The id comes from
	 * SharePreferencesUtils because this method is static and cannot reach the user field. The
	 * suffix is stripped first, so the choice 85后 is sent as "85". On a non-null reply it
	 * dismisses the indicator, shows the success toast and calls setAgeGroup(85) on the User
	 * returned by getUser. A null reply shows the failure toast, and a timeout does nothing.
	 */
	private static void request(final Context context, final String age) {
		String url = "http://api.housing-app.example/v3/users/"
				+ SharePreferencesUtils.getUser(context).getUserId();
		List<NameValuePair> texts = new ArrayList<NameValuePair>();
		List<NameValuePair> headers = null;
		texts.add(new BasicNameValuePair("ageGroup", age.replace("后", "")));
		String beanClassName = BeanBase.class.getName();
		RequestCallbackInterface request = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
				MultiUtils.showToast(context, "修改失败", 0);
			}

			@Override
			public void dataIsNotNull(BeanBase babeBase) {
				MultiUtils.dismissDataDownLoading(context);
				MultiUtils.showToast(context, "修改成功", 0);
				SharePreferencesUtils.getUser(context).setAgeGroup(
						Integer.parseInt(age.replace("后", "")));
			}

			@Override
			public void connectTimeOut() {
			}
		};
		Request r = new Request(context, true);
		r.setPutRequest(true);
		r.request(url, texts, headers, beanClassName, request);
	}

}
