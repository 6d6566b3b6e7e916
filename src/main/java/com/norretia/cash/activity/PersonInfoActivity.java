/*
 * Shows the signed-in user's profile page and lets the user edit it: avatar, nickname, masked real
 * name and ID number, masked phone, and whether a bank card is bound. initData reads the two beans
 * passed by newIntent, then loads the avatar and fills the text views. onResume queries the bank
 * card status again each time the page comes back to the front. An avatar change runs as a chain
 * of activity results that share imageUri: camera or gallery, then the system crop action, then
 * decode, save and multipart upload. Each of the three server calls is added to mCallList, and
 * each sends the user to LoginActivity when the HTTP code means the session is no longer valid.
 */
package com.norretia.cash.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.norretia.cash.entity.BankCardInfo;
import com.norretia.cash.entity.IdInfoBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.FileUtil;
import com.norretia.cash.util.RegexUtil;
import com.norretia.cash.util.ToastUtil;
import com.norretia.cash.widget.CashDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.image_person_head)
    ImageView mImagePersonHead;
    @BindView(R.id.text_person_nickname)
    TextView mTextPersonNickName;
    @BindView(R.id.text_person_name)
    TextView mTextPersonName;
    @BindView(R.id.text_person_phone)
    TextView mTextPersonPhone;
    @BindView(R.id.text_person_id_card_num)
    TextView mTextPersonIDCardNum;
    @BindView(R.id.text_person_bank_card_num)
    TextView mTextPersonBankCardNum;
    @BindView(R.id.relative_card_not_certificate)
    RelativeLayout mRelativeCardNotCertificate;
    @BindView(R.id.relative_name_not_certificate)
    RelativeLayout mRealtiveNameNotCertificate;
    /**
     * Carries the image URI between steps of the avatar flow. takePhoto sets it to the new empty
     * file, and a gallery pick replaces it with the chosen content URI. The crop request reads
     * from it and writes back to it, so CROP_PHOTO decodes whatever the crop left there.
     */
    private Uri imageUri;
    /**
     * A new dialog is made each time the avatar dialog opens. It is dismissed by the cancel case
     * in click and after a gallery or crop result.
     */
    private Dialog mCameraDialog;

    /**
     * Request codes for startActivityForResult. Each must stay distinct because onActivityResult
     * routes on them alone. EDIT_BANK_CARD has no case there, so the bank card label is refreshed
     * by onResume instead.
     */
    private static final int EDIT_NICKNAME = 3;
    private static final int TAKE_PHOTO = 0;
    private static final int CHOOSE_PHOTO = 1;
    private static final int CROP_PHOTO = 2;
    private static final int EDIT_BANK_CARD = 4;

    /**
     * Both beans come from the launching intent and are dereferenced without checks by
     * setupUserInfo, click and the requests. mUserInfoBean is replaced when the nickname editor
     * returns.
     */
    private UserInfoBean mUserInfoBean;
    private IdInfoBean mIdInfoBean;

    /**
     * The bundle keys here must match those read in initData. The nickname editor returns its
     * updated bean under the same "userInfoBean" key.
     */
    public static Intent newIntent(Context context, UserInfoBean userInfoBean, IdInfoBean idInfoBean) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBean);
        bundle.putSerializable("idInfoBean", idInfoBean);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so coming back from the bank card page shows the new
        // status. It needs mUserInfoBean already set by initData.
        getBankCardCheckList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    public void initView() {
        mRelativeBack.setVisibility(View.VISIBLE);
        mTextTitle.setText("个人信息");
    }

    @Override
    public void initData() {
        // Without extras nothing is loaded and both beans stay null.
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
                mIdInfoBean = (IdInfoBean) bundle.getSerializable("idInfoBean");
                getHeadImage();
                setupUserInfo();
            }
        }
    }

    /**
     * An empty ID card number counts as not yet certified: the real-name text is hidden and both
     * "not certified" rows are shown. Otherwise the name and the masked ID number are shown. The
     * nickname is only overwritten when non-empty, so an empty name keeps the layout's text. This
     * runs again after the nickname editor returns, so it must be safe to repeat.
     */
    private void setupUserInfo() {
        if (!TextUtils.isEmpty(mUserInfoBean.getUserName())) {
            mTextPersonNickName.setText(mUserInfoBean.getUserName());
        }
        if (TextUtils.isEmpty(mIdInfoBean.getIdCardNumber())) {
            mTextPersonName.setVisibility(View.GONE);
            mRelativeCardNotCertificate.setVisibility(View.VISIBLE);
            mRealtiveNameNotCertificate.setVisibility(View.VISIBLE);
        } else {
            mTextPersonName.setVisibility(View.VISIBLE);
            mRealtiveNameNotCertificate.setVisibility(View.GONE);
            mRelativeCardNotCertificate.setVisibility(View.GONE);
            mTextPersonName.setText(mIdInfoBean.getName());
            mTextPersonIDCardNum.setText(getHideIDCardNum(mIdInfoBean.getIdCardNumber()));
        }
        mTextPersonPhone.setText(RegexUtil.phoneNoHide(mUserInfoBean.getPhone()));
    }

    /**
     * Keeps the first three and the last four characters and replaces the rest with '*'. For an
     * 18-character number, indices 3 through 13 become 11 stars, giving 3 + 11 + 4 characters. A
     * string of seven characters or fewer comes back unchanged, since no index meets both bounds.
     */
    private String getHideIDCardNum(String num) {
        StringBuilder stringBuilder = new StringBuilder();
        int length = num.length();
        for (int i = 0; i < length; i++) {
            if (i >= 3 && i <= length - 5) {
                stringBuilder.append("*");
            } else {
                stringBuilder.append(num.charAt(i));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Downloads the avatar for the user's phone number and decodes it straight from the response
     * stream. A body with no content type is ignored and the current image stays.
     */
    private void getHeadImage() {
        ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
        Call<ResponseBody> call = apiService.getIconImage(mUserInfoBean.getPhone());
        mCallList.add(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().contentType() != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Sampling by 8 cuts each side to an eighth, and RGB_565 uses two bytes
                        // per pixel. An 800×800 image decodes to 100×100, about 20,000 bytes
                        // instead of 2.56 MB at full ARGB size.
                        options.inSampleSize = 8;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream(), null, options);
                        // The response can arrive after unbinding, which sets this field to null.
                        if (mImagePersonHead != null) {
                            mImagePersonHead.setImageBitmap(bitmap);
                        }
                    }
                }else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN||response.code() == Constants.RespCode.CODE_RELOGIN) {
                    startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                }  else {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    /**
     * Posts {"user_id": <id>} as JSON and labels the bank card row from the reply. A non-empty
     * bank name shows the bound text, and a null or empty one shows the unbound text. A
     * non-success code inside the body shows the server's error message instead.
     */
    private void getBankCardCheckList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", mUserInfoBean.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        Call<Resp<BankCardInfo>> call = RetrofitManager.getInstance().createReq(ApiService.class)
                .findBankCardByUserId(body);
        mCallList.add(call);
        call.enqueue(new Callback<Resp<BankCardInfo>>() {
            @Override
            public void onResponse(Call<Resp<BankCardInfo>> call, Response<Resp<BankCardInfo>> response) {
                if (response.isSuccessful()) {
                    if (Constants.CODE_SUCCESS == response.body().code) {
                        BankCardInfo bankCardInfo = response.body().data;
                        if (bankCardInfo.getBankname() != null && !"".equals(bankCardInfo.getBankname())) {
                            mTextPersonBankCardNum.setText("已绑卡");
                        } else {
                            mTextPersonBankCardNum.setText("未绑卡");
                        }
                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                }else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN||response.code() == Constants.RespCode.CODE_RELOGIN) {
                    startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                }  else {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<Resp<BankCardInfo>> call, Throwable t) {
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }

    /**
     * Dispatches on the clicked view's id. The page rows open editors or dialogs, and the camera,
     * gallery and cancel buttons drive the avatar flow.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.relative_person_head:
                showSetHeadImageDialog();
                break;
            case R.id.relative_person_nickname:
                // The editor gets the current nickname, and its returned bean is handled under
                // EDIT_NICKNAME.
                startActivityForResult(EditNickNameActivity.newIntent(mContext, mUserInfoBean,
                        mUserInfoBean.getUserName()), EDIT_NICKNAME);
                break;
            case R.id.relative_name_not_certificate:
            case R.id.relative_card_not_certificate:
                // The certification check is repeated here, so once an ID number exists these rows
                // do nothing.
                if (TextUtils.isEmpty(mIdInfoBean.getIdCardNumber())) {
                    showCompleteInfoDialog();
                }
                break;
            case R.id.relative_person_bank_card:
                // Bank cards need a certified identity first. Without an ID number the user is
                // pointed to completing the profile instead.
                if (TextUtils.isEmpty(mIdInfoBean.getIdCardNumber())) {
                    showCompleteInfoDialog();
                } else {
                    startActivityForResult(MyBankCardActivity.newIntent(mContext, mUserInfoBean, mIdInfoBean),
                            EDIT_BANK_CARD);
                }
                break;
            case R.id.button_cancel:
                mCameraDialog.dismiss();
                break;
            case R.id.button_open_camera:
                // The camera path needs CAMERA and read and write access to storage, where the photo
                // file is made. If any is denied, the dialog's positive button opens this app's
                // system settings page, where the permissions can be granted by hand.
                new RxPermissions(this)
                        .request(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                takePhoto();
                            } else {
                                // Permission denied
                                new MaterialDialog.Builder(this)
                                        .title(getString(R.string.permission_dialog_help))
                                        .content(getString(R.string.permission_dialog_content))
                                        .negativeText(getString(R.string.permission_dialog_exit))
                                        .positiveText(getString(R.string.permission_dialog_setting))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog,
                                                                @NonNull DialogAction which) {
                                                Intent intent =
                                                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.parse("package:" + getPackageName()));
                                                startActivity(intent);
                                            }
                                        }).show();
                            }
                        });
                break;
            case R.id.button_choose_img:
                // Picking an existing image only reads storage, so only read access is requested.
                // A denial opens the same settings dialog as the camera path.
                new RxPermissions(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                choosePhoto();
                            } else {
                                new MaterialDialog.Builder(this)
                                        .title(getString(R.string.permission_dialog_help))
                                        .content(getString(R.string.permission_dialog_content))
                                        .negativeText(getString(R.string.permission_dialog_exit))
                                        .positiveText(getString(R.string.permission_dialog_setting))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog,
                                                                @NonNull DialogAction which) {
                                                Intent intent =
                                                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.parse("package:" + getPackageName()));
                                                startActivity(intent);
                                            }
                                        }).show();
                            }
                        });
                break;
        }
    }


    private void takePhoto() {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string
                .app_name));
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The timestamp name gives each shot a new file, so the delete only runs on a name clash
        // within the same millisecond.
        File file = new File(dir.getPath(), System.currentTimeMillis() + ".jpg");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.norretia.cash.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    /**
     * Builds a bottom-anchored dialog as wide as the screen and as tall as its content. measure(0,
     * 0) passes UNSPECIFIED specs, so the measured height is the layout's natural height. The 0.9
     * alpha makes the whole window slightly see-through.
     */
    private void showSetHeadImageDialog() {
        mCameraDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_bottom_photo,
                null);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so cancelling the camera, gallery or crop leaves the
        // avatar and the dialog as they are.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    // The photo goes to the crop action with read and write grants on imageUri,
                    // because the crop app reads the photo and writes its result back to the same
                    // URI.
                    Intent takePhotoIntent = new Intent("com.android.camera.action.CROP");
                    takePhotoIntent.setDataAndType(imageUri, "image/*");
                    takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    takePhotoIntent.putExtra("scale", true);
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(takePhotoIntent, CROP_PHOTO);
                    break;
                case CHOOSE_PHOTO:
                    try {
                        // The picked image's URI replaces imageUri, and CROP_PHOTO later reads the
                        // crop result from it.
                        imageUri = data.getData();
                        Intent intentChoosePhoto = new Intent("com.android.camera.action.CROP");
                        intentChoosePhoto.setDataAndType(imageUri, "image/*");
                        intentChoosePhoto.putExtra("scale", true);
                        intentChoosePhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intentChoosePhoto, CROP_PHOTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The camera result does not close the dialog; that path closes it after the
                    // crop result.
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;

                case CROP_PHOTO:
                    // Decodes the cropped image from imageUri, saves a compressed copy under the disk
                    // key for "USER_HEAD_IMG.jpg" and uploads it. If any of these steps throws, the
                    // avatar stays unchanged and a toast says so.
                    try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                        Bitmap bit = BitmapFactory.decodeStream(in);
                        File file = FileUtil.saveCompressImage(bit, mContext, FileUtil.getHashKeyForDisk
                                (Constants.USER_HEAD_IMG));
                        // changeHeadIcon gets the file for the upload and the decoded bitmap to
                        // show at once on success.
                        changeHeadIcon(file, bit);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(mContext, "头像修改失败", Toast.LENGTH_SHORT);
                    }
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;

                case EDIT_NICKNAME:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
                            setupUserInfo();
                            // RESULT_OK tells the launching page that the profile changed, as
                            // changeHeadIcon also does for a new avatar.
                            setResult(Activity.RESULT_OK);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The positive button opens MainActivity with the extra "flag" set to FLAG_CERTIFICATE.
     */
    private void showCompleteInfoDialog() {
        CashDialog cashDialog = new CashDialog(this, "亲，您的基础信尚未完善，建议先立即完善资料哦", new CashDialog
                .PositiveCallBackListener() {
            @Override
            public void click() {
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("flag", Constants.FLAG_CERTIFICATE);
                startActivity(intent);
            }
        });
        cashDialog.show();
    }

    /**
     * Uploads the saved file as the multipart part "file" for the user's phone number. On success
     * the local bitmap is shown at once while getHeadImage fetches the stored avatar. When that
     * reply arrives, it replaces the bitmap with the server copy decoded at one eighth size.
     */
    private void changeHeadIcon(File file, final Bitmap bitmap) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiService apiService = RetrofitManager.getInstance().createReq(ApiService.class);
        Call<Resp> call = apiService.changeHeadIcon(mUserInfoBean.getPhone(), body);
        mCallList.add(call);
        call.enqueue(new Callback<Resp>() {
            @Override
            public void onResponse(Call<Resp> call, Response<Resp> response) {
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        ToastUtil.showToast(mContext, "头像修改成功", Toast.LENGTH_SHORT);
                        getHeadImage();
                        mImagePersonHead.setImageBitmap(bitmap);
                        setResult(Activity.RESULT_OK);
                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else if (response.code() == Constants.RespCode.CODE_RELOGIN||response.code() == Constants.RespCode.CODE_INVALID_TOKEN) {
                    startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                }  else {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<Resp> call, Throwable t) {
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }
}
