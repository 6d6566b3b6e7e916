package com.norretia.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.norretia.cash.R;
import com.norretia.cash.adapter.AnncAdapter;
import com.norretia.cash.base.BaseActivity;
import com.norretia.cash.common.Constants;
import com.norretia.cash.entity.AnncBean;
import com.norretia.cash.entity.NoticeBean;
import com.norretia.cash.entity.Resp;
import com.norretia.cash.entity.UserInfoBean;
import com.norretia.cash.network.ApiService;
import com.norretia.cash.network.RetrofitManager;
import com.norretia.cash.util.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Message list: type 0 shows the notices (each opens NoticeActivity), type 1 the announcements.
 */
public class MsgListActivity extends BaseActivity {
    public static final int TYPE_NOTICE = 0;
    public static final int TYPE_ANNC = 1;

    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.recycler_msg)
    RecyclerView mRecyclerMsg;
    @BindView(R.id.linear_loading)
    LinearLayout mLinearLoading;
    private UserInfoBean mUserInfoBean;
    private int mType;

    public static Intent newIntent(Context context, UserInfoBean userInfoBean, int type) {
        Intent intent = new Intent(context, MsgListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBean);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_list;
    }

    @Override
    public void initView() {
        mRelativeBack.setVisibility(View.VISIBLE);
        mRecyclerMsg.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
            mType = bundle.getInt("type", TYPE_NOTICE);
        }
        if (mType == TYPE_ANNC) {
            mTextTitle.setText("公告");
        } else {
            mTextTitle.setText("通知");
        }
        // Nothing can be loaded without the user's phone.
        if (mUserInfoBean == null) {
            return;
        }
        if (mType == TYPE_ANNC) {
            getAnncList();
        } else {
            getNoticeList();
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getNoticeList() {
        mLinearLoading.setVisibility(View.VISIBLE);
        Call<Resp<List<NoticeBean>>> call = RetrofitManager.getInstance().createReq(ApiService.class)
                .getNoticeList(mUserInfoBean.getPhone());
        mCallList.add(call);
        call.enqueue(new Callback<Resp<List<NoticeBean>>>() {
            @Override
            public void onResponse(Call<Resp<List<NoticeBean>>> call, Response<Resp<List<NoticeBean>>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        mRecyclerMsg.setAdapter(new NoticeAdapter(response.body().data));
                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                    startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                } else {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<Resp<List<NoticeBean>>> call, Throwable t) {
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    private void getAnncList() {
        mLinearLoading.setVisibility(View.VISIBLE);
        Call<Resp<List<AnncBean>>> call = RetrofitManager.getInstance().createReq(ApiService.class)
                .getAnncList(mUserInfoBean.getPhone());
        mCallList.add(call);
        call.enqueue(new Callback<Resp<List<AnncBean>>>() {
            @Override
            public void onResponse(Call<Resp<List<AnncBean>>> call, Response<Resp<List<AnncBean>>> response) {
                mLinearLoading.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().code == Constants.CODE_SUCCESS) {
                        mRecyclerMsg.setAdapter(new AnncAdapter(mContext, response.body().data));
                    } else {
                        ToastUtil.showToast(mContext, response.body().error, Toast.LENGTH_SHORT);
                    }
                } else if (response.code() == Constants.RespCode.CODE_INVALID_TOKEN || response.code() == Constants.RespCode.CODE_RELOGIN) {
                    startActivity(LoginActivity.newIntent(mContext, mUserInfoBean));
                } else {
                    ToastUtil.showServerErrToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<Resp<List<AnncBean>>> call, Throwable t) {
                if (mLinearLoading != null) {
                    mLinearLoading.setVisibility(View.GONE);
                }
                ToastUtil.showThrowableToast(mContext, t);
            }
        });
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }

    /**
     * Notice rows with title and time; a tap opens the notice.
     */
    private class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
        private List<NoticeBean> mList;

        NoticeAdapter(List<NoticeBean> list) {
            mList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_notice, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final NoticeBean noticeBean = mList.get(position);
            if (noticeBean != null) {
                holder.textTitle.setText(noticeBean.getTitle());
                holder.textTime.setText(noticeBean.getUpdateTime());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(NoticeActivity.newIntent(mContext, noticeBean));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textTitle;
            TextView textTime;

            ViewHolder(View view) {
                super(view);
                textTitle = view.findViewById(R.id.text_notice_item_title);
                textTime = view.findViewById(R.id.text_notice_item_time);
            }
        }
    }
}
