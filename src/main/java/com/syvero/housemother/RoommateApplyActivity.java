/*
 * Shows the applications sent to one team as a paged list under an extra header row. The team id
 * arrives as the teamId intent extra. It is read in iniActionBar and then used by requestData to
 * build the request path, so the extra must be present and must be read before any request. A
 * page-1 answer replaces the list, and later pages append to it.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.syvero.adapter.RoommateApply_ListView_Adapter;
import com.syvero.base.MyListViewActivity;
import com.syvero.bean.Applys;
import com.syvero.bean.ApplysResponse;
import com.syvero.bean.BeanBase;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
 * @category 室友申请列表
 */
public class RoommateApplyActivity extends MyListViewActivity {

    private List<Applys> arrayList;
    private RoommateApply_ListView_Adapter adapter;
    private String teamId;

    @Override
    public void iniActionBar() {
        super.iniActionBar();
        String middleTitle = getResources().getString(R.string.title_activity_roommate_apply);
        MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle, null, null, null, null);
        View header = getLayoutInflater().inflate(R.layout.roommate_head, null);
        ((LinearLayout) parent).addView(header, 1);
        Intent intent = getIntent();
        // getExtras returns null when the intent carries no extras, so starting this screen
        // without teamId fails here.
        teamId = intent.getExtras().getString("teamId");
    }

    @Override
    public void iniListView() {
        super.iniListView();
        // Created here and handed to the adapter; the request callback changes this same list.
        arrayList = new ArrayList<>();
        adapter = new RoommateApply_ListView_Adapter(context, arrayList);
        mXListView.setAdapter(adapter);
    }

    @Override
    public void requestData() {
        super.requestData();
        String url = "http://api.rentals.example/v3/teams/" + teamId + "/applications";
        List<NameValuePair> params = null;
        List<NameValuePair> headers = null;
        String beanClassName = ApplysResponse.class.getName();
        RequestCallbackInterface callback = new RequestCallbackInterface() {

            @Override
            public void dataIsNull() {
                success(0, "室友列表数据为空");
            }

            @Override
            public void dataIsNotNull(BeanBase object) {
                if (object != null && object instanceof ApplysResponse) {
                    ApplysResponse iApplysResponse = (ApplysResponse) object;
                    // Page 1 is a fresh load, so earlier rows are dropped before the new ones are
                    // added.
                    if (currentPage == 1) {
                        arrayList.clear();
                    }
                    if (iApplysResponse.getApplys() != null && iApplysResponse.getApplys().size() > 0) {
                        arrayList.addAll(iApplysResponse.getApplys());
                        // Passes on the page's item count, e.g. 10 rows gives success(10, ...).
                        success(iApplysResponse.getApplys().size(), "室友列表数据为空");
                    } else {
                        if (currentPage == 1 && arrayList.size() > 0) {
                            success(1, "室友列表数据为空");
                        } else {
                            success(0, "室友列表数据为空");
                        }
                        // An empty first page reports that there are no applications; an empty
                        // later page means everything is already loaded.
                        if (currentPage == 1) {
                            MultiUtils.showToast(context, "室友列表数据为空", 2);
                        } else {
                            MultiUtils.showToast(context, "已是最新数据!", 1);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void connectTimeOut() {
                RoommateApplyActivity.this.connectTimeOut();
            }
        };
        Request mRequest = new Request(context, true);
        mRequest.request(url, params, headers, beanClassName, callback);
    }

}
