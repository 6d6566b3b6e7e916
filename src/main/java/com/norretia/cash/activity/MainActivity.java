/*
 * Hosts the app's four bottom tabs (loan, certificate, messages, mine), keeps three of them in
 * step with the server's certification and user data, and checks for and installs app updates.
 * initData reads the UserInfoData extra, builds the fragments, registers the loan, mine and
 * certificate fragments as watchers and shows the loan tab. authStatus and getUserInfo then push
 * fresh results to those watchers through notifyWathcers. onResume refreshes the message dot and,
 * unless an update dialog is on screen, asks the server for a newer version. That path runs
 * through showUpdateDialog, a storage permission request, showDownloadDialog, DownLoadThread, the
 * handler and installApk, which share progress, interceptFlag and the save paths across the UI and
 * download threads.
 */
package com.norretia.cash.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.igexin.sdk.PushManager;
import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.CertificateBean;
import com.norretia.cash.entity.IdInfoBean;
import com.norretia.cash.entity.MsgFlagBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.entity.VersionInfoBean;
import com.norretia.cash.fragment.CertificateFragment;
import com.norretia.cash.fragment.LoanFragment;
import com.norretia.cash.fragment.MineFragment;
import com.norretia.cash.fragment.MsgFragment;
import com.norretia.cash.func.CertificateWatcher;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.DeviceUtil;
import com.norretia.cash.util.DimensionUtil;
import com.norretia.cash.util.MLog;
import com.norretia.cash.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {
    /**
     * Bottom tab icons and their click containers; the container ids are the ones click() switches
     * on, and each icon is swapped between its selected and unselected drawable.
     */
    @BindView(R.id.image_borrow)
    ImageView       mImageBorrow;
    @BindView(R.id.linear_borrow)
    LinearLayout    mLinearBorrow;
    @BindView(R.id.image_certificate)
    ImageView       mImageCertificate;
    @BindView(R.id.linear_certificate)
    LinearLayout    mLinearCertificate;
    @BindView(R.id.image_msg)
    ImageView       mImageMsg;
    @BindView(R.id.frame_msg)
    FrameLayout     mFrameMsg;
    /**
     * Red dot over the message tab, made visible or gone by getNoticeStatus.
     */
    @BindView(R.id.image_msg_point)
    ImageView       mImageMsgPoint;
    @BindView(R.id.image_mine)
    ImageView       mImageMine;
    @BindView(R.id.linear_mine)
    LinearLayout    mLinearMine;
    /**
     * Container into which switchFragment adds each tab fragment the first time it is shown.
     */
    @BindView(R.id.frame_main)
    FrameLayout     mFrameMain;
    private FragmentManager mFragmentManager;
    private LoanFragment        mLoanFragment;
    private CertificateFragment mCertificateFragment;
    private MsgFragment         mMsgFragment;
    private MineFragment        mMineFragment;
    /**
     * Fragments that receive every certification list and user data refresh; filled once in
     * initData in the order loan, mine, certificate, and the message fragment is not among them.
     */
    private List<CertificateWatcher> mWatchers       = new ArrayList<>();
    /**
     * Stays null until the first successful authStatus reply; getUserInfo forwards it as it
     * stands, so watchers can receive null if user info arrives first.
     */
    private List<CertificateBean>    mCertificateBeanList;
    /**
     * The tab now visible, compared by identity in switchFragment so a second tap on the same tab
     * does nothing.
     */
    private Fragment                 mCurrentFragment;
    private UserInfoBean             mUserInfoBean;
    private IdInfoBean               mIdInfoBean;
    private UserInfoData             mUserInfoData;
    /**
     * Time in milliseconds of the back press that last showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long                     mExitTime;

    /**
     * Kept so onResume can skip the version check while it is showing and so a failed download can
     * show it again.
     */
    private MaterialDialog    mUpdateDialog;

    /**
     * Message codes the download thread sends to the handler, which runs them on the main thread.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER   = 2;
    private static final int DOWN_FAIL   = 3;

    /**
     * Download percentage, 0 to 100, written by the download thread and read by the handler on
     * DOWN_UPDATE.
     */
    private int              progress;
    private MaterialDialog   materialDownLoadDialog;
    /**
     * Set to true by the download dialog's cancel button; the download loop checks it after each
     * chunk and stops. showDownloadDialog resets it before each new download.
     */
    private boolean          interceptFlag = false;
    /**
     * Target directory and file of the downloaded update, set in initData and read by
     * DownLoadThread and installApk.
     */
    private String           savePath;
    private String           saveFileName;

    /**
     * Packs the user data under the "userInfoData" key that initData and onActivityResult read
     * back.
     */
    public static Intent newIntent(Context context, UserInfoData userInfoData) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoData", userInfoData);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Runs when an intent is delivered to an existing instance; setIntent makes later getIntent
     * calls see it. FLAG_CERTIFICATE selects the certificate tab but, unlike a tap on that tab,
     * does not refetch status. FLAG_GETUI only logs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int flag = intent.getIntExtra("flag", 0);
        if (flag == Constants.FLAG_CERTIFICATE) {
            initBottomView();
            mImageCertificate.setImageResource(R.drawable.bottom_certificate_selected);
            switchFragment(mCertificateFragment);
        } else if (flag == Constants.FLAG_GETUI) {
            MLog.e(TAG, "hhhhhhh");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getNoticeStatus();

        // Skipping the version check while either dialog is up keeps a return to the activity from
        // stacking a second update dialog over the first.
        if ((mUpdateDialog != null && mUpdateDialog.isShowing()) ||
                (materialDownLoadDialog != null && materialDownLoadDialog.isShowing())) {
            return;
        }
        checkVersion();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The update is kept in the app's own storage, where no other app can replace it before it
        // is installed; below Android 7.0 the installer reads it from the app's external folder.
        savePath = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getFilesDir() : getExternalFilesDir(null)) + "/帮你富/";
        // The file name is fixed, so each download overwrites the previous update file.
        saveFileName = savePath + "bangnifu.apk";
        if (getIntent() != null) {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Key matches the one written by newIntent; without the extra, the user beans stay
                // null and the fragments below are built with nulls.
                mUserInfoData = (UserInfoData) bundle.getSerializable("userInfoData");
                if (mUserInfoData != null) {
                    mUserInfoBean = mUserInfoData.getUserInfoBean();
                    mIdInfoBean = mUserInfoData.getIdInfoBean();
                    // Once user data is present, its user id is registered with the crash reporter
                    // and bound as the push alias, so reports and pushes can be tied to this user.
                    CrashReport.setUserId(mUserInfoBean.getUserId());
                    PushManager.getInstance().bindAlias(mContext, mUserInfoBean.getUserId());
                }
            }
        }
        mFragmentManager = getSupportFragmentManager();
        mLoanFragment = LoanFragment.newInstance(mUserInfoBean, mIdInfoBean);
        mCertificateFragment = CertificateFragment.newInstance(mUserInfoBean, mIdInfoBean);
        mMsgFragment = MsgFragment.newInstance(mUserInfoBean);
        mMineFragment = MineFragment.newInstance(mUserInfoBean, mIdInfoBean);
        // The message fragment is left out, so it only ever sees the user bean it was created
        // with.
        mWatchers.add(mLoanFragment);
        mWatchers.add(mMineFragment);
        mWatchers.add(mCertificateFragment);

        // The loan tab is shown first, and authStatus then loads the certification list the
        // watchers need.
        switchFragment(mLoanFragment);

        authStatus();

    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }

    /**
     * Hides the current tab and either shows the target or adds it to frame_main, all in one
     * transaction. Fragments are added lazily on first visit and afterwards only hidden and shown,
     * so each keeps its own view state.
     */
    private void switchFragment(Fragment to) {
        if (mCurrentFragment != to) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            if (mCurrentFragment != null) {
                fragmentTransaction.hide(mCurrentFragment);
            }
            if (to.isAdded()) {
                fragmentTransaction.show(to).commit();
            } else {
                fragmentTransaction.add(R.id.frame_main, to).commit();
            }
            mCurrentFragment = to;
        }
    }

    /**
     * Posts the user's mobile and user_id as JSON and, on a success code, filters the returned
     * certification list and passes it to the watchers. A token-invalid or relogin HTTP code opens
     * the login screen, other HTTP errors show a server error toast, and network failures show the
     * throwable's toast. Does nothing while mUserInfoBean is null.
     */
    private void authStatus() {
        if (mUserInfoBean != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobile", mUserInfoBean.getPhone());
                jsonObject.put("user_id", mUserInfoBean.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , jsonObject.toString());
            Call<Resp<List<CertificateBean>>> call = apiService.authStatus(body);
            // Recorded in the base activity's call list along with every other request made here.
            mCallList.add(call);
            call.enqueue(new Callback<Resp<List<CertificateBean>>>() {
                @Override
                public void onResponse(Call<Resp<List<CertificateBean>>> call
                        , Response<Resp<List<CertificateBean>>> response) {
                    if (response.isSuccessful()) {
                        if (response.body().code == Constants.CODE_SUCCESS) {
                            // Replaces any earlier list; the filtering below edits this list in
                            // place.
                            mCertificateBeanList = response.body().data;
                            // Drop entries that lack a code or a type
                            Iterator<CertificateBean> iterator = mCertificateBeanList.iterator();
                            while (iterator.hasNext()) {
                                CertificateBean certificateBean = iterator.next();
                                if (certificateBean.getCode() == null || certificateBean.getType() == null) {
                                    iterator.remove();
                                }
                            }
                            // Watchers get the filtered list together with the current
                            // mUserInfoData, which onActivityResult may already have replaced.
                            notifyWathcers(mCertificateBeanList, mUserInfoData);
                        } else {
                            ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                        }
                    } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN
                            || response.code() == Constants.RespCode.CODE_RELOGIN) {
                        startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                    } else {
                        ToastUtil.showServerErrToast(mContext);
                    }
                }

                @Override
                public void onFailure(Call<Resp<List<CertificateBean>>> call, Throwable t) {
                    ToastUtil.showThrowableToast(mContext, t);
                }
            });
        }
    }

    /**
     * Returns true only when the first ID_CARD entry's code parses to PASS. For example, if the
     * first ID_CARD entry carries some other code and a later ID_CARD entry carries PASS, the loop
     * breaks on the first one and returns false. Reads mCertificateBeanList, so it needs a
     * completed authStatus.
     */
    private boolean checkIDCardCertificate() {
        boolean flag = false;
        for (CertificateBean certificateBean : mCertificateBeanList) {
            if (certificateBean == null || certificateBean.getType() == null) {
                continue;
            }
            // Only the first real-name entry is considered
            if (Constants.CertificateType.ID_CARD.equals(certificateBean.getType())) {
                if (certificateBean.getCode() != null &&
                        Integer.parseInt(certificateBean.getCode()) == Constants.CertificateStatus.PASS) {
                    flag = true;
                }
                break;
            }
        }
        return flag;
    }

    /**
     * Each tab first resets all four icons, then marks its own icon and switches to its fragment.
     * The certificate tab also refetches status on every tap, so it shows current results.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.linear_borrow:
                initBottomView();
                mImageBorrow.setImageResource(R.drawable.bottom_borrow_selected);
                switchFragment(mLoanFragment);
                break;
            case R.id.linear_certificate:
                initBottomView();
                authStatus();
                mImageCertificate.setImageResource(R.drawable.bottom_certificate_selected);
                switchFragment(mCertificateFragment);
                break;
            case R.id.frame_msg:
                initBottomView();
                mImageMsg.setImageResource(R.drawable.bottom_msg_selected);
                switchFragment(mMsgFragment);
                break;
            case R.id.linear_mine:
                initBottomView();
                mImageMine.setImageResource(R.drawable.bottom_mine_selected);
                switchFragment(mMineFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Sets all four icons to unselected, so only the icon set right after this call appears
     * selected.
     */
    private void initBottomView() {
        mImageBorrow.setImageResource(R.drawable.bottom_borrow_unselected);
        mImageCertificate.setImageResource(R.drawable.bottom_certificate_unselected);
        mImageMsg.setImageResource(R.drawable.bottom_msg_unselected);
        mImageMine.setImageResource(R.drawable.bottom_mine_unselected);
    }

    /**
     * Overrides only the two-argument variant and does nothing; the one-argument
     * onSaveInstanceState is inherited unchanged.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * Calls update on each watcher in registration order: loan, mine, certificate.
     */
    private void notifyWathcers(List<CertificateBean> list, UserInfoData userInfoData) {
        for (CertificateWatcher watcher : mWatchers) {
            watcher.update(list, userInfoData);
        }
    }

    /**
     * Queries flags by phone number and shows the dot when either the announcement flag or the
     * notice flag parses to 1, hiding it otherwise. For example, announcement "0" and notice "1"
     * show the dot. Error handling matches authStatus.
     */
    private void getNoticeStatus() {
        Call<Resp<MsgFlagBean>> call = RetrofitManager.getInstance()
                .createReq(ApiService.class)
                .getNoticeStatus(mUserInfoBean.getPhone());
        mCallList.add(call);
        call.enqueue(new Callback<Resp<MsgFlagBean>>() {
            @Override
            public void onResponse(Call<Resp<MsgFlagBean>> call, Response<Resp<MsgFlagBean>> response) {
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        MsgFlagBean msgFlagBean = response.body().data;
                        if (Integer.parseInt(msgFlagBean.getAnnouncementFlag())
                                == 1 ||
                                Integer.parseInt(msgFlagBean.getNoticeFlag())
                                == 1) {
                            mImageMsgPoint.setVisibility(View.VISIBLE);
                        }else{
                            mImageMsgPoint.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else if (response.code() == Constants.RespCode.CODE_RELOGIN
                        || response.code() == Constants.RespCode.CODE_INVALID_TOKEN) {
                    startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                } else {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<Resp<MsgFlagBean>> call, Throwable t) {
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms is 1500
     * ms later, not over 2000, so the home screen opens. The activity is not finished, only sent
     * to the background. Returning true consumes the back key, so the default finish never runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within two seconds sends the user to the home screen
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Reloads user data by phone and replaces all three user fields, then notifies the watchers
     * with the last certification list. A success reply with no data leaves everything unchanged.
     */
    private void getUserInfo() {
        Call<Resp<UserInfoData>> call = RetrofitManager.getInstance().createReq(ApiService.class)
                .getUserInfo(mUserInfoBean.getPhone());
        mCallList.add(call);
        call.enqueue(new Callback<Resp<UserInfoData>>() {
            @Override
            public void onResponse(Call<Resp<UserInfoData>> call
                    , Response<Resp<UserInfoData>> response) {
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        if (response.body().data != null) {
                            mUserInfoData = response.body().data;
                            mUserInfoBean = mUserInfoData.getUserInfoBean();
                            mIdInfoBean = mUserInfoData.getIdInfoBean();
                            notifyWathcers(mCertificateBeanList, mUserInfoData);
                        }
                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN
                        || response.code() == Constants.RespCode.CODE_RELOGIN) {
                    startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                } else {
                    ToastUtil.showServerErrToast(mContext);
                }

            }

            @Override
            public void onFailure(Call<Resp<UserInfoData>> call, Throwable t) {
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * Only RESULT_OK results are handled. The ID card and certification screens cause both a
     * status and a user info refetch; the user info, phone operator and zhima screens cause only a
     * status refetch; the edit screen causes only a user info refetch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.MainCode.CODE_ID_CARD:
                case Constants.MainCode.CODE_TO_CERTIFICATE:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            UserInfoData userInfoData
                                    = (UserInfoData) bundle.getSerializable("userInfoData");
                            if (userInfoData != null) {
                                // Only mUserInfoData is replaced here; mUserInfoBean and
                                // mIdInfoBean keep their values until getUserInfo returns.
                                mUserInfoData = userInfoData;
                            }
                        }
                    }
                    authStatus();
                    getUserInfo();
                    break;
                case Constants.MainCode.CODE_COMPLETE_USER_INFO:
                case Constants.MainCode.CODE_PHONE_OPERATOR:
                case Constants.MainCode.CODE_ZHIMA:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            UserInfoData userInfoData
                                    = (UserInfoData) bundle.getSerializable("userInfoData");
                            if (userInfoData != null) {
                                mUserInfoData = userInfoData;
                            }
                        }
                    }
                    authStatus();
                    break;
                case Constants.MainCode.CODE_EDIT_USER_INFO:
                    getUserInfo();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Shows a dialog that the dismiss icon closes. Its width is set after show(), to screen width
     * minus 22.5dp on each side; if dip2px gives 45 for 22.5dp, a 720px wide screen yields a 630px
     * dialog.
     */
    private void showRepaySuccessDialog() {
        Dialog dialog = new Dialog(mContext, R.style.CashDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_repay_success, null);
        dialog.setContentView(view);
        View imageDismiss = view.findViewById(R.id.image_repay_dismiss_dialog);
        imageDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth() - DimensionUtil.dip2px(mContext, 22.5f) * 2;
        dialog.getWindow().setAttributes(p);
    }


    /**
     * Same sizing as showRepaySuccessDialog. The ignore text dismisses the dialog, while the view
     * text's click handler has no body.
     */
    private void showLoanSuccess() {
        Dialog dialog = new Dialog(mContext, R.style.CashDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_loan_success, null);
        dialog.setContentView(view);
        View textIgnore = view.findViewById(R.id.text_ignore);
        View textView = view.findViewById(R.id.text_view);
        textIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth() - DimensionUtil.dip2px(mContext, 22.5f) * 2;
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Sends the installed versionCode and channel name. A reply code of -100 is treated like
     * success, and the update dialog appears only when data is present and isHasNewest is true.
     * Unlike the other requests, token-invalid and relogin HTTP codes are ignored here, with no
     * login redirect.
     */
    private void checkVersion() {
        PackageManager manager = getPackageManager();
        JSONObject jsonObject = new JSONObject();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            int versionCode = info.versionCode;
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channel", DeviceUtil.getChannelName(mContext));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If reading the package info fails, the JSON may lack one or both fields and is sent
        // anyway.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        Call<Resp<VersionInfoBean>> call =
                RetrofitManager.getInstance().createReq(ApiService.class).checkVersion(body);
        mCallList.add(call);
        call.enqueue(new Callback<Resp<VersionInfoBean>>() {
            @Override
            public void onResponse(Call<Resp<VersionInfoBean>> call, Response<Resp<VersionInfoBean>> response) {
                if (response.isSuccessful()) {
                    if (response.body().code != Constants.CODE_SUCCESS
                            && response.body().code != -100) {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    } else {
                        final VersionInfoBean versionInfoBean = response.body().data;
                        if (versionInfoBean != null && versionInfoBean.isHasNewest()) {
                            showUpdateDialog(versionInfoBean);

                        }
                    }
                } else if (response.code() != Constants.RespCode.CODE_INVALID_TOKEN &&
                        response.code() != Constants.RespCode.CODE_RELOGIN) {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<Resp<VersionInfoBean>> call, Throwable t) {
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * An optional update gets a cancel button and can be closed by back or an outside touch; a
     * forced update (isNeedUpdate) has neither, so the user can only download. The dialog is kept
     * in mUpdateDialog for onResume and the DOWN_FAIL case.
     */
    private void showUpdateDialog(VersionInfoBean versionInfoBean) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                .title("帮你富版本更新")
                .content(versionInfoBean.getDesc())
                .positiveText("下载");
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                });
        if (!versionInfoBean.isNeedUpdate()) {
            builder.negativeText("取消");
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            });

            mUpdateDialog = builder.build();
            mUpdateDialog.setCancelable(true);
            mUpdateDialog.setCanceledOnTouchOutside(true);

        }else{
            mUpdateDialog = builder.build();
            mUpdateDialog.setCancelable(false);
        }
        mUpdateDialog.show();
        final MaterialDialog finalDialog = mUpdateDialog;
        // Replacing the positive button's listener after show() means a click runs only the
        // permission flow below. The update dialog is dismissed by hand once storage access is
        // granted; on denial a help dialog offers the app's system settings page.
        mUpdateDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                showDownloadDialog(versionInfoBean);
                                finalDialog.dismiss();
                            } else {
                                new MaterialDialog.Builder(mContext)
                                        .title(getString(R.string.permission_dialog_help))
                                        .content(getString(R.string.permission_dialog_storage_content))
                                        .negativeText(getString(R.string.permission_dialog_exit))
                                        .positiveText(getString(R.string.permission_dialog_setting))
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                            }
                                        })
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                Intent intent = new Intent(
                                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.parse("package:" + getPackageName()));
                                                startActivity(intent);
                                            }
                                        })
                                        .show();
                            }
                        });
            }
        });

    }

    /**
     * Opens a non-cancelable progress dialog on a 0 to 100 scale. Only optional updates get a
     * cancel button, and it sets interceptFlag so the running download stops. The flag is reset
     * before the thread starts, so a cancel from an earlier download cannot stop this one.
     */
    final void showDownloadDialog(VersionInfoBean versionInfoBean) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                .title("帮你富版本更新")
                .content("正在下载安装包，请稍候...")
                .progress(false, 100, false)
                .canceledOnTouchOutside(false)
                .cancelable(false);
        if (!versionInfoBean.isNeedUpdate()) {
            builder.negativeText("取消");
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    interceptFlag = true;
                }
            });
        }
        materialDownLoadDialog = builder.build();
        materialDownLoadDialog.show();
        interceptFlag = false;
        new DownLoadThread(versionInfoBean).start();
    }

    /**
     * Created as a field during construction, so it uses the main thread's looper and can touch
     * the dialogs the download thread may not.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    materialDownLoadDialog.setProgress(progress);
                    break;
                case DOWN_OVER:
                    installApk();
                    break;
                case DOWN_FAIL:
                    // back to the update dialog, from which the download can be tried again
                    materialDownLoadDialog.dismiss();
                    ToastUtil.showToast(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT);
                    mUpdateDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Streams the update from the bean's download address into saveFileName in 1024-byte chunks
     * and posts a progress update after each read. A read of zero or less marks the end and sends
     * DOWN_OVER. A URL or I/O error sends DOWN_FAIL, and a cancel leaves the loop without either
     * message, so the partial file stays on disk.
     */
    private class DownLoadThread extends Thread {
        private VersionInfoBean versionInfoBean;

        public DownLoadThread(VersionInfoBean versionInfoBean) {
            this.versionInfoBean = versionInfoBean;
        }

        @Override
        public void run() {
            super.run();
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                String apkUrl = versionInfoBean.getDownloadAddress();
                Log.i(TAG, "DownLoadThread apkUrl = " + apkUrl);
                URL url = new URL(apkUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                is = conn.getInputStream();
                // Creates the whole directory path on first use, so the FileOutputStream below can
                // open the file.
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File apkFile = new File(saveFileName);
                fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                // Example: with a 2,048,000-byte length, after 1000 full reads count is 1,024,000,
                // so percent is 0.5 and progress becomes 50.
                do {
                    int numread = is.read(buf);
                    count += numread;
                    float percent = (float) count / length;
                    progress = Math.round(percent * 100);
                    handler.sendEmptyMessage(DOWN_UPDATE);
                    // The end check follows the progress update, so the last update for the final
                    // read is posted before DOWN_OVER.
                    if (numread <= 0) {
                        materialDownLoadDialog.setProgress(100);
                        handler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);

                fos.flush();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.e(TAG, "DownLoadThread MalformedURLException" + e);
                handler.sendEmptyMessage(DOWN_FAIL);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "DownLoadThread IOException" + e);
                handler.sendEmptyMessage(DOWN_FAIL);
            } finally {
                // Streams are closed and the connection dropped on every path: finished, canceled
                // or failed.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Opens the system installer on the downloaded file, and does nothing if the file is missing.
     * On Android 7.0 and above the file is shared through a content URI from the app's
     * FileProvider authority with read permission granted; below that a plain file URI is used.
     */
    private void installApk() {
        File apkfile = new File(saveFileName);
        MLog.i(TAG, "installApk apkfile = " + apkfile);
        if (apkfile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(
                        mContext, "com.norretia.cash.fileprovider", apkfile);
                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            }
            startActivity(i);
        }
    }

}
