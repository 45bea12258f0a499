/*
 * Shows the feedback screen: a text box with a submit button, and an online customer-service row
 * that carries an unread-message marker. Taps go through onClick to the FeedBackPresenterImpl
 * built in createPresenter. The presenter either asks for confirmation before uploading feedback
 * or opens the customer-service chat. The unread marker is refreshed on every onResume and
 * whenever the handler published through ContactUtils receives message 1. Both paths query
 * QiyuSupport.getUnreadCount and show the marker only for a count above zero.
 */
package com.evrovan.maritime.mvp.side.FeedBack;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.wificallingmidlibrary.util.QiyuSupport;

public class FeedBackActivity extends MBaseActivity implements FeedBackView {
    private final String tag = FeedBackActivity.class.getSimpleName();
    private ImageView unreadNotice;
    private LinearLayout onlineServiceLayout;
    private Button feedbackButton;
    private EditText feedbackContent;
    /**
     * Held as the concrete type because submitFeedback and openCustomerService are not declared on
     * BasePresenter; it is set in createPresenter.
     */
    private FeedBackPresenterImpl presenter;

    @Override
    public void closeView() {
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initView() {
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * " + tag + " initView");
        TitleBarUtil.setTitleBarBackground(this,R.drawable.gradation_title);
        feedbackButton = (Button) this.findViewById(R.id.feedback_btn);
        feedbackContent = (EditText) this.findViewById(R.id.feed_context);
        onlineServiceLayout = (LinearLayout) this.findViewById(R.id.ll_feedback_qiyu);
        unreadNotice = (ImageView) this.findViewById(R.id.tv_kf_notice);
        // Both listeners point at this activity, so taps on the row and the button end up in
        // onClick below.
        onlineServiceLayout.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }

    @Override
    protected void setupTitle() {
        super.setupTitle();
        titleText.setText("用户反馈");
        leftBackIcon.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        rightIcon.setImageResource(R.drawable.human_service);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_icon:
                finish();
                break;
            // The right icon and the online-service row trigger the same customer-service action.
            case R.id.right_icon:
                JLog.d(tag, "right_icon");
                presenter.openCustomerService();
                break;
            case R.id.ll_feedback_qiyu:
                JLog.d(tag, "ll_feedback_qiyu");
                presenter.openCustomerService();
                break;
            case R.id.feedback_btn:
                JLog.d(tag, "feedback_btn");
                // Passes the raw text, which may be empty; the presenter shows a confirmation
                // dialog before anything is sent.
                presenter.submitFeedback(feedbackContent.getText().toString());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler field is initialised when the activity object is constructed, so it already
        // exists here; publishing it lets other code post message 1 to refresh the marker.
        ContactUtils.unusedHandler = unreadHandler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * " + tag + " onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * *" + tag + " onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * *" + tag + " onResume");
        // Recomputed on each resume: a count of 2 shows the marker and 0 hides it, so messages
        // read in the chat clear it on return.
        if (QiyuSupport.getUnreadCount(FeedBackActivity.this) > 0) {
            Log.i(tag, "has unread kfmsg count :" + QiyuSupport.getUnreadCount(FeedBackActivity.this));
            unreadNotice.setVisibility(View.VISIBLE);
        } else
            unreadNotice.setVisibility(View.GONE);
    }

    // 收到消息 1 时刷新客服未读消息提示
    private Handler unreadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; any other message code does nothing.
            switch (msg.what) {
                case 1:
                    if (QiyuSupport.getUnreadCount(FeedBackActivity.this) > 0) {
                        Log.i(tag, "has unread kfmsg count :" + QiyuSupport.getUnreadCount(FeedBackActivity.this));
                        unreadNotice.setVisibility(View.VISIBLE);
                    } else
                        unreadNotice.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // Built with this activity as context, which the presenter also uses to build its
        // AlertDialog.
        presenter = new FeedBackPresenterImpl(FeedBackActivity.this);
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_feedback;
    }
}
