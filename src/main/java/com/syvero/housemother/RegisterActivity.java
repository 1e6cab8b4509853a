/*
 * Shows the user's single rental requirement in a list with pull-to-refresh and load-more turned
 * off. The list is filled first from the copy cached in shared preferences and then from the
 * server's latest record. Both onResume and the request callback clear and refill the requirements
 * list that the adapter reads, so the list holds at most one entry. Each server answer is also
 * written back to the cache, so the next onResume starts from it.
 */
package com.syvero.housemother;

import com.syvero.adapter.Register_listview_adapter;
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

public class RegisterActivity extends MyListViewActivity {

    /**
     * Handed to the adapter in iniListView and never reassigned afterwards; it is cleared and
     * refilled in place, then the adapter is told to redraw.
     */
    private List<Requirement> requirements = new ArrayList<>();
    private Register_listview_adapter adapter;

    @Override
    public void iniActionBar() {
        super.iniActionBar();
        String middleTitle = getResources().getString(R.string.title_activity_register);
        MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle, null, null, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Requirement require = SharePreferencesUtils.getRequire(context);
        if (require != null) {
            requirements.clear();
            requirements.add(require);

            // The guard covers a resume before iniListView has created the adapter; the list is
            // filled either way, so the adapter sees the entry once it is built.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void iniListView() {
        super.iniListView();
        mXListView.setBackgroundResource(R.color.White);
        adapter = new Register_listview_adapter(context, requirements, parent);
        mXListView.setAdapter(adapter);
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(false);
    }

    @Override
    public void requestData() {
        super.requestData();
        String url = "http://api.rentals.example/v3/requirements/lastest?userId=" + user.getUserId();
        List<NameValuePair> params = null;
        List<NameValuePair> headers = null;
        String beanClassName = RequirementResponse.class.getName();
        RequestCallbackInterface request = new RequestCallbackInterface() {
            @Override
            public void dataIsNull() {
                require_success(0);
            }

            @Override
            public void dataIsNotNull(BeanBase object) {
                // A response of another type counts as an empty result; a RequirementResponse
                // replaces whatever onResume loaded from the cache and overwrites the cached copy.
                if (object != null && object instanceof RequirementResponse) {
                    RequirementResponse requirementResponse = (RequirementResponse) object;
                    Requirement requirement = requirementResponse.getRequirement();
                    requirements.clear();
                    requirements.add(requirement);
                    SharePreferencesUtils.setRequire(context, requirement);
                    require_success(1);
                } else {
                    require_success(0);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void connectTimeOut() {
                RegisterActivity.this.connectTimeOut();
            }
        };

        Request mRequest = new Request(context, false);
        mRequest.request(url, params, headers, beanClassName, request);
    }

	/**
	 * Reports the outcome to the base list screen, 0 for nothing found and 1 for the single
	 * requirement, with the text and image to show when the list is empty.
	 */
	private void require_success(int currentPageNums) {
		success(currentPageNums, "", "租房需求为空!", 7, R.drawable.like_default);
	}
}
