package com.norretia.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.bigkoo.pickerview.OptionsPickerView;
import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.DictBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.ListUtil;
import com.norretia.cash.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Feedback form. The user picks a suggestion type from a server-supplied dictionary, types
 * content, and submits both with their user id. Submitting needs a UserInfoBean passed in through
 * newIntent.
 */
public class AdviceActivity extends BaseActivity {
    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_advice_type)
    TextView mTextAdviceType;
    @BindView(R.id.edit_advice)
    EditText mEditAdvice;
    @BindView(R.id.text_advice_num)
    TextView mTextAdviceNum;
    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;
    private String keyAdviceType;
    private UserInfoBean mUserInfoBean;
    /**
     * Updates the counter after every edit; for example, 37 characters shows "37/200". The watcher
     * only displays the count and does not cut the input.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mTextAdviceNum.setText(s.length() + "/200");
        }
    };

    /**
     * The "userInfoBean" key must match the one read back in initData. The bean travels as a
     * Serializable extra.
     */
    public static Intent newIntent(Context context, UserInfoBean userInfoBean) {
        Intent intent = new Intent(context, AdviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBean);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    public void initView() {
        mRelativeBack.setVisibility(View.VISIBLE);
        mTextTitle.setText("意见反馈");
        mEditAdvice.addTextChangedListener(textWatcher);
    }

    @Override
    public void initData() {
        // With no extras, mUserInfoBean stays null. A later submit then only shows a toast and
        // makes no request.
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                mUserInfoBean = (UserInfoBean) intent.getExtras().getSerializable("userInfoBean");
            }
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            // Hides the keyboard and shows the loading overlay before the dictionary request. Both
            // callbacks hide the overlay again.
            case R.id.relative_select_advice_type:
                hidePan();
                mLinearLoading.setVisibility(View.VISIBLE);
                showAdviceType();
                break;
            case R.id.button_submit_advice:
                // The type is checked before the content. Content is trimmed, so whitespace-only
                // text counts as empty.
                if (TextUtils.isEmpty(keyAdviceType)) {
                    ToastUtil.showToast(mContext, "请选择建议类型", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(mEditAdvice.getText().toString().trim())) {
                    ToastUtil.showToast(mContext, "建议内容不能为空", Toast.LENGTH_SHORT);
                } else {
                    uploadAdvice();
                }
                break;
            case R.id.relative_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts user_id, the selected type key and the trimmed content as a UTF-8 JSON body.
     */
    private void uploadAdvice() {
        if (mUserInfoBean == null) {
            ToastUtil.showToast(mContext, "未获取到用户信息", Toast.LENGTH_SHORT);
        } else {
            mLinearLoading.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", mUserInfoBean.getUserId());
                jsonObject.put("type", keyAdviceType);
                jsonObject.put("content", mEditAdvice.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString());
            Call<Resp> call = apiService.uploadAdvice(requestBody);
            mCallList.add(call);
            call.enqueue(new Callback<Resp>() {
                @Override
                public void onResponse(Call<Resp> call, Response<Resp> response) {
                    mLinearLoading.setVisibility(View.GONE);
                    // An HTTP success alone is not enough. The body's own code must be 200;
                    // otherwise its error text is shown and the screen stays open.
                    if (response.isSuccessful()) {
                        if (response.body().code == Constants.CODE_SUCCESS) {
                            ToastUtil.showToast(mContext, "提交成功～", Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                        }
                    } else if (response.code() == Constants.RespCode.CODE_RELOGIN || response.code() == Constants.RespCode.CODE_INVALID_TOKEN) {
                        startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                    } else {
                        ToastUtil.showServerErrToast(mContext);
                    }
                }

                @Override
                public void onFailure(Call<Resp> call, Throwable t) {
                    // The overlay is null-checked because unbinding clears the field, and a late
                    // failure can arrive after that.
                    if (mLinearLoading != null) {
                        mLinearLoading.setVisibility(View.GONE);
                    }
                    ToastUtil.showThrowableToast(mContext, t);
                }
            });
        }
    }

    /**
     * Loads the "suggestionType" dictionary. On success the picker is built from it; 401 or 303
     * leads to login.
     */
    private void showAdviceType() {
        ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
        Call<List<DictBean>> call = apiService.getDict("suggestionType");
        mCallList.add(call);
        call.enqueue(new Callback<List<DictBean>>() {
            @Override
            public void onResponse(Call<List<DictBean>> call, Response<List<DictBean>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    List<DictBean> dictBeanList = response.body();
                    showSelectAdvicePickView(dictBeanList);
                } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                    startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                } else {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<List<DictBean>> call, Throwable t) {
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * A null or empty list shows no picker. Labels are added in list order, so options1 indexes
     * both the shown label and the key that gets submitted.
     */
    private void showSelectAdvicePickView(final List<DictBean> list) {
        if (!ListUtil.isEmpty(list)) {
            /**
             * 建议类型名称列表
             */
            final List<String> adviceTypeList = new ArrayList<>();
            for (DictBean dict : list) {
                adviceTypeList.add(dict.getLabel());
            }
            //条件选择器
            OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    mTextAdviceType.setText(adviceTypeList.get(options1));
                    mTextAdviceType.setTextColor(Color.parseColor("#4D4D4D"));
                    keyAdviceType = list.get(options1).getKey();
                }
            })
                    .setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.pick_view_divider))
                    .setSelectOptions(0, 1)
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(getResources().getColor(R.color.pick_view_title_bg))
                    .setTitleColor(Color.LTGRAY)
                    .setCancelColor(getResources().getColor(R.color.pick_view_cancel))
                    .setSubmitColor(getResources().getColor(R.color.pick_view_sure))
                    .setTextColorCenter(getResources().getColor(R.color.pick_view_center))
                    .isCenterLabel(false)
                    .setBackgroundId(0x66000000) //设置外部遮罩颜色
                    .build();

            pvOptions.setPicker(adviceTypeList);
            pvOptions.show();
        }
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }
}
