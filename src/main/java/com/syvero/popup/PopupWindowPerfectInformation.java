/*
 * Shows a full-screen popup that loads the signed-in user's profile from the server and lets the
 * user submit one of two requests: a join application for a team seat (showPop) or a new team for
 * a house (showPop2). Both entry points inflate the same layout and then call initView, set the
 * description text, start the profile request, wire the submit button and open the window through
 * show. initView binds the views into static fields, the profile callback fills them, and a
 * successful submit passes the cached static user to PopupWindowApplySuccess before closing this
 * popup through dismiss2. Because the window, the views and the user are all static, only one
 * instance is addressed at a time, and each showPop call rebinds them to the newest layout.
 */
package com.syvero.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.bean.BeanBase;
import com.syvero.bean.User;
import com.syvero.bean.UserResponse;
import com.syvero.housemother.PersonalActivity;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.customView.SelectorTextView;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *  申请
 */
public class PopupWindowPerfectInformation extends PopupWindow
{
    /**
     * The popup currently on screen. show sets it, and dismiss2 clears it. The click handlers and
     * network callbacks reach the window through this field, not through a captured reference.
     */
    private static PopupWindowPerfectInformation      PopupWindowperfectinformation;
    /**
     * The user of the user-info response, passed unchanged to PopupWindowApplySuccess after a
     * successful submission.
     */
    static User                                       user;
    // 头像
    private static ImageView                          perinfo_img_avatar;
    // 性别
    private static ImageView                          perinfo_img_gender;
    // 姓名
    private static TextView                           perinfo_tv_name;
    // 年龄
    private static TextView                           perinfo_tv_ageGroup;
    // 行业
    private static TextView                           perinfo_tv_industry;
    // 身份图标
    private static ImageView                          perinfo_img_namecheck;
    // 身份认证
    private static TextView                           perinfo_tv_namecheck1;
    /**
     * The identity block's second text gets both the status color and a status sentence; the first
     * text only has its color changed.
     */
    private static TextView                           perinfo_tv_namecheck2;
    // 企业图标
    private static ImageView                          perinfo_img_companycheck;
    // 企业认证
    private static TextView                           perinfo_tv_companycheck1;
    /**
     * The company block has the same split: the second text gets color and status sentence, the
     * first only color.
     */
    private static TextView                           perinfo_tv_companycheck2;
    // 标签
    private static TextView[]                         perinfo_tv_tags;
    // 描述
    private static TextView                           perinfo_tv_describe;

    /**
     * Each constructor only forwards to the matching PopupWindow constructor; show uses the one
     * taking content view, width, height and focusable.
     */
    public PopupWindowPerfectInformation()
    {
        super();
    }

    public PopupWindowPerfectInformation(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public PopupWindowPerfectInformation(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PopupWindowPerfectInformation(Context context)
    {
        super(context);
    }

    public PopupWindowPerfectInformation(int width, int height)
    {
        super(width, height);
    }

    public PopupWindowPerfectInformation(View contentView, int width, int height, boolean focusable)
    {
        super(contentView, width, height, focusable);
    }

    public PopupWindowPerfectInformation(View contentView, int width, int height)
    {
        super(contentView, width, height);
    }

    public PopupWindowPerfectInformation(View contentView)
    {
        super(contentView);
    }

    /**
     * Closes and forgets the popup only when it is showing; if it is already hidden, the reference
     * is left in place. It is package-private, and within this file it is called from the back
     * arrow and from both submit success callbacks.
     */
    static void dismiss2()
    {
        if (PopupWindowperfectinformation != null && PopupWindowperfectinformation.isShowing())
        {
            // dismiss runs before the field is cleared, so the OnDismissListener from show fires
            // here too and calls iPop.cancel even on the success paths.
            PopupWindowperfectinformation.dismiss();
            PopupWindowperfectinformation = null;
        }
    }

    /**
     * Join-application flow: the submit button posts the stored user id and the given seatId to
     * the applications endpoint of teamId.
     */
    public static void showPop(final Context context, final View parent, final String seatId, final String teamId,
            final IPop iPop)
    {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_perfectinformation, null);
        // initView must run first: the describe text below and the profile callback both write to
        // static fields that it binds.
        ImageSize imageSize = initView(context, contentView);
        perinfo_tv_describe.setText("个人信息越完善，申请更容易获得室长通过");

        // The profile request runs asynchronously, so the window is usually shown with empty
        // fields that fill in when the response arrives.
        RequestUserinformation(context, imageSize);

        SelectorTextView perfectinformation_bt_submit = submit(context, contentView);

        perfectinformation_bt_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The user id is read from preferences when the button is clicked, not when the
                // popup opens.
                params.add(new BasicNameValuePair("userId", SharePreferencesUtils.getUser(context).getUserId()));
                params.add(new BasicNameValuePair("seatId", seatId));
                String beanClassName = BeanBase.class.getName();

                Request request = new Request(context, true);
                request
                        .request("http://api.rental.example/v3/teams/" + teamId + "/applications", params, null, beanClassName,
                                new RequestCallbackInterface()
                                {
                                    // When the response is empty or the connection times out,
                                    // nothing happens here: the popup stays open and shows no
                                    // message.
                                    @Override
                                    public void dataIsNull()
                                    {
                                    }

                                    @Override
                                    public void dataIsNotNull(BeanBase object)
                                    {// 提交成功
                                        MultiUtils.showToast(context, "已向室长发出申请，请耐心等待室长通过吧!", 0);
                                        // Stores the "combine" marker for a team application;
                                        // showPop2 stores "whole" instead.
                                        SharePreferencesUtils.setapplysuccess(context,"combine");
                                        // user is whatever the most recent profile response stored
                                        // in the static field; it is passed unchanged.
                                        PopupWindowApplySuccess.showPop(context, parent, teamId, user,
                                                new IPop()
                                                {
                                                    @Override
                                                    public void submit(Object object)
                                                    {
                                                    }

                                                    @Override
                                                    public void cancel()
                                                    {
                                                    }
                                                });
                                        // The success popup is opened before this one is
                                        // dismissed, and the dismissal then calls iPop.cancel
                                        // through the listener.
                                        PopupWindowPerfectInformation.dismiss2();
                                    }

                                    @Override
                                    public void connectTimeOut()
                                    {
                                    }
                                });
            }

        });
        show(parent, iPop, contentView);
    }

    /**
     * Team-creation flow: the submit button posts the user id, houseId and offers to the teams
     * endpoint, and the response carries the new team's id.
     */
    public static void showPop2(final Context context, final View parent, final String houseId, final String offers,
            final IPop iPop)
    {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_perfectinformation, null);
        ImageSize imageSize = initView(context, contentView);
        perinfo_tv_describe.setText("个人信息越完善，更容易吸引室友加入");

        RequestUserinformation(context, imageSize);

        SelectorTextView perfectinformation_bt_submit = submit(context, contentView);

        perfectinformation_bt_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("userId", SharePreferencesUtils.getUser(context).getUserId()));
                params.add(new BasicNameValuePair("houseId", houseId));
                params.add(new BasicNameValuePair("offers", offers));
                String beanClassName = BeanBase.class.getName();

                Request request = new Request(context, true);
                request.request("http://api.rental.example/v3/teams", params, null, beanClassName, new RequestCallbackInterface()
                {
                    @Override
                    public void dataIsNull()
                    {
                    }

                    @Override
                    public void dataIsNotNull(BeanBase object)
                    {// 提交成功
                    	SharePreferencesUtils.setapplysuccess(context,"whole");
                        // A null offers fails the first test and passes the second, so it shows
                        // the same message as an empty string. Any other value, for example "2",
                        // shows the second message.
                        if ("".equals(offers) || offers == null)
                        {
                            MultiUtils.showToast(context, "申请成功,您已经整租一套房！", 0);
                        }
                        else
                        {
                            MultiUtils.showToast(context, "申请成功,您已经是室长啦！", 0);
                        }
                        // The team id comes from the response, because this flow has no team id
                        // until the server creates one.
                        String teamId = object.getTeamId();
                        PopupWindowApplySuccess.showPop(context, parent, teamId, user, new IPop()
                        {
                            @Override
                            public void submit(Object object)
                            {
                            }

                            @Override
                            public void cancel()
                            {
                            }
                        });
                        PopupWindowPerfectInformation.dismiss2();
                    }

                    @Override
                    public void connectTimeOut()
                    {
                    }
                });
            }

        });
        show(parent, iPop, contentView);
    }

    /**
     * Finds the submit button and gives it the shared background color list; the caller attaches
     * the click listener.
     */
    private static SelectorTextView submit(Context context, View contentView)
    {
        int[] bgColorList = MultiUtils.getBgColorList(context.getResources());
        SelectorTextView perfectinformation_bt_submit = ((SelectorTextView) contentView
                .findViewById(R.id.perfectinformation_bt_submit));
        perfectinformation_bt_submit.setBgColorList(bgColorList);
        return perfectinformation_bt_submit;
    }

    /**
     * Binds the header controls and every profile view into the static fields. It returns the size
     * used to load the avatar, whose width is the screen width in pixels and whose height is 75 dp
     * converted for this device; on a 1080-pixel-wide screen the size is (1080, the converted
     * value of 75).
     */
    private static ImageSize initView(final Context context, View contentView)
    {
        ((ImageView) contentView.findViewById(R.id.image_left)).setImageResource(R.drawable.back_white);
        contentView.findViewById(R.id.linear_image_left).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The back arrow closes the popup through dismiss2, so iPop.cancel runs as well.
                PopupWindowPerfectInformation.dismiss2();
            }
        });
        ImageView perinfo_img_sure = (ImageView) contentView.findViewById(R.id.perinfo_img_sure);
        perinfo_img_sure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the personal-info screen without closing the popup; the fields are not
                // refreshed when the user comes back.
                context.startActivity(new Intent(context, PersonalActivity.class));
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_middleTitle)).setText("完善个人信息");
        TextView tv_rightTitle = ((TextView) contentView.findViewById(R.id.tv_rightTitle));
        // INVISIBLE rather than GONE keeps the right title's space, so the middle title stays in
        // place.
        tv_rightTitle.setVisibility(View.INVISIBLE);

        perinfo_img_avatar = (ImageView) contentView.findViewById(R.id.perinfo_img_avatar);
        perinfo_img_gender = (ImageView) contentView.findViewById(R.id.perinfo_img_gender);
        int screenWidth = Utils.getInstance().getDisplayMetrics(context).widthPixels;
        int specificDP = Utils.getInstance().getSpecificDP(75, context);
        final ImageSize imageSize = new ImageSize(screenWidth, specificDP);
        perinfo_tv_name = (TextView) contentView.findViewById(R.id.perinfo_tv_name);
        perinfo_tv_ageGroup = (TextView) contentView.findViewById(R.id.perinfo_tv_ageGroup);
        perinfo_tv_industry = (TextView) contentView.findViewById(R.id.perinfo_tv_industry);
        perinfo_img_namecheck = (ImageView) contentView.findViewById(R.id.perinfo_img_namecheck);
        perinfo_tv_namecheck1 = (TextView) contentView.findViewById(R.id.perinfo_tv_namecheck1);
        perinfo_tv_namecheck2 = (TextView) contentView.findViewById(R.id.perinfo_tv_namecheck2);
        perinfo_img_companycheck = (ImageView) contentView.findViewById(R.id.perinfo_img_companycheck);
        perinfo_tv_companycheck1 = (TextView) contentView.findViewById(R.id.perinfo_tv_companycheck1);
        perinfo_tv_companycheck2 = (TextView) contentView.findViewById(R.id.perinfo_tv_companycheck2);
        // Exactly six tag slots exist; the loop in the profile callback counts to 6 and indexes
        // this array directly.
        perinfo_tv_tags = new TextView[6];
        perinfo_tv_tags[0] = (TextView) contentView.findViewById(R.id.perinfo_tv_tag1);
        perinfo_tv_tags[1] = (TextView) contentView.findViewById(R.id.perinfo_tv_tag2);
        perinfo_tv_tags[2] = (TextView) contentView.findViewById(R.id.perinfo_tv_tag3);
        perinfo_tv_tags[3] = (TextView) contentView.findViewById(R.id.perinfo_tv_tag4);
        perinfo_tv_tags[4] = (TextView) contentView.findViewById(R.id.perinfo_tv_tag5);
        perinfo_tv_tags[5] = (TextView) contentView.findViewById(R.id.perinfo_tv_tag6);
        perinfo_tv_describe = (TextView) contentView.findViewById(R.id.perinfo_tv_describe);
        return imageSize;
    }

    /**
     * Builds the window full screen and focusable, then stores it in the static field, replacing
     * any earlier reference.
     */
    private static void show(final View parent, final IPop iPop, View contentView)
    {
        PopupWindowperfectinformation = new PopupWindowPerfectInformation(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        PopupWindowperfectinformation.setOutsideTouchable(true);
        // Setting a background drawable lets outside touches and the back key dismiss the window,
        // together with setOutsideTouchable.
        PopupWindowperfectinformation.setBackgroundDrawable(new BitmapDrawable());
        PopupWindowperfectinformation.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs on every kind of dismissal (back key, outside touch, back arrow or submit success),
        // so iPop.cancel is not a cancel-only signal.
        PopupWindowperfectinformation.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                if (iPop != null)
                {
                    iPop.cancel();
                }
            }
        });
        PopupWindowperfectinformation.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
        // Anchored to parent's window at the top with no offset; with MATCH_PARENT sizes it covers
        // the screen.
        PopupWindowperfectinformation.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    /**
     * Fetches the stored user's record. The response is parsed as UserResponse, and the callback
     * writes it into the views that initView bound.
     */
    private static void RequestUserinformation(final Context context, final ImageSize imageSize)
    {
        String url = "http://api.rental.example/v3/users/" + SharePreferencesUtils.getUser(context).getUserId();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        List<NameValuePair> header = null;
        String beanClassName = UserResponse.class.getName();

        RequestCallbackInterface callback = new RequestCallbackInterface()
        {
            @Override
            public void dataIsNull()
            {
            }

            @Override
            @SuppressLint("ResourceAsColor")
            public void dataIsNotNull(BeanBase object)
            {
                // The instanceof test alone already rejects null; any other bean type leaves every
                // view untouched.
                if (object != null && object instanceof UserResponse)
                {
                    // Caches the user for the success handoff in both submit flows.
                    user = ((UserResponse) object).getUser();
                    MultiUtils.disPlay(context, perinfo_img_avatar, user.getAvatar(), imageSize, user.getUserId(), user.getName());
                    // Only the exact string "f" selects the girl icon; any other value, null
                    // included, selects the boy icon.
                    if ("f".equals(user.getGender()))
                    {
                        perinfo_img_gender.setImageResource(R.drawable.detail_girl);
                    }
                    else
                    {
                        perinfo_img_gender.setImageResource(R.drawable.detail_boy);
                    }
                    perinfo_tv_name.setText(user.getName());
                    // Age group and constellation share one line, and the next line repeats the
                    // constellation before the industry.
                    perinfo_tv_ageGroup.setText(user.getAgeGroup() + "后 " + user.getConstellation());
                    perinfo_tv_industry.setText(user.getConstellation() + " " + user.getIndustry());

                    // Each verification flag picks both an icon and a text color for its block:
                    // the bright icon with info_bg when true, the dim icon with text_select_line2
                    // when false.
                    if (user.getCertification())
                    {
                        perinfo_img_namecheck.setImageResource(R.drawable.check_id);
                        perinfo_tv_namecheck1.setTextColor(context.getResources().getColor(R.color.info_bg));
                        perinfo_tv_namecheck2.setTextColor(context.getResources().getColor(R.color.info_bg));
                        perinfo_tv_namecheck2.setText("身份信息已认证通过");
                    }
                    else
                    {
                        perinfo_img_namecheck.setImageResource(R.drawable.check_id_dim);
                        perinfo_tv_namecheck1.setTextColor(context.getResources().getColor(R.color.text_select_line2));
                        perinfo_tv_namecheck2.setTextColor(context.getResources().getColor(R.color.text_select_line2));
                        perinfo_tv_namecheck2.setText("身份信息未认证通过");
                    }

                    if (user.getEnterpriseAuth())
                    {
                        perinfo_img_companycheck.setImageResource(R.drawable.check_company);
                        perinfo_tv_companycheck1.setTextColor(context.getResources().getColor(R.color.info_bg));
                        perinfo_tv_companycheck2.setTextColor(context.getResources().getColor(R.color.info_bg));
                        perinfo_tv_companycheck2.setText("企业信息已认证通过");
                    }
                    else
                    {
                        perinfo_img_companycheck.setImageResource(R.drawable.check_company_dim);
                        perinfo_tv_companycheck1.setTextColor(context.getResources().getColor(R.color.text_select_line2));
                        perinfo_tv_companycheck2.setTextColor(context.getResources().getColor(R.color.text_select_line2));
                        perinfo_tv_companycheck2.setText("企业信息未认证通过");
                    }
                    // Fills the fixed six slots in order. With three tags, slots 0–2 become
                    // visible with text and slots 3–5 become invisible; with a null list all six
                    // are hidden, and tags beyond the sixth are never shown. Appending "" turns
                    // any element type into text.
                    for (int i = 0; i < 6; i++)
                    {
                        if (user.getTags() != null && user.getTags().size() > i)
                        {
                            perinfo_tv_tags[i].setVisibility(View.VISIBLE);
                            perinfo_tv_tags[i].setText(user.getTags().get(i) + "");
                        }
                        else
                        {
                            perinfo_tv_tags[i].setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void connectTimeOut()
            {
            }
        };
        // Unlike the submit requests, this one is constructed with false.
        Request request = new Request(context, false);
        request.request(url, params, header, beanClassName, callback);
    }

}
