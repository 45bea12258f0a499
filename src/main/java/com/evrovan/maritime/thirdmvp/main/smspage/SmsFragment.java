/*
 * Shows the SMS conversation list with search, swipe-to-delete on one row, a multi-select edit
 * mode with bulk delete and mark-all-read, and a system-message entry with an unread badge. Data
 * work goes to SmsPresenter, which answers through the SmsContact.View callbacks such as
 * refreshSms, showSearchSms and refreshSysMsg. Other components reach the fragment through the
 * static ShortCut.SmsHandler, which the fragment re-registers whenever it finds it null; its
 * message codes trigger reloads or edit-mode changes. After list or badge updates the fragment
 * posts RECEPTION_SMS to ShortCut.MainHandler. The isshowdeletelayout flag is the shared edit
 * state, and showupdateisshowdeletelayout keeps the adapter check mode, swipe, bottom bar and edit
 * label in step with it.
 */
package com.evrovan.maritime.thirdmvp.main.smspage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.Adapter.thirdSMSRvAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.PinnedSectionBean;
import com.evrovan.maritime.thirdmvp.base.BaseFragment;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.main.smspage.expandsysmsg.ExpandSysMsgActivity;
import com.evrovan.maritime.thirdmvp.main.smspage.smsdetail.SmsDetailActivity;
import com.evrovan.maritime.ui.SwipeMenuLayout;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SysMsgDbUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmsFragment extends BaseFragment implements SmsContact.View, View.OnClickListener {
    /**
     * Handler message code that makes the presenter refresh the error banner; edit-mode toggles
     * use the literal code 1 sent by ShowEditMode.
     */
    public static int SMS_SHOWERRINFO = 5;
    private SmsPresenter mSmsPresenter;
    private String TAG = SmsFragment.class.getSimpleName();
    /**
     * Handler message code 0: with the "fromjpushre" extra true it leaves edit mode and reloads
     * the whole list, otherwise it only calls getMissMsg.
     */
    public static int GETMISSMSG = 0;
    /**
     * Handler message code 8, which reloads system messages through the presenter.
     */
    public static int SYS_PUSH_UPADT = 8;
    private RecyclerView SMSList;
    // 是否显示多条删除布局
    public boolean isshowdeletelayout;
    /**
     * Its text also serves as the edit-mode state: onClick compares it with "编辑" to decide whether
     * to enter or leave edit mode.
     */
    private TextView editTv;
    private ImageView addSmsBtn;
    private TextView allAlreadyTv;
    private TextView deleteTv;
    private TextView cancelNumTv;
    private RelativeLayout deleteRl;
    private RelativeLayout smsNolistRl;
    private RelativeLayout smslistRl;
    private thirdSMSRvAdapter mSmsAdapter;

    private EditText mSearchView;
    private String Key;

    /**
     * Last full list given to refreshSms; search results never overwrite it, so clearing the
     * search can restore it without a reload.
     */
    private ArrayList<PinnedSectionBean> lists;
    private ImageView mSearchDelView;
    // 消息是否来自推送接收
    private boolean fromJpushReciever=false;

    private RelativeLayout rlSysMsg;
    private ImageView ivSysTitle;
    private TextView tvSysTitle;
    private TextView sysCount;

    @Override
    protected int bindLayout() {
        return R.layout.third_mvp_fragment_sms;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept in a field because the view callbacks and the handler call the presenter directly;
        // onViewCreated relies on it already being set here.
        mSmsPresenter = new SmsPresenter(getContext());
        return mSmsPresenter;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        deleteRl = view.findViewById(R.id.delete_rl);
        smsNolistRl = view.findViewById(R.id.sms_no_data_rl);
        smslistRl = view.findViewById(R.id.sms_list_rl);
        addSmsBtn = view.findViewById(R.id.contactpage_add_btn_iv);
        editTv = view.findViewById(R.id.smspage_edit_tv);
        deleteTv = view.findViewById(R.id.delete_tv);
        allAlreadyTv = view.findViewById(R.id.all_already_read_tv);

        mSearchView = view.findViewById(R.id.contact_search_view);
        mSearchDelView = view.findViewById(R.id.contact_search_del_view);

        SMSList = view.findViewById(R.id.sms_list);
        rlSysMsg = view.findViewById(R.id.rl_sys_msg);
        ivSysTitle = view.findViewById(R.id.iv_sys_icon);
        tvSysTitle = view.findViewById(R.id.tv_sys_title);
        sysCount = view.findViewById(R.id.tv_sys_count);

        // The delete button starts disabled and greyed until onItemSelectedCount reports at least
        // one selected row.
        deleteTv.setEnabled(false);
        deleteTv.setTextColor(getResources().getColor(R.color.third_editor_state_allchoose));
        deleteTv.setOnClickListener(this);
        addSmsBtn.setOnClickListener(this);
        editTv.setOnClickListener(this);
        allAlreadyTv.setOnClickListener(this);
        rlSysMsg.setOnClickListener(this);
        mSearchView.addTextChangedListener(filterTextWatcher);
        // Returning false lets the default IME action run as well, after the keyboard is hidden.
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                }
                return false;
            }
        });
        // setText("") below also fires the watcher, which posts a second refresh after 100 ms; the
        // direct refreshSms here shows the full list at once.
        mSearchDelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                mSearchView.setText("");
                mSearchView.clearFocus();
                mSearchDelView.setVisibility(View.INVISIBLE);
                if (lists != null) {
                    JLog.i(TAG, " filterTextWatcher refreshSms(lists)" + lists.size());
                    refreshSms(lists);
                }
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null, so a throwaway View is used to give hideSoftInputFromWindow
        // something to take a window token from.
        View view = getActivity().getCurrentFocus();
        if (view == null) {
            view = new View(getActivity());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Non-blank text asks the presenter to search, with results coming back through showSearchSms;
     * empty or whitespace-only text restores the cached full list.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            Log.i(TAG, "afterTextChanged str: " + str);
            // The clear icon follows the raw length while filtering uses the trimmed text: for "
            // " the icon shows, but the full list is restored.
            if (str.length() > 0) {
                mSearchDelView.setVisibility(View.VISIBLE);
            } else {
                mSearchDelView.setVisibility(View.INVISIBLE);
            }
            Key = str;
            if (str != null && str.trim().length() > 0) {  //数据过滤
                mSmsPresenter.getSearchSms(str);
            } else {
                if (lists != null) {
                    JLog.i(TAG, " filterTextWatcher refreshSms(lists)" + lists.size());
                    // The restore is deferred by 100 ms and guarded by isAdded, because the
                    // fragment may be detached by the time it runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            refreshSms(lists);
                        }
                    }, 100);
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onViewCreated");
        // The adapter is built here, after initView has found SMSList, so the RecyclerView exists
        // when it is attached.
        mSmsAdapter = new thirdSMSRvAdapter(getContext());
        SMSList.setLayoutManager(new LinearLayoutManager(getActivity()));
        SMSList.setAdapter(mSmsAdapter);
        // Publishing the handler lets other components post message codes 0, 1, 5 and 8 to this
        // fragment.
        ShortCut.SmsHandler = handler;
        //设置侧滑菜单单次删除功能
        mSmsAdapter.setOnItemDeleteClickListener(new thirdSMSRvAdapter.MyItemDeleteClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int postion) {
                JLog.d(TAG, "on item MyItemDeleteClickListener ");
                if (!SmsFragment.this.isAdded()) return;
                // Both dialog buttons close the open swipe menu, and only the right one deletes
                // the row at this position through the presenter; the cast assumes every row's
                // root view is a SwipeMenuLayout.
                new thirdMTwoBtnDialog(getActivity(), getResources().getString(R.string.third_dialog_title),
                        getResources().getString(R.string.clean_sms_hint), getResources().getString(R.string.clean_records_cancle),
                        getResources().getString(R.string.confirm), new thirdMTwoBtnDialog.DialogCallback() {
                    @Override
                    public void onleftEvent() {
                        ((SwipeMenuLayout) holder.itemView).quickClose();
                    }

                    @Override
                    public void onrightEvent() {
                        ((SwipeMenuLayout) holder.itemView).quickClose();
                        mSmsPresenter.swipeDelete(postion);
                    }
                }).show();
            }
        });
        //点击事件监听
        mSmsAdapter.setOnItemClickListener(new thirdSMSRvAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                JLog.d(TAG, "on item MyItemClickListener ");
                // Re-registers the handler if it was cleared, for example by onDestroy, so that
                // later messages reach this instance.
                if (null == ShortCut.SmsHandler) {
                    ShortCut.SmsHandler = handler;
                }
                // In edit mode, a tap is left to the adapter's selection handling and opens
                // nothing.
                if (isshowdeletelayout) {
                    return;
                }
                if (mSmsAdapter.getJumpData(postion) == null) {
                    return;
                }
                String phone = mSmsAdapter.getJumpData(postion).getMsgInfo().getMsg_peernumber();
                String name = mSmsAdapter.getJumpData(postion).getMsgInfo().getMsg_peername();
                mSmsAdapter.getJumpData(postion).getMsgInfo();
                // A new conversation from the add button passes an empty number with iswrite true;
                // this one passes the row's peer number and name with iswrite false.
                Bundle b = new Bundle();
                b.putString("number", phone);
                b.putBoolean("iswrite", false);
                b.putString("name", name);
                JLog.i(TAG, "sendSmsdetailupdate" + phone);
                SmsDetailActivity.toThisActivity(getActivity(), b);

            }

            @Override
            public void onItemSelectedCount(int selectednum) {
                JLog.i(TAG, "- - onItemSelectedCount- -" + selectednum + "- - adapter size- -" + mSmsAdapter.getItemCount());
                // The select-all comparison is only logged; nothing else depends on it.
                if (selectednum == mSmsAdapter.getItemCount()) {
                    Log.i(TAG, " select all");
                } else {
                    Log.i(TAG, "not select all");
                }
                if (!isAdded()) {
                    return;
                }
                // Delete is enabled exactly when the selected count is non-zero, for example 3
                // selected enables it and 0 greys it out.
                if (selectednum != 0) {
                    deleteTv.setTextColor(getResources().getColor(R.color.third_editor_state_delete));
                    deleteTv.setEnabled(true);
                } else {
                    deleteTv.setEnabled(false);
                    deleteTv.setTextColor(getResources().getColor(R.color.third_editor_state_allchoose));
                }

            }
        });
        mSmsPresenter.start();
        mSmsPresenter.setAdapter(mSmsAdapter);
    }

    @Override
    public void onHiddenChanged(boolean show) {
        super.onHiddenChanged(show);
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onHiddenChanged" + show);
        //更新短信列表
        if (null == ShortCut.SmsHandler) {
            ShortCut.SmsHandler = handler;
            if (mSmsPresenter != null) {
                mSmsPresenter.getSmss();
                mSmsPresenter.getSysMsg();
            }
        }
        if (!show && mSmsPresenter != null) {
            mSmsPresenter.getMissMsg();
            mSmsPresenter.getSysMissMsg();
            mSmsPresenter.showErrinfo();
        } else {
            initEditUi();
        }

    }

    /**
     * Every message's "fromjpushre" extra is read into fromJpushReciever, and a missing extra
     * reads as false; codes other than 0, 1, 5 and 8 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JLog.i(TAG, "msg.what：" + msg.what);
            fromJpushReciever = msg.getData().getBoolean("fromjpushre");
            if (msg.what == GETMISSMSG) {
                if (fromJpushReciever) {
                    isshowdeletelayout = false;
                    showupdateisshowdeletelayout();
                    mSmsPresenter.getSmss();
                } else {
                    mSmsPresenter.getMissMsg();
                }
            } else if (msg.what == 1) {
                // msg.obj must hold a Boolean, as ShowEditMode sends; any other type makes this
                // cast throw.
                isshowdeletelayout = (boolean) msg.obj;
                mSmsPresenter.updateisshowdeletelayout();
            } else if (msg.what == SMS_SHOWERRINFO) {
                JLog.i(TAG, "更新短信界面横幅");
                mSmsPresenter.showErrinfo();
            } else if (msg.what == SYS_PUSH_UPADT) {
                mSmsPresenter.getSysMsg();
            }
        }
    };

    @Override
    public void refreshSms(ArrayList<PinnedSectionBean> lists) {
        if (lists != null && lists.size() >= 0) {
            JLog.i(TAG, "refreshSms:" + lists.size());
            showupdateisshowdeletelayout();
            mSmsPresenter.matchSelectDeleteSms(lists);
            this.lists = lists;
            mSmsAdapter.resetRecordDatas(lists);
            if (lists.size() == 0) {
                smsNolistRl.setVisibility(View.VISIBLE);
                smslistRl.setVisibility(View.GONE);
            } else {
                smsNolistRl.setVisibility(View.GONE);
                smslistRl.setVisibility(View.VISIBLE);
            }
        }
        if (ShortCut.MainHandler != null) {
            Message msgs = new Message();
            msgs.what = MainActivity.RECEPTION_SMS;
            ShortCut.MainHandler.sendMessage(msgs);
        }
    }

    @Override
    public void showSearchSms(ArrayList<PinnedSectionBean> lists) {
        if (lists != null && lists.size() >= 0) {
            JLog.i(TAG, "getSearchSms:" + lists.size());
            mSmsAdapter.resetRecordDatas(lists);
        }
    }

    @Override
    public void refreshselectAll(boolean b) {
        mSmsAdapter.setItemAllisSelected(b);
    }

    @Override
    public void refreshcancelDelete() {
        isshowdeletelayout = false;
        showupdateisshowdeletelayout();
    }

    @Override
    public void refreshDelete() {
        // After a bulk delete, the list is reloaded, search and edit mode are reset, and the
        // delete button returns to disabled.
        mSmsPresenter.getSmss();
        initEditUi();
        isshowdeletelayout = false;
        if (isAdded()) {
            deleteTv.setTextColor(getResources().getColor(R.color.third_editor_state_allchoose));
        }
        deleteTv.setEnabled(false);
    }

    @Override
    public void showErrinfo(boolean isshow, String errinfo) {

    }

    @Override
    public void showLoading(boolean active) {

    }

    @Override
    public HashMap<Integer, Boolean> getAllSelected() {
        return mSmsAdapter.getAllSelected();
    }

    @Override
    public boolean getisSelectedAt(int i) {
        return mSmsAdapter.getisSelectedAt(i);
    }

    @Override
    public List<MessageInfo> getSelectedDeleteSms() {
        return mSmsAdapter.getSelectedDeleteSms();
    }

    /**
     * Resets search and edit mode without the slide-out animation; the null checks let it run
     * before initView or after the views are gone.
     */
    public void initEditUi() {
        JLog.i("SmsFragment", "initEditUi");
        if (mSearchView != null) {
            mSearchView.setText("");
        }
        isshowdeletelayout = false;
        if (deleteRl != null) {
            // clearAnimation drops any fill-after slide animation, so GONE takes effect
            // immediately.
            deleteRl.clearAnimation();
            deleteRl.setVisibility(View.GONE);
        }
        if (addSmsBtn != null) {
            addSmsBtn.setVisibility(View.VISIBLE);
        }
        if (editTv != null) {
            editTv.setText("编辑");
        }

        // Selections are dropped and rows redrawn only when the adapter is in check mode 1, the
        // mode that showupdateisshowdeletelayout sets on entering edit mode.
        if (mSmsAdapter != null && mSmsAdapter.getischeckshow() == 1) {
            mSmsAdapter.setischeckshow(0);
            mSmsAdapter.cancleDeleteData();
            mSmsAdapter.notifyDataSetChanged();
            JLog.i("SmsFragment", "ShortCut.smsHandler.sendMessage");
        }

        // The remaining steps use resources and the context, so they run only while the fragment
        // is attached.
        if (!SmsFragment.this.isAdded()) {
            return;
        }

        // Mark-all-read is enabled only when the database reports at least one unread SMS.
        if (SmsDbUtils.getMissSmsCounts(getContext()) > 0) {
            allAlreadyTv.setTextColor(getResources().getColor(R.color.contact_item_header_text));
            allAlreadyTv.setEnabled(true);
        } else {
            allAlreadyTv.setTextColor(getResources().getColor(R.color.third_editor_state_allchoose));
            allAlreadyTv.setEnabled(false);
        }

        deleteTv.setTextColor(getResources().getColor(R.color.third_editor_state_allchoose));
        deleteTv.setEnabled(false);
    }

    @Override
    public void showupdateisshowdeletelayout() {
        JLog.i("SmsFragment", "showupdateisshowdeletelayout---isshowdeletelayout" + isshowdeletelayout);
        if (mSmsAdapter != null) {
            mSmsAdapter.setSwipeEnable(!isshowdeletelayout);
        }

        if (isshowdeletelayout) {
            if (mSmsAdapter != null) {
                mSmsAdapter.setischeckshow(1);
            }
            if (deleteRl != null) {
                // fillAfter keeps the bar at the animation's end position once the slide-in
                // finishes.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.third_sms_edit_bottom_in);
                animation.setFillAfter(true);
                deleteRl.startAnimation(animation);
                deleteRl.setVisibility(View.VISIBLE);
            }
            if (addSmsBtn != null) {
                addSmsBtn.setVisibility(View.GONE);
            }
            if (editTv != null) {
                editTv.setText("取消");
            }
        } else {
            // Slide-out runs only when the bar is visible, and GONE is set in onAnimationEnd so
            // the bar stays on screen while it animates.
            if (deleteRl != null && deleteRl.getVisibility() == View.VISIBLE) {
                Log.i(TAG, "deleteRl isVisible");
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.third_sms_edit_bottom_out);
                animation.setFillAfter(true);
                deleteRl.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        deleteRl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                Log.i(TAG, "deleteRl is not Visible");
                deleteRl.setVisibility(View.GONE);
            }
            if (addSmsBtn != null) {
                addSmsBtn.setVisibility(View.VISIBLE);
            }
            if (mSmsAdapter != null) {
                // Leaving edit mode puts the adapter in check mode 2 and clears its pending delete
                // selection.
                mSmsAdapter.setischeckshow(2);
                mSmsAdapter.cancleDeleteData();
            }
            if (editTv != null) {
                editTv.setText("编辑");
            }
            deleteTv.setTextColor(getResources().getColor(R.color.third_editor_state_allchoose));
            deleteTv.setEnabled(false);
        }
        if (mSmsAdapter != null) {
            mSmsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshSysMsg(List<SysMsg> list) {
        int renum =0;
        Long now = System.currentTimeMillis();
        Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(now));
        for (SysMsg sysMsg : list) {
            if ("1".equals(sysMsg.getIsread())) {
                renum++;
            }
        }
        // Returns before storing the count or notifying MainActivity if the badge view has not
        // been bound yet.
        if (sysCount == null) return;
        SharedPrefUtil.setSysMsgCount(renum,getActivity());
        if (SysMsgDbUtils.getSysMsgCounts(getActivity())>0) {
            sysCount.setVisibility(View.VISIBLE);
            String text = "";
            if(SysMsgDbUtils.getSysMsgCounts(getActivity())>99){
                text="99+";
            }else {
                text+=SysMsgDbUtils.getSysMsgCounts(getActivity());
            }
            sysCount.setText(text);
        } else {
            sysCount.setVisibility(View.INVISIBLE);
        }
        if (ShortCut.MainHandler != null) {
            Message msgs = new Message();
            msgs.what = MainActivity.RECEPTION_SMS;
            ShortCut.MainHandler.sendMessage(msgs);
        }
    }

    @Override
    public void showNoSysMsg() {
        sysCount.setVisibility(View.INVISIBLE);
        if (ShortCut.MainHandler != null) {
            Message msgs = new Message();
            msgs.what = MainActivity.RECEPTION_SMS;
            ShortCut.MainHandler.sendMessage(msgs);
        }
    }

    /**
     * Sends code 1 with the Boolean in obj; if no handler is registered, the request is dropped
     * without notice.
     */
    public static void ShowEditMode(boolean isshow) {
        Message msg = new Message();
        msg.what = 1;
        if (ShortCut.SmsHandler != null) {
            msg.obj = isshow;
            ShortCut.SmsHandler.sendMessage(msg);
            JLog.i("SmsFragment", "ShortCut.smsHandler.sendMessage");
        }
    }

    /**
     * Returns true when a cached open swipe row exists and starts closing it smoothly, and false
     * when none is open.
     */
    public boolean swipState() {
        SwipeMenuLayout mSwipeMenuLayout = SwipeMenuLayout.getViewCache();
        if (mSwipeMenuLayout != null) {
            mSwipeMenuLayout.smoothClose();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onPause");
        // Leaving the fragment always exits edit mode and clears the search text.
        initEditUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and both references are cleared, so senders that check
        // ShortCut.SmsHandler for null stop posting to this instance.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (ShortCut.SmsHandler != null) {
            ShortCut.SmsHandler.removeCallbacksAndMessages(null);
            ShortCut.SmsHandler = null;
        }
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onDestroy");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contactpage_add_btn_iv:
                if (!isAdded()) return;
                // When the stored error matches the no-network string, a network notice is shown
                // through NetCodeShowUtil instead of opening the composer.
                if (null != ShortCut.OldErrinfoMap[0] && ShortCut.OldErrinfoMap[0].equals(getActivity().getResources().getString(R.string.nonet))) {
                    NetCodeShowUtil.showAndNeJump(getActivity(), 4000002, null, null);
                } else {
                    Log.d(TAG, "点击新建短信");
                    Bundle b = new Bundle();
                    b.putString("number", "");
                    b.putBoolean("iswrite", true);
                    SmsDetailActivity.toThisActivity(getActivity(), b);
                }

                break;
            case R.id.smspage_edit_tv:
                if (isAdded()) {
                    // Mark-all-read enablement is recomputed from the unread count before edit
                    // mode is toggled.
                    int missSmsCounts = SmsDbUtils.getMissSmsCounts(getContext());

                    Log.i(TAG, "smspage_edit_tv onClick SmsDbUtils.getMissSmsCounts:  " + SmsDbUtils.getMissSmsCounts(getContext()));
                    if (missSmsCounts > 0) {
                        allAlreadyTv.setTextColor(getResources().getColor(R.color.contact_item_header_text));
                        allAlreadyTv.setEnabled(true);
                    } else {
                        allAlreadyTv.setTextColor(getResources().getColor(R.color.third_editor_state_allchoose));
                        allAlreadyTv.setEnabled(false);
                    }
                }

                // The label decides the direction; leaving through this button also calls
                // SetcancelDelete on the presenter before the UI is updated.
                if (editTv.getText().equals("编辑")) {
                    isshowdeletelayout = true;
                } else {
                    isshowdeletelayout = false;
                    mSmsPresenter.SetcancelDelete();
                }
                showupdateisshowdeletelayout();
                break;
            case R.id.delete_tv:
                // Bulk delete is handed to the presenter, which can read the current selection
                // through the getters above.
                mSmsPresenter.SetDelete();
                break;
            case R.id.all_already_read_tv:
                // Marks every SMS as read, then reloads the list so the unread state and list
                // contents are refreshed.
                mSmsPresenter.updateAllSMSListToReader();
                mSmsPresenter.getSmss();
                isshowdeletelayout = false;
                if (isAdded()) {
                    deleteTv.setTextColor(getResources().getColor(R.color.third_editor_state_allchoose));
                }
                deleteTv.setEnabled(false);
                break;
            case R.id.rl_sys_msg:
                // Re-registers the handler before opening the system-message screen, so a later
                // SYS_PUSH_UPADT can still reach this fragment.
                if (null == ShortCut.SmsHandler) {
                    ShortCut.SmsHandler = handler;
                }
                ExpandSysMsgActivity.toThisActivity(getActivity(), null);
                break;
        }
    }
}
