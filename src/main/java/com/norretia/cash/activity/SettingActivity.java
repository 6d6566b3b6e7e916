package com.norretia.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.util.HeaderManager;
import com.norretia.cash.util.SharedPreferencesUtil;

/**
 * Settings: about us, feedback, and logout.
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    private UserInfoBean mUserInfoBean;

    public static Intent newIntent(Context context, UserInfoBean userInfoBean) {
        Intent intent = new Intent(context, SettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBean);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        mRelativeBack.setVisibility(View.VISIBLE);
        mTextTitle.setText("设置");
    }

    @Override
    public void initData() {
        if (getIntent().getExtras() != null) {
            mUserInfoBean = (UserInfoBean) getIntent().getExtras().getSerializable("userInfoBean");
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.relative_about_us:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            case R.id.relative_advice:
                startActivity(AdviceActivity.newIntent(mContext, mUserInfoBean));
                break;
            case R.id.button_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the saved login and starts the login screen in a fresh task.
     */
    private void logout() {
        SharedPreferencesUtil.putInt(mContext, Constants.SP_LOGIN_STATUS, Constants.LoginStatus.NOT_LOGIN);
        SharedPreferencesUtil.putString(mContext, Constants.SP_PWD, "");
        HeaderManager.getInstance().setStatus(Constants.LoginStatus.NOT_LOGIN);
        startActivity(LoginActivity.newIntent(mContext, mUserInfoBean)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }
}
