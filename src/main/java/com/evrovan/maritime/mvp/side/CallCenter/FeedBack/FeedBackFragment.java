/*
 * Lets the user write feedback, insert preset problem tags at the cursor, submit the text, or open
 * the customer-service chat, all through FeedBackPresenterImpl. refreshUnreadStatus keeps an
 * unread-message badge current and is called from initView, from onHiddenChanged and by
 * CallCenterActivity. A Handler that initView stores in ContactUtils.unusedHandler also updates
 * the badge. onDetach clears both that handler and the static field. Hiding the page also closes
 * the soft keyboard.
 */
package com.evrovan.maritime.mvp.side.CallCenter.FeedBack;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.util.QiyuSupport;

public class FeedBackFragment extends BaseFragment implements FeedBackView, View.OnClickListener {
    private final String TAG = FeedBackFragment.class.getSimpleName();
    private EditText feedContent;   //反馈内容输入框EditText
    private Button feedbackButton;  //提交反馈按钮
    private ImageView kfNoticeIcon; //客服未读消息提示
    private LinearLayout qiyuLayout; //七鱼客服布局
    private TextView notCallingText;    //  未拨通标签
    private TextView notCalledText;    //  未振铃标签
    private TextView notSendSmsText;    //  发短信异常标签
    private TextView notLinkedText;    //  链路异常标签
    private TextView kfText;    //  在线客服
    /**
     * Set by createPresenter; onClick uses it to submit feedback and to open the chat.
     */
    private FeedBackPresenterImpl presenter;

    /**
     * 在输入框中插入文字
     * 添加常见问题的标签
     *
     * @param content
     */
    public void insertText(String content) {
        // Before initView has set the input box, tags are dropped.
        if (feedContent == null) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            int curPosition = feedContent.getSelectionStart();// 得到光标所在位置
            Editable str_old = feedContent.getEditableText();
            // Inside the text, the tag goes in at the cursor: "abc" with the cursor at 1 plus "X"
            // gives "aXbc". A cursor at the end (3), or -1 when there is no selection, appends
            // instead, giving "abcX".
            if (curPosition >= 0 && curPosition < str_old.length()) {// 判断光标所在位置是否在有效范围内
                str_old.insert(curPosition, content);
            } else {
                str_old.append(content);
            }
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // The chat row and right_icon both open the chat, and each tag label inserts its string.
        // The button submits the box's full text, empty or not, behind a confirm dialog.
        switch (v.getId()) {
            case R.id.ll_feedback_qiyu:
                JLog.d(TAG, "ll_feedback_qiyu");
                presenter.sendContactInfo();

                break;
            case R.id.tv_not_calling:
                insertText(getResources().getString(R.string.not_calling_tag));
                break;
            case R.id.tv_not_called:
                insertText(getResources().getString(R.string.not_called_tag));
                break;
            case R.id.tv_not_send_sms:
                insertText(getResources().getString(R.string.not_send_sms_tag));
                break;
            case R.id.tv_not_linked:
                insertText(getResources().getString(R.string.not_linked_tag));
                break;
            case R.id.feedback_btn:
                JLog.d(TAG, "feedback_btn");
                //向服务器发送消息

                presenter.submitFeedback(feedContent.getText().toString());
                break;
            case R.id.right_icon:
                JLog.d(TAG, "right_icon");
                presenter.sendContactInfo();
                break;
        }
    }


    /**
     * Binds the views, gives the chat row press feedback, routes every click to onClick and
     * publishes the handler for badge updates.
     */
    @RequiresApi(api = 16)
    @Override
    protected void initView(View rootview, Bundle savedInstanceState) {
        // The handler field is set by its initialiser before this runs, so a live Handler is
        // published. Messages with what 1 sent to ContactUtils.unusedHandler then refresh this
        // fragment's badge.
        ContactUtils.unusedHandler=handler;
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * " + TAG + " initView");

        feedbackButton = (Button) rootview.findViewById(R.id.feedback_btn);
        feedContent = (EditText) rootview.findViewById(R.id.feed_context);
        kfNoticeIcon = (ImageView) rootview.findViewById(R.id.tv_kf_notice);
        kfText = (TextView) rootview.findViewById(R.id.kf_tv);
        qiyuLayout = (LinearLayout) rootview.findViewById(R.id.ll_feedback_qiyu);

        notCallingText = (TextView) rootview.findViewById(R.id.tv_not_calling);
        notCalledText = (TextView) rootview.findViewById(R.id.tv_not_called);
        notSendSmsText = (TextView) rootview.findViewById(R.id.tv_not_send_sms);
        notLinkedText = (TextView) rootview.findViewById(R.id.tv_not_linked);

        // Swaps background and text colour on down and up. Returning false lets the click listener
        // set below still fire.
        qiyuLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i(TAG, "ACTION_DOWN");
                    qiyuLayout.setBackgroundResource(R.drawable.contact_kf_shape_press);
                    kfText.setTextColor(getResources().getColor(R.color.white));
                }else if (event.getAction()== MotionEvent.ACTION_UP){
                    Log.i(TAG, "ACTION_UP");
                    qiyuLayout.setBackgroundResource(R.drawable.contact_kf_shape_unpress);
                    kfText.setTextColor(getResources().getColor(R.color.order_btn_unpress));
                }


                return false;
            }
        });
        qiyuLayout.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        notCalledText.setOnClickListener(this);
        notCallingText.setOnClickListener(this);
        notLinkedText.setOnClickListener(this);
        notSendSmsText.setOnClickListener(this);
        // Sets the badge once the views exist; earlier calls skip while kfNoticeIcon is null.
        refreshUnreadStatus();


    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Pending messages are dropped and both references cleared. This way neither this field
        // nor the static one keeps the detached fragment reachable through the anonymous Handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (ContactUtils.unusedHandler != null) {
            ContactUtils.unusedHandler.removeCallbacksAndMessages(null);
            ContactUtils.unusedHandler = null;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JLog.i(TAG, "onHiddenChanged :" + hidden);

        // When shown, the badge is re-read. When hidden, the keyboard is closed using the input
        // box's window token, so it does not stay over the other page.
        if (!hidden){
            refreshUnreadStatus();
        }
        else {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(feedContent.getWindowToken(), 0);
                }
            }
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new FeedBackPresenterImpl(getActivity());
        return presenter;
    }

    /**
     * 七鱼客服未读信息提示
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (QiyuSupport.getUnreadCount(getActivity()) > 0) {
                    Log.i(TAG, "has unread kfmsg count :" + QiyuSupport.getUnreadCount(getActivity()));

                    kfNoticeIcon.setVisibility(View.VISIBLE);
                } else {
                    kfNoticeIcon.setVisibility(View.GONE);
                }
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_feedback;
    }
    /**
     * The badge shows when the unread count is above zero and is gone otherwise: 3 unread shows it
     * and 0 hides it. Calls made before initView has set kfNoticeIcon are skipped.
     */
    public void refreshUnreadStatus() {

        if (kfNoticeIcon != null) {
            if (QiyuSupport.getUnreadCount(getActivity()) > 0) {

                JLog.i(TAG, "has unread kfmsg count :" + QiyuSupport.getUnreadCount(getActivity()));
                kfNoticeIcon.setVisibility(View.VISIBLE);
            } else {
                kfNoticeIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Reaction to a successful upload; FeedBackPresenterImpl calls it only while its view field is
     * non-null.
     */
    @Override
    public void onFeedbackSuccess() {

    }

}
