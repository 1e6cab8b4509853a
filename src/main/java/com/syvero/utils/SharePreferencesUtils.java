/*
 * Stores app state in Android SharedPreferences, with each concern in its own preference file.
 * These are push messages kept as one JSON array, the logged-in user's profile fields, a
 * verification-code countdown, cached city data, a first-launch flag, a scene list, search texts,
 * form positions and a JSON-encoded requirement. getUser keeps one static User and refills it from
 * storage only while its user id is empty, and clear empties both that file and the cached object.
 * The countdown shares the user-info file under key getCodeTime, where -1 means idle:
 * setGetCodeTime(Context) arms it at 60 and the TextView overload counts it down once per second.
 */
package com.syvero.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syvero.bean.Account;
import com.syvero.bean.Message;
import com.syvero.bean.Requirement;
import com.syvero.bean.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 偏好设置工具类
 *
 */
public class SharePreferencesUtils {
	
	/**
	 * Cached profile handed out by getUser; it is reloaded from storage only while its user id is
	 * empty, and clear resets its fields in place instead of replacing it.
	 */
	private static User user = null;
	
	/**
	 * Holds the "scenelist" preference file; set, get and delete each reassign it before use, so
	 * no call depends on an earlier one having set it.
	 */
	private static SharedPreferences mySharedPreferences;

	// 基础用户信息
	private final static String basicUserInfoSharedPerferencesKey = "basicUserInfoSharedPerferencesKey";	//用户信息
	
	/**
	 * Name of the preference file whose single key "data" holds the city data string.
	 */
	private final static String locatorSharedPerferencesKey = "locator"; //地址
	
	/**
	 * Preference file for push messages; the whole list lives under one key in it.
	 */
	private final static String jpush_message_key = "jpush_message";
	
	private final static String jpush_message_sharedPreferences_data_key = "jpush_message_data"; //消息
	
	/**
	 * One Account reused by every reload of the cached user; getUser writes balance and trustee
	 * fee into this same object rather than a new one.
	 */
	private static Account account = new Account();
	
	/**
	 * List last returned by get; delete empties it in place.
	 */
	private static List<String> showSceneList = new ArrayList<String>();
	
	/**
	 * Used as both the preference file name and the key inside it, as are the next two constants.
	 */
	private final static String wantrentnums = "wantrentnum";
	
	private final static String wantrentnames = "wantrentname";
	
	private final static String applysuccessstatus = "applysuccess";
	
	/**
	 * File name only; the key stored inside this file is "select".
	 */
	private final static String selected = "selected";

	/**
	 * Returns a new list on each call, empty when nothing has been stored.
	 */
	public static List<Message> getJpushMessage(Context context) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(jpush_message_key, Context.MODE_PRIVATE);
		return getJpushMessageFromSharedPreferences(sharedPreferences);
	}

	/**
	 * 消息
	 * 
	 * @param sharedPreferences
	 * @return
	 */
	private static List<Message> getJpushMessageFromSharedPreferences(SharedPreferences sharedPreferences) {
		List<Message> messages = new ArrayList<Message>();
		if (sharedPreferences != null) {
			String messagsJsonData = sharedPreferences.getString(jpush_message_sharedPreferences_data_key, "");
			// "".endsWith(x) is true only when x is empty, so this skips parsing exactly when the
			// stored value is the empty default.
			if (messagsJsonData != null && !"".endsWith(messagsJsonData)) {
				// Parses the stored JSON array into Message objects in stored order.
				messages.addAll(JSON.parseArray(messagsJsonData, Message.class));
			}
		}
		return messages;
	}

	/**
	 * Appends by rewriting the whole array: with two messages stored, the list read back gets a
	 * third and all three are serialized again under the same key.
	 */
	public static void setJpushMessage(Context context, Message message) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(jpush_message_key, Context.MODE_PRIVATE);
		List<Message> messages = getJpushMessageFromSharedPreferences(sharedPreferences);
		if (messages != null) {
			messages.add(message);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(jpush_message_sharedPreferences_data_key, JSON.toJSONString(messages));
			// commit writes synchronously, so a getJpushMessage right after this sees the new
			// message.
			editor.commit();
		}
	}

	/**
	 * Removes every key in the push-message file, leaving getJpushMessage to return an empty list.
	 */
	public static void clearJpushMessage(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(jpush_message_key, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 用户信息
	 * @param context
	 * @return
	 */
	public static User getUser(Context context) {
		
		// Created lazily so the same instance is returned to every caller.
		if (user == null) {
			user = new User();
		}
		
		// Storage is read only while the id is empty; once a stored id is loaded, later calls
		// return the cached object without reading storage, so values written by setUser
		// afterwards are not seen here until clear resets the id.
		if (TextUtils.isEmpty(user.getUserId())) {
			
			//标签
			List<String> tag_list = new ArrayList<String>();
			
			final String USER_ID = "userId";
			final String USER_MOBILE = "mobile";
			final String USER_NAME = "name";
			final String USER_AVATAR = "avatar";
			final String USER_GENDER = "gender";
			final String USER_CONSTELLATION = "constellation";
			final String USER_AGEGROUP = "ageGroup";
			final String USER_COUNTRY = "country";
			final String USER_PROVINCE = "province";
			final String USER_CITY = "city";
			final String USER_INDUSTRY = "industry";
			final String USER_COMPANY = "company";
			final String USER_COMPANYMAIL = "companyMail";
			final String USER_PROFESSION = "profession";
			final String USER_IDENTITYCARD = "identityCard";
			final String USER_CERTIFICATION = "certification";
			final String USER_ENTERPRISE_AUTH = "enterpriseAuth";
			final String USER_TAGS = "tags";
			final String USER_TOKEN = "token";
			final String USER_FULLNAME = "fullName";
			final String USER_BALANCE = "balance";
			final String USER_TRUSTEE = "trusteeFee";
			
			// Missing keys fall back to "", 0, false and "[]" for tags, so a never-saved profile
			// yields an empty id and the next call reads storage again.
			SharedPreferences sharedPreferences = context.getSharedPreferences(basicUserInfoSharedPerferencesKey,Context.MODE_PRIVATE);
			String userId = sharedPreferences.getString(USER_ID, "");
			String mobile = sharedPreferences.getString(USER_MOBILE, "");
			String name = sharedPreferences.getString(USER_NAME, "");
			String avatar = sharedPreferences.getString(USER_AVATAR, "");
			String gender =sharedPreferences.getString(USER_GENDER, "");
			String constellation =sharedPreferences.getString(USER_CONSTELLATION, "");
			Integer ageGroup =sharedPreferences.getInt(USER_AGEGROUP, 0);
			String country = sharedPreferences.getString(USER_COUNTRY, "");
			String province = sharedPreferences.getString(USER_PROVINCE, "");
			String city = sharedPreferences.getString(USER_CITY, "");
			String industry = sharedPreferences.getString(USER_INDUSTRY, "");
			String company = sharedPreferences.getString(USER_COMPANY, "");
			String companyMail = sharedPreferences.getString(USER_COMPANYMAIL,"");
			String profession = sharedPreferences.getString(USER_PROFESSION,"");
			String identityCard = sharedPreferences.getString(USER_IDENTITYCARD, "");
			Boolean certification = sharedPreferences.getBoolean(USER_CERTIFICATION, false);
			Boolean enterpriseAuth = sharedPreferences.getBoolean(USER_ENTERPRISE_AUTH, false);
			String tags=sharedPreferences.getString(USER_TAGS, "[]");
			String token = sharedPreferences.getString(USER_TOKEN, "");
			String fullName = sharedPreferences.getString(USER_FULLNAME, "");
			Integer balance =sharedPreferences.getInt(USER_BALANCE, 0);
			Integer trusteeFee=sharedPreferences.getInt(USER_TRUSTEE, 0);
			// Tags are a JSON array string as written by setUser, e.g. "[\"a\",\"b\"]" gives [a,
			// b]; a malformed value is logged and keeps any tags parsed before the failure.
			if (!TextUtils.isEmpty(tags)) {
				try {
					JSONArray array=new JSONArray(tags);
					for (int i = 0 ; i<array.length(); i++) {
						tag_list.add(array.getString(i));
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			user.setTags(tag_list);
			user.setUserId(userId);
			user.setMobile(mobile);
			user.setName(name);
			user.setAvatar(avatar);
			user.setGender(gender);
			user.setConstellation(constellation);
			user.setAgeGroup(ageGroup);
			user.setCountry(country);
			user.setProvince(province);
			user.setCity(city);
			user.setCompany(company);
			user.setCompanyMail(companyMail);
			user.setProfession(profession);
			user.setIdentityCard(identityCard);
			user.setCertification(certification);
			user.setEnterpriseAuth(enterpriseAuth);
			user.setToken(token);
			user.setIndustry(industry);
			// Balance and trustee fee go into the shared account field, which is then attached to
			// the user.
			account.setBalance(balance);
			account.setTrusteeFee(trusteeFee);
			user.setAccount(account);
			user.setFullName(fullName);
		}
		
		return user;
	}
	
	/**
	 * 保存用户信息
	 * @param context
	 * @param user
	 */
	public static void setUser(Context context,User user) {
		
		// These key names must match those in getUser character for character, since each method
		// declares its own copies.
		final String USER_ID = "userId";
		final String USER_MOBILE = "mobile";
		final String USER_NAME = "name";
		final String USER_AVATAR = "avatar";
		final String USER_GENDER = "gender";
		final String USER_CONSTELLATION = "constellation";
		final String USER_AGEGROUP = "ageGroup";
		final String USER_COUNTRY = "country";
		final String USER_PROVINCE = "province";
		final String USER_CITY = "city";
		final String USER_COMPANY = "company";
		final String USER_COMPANYMAIL = "companyMail";
		final String USER_PROFESSION = "profession";
		final String USER_IDENTITYCARD = "identityCard";
		final String USER_CERTIFICATION = "certification";
		final String USER_ENTERPRISE_AUTH = "enterpriseAuth";
		final String USER_TAGS = "tags";
		final String USER_TOKEN = "token";
		final String USER_INDUSTRY = "industry";
		final String USER_FULLNAME = "fullName";
		final String USER_BALANCE = "balance";
		final String USER_TRUSTEE = "trusteeFee";

		// Writes storage only; the cached object returned by getUser is not touched here.
		SharedPreferences sharedPreferences = context.getSharedPreferences(basicUserInfoSharedPerferencesKey,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(USER_ID, user.getUserId());
		editor.putString(USER_MOBILE, user.getMobile());
		editor.putString(USER_NAME, user.getName());
		editor.putString(USER_AVATAR, user.getAvatar());
		editor.putString(USER_GENDER, user.getGender());
		editor.putString(USER_CONSTELLATION, user.getConstellation());
		editor.putInt(USER_AGEGROUP, user.getAgeGroup());
		editor.putString(USER_COUNTRY, user.getCountry());
		editor.putString(USER_PROVINCE, user.getProvince());
		editor.putString(USER_CITY, user.getCity());
		editor.putString(USER_INDUSTRY, user.getIndustry());
		editor.putString(USER_COMPANY, user.getCompany());
		editor.putString(USER_COMPANYMAIL, user.getCompanyMail());
		editor.putString(USER_PROFESSION, user.getProfession());
		editor.putString(USER_IDENTITYCARD, user.getIdentityCard());
		editor.putBoolean(USER_CERTIFICATION, user.getCertification());
		editor.putBoolean(USER_ENTERPRISE_AUTH, user.getEnterpriseAuth());
		editor.putString(USER_FULLNAME, user.getFullName());
		// With no account, the previously stored balance and trustee fee keys are left as they
		// were, not removed.
		if (user.getAccount()!= null){
			editor.putInt(USER_BALANCE, user.getAccount().getBalance());
			editor.putInt(USER_TRUSTEE, user.getAccount().getTrusteeFee());
		}
		
		List<String> tag_list=user.getTags();
		//设置标签的JSONArray
		JSONArray array=new JSONArray();
		// A null or empty tag list is stored as "[]", which getUser reads back as an empty list.
		if(tag_list!=null && tag_list.size()>0){
    		for (int i = 0; i < tag_list.size(); i++) {
				try {
					array.put(tag_list.get(i).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
    	}
		// Stored as the JSONArray's string form so getUser can parse it back with new JSONArray.
		editor.putString(USER_TAGS, array.toString());
		editor.putString(USER_TOKEN, user.getToken());
		// All profile keys are written in one commit.
		editor.commit();
	}

	/**
	 * 清理
	 * @param context
	 */
	public static void clear(Context context) {
		// Clearing this file also removes the getCodeTime key, so any countdown reads back as idle
		// (-1).
		SharedPreferences sharedPreferences = context.getSharedPreferences(basicUserInfoSharedPerferencesKey,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
		// The cached object is reset rather than set to null, so callers holding it see the
		// cleared fields, and its null id makes the next getUser reload from the now empty
		// storage.
		if (user != null) {
			user.setTags(null);
			user.setUserId(null);
			user.setMobile(null);
			user.setName(null);
			user.setAvatar(null);
			user.setGender(null);
			user.setConstellation(null);
			user.setAgeGroup(0);
			user.setCountry(null);
			user.setProvince(null);
			user.setCity(null);
			user.setIndustry(null);
			user.setCompany(null);
			user.setCompanyMail(null);
			user.setProfession(null);
			user.setIdentityCard(null);
			user.setCertification(false);
			user.setEnterpriseAuth(false);
			user.setFullName(null);
			user.setAccount(null);
		}
	}
	
	/**
	 * Key for the remaining countdown seconds in the user-info file; -1 means no countdown is
	 * running.
	 */
	final static String getCodeTime = "getCodeTime";
	/**
	 * 获取验证码倒计时
	 * @param context
	 * @param bt_getCode
	 * @param bt_text
	 */
	public static void setGetCodeTime(final Context context, final TextView bt_getCode,final String bt_text){
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, normally the UI thread; the first tick runs after 1 ms and later ticks
		// every 1000 ms.
		final Handler handler = new Handler();  
		handler.postDelayed(new Runnable() {
	            public void run() {
	            	// Each tick reads the stored count, decrements and saves it, so a countdown
	            	// survives the view being recreated. From 60, the first tick shows 59, the
	            	// 60th shows 0, and the 61st sees 0, stores -1 and restores the button.
	            	int codeTime = getCodeTime(context);
	            	if(codeTime >0){
	            		codeTime --;
	            		SharedPreferences sharedPreferences = context.getSharedPreferences(basicUserInfoSharedPerferencesKey,Context.MODE_PRIVATE);
	        			SharedPreferences.Editor editor = sharedPreferences.edit();
	        			editor.putInt(getCodeTime, codeTime);
	        			editor.commit();
	            		bt_getCode.setText("还剩" + codeTime+"秒");
	            		bt_getCode.setEnabled(false);
	            		// Reposting itself keeps the loop going; only the else branch ends it.
	            		handler.postDelayed(this, 1000);  
	            	}else{
	            		SharedPreferences sharedPreferences = context.getSharedPreferences(basicUserInfoSharedPerferencesKey,Context.MODE_PRIVATE);
	        			SharedPreferences.Editor editor = sharedPreferences.edit();
	        			editor.putInt(getCodeTime, -1);
	        			editor.commit();
	            		String text;
	            		// Falls back to the default label when the caller gives none.
	            		if(TextUtils.isEmpty(bt_text)){
		            		text = "获取验证码";
	            		}else{  
	            			text = bt_text;
	            		}
	            		bt_getCode.setText(text);
	            		bt_getCode.setEnabled(true);
	            		handler.removeCallbacks(this);
	            	}
	            }      
	        }, 1);     
	}
	/**
	 * 
	 * Description 获取验证码倒计时剩余秒数
	 *
	 * @param context
	 * @return
	 */
	public static int getCodeTime(Context context){
		synchronized (SharePreferencesUtils.class) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(basicUserInfoSharedPerferencesKey,Context.MODE_PRIVATE);
			// -1 when no countdown was started or after a reset.
			return sharedPreferences.getInt(getCodeTime, -1);
		}
	}
	/**
	 * 
	 * Description 开始60秒验证码倒计时
	 *
	 * @param context
	 */
	public static void setGetCodeTime(Context context){
		// Arms the countdown; the TextView overload then performs the per-second decrements and
		// display.
		SharedPreferences sharedPreferences = context.getSharedPreferences(basicUserInfoSharedPerferencesKey,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(getCodeTime, 60);
		editor.commit();
	}
	
	/**
	 * 
	 * Description 重置验证码倒计时
	 *
	 * @param context
	 */
	public static void setGetCodeTime0(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(basicUserInfoSharedPerferencesKey,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Setting -1 makes the next tick of a running countdown take its else branch and re-enable
		// the button.
		editor.putInt(getCodeTime, -1);
		editor.commit();
	}
	
	/***
	 * 获取城市行政区域数据
	 * Description 获取每个城市的行政区域数据
	 * 
	 * @param context
	 * @param cityDataJsonObject
	 * @return
	 */
	public static String storeLocatorCityData(Context context,String cityDataJsonObject) {
		
		SharedPreferences lbsSharedPreferences = context.getSharedPreferences(locatorSharedPerferencesKey,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = lbsSharedPreferences.edit();
		// The raw string is stored unchanged under "data" and returned so callers can use it
		// directly.
		editor.putString("data", cityDataJsonObject);
		editor.commit();
		
		return cityDataJsonObject;
	}

	/***
	 * Description 获取每个城市的行政区域数据
	 *
	 * @param context
	 * @return
	 */
	public static String getLocatorCityData(Context context) {
		
		SharedPreferences lbsSharedPreferences = context.getSharedPreferences(locatorSharedPerferencesKey,Context.MODE_PRIVATE);
		// Defaults to null, not "", when nothing has been stored.
		String locatorCityData = lbsSharedPreferences.getString("data", null);
		
		return locatorCityData;
	}
	/***
	 * Description 第一次来的
	 *
	 * @param context
	 * @return
	 */
	public static boolean isFirstComming(Context context) {
		SharedPreferences sharedPreferences= context.getSharedPreferences("isFirstComming",Context.MODE_PRIVATE);
		// Reads true until setIsFirstComming stores false.
		boolean first= sharedPreferences.getBoolean("isFirstComming", true);
		return first;
	}
	/***
	 * Description 第一次来的
	 * 
	 * @param context
	 * @param isFirstComming
	 */
	public static void setIsFirstComming(Context context, boolean isFirstComming) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("isFirstComming", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirstComming", isFirstComming);
        editor.commit();

	}

	/**
	 * 序列化储存
	 * Description 以JSON储存list
	 * 
	 * @param context
	 * @param recentvisit
	 */
	public static void set(Context context, List<String> recentvisit) {
		mySharedPreferences = context.getSharedPreferences("scenelist",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// fastjson writes the list as a JSON array string under key "name".
		String liststr=JSON.toJSONString(recentvisit);  
	    editor.putString("name",liststr);   
		editor.commit();
	}
	
	/**
	 * 序列化获取
	 * 
	 * @param context
	 * @return
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 */
	public static List<String> get(Context context) throws IOException,ClassNotFoundException{
		mySharedPreferences = context.getSharedPreferences("scenelist",Context.MODE_PRIVATE);
		// An empty string is read when nothing is stored, which makes get return null, as delete
		// notes.
		String liststr = mySharedPreferences.getString("name", "");  
		// Replaces the shared list with a freshly parsed one on each call, so delete empties only
		// the latest.
		showSceneList=(List<String>) JSON.parse(liststr);
		return showSceneList;
	}
	/**
	 * 清除数据
	 * 
	 * @param context
	 */
	public static void delete(Context context) {
		mySharedPreferences = context.getSharedPreferences("scenelist",Context.MODE_PRIVATE);
		// Empties the list last returned by get, so a caller still holding it sees it empty too;
		// get gives null when nothing was stored.
		if (showSceneList != null) {
			showSceneList.clear();
		}
		// Removes the stored list itself, in addition to emptying the in-memory copy.
		mySharedPreferences.edit().clear().commit();
	}	
	/*
	 * 记录搜索内容
	 * */
	public static void setwantrentnum(Context context, String str) {
		SharedPreferences preference = context.getSharedPreferences(wantrentnums,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(wantrentnums, str);
		editor.commit();

	}
	
	public static String getwantrentnum(Context context) {
		SharedPreferences preference = context.getSharedPreferences(wantrentnums,Context.MODE_PRIVATE);
		// Returns "" when nothing was stored; the name and apply-status getters below behave the
		// same.
		return preference.getString(wantrentnums, "");
	}
	/**
	 * 搜索地点
	 */
	public static void setwantrentname(Context context, String str) {
		SharedPreferences preference = context.getSharedPreferences(wantrentnames,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(wantrentnames, str);
		editor.commit();
		
	}
	
	public static String getwantrentname(Context context) {
		SharedPreferences preference = context.getSharedPreferences(wantrentnames,Context.MODE_PRIVATE);
		return preference.getString(wantrentnames, "");
	}
	/**
	 * 查询 点击“申请试用”的选项
	 */
	public static void setapplysuccess(Context context, String str) {
		SharedPreferences preference = context.getSharedPreferences(applysuccessstatus,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(applysuccessstatus, str);
		editor.commit();
		
	}
	
	public static String getapplysuccess(Context context) {
		SharedPreferences preference = context.getSharedPreferences(applysuccessstatus,Context.MODE_PRIVATE);
		return preference.getString(applysuccessstatus, "");
	}
	/**
	 * 记录填写的年龄位置
	 */
	public static void setAge(Context context, int Ageposition) {
		SharedPreferences preference = context.getSharedPreferences("AgePosition",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("Ageposition", Ageposition);
		editor.commit();
		
	}
	
	public static int getAge(Context context) {
		SharedPreferences preference = context.getSharedPreferences("AgePosition",Context.MODE_PRIVATE);
		// Defaults to position 0 when unset, as do the industry and constellation getters below.
		int Ageposition = preference.getInt("Ageposition", 0);
		return Ageposition;
	}
	/**
	 * 记录填写的行业位置
	 */
	public static void setIndrustry(Context context, int Indrustry) {
		SharedPreferences preference = context.getSharedPreferences("IndrustryPosition",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("Indrustryposition", Indrustry);
		editor.commit();
		
	}
	
	public static int getIndrustry(Context context) {
		SharedPreferences preference = context.getSharedPreferences("IndrustryPosition",Context.MODE_PRIVATE);
		int Indrustry = preference.getInt("Indrustryposition", 0);
		return Indrustry;
	}
	/**
	 * 记录填写的星座位置
	 */
	public static void setConstellation(Context context, int Constellation) {
		SharedPreferences preference = context.getSharedPreferences("ConstellationPosition",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("ConstellationPosition", Constellation);
		editor.commit();
		
	}
	
	public static int getConstellation(Context context) {
		SharedPreferences preference = context.getSharedPreferences("ConstellationPosition",Context.MODE_PRIVATE);
		int Constellation = preference.getInt("ConstellationPosition", 0);
		return Constellation;
	}
	/**
	 * 记录选中状态
	 */
	public static void setselect(Context context, Boolean select) {
		SharedPreferences preference = context.getSharedPreferences(selected,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Stored under key "select" within the file named by selected.
		editor.putBoolean("select", select);
		editor.commit();
	}
	
	public static boolean getselect(Context context) {
		SharedPreferences preference = context.getSharedPreferences(selected,Context.MODE_PRIVATE);
		// Defaults to true when nothing has been stored.
		boolean select = preference.getBoolean("select", true);
		return select;
	}
	
	public static void setRequire(Context context, Requirement requirement) {
		SharedPreferences preference = context.getSharedPreferences("requirement",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Serialized to JSON by fastjson; getRequire parses it back with the same class.
		editor.putString("data", JSON.toJSONString(requirement));
		editor.commit();
	}
	
	public static Requirement getRequire(Context context) {
		SharedPreferences requirementSharedPreferences = context.getSharedPreferences("requirement",Context.MODE_PRIVATE);
		String requirementJsonData = requirementSharedPreferences.getString("data", "");
		Requirement requirement = null;
		// Returns null when no requirement has been stored.
		if(!TextUtils.isEmpty(requirementJsonData)){
			requirement = JSON.parseObject(requirementJsonData, Requirement.class);
		}
		return requirement;
	}
}
