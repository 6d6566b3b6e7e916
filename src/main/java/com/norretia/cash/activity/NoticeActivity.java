/*
 * Shows the details of one notice passed in through the intent. newIntent stores the NoticeBean as
 * a Serializable extra, and initData reads it back under the same "noticeBean" key. setUpView then
 * copies its title, content and update time into the text views. The only action is the back
 * button, which closes the screen.
 */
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
import com.norretia.cash.entity.NoticeBean;

public class NoticeActivity extends BaseActivity {

    @BindView(R.id.relative_back)
    RelativeLayout mRelativeBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_notice_title)
    TextView mTextNoticeTitle;
    @BindView(R.id.text_notice_time)
    TextView mTextNoticeTime;
    @BindView(R.id.text_notice_content)
    TextView mTextNoticeContent;
    @BindView(R.id.view_head_bottom_line)
    View mViewHeadBottomLine;

    private NoticeBean mNoticeBean;

    /**
     * The "noticeBean" key must match the one initData reads.
     */
    public static Intent newIntent(Context context, NoticeBean noticeBean) {
        Intent intent = new Intent(context, NoticeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("noticeBean", noticeBean);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initView() {
        mTextTitle.setText("消息详情");
        mViewHeadBottomLine.setVisibility(View.VISIBLE);
        mRelativeBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Without extras, setUpView is never called and the text views keep their layout defaults.
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                mNoticeBean = (NoticeBean) intent.getExtras().getSerializable("noticeBean");
                setUpView(mNoticeBean);
            }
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

    private void setUpView(NoticeBean noticeBean) {
        // A null bean leaves all three text fields untouched.
        if (noticeBean != null) {
            mTextNoticeTitle.setText(noticeBean.getTitle());
            mTextNoticeContent.setText(noticeBean.getContent());
            mTextNoticeTime.setText(noticeBean.getUpdateTime());
        }
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.white;
    }
}
