/*
 * Stores the host activity in a public field when the fragment attaches, for subclasses that need
 * a Context.
 */
package com.syvero.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Fragment base class. Like BaseActivity for activities, it gives subclasses a context field: the
 * activity the fragment is attached to, set before onCreate and onCreateView run.
 */
public class BaseFragment extends Fragment {
    public Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set on every attach, so a fragment attached again gets its new activity.
        context = activity;
    }
}
