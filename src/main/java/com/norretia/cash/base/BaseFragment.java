/*
 * Template for screens: a subclass supplies a layout id and two setup hooks, and the base runs
 * them in a fixed order each time the view is created. Network calls a subclass records in the
 * shared list live only as long as that view.
 */
package com.norretia.cash.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import retrofit2.Call;

/**
 * Base tab: inflates the layout, binds views, then runs initView and initData. Calls kept in
 * mCallList are cancelled when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Subclasses add each Retrofit call they start here. The list is cleared, not replaced, so it
     * is reused across view recreations.
     */
    protected List<Call> mCallList = new ArrayList<>();
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding runs before initView so bound fields are already set when the subclass
        // configures them.
        mUnbinder = ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    @Override
    public void onDestroyView() {
        // Cancelling stops callbacks from touching views that are about to be unbound.
        for (Call call : mCallList) {
            call.cancel();
        }
        mCallList.clear();
        mUnbinder.unbind();
        super.onDestroyView();
    }
}
