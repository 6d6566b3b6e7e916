package com.norretia.cash.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;

/**
 * Static about screen showing the app name and installed version. Its rows open in-app web pages.
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_app_name)
    TextView mTextAppName;
    @BindView(R.id.text_version_code)
    TextView mTextVersionCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        mRelativeBack.setVisibility(View.VISIBLE);
        mTextTitle.setText("关于我们");
        mTextAppName.setText(R.string.app_name);
        mTextVersionCode.setText("V " + getVersionName());
    }

    @Override
    public void initData() {

    }

    /**
     * Shared click handler for this screen. View ids not listed here are ignored.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.relative_contact_us:
                startActivity(WebViewActivity.newIntent(mContext,
                        "联系我们", "https://app.example/views/cashloan/demo.html#/contactUs"));
                break;
            case R.id.relative_about_juheTech:
                startActivity(WebViewActivity.newIntent(mContext,
                        "关于我们", "https://app.example/views/cashloan/demo.html#/aboutJuhe"));

                break;
            case R.id.relative_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }

    /**
     * Reads the versionName of this installed package. If the lookup fails it returns an empty
     * string, so the label shows just "V ".
     */
    public String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

}
