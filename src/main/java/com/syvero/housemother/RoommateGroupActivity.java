/*
 * Lists the user's active roommate teams page by page, beneath a header that stays hidden until a
 * page returns teams. The action bar gets a grey right-hand title that leads to the team history
 * screen. A WeChat API handle is created, registered and passed to the adapter. Tapping a row
 * opens the house details for that team's house. requestData fetches the page numbered by
 * currentPage with status active, replacing the list on page 1 and appending to it otherwise.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.adapter.RoommateGroup_ListView_Adapter;
import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.Team;
import com.syvero.bean.TeamsResponse;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RoommateGroupActivity extends MyListViewActivity implements OnClickListener {

    /**
     * Shared with the adapter and the item-click handler; the request callback clears or extends
     * it in place.
     */
    private List<Team> arrayList = new ArrayList<>();
    private RoommateGroup_ListView_Adapter adapter;
    private LinearLayout roommate_ll_head;
    private IWXAPI api;
    /**
     * Created on the first row tap and reused afterwards; each tap sets its target class and
     * houseId again before starting it.
     */
    private Intent itent;

    @Override
    public void iniActionBar() {
        super.iniActionBar();
        String middleTitle = getResources().getString(R.string.title_activity_roommate_group);
        OnClickListener rightTitleListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), HistoryRoomateActivity.class));
            }
        };

        // Colour and size are set here, while the title text and its listener are passed in the
        // MultiUtils.iniActionBar call below.
        TextView rightTitle = (TextView) parent.findViewById(R.id.tv_rightTitle);
        rightTitle.setTextColor(Color.parseColor("#777777"));
        rightTitle.setTextSize(15);

        MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle, null, null, "历史小组", rightTitleListener);

        View header = getLayoutInflater().inflate(R.layout.activity_roommate_group, null);
        ((LinearLayout) parent).addView(header, 1);
        // Kept so the callback can show the header once teams arrive; nothing here hides it again.
        roommate_ll_head = (LinearLayout) header.findViewById(R.id.roommate_ll_head);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 初始化列表控件
     */
    @Override
    public void iniListView() {
        super.iniListView();
        adapter = new RoommateGroup_ListView_Adapter(context, arrayList, api,"active");
        mXListView.setAdapter(adapter);
        mXListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (itent == null)
                    itent = new Intent();
                itent.setClass(context, HouseDetailsActivity.class);
                if (arrayList != null) {
                    // position runs one ahead of the list index, e.g. tapping position 3 opens the
                    // house of arrayList.get(2).
                    itent.putExtra("houseId", arrayList.get(position - 1).getHouseId());
                }
                startActivity(itent);
            }
        });
    }

    /**
     * 
     * 请求网络数据
     */
    @Override
    public void requestData() {
        super.requestData();
        // currentPage goes into the query, so the paging state held by the base class decides
        // which page is fetched.
        String url = "http://api.rentals.example/v3/teams/users/"+user.getUserId()+"?status=active&page="+currentPage;
        List<NameValuePair> params = null;
        List<NameValuePair> headers = null;
        String beanClassName = TeamsResponse.class.getName();
        RequestCallbackInterface callback = new RequestCallbackInterface() {

            @Override
            public void dataIsNull() {
                roomate_success(0);
            }

            @Override
            public void dataIsNotNull(BeanBase object) {
                if (object != null && object instanceof TeamsResponse) {
                    TeamsResponse iTeamsResponse = (TeamsResponse) object;
                    // A first-page answer replaces the list, so a refresh does not duplicate
                    // teams.
                    if (currentPage == 1) {
                        arrayList.clear();
                    }
                    if (iTeamsResponse.getTeams() != null && iTeamsResponse.getTeams().size()>0) {
                        arrayList.addAll(iTeamsResponse.getTeams());
                        roommate_ll_head.setVisibility(View.VISIBLE);
                        roomate_success(iTeamsResponse.getTeams().size());
                    } else {
                        if (currentPage == 1 && arrayList.size() > 0) {
                            roomate_success(1);
                        } else {
                            roomate_success(0);
                        }
                        // On an empty first page the empty-list report is made again; later empty
                        // pages only show a toast saying the data is up to date.
                        if (currentPage == 1)
                            roomate_success(0);
                        else
                            MultiUtils.showToast(context, "已是最新数据!", 1);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void connectTimeOut() {
                RoommateGroupActivity.this.connectTimeOut();
            }
        };
        Request mRequest2 = new Request(context, true);
        mRequest2.request(url, params, headers, beanClassName, callback);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        default:
            break;
        }

    }

    /**
     * Passes the count on with this screen's empty-list texts and image, where 0 means no teams.
     */
    private void roomate_success(int currentPageNums) {
        success(currentPageNums, "当您成为室长或加入房源小组后", "暂无室友小组", 1, R.drawable.roomie_default);
    }

}
