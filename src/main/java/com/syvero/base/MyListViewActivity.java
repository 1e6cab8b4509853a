/*
 * Provides a base for paged list screens built on XListView. onCreate inflates
 * activity_my_list_view, binds the loading overlay and the list, then calls the empty hooks
 * iniActionBar and requestData for subclasses to override. currentPage and pageNum are shared
 * state: refresh and the retry text set currentPage to 1, and load-more increments it. The
 * subclass then reports back through success or connectTimeOut, which stop the list animation,
 * switch the overlay and decide whether load-more stays on. pageNum returns to DEFAULT_PAGENUM
 * after each result, so any change a subclass makes to it lasts one request.
 */
package com.syvero.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvero.housemother.R;
import com.syvero.utils.MultiUtils;
import com.drasalin.XListView.XListView;

/**
 * 列表界面基类
 */
public class MyListViewActivity extends BaseActivity {
    public XListView mXListView;
    public FrameLayout frame_dataDownloading;
    public ProgressBar mProgressBar;
    public ImageView loading_iv_image;
    public TextView loading_iv_title;
    public TextView tv_message;
    /**
     * Separate from BaseActivity's private field of the same name. It reaches that field through
     * setParent in onCreate, which turns on keyboard hiding for this layout.
     */
    public View parent;
    public static final int DEFAULT_PAGENUM = 10;
    /**
     * Rows expected per page. A result with fewer rows is treated as the last page.
     */
    public int pageNum;
    public int currentPage;
    public ImageView dia_iv_like;
    private TextView tv_message1;
    private TextView tv_message2;
    private TextView tv_message3;

    public MyListViewActivity() {
        pageNum = DEFAULT_PAGENUM;
        currentPage = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the window feature to be requested before content is set, so this runs
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The layout is inflated and bound before the list is set up and requestData runs, because
        // the listeners, success and connectTimeOut all use these fields.
        parent = getLayoutInflater().inflate(R.layout.activity_my_list_view, null);
        setContentView(parent);
        setParent(parent);
        iniDataDownloading();
        iniActionBar();
        iniListView();
        requestData();
    }

    private void iniDataDownloading() {
        frame_dataDownloading = (FrameLayout) parent.findViewById(R.id.frame_dataDownloading);
        mProgressBar = (ProgressBar) parent.findViewById(R.id.progressBar1);
        tv_message = (TextView) parent.findViewById(R.id.tv_message);
        loading_iv_image = (ImageView) parent.findViewById(R.id.loading_iv_image);
        loading_iv_title = (TextView) parent.findViewById(R.id.loading_iv_title);
        dia_iv_like = (ImageView) parent.findViewById(R.id.dia_iv_like);
        tv_message1 = (TextView) parent.findViewById(R.id.tv_message1);
        tv_message2 = (TextView) parent.findViewById(R.id.tv_message2);
        tv_message3 = (TextView) parent.findViewById(R.id.tv_message3);
        // 点击加载
        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frame_dataDownloading.setVisibility(View.VISIBLE);
                tv_message.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                currentPage = 1;
                requestData();
            }
        });
    }

    public void iniListView() {
        mXListView = (XListView) parent.findViewById(R.id.xListView1);
        mXListView.setDividerHeight(0);
        // Both pull gestures start disabled; success turns them on once the first page has rows.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(false);
        mXListView.setBackgroundResource(R.color.bg);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                currentPage = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; connectTimeOut steps it back if the request
                // fails.
                currentPage++;
                requestData();
            }
        });
    }

    /**
     * Hook for subclasses: load page currentPage with pageNum rows, then call success or
     * connectTimeOut.
     */
    public void requestData() {
    }

    public void iniActionBar() {
    }

    /**
     * TextUtils.isEmpty also catches null, so a null mes shows the default text. The text is made
     * unclickable so an empty result cannot trigger a retry.
     */
    private void dataIsEmpty(String mes) {
        frame_dataDownloading.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        tv_message.setVisibility(View.VISIBLE);
        String defaultM = "数据为空!";
        if (!TextUtils.isEmpty(mes)) {
            defaultM = mes;
        }
        tv_message.setText(defaultM);
        // 不可点击加载
        tv_message.setClickable(false);
    }

    /**
     * currentPageNums is the row count of the page just returned. On page 1, zero rows shows the
     * empty state and disables refresh; otherwise the overlay is hidden. Later pages only stop the
     * load-more animation.
     */
    public void success(int currentPageNums, String mes) {
        if (currentPage == 1) {
            mXListView.stopRefresh();
            if (currentPageNums != 0) {
                frame_dataDownloading.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                tv_message.setVisibility(View.GONE);
                mXListView.setPullRefreshEnable(true);
            } else {
                dataIsEmpty(mes);
                mXListView.setPullRefreshEnable(false);
            }
            isCanLoadMore(currentPageNums);
        } else {
            mXListView.stopLoadMore();
            isCanLoadMore(currentPageNums);
        }
        if (pageNum != DEFAULT_PAGENUM) {
            pageNum = DEFAULT_PAGENUM;
        }
    }

    /**
     * Same flow as the two-argument form, except that an empty first page uses the styled empty
     * state below.
     */
    public void success(int currentPageNums, String mes, String title, int type, int imageId) {
        if (currentPage == 1) {
            mXListView.stopRefresh();
            if (currentPageNums != 0) {
                frame_dataDownloading.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                tv_message.setVisibility(View.GONE);
                mXListView.setPullRefreshEnable(true);
            } else {
                dataIsEmpty(mes, title, type, imageId);
                mXListView.setPullRefreshEnable(false);
            }
            isCanLoadMore(currentPageNums);
        } else {
            mXListView.stopLoadMore();
            isCanLoadMore(currentPageNums);
        }
        if (pageNum != DEFAULT_PAGENUM) {
            pageNum = DEFAULT_PAGENUM;
        }
    }

    /**
     * Example with pageNum 10: 7 rows turns load-more off, while 10 rows turns it on even if the
     * next page is empty.
     */
    private void isCanLoadMore(int currentPageNums) {
        if (currentPageNums < pageNum) {
            mXListView.setPullLoadEnable(false);
        } else {
            mXListView.setPullLoadEnable(true);
        }
    }

    /**
     * type selects the layout: 0 shows plain text; 3 or 5 show title and image; 4 shows a fixed
     * two-line prompt with the like icon; 1 shows mes with two extra text views; any other value
     * shows mes, title and image. The default text applies only to type 0, and the other types use
     * mes as given.
     */
    private void dataIsEmpty(String mes, String title, int type, int imageId) {
        frame_dataDownloading.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        String defaultM = "数据为空!";
        if (!TextUtils.isEmpty(mes)) {
            defaultM = mes;
        }
        if (imageId == 0) {
            loading_iv_image.setVisibility(View.GONE);
        }
        if (type == 0) {
            tv_message.setVisibility(View.VISIBLE);
            loading_iv_title.setVisibility(View.GONE);
            loading_iv_image.setVisibility(View.GONE);
            tv_message.setText(defaultM);
            // 不可点击加载
            tv_message.setClickable(false);
        } else if (type == 3 || type == 5) {
            // INVISIBLE rather than GONE keeps the message's space in the layout.
            tv_message.setVisibility(View.INVISIBLE);
            loading_iv_title.setVisibility(View.VISIBLE);
            loading_iv_image.setVisibility(View.VISIBLE);
            loading_iv_title.setText(title);
            loading_iv_image.setImageResource(imageId);
        } else if (type == 4) {
            dia_iv_like.setVisibility(View.VISIBLE);
            tv_message.setVisibility(View.VISIBLE);
            tv_message1.setVisibility(View.VISIBLE);
            loading_iv_title.setVisibility(View.VISIBLE);
            loading_iv_image.setVisibility(View.VISIBLE);
            tv_message.setText("点击房源照片上的");
            tv_message1.setText("关注房源吧");
            loading_iv_title.setText(title);
            loading_iv_image.setImageResource(imageId);
        } else if (type == 1) {
            tv_message.setVisibility(View.VISIBLE);
            tv_message2.setVisibility(View.VISIBLE);
            tv_message3.setVisibility(View.VISIBLE);
            loading_iv_title.setVisibility(View.VISIBLE);
            loading_iv_image.setVisibility(View.VISIBLE);
            tv_message.setText(mes);
            loading_iv_title.setText(title);
            loading_iv_image.setImageResource(imageId);
        } else {
            tv_message.setVisibility(View.VISIBLE);
            loading_iv_title.setVisibility(View.VISIBLE);
            loading_iv_image.setVisibility(View.VISIBLE);
            tv_message.setText(mes);
            loading_iv_title.setText(title);
            loading_iv_image.setImageResource(imageId);
        }
    }

    /**
     * When an adapter is set and its count is not 2, only a toast appears and the list stays in
     * place. Otherwise the overlay shows the retry text, made clickable so the tap handler can
     * reload page 1.
     */
    public void connectTimeOut() {
        // 如果加载超时
        if (mXListView.getAdapter() != null && mXListView.getAdapter().getCount() != 2) {
            MultiUtils.showToast(context, "网络异常,请检查你的网络,然后点击重试!", 1);
        } else {
            frame_dataDownloading.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText("网络异常,请检查你的网络,然后点击重试!");
            // 可点击加载
            tv_message.setClickable(true);
        }
        if (currentPage == 1) {
            currentPage = 1;
            mXListView.stopRefresh();
        } else {
            // Undoes the load-more increment. For example, a failed request for page 3 leaves
            // currentPage at 2, so the next pull asks for page 3 again.
            currentPage--;
            mXListView.stopLoadMore();
        }
        if (pageNum != DEFAULT_PAGENUM) {
            pageNum = DEFAULT_PAGENUM;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the list to MultiUtils.bgToNull after the framework teardown.
        MultiUtils.bgToNull(mXListView);
    }
}
