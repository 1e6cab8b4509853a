/*
 * Shows one community's details in a list screen. iniActionBar reads the house detail and the
 * community id from the launching intent and sets up a share button. requestData then builds the
 * WeChat share popup and fetches the community from the server. Its callback appends the result to
 * the adapter's list and reports to the base screen whether anything was found. communityId is set
 * in iniActionBar and read in requestData, so requestData relies on iniActionBar having run first.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.syvero.adapter.CellInformation_adapter;
import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.Community;
import com.syvero.bean.CommunityResponse;
import com.syvero.bean.HouseDetail;
import com.syvero.popup.PopupWindowWechat;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 小区详情
 */
public class CellInformationActivity extends MyListViewActivity {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private String communityId;
    private HouseDetail housedetail;
    private CellInformation_adapter adapter;
    private List<Community> communitys = new ArrayList<Community>();
    private Community community = new Community();
    private PopupWindowWechat popupWindowWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited api object is created with WECHAT_APP_ID and registered under that same
        // id.
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID);
        api.registerApp(WECHAT_APP_ID);
    }

    @Override
    public void iniActionBar() {

        Intent intent = getIntent();
        housedetail = (HouseDetail) intent.getSerializableExtra("housedetail");
        communityId = intent.getStringExtra("communityId");

        super.iniActionBar();
        Integer RightImageIds = R.drawable.detail_share;
        /**
         * 确认分享
         */
        View.OnClickListener RightImageListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is only built in requestData, so a tap before then, or before the
                // popup reports ready, does nothing.
                if (popupWindowWechat != null && popupWindowWechat.isReady()) {
                    popupWindowWechat.showPop(context, parent);
                }
            }
        };

        String middleTittle = getResources().getString(R.string.title_activity_cell_information);

        MultiUtils.iniActionBar(this, parent, true, null, null, middleTittle, RightImageIds,
                RightImageListener, null, null);
        LinearLayout linear_actionbar = (LinearLayout) findViewById(R.id.linear_actionbar);
        linear_actionbar.setBackgroundColor(Color.parseColor("#ffffff"));


    }

    @Override
    public void iniListView() {
        super.iniListView();
        mXListView.setBackgroundResource(R.color.White);
        // Pull refresh and load-more are both turned off, since the screen only ever shows the
        // single community fetched once.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(false);
        adapter = new CellInformation_adapter(context, communitys, parent);
        mXListView.setAdapter(adapter);


    }

    @Override
    public void requestData() {
        super.requestData();
        // The share popup carries the community id as its shareId pair, the same id used in the
        // request URL below.
        popupWindowWechat = new PopupWindowWechat(
                context, "community", new BasicNameValuePair("shareId",
                communityId));
        Log.e("communityId", communityId);
        String url = "http://api.rental-app.example/v3/communities/" + communityId;
        List<NameValuePair> data = null;
        List<NameValuePair> headers = null;
        String beanClassName = CommunityResponse.class.getName();
        RequestCallbackInterface request = new RequestCallbackInterface() {

            @Override
            public void dataIsNull() {
                // No data from the server is reported as type 0, which shows the empty-state
                // message.
                community_success(0);
            }

            @Override
            public void dataIsNotNull(BeanBase object) {
                if (object != null && object instanceof CommunityResponse) {
                    CommunityResponse communityResponse = (CommunityResponse) object;
                    community = communityResponse.getCommunity();
                    // The list is never cleared here, so each successful response adds one more
                    // community entry for the adapter.
                    communitys.add(community);
                    community_success(1);
                } else {
                    // A response of the wrong type is treated the same as an empty one.
                    community_success(0);
                }
                // The refresh runs on both branches, so the list view always matches the list
                // after a response.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void connectTimeOut() {
                CellInformationActivity.this.connectTimeOut();
            }
        };
        Request r = new Request(context, false);
        r.request(url, data, headers, beanClassName, request);
    }


    /**
     * 小区详情请求结束后页面展示
     *
     * @param type 0:小区详情为空 1：小区详情不为空
     */
    private void community_success(int type) {

        // Type 1 means a community was added and 0 means none was. The empty-state text and
        // drawable are passed along for the base screen to use when the type is 0.
        success(type, "", "小区详情为空!", 8, R.drawable.like_default);

    }


}
