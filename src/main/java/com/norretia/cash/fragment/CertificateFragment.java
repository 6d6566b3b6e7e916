/*
 * Shows four certification rows (ID card, personal information, phone operator, Zhima) and turns a
 * list of CertificateBean statuses into each row's icon, status label, arrow position and
 * clickability. Status lists arrive through update(); updateView() applies them while the fragment
 * is added, and initData() applies the last stored list once the view is set up, so the two can
 * run in either order. updateView() also writes per-row boolean flags that the OnClick listener
 * reads to choose which activity to start, or whether to show a dialog instead. Every row except
 * the ID card row needs a passed ID card first, and otherwise sends the user to ID card
 * certification.
 */
package com.norretia.cash.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.activity.AlipayDetailAcitivity;
import com.norretia.cash.activity.CompleteInfoActivity;
import com.norretia.cash.activity.IDCardCertificateActivity;
import com.norretia.cash.activity.PhoneCertificateActivity;
import com.norretia.cash.activity.ZhimaActivity;
import com.norretia.cash.base.BaseFragment;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.CertificateBean;
import com.norretia.cash.entity.IdInfoBean;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.entity.UserInfoData;
import com.norretia.cash.func.CertificateWatcher;
import com.norretia.cash.util.DimensionUtil;
import com.norretia.cash.util.ListUtil;
import com.norretia.cash.util.StatusBarUtil;
import com.norretia.cash.widget.CashDialog;

import java.util.List;

public class CertificateFragment extends BaseFragment implements
        CertificateWatcher {
    
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.image_arrow_id_certification)
    ImageView mImageIdCertificationArrow;
    @BindView(R.id.image_arrow_person_information)
    ImageView mImagePersonInformationArrow;
    @BindView(R.id.image_arrow_phone_operator)
    ImageView mImagePhoneOperatorArrow;
    @BindView(R.id.image_arrow_zhima)
    ImageView mImageZhimaArrow;
    @BindView(R.id.relative_id_certification)
    RelativeLayout mRelativeIdCertification;
    @BindView(R.id.relative_person_information)
    RelativeLayout mRelatviePersonInformation;
    @BindView(R.id.relative_phone_operator)
    RelativeLayout mRelativePhoneOperator;
    @BindView(R.id.relative_zhima)
    RelativeLayout mRelativeZhima;
    @BindView(R.id.image_id_certification)
    ImageView mImageIdCertification;
    @BindView(R.id.image_person_information)
    ImageView mImagePersonInformation;
    @BindView(R.id.image_phone_operator)
    ImageView mImagePhoneOperator;
    @BindView(R.id.image_zhima)
    ImageView mImageZhima;
    @BindView(R.id.text_status_id_certification)
    TextView mTextStatusIdCertification;
    @BindView(R.id.text_status_person_information)
    TextView mTextStatusPersonInformation;
    @BindView(R.id.text_status_phone_operator)
    TextView mTextStatusPhoneOperator;
    @BindView(R.id.text_status_zhima)
    TextView mTextStatusZhima;
    
    /**
     * User and ID data, first read from the arguments Bundle and later replaced by update();
     * handed to every activity the rows open.
     */
    private UserInfoBean mUserInfoBean;
    private IdInfoBean mIdInfoBean;
    /**
     * Last list given to update(), kept so initData() can apply it when update() ran before the
     * view was ready.
     */
    private List<CertificateBean> mList;
    /**
     * Layout for a status label whose arrow is hidden; built in initData() and null until then.
     */
    private RelativeLayout.LayoutParams withoutArrowParams;
    /**
     * Flags written by updateView() and read by OnClick; all start false, so a row counts as
     * uncertified until a status for it arrives.
     */
    private boolean isIDCardCertificate;
    private boolean isUserInfoCertificate;
    private boolean isPhoneOperatorCertificate;
    private boolean isZhimaCertificate;
    /**
     * Alipay detail of the last Zhima entry seen, read by setUpView() to pick the Zhima label
     * text.
     */
    private CertificateBean.AlipayDataBean mAlipayDataBean;
    
    @Override
    public void initView (View view) {
        // White status bar for this screen; onHiddenChanged() restores it when the fragment is
        // shown again.
        StatusBarUtil.changeStatusBarColor(getActivity(),
                getResources().getColor(R.color.white));
        mTextTitle.setText("信用认证");
        // setOnClickListener makes a view clickable, so the setClickable(false) calls must come
        // after it; rows stay untappable until updateView() gives them a status.
        mRelativeIdCertification.setOnClickListener(new OnClick());
        mRelatviePersonInformation.setOnClickListener(new OnClick());
        mRelativePhoneOperator.setOnClickListener(new OnClick());
        mRelativeZhima.setOnClickListener(new OnClick());
        mRelativeZhima.setClickable(false);
        mRelativePhoneOperator.setClickable(false);
        mRelatviePersonInformation.setClickable(false);
        mRelativeIdCertification.setClickable(false);
    }
    
    @Override
    public void initData () {
        // Arguments are read only when a bean is missing, so beans already set by update() are not
        // overwritten by the older ones from newInstance().
        if (mUserInfoBean == null || mIdInfoBean == null) {
            mUserInfoBean = (UserInfoBean) getArguments().getSerializable("userInfoBean");
            mIdInfoBean = (IdInfoBean) getArguments().getSerializable("idInfoBean");
        }
        
        // Right-aligned and vertically centred with an 18dp right margin, so the label takes the
        // place the hidden arrow would hold.
        withoutArrowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        withoutArrowParams.rightMargin = DimensionUtil.dip2px(getActivity(), 18);
        withoutArrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        withoutArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Applies the list stored by update() before the view existed, if there is one.
        updateView(mList);
    }
    
    @Override
    public int getLayoutId () {
        return R.layout.fragment_certificate;
    }
    
    /**
     * The Bundle keys must match the ones initData() reads back.
     */
    public static CertificateFragment newInstance (UserInfoBean userInfoBean,IdInfoBean idInfoBean) {
        CertificateFragment certificateFragment = new CertificateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean",userInfoBean);
        bundle.putSerializable("idInfoBean",idInfoBean);
        certificateFragment.setArguments(bundle);
        return certificateFragment;
    }
    
    /**
     * Each entry rewrites its row's flag, icon and label, so a later entry of the same type
     * overwrites what an earlier one set.
     */
    public void updateView (List<CertificateBean> list) {
        int statusCode;
        String code;
        
        if (!ListUtil.isEmpty(list)) {
            for (CertificateBean certificateBean : list) {
                if (certificateBean != null &&
                        certificateBean.getCode() != null) {
                    code = certificateBean.getCode();
                    // The code must be decimal integer text; otherwise Integer.parseInt throws
                    // NumberFormatException and the remaining entries are not applied.
                    statusCode = Integer.parseInt(code);
                    // The type check comes after the parse, so an untyped entry is skipped only if
                    // its code parses.
                    if (certificateBean.getType() == null) {
                        continue;
                    }
                    switch (certificateBean.getType()) {
                        case Constants.CertificateType.ID_CARD:
                            // Only PASS unlocks the other rows; an EXPIRE or any other code leaves
                            // the flag false, while the icon shows done for every code except NO.
                            if (statusCode == Constants.CertificateStatus.PASS) {
                                isIDCardCertificate = true;
                            } else {
                                isIDCardCertificate = false;
                            }
                            if (statusCode == Constants.CertificateStatus.NO) {
                                mImageIdCertification.setImageResource(
                                        R.drawable.id_certification);
                            } else {
                                mImageIdCertification.setImageResource(
                                        R.drawable.id_certification_done);
                            }
                            // Label, arrow and clickability are set after the icon and flag, by
                            // the shared per-row logic.
                            setUpView(mRelativeIdCertification, mTextStatusIdCertification,
                                    mImageIdCertificationArrow, statusCode, certificateBean.getType());
                            break;
                        case Constants.CertificateType.USER_INFO:
                            // Example: code EXPIRE shows the done icon but leaves the flag false,
                            // so a tap opens the form again and setUpView() marks the row as
                            // expired in red.
                            if (statusCode == Constants.CertificateStatus.NO) {
                                mImagePersonInformation.setImageResource(
                                        R.drawable.person_information);
                                isUserInfoCertificate = false;
                            } else if (statusCode == Constants.CertificateStatus.EXPIRE){
                                mImagePersonInformation.setImageResource(
                                        R.drawable.person_information_done);
                                isUserInfoCertificate = false;
                            } else {
                                mImagePersonInformation.setImageResource(
                                        R.drawable.person_information_done);
                                isUserInfoCertificate = true;
                            }
                            setUpView(mRelatviePersonInformation, mTextStatusPersonInformation,
                                    mImagePersonInformationArrow, statusCode, certificateBean.getType());
                            break;
                        // Same mapping as personal information: only codes other than NO and
                        // EXPIRE count as certified.
                        case Constants.CertificateType.OPERATOR:
                            if (statusCode == Constants.CertificateStatus.NO) {
                                mImagePhoneOperator.setImageResource(
                                        R.drawable.phone_operator);
                                isPhoneOperatorCertificate = false;
                            } else if (statusCode == Constants.CertificateStatus.EXPIRE) {
                                mImagePhoneOperator.setImageResource(
                                        R.drawable.phone_operator_done);
                                isPhoneOperatorCertificate = false;
                            } else {
                                mImagePhoneOperator.setImageResource(
                                        R.drawable.phone_operator_done);
                                isPhoneOperatorCertificate = true;
                            }
                            setUpView(mRelativePhoneOperator, mTextStatusPhoneOperator,
                                    mImagePhoneOperatorArrow, statusCode, certificateBean.getType());
                            break;
                        case Constants.CertificateType.ZHIMA:
                            // The flag is reset first; unlike the other rows, EXPIRE counts as
                            // certified here, so a tap on an expired Zhima row opens the Alipay
                            // detail page rather than a new authorization.
                            isZhimaCertificate = false;
                            // Stored before setUpView(), which reads it to choose the label.
                            mAlipayDataBean = certificateBean.getData();
                            if (statusCode == Constants.CertificateStatus.NO) {
                                mImageZhima.setImageResource(R.drawable.zhima);
                            } else if (statusCode == Constants.CertificateStatus.EXPIRE) {
                                isZhimaCertificate = true;
                                mImageZhima.setImageResource(R.drawable.zhima_done);
                            } else {
                                isZhimaCertificate = true;
                                mImageZhima.setImageResource(R.drawable.zhima_done);
                            }
                            setUpView(mRelativeZhima, mTextStatusZhima, mImageZhimaArrow,
                                    statusCode, certificateBean.getType());
                            break;
                    }
                }
            }
        }
    }
    
    /**
     * Sets one row's clickability, label text and colour, label position and arrow visibility. The
     * Zhima row is handled first: it always stays clickable and keeps its arrow. Other rows switch
     * on the status code, and a code outside NO, EXPIRE and PASS changes nothing, so such a row
     * stays unclickable if it never had one of those codes.
     */
    private void setUpView (RelativeLayout relativeItem,
                            TextView textStatus,
                            ImageView imageArrow,
                            int statusCode,
                            String certificateType) {
        if (certificateType.equals(Constants.CertificateType.ZHIMA)) {
            relativeItem.setClickable(true);
            textStatus.setLayoutParams(getArrowParams(imageArrow.getId()));
            imageArrow.setVisibility(View.VISIBLE);
            if (statusCode == Constants.CertificateStatus.NO) {
                textStatus.setText("未认证");
                textStatus.setTextColor(Color.parseColor("#F66464"));
            } else {
                textStatus.setTextColor(getResources().getColor(
                        R.color.black));
                // With no Alipay detail, or a status none of the cases match, the label keeps
                // whatever text it had before.
                if (mAlipayDataBean != null) {
                    switch (mAlipayDataBean.getStatus()) {
                        case Constants.AlipayStatus.REVIEWING:
                            textStatus.setText("审核中");
                            break;
                        case Constants.AlipayStatus.REJECT:
                            textStatus.setText("被拒绝");
                            break;
                        case Constants.AlipayStatus.REVIEW_REJECT:
                            textStatus.setText("审核不通过");
                            break;
                        case Constants.AlipayStatus.REVIEW_PASS:
                            textStatus.setText("审核成功");
                            break;
                    }
                }
            }
            return;
        }
        switch (statusCode) {
            case Constants.CertificateStatus.NO:
                relativeItem.setClickable(true);
                // The ID row gets the not-certified label, the other rows the not-completed label.
                if (relativeItem == mRelativeIdCertification ||
                    relativeItem == mRelativeZhima) {
                    textStatus.setText("未认证");
                } else {
                    textStatus.setText("未完成");
                }
                textStatus.setTextColor(Color.parseColor("#F66464"));
                textStatus.setLayoutParams(getArrowParams(imageArrow.getId()));
                imageArrow.setVisibility(View.VISIBLE);
                break;
            case Constants.CertificateStatus.EXPIRE:
                relativeItem.setClickable(true);
                textStatus.setText("已失效");
                textStatus.setTextColor(Color.parseColor("#F66464"));
                textStatus.setLayoutParams(getArrowParams(imageArrow.getId()));
                imageArrow.setVisibility(View.VISIBLE);
                break;
            case Constants.CertificateStatus.PASS:
                relativeItem.setClickable(true);
                textStatus.setText("已完成");
                textStatus.setTextColor(getResources().getColor(
                        R.color.black));
                // Passed rows drop the arrow, so the label moves to the right edge using the
                // shared params built in initData().
                textStatus.setLayoutParams(withoutArrowParams);
                imageArrow.setVisibility(View.GONE);
                break;
        }
    }
    
    /**
     * Places the label to the left of the arrow with the given id, vertically centred with an 8dp
     * gap. A new object is built on each call, each carrying its own row's arrow id.
     */
    private RelativeLayout.LayoutParams getArrowParams (int id) {
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        arrowParams.rightMargin = DimensionUtil.dip2px(getActivity(), 8);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowParams.addRule(RelativeLayout.LEFT_OF, id);
        return arrowParams;
    }
    
    /**
     * The positive callback does nothing more; the dialog only tells the user that certified data
     * can't be changed before it expires.
     */
    private void showHaveCertificateDialog () {
        CashDialog cashDialog = new CashDialog(getActivity(), "您的信息未失效前，不能修改认证信息", new CashDialog.PositiveCallBackListener() {
            @Override
            public void click () {
            
            }
        }, true);
        cashDialog.show();
    }
    
    /**
     * Routes row taps using the flags set by updateView(). Activities are started through the host
     * activity's startActivityForResult, so the request codes come back to the activity's
     * onActivityResult, not to this fragment's.
     */
    public class OnClick implements View.OnClickListener {
        @Override
        public void onClick (View v) {
            switch (v.getId()) {
                case R.id.relative_id_certification:
                    // getActivity() is null once the fragment is detached; the tap is then
                    // ignored.
                    if (getActivity() != null) {
                        if (isIDCardCertificate) {
                            showHaveCertificateDialog();
                        } else {
                            getActivity().startActivityForResult(IDCardCertificateActivity.newIntent(getActivity(),mUserInfoBean,mIdInfoBean),Constants.MainCode.CODE_ID_CARD);
                        }
                    }
                    break;
                case R.id.relative_person_information:
                    if (getActivity() != null) {
                        if (isUserInfoCertificate) {
                            showHaveCertificateDialog();
                        } else {
                            // Personal information needs a passed ID card first; otherwise the tap
                            // opens ID card certification with the ID card request code.
                            if (!isIDCardCertificate) {
                                getActivity().startActivityForResult(IDCardCertificateActivity.newIntent(getActivity(),mUserInfoBean,
                                        mIdInfoBean),Constants.MainCode.CODE_ID_CARD);
                            } else {
                                // Only reached with a passed ID card and uncertified personal
                                // information.
                                getActivity().startActivityForResult(CompleteInfoActivity.newIntent(getActivity(),mUserInfoBean),Constants.MainCode.CODE_COMPLETE_USER_INFO);
                            }

                        }
                    }
                    break;
                case R.id.relative_phone_operator:
                    if (getActivity() != null) {
                        if (isPhoneOperatorCertificate) {
                            showHaveCertificateDialog();
                        } else {
                            // Same gate as personal information: no passed ID card means ID card
                            // certification opens instead.
                            if (!isIDCardCertificate) {
                                getActivity().startActivityForResult(IDCardCertificateActivity.newIntent(getActivity(),mUserInfoBean,
                                        mIdInfoBean),Constants.MainCode.CODE_ID_CARD);
                            } else {
                                getActivity().startActivityForResult(PhoneCertificateActivity.newIntent(getActivity(),
                                        mUserInfoBean,
                                        mIdInfoBean), Constants.MainCode.CODE_PHONE_OPERATOR);
                            }

                        }
                    }
                    break;
                case R.id.relative_zhima:
                    if (getActivity() != null) {
                        // Zhima has no already-certified dialog: once the ID card passed, a
                        // certified row opens the Alipay detail and an uncertified one starts the
                        // authorization page.
                        if (!isIDCardCertificate) {
                            getActivity().startActivityForResult(IDCardCertificateActivity.newIntent(getActivity(),mUserInfoBean,
                                    mIdInfoBean),Constants.MainCode.CODE_ID_CARD);
                        } else {
                            if (isZhimaCertificate) {
                                // Started with startActivity, so no request code or result comes
                                // back.
                                getActivity().startActivity(AlipayDetailAcitivity.newIntent(getContext(),mUserInfoBean));
                            } else {
                                // zhima_url is a format string filled in order with name, ID
                                // number, phone and user id; its placeholders must match that
                                // order and count.
                                String zhimaUrl = String.format(getActivity().getResources().getString(
                                        R.string.zhima_url),
                                        mIdInfoBean.getName(),
                                        mIdInfoBean.getIdCardNumber(),
                                        mUserInfoBean.getPhone(),
                                        mUserInfoBean.getUserId());
                                getActivity().startActivityForResult(ZhimaActivity.newIntent(getActivity(),
                                        "支付宝认证",zhimaUrl,mUserInfoBean),Constants.MainCode.CODE_ZHIMA);
                            }
                        }
                    }
                    break;
            }
        }
    }
    
    /**
     * Stores the data first so initData() can apply it later; the views are updated only while the
     * fragment is added.
     */
    @Override
    public void update (List<CertificateBean> list,UserInfoData userInfoData) {
        mList = list;
        mUserInfoBean = userInfoData.getUserInfoBean();
        mIdInfoBean = userInfoData.getIdInfoBean();
        if (isAdded()) {
            updateView(mList);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again through hide and show does not rerun initView(), so the white
        // status bar is restored here.
        if (!hidden) {
            StatusBarUtil.changeStatusBarColor(getActivity(), getResources().getColor(R.color.white));
        }
    }
}
