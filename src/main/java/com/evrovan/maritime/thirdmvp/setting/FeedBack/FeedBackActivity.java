/*
 * A feedback screen where the user types a report and can toggle four preset tag views, each of
 * which inserts or removes its tag text in the edit box; the send button passes the box's full
 * text to the presenter. Each tag has a bean, a check flag and a TextView. A click flips the flag,
 * and lableDispach restyles the view and calls inputTextEt or deleteTextEt, which keep editBeans
 * in step with the text. A text watcher re-checks the text 100 ms after every edit and greys out
 * and unchecks any tag whose text is gone, so keyboard deletions and tag clicks end in the same
 * state.
 */
package com.evrovan.maritime.thirdmvp.setting.FeedBack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.EditBeanFeed;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseSimpleActivity implements FeedBackContact.View,View.OnClickListener{
    private final String TAG=FeedBackActivity.class.getSimpleName();
    /**
     * Created with the activity on the thread that builds it, and used only to delay the watcher's
     * tag re-check.
     */
    Handler handler = new Handler();
    public static final int REFRESH_UNREAD_MSG = 1;
    String editStr = "";//反馈信息输入框中的内容
    /**
     * Beans of the tags currently selected. The watcher only highlights a tag whose bean is in
     * this list, so tag text the user types by hand stays grey.
     */
    List<EditBeanFeed> editBeans = new ArrayList<EditBeanFeed>();//反馈信息输入框中包含的tag项

    /**
     * The four beans stay null until their tag is first clicked. contains and remove on a list
     * that holds no null are harmless before then.
     */
    EditBeanFeed editBean1;//未接电话tag中的内容
    EditBeanFeed editBean2;//未拨出电话tag中的内容
    EditBeanFeed editBean3;//未接到短信tag中的内容
    EditBeanFeed editBean4;//未联网tag中的内容
    private Button feedbackBtn;
    private EditText feedbackContext;
    private TextView tvNotCalled;
    private TextView tvNotCalling;
    private TextView tvNotSendSms;
    private TextView tvNotLinked;

    private FeedBackPresenter mFeedBackPresenter;

    /**
     * Each flag flips on every click of its tag and is reset to false by the watcher once the tag
     * text leaves the box.
     */
    private boolean tv_not_called_chekcflag= false;//未接电话tv是否被点击
    private boolean tv_not_calling_chekcflag= false;//未拨出电话tv是否被点击
    private boolean tv_not_send_sms_chekcflag= false;//未接到短信tv是否被点击
    private boolean tv_not_linked_checkflag= false;//未联网tv是否被点击


  /**
   * Bundle extras are copied only when the bundle is non-null.
   */
  public static void toThisActivity(Context context, Bundle bundle){
        Intent intent=new Intent(context, FeedBackActivity.class);
        if (bundle!=null)
          intent.putExtras(bundle);
        context.startActivity(intent);
    }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_feedback;
    }

    @Override
    protected void initView() {
      StatusBarUtil.setStatusBarDrawableColor(this,getResources().getColor(R.color.white));
      JLog.d(TAG,"* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * "+TAG+" initView");
        feedbackBtn= (Button) findViewById(R.id.feedback_btn);
        feedbackContext= (EditText) findViewById(R.id.feed_context);
        tvNotCalling= (TextView) findViewById(R.id.tv_not_calling);
        tvNotCalled= (TextView) findViewById(R.id.tv_not_called);
        tvNotSendSms= (TextView) findViewById(R.id.tv_not_send_sms);
        tvNotLinked= (TextView) findViewById(R.id.tv_not_linked);

        feedbackBtn.setOnClickListener(this);
        tvNotCalled.setOnClickListener(this);
        tvNotCalling.setOnClickListener(this);
        tvNotLinked.setOnClickListener(this);
        tvNotSendSms.setOnClickListener(this);

      feedbackContext.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          //每次点按后，根据编辑框内容，判断标签项是否需要加亮
          editStr = s.toString();
          Log.i(TAG, "afterTextChanged:" + editStr);
          // Each edit queues another runnable, and none are cancelled, so the check runs once per
          // edit.
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              Log.i(TAG, "afterTextChanged postDelayed 100ms");
              // Text present with the bean selected gives red and white. Text present without the
              // bean leaves the view unchanged. Text absent greys the view, clears the flag and
              // drops the bean.
              if (editStr.contains(getResources().getString(R.string.not_called_tag))) {
                Log.i(TAG, " contains not_called_tag");
                if (editBeans.contains(editBean1)) {
                  tvNotCalled.setBackground(getResources().getDrawable(R.drawable.third_feedback_tag_bg_red));
                  tvNotCalled.setTextColor(getResources().getColor(R.color.white));
                }
              } else {
                Log.i(TAG, " not contains not_called_tag");
                tvNotCalled.setBackground(getResources().getDrawable(R.drawable.third_feedback_tag_bg_grey));
                tvNotCalled.setTextColor(getResources().getColor(R.color.contact_quicksidebar));
                tv_not_called_chekcflag = false;

                if (editBeans.contains(editBean1)) {
                  editBeans.remove(editBean1);
                }
              }

              if (editStr.contains(getResources().getString(R.string.not_calling_tag))) {
                Log.i(TAG, " contains not_calling_tag");
                if (editBeans.contains(editBean2)) {
                  tvNotCalling.setBackground(getResources().getDrawable(R.drawable.third_feedback_tag_bg_red));
                  tvNotCalling.setTextColor(getResources().getColor(R.color.white));
                }
              } else {
                Log.i(TAG, "not contains not_calling_tag");
                tvNotCalling.setBackground(getResources().getDrawable(R.drawable.third_feedback_tag_bg_grey));
                tvNotCalling.setTextColor(getResources().getColor(R.color.contact_quicksidebar));
                tv_not_calling_chekcflag = false;

                if (editBeans.contains(editBean2)) {
                  editBeans.remove(editBean2);
                }

              }

              if (editStr.contains(getResources().getString(R.string.not_send_sms_tag))) {
                Log.i(TAG, " contains not_send_sms_tag");
                if (editBeans.contains(editBean3)) {
                  tvNotSendSms.setBackground(getResources().getDrawable(R.drawable.third_feedback_tag_bg_red));
                  tvNotSendSms.setTextColor(getResources().getColor(R.color.white));
                }
              } else {
                Log.i(TAG, "not contains not_send_sms_tag");
                tvNotSendSms.setBackground(getResources().getDrawable(R.drawable.third_feedback_tag_bg_grey));
                tvNotSendSms.setTextColor(getResources().getColor(R.color.contact_quicksidebar));
                tv_not_send_sms_chekcflag = false;

                if (editBeans.contains(editBean3)) {
                  editBeans.remove(editBean3);
                }

              }

              if (editStr.contains(getResources().getString(R.string.not_linked_tag))) {
                Log.i(TAG, " contains not_linked_tag");
                if (editBeans.contains(editBean4)) {
                  tvNotLinked.setBackground(getResources().getDrawable(R.drawable.third_feedback_tag_bg_red));
                  tvNotLinked.setTextColor(getResources().getColor(R.color.white));
                }
              } else {
                Log.i(TAG, "not contains not_linked_tag");
                tvNotLinked.setBackground(getResources().getDrawable(R.drawable.third_feedback_tag_bg_grey));
                tvNotLinked.setTextColor(getResources().getColor(R.color.contact_quicksidebar));
                tv_not_linked_checkflag = false;

                if (editBeans.contains(editBean4)) {
                  editBeans.remove(editBean4);
                }
              }
            }
          }, 100);
        }
      });
    }

    @Override
    protected BasePresenter createPresenter() {
      // Kept in a field so the send button can call DoFeedBack directly.
      mFeedBackPresenter=new FeedBackPresenter(this);
      return mFeedBackPresenter;
    }

    @Override
    public void onClick(View view) {
      switch (view.getId()){
        case R.id.feedback_btn:
          //发送日志反馈
          JLog.d(TAG,"feedback_btn");
          // Sends the raw text, including any inserted tag strings.
          mFeedBackPresenter.DoFeedBack(feedbackContext.getText().toString());
          break;
        case R.id.tv_not_called:
          // The bean is reused across clicks; its id and content are reset each time. deleteTextEt
          // relies on id 4 to pick the shorter removal length.
          if (null==editBean1)editBean1 = new EditBeanFeed();
          editBean1.setId(1);
          editBean1.setContent(getResources().getString(R.string.not_called_tag));
          tv_not_called_chekcflag = !tv_not_called_chekcflag;
          lableDispach(view, editBean1, tv_not_called_chekcflag);

          break;
        case R.id.tv_not_calling:
          if (null==editBean2)
            editBean2 = new EditBeanFeed();
          editBean2.setId(2);
          editBean2.setContent(getResources().getString(R.string.not_calling_tag));
          tv_not_calling_chekcflag = !tv_not_calling_chekcflag;
          lableDispach(view, editBean2, tv_not_calling_chekcflag);
          break;
        case R.id.tv_not_linked:
          if (null==editBean4)
            editBean4 = new EditBeanFeed();
          editBean4.setId(4);
          editBean4.setContent(getResources().getString(R.string.not_linked_tag));
          tv_not_linked_checkflag = !tv_not_linked_checkflag;
          lableDispach(view, editBean4, tv_not_linked_checkflag);
          break;
        case R.id.tv_not_send_sms:
          if (null==editBean3)
            editBean3 = new EditBeanFeed();
          editBean3.setId(3);
          editBean3.setContent(getResources().getString(R.string.not_send_sms_tag));
          tv_not_send_sms_chekcflag = !tv_not_send_sms_chekcflag;
          lableDispach(view, editBean3, tv_not_send_sms_chekcflag);
          break;
        case R.id.left_back_icon:
          finish();
      }
    }

    /**
     * The view is cast to TextView, so only the four tag views may be passed. Checked means red
     * with white text and insertion; unchecked means grey and removal.
     */
    private void lableDispach(View view, EditBeanFeed tag, boolean checkble){
      Log.i(TAG, "lableDispach EditBeanFeed: "+tag);
      Log.i(TAG, "lableDispach checkble: "+checkble);
      if (checkble) {
        view.setBackground(getResources().getDrawable(R.drawable.third_feedback_tag_bg_red));
        ((TextView)view).setTextColor(getResources().getColor(R.color.white));
        inputTextEt(tag);

      } else {
        view.setBackground(getResources().getDrawable(R.drawable.third_feedback_tag_bg_grey));
        ((TextView)view).setTextColor(getResources().getColor(R.color.contact_quicksidebar));
        deleteTextEt(tag);
      }

    }

    /*
 * 输入标签项到编辑框
 */
  public void inputTextEt(EditBeanFeed EditBeanFeed) {
    Log.i(TAG, "inputTextEt editBeanFeed: "+EditBeanFeed.toString());
    // Returns before touching the list when the edit box is not yet bound.
    if(null==feedbackContext) return;
    // Stops a bean from being listed twice, although its text is inserted again on each checked
    // click.
    if (!editBeans.contains(EditBeanFeed)) {
      editBeans.add(EditBeanFeed);
    }
    if (editBeans.size() > 0) {
      int selection = feedbackContext.getSelectionStart();
      Editable mEditable = feedbackContext.getEditableText();
      // With no cursor, or the cursor at the end, the tag is appended; otherwise it goes in at the
      // cursor. For "abc" with the cursor at 1, the tag lands after "a". The insert fires the
      // watcher, which then highlights the tag because its bean is already listed.
      if (selection < 0 || selection >= mEditable.length()) {
        mEditable.append(EditBeanFeed.getContent());
      } else {
        mEditable.insert(selection, EditBeanFeed.getContent());
      }
      Log.i(TAG, "inputTextEt end");

    }

  }

    /*
     * 从编辑框删除标签项
     */
    public void deleteTextEt(EditBeanFeed EditBeanFeed) {
      Log.i(TAG, "deleteTextEt editBeanFeed: "+EditBeanFeed);
      if(null==feedbackContext) return;
      Editable editable = feedbackContext.getEditableText();

      String editStr = editable.toString();
      StringBuilder str = new StringBuilder(editStr);
      // Only a selected tag is removed. Its bean is dropped first, so if the user already deleted
      // the text by keyboard, the method just returns.
      if (editBeans.contains(EditBeanFeed)) {
        editBeans.remove(EditBeanFeed);
        if (!editStr.contains(EditBeanFeed.getContent())) {
          Log.e(TAG, "点击tag取消选中时，edittext已被用户使用键盘删除");
          return;
        }
        // A fixed span is cut from the first occurrence: 6 chars for id 4, 8 for the others. With
        // the tag at index 2, chars 2 to 10 go. The text comes out intact only if the span equals
        // the tag string's length.
        if (EditBeanFeed.getId() == 4) {//未联网hint为6个文字
          str.replace(str.indexOf(EditBeanFeed.getContent())
              , str.indexOf(EditBeanFeed.getContent()) + 6, "");

        } else {//其他项hint为8个文字
          str.replace(str.indexOf(EditBeanFeed.getContent())
              , str.indexOf(EditBeanFeed.getContent()) + 8, "");

        }
        Log.i(TAG,"deleteTextEt  replace sb: "+str.toString());
        // Clearing and re-appending replaces the whole text, and each step fires the watcher.
        editable.clear();
        editable.append(str);
      }
    }
  @Override
  public void showLoading(boolean b) {
    if (b)  MProgressDialog.show(this,null);
    else MProgressDialog.cancle();
  }

  @Override
  public void finishac() {

  }

  @Override
  protected void onDestroy() {
    // The shared static handler loses its pending callbacks and is nulled before the base
    // teardown.
    if(ShortCut.FeedbackHandler!=null){
      ShortCut.FeedbackHandler.removeCallbacksAndMessages(null);
      ShortCut.FeedbackHandler=null;
    }
    super.onDestroy();
      JLog.d(TAG,"* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *"+TAG+"onDestroy");
  }

  @Override
  protected void setupAppBar() {
    super.setupAppBar();
    // Sets the title and shows the back icon.
    mAppBarTitle.setText("日志上报");
    mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initialize() {
    super.initialize();
  }
}
