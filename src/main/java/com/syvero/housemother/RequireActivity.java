/*
 * Lists the user's latest rental requirement and offers an action-bar icon to view it or create
 * one. onResume fills the list from the shared-preferences cache, and requestData replaces it with
 * the server's latest record and refreshes the cache. Both paths set the requirement field, which
 * decides the screen the icon opens, so its value depends on whichever of them ran last.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.syvero.adapter.Require_listview_adapter;
import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.Requirement;
import com.syvero.bean.RequirementResponse;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 登记需求页面
 */

public class RequireActivity extends MyListViewActivity {
    private Require_listview_adapter adapter;
    /**
     * Holds at most one entry, because each fill clears the list first.
     */
    private List<Requirement> requirements = new ArrayList<>();
    /**
     * Null when neither the cache nor the server provided a requirement; read when the action-bar
     * icon is tapped.
     */
    private Requirement requirement;

    @Override
    public void iniActionBar() {
        super.iniActionBar();
        // The right icon opens RegisterActivity, which shows the same cached requirement, or with
        // no requirement cached or returned, RegisterRequirementActivity to create one.
        Integer rightImageId = R.drawable.need_red;
        OnClickListener rightImageListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, requirement == null ? RegisterRequirementActivity.class : RegisterActivity.class));
            }
        };

        String middleTitle = getResources().getString(R.string.title_activity_require);
        MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle, rightImageId, rightImageListener, null,
                null);
    }

    @Override
    public void iniListView() {
        super.iniListView();
        mXListView.setBackgroundResource(R.color.White);
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(false);
        adapter = new Require_listview_adapter(context, requirements, parent);
        mXListView.setAdapter(adapter);
    }

    @Override
    public void requestData() {
        super.requestData();
        String url = "http://api.rentals.example/v3/requirements/lastest?userId=" + user.getUserId();
        List<NameValuePair> params = null;
        List<NameValuePair> headers = null;
        String beanClassName = RequirementResponse.class.getName();
        RequestCallbackInterface callback = new RequestCallbackInterface() {
            @Override
            public void dataIsNull() {
                require_success(0);
            }

            @Override
            public void dataIsNotNull(BeanBase object) {
                if (object != null && object instanceof RequirementResponse) {
                    RequirementResponse requirementResponse = (RequirementResponse) object;
                    // Assigned before the null check, so a response without a requirement clears
                    // the field even if onResume loaded one; in that case the list keeps the
                    // cached entry.
                    requirement = requirementResponse.getRequirement();
                    if (requirement != null) {
                        SharePreferencesUtils.setRequire(context, requirement);
                        requirements.clear();
                        requirements.add(requirement);
                    }
                    // Reports 1 for any RequirementResponse, including one whose requirement is
                    // null.
                    require_success(1);
                } else {
                    require_success(0);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void connectTimeOut() {
                RequireActivity.this.connectTimeOut();
            }
        };
        Request mRequest = new Request(context, false);
        mRequest.request(url, params, headers, beanClassName, callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the cache on each resume, so a requirement saved by another screen shows up on
        // return; a missing cache sets the field to null but leaves the list untouched.
        requirement = SharePreferencesUtils.getRequire(context);
        if (requirement != null) {
            requirements.clear();
            requirements.add(requirement);
            // The adapter may not exist yet if this runs before iniListView.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses the same empty-list text and image as the register screen; 0 means nothing to show and
     * 1 means a single requirement.
     */
    private void require_success(int currentPageNums) {
        success(currentPageNums, "", "租房需求为空!", 7, R.drawable.like_default);
    }

}
