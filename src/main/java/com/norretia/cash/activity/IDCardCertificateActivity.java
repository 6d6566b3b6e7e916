/*
 * Runs a real-name check in three steps: scan both sides of an ID card, upload them for OCR, then
 * run a liveness capture and upload it. Each step starts when the previous one answers: the
 * license fetch, card scan results, front upload, back upload, confirm dialog, OCR check, camera
 * permission, liveness license, liveness capture, liveness upload and finally a user-info fetch
 * that closes the screen. State such as the captured files, the OCR result and the license flags
 * lives in fields and is written only on the main thread. When a certificate map is passed in,
 * back asks before leaving and success routes to the next unfinished step.
 */
package com.norretia.cash.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norretia.cash.R;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.IDCardBean;
import com.norretia.cash.entity.IdInfoBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.DeviceUtil;
import com.norretia.cash.util.FileUtil;
import com.norretia.cash.util.ToastUtil;
import com.norretia.cash.widget.CashDialog;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description 身份证认证
 */

public class IDCardCertificateActivity extends BaseActivity {

    /**
     * Log tag used by the license and upload logs below.
     */
    public static String TAG = "IDCardCertificateActivity";

    /**
     * Request code for the card scan screen; onActivityResult matches on it to read the scanned
     * side and images.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;
    /**
     * Request code for the liveness screen; its result carries the JSON verdict, delta and
     * captured images.
     */
    private static final int PAGE_INTO_LIVENESS = 120;
    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.image_head_left)
    ImageView mImageHeadLeft;
    @BindView(R.id.relative_head)
    RelativeLayout mRelativeHead;
    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;
    @BindView(R.id.text_id_card_name)
    TextView mTextIDCardName;
    @BindView(R.id.text_id_card_num)
    TextView mTextIDCardNum;
    /**
     * Stays unstyled until both card sides are captured; it is then enabled, but its click only
     * acts once isOcrFinished is true.
     */
    @BindView(R.id.button_sure) //确认按钮
            Button mButtonSure;


    /**
     * Its tag is set to "1" once a front image is shown, and onActivityResult reads that tag to
     * know the front side is captured.
     */
    @BindView(R.id.image_id_card_front) //身份证正面
            ImageView mImageIDCardFront;
    @BindView(R.id.image_id_card_back) //身份证背面
            ImageView mImageIdCardBack;

    /**
     * Device id passed to both license fetches; set in initData before the first fetch thread
     * reads it.
     */
    private String uuid;
    /**
     * Checked on every card tap; while false, a tap starts a new license fetch.
     */
    private boolean isIDCardAvaliable;//身份证识别联网授权的
    /**
     * Checked after camera permission is granted: true goes straight to liveness, false fetches
     * the liveness license first.
     */
    private boolean isLivenessAvaliable;//活体联网授权的
    /**
     * Written from the liveness result's image_best bytes and sent by verifyLive.
     */
    private File mFileBestImage; //最佳图片
    /**
     * Portrait cut from the front scan; only a front (side 0) result writes it, and verifyIDCard
     * uploads it.
     */
    private File mFileIDCardHead; //身份证头像
    /**
     * Written on each front scan and sent as the first OCR upload.
     */
    private File mFileIDCardFront; //身份证正面照
    /**
     * Written on each back scan and sent as the second OCR upload, which starts only after the
     * front upload succeeds.
     */
    private File mFileIDCardBack; //身份证背面照
    /**
     * Holds the data returned by the back-side OCR upload; verifyIDCard and verifyLive read its
     * name and number.
     */
    private IDCardBean idCardBean;//用户识别出来的身份证信息
    /**
     * Becomes true only after the back-side upload succeeds; until then the confirm button does
     * nothing.
     */
    private boolean isOcrFinished;//ocr识别是否完成
    private UserInfoBean mUserInfoBean;
    /**
     * Filled only by the newIntent overload that takes it, and null otherwise.
     */
    IdInfoBean idInfoBean;
    /**
     * Null when opened without a map; when present, back shows the exit dialog and getUserInfo
     * routes onward through goToCertificate.
     */
    private HashMap<String, Integer> mCertificateMap; //各项认证状态
    /**
     * Last side asked for by requestCameraPerm; 0 means front and 1 means back.
     */
    int mSide = 0;

    /**
     * This entry also supplies idInfoBean. No certificate map is passed, so back closes the
     * screen directly.
     */
    public static Intent newIntent(Context context, UserInfoBean userInfoBean, IdInfoBean idInfoBean) {
        Intent intent = new Intent(context, IDCardCertificateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBean);
        bundle.putSerializable("idInfoBean", idInfoBean);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Used inside the certification chain; idInfoBean stays null on this path.
     */
    public static Intent newIntent(Context context, UserInfoBean userInfoBean, HashMap<String, Integer> certificateMap) {
        Intent intent = new Intent(context, IDCardCertificateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBean);
        bundle.putSerializable("certificateMap", certificateMap);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_idcard_certificate;
    }

    @Override
    public void initView() {
        mRelativeHead.setBackgroundColor(getResources().getColor(R.color.main_green));
        mImageHeadLeft.setImageResource(R.drawable.back_white);
        mRelativeBack.setVisibility(View.VISIBLE);
        mTextTitle.setText("实名认证");
        mTextTitle.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void initData() {
        // The uuid must be set first, because faceNetRequest's worker thread reads it.
        uuid = DeviceUtil.getUUIDString(mContext);
        faceNetRequest();

        // Extras are read after the license fetch has started; that fetch uses only uuid and
        // mContext.
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
                idInfoBean = (IdInfoBean) bundle.getSerializable("idInfoBean");
                // Unchecked cast of a Serializable; the value is null when the intent came from
                // the first overload.
                mCertificateMap = (HashMap<String, Integer>) bundle.getSerializable("certificateMap");
            }
        }
    }

    /**
     * 身份证识别联网授权
     */
    private void faceNetRequest() {
        // The loading view is hidden again on both outcomes below.
        mLinearLoading.setVisibility(View.VISIBLE);
        // The license fetch runs on a worker thread. Results are posted back with runOnUiThread,
        // so the views and isIDCardAvaliable are only written on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(mContext);
                final IDCardQualityLicenseManager idcardLicenseManager = new IDCardQualityLicenseManager(mContext);
                manager.registerLicenseManager(idcardLicenseManager);
                // checkCachedLicense is read right after this returns, and a value above zero
                // counts as licensed.
                manager.takeLicenseFromNetwork(uuid);

                if (idcardLicenseManager.checkCachedLicense() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "联网授权成功");
                            mLinearLoading.setVisibility(View.GONE);
                            isIDCardAvaliable = true;
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "身份证识别联网授权失败", Toast.LENGTH_SHORT);
                            mLinearLoading.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Dispatches on the view id; the front tap asks for side 0 and the back tap for side 1.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.image_id_card_front: //正面
                // A new license fetch starts, but the permission request and scan go ahead without
                // waiting for it.
                if (!isIDCardAvaliable) {
                    faceNetRequest();
                }
                requestCameraPerm(0);
                break;
            case R.id.image_id_card_back: //背面
                if (!isIDCardAvaliable) {
                    faceNetRequest();
                }
                requestCameraPerm(1);
                break;
            case R.id.button_sure: //确认
                // The button is enabled as soon as both sides are captured, but OCR finishes
                // later, so early taps are ignored.
                if (isOcrFinished) {
                    showCheckDialog();
                }
                break;
            case R.id.relative_back: //返回
                // A map means the user is mid-chain, so leaving needs confirmation; otherwise the
                // screen closes at once.
                if (null != mCertificateMap) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * 弹出确认身份证识别信息框
     */
    private void showCheckDialog() {
        // On confirm, the loading view shows and the OCR result is checked against the head
        // portrait.
        CashDialog cashDialog = new CashDialog(this, "亲，确定已经确定身份信息了吗？", new CashDialog.PositiveCallBackListener() {
            @Override
            public void click() {
                //确定就校验身份证信息
                mLinearLoading.setVisibility(View.VISIBLE);
                // mFileIDCardHead exists only if a front scan returned; idCardBean exists only
                // after the back upload succeeded.
                verifyIDCard(idCardBean, mFileIDCardHead);
            }
        });
        cashDialog.show();
    }

    /**
     * 弹出退出提示框
     */
    private void showExitDialog() {
        // Only the positive button closes the screen; dismissing the dialog keeps the user here.
        CashDialog cashDialog = new CashDialog(this, "完成认证即可提现，您确定放弃吗？", new CashDialog.PositiveCallBackListener() {
            @Override
            public void click() {
                finish();
            }
        });
        cashDialog.show();
    }

    /**
     * 上传身份证，flag 为 1 时上传正面照，成功后接着以 flag 2 上传背面照
     */
    private void upLoadIDCardImg(final int flag, File file) {
        //上传中
        mLinearLoading.setVisibility(View.VISIBLE);
        // The image is sent as a multipart part named "file", with user_id and flag as extra form
        // fields.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        //参数
        RequestBody userId = RequestBody.create(
                MediaType.parse("multipart/form-data"), String.valueOf(mUserInfoBean.getUserId()));
        RequestBody flagIDCard = RequestBody.create(
                MediaType.parse("multipart/form-data"), String.valueOf(flag));

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("flag", flagIDCard);
        //get service
        ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
        // The same endpoint serves both sides; the flag field tells the server which side this
        // image is.
        Call<Resp<IDCardBean>> call = apiService.ocrIDCard(map, body);
        // Each call is also added to the inherited mCallList, as the other requests here are.
        mCallList.add(call);
        call.enqueue(new Callback<Resp<IDCardBean>>() {
            @Override
            public void onResponse(Call<Resp<IDCardBean>> call, Response<Resp<IDCardBean>> response) {
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        // A successful front upload chains straight into the back upload, with the
                        // loading view still shown, and its response data is not kept.
                        if (flag == Constants.IDCardFlag.FRONT) {
                            upLoadIDCardImg(Constants.IDCardFlag.BACK, mFileIDCardBack);
                        } else if (flag == Constants.IDCardFlag.BACK) {
                            // Only the back response's data becomes idCardBean and is shown in the
                            // name and number fields.
                            isOcrFinished = true;
                            mLinearLoading.setVisibility(View.GONE);
                            idCardBean = response.body().data;
                            showIDCardDetail(idCardBean);
                        }
                    } else {
                        //上传失败
                        mLinearLoading.setVisibility(View.GONE);
                        Log.i(TAG, "response.body().error：" + response.body().error);
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else {
                    // For an invalid-token or relogin HTTP code the login screen opens on top, and
                    // this screen stays in the stack.
                    if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                        //上传失败
                        mLinearLoading.setVisibility(View.GONE);
                        startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                    } else {
                        //上传失败
                        mLinearLoading.setVisibility(View.GONE);
                        //服务器异常
                        ToastUtil.showServerErrToast(mContext);
                    }
                }
            }

            // Network failures hide the loading view, with a guard for a null view, and show the
            // throwable as a toast.
            @Override
            public void onFailure(Call<Resp<IDCardBean>> call, Throwable t) {
                //上传失败
                if (null != mLinearLoading) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * 校验OCR
     */
    private void verifyIDCard(IDCardBean idCardBean, File file) {
        // With no OCR result, no request is made.
        if (null != idCardBean) {
            //file
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The head portrait goes as a part named "image", next to the recognized name and
            // number.
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

            //params
            RequestBody idcardNameR = RequestBody.create(
                    MediaType.parse("multipart/form-data"), idCardBean.getName());
            RequestBody idcardNumR = RequestBody.create(
                    MediaType.parse("multipart/form-data"), idCardBean.getIdCardNumber());
            RequestBody userId = RequestBody.create(
                    MediaType.parse("multipart/form-data"), String.valueOf(mUserInfoBean.getUserId()));

            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("user_id", userId);
            map.put("idcard_name", idcardNameR);
            map.put("idcard_number", idcardNumR);
            //get service
            ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
            Call<Resp> call = apiService.verifyIDCard(map, body);
            mCallList.add(call);
            call.enqueue(new Callback<Resp>() {
                @Override
                public void onResponse(Call<Resp> call, Response<Resp> response) {
                    // The loading view is hidden first for every response, so each branch below
                    // only has to report.
                    mLinearLoading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().code == Constants.CODE_SUCCESS) {
                            // A passed check leads to the liveness step, gated first by the camera
                            // permission.
                            getCameraPermission();//进入眨眼校验页，判断是否有照相权限
                        } else if (response.body().code == 300) {
                            //提示重新拍
                            ToastUtil.showToast(mContext, "图片不清晰，请重新拍摄", Toast.LENGTH_SHORT);
                        } else {
                            //提示 异常
                            ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                        }
                    } else {
                        // Login is required again on either of these HTTP codes; other HTTP errors
                        // show a generic server error.
                        if (response.code() == Constants.RespCode.CODE_RELOGIN || response.code() == Constants.RespCode.CODE_INVALID_TOKEN) {
                            //跳转去登录
                            startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                        } else {
                            //服务器异常
                            ToastUtil.showServerErrToast(mContext);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Resp> call, Throwable t) {
                    //上传失败
                    if (null != mLinearLoading) {
                        mLinearLoading.setVisibility(View.GONE);
                    }
                    ToastUtil.showThrowableToast(mContext, t);
                }
            });
        }
    }

    /**
     * 判断是否有相机权限
     */
    private void getCameraPermission() {
        // RxPermissions emits a single boolean that is true only when both camera and storage are
        // granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // Skips the license fetch when an earlier one already succeeded on this
                        // screen.
                        if (isLivenessAvaliable) {
                            enterFacePage();
                        } else {
                            faceHuoNetRequest();
                        }
                    } else {
                        // On denial the dialog offers to open settings; its negative button just
                        // closes the dialog.
                        new MaterialDialog.Builder(this).title(getString(R.string.permission_dialog_help))
                                .content(getString(R.string.permission_dialog_content))
                                .negativeText(getString(R.string.permission_dialog_exit))
                                .positiveText(getString(R.string.permission_dialog_setting))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The package: URI opens this app's own details page in
                                        // system settings.
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivity(intent);
                                    }
                                }).show();
                    }
                });
    }

    /**
     * 活体授权
     */
    private void faceHuoNetRequest() {
        // Same worker-thread and runOnUiThread pattern as faceNetRequest, but for the liveness
        // license, and on success it opens the liveness screen directly.
        mLinearLoading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(mContext);
                final LivenessLicenseManager licenseManager = new LivenessLicenseManager(mContext);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
                // Only a cached license count above zero counts as success; otherwise a toast is
                // shown and no liveness screen opens.
                if (licenseManager.checkCachedLicense() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLinearLoading.setVisibility(View.GONE);
                            isLivenessAvaliable = true;
                            enterFacePage();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "活体认证联网授权失败", Toast.LENGTH_SHORT);
                            mLinearLoading.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Runs after the liveness upload succeeds, and looks up the user by phone number.
        Call<Resp<UserInfoData>> call = RetrofitManager.getInstance().createReq(ApiService.class)
                .getUserInfo(mUserInfoBean.getPhone());
        mCallList.add(call);
        call.enqueue(new Callback<Resp<UserInfoData>>() {
            @Override
            public void onResponse(Call<Resp<UserInfoData>> call, Response<Resp<UserInfoData>> response) {
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        // If the data is null, no result is set, but the screen still finishes
                        // below.
                        if (null != response.body().data) {
                            UserInfoData userInfoData = response.body().data;
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("userInfoData", userInfoData);
                            intent.putExtras(bundle);
                            // With a map, the next certification screen is started before the
                            // result is set; without one, only the result is returned to the
                            // caller.
                            if (null != mCertificateMap) {
                                goToCertificate(userInfoData);
                                setResult(Activity.RESULT_OK, intent);
                            } else {
                                setResult(Activity.RESULT_OK, intent);
                            }
                        }
                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else {
                    if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                        //跳转去登录
                        startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                    } else {
                        //服务器异常
                        ToastUtil.showServerErrToast(mContext);
                    }
                }
                // Every response path ends by closing this screen, including error toasts and the
                // login redirect.
                finish();
            }

            @Override
            public void onFailure(Call<Resp<UserInfoData>> call, Throwable t) {
                ToastUtil.showThrowableToast(mContext, t);
                // A network failure also closes the screen, after the toast.
                finish();
            }
        });
    }

    /**
     * 下一步去个人信息页或运营商认证页或芝麻认证页
     */
    private void goToCertificate(UserInfoData userInfoData) {
        // Steps are checked in the order personal info, carrier, Zhima, and the first one not at
        // PASS is opened; if all three pass, nothing starts. For example, USER_INFO at PASS and
        // OPERATOR not at PASS opens PhoneCertificateActivity.
        if (mCertificateMap.get(Constants.CertificateType.USER_INFO) != Constants.CertificateStatus.PASS) {
            //去个人信息页面
            startActivityForResult(CompleteInfoActivity.newIntent(mContext, mUserInfoBean, mCertificateMap), Constants.MainCode.CODE_TO_CERTIFICATE);
        } else if (mCertificateMap.get(Constants.CertificateType.OPERATOR) != Constants.CertificateStatus.PASS) {
            //去运营商认证页面
            startActivityForResult(PhoneCertificateActivity.newIntent(mContext, userInfoData.getUserInfoBean(),
                    userInfoData.getIdInfoBean(), mCertificateMap), Constants.MainCode.CODE_TO_CERTIFICATE);
        } else if (mCertificateMap.get(Constants.CertificateType.ZHIMA) != Constants.CertificateStatus.PASS) {
            //去芝麻认证页面
            String url = String.format(getResources().getString(R.string.zhima_url),
                    userInfoData.getIdInfoBean().getName(),
                    userInfoData.getIdInfoBean().getIdCardNumber(),
                    mUserInfoBean.getPhone(), mUserInfoBean.getUserId());
            startActivityForResult(ZhimaActivity.newIntent(mContext, "支付宝认证", url, mCertificateMap,
                    mUserInfoBean), Constants.MainCode.CODE_TO_CERTIFICATE);
        }
    }

    /**
     * 显示身份证识别后的信息
     */
    private void showIDCardDetail(IDCardBean idCardBean) {
        // A null bean leaves both text fields unchanged.
        if (null != idCardBean) {
            //显示在界面上
            mTextIDCardName.setText(idCardBean.getName());
            mTextIDCardNum.setText(idCardBean.getIdCardNumber());
        }
    }

    /**
     * 删除身份证照片
     */
    private void deleteIDCardImg() {
        // Removes the stored front, back and head images once the liveness upload has succeeded.
        FileUtil.deleteFile(FileUtil.getPath(mContext, Constants.ID_CARD_FRONT));
        FileUtil.deleteFile(FileUtil.getPath(mContext, Constants.ID_CARD_BACK));
        FileUtil.deleteFile(FileUtil.getPath(mContext, Constants.ID_CARD_HEAD));
    }

    /**
     * 判断是否有相机权限
     */
    private void requestCameraPerm(int side) {
        // Recorded before the permission prompt; the lambda below uses the side argument itself.
        mSide = side;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // The side is passed to the scanner, which echoes it back in its result
                        // extras.
                        enterNextPage(side);
                    } else {
                        new MaterialDialog.Builder(this).title(getString(R.string.permission_dialog_help))
                                .content(getString(R.string.permission_dialog_content))
                                .negativeText(getString(R.string.permission_dialog_exit))
                                .positiveText(getString(R.string.permission_dialog_setting))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivity(intent);
                                    }
                                }).show();
                    }
                });
    }

    /**
     * 进入摄像页面
     */
    private void enterNextPage(int side) {
        // The scanner gets the side and a horizontal (isvertical false) hint, and its result
        // returns under INTO_IDCARDSCAN_PAGE.
        Intent intent = new Intent(this, IDCardScanActivity.class);
        intent.putExtra("side", side);
        intent.putExtra("isvertical", false);
        startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
    }

    /**
     * 进入人脸识别页面
     */
    private void enterFacePage() {
        // Its result is read in onActivityResult under PAGE_INTO_LIVENESS.
        startActivityForResult(new Intent(this, LivenessActivity.class), PAGE_INTO_LIVENESS);
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.main_green;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled scan leaves the images, files and tags as they
        // were.
        if (requestCode == INTO_IDCARDSCAN_PAGE && resultCode == RESULT_OK) {
            //从身份证扫描页返回
            int side = data.getIntExtra("side", 0);
            byte[] idCardImg = data.getByteArrayExtra("idcardImg");
            if (side == 0) {
                // Only the front scan carries a portrait, which is saved for the later OCR check.
                byte[] idcardHeadImg = data.getByteArrayExtra("portraitImg");
                mFileIDCardHead = FileUtil.createFileWithByte(idcardHeadImg, mContext,
                        FileUtil.getHashKeyForDisk(Constants.ID_CARD_HEAD));
            }
            // The full card image is decoded once here and shown in whichever view matches the
            // side.
            Bitmap idcardBitmap = BitmapFactory.decodeByteArray(idCardImg, 0, idCardImg.length);

            if (side == 0) {
                //保存正面照
                mFileIDCardFront = FileUtil.createFileWithByte(idCardImg, mContext,
                        FileUtil.getHashKeyForDisk(Constants.ID_CARD_FRONT));
                //正面照显示在界面上
                mImageIDCardFront.setImageBitmap(idcardBitmap);
                // Marks the front as captured for the back-side branch to see.
                mImageIDCardFront.setTag("1");
                // The upload starts only once both sides are captured. For example, front first
                // leaves the back tag unset, so nothing is sent; the later back scan then finds
                // the front tag "1" and starts the upload.
                if ("1".equals(mImageIdCardBack.getTag())) {
                    //上传正面照
                    upLoadIDCardImg(Constants.IDCardFlag.FRONT, mFileIDCardFront);
                    // Button turns active only when both images are present.
                    mButtonSure.setBackgroundResource(R.drawable.bg_apply); // 按钮背景图
                    //确认按钮可点击
                    mButtonSure.setEnabled(true);
                }
            } else {
                //反面照
                mFileIDCardBack = FileUtil.createFileWithByte(idCardImg, mContext,
                        FileUtil.getHashKeyForDisk(Constants.ID_CARD_BACK));

                mImageIdCardBack.setImageBitmap(idcardBitmap);
                // Marks the back as captured for the front-side branch to see.
                mImageIdCardBack.setTag("1");
                if ("1".equals(mImageIDCardFront.getTag())) {
                    //上传正面照
                    upLoadIDCardImg(Constants.IDCardFlag.FRONT, mFileIDCardFront);
                    mButtonSure.setBackgroundResource(R.drawable.bg_apply); // 按钮背景图
                    //确认按钮可点击
                    mButtonSure.setEnabled(true);
                }
            }
        } else if (requestCode == PAGE_INTO_LIVENESS && resultCode == RESULT_OK) {
            //从活体检测页返回
            Bundle bundle = data.getExtras();
            // The liveness screen returns its verdict as a JSON string whose "result" field is
            // compared to the verify_success string.
            String result = bundle.getString("result");
            try {
                JSONObject resultJSONObject = new JSONObject(result);
                String resultBool = resultJSONObject.getString("result");
                boolean verifyOk = resultBool.equals(getResources().getString(R.string.verify_success));
                if (verifyOk) {
                    String delta = bundle.getString("delta");
                    // Images are keyed by name; only "image_best" is used.
                    Map<String, byte[]> images = (Map<String, byte[]>) bundle.getSerializable("images");
                    if (images.containsKey("image_best")) {
                        byte[] imageBest = images.get("image_best");
                        // A null or empty best image ends here with no upload and no toast.
                        if (null != imageBest && imageBest.length > 0) {
                            mFileBestImage = FileUtil.createFileWithByte(imageBest, mContext,
                                    FileUtil.getHashKeyForDisk(Constants.FACE_BEST_IMG));
                            //上传活体信息
                            verifyLive(mFileBestImage, delta, idInfoBean);
                        }
                    } else {
                        ToastUtil.showToast(mContext, "未获取到最佳图片，请重试～", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToast(mContext, "未获取到最佳图片，请重试～", Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                // A malformed result JSON is only logged, so the user sees no message.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the header back button.
        if (null != mCertificateMap) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 上传活体信息
     */
    private void verifyLive(File file, String delta, IdInfoBean idInfoBean) {
        // Nothing is sent without the best image. Name and number come from the OCR result in
        // idCardBean, and user_id from mUserInfoBean, which both newIntent overloads supply.
        if (mUserInfoBean != null && file != null) {
            //file
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The liveness photo goes as a part named "image_best", beside the OCR name and number
            // and the liveness delta.
            MultipartBody.Part face = MultipartBody.Part.createFormData("image_best", file.getName(), requestFile);

            //params
            RequestBody idCardName = RequestBody.create(
                    MediaType.parse("multipart/form-data"), idCardBean.getName());
            RequestBody idCardNum = RequestBody.create(
                    MediaType.parse("multipart/form-data"), idCardBean.getIdCardNumber());
            RequestBody userId = RequestBody.create(
                    MediaType.parse("multipart/form-data"), String.valueOf(mUserInfoBean.getUserId()));
            // The delta string from the liveness result is sent back unchanged as a form field.
            RequestBody deltaR = RequestBody.create(
                    MediaType.parse("multipart/form-data"), delta);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("user_id", userId);
            map.put("idcard_name", idCardName);
            map.put("idcard_number", idCardNum);
            map.put("delta", deltaR);
            Log.i(" userIdBody----", String.valueOf(mUserInfoBean.getUserId()));
            //get service
            ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
            Call<Resp> call = apiService.verifyLive(map, face);
            mCallList.add(call);
            // The loading view is shown only once the request is about to be sent.
            mLinearLoading.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<Resp>() {
                @Override
                public void onResponse(Call<Resp> call, Response<Resp> response) {
                    if (response.isSuccessful()) {
                        // On success the local images are deleted and getUserInfo closes the
                        // screen, so the loading view is left shown.
                        if (response.body().code == Constants.CODE_SUCCESS) {
                            //删除最佳图
                            deleteFaceBestImg();
                            //删除身份证照片
                            deleteIDCardImg();
                            getUserInfo();
                        } else {
                            //上传失败
                            mLinearLoading.setVisibility(View.GONE);
                            ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                        }
                    } else {
                        // Either code sends the user to log in again; other HTTP errors show a
                        // generic server error toast.
                        if (response.code() == Constants.RespCode.CODE_RELOGIN || response.code() == Constants.RespCode.CODE_INVALID_TOKEN) {
                            //去登录
                            mLinearLoading.setVisibility(View.GONE);
                            startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                        } else {
                            mLinearLoading.setVisibility(View.GONE);
                            //服务器异常
                            ToastUtil.showServerErrToast(mContext);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Resp> call, Throwable t) {
                    //上传失败
                    if (null != mLinearLoading) {
                        // Guarded like the other failure handlers before hiding the loading view.
                        mLinearLoading.setVisibility(View.GONE);
                    }
                    ToastUtil.showThrowableToast(mContext, t);
                }
            });
        }
    }

    /**
     * 删除最佳图片
     */
    private void deleteFaceBestImg() {
        //删除文件
        FileUtil.deleteFile(FileUtil.getPath(mContext, Constants.FACE_BEST_IMG));
    }
}
