/*
 * Lets the user change their nickname. newIntent passes in the current UserInfoBean and nickname,
 * and initData fills the input with them. A TextWatcher strips disallowed characters as the user
 * types. Saving sends the phone number and the trimmed nickname to the server. On an accepted
 * reply, the updated bean is returned through setResult with RESULT_OK and the screen closes;
 * otherwise a toast is shown or the login screen is opened.
 */
package com.norretia.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Content :修改昵称
 */
public class EditNickNameActivity extends BaseActivity {

    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.relative_delete)
    RelativeLayout mRelativeDelete;
    @BindView(R.id.edit_input_nickname)
    EditText mEditInputNickName;
    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;
    private UserInfoBean mUserInfoBean;
    private String mNickName;

    /**
     * The extra keys "userInfoBean" and "nickName" must match the keys that initData reads back.
     */
    public static Intent newIntent(Context context, UserInfoBean userInfoBean, String nickName) {
        Intent intent = new Intent(context, EditNickNameActivity.class);
        intent.putExtra("userInfoBean", userInfoBean);
        intent.putExtra("nickName", nickName);
        return intent;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_nickname;

    }

    @Override
    public void initView() {
        mTextTitle.setText("昵称");
        mRelativeBack.setVisibility(View.VISIBLE);

        // After this point, every setText on the field, including the prefill in initData, also
        // goes through the filter and the delete-button toggle.
        mEditInputNickName.addTextChangedListener(textWatcher);

    }

    @Override
    public void initData() {

        if (getIntent() == null) {
            return;
        }
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                // The bean stays null when the intent carries no extras; saveNickName takes the
                // phone number from it.
                mUserInfoBean = (UserInfoBean) intent.getExtras().getSerializable("userInfoBean");
            }
            mNickName = intent.getStringExtra("nickName");
            if (!TextUtils.isEmpty(mNickName)) {
                mEditInputNickName.setText(mNickName);
                // Puts the cursor after the prefilled name so that typing appends to it.
                mEditInputNickName.setSelection(mNickName.length());
            }
        }
    }

    public void click(View view) {

        // Dispatches by view id. Clearing the text also hides the delete button, through
        // afterTextChanged.
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.button_save_nickname:
                saveNickName();
                break;
            case R.id.relative_delete:
                mEditInputNickName.getText().clear();
                break;

            default:
                break;

        }
    }


    /**
     * 保存昵称
     */
    private void saveNickName() {

        // The nickname is trimmed, so a blank name is rejected before any request is made.
        String nickname = mEditInputNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showToast(mContext, "昵称不能为空", Toast.LENGTH_SHORT);
            return;
        }
        mLinearLoading.setVisibility(View.VISIBLE);
        //调用接口
        ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
        Call<Resp<UserInfoBean>> call = apiService.saveNickName(
                mUserInfoBean.getPhone(),nickname);
        // Registers the call in mCallList, which is held by BaseActivity.
        mCallList.add(call);
        call.enqueue(new Callback<Resp<UserInfoBean>>() {
            @Override
            public void onResponse(Call<Resp<UserInfoBean>> call, Response<Resp<UserInfoBean>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // An HTTP success still carries an application code. Only
                    // Constants.CODE_SUCCESS counts as saved; any other code shows the server's
                    // error text.
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        UserInfoBean userInfoBean = response.body().data;
                        // The updated bean goes back under the same "userInfoBean" key that was
                        // used on the way in.
                        Intent intent=new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("userInfoBean", userInfoBean);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else {
                    // For non-2xx replies, the invalid-token and relogin codes open the login
                    // screen with the current bean, and any other status shows a generic
                    // server-error toast.
                    if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                        startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                    } else {
                        ToastUtil.showServerErrToast(mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<Resp<UserInfoBean>> call, Throwable t) {
                // The null check covers a failure that arrives after unbind has cleared the bound
                // views.
                if(mLinearLoading!=null){
                    mLinearLoading.setVisibility(View.GONE);
                }
                // Reached when no HTTP response was obtained or the response could not be
                // processed.
                ToastUtil.showThrowableToast(mContext, t);
            }
        });

    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // If filtering changed the text, it is replaced and the cursor moves to the end. The
            // resulting setText fires this watcher again, but the filtered text passes unchanged,
            // so it stops after one extra round.
            String str = mEditInputNickName.getText().toString();
            String filterStr = stringFilter(str);
            if (!str.equals(filterStr)) {
                mEditInputNickName.setText(filterStr);
                mEditInputNickName.setSelection(filterStr.length());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                mRelativeDelete.setVisibility(View.VISIBLE);
            } else {
                mRelativeDelete.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }


    /**
     * Removes every character other than underscore, digits, ASCII letters, the CJK range U+4E00
     * to U+9FA5, dot and hyphen, then trims. For example, "Tom 1!" becomes "Tom1", and "a.b-c" is
     * kept as it is.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {

        String regEx = "[^_0-9a-zA-Z\\u4e00-\\u9fa5\\.-]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
