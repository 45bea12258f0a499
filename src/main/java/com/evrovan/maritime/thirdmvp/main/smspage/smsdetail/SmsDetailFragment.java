/*
 * Implements one SMS screen that either shows the conversation with a single number or, in write
 * mode, lets the user pick one recipient and send a first message. The fragment passes what the
 * user does to SmsDetailPresenter and draws the lists, drafts and dialogs the presenter hands back
 * through the SmsDetailContract.View methods. A handler receives two kinds of message: one posted
 * every 5 seconds by a scheduled executor and one posted by other code through the static
 * ShortCut.SmsDetailHandler. Either message makes the presenter fetch messages again. In write
 * mode the chosen recipient is shown as a single chip in a FlowLayout, with data holding the
 * matching entry, and the delete-key handling highlights that chip first and removes it on a
 * second press.
 */
package com.evrovan.maritime.thirdmvp.main.smspage.smsdetail;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.Adapter.thirdSMSDetailAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BaseFragment;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.ui.LineBreakLayout;
import com.evrovan.maritime.ui.MAlertDialog;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.maritime.uitl.PermissionAppUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apmem.tools.layouts.FlowLayout;

/**
 * The host activity must implement FragmentListener, because onAttach casts the context to it and
 * refreshSms calls it.
 */
public class SmsDetailFragment extends BaseFragment implements SmsDetailContract.View, View.OnClickListener {
    /**
     * Size of MSG_list at the last auto-scroll; setSelection compares it with the new size to pick
     * a smooth or an instant scroll.
     */
    public int ScrollToPosition=0;
    /**
     * Number of recipient chips added minus the number removed; it is only counted here and is not
     * used to decide anything.
     */
    int count=0;
    /**
     * True after a first delete press has highlighted the last chip, so the next press removes it.
     */
    boolean delMode=false;
    /**
     * True while the recipient field owns the delete key; delete() does nothing unless it is set.
     */
    boolean delfouce=false;
    /**
     * Entries that match the chips in fl, in insertion order; Getnumber reads entry 0 whenever fl
     * has more than one child.
     */
    List<EditBean> data ;
    private LinearLayout sms_header_ll;
    private RecyclerView SMSList;
    private thirdSMSDetailAdapter Smsadpter;
    private TextView calledNumberTv;
    private ImageView sms_send;
    private EditText sms_input,sms_input_num;
    private LinearLayout writesms_header_ll;//选择好友的头
    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
    private String TAG=SmsDetailFragment.class.getSimpleName();
    /**
     * DraftContect holds the draft text loaded by setdraftContext; it stays "" when no draft was
     * loaded, and the draft checks rely on that.
     */
    private String calledNumber = "",DraftContect="";
    /**
     * Peer number taken from the intent, or from onNewIntent's bundle, and replaced by the sent-to
     * number after a send.
     */
    private String calledNumberpara;
    private String content;
    private List<MessageInfo> MSG_list = new ArrayList<>();
    private ImageView input_num_btn;
    private SmsDetailPresenter mSmsDetailPresenter;
    /**
     * Write mode (composing to a new recipient) as opposed to showing an existing conversation; a
     * successful send switches it off.
     */
    private boolean iswrite;
    /**
     * UPDATE_TEXT and GETMISSMSG share the value 0, so the handler treats both as a full list
     * refresh.
     */
    public static final int UPDATE_TEXT = 0,GETMISSMSG=0;
    private final static int TIMEUPDATATE=1;
    private ScheduledThreadPoolExecutor scheduled;
    private LineBreakLayout lineBreakLayout;
    private RelativeLayout lineBreakFatherLayout;
    private AlertDialog alertDialog;
    FlowLayout fl;


    private FragmentListener listener = null;


    /**
     * Created without an explicit Looper, so it runs on the thread that builds the fragment. The
     * pool thread that posts TIMEUPDATATE only sends a message, and the presenter calls below run
     * on this handler's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMEUPDATATE:
                    JLog.d(TAG,"通过定时刷新数据");
                    mSmsDetailPresenter.getMissMsg();
                    break;
                // Posted from outside through ShortCut.SmsDetailHandler, which onViewCreated and
                // onResume point at this handler.
                case UPDATE_TEXT:
                    JLog.d(TAG,"通过推送发起的刷新短信");
                    mSmsDetailPresenter.refreshList();
                    break;
                default:
                    break;
            }
        }
    };


    public static SmsDetailFragment newInstance(){
        return new SmsDetailFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept in a typed field as well, so the fragment can call SmsDetailPresenter methods that
        // BasePresenter does not declare.
        mSmsDetailPresenter = new SmsDetailPresenter(getActivity());
        return mSmsDetailPresenter;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Intent extras must be read first, because the presenter setters, controlHeader and
        // initGridview below all depend on iswrite and calledNumberpara.
        getparams();
        Log.i(TAG,"getparams");
        mSmsDetailPresenter.setisWrite(iswrite);
        mSmsDetailPresenter.setpeerNumber(calledNumberpara);
        SMSList=(RecyclerView) view.findViewById(R.id.smsdetail_list);
        SMSList.setLayoutManager(mLinearLayoutManager);

        input_num_btn = (ImageView) view.findViewById(R.id.input_num_btn);
        sms_send = (ImageView) view.findViewById(R.id.sms_send_tv);
        calledNumberTv = (TextView) view.findViewById(R.id.sms_detail_send_et_tv);
        sms_input = (EditText) view.findViewById(R.id.sms_input_content);
        sms_input_num = (EditText) view.findViewById(R.id.input_num);
        writesms_header_ll=(LinearLayout) view.findViewById(R.id.writesms_header_ll);
        fl=(FlowLayout) view.findViewById(R.id.detail_area);

        lineBreakLayout = (LineBreakLayout) view.findViewById(R.id.smsdetail_namelineBreakLayout);
        lineBreakFatherLayout = (RelativeLayout) view.findViewById(R.id.smsdetail_name_list_rl);
        // Runs after every view lookup, since it writes the number into sms_input_num and hides or
        // shows the header layouts.
        controlHeader();
        initGridview();
        JLog.d(TAG,"smsinputnum4"+ sms_input_num.getText().toString()+calledNumber);

        // Created last, but before any chip can be added, because addBean and cleanBean write to
        // it.
        data=new ArrayList<EditBean>();
    }
    //最近联系人列表
    private void initGridview() {
        // Only write mode uses the recent-contacts strip. A click on a label turns it into a
        // "number(name)" chip through inputall, and getSmssName asks the presenter for the labels,
        // which come back in refreshSmsName.
        JLog.i("initGridview");

        if (iswrite) {//填写短信的时候，需要初始化最近选择和常用按钮
            lineBreakLayout.setVisibility(View.VISIBLE);
            lineBreakFatherLayout.setVisibility(View.VISIBLE);

            lineBreakLayout.setmOnClickCallback(new LineBreakLayout.OnClickCallback() {
                @Override
                public void onClickEvent(MessageInfo messageInfo) {
                    JLog.i("messageInfo", messageInfo.toString());
                    inputall(messageInfo.getMsg_peernumber()+"("+messageInfo.getMsg_peername()+")");
                }
            });
            mSmsDetailPresenter.getSmssName();
        } else {
            lineBreakLayout.setVisibility(View.GONE);
            lineBreakFatherLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void getPeerName(String string) {

    }

    private boolean move = false;


    /**
     * 移动子项到屏幕可见位置
     *
     * @param position 子项下标
     */
    private void moveToPosition(int position) {
        // Jumps the list so that position is at the top. If position is on screen, its child index
        // is relative to the first visible item: with first=3, last=8 and position=5, child 2's
        // top offset is scrolled away. Otherwise it scrolls just enough to make the position
        // visible and sets move.
        Log.i(TAG,"moveToPosition"+position);
        //第一个可见位置
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        //最后一个可见位置
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (position <= firstItem) {
            SMSList.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = SMSList.getChildAt(position - firstItem).getTop();
            SMSList.scrollBy(0, top);
        } else {
            SMSList.scrollToPosition(position);
            move = true;
        }
    }

    private void smoothMoveToPosition(int position) {
        // Same three cases as moveToPosition, but animated; setSelection uses it when exactly one
        // message was added.
        Log.i(TAG,"smoothMoveToPosition"+position);
        //第一个可见位置
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        //最后一个可见位置
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (position <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            SMSList.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = SMSList.getChildAt(position - firstItem).getTop();
            SMSList.smoothScrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            SMSList.smoothScrollToPosition(position);
            move = true;
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.third_fragment_smsdetail;
    }

    public void onNewIntent(Bundle savedInstanceState) {
        JLog.d(TAG,"- - - - - - - - - - - - - - - - - - - -"+TAG+" onNewIntent");
        // Reads the same keys as getparams, but from the given bundle instead of the activity
        // intent.
        calledNumberpara = savedInstanceState.getString("number");
        iswrite = savedInstanceState.getBoolean("iswrite",false);
        mSmsDetailPresenter.setisWrite(iswrite);
        // An empty or missing number keeps the presenter's previous peer, so a bundle without
        // "number" does not clear the conversation.
        if(calledNumberpara!=null&&!calledNumberpara.equals("")){
            mSmsDetailPresenter.setpeerNumber(calledNumberpara);
        }
        // Restarts loading for the new number and mode; the recent-contacts strip is not rebuilt
        // here, only the header.
        mSmsDetailPresenter.start();

        controlHeader();

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JLog.d(TAG,"- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "+TAG+" onViewCreated");
        // The adapter is set here, not in initView, so setonClicklistener below can register on it
        // before the presenter delivers data.
        Smsadpter=new thirdSMSDetailAdapter(getActivity());
        SMSList.setAdapter(Smsadpter);
        setonClicklistener();
        // Publishes this handler so outside code can post UPDATE_TEXT to it; onDestroy clears the
        // field again.
        ShortCut.SmsDetailHandler=handler;
        JLog.i(TAG,"handler:"+handler.toString());
        JLog.i(TAG,"ShortCut.SmsDetailHandler:"+ShortCut.SmsDetailHandler.toString());
        mSmsDetailPresenter.start();
        // Two pool threads post TIMEUPDATATE every 5000 ms, starting 5000 ms after the view is
        // created, until onDestroy shuts the executor down.
        scheduled=new ScheduledThreadPoolExecutor(2);
        //设置进入到消息界面，5s刷新数据
        scheduled.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Message message=new Message();
                message.what = TIMEUPDATATE;
                handler.sendMessage(message);
            }
        },5000,5000, TimeUnit.MILLISECONDS);

    }


    @Override
    public void onResume() {
        super.onResume();
        JLog.d(TAG,"- - - - - - - - - - - - - - - - - - - -"+TAG+" onResume");
        // Reassigned on every resume, so the static field points at this instance's handler each
        // time it comes back to the foreground.
        ShortCut.SmsDetailHandler=handler;
    }

    @Override
    public void showFailReason(String reason) {
        ToastUtil.show(getContext(),reason);
    }

    @Override
    public void showProgressDialog(boolean isShow, String text) {
        if (isShow){
            MProgressDialog.show(getContext(),text);
        }else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void refreshSms(ArrayList<MessageInfo> messageInfos) {
        JLog.i(TAG,"refreshSms.size();:"+messageInfos.size())  ;
        // MSG_list is replaced before setSelection, which reads its size to choose the scroll
        // target.
        MSG_list = messageInfos;
        Smsadpter.resetRecordDatas(messageInfos);
        SMSList.setVisibility(View.VISIBLE);

        setSelection();
        int size=messageInfos.size()  ;
        // Once a write-mode conversation has messages, the recipient header and recent contacts
        // are hidden. The title becomes the peer number of the last message.
        if(iswrite&&size>0) {
            writesms_header_ll.setVisibility(View.GONE);
            lineBreakLayout.setVisibility(View.GONE);
            lineBreakFatherLayout.setVisibility(View.GONE);
            listener.changeTitle(messageInfos.get(size-1).getMsg_peernumber());
        }


        }

    @Override
    public void refreshSmsName(ArrayList<MessageInfo> messageInfos) {
        for (MessageInfo messageInfo:messageInfos
             ) {
            JLog.i(TAG,"messageInfo:"+messageInfo)  ;

        }

        JLog.i(TAG,"refreshSmsName.size();:"+messageInfos.size())  ;
        // An empty list hides the recent-contacts strip entirely instead of showing an empty
        // frame.
        if (messageInfos!=null&&messageInfos.size()!=0) {
            lineBreakLayout.setVisibility(View.VISIBLE);
            lineBreakFatherLayout.setVisibility(View.VISIBLE);
            lineBreakLayout.setLables(messageInfos, false);
        }

        else {
            lineBreakLayout.setVisibility(View.GONE);
            lineBreakFatherLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void setdraftContext(String text) {
        JLog.i(TAG,"setdraftContext"+text);
        // A null draft leaves both the input and DraftContect unchanged, so the draft checks still
        // treat the conversation as having no draft.
        if(text!=null) {
            sms_input.setText(text);
            DraftContect = text;
        }
    }

    @Override
    public void showHintDialog(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            MAlertDialog.showErrorDialog(getActivity(), hint, null);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if the host context does not implement FragmentListener.
        this.listener = (FragmentListener) context;
        super.onAttach(context);
    }
    //短信界面接口:改变Title
    public interface FragmentListener {
    void changeTitle(String text);
    }
    private void setonClicklistener() {
        JLog.d(TAG,"------setonClicklistener------");
         //---长按短信弹出重发/删除对话框-----------------------------------------
        Smsadpter.setOnItemClickListener(new thirdSMSDetailAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemLongClick(View mView) {
                // Maps the long-pressed row back to its adapter position; the dialog opens only
                // for messages whose type is 1.
                int pos =SMSList.getChildAdapterPosition(mView);
                MessageInfo messageInfo = (MessageInfo) Smsadpter.getItem(pos);
                if(messageInfo!=null) {

                    JLog.i(TAG, "InterCall:" + messageInfo.getMsg_content() + "type==" + messageInfo.getMsg_type());
                    if (messageInfo.getMsg_type() != null && messageInfo.getMsg_type() == 1) {
                        ShowDailog(messageInfo);
                    }
                }
            }

            @Override
            public void onItemClick(View mView) {

            }
        });


        //-----------------内容更变的干预-----------------------------------------
        sms_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty message disables the send button, greys its icon and, in write mode,
                // brings back the recent-contacts strip; any text enables sending.
                content = sms_input.getText().toString();
                if (TextUtils.isEmpty(content) || content.trim() == null) {
                    sms_send.setEnabled(false);

                    sms_send.setImageResource(R.drawable.third_sms_send_iv_gray);
                    if(iswrite) {
                        lineBreakLayout.setVisibility(View.VISIBLE);
                        lineBreakFatherLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    sms_send.setEnabled(true);
                    sms_send.setImageResource(R.drawable.third_sms_send_iv);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sms_input_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                JLog.i(TAG, "sms_input_num onTextChanged:");
            }

            @Override
            public void afterTextChanged(Editable s) {
                JLog.i(TAG, "sms_input_num afterTextChanged:");
                  // While fl holds a chip (more than one child), typed recipient text is
                  // discarded. The field is reset to "", the cursor is clamped to the new length
                  // of 0, and a toast says a contact is already chosen. The reset fires this
                  // watcher again, so the toast logic runs on that pass too.
                  int count=   fl.getChildCount();
                if (count>1){
                    Editable editable = sms_input_num.getText();
                    int len = editable.length();

                if(len > 0)
                {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0,0);
                    sms_input_num.setText(newStr);
                    editable = sms_input_num.getText();

                    int newLen = editable.length();
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
                    ToastUtil.show(getContext(), "已选择联系人");
                }
            }
        });


        //-----------------控件点击事件的干预-----------------------------------------
        sms_input_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JLog.i(TAG,"sms_input_num onTextChanged:");
                // Tapping the field drops a highlighted chip back to normal, so a later delete
                // press starts over at the highlight step.
                RevertInputNumberStutas();
                sms_input_num.requestFocus();
            }
        });

        //-----------------按钮点击事件的干预-----------------------------------------
        input_num_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 the contact picker opens only after READ_CONTACTS is granted; cancel
                // does nothing.
                if(Build.VERSION.SDK_INT>=23){
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        PermissionAppUtils.dealPermissson(getActivity(), 1000, new PermissionAppUtils.Callback() {
                            @Override
                            public void onNext() {
                                getContactData();
                            }

                            @Override
                            public void cancle() {

                            }
                        });

                    } else {
                        //具有权限
                        getContactData();
                    }
                } else {
                    //系统低于6.0直接执行
                    getContactData();
                }
            }
        });

//--------------#########焦点监听########---------------------------------------------
        sms_input_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                JLog.d(TAG, "sms_input_num-onFocusChange" + hasFocus);
                // Focus on the recipient field scrolls to the newest message, clears any pending
                // chip removal and arms delete().
                if (hasFocus) {
                    setSelection();
                    delMode = false;
                    delfouce = true;
                } else {
                    Log.i(TAG, "onFocusChange==false");
                }

            }
        });
        sms_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                JLog.d(TAG, "sms_input-onFocusChange" + hasFocus);
                if (hasFocus) {
                    // Moving to the message body un-highlights the chip and disarms delete(), so
                    // the delete key cannot remove the recipient while the user types the message.
                    RevertInputNumberStutas();
                    delfouce=false;
                } else {
                    Log.i(TAG, "sms_inputonFocusChange==false");
                }

            }
        });

        sms_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sms_content = sms_input.getText().toString();
                if (iswrite) {
                    // In write mode the recipient comes from the chip or the typed text. The
                    // "(name)" suffix is cut off, so "12345(Home)" sends to "12345".
                    if (TextUtils.isEmpty(Getnumber())) {
                        ToastUtil.show(getActivity(), "请输入号码");
                        return;
                    }
                    String cell = Getnumber();
                    if (cell.contains("(")) {
                        calledNumber = cell.substring(0, cell.indexOf("("));
                    } else {
                        calledNumber = cell;
                    }
                    Log.i(TAG, "calledNumber:" + calledNumber);

                } else
                    calledNumber = calledNumberpara;
                long time = System.currentTimeMillis();

                // Also catches a non-write conversation whose calledNumberpara is null or empty.
                if (TextUtils.isEmpty(calledNumber)) {
                    ToastUtil.show(getActivity(), "请输入号码");
                    return;
                }
                // If the last stored error string equals the no-network text, the network notice
                // is shown instead of sending.
                if (ShortCut.OldErrinfoMap[0] != null && ShortCut.OldErrinfoMap[0].equals(getResources().getString(R.string.nonet))) {
                    NetCodeShowUtil.showAndNeJump(getContext(), 4000002, null, null);
                } else {
                    SharedPreferences isFirstDialted = getActivity().getSharedPreferences("isSendSmsFirst", Context.MODE_PRIVATE);
                    Boolean FIRST = isFirstDialted.getBoolean("FIRST", true);
                    // On the first send ever, only the charge notice is shown and that tap sends
                    // nothing. Pressing the button clears the flag, so the next tap sends.
                    if (FIRST) {
                        thirdMOneBtnDialog dialog =new thirdMOneBtnDialog(getContext(),
                                getResources().getString(R.string.third_dialog_title),
                                getActivity().getResources().getString(R.string.sms_deduction_hint), getResources().getString(R.string.i_know),
                                new thirdMOneBtnDialog.DialogCallback() {
                                    @Override
                                    public void onEvent() {
                                        isFirstDialted.edit().putBoolean("FIRST", false).commit();//扣费提示只显示一次

                                    }
                                });
                        dialog.show();
                    } else {
                        // After sending, the screen turns into a normal conversation with
                        // calledNumber, so later drafts and sends use that number without the
                        // chip.
                        mSmsDetailPresenter.SendMsg(sms_content, time, calledNumber);
                        sms_input.setText("");
                        iswrite = false;
                        calledNumberpara = calledNumber;
                        hideContacts();
                    }
                }

            }
        });
    }

    /**
     * 去联系人获取数据
     */
    private void getContactData() {
        // Started through the activity with request code 2, so the picked contact is delivered to
        // the activity's onActivityResult, not to this fragment.
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        getActivity().startActivityForResult(intent, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
    private void RevertInputNumberStutas(){
        JLog.d(TAG,"------RevertInputNumberStutas------");
        delMode=false;
        sms_input_num.setFocusable(true);
        sms_input_num.setFocusableInTouchMode(true);
        // Undoes the highlight that delete() applies to the chip at index count-2 (the last chip,
        // since new chips go before fl's last child).
        int count=   fl.getChildCount();
        if (count>1) {
            View v = fl.getChildAt(count - 2);
            v.setBackgroundResource(R.drawable.third_editable_reck);
            ((TextView) v.findViewById(R.id.bean_title)).setTextColor(getResources().getColor(R.color.contact_item_header_text));
        }
    }






    private void getparams() {
        JLog.d(TAG,"------getparams------");
        // Missing extras leave calledNumberpara null and iswrite false, so the screen opens as a
        // plain conversation.
        calledNumberpara = getActivity().getIntent().getStringExtra("number");
        iswrite = getActivity().getIntent().getBooleanExtra("iswrite",false);
        JLog.d(TAG,"mynumber"+calledNumberpara+"myiswrite"+iswrite );

    }

    public void inputall(String text){
        JLog.i(TAG,"input"+text);
        if (text!=null){
            // Dashes and spaces are removed before the chip is built, so "123-45 (Home)" becomes
            // "12345(Home)".
            String str=text.replace("-","");
            String str2=str.replace(" ","");
            addBean(str2);
        }
    }
    public void hideContacts(){
        JLog.i(TAG,"hideContacts");
        lineBreakLayout.setVisibility(View.GONE);
        lineBreakFatherLayout.setVisibility(View.GONE);
    }

    public String Getinputall(){
        // Returns "" before initView has bound the views.
        if (sms_input_num!=null){
            return   sms_input_num.getText().toString();
        }else
            return "";
    }

public boolean IschangeDraftContect() {
    if (sms_input != null) {
        // With a loaded draft, any difference counts as a change, including extra spaces: "hi" vs
        // "hi " returns true. Without one, only non-blank text counts. Returns false if the views
        // are not bound.
        if (!DraftContect.equals("")) {
            if (!DraftContect.equals(sms_input.getText().toString())) {
                JLog.i(TAG, "草稿箱改变，需要更新数据库");
                return true;
            }
        } else {
            if (!sms_input.getText().toString().trim().equals("")) {
                JLog.i(TAG, "草稿箱改变，需要更新数据库");
                return true;
            }

        }
    }
    return false;
}
public boolean IsPhoneNull(){
    // True only in write mode with a blank recipient field and no chip; the log shows the draft is
    // then not saved.
    if(sms_input_num!=null&&iswrite&&sms_input_num.getText().toString().trim().equals("")&&fl.getChildCount()<=1) {
        JLog.i(TAG, "号码为空不保存草稿");
        return true;
    }
    else
        return  false;

}
    private String Getnumber(){
        String name =null;
        // The chip's stored name is the full "number(name)" string passed to addBean, so callers
        // still cut at "(" to get the number.
        if (fl.getChildCount()>1){
            name=data.get(0).getName();
        }else{
            name=sms_input_num.getText().toString().trim();
        }
        JLog.i(TAG,"Getnumber："+name);
        return name;
    }
    public void SaveContect(){//更新数据库中 草稿箱
        String sms_content = sms_input.getText().toString();
        // The number is worked out as in the send click. A blank body with an earlier draft
        // deletes that draft; anything else is saved, including a blank body when no draft was
        // loaded.
        if (iswrite) {

            String cell=Getnumber();
            if (cell.contains("(")){
                calledNumber=cell.substring(0,cell.indexOf("("));
            }else{
                calledNumber=cell;
            }
        }

        else
            calledNumber=calledNumberpara;
        long time=System.currentTimeMillis();

        if (sms_content.trim().equals("")&&!DraftContect.equals("")){
            JLog.i(TAG, "草稿箱改变，删除草稿数据");
            mSmsDetailPresenter.DelDraft(calledNumber);
        }
        else{
            JLog.i(TAG, "草稿箱改变，更新数据库");
            mSmsDetailPresenter.SaveDraftMsg(sms_content,time,calledNumber);
        }


    }
    public void setSelection() {
        Log.i(TAG,"setSelection-MSG_list.size()"+MSG_list.size()+"ScrollToPosition："+ScrollToPosition);
        if (MSG_list.size() > 0) {
            // Exactly one new message since the last scroll (for example 10 then 11) animates to
            // the bottom. The first load (0 then 10) or a larger jump goes there instantly.
            if(MSG_list.size()-ScrollToPosition==1){
                smoothMoveToPosition(MSG_list.size() - 1);
            }else{
                moveToPosition(MSG_list.size() - 1);
            }
            ScrollToPosition=MSG_list.size();
        }
    }

    private void controlHeader(){
        JLog.i(TAG,"controlHeader-write"+iswrite);
        if(iswrite){
            writesms_header_ll.setVisibility(View.VISIBLE);

            // Prefills the recipient field and puts the cursor after the last character.
            if(calledNumberpara!=null&&!calledNumberpara.equals("")) {
                sms_input_num.setText(calledNumberpara);
                sms_input_num.setSelection(calledNumberpara.length());
            }
        }else{
            writesms_header_ll.setVisibility(View.GONE);
            lineBreakLayout.setVisibility(View.GONE);
            lineBreakFatherLayout.setVisibility(View.GONE);
            JLog.d(TAG,"controlheader"+calledNumber);

        }

    }

    private void ShowDailog(MessageInfo messageInfo) {
        final MessageInfo mymessageInfo=messageInfo;
        LayoutInflater factory = LayoutInflater.from(getActivity());
        LinearLayout view = (LinearLayout) factory.inflate(R.layout.currentitem_sms_dailog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The custom layout is set after show(), because the AlertDialog installs its own content
        // when it is first shown and would replace a layout set earlier.
        window.setContentView(view);
        final RelativeLayout resend=(RelativeLayout)view.findViewById(R.id.smsitem_resend);
        RelativeLayout clean=(RelativeLayout)view.findViewById(R.id.smsitem_clean);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time=System.currentTimeMillis();
                // Resending stamps the message with the current time before the same no-network
                // check used by the send button.
                mymessageInfo.setMsg_time(time);
                if (ShortCut.OldErrinfoMap[0] != null && ShortCut.OldErrinfoMap[0].equals(getResources().getString(R.string.nonet))) {
                    NetCodeShowUtil.showAndNeJump(getContext(), 4000002, null, null);
                } else {
                    mSmsDetailPresenter.ReSendMsg(mymessageInfo);
                    alertDialog.dismiss();
                    Smsadpter.notifyDataSetChanged();
                }
            }
        });
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                mSmsDetailPresenter.DeleteMsg(mymessageInfo);
                Smsadpter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(TAG,"- - - - - - - - - - - - - - - - - - - -"+TAG+" onPause");
        // Asks the presenter to refresh the SMS list each time the screen is paused; skipped if no
        // presenter exists.
        if (mSmsDetailPresenter!=null)
            mSmsDetailPresenter.refreshSmsList();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.d(TAG,"- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "+TAG+" onDestroy");
        // The executor is stopped before the handler is nulled, so no scheduled run should try to
        // post to a null handler.
        if (scheduled != null) {
            scheduled.shutdownNow();
            scheduled=null;
        }
        //销毁时清空所有的Message
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        // The static reference is cleared so outside code stops posting to this destroyed
        // fragment.
        if(ShortCut.SmsDetailHandler!=null){

            ShortCut.SmsDetailHandler.removeCallbacksAndMessages(null);
            ShortCut.SmsDetailHandler=null;
        }
    }


    /**
     * Inflates one recipient chip and exposes its title and delete views; addBean uses v as the
     * chip added to fl.
     */
    class Editablebean {
        public TextView title ;
        public TextView delete ;
        public View v;
        Context context;
        public Editablebean(Context context){
            this.context = context;
            init();
        }
        private void init() {
            v = LayoutInflater.from(context).inflate(R.layout.third_item_editable, null);
            title = (TextView) v.findViewById(R.id.bean_title);
            delete=(TextView) v.findViewById(R.id.delete);
        }
    }
    /**
     * One chip's data; addBean stores the whole "number(name)" text as name, "000" as cell, and
     * the chip view for matching in delete(View).
     */
    class EditBean{
        private  String name;
        private  String cell;
        private View view;
        public EditBean(String name, String cell, View view) {
            setName(name);
            setCell(cell);
            setView(view);
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCell() {
            return cell;
        }

        public void setCell(String cell) {
            this.cell = cell;
        }


    }
    /**
     * 清除已选择的联系人
     */
    private void cleanBean(){
        // Only the child at index size-2 is removed. Because addBean clears before adding, that is
        // the single chip. The field is then emptied, focused and armed for delete().
        int flSize =fl.getChildCount();
        if (flSize>1) {
            Log.i(TAG,"Now delete the last item. flSize"+flSize);

            fl.removeViewAt(flSize -2);}


    count=0;
    data.clear();
    sms_input_num.setText("");
    sms_input_num.requestFocus();
    delfouce = true;
    delMode=false;
        JLog.d(TAG,"cleanBean--delfouce = true");

    }
    public void addBean(String cell){
        // Clearing first keeps at most one recipient chip.
        cleanBean();//每次只能添加一个
        int flSize =fl.getChildCount();
        Log.i(TAG,"now have element:"+flSize);
        String name="";
        Editablebean b =new Editablebean(getContext());
        // The title is the text between the first "(" and the last character: "12345(Home)" gives
        // "Home". Input without "(" gets an empty title.
        if(cell.contains("(")&&cell.length()>1){
            name=cell.substring(cell.indexOf("(")+1,cell.length()-1);
        }
        b.title.setText(name);
        b.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        data.add(new EditBean(cell,"000",b.v));
        // flSize is measured after cleanBean, so the chip goes just before fl's last child.
        fl.addView(b.v,flSize -1);
        count++;
    }

    public void delete(View v){
        EditBean temp = null;
        for(EditBean eb : data){
            if(v.equals(eb.getView())){
                temp = eb;
            }
        }
        if(temp!=null){
            data.remove(temp);
        }
        Log.i(TAG,"del element:"+v.toString());
        // count is decremented even when no entry in data matched v.
        count--;

        fl.removeView(v);
    }
    public void delete(){
        JLog.d(TAG,"delete（）");
        // Runs only while the recipient field is armed, its text is empty and a chip exists. The
        // first press highlights the last chip; the second removes it and its data entry,
        // refocuses the field and shows the recent contacts again.
        if (delfouce) {
        Log.i(TAG,"Now Press Key is Delete.");
        String inputcontent= sms_input_num.getText().toString();
        Log.i(TAG,"delete（） content is:"+inputcontent);
        Log.i(TAG,"delete（） content lenght is:"+ inputcontent.length());
        int flSize =fl.getChildCount();
        JLog.d(TAG,"delete（）flSize :"+flSize);
        JLog.d(TAG,"delete（）delMode :"+delMode);

        if (flSize>1&& "".equals(inputcontent)) {
            if(delMode){
                delMode=false;
                System.out.println("Now delete the last item.");
                fl.removeViewAt(flSize -2);
                count--;
                if (data.size()>0) {
                    data.remove(data.size() - 1);
                }
                sms_input_num.setFocusable(true);
                sms_input_num.setFocusableInTouchMode(true);
                sms_input_num.requestFocus();
                lineBreakLayout.setVisibility(View.VISIBLE);
                lineBreakFatherLayout.setVisibility(View.VISIBLE);
            }else{
                Log.i(TAG,"变色！！！！");
                View v = fl.getChildAt(flSize - 2);
                v.setBackgroundResource(R.drawable.third_editable_choice_reck);
                ((TextView) v.findViewById(R.id.bean_title)).setTextColor(getResources().getColor(R.color.white));
                delMode=true;

            }
        }}else{
            JLog.d(TAG,"delete--delfouce = false");
        }
    }


}
