/*
 * Shows the SMS conversation list in a RecyclerView and provides a multi-select delete mode,
 * handing data work to SmsPresenterImpl. createPresenter makes the presenter, and initView binds
 * the views and their click listeners. onViewCreated then builds the adapter, wires its listeners
 * and calls presenter.start(). Results come back through the SmsView callbacks, mainly setSmsList
 * and onDeleteComplete. Other code reaches the fragment through the static
 * ContactUtils.smsHandler, which is installed in onViewCreated and onResume and set to null in
 * onPause. The showDeleteLayout flag holds edit mode, and refreshDeleteLayout applies it to the
 * adapter, the delete bar and the write button.
 */
package com.evrovan.maritime.mvp.main.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.SmsAdapter2;
import com.evrovan.maritime.model.MessageItem;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.sms.SmsDetailActivity;
import com.evrovan.maritime.ui.RvLinearLayoutManager;
import com.evrovan.maritime.ui.SwipeMenuLayout;
import com.evrovan.maritime.uitl.ContactUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SmsFragment extends BaseFragment implements SmsView
{

    private String tag = SmsFragment.class.getSimpleName();
    // The list currently displayed.
    private SmsAdapter2       adapter;
    private SmsPresenterImpl  presenter;
    /**
     * Last list passed in by setSmsList; it is the same ArrayList instance the presenter holds,
     * and it is null until the first load finishes, which the select-all handler checks for.
     */
    private ArrayList<MessageItem> smsItems;
    // See code in handlemessage
    public static int MSG_LOAD_DATA   = 0;
    public static int MSG_UPDATE_BANNER = 5;
    // Whether load data from jpush notification
    private boolean fromJpushRefresh = false;
    // Handle async messages
    private Handler handler           = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            JLog.i(tag, "msg.what：" + msg.what);
            // Read from every message, whatever its code; Bundle.getBoolean returns false when the
            // key is absent, so a load message without the key takes the syncSms path.
            fromJpushRefresh = msg.getData()
                    .getBoolean("fromjpushre");
            // When the flag is set, only the local database is re-read; otherwise a server fetch
            // runs, and its onMessagesLoaded callback reloads from the database afterwards.
            if (msg.what == MSG_LOAD_DATA)
            {
                if (fromJpushRefresh)
                {
                    presenter.loadSms();
                }
                else
                {
                    presenter.syncSms();
                }
            }
            else if(msg.what == 1)
            {
                // msg.obj must be a Boolean, as sendShowDeleteMessage sets it; showEditMode then
                // calls refreshDeleteLayout only when the presenter's list is non-empty, and shows
                // a toast otherwise.
                showDeleteLayout = (Boolean) msg.obj;
                presenter.showEditMode();
            }
            else if(msg.what == MSG_UPDATE_BANNER)
            {
                JLog.i(tag, "更新短信界面横幅");
                // Re-reads ContactUtils.errInfos through the presenter so the banner shows the
                // first non-empty entry or is hidden.
                presenter.showErrorInfo();
            }
        }
    };
    private TextView                        cancelDeleteText;
    private TextView                        selectAllText;
    private TextView                        deleteText;
    /**
     * True while the list is in selection/delete mode; it is set only through the code-1 handler
     * message and cleared by delete completion, cancel, hiding and pausing.
     */
    public boolean                           showDeleteLayout;
    private RelativeLayout                  deleteLayout;
    private RecyclerView smsList;
    private Button writeSmsButton;
    private TextView errInfoText;
    private LinearLayout errInfoLayout;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_sms;
    }

    private void initListeners()
    {
        // Greys out the delete and select-all texts, then clearSelection empties the presenter's
        // selection and calls cancelEditMode, which leaves edit mode through refreshDeleteLayout.
        cancelDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                deleteText.setTextColor(getResources().getColor(R.color
                        .editor_state_allchoose));
                deleteText.setEnabled(false);
                selectAllText.setTextColor(getResources().getColor(R.color
                        .editor_state_allchoose));
                presenter.clearSelection();
            }
        });

        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Works as a toggle: if every loaded item is already selected (e.g. 5 of 5),
                // everything is deselected at once; otherwise (e.g. 3 of 5) a confirmation dialog
                // is shown before selecting all.
                if(null != smsItems && null != adapter && adapter.getSelectedCount() == smsItems.size())
                {
                    presenter.selectAll(false);
                    adapter.clearSelection();
                    selectAllText.setTextColor(getResources().getColor
                            (R.color.editor_state_allchoose));
                    deleteText.setTextColor(getResources().getColor
                            (R.color.editor_state_allchoose));
                    deleteText.setEnabled(false);
                }
                else
                {
                    new AlertDialog.Builder(getContext()).setMessage
                            (getContext().getResources().getString(R.string
                                    .is_select_all_sms))
                                            .setNegativeButton(getContext().getResources
                                                    ().getString(R.string
                                                            .clean_records_cancle), new
                                                    DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int
                                                                which) {
                                                            // Cancelling clears the whole adapter selection,
                                                            // including rows the user had picked before pressing
                                                            // select-all.
                                                            adapter.clearSelection();
                                                            selectAllText
                                                                    .setTextColor(getResources
                                                                            ().getColor(R
                                                                                    .color
                                                                                    .editor_state_allchoose));
                                                            deleteText.setTextColor
                                                                    (getResources()
                                                                             .getColor
                                                                                     (R.color
                                                                                              .editor_state_allchoose));
                                                            deleteText.setEnabled(false);
                                                        }
                                                    })
                            .setPositiveButton(getContext().getResources
                                    ().getString(R.string.clean_records_confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which)
                                        {
                                            // Selects every row in the adapter and mirrors the
                                            // choice into the presenter's selectedItems.
                                            adapter.setAllSelected(true);
                                            presenter.selectAll(true);
                                            selectAllText.setTextColor(
                                                    getResources().getColor(R.color
                                                                                     .editor_state_allchoose_check));
                                            deleteText.setTextColor
                                                    (getResources()
                                                             .getColor(R.color
                                                                               .editor_state_delete));
                                            deleteText.setEnabled(true);
                                        }
                                    }).setTitle("提示").show();
                }

            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The presenter reads the adapter's selection map, works out which rows to remove
                // and asks for confirmation before touching the database.
                presenter.deleteSelected();
            }
        });

        writeSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            }
        });
    }



    @Override
    public void onAllCheckedChanged(boolean isAllChecked)
    {
    }

    @Override
    public void onDeleteComplete()
    {
        // Also called when the user cancels a delete dialog, so it always reloads the list from
        // the database, leaves selection mode and disables the delete text.
        presenter.loadSms();
        adapter.setSelectionMode(false);
        showDeleteLayout = false;
        refreshDeleteLayout();
        deleteText.setTextColor(getResources().getColor(R.color
                .editor_state_allchoose));
        deleteText.setEnabled(false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "
                + tag + " onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " " +
                "onHiddenChanged" + hidden);
        // When the fragment becomes visible with a presenter, the error banner is refreshed; in
        // any other case edit mode is dropped so it is not still active when the fragment returns.
        if(!hidden && null != presenter)
        {
            // Show error banner
            presenter.showErrorInfo();
        }
        else
        {
            showDeleteLayout = false;
            refreshDeleteLayout();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " " +
                "onPause");
        // With the handler removed, sendShowDeleteMessage sends nothing while the fragment is
        // paused; onResume installs it again.
        ContactUtils.smsHandler = null;
        showDeleteLayout = false;
        refreshDeleteLayout();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " " +
                "onResume");
        ContactUtils.smsHandler = handler;
        // The list is re-read from the database on every resume, in addition to the load that
        // start performs.
        presenter.loadSms();
        // Show error banner
        presenter.showErrorInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "
                + tag + " onViewCreated");

        // The adapter exists only from this point on, which is why refreshDeleteLayout checks it
        // for null.
        adapter = new SmsAdapter2(getContext());
        smsList.setLayoutManager(new RvLinearLayoutManager(getActivity()));
        smsList.setAdapter(adapter);
        ContactUtils.smsHandler = handler;
        // Set listener to adapter
        adapter.setOnDeleteListener(new SmsAdapter2.OnDeleteListener() {
            @Override
            public void onDelete(View view, RecyclerView.ViewHolder holder, int position) {
                // A swipe delete removes, without confirmation, every stored message that shares
                // this row's peer number.
                presenter.deleteItem(position);
            }
        });
        adapter.setOnSelectionChangeListener(new SmsAdapter2.OnSelectionChangeListener() {
            @Override
            public void onSelectedCountChanged(int selectedCount)
            {
                JLog.i(tag, "- - onItemSelectedCount- -" + selectedCount +
                        "- - " +
                        "adapter size- -" + adapter.getItemCount());
                // Selecting the last unselected row by hand also triggers the select-all
                // confirmation; e.g. with 4 rows, checking the fourth gives 4 == 4. This check
                // uses the adapter's item count, while the select-all text compares against
                // smsItems.
                if (selectedCount == adapter.getItemCount())
                {
                    Log.i(tag, " select all");

                    new AlertDialog.Builder(getContext()).setMessage
                            (getContext().getResources().getString(R.string
                                                                           .is_select_all_sms))
                            .setNegativeButton(getContext().getResources
                                    ().getString(R.string.clean_records_cancle),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which)
                                        {
                                            // Cancelling here clears the whole selection, not just
                                            // the row that completed it.
                                            adapter.clearSelection();
                                            selectAllText.setTextColor
                                                    (getResources()
                                                             .getColor(R.color
                                                                               .editor_state_allchoose));
                                            deleteText.setTextColor
                                                    (getResources()
                                                             .getColor(R.color
                                                                               .editor_state_allchoose));
                                            deleteText.setEnabled(false);
                                        }
                                    })
                            .setPositiveButton(getContext().getResources
                                    ().getString(R.string.clean_records_confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which)
                                        {
                                            // Unlike the select-all text's dialog, this path does
                                            // not call presenter.selectAll, so the presenter's
                                            // selectedItems is left unchanged.
                                            adapter.setAllSelected(true);
                                            selectAllText.setTextColor(
                                                    getResources().getColor(R.color
                                                                                     .editor_state_allchoose_check));
                                            deleteText.setTextColor
                                                    (getResources()
                                                             .getColor(R.color
                                                                               .editor_state_delete));
                                            deleteText.setEnabled(true);
                                        }
                                    }).setTitle("提示").show();
                }
                else
                {
                    Log.i(tag, "not select all");
                    selectAllText.setTextColor(getResources().getColor(R.color
                            .editor_state_allchoose));
                }
                // This runs as soon as show() returns, before the user answers the dialog; the
                // dialog buttons then override the delete text state when pressed.
                if (selectedCount != 0)
                {
                    deleteText.setTextColor(getResources().getColor(R.color
                            .editor_state_delete));
                    deleteText.setEnabled(true);
                }
                else
                {
                    deleteText.setEnabled(false);
                    deleteText.setTextColor(getResources().getColor(R.color
                            .editor_state_allchoose));
                }
            }

            @Override
            public void onItemClick(View view, int position)
            {
                // Row taps do nothing in edit mode, where they only change the selection.
                if(showDeleteLayout)
                    return;
                if(null == adapter.getItem(position))
                    return;
                // Opens the detail screen for this row's peer in read mode ("iswrite" false),
                // passing the number and name in the bundle.
                String peerNumber = adapter.getItem(position).getMessage().getMsg_peernumber();
                String peerName = adapter.getItem(position).getMessage().getMsg_peername();
                adapter.getItem(position).getMessage();
                Bundle bundle = new Bundle();
                bundle.putString("number", peerNumber);
                bundle.putBoolean("iswrite", false);
                bundle.putString("name", peerName);
                JLog.i(tag, "sendSmsdetailupdate" + peerNumber);
                SmsDetailActivity.start(getActivity(), bundle);
            }
        });
        // Started only after the adapter and its listeners exist, because the first load pushes
        // results into the adapter through setSmsList.
        presenter.start();
    }

    @Override
    protected BasePresenter createPresenter()
    {
        // Kept in a field so the fragment can call SmsPresenterImpl methods that BasePresenter
        // does not declare.
        presenter = new SmsPresenterImpl(getContext());
        return presenter;
    }

    /**
     * 用于关闭滑动菜单
     */
    public boolean closeSwipeMenu()
    {
        // SwipeMenuLayout caches the currently open row; returns true if a menu was open and is
        // now closing, and false if there was nothing to close.
        SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
        if (null != viewCache)
        {
            viewCache.smoothClose();
            return true;
        }
        return false;
    }

    @Override
    public void cancelEditMode()
    {
        showDeleteLayout = false;
        refreshDeleteLayout();
    }

    @Override
    public void refreshDeleteLayout()
    {
        if (null != adapter)
        {
            // Swiping rows is turned off while in edit mode and back on when leaving it.
            adapter.setSwipeEnable2(!showDeleteLayout);
            Log.e(tag, "showupdateisshowdeletelayout" +
                    "---isshowdeletelayout----->" + showDeleteLayout);
        }
        if (showDeleteLayout)
        {
            if (null != adapter)
            {
                adapter.setSelectionMode(showDeleteLayout);
            }

            if (null != deleteLayout)
            {
                deleteLayout.setVisibility(View.VISIBLE);
            }
            if(null != writeSmsButton)
            {
                writeSmsButton.setVisibility(View.GONE);
            }
        }
        else
        {
            if (null != deleteLayout)
            {
                deleteLayout.setVisibility(View.GONE);
            }
            if(null != writeSmsButton)
            {
                writeSmsButton.setVisibility(View.VISIBLE);
            }

            if (null != adapter)
            {
                adapter.setSelectionMode(showDeleteLayout);
            }

        }
        if(adapter != null)
        {
            // A full rebind makes every visible row redraw to match the new selection mode.
            adapter.notifyDataSetChanged();
        }
        // The delete text is always reset to disabled and greyed, so each entry to or exit from
        // edit mode starts with nothing deletable; unlike the other views, it is used without a
        // null check, so initView must have run.
        deleteText.setEnabled(false);
        deleteText.setTextColor(getResources().getColor(R.color
                .editor_state_allchoose));
    }

    /**
     * Static, so code outside the fragment can switch edit mode by sending code 1 with a Boolean
     * to whatever handler is registered; it does nothing when ContactUtils.smsHandler is null.
     */
    public static void sendShowDeleteMessage(boolean isshow)
    {
        Message message = new Message();
        message.what = 1;
        if (ContactUtils.smsHandler != null)
        {
            message.obj = isshow;
            ContactUtils.smsHandler.sendMessage(message);
            JLog.i("SmsFragment", "ShortCut.smsHandler.sendMessage");
        }
    }

    @Override
    public void showErrInfo(boolean isShowErr, String errInfo)
    {
        if(isShowErr)
        {
            errInfoLayout.setVisibility(View.VISIBLE);
            errInfoText.setText(errInfo);
        }
        else
        {
            errInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public HashMap<Integer, Boolean> getCheckedMap() {
        // Keys are row positions in the adapter; the presenter uses them as indexes into its own
        // smsItems.
        return adapter.getSelectedMap();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState)
    {
        deleteLayout = (RelativeLayout) rootView.findViewById(R.id.delete_ll);
        deleteText = (TextView) rootView.findViewById(R.id.delete_tv);
        cancelDeleteText = (TextView) rootView.findViewById(R.id
                .cancel_delete_tv);
        selectAllText = (TextView) rootView.findViewById(R.id
                .selectAll_delete_Tv);
        smsList = (RecyclerView) rootView.findViewById(R.id.sms_list);
        writeSmsButton = (Button) rootView.findViewById(R.id.write_sms_btn);
        errInfoText = (TextView) rootView.findViewById(R.id.fragment_err_info);
        errInfoLayout = (LinearLayout) rootView.findViewById(R.id.fragment_err_info_layout);
        ImageView del_err = (ImageView) rootView.findViewById(R.id.fragment_err_info_iv);

        // The banner stays hidden until showErrorInfo finds a non-empty error entry.
        errInfoLayout.setVisibility(View.GONE);
        // Listeners are attached only after every view they touch has been found.
        initListeners();

    }

    @Override
    public void setSmsList(ArrayList<MessageItem> smsItems)
    {
        // This is the presenter's own list instance, so the presenter clearing it on the next load
        // also empties this field until the new list arrives.
        this.smsItems = smsItems;
        JLog.d(tag, "afterdeleteread:" + smsItems.size());
        if(null == smsItems || smsItems.size() < 0)
        {
            return;
        }
        adapter.setMessages(smsItems);
    }

    @Override
    public boolean isItemSelected(int Id) {
        // The Id is a row position, matching the keys of getCheckedMap.
        return adapter.isItemSelected(Id);
    }

}
