/*
 * Fetches a share link from a server and shows a full-screen popup that sends that link to WeChat
 * as a webpage message, either to a chat or to the timeline. The context constructor, or init,
 * registers the WeChat API and calls getShareinformation. On a successful response, that method's
 * callback builds shareLink, inflates contentView and loads the thumbnail into popup_image.
 * showPop then wires the buttons in initView, and show wraps contentView in a second
 * PopupWindowWechat, which dismiss2 later closes. Because initView dereferences contentView,
 * showPop must wait until isReady returns true. The api field is static, so each registration
 * replaces the one instance that all popups share.
 */
package com.syvero.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.syvero.bean.BeanBase;
import com.syvero.bean.ShareLink;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.drasalin.imageDownloader.ImageSize;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PopupWindowWechat extends PopupWindow {
    /**
     * Scene codes that SetWechat passes straight into the WeChat request as its scene: 0 shares to
     * a chat and 1 to the timeline; show also reads them from its types list to hide the matching
     * button.
     */
    public static final int share_type_wechat_WXSceneSession = 0;
    public static final int share_type_wechat_WXSceneTimeline = 1;
    private ImageView popup_image;
    /**
     * The popup created by show, which is the window actually displayed; this instance only holds
     * the state and content view, and dismiss2 clears this reference.
     */
    private PopupWindowWechat PopupWindowwechat;
    /**
     * Static, so every construction or init call replaces the single API instance that all popups
     * use.
     */
    private static IWXAPI api;

    public PopupWindowWechat(Context context, String linkType,
                             NameValuePair... body) {
        super();
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Starts the asynchronous share-link request; contentView stays null, and isReady stays
        // false, until it succeeds.
        getShareinformation(context, linkType, body);
    }

    /**
     * Does the same work as the context constructor, for an instance made with one of the plain
     * constructors.
     */
    public void init(Context context, String linkType, NameValuePair... body) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        getShareinformation(context, linkType, body);
    }

    private ShareLink shareLink;
    /**
     * Does nothing; show calls its cancel when the displayed popup is dismissed.
     */
    private IPop ipop = new IPop() {
        public void submit(Object msg) {
        }

        public void cancel() {
        }
    };

    /**
     * Inflated only on the first successful share-link response and reused by every later show.
     */
    private View contentView;

    /**
     * Replaces the fetched link; when the link has no bitmap, its thumbnail URL is loaded into
     * popup_image at 60 by 60, which needs contentView to exist already.
     */
    public void setShareLink(Context context, ShareLink _shareLink) {
        if (_shareLink != null) {
            this.shareLink = _shareLink;
            if (_shareLink.getThumbnailBitmap() == null) {// 无bitmap数据
                popup_image = (ImageView) contentView
                        .findViewById(R.id.popup_image);
                // Prepares the drawing cache that SetWechat later copies as the share thumbnail.
                popup_image.buildDrawingCache(true);
                MultiUtils.disPlay(context, popup_image,
                        _shareLink.getThumbnail(), new ImageSize(60, 60));
            }

        }
    }

    // 判断显示
    public void showPop(Context context, View parentView, int... types) {
        // initView dereferences contentView, so calling this before isReady returns true throws
        // NullPointerException.
        View popview = initView(context, api);
        show(parentView, ipop, popview, types);
    }

    public PopupWindowWechat(View contentView, int width, int height,
                             boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * True once a share-link response has arrived and the layout has been inflated.
     */
    public boolean isReady() {
        return contentView != null;
    }

    public PopupWindowWechat(View contentView) {
        super(contentView);
    }

    /**
     * Creates a new PopupWindow.
     *
     * @param width  Width of the popup
     * @param height Height of the popup
     */
    public PopupWindowWechat(int width, int height) {
        super(width, height);
    }

    /**
     * Create a new, empty, non focusable popup window of dimension (0,0).
     *
     * The popup does not provide any background. This should be handled by the
     * content view.
     */
    public PopupWindowWechat() {
        super();
    }

    public PopupWindowWechat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PopupWindowWechat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupWindowWechat(Context context) {
        super(context);
    }

    public PopupWindowWechat(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * Closes the popup created by show and drops the reference, so a second call does nothing.
     */
    private void dismiss2() {
        if (this.PopupWindowwechat != null && this.PopupWindowwechat.isShowing()) {
            this.PopupWindowwechat.dismiss();
            this.PopupWindowwechat = null;
        }
    }

    /**
     * Wires the cancel, chat and timeline buttons of the shared content view; each show sets the
     * listeners again, replacing the previous ones, and the share buttons send first, then
     * dismiss.
     */
    private View initView(final Context context, final IWXAPI api) {
        contentView.findViewById(R.id.popup_llo_wechatcancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss2();
            }
        });
        contentView.findViewById(R.id.popup_img_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(share_type_wechat_WXSceneSession, context, api);
                dismiss2();
            }
        });
        contentView.findViewById(R.id.popup_img_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(share_type_wechat_WXSceneTimeline, context, api);
                dismiss2();
            }
        });
        return contentView;
    }

    /**
     * 展示对话框
     */
    private void show(View parentView, final IPop iPop, View view1, int... types) {
        // A new window is built on every show around the same contentView, so the views keep their
        // state, such as visibility, from one show to the next.
        final PopupWindowWechat popupWindow = new PopupWindowWechat(view1,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.PopupWindowwechat = popupWindow;
        popupWindow.setOutsideTouchable(true);
        // Gives the window a background so that, together with setOutsideTouchable, taps outside
        // the content can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (iPop != null) {
                    iPop.cancel();
                }
            }
        });
        // Both buttons are made visible first because contentView is reused and an earlier call
        // may have hidden one.
        view1.findViewById(R.id.popup_img_wechat)
                .setVisibility(View.VISIBLE);
        view1.findViewById(R.id.popup_img_fb).setVisibility(
                View.VISIBLE);
        // Each listed scene hides its button: showPop(context, parent, 1) leaves only
        // popup_img_wechat, and passing both 0 and 1 hides both; other values are ignored.
        if (types != null) {
            for (int i : types) {
                switch (i) {
                    case PopupWindowWechat.share_type_wechat_WXSceneSession:
                        view1.findViewById(R.id.popup_img_wechat)
                                .setVisibility(View.GONE);
                        break;
                    case PopupWindowWechat.share_type_wechat_WXSceneTimeline:
                        view1.findViewById(R.id.popup_img_fb).setVisibility(
                                View.GONE);

                    default:
                        break;
                }
            }
        }
        popupWindow
                .setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
        // Anchored at the top with zero offsets; with its MATCH_PARENT size, the popup covers the
        // parent's window.
        popupWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);


    }

    /**
     * 进行分享
     */
    protected void doShare(int scene, Context context, IWXAPI api) {
        // Needs shareLink to have been set by a successful request or setShareLink.
        SetWechat(scene, context, api);
    }

    public void getImage(final String urlpath) throws Exception {
        new Runnable() {

            @Override
            public void run() {
                URL url;
                try {
                    url = new URL(urlpath);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    Bitmap bmp = null;
                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        bmp = BitmapFactory.decodeStream(inputStream);
                    }
                    shareLink.setThumbnailBitmap(bmp);
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        };

    }

    /**
     * Builds the query as type, then the caller's pairs in order, then the stored user's userId,
     * and passes it to MultiUtils.appRequestUrl to produce the URL that is requested.
     */
    private void getShareinformation(final Context context,
                                     final String linkType, final NameValuePair... body) {
        Log.e("linkType", linkType);
        String url = "https://api.share.example/v3/sharelinks";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", linkType));
        if (body != null && body.length > 0) {
            params.addAll(Arrays.asList(body));
        }
        Log.e("list", params.toString());
        params.add(new BasicNameValuePair("userId", SharePreferencesUtils
                .getUser(context).getUserId()));
        // The parameters now live in the URL, which is why request is called with null params.
        url = MultiUtils.appRequestUrl(url, params);
        Log.e("url", url);
        List<NameValuePair> headers = null;
        String classname = BeanBase.class.getName();
        RequestCallbackInterface requestCallback = new RequestCallbackInterface() {

            @Override
            public void dataIsNull() {
            }

            @Override
            public void dataIsNotNull(BeanBase object) {
                // Since the parameter is already declared as BeanBase, the instanceof test only
                // rejects null.
                if (object == null || !(object instanceof BeanBase)) {
                    return;
                }
                try {
                    BeanBase beanBase = object;
                    // Overwrites any link set earlier through setShareLink.
                    shareLink = new ShareLink(beanBase.getLink(),
                            beanBase.getTitle(), beanBase.getDescription(),
                            beanBase.getThumbnail());
                    if (contentView == null) {
                        contentView = LayoutInflater.from(context).inflate(
                                R.layout.popup_wechat, null);
                    }
                    popup_image = (ImageView) contentView
                            .findViewById(R.id.popup_image);
                    popup_image.buildDrawingCache(true);
                    MultiUtils.disPlay(context, popup_image, beanBase.getThumbnail(),
                            new ImageSize(60, 60));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void connectTimeOut() {
            }
        };

        // No loading dialog; Request adds the auth header and the app parameter itself.
        new Request(context, false).request(url, null, headers, classname,
                requestCallback);
    }

    // 分享微信到朋友或者朋友圈
    private void SetWechat(final int scene, final Context context,
                           final IWXAPI api) {
        // Without the WeChat app installed, nothing is sent and a toast tells the user.
        if (!api.isWXAppInstalled()) {
            MultiUtils.showToast(context, "您还未安装微信客户端",
                    1);
            return;
        }
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareLink.getLink();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareLink.getTitle();
        msg.description = shareLink.getDescription();

        // Thumbnail choice: the link's stored bitmap if present; otherwise the bundled logo when
        // the thumbnail URL is null or empty; otherwise a copy of what popup_image currently
        // draws.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.logo);
        if (shareLink.getThumbnailBitmap() != null) {
            thumb = shareLink.getThumbnailBitmap();
        } else if (shareLink.getThumbnail() == null
                || "".equals(shareLink.getThumbnail())) {

        } else {
            popup_image.setDrawingCacheEnabled(true);
            // Copies the cache so the bitmap outlives setDrawingCacheEnabled(false) and can be
            // recycled after encoding.
            thumb = Bitmap.createBitmap(popup_image.getDrawingCache());
            popup_image.setDrawingCacheEnabled(false);
        }
        // thumb is recycled once encoded, unless it is the link's stored bitmap, which the next
        // share uses again.
        msg.thumbData = bmpToByteArray(thumb, thumb != shareLink.getThumbnailBitmap());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A tag that identifies this request; for example, with the clock at 1234 milliseconds it
        // is webpage1234.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);

    }

    private static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to type, or uses the time alone when type is
        // null.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    private static byte[] bmpToByteArray(final Bitmap bmp,
                                         final boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; recycling afterwards is fine
        // because output already holds the encoded bytes.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
