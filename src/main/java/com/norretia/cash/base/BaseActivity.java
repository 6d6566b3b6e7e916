package com.norretia.cash.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norretia.cash.R;
import com.norretia.cash.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import retrofit2.Call;

/**
 * Base screen: sets the layout, binds views, colours the status bar, then runs initView and
 * initData. Calls kept in mCallList are cancelled when the screen is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected List<Call> mCallList = new ArrayList<>();
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(getStatusBarColorId()));
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract int getStatusBarColorId();

    public abstract void initView();

    public abstract void initData();

    /**
     * Header clicks (android:onClick="click"); screens with their own click(View) override it.
     */
    public void click(View view) {
        if (view.getId() == R.id.relative_back) {
            finish();
        }
    }

    /**
     * Hides the soft keyboard of the focused view.
     */
    protected void hidePan() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        for (Call call : mCallList) {
            call.cancel();
        }
        mCallList.clear();
        mUnbinder.unbind();
        super.onDestroy();
    }
}
