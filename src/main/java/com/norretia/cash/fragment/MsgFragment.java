/*
 * Shows a message-centre screen with the latest announcement and notice titles, an indicator image
 * for each, and an entry to a customer-service chat. The user passed to newInstance travels in the
 * fragment arguments, is read back in initData, and its phone and id feed both the status request
 * and the chat. Whenever the screen resumes or is shown again after being hidden, getNoticeStatus
 * asks the server for flags and titles, and setMsgView writes them into the views and switches the
 * announcement row's margins. Taps on the three rows go through one listener class that opens a
 * message list or, once camera and storage permissions are granted, the chat.
 */
package com.norretia.cash.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norretia.cash.R;
import com.norretia.cash.activity.LoginActivity;
import com.norretia.cash.activity.MsgListActivity;
import com.norretia.cash.base.BaseFragment;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.MsgFlagBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.DimensionUtil;
import com.norretia.cash.util.StatusBarUtil;
import com.norretia.cash.util.ToastUtil;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgFragment extends BaseFragment {
    @BindView(R.id.text_title) TextView mTextTitle;
    @BindView(R.id.linear_notice) LinearLayout mLinearNotice;
    @BindView(R.id.linear_ann) LinearLayout mLinearAnn;
    @BindView(R.id.relative_ann) RelativeLayout mRelativeAnn;
    @BindView(R.id.image_notice) ImageView mImageNotice;
    @BindView(R.id.text_ann_latest) TextView mTextAnnLatest;
    @BindView(R.id.text_notice_latest) TextView mTextNoticeLatest;
    @BindView(R.id.relative_contact) RelativeLayout mRelativeContact;
    @BindView(R.id.image_ann) ImageView mImageAnn;

    /**
     * Read from the arguments in initData; the status request and the click targets use it, so
     * they depend on initData having run first.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * Two layout params for the announcement row, built once in initData: both wrap content with a
     * 21 dp left margin and differ only in the right margin, 12 dp for params12 and 16 dp for
     * params16.
     */
    private RelativeLayout.LayoutParams params12;
    private RelativeLayout.LayoutParams params16;

    /**
     * Putting the user in the arguments lets the system recreate the fragment with the same user;
     * initData reads it back under the same "userInfoBean" key.
     */
    public static MsgFragment newInstance(UserInfoBean userInfoBean) {
        MsgFragment msgFragment = new MsgFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBean);
        msgFragment.setArguments(bundle);
        return msgFragment;
    }

    @Override
    public void initView(View view) {
        // Sets the status bar to white for this screen; onHiddenChanged repeats it when the
        // fragment is shown again.
        StatusBarUtil.changeStatusBarColor(getActivity(), getResources().getColor(R.color.white));
        // The title reads "Message Center".
        mTextTitle.setText("消息中心");
        // Each row gets its own OnClick instance; the listener tells the rows apart by view id.
        mLinearNotice.setOnClickListener(new OnClick());
        mLinearAnn.setOnClickListener(new OnClick());
        mRelativeContact.setOnClickListener(new OnClick());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes flags and titles on every resume, so coming back from a screen launched here
        // shows the server's current state.
        getNoticeStatus();
    }

    @Override
    public void initData() {
        mUserInfoBean = (UserInfoBean) getArguments().getSerializable("userInfoBean");
        // dip2px turns the dp margins into pixels for the current display; setMsgView reuses these
        // two objects on every refresh rather than building new ones.
        params12 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params12.rightMargin = DimensionUtil.dip2px(getActivity(), 12);
        params12.leftMargin = DimensionUtil.dip2px(getActivity(), 21);
        params16 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params16.rightMargin = DimensionUtil.dip2px(getActivity(), 16);
        params16.leftMargin = DimensionUtil.dip2px(getActivity(), 21);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg;
    }

    /**
     * Asynchronous request keyed by the user's phone; the result reaches the views only through
     * the callback below.
     */
    private void getNoticeStatus() {
        Call<Resp<MsgFlagBean>> call = RetrofitManager.getInstance().createReq(ApiService.class).getNoticeStatus(mUserInfoBean.getPhone());
        // Registers the call in the mCallList inherited from BaseFragment.
        mCallList.add(call);
        call.enqueue(new Callback<Resp<MsgFlagBean>>() {
            @Override
            public void onResponse(Call<Resp<MsgFlagBean>> call, Response<Resp<MsgFlagBean>> response) {
                if (response.isSuccessful()) {
                    // HTTP status and the body's own code are checked separately: a successful
                    // HTTP reply can still carry a failure code, and then the body's error text is
                    // shown as a toast.
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        MsgFlagBean msgFlagBean = response.body().data;
                        setMsgView(msgFlagBean);
                    } else {
                        ToastUtil.showToast(getActivity(), response.body().error, Toast.LENGTH_SHORT);
                    }
                } else if (response.code() == Constants.RespCode.CODE_RELOGIN || response.code() == Constants.RespCode.CODE_INVALID_TOKEN) {
                    startActivity(LoginActivity.newIntent(getActivity(), mUserInfoBean));
                } else {
                    // Any other non-success HTTP status gets a generic server-error toast.
                    ToastUtil.showServerErrToast(getActivity());
                }
            }

            @Override
            public void onFailure(Call<Resp<MsgFlagBean>> call, Throwable t) {
                // Network or conversion failures end here, with a toast built from the throwable.
                ToastUtil.showThrowableToast(getActivity(), t);
            }
        });
    }

    /**
     * Both permissions are requested in one call; the subscriber gets true only when every one is
     * granted, so a single denial shows the dialog instead of opening the chat.
     */
    private void conversationWrapper() {
        new RxPermissions(getActivity())
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        conversation();
                    } else {
                        // The positive button opens this app's system settings page so the
                        // permissions can be granted there; the negative button has no handler and
                        // just closes the dialog.
                        new MaterialDialog.Builder(getActivity()).title(getString(R.string.permission_dialog_help))
                                .content(getString(R.string.permission_dialog_content))
                                .negativeText(getString(R.string.permission_dialog_exit))
                                .positiveText(getString(R.string.permission_dialog_setting))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The "package:" URI selects this app's own details
                                        // screen.
                                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    }
                });
    }


    /**
     * Builds the Meiqia SDK chat intent, identifying the customer by user id and attaching the
     * phone under the key "tel" as client info.
     */
    private void conversation() {
        HashMap<String, String> clientInfo = new HashMap<>();
        clientInfo.put("tel", mUserInfoBean.getPhone());
        Intent intent = new MQIntentBuilder(getActivity())
                .setCustomizedId(mUserInfoBean.getUserId())
                .setClientInfo(clientInfo)
                .build();
        startActivity(intent);
    }

    /**
     * A null bean leaves every view unchanged; empty or null titles fall back to placeholder texts
     * meaning "no announcement for now" and "no notice for now".
     */
    private void setMsgView(MsgFlagBean msgFlagBean) {
        if (msgFlagBean != null) {
            if (TextUtils.isEmpty(msgFlagBean.getAnnouncementTitle())) {
                mTextAnnLatest.setText("暂时没有公告");
            } else {
                mTextAnnLatest.setText(msgFlagBean.getAnnouncementTitle());
            }
            if (TextUtils.isEmpty(msgFlagBean.getNoticeTitle())) {
                mTextNoticeLatest.setText("暂时没有通知");
            } else {
                mTextNoticeLatest.setText(msgFlagBean.getNoticeTitle());
            }
            // Flags arrive as strings and are parsed as integers; only 1 shows the indicator, so
            // "1" shows it and "0" or "2" hides it.
            if (Integer.parseInt(msgFlagBean.getNoticeFlag()) == 1) {
                mImageNotice.setVisibility(View.VISIBLE);
            } else {
                mImageNotice.setVisibility(View.GONE);
            }
            // With the announcement indicator visible the row gets params12 (12 dp right margin),
            // otherwise params16 (16 dp), so the row's spacing follows the indicator.
            if (Integer.parseInt(msgFlagBean.getAnnouncementFlag()) == 1) {
                mImageAnn.setVisibility(View.VISIBLE);
                mRelativeAnn.setLayoutParams(params12);

            } else {
                mImageAnn.setVisibility(View.GONE);
                mRelativeAnn.setLayoutParams(params16);
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtil.changeStatusBarColor(getActivity(), getResources().getColor(R.color
                    .white));
            getNoticeStatus();
        }
    }

    /**
     * Each branch checks getActivity first, so a click arriving after the fragment has detached
     * starts nothing.
     */
    private class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relative_contact:
                    if (getActivity() != null) {
                        conversationWrapper();
                    }
                    break;
                case R.id.linear_notice:
                    if (getActivity() != null) {
                        startActivity(MsgListActivity.newIntent(getActivity(), mUserInfoBean,
                                MsgListActivity.TYPE_NOTICE));
                    }
                    break;
                case R.id.linear_ann:
                    if (getActivity() != null) {
                        startActivity(MsgListActivity.newIntent(getActivity(), mUserInfoBean,
                                MsgListActivity.TYPE_ANNC));
                    }
                    break;
            }
        }
    }
}
