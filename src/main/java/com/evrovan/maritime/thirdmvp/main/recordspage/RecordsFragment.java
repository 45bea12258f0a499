/*
 * Displays the call history as grouped records and lets the user call a number from a group or
 * from a dial pad that opens with a reveal animation; it also runs an edit mode for selecting and
 * deleting records. A RecordPresenter loads and deletes the data and reports back through the
 * RecordContact.View callbacks such as refreshRecord, refreshDelete and showEditUi. Other
 * components reach this fragment by posting messages to the handler it publishes in
 * ShortCut.RecordsHandler. That handler is set in onViewCreated, restored in onResume and when the
 * page is shown, and cleared in onDestroy. Edit mode is tracked both by isshowdeletelayout and by
 * the edit button's label, and onPause and onHiddenChanged reset both to the browsing state.
 */
package com.evrovan.maritime.thirdmvp.main.recordspage;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.Adapter.thirdRecordAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BaseFragment;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.call.called.CalledActivity;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.thirdmvp.main.recordspage.emergencycall.EmergencyCallActivity;
import com.evrovan.maritime.ui.DialViewLayout;
import com.evrovan.maritime.ui.MAlertDialog;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.MRecordDelDialog;
import com.evrovan.maritime.ui.SwipeMenuLayout;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.ActivityCollector;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.maritime.uitl.PermissionAppUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;

import java.util.HashMap;
import java.util.List;

/**
 * 通话记录页面
 *
 * 点击item发起通话
 * 侧滑删除某个记录
 * 编辑状态下删除记录
 * 点击打电话的按钮拨号
 */
public class RecordsFragment extends BaseFragment implements RecordContact.View, View.OnClickListener {

    /**
     * Record groups last delivered by the presenter. An item position indexes this list, and the
     * first entry of that group gives the number to call.
     */
    private List<List<RecordInfo>> lists;
    private List<Integer> images;

    private String TAG = RecordsFragment.class.getSimpleName();

    /**
     * Shared instance returned by newInstance. It is replaced only when it is null or when
     * onDestroy has cleared its handler.
     */
    private static RecordsFragment recordsFragment;
    public static final String ACTIVITYTOFRAGMENT = "activitytofragment";

    private RecyclerView mList;
    private RelativeLayout recordsNolistRl, recordslistRl;
    private RecordPresenter mRecordPresenter;
    /**
     * Number of the pending outgoing call. It is written before DocallPre runs so that the
     * permission callback and the 10011 message can read it after the asynchronous step.
     */
    private String number;

    private String callNumber;
    private thirdRecordAdapter mRecordAdapter;

    /**
     * True while the list is in selection mode. Item taps are ignored while it is set.
     */
    public boolean isshowdeletelayout = false;

    private DialViewLayout dialViewLayout;
    private TextView deleteTv, cancelDeleteTv;
    private ImageView openDialTv;

    /**
     * Message codes for the handler below. Of these, only RECORDSFRAGMENT_CLEARRECORD and
     * SHOW_DELETEUI are acted on, together with the literal permission code 10011.
     */
    public static final int NET_CONNECT = 8;
    public static final int NET_DISCONNECT = 7;
    public static final int RECORD_SHOWERRINFO = 5;
    public static final int REFRESH_USERINFO = 6;//刷新用户信息
    public static final int RECORDSFRAGMENT_CLEARRECORD = 101;
    public static final int SHOW_DELETEUI = 102;//显示删除UI

    /**
     * Receives the messages posted through ShortCut.RecordsHandler. It is built with the
     * no-argument constructor, so it runs on the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECORDSFRAGMENT_CLEARRECORD:
                    JLog.d(TAG, "接受到消息通话记录推送");
                    // Reloads the records through the presenter, so the list or the empty page
                    // updates through refreshRecord.
                    mRecordPresenter.start();
                    break;
                case SHOW_DELETEUI:
                    JLog.d(TAG, "接受到消息SHOW_DELETEUI");
                    // The requested mode is applied as given: asking for the mode already in
                    // effect keeps it.
                    isshowdeletelayout = (boolean) msg.obj;
                    // The presenter may not exist yet when this message arrives; in that case only
                    // the flag changes.
                    if (mRecordPresenter != null)
                        mRecordPresenter.intoEidtState(isshowdeletelayout);
                    break;
                // 10011 is the same request code that checkPermission hands to PermissionAppUtils.
                // This case starts the call with the last stored number and does nothing if no
                // number is stored.
                case 10011:
                    JLog.i(TAG, "收到申请录音同意权限，执行呼出");
                    if (!TextUtils.isEmpty(number)) {
                        gotoCallingAct(number);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps one static instance and reuses it until it is destroyed. Each call replaces its arguments with a new bundle
     * holding only byact.
     */
    public static RecordsFragment newInstance(String byact) {
        // onDestroy sets the handler to null, so a destroyed instance fails this check and the
        // next call builds a fresh fragment instead of returning the dead one.
        if (recordsFragment == null || recordsFragment.handler == null) {
            recordsFragment = new RecordsFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString(ACTIVITYTOFRAGMENT, byact);
        recordsFragment.setArguments(bundle);
        return recordsFragment;
    }


    @Override
    protected int bindLayout() {
        return R.layout.third_mvp_fragment_records;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JLog.i(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onViewCreated");
        // The adapter is created here, not in initView. initEditUi and showEditUi return early
        // while it is null, so edit-state calls that arrive earlier only set the flag.
        mRecordAdapter = new thirdRecordAdapter(getContext());
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(mRecordAdapter);
        // Publishing the handler lets ShowEditMode and other senders reach this instance.
        ShortCut.RecordsHandler = handler;

        //设置点击呼叫事件
        mRecordAdapter.setOnItemClickListener(new thirdRecordAdapter.MyItemClickListener() {
            @Override
            public void onItemSelectedCount(int totalcount) {

            }

            @Override
            public void onItemClick(View view, int postion) {

                if (isshowdeletelayout) return;

                // Ignores a tap that arrives before any non-empty refreshRecord has stored the
                // groups.
                if (lists == null || lists.size() == 0) return;
                // Takes the number from the group's first record and normalizes it with
                // ShortCut.dealPhoneNumber. It is kept in the field because the permission
                // callback reads the field, not the argument.
                number = ShortCut.dealPhoneNumber(lists.get(postion).get(0).getNumber());
                JLog.d(TAG, "on item click number=" + number);
                DocallPre(number);

            }
        });

        mRecordAdapter.setOnItemDeleteClickListener(new thirdRecordAdapter.MyItemDeleteClickListener() {
            @Override
            public void onItemClick(View view, thirdRecordAdapter.ViewHolder viewHolder, int postion) {
                // Confirmation dialog for deleting one record by swipe. Both buttons close the
                // item's swipe menu, which requires every item view to be a SwipeMenuLayout.
                new thirdMTwoBtnDialog(getActivity(), getResources().getString(R.string.third_dialog_title),
                        getResources().getString(R.string.clean_recordsdetail_hint),
                        getResources().getString(R.string.clean_records_cancle),
                        getResources().getString(R.string.confirm),
                        new thirdMTwoBtnDialog.DialogCallback() {
                            @Override
                            public void onrightEvent() {
                                // The presenter receives the adapter position, so its data must
                                // use the same grouping that the adapter shows.
                                mRecordPresenter.deteleRecord(postion);
                                ((SwipeMenuLayout) viewHolder.itemView).quickClose();
                            }

                            @Override
                            public void onleftEvent() {
                                ((SwipeMenuLayout) viewHolder.itemView).quickClose();
                            }
                        }).show();

            }
        });

        /**
         * 初始编辑界面UI
         */
        initEditUi();
    }


    /**
     * Every outgoing call from the list or the dial pad passes through here. It rejects numbers
     * that fail ShortCut.isContainspecialChar and refuses while a CallingActivity or
     * CalledActivity exists. If the last recorded error is the no-network text it shows a network
     * dialog; otherwise it moves on to the permission check.
     */
    private void DocallPre(final String resNumber) {
        if (!ShortCut.isContainspecialChar(resNumber)) {
            MAlertDialog.showFriendlyDialog(getActivity(), getResources().getString(R.string.check_phonenumber));
            return;
        }

        //通话进行中时提示稍后再拨
        if (!ActivityCollector.isExistThisActivity(getActivity(), CallingActivity.class) &&
                !ActivityCollector.isExistThisActivity(getActivity(), CalledActivity.class)) {
            // ShortCut.OldErrinfoMap[0] holds the last error text. A match with the localized
            // nonet string shows the network code dialog instead of dialing.
            if (ShortCut.OldErrinfoMap[0] != null && ShortCut.OldErrinfoMap[0].equals(getActivity().getResources().getString(R.string.nonet))) {
                NetCodeShowUtil.showAndNeJump(getActivity(), 4000002, null, null);
            } else {
                checkPermission();
            }
        } else {
            new thirdMOneBtnDialog(getActivity(), getResources().getString(R.string.third_dialog_title), getResources().getString(R.string.calling_busy_dial_later), "知道了",
                    new thirdMOneBtnDialog.DialogCallback() {
                        @Override
                        public void onEvent() {

                        }
                    }).show();
        }
    }


    /**
     * Passes request code 10011 to PermissionAppUtils. onNext starts the call with the number
     * field, so that field must be set before this method runs; cancel does nothing.
     */
    private void checkPermission() {
        PermissionAppUtils.dealPermissson(getContext(), 10011, new PermissionAppUtils.Callback() {
            @Override
            public void onNext() {
                Log.i(TAG, "REQUEST_PERMISSION_AUDIO_RECORD_FRAGMENT_FORCALL onNext number:" + number);
                gotoCallingAct(number);
            }

            @Override
            public void cancle() {

            }
        });
    }

    /**
     * Starts CallingActivity with the peer number and a source tag, stored under the keys
     * "peernumber" and "come".
     */
    public void gotoCallingAct(String number) {
        Bundle bundle = new Bundle();
        bundle.putString("peernumber", number);
        bundle.putString("come", "RecordFragment");
        CallingActivity.toThisActivity(getActivity(), bundle);
    }


    @Override
    public void onPause() {
        super.onPause();
        JLog.i(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onPause");
        // Leaving the page always drops edit mode and hides the dial pad without animation.
        initEditUi();
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is kept in a field as well as returned, because the fragment calls it
        // directly.
        mRecordPresenter = new RecordPresenter(getContext());
        return mRecordPresenter;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        mList = root.findViewById(R.id.records_list);
        recordsNolistRl = root.findViewById(R.id.records_no_data_rl);
        recordslistRl = root.findViewById(R.id.records_list_rl);

        deleteTv = root.findViewById(R.id.recordspage_delete_tv);
        cancelDeleteTv = root.findViewById(R.id.recordspage_edit_cancel_tv);
        deleteTv.setOnClickListener(this);
        cancelDeleteTv.setOnClickListener(this);

        openDialTv = root.findViewById(R.id.recordspage__dial_fb);
        openDialTv.setOnClickListener(this);

        dialViewLayout = root.findViewById(R.id.recordspage_dail_view);
        // Sizes the dial pad to the full real screen width and 60% of the real height; on a 1080
        // by 2340 screen that is 1080 by 1404. startRevealAnimation uses the same 0.6 factor, so
        // the two must change together.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialViewLayout.getLayoutParams();
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        layoutParams.width = metric.widthPixels;
        layoutParams.height = (int) (metric.heightPixels * 0.6);
        JLog.i(TAG, " metric.widthPixels:" + metric.widthPixels + "metric.heightPixels:" + metric.heightPixels);
        dialViewLayout.setLayoutParams(layoutParams);
        dialViewLayout.setOnItemClick(getContext(), new DialViewLayout.DialViewCallback() {
            @Override
            public void onDismissEvent(View view) {
                endRevealAnimation(view);
            }

            @Override
            public void Call(String number) {
                JLog.d(TAG, "dialViewLayout --" + TAG + " Call" + number);
                // The typed number is stored first because the permission callback reads the
                // field.
                RecordsFragment.this.number = number;
                DocallPre(number);
            }

            @Override
            public void onSaveEvent(String number) {
                JLog.d(TAG, "dialViewLayout --" + TAG + " onSaveEvent" + number);
                // Opens the system insert-contact screen with the typed number as the PHONE extra.
                // Each setType call replaces the previous type, so only the raw_contact directory
                // type remains.
                Intent dialIntent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                dialIntent.setType("vnd.android.cursor.dir/person");
                dialIntent.setType("vnd.android.cursor.dir/contact");
                dialIntent.setType("vnd.android.cursor.dir/raw_contact");
                dialIntent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                startActivityForResult(dialIntent, 1);
            }


            @Override
            public void onEmergencyEvent() {
                JLog.d(TAG, "dialViewLayout --" + TAG + " onEmergencyEvent");
                // Opens the emergency call screen with no extras.
                EmergencyCallActivity.toThisActivity(getActivity(), null);
            }

        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onHiddenChanged" + hidden);
        // On show, republishes the handler if it was cleared.
        if (hidden == false) {
            Log.d(TAG, "onHiddenChanged_show");
            if (ShortCut.RecordsHandler == null) ShortCut.RecordsHandler = handler;
        } else {
            Log.d(TAG, "onHiddenChanged_hid");
            // On hide, closes any open swipe menu so it is not still open when the page returns.
            SwipeMenuLayout swipeMenuLayout = SwipeMenuLayout.getViewCache();
            if (swipeMenuLayout != null) {
                swipeMenuLayout.smoothClose();
            }
            initEditUi();//隐藏时状态默认都是初始界面
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.i(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onResume");
        // Restores the shared handler if it was cleared, then asks the presenter to reload the
        // records.
        if (ShortCut.RecordsHandler == null) ShortCut.RecordsHandler = handler;
        mRecordPresenter.start();

    }

    /**
     * Resets the missed-call count held by CallRecordsProcess and refreshes the unread notice
     * through ShortCut.
     */
    private void setUnreadRecordClear() {
        Log.i(TAG, "setUnreadRecordClear");
        CallRecordsProcess.clearMissContactCounts(getActivity());
        ShortCut.setRecordsNotice();
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void showDialog(boolean show, String msg) {
        // Shows one shared progress dialog with the message, or cancels it.
        if (show) {
            MProgressDialog.show(getActivity(), msg);
        } else {
            MProgressDialog.cancle();
        }
    }

    /**
     * 显示分组后的通话记录列表，没有记录时显示空页面
     *
     * @param lists 数据源
     */
    @Override
    public void refreshRecord(List<List<RecordInfo>> lists) {

        //没有记录时候
        if (lists == null || lists.size() == 0) {
            // A null or empty result hides the list, shows the empty page and leaves edit mode.
            mList.setVisibility(View.GONE);
            recordsNolistRl.setVisibility(View.VISIBLE);
            recordslistRl.setVisibility(View.GONE);
            initEditUi();
        } else {
            JLog.i(TAG, "refreshRecord.size():" + lists.size());
            // Reapplies the current mode so that a refresh during editing keeps the check boxes
            // and the delete button.
            showEditUi(isshowdeletelayout);
            mList.setVisibility(View.VISIBLE);
            recordsNolistRl.setVisibility(View.GONE);
            recordslistRl.setVisibility(View.VISIBLE);

            // The groups are stored before the adapter is reset, so click positions resolve
            // against the same data that is drawn.
            this.lists = lists;
            mRecordAdapter.resetRecordDatas(lists);
        }

    }

    /**
     * 显示编辑状态ui
     *
     * @param isShow 是否进入编辑状态
     */
    public static void ShowEditMode(boolean isShow) {
        // Sends SHOW_DELETEUI with the mode as a Boolean. If no handler is published, such as
        // before onViewCreated or after onDestroy, the request is dropped.
        Message message = new Message();
        message.what = SHOW_DELETEUI;
        if (ShortCut.RecordsHandler != null) {
            message.obj = isShow;
            ShortCut.RecordsHandler.sendMessage(message);
            JLog.i("RecordsFragment", "ShortCut.RecordsHandler.sendMessage");
        }
    }

    /**
     * 初始编辑界面UI
     */
    public void initEditUi() {
        // The flag is reset even before the views exist; the view changes below wait until the
        // adapter exists.
        isshowdeletelayout = false;
        if (mRecordAdapter == null) return;
        if (deleteTv != null)
            deleteTv.setVisibility(View.GONE);
        if (openDialTv != null) {
            openDialTv.clearAnimation();
            openDialTv.setVisibility(View.VISIBLE);
        }
        if (dialViewLayout != null) {
            dialViewLayout.clearAnimation();
            dialViewLayout.setVisibility(View.GONE);
        }
        // The edit button's label also serves as the mode that onClick reads, so it must be set
        // back to "编辑" here.
        cancelDeleteTv.setText("编辑");
        if (mRecordAdapter != null) {
            int isCheckShow = mRecordAdapter.getischeckshow();
            // Check mode 1, which is set on entering edit mode, is reset to 0 and the list is
            // redrawn; any other value is left as it is.
            if (isCheckShow == 1) {
                mRecordAdapter.setischeckshow(0);
                mRecordAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showEditUi(boolean isshowdeletelayout) {
        // The mode is recorded before the adapter check, so callers see the flag even when the
        // views are missing.
        this.isshowdeletelayout = isshowdeletelayout;
        if (mRecordAdapter == null) return;
        Log.e(TAG, "showupdateisshowdeletelayout---isEdit----->" + isshowdeletelayout);

        if (isshowdeletelayout) {
            if (openDialTv != null) {
                // setFillAfter keeps the hide animation's end state, and the button is set to GONE
                // only once the animation ends.
                Animation scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.third_scale_record_dial_hide);
                scaleAnim.setFillAfter(true);
                openDialTv.startAnimation(scaleAnim);
                scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        openDialTv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            // Mode 1 shows the selection boxes; the exit path below sets 2 rather than 0.
            if (mRecordAdapter != null) mRecordAdapter.setischeckshow(1);
            if (deleteTv != null)
                deleteTv.setVisibility(View.VISIBLE);
            // The label changes to "完成", so the next tap on the button leaves edit mode.
            cancelDeleteTv.setText("完成");
        } else {
            if (deleteTv != null)
                deleteTv.setVisibility(View.GONE);
            if (mRecordAdapter != null) mRecordAdapter.setischeckshow(2);
            if (openDialTv != null) {
                // The button is made visible before the show animation so that the scale runs on a
                // visible view.
                openDialTv.setVisibility(View.VISIBLE);
                Animation scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.third_scale_record_dial_show);
                scaleAnim.setFillAfter(true);
                openDialTv.startAnimation(scaleAnim);
            }
            cancelDeleteTv.setText("编辑");
        }
        // One full redraw applies the new check mode to every row.
        if (mRecordAdapter != null) mRecordAdapter.notifyDataSetChanged();

    }

    @Override
    public void refreshselectAll(boolean isSelected) {
        // Selects or clears every row through the adapter.
        mRecordAdapter.setItemAllisSelected(isSelected);

    }

    @Override
    public void refreshcancelDelete() {
        isshowdeletelayout = false;
        // getResources needs an attached fragment, so when the fragment is detached the colour is
        // skipped but the mode still resets.
        if (isAdded())
            deleteTv.setTextColor(getResources().getColor(R.color.editor_state_allchoose));
        showEditUi(isshowdeletelayout);
    }


    @Override
    public void refreshDelete(List<List<RecordInfo>> lists) {
        // Replaces the shown groups after a deletion and restores the delete button's colour. The
        // edit flag is cleared here without changing the edit button's label.
        this.lists = lists;
        isshowdeletelayout = false;
        mRecordAdapter.resetRecordDatas(lists);
        deleteTv.setTextColor(getResources().getColor(R.color.editor_state_allchoose));
        if (lists == null || lists.size() == 0) {
            showLoading(true);
        }

    }


    @Override
    public HashMap<Integer, Boolean> getAllSelected() {
        return mRecordAdapter.getAllSelected();
    }

    @Override
    public boolean getisSelectedAt(int pos) {
        return mRecordAdapter.getisSelectedAt(pos);
    }


    /**
     * 关闭已展开的侧滑菜单
     * true：有展开的菜单并已关闭
     * false：没有展开的菜单
     */
    public boolean swipState() {
        // Closes only the single menu returned by the static getViewCache.
        if (SwipeMenuLayout.getViewCache() != null) {
            SwipeMenuLayout swipeMenuLayout = SwipeMenuLayout.getViewCache();
            swipeMenuLayout.smoothClose();
            return true;
        }
        return false;
    }

    public void clearRecord() {
        // Delegates to the presenter's clearRecord; the delete dialog in onClick calls this
        // method.
        mRecordPresenter.clearRecord();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onDestroy");

        // Pending messages are removed before the handler is dropped, so queued reload or
        // SHOW_DELETEUI messages never reach a destroyed fragment. The null handler also makes
        // newInstance build a new instance.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The shared reference is cleared as well, so senders such as ShowEditMode drop their
        // messages. Whatever handler it points to also loses its queued messages.
        if (ShortCut.RecordsHandler != null) {
            ShortCut.RecordsHandler.removeCallbacksAndMessages(null);
            ShortCut.RecordsHandler = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recordspage_delete_tv:

                JLog.i(TAG, "recordspage_delete_tv");
                // Confirming clears the records through the presenter; dismissing leaves edit mode
                // and clears the selection.
                new MRecordDelDialog(getContext(), new MRecordDelDialog.DialogCallback() {
                    @Override
                    public void onEvent() {
                        clearRecord();
                    }

                    @Override
                    public void onDissEvent() {
                        isshowdeletelayout = false;
                        mRecordAdapter.clearSelectDeleteRecord();
                        showEditUi(isshowdeletelayout);
                    }
                }).show();

                break;
            case R.id.recordspage_edit_cancel_tv:

                // The toggle compares the label text, so it depends on initEditUi and showEditUi
                // writing exactly "编辑" and "完成".
                Log.i(TAG, "recordspage_edit_cancel_tv");
                //在编辑与完成状态之间切换
                if (cancelDeleteTv.getText().equals("编辑")) {
                    isshowdeletelayout = true;
                    showEditUi(isshowdeletelayout);
                    // Entering edit mode also collapses the dial pad with the shrink animation.
                    endRevealAnimation(view);
                } else {
                    isshowdeletelayout = false;
                    mRecordAdapter.clearSelectDeleteRecord();
                    showEditUi(isshowdeletelayout);
                }
                break;
            case R.id.recordspage__dial_fb:

                // Expands the dial pad from the floating button.
                startRevealAnimation();

                break;
            default:
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JLog.i(TAG, "Fragment中的权限请求回调onRequestPermissionsResult" + requestCode);
    }

    /**
     * 展开动画
     */

    private void startRevealAnimation() {

        // Real metrics give the full display size, which matches the size set in initView.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        JLog.i(TAG, "DisplayMetrics width:" + width + " height" + height);

        // Cancels any view animation still attached to the pad before the circular reveal starts.
        Animation an = dialViewLayout.getAnimation();
        if (an != null) {
            an.cancel();
        }

        int[] location = new int[2];
        openDialTv.getLocationOnScreen(location);//获取View左上角在当前屏幕上的坐标

        // The reveal is centred horizontally on the button. The vertical centre is replaced on the
        // next line by a point half a button height above the pad's bottom.
        int cx = location[0] + openDialTv.getMeasuredWidth() / 2;
        int cy = location[1] + openDialTv.getMeasuredHeight() / 2;
        // For a height of 2340 and a 168-pixel button this gives 1404 − 84 = 1320.
        cy = (int) (height * 0.6) - openDialTv.getMeasuredHeight() / 2;

        // For 1080 by 2340, hypot(1080, 1404) is about 1771. No point inside the pad is farther
        // than the diagonal from any corner, so the circle ends up covering the whole pad.
        int finalRadius = (int) Math.hypot(width, (int) (height * 0.6)); // 水波纹的半径，即拨号盘区域的对角线长度

        Animator circularReveal = ViewAnimationUtils.createCircularReveal(dialViewLayout, cx, cy, 0, finalRadius);
        circularReveal.setDuration(500);

        circularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener removes itself when done; nothing else happens at the end because
                // the pad was made visible before the start.
                circularReveal.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // The pad must be visible before start for the reveal to show, and the button is hidden at
        // once.
        dialViewLayout.setVisibility(View.VISIBLE);   // 显示拨号盘
        openDialTv.setVisibility(View.GONE);           // 隐藏拨号按钮
        circularReveal.start();  // 启动水波纹

    }


    /**
     * 收起动画
     *
     * @param view
     */
    private void endRevealAnimation(View view) {


        JLog.i(TAG, "launchRevealAnimation");

        Animation an = dialViewLayout.getAnimation();
        if (an != null) {
            an.cancel();
        }

        int[] location = new int[2];
        openDialTv.getLocationOnScreen(location);
        // Uses the same centre logic as the reveal, but takes the pad's measured size instead of
        // the screen metrics.
        int cx = location[0] + openDialTv.getMeasuredWidth() / 2;
        int cy = location[1] + openDialTv.getMeasuredHeight() / 2;

        cy = dialViewLayout.getMeasuredHeight() - openDialTv.getMeasuredHeight() / 2;

        // Starting from the pad's diagonal makes the first frame cover the whole pad, and the
        // radius then shrinks to 0.
        int initialRadius = (int) Math.hypot(dialViewLayout.getMeasuredWidth(), dialViewLayout.getMeasuredHeight()); // 初始半径

        Animator circularReveal = ViewAnimationUtils.createCircularReveal(dialViewLayout, cx, cy, initialRadius, 0);
        circularReveal.setDuration(500);
        circularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The pad is hidden only at the end; until then the shrinking circle clips it.
                dialViewLayout.setVisibility(View.GONE);   // 水波纹缩小动画完成后，隐藏拨号盘
                circularReveal.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        circularReveal.start();
        // The button reappears immediately, while the pad is still shrinking.
        openDialTv.setVisibility(View.VISIBLE);
    }


}
