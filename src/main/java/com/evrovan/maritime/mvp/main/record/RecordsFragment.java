/*
 * Shows call records grouped into lists of CallRecord, one list per row, and lets the user dial a
 * row, swipe-delete one row, or enter an edit mode to select and delete many. The fragment is the
 * RecordsView side: it builds the RecordAdapter in onViewCreated, forwards taps and deletes to
 * RecordsPresenterImpl, and redraws when the presenter pushes a list back through refreshRecords
 * or resetRecords. isEditMode is shared by the click handlers, the handler messages and
 * showDeleteLayout, and decides whether a row tap dials. Other code reaches this screen through
 * the static handler in ContactUtils, which is set in onViewCreated and cleared in onDestroy.
 */
package com.evrovan.maritime.mvp.main.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.RecordAdapter;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.ui.RvLinearLayoutManager;
import com.evrovan.maritime.ui.SwipeMenuLayout;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.dao.CallRecord;

import java.util.HashMap;
import java.util.List;

public class RecordsFragment extends BaseFragment implements RecordsView {

    private String tag = RecordsFragment.class.getSimpleName();

    /**
     * True while the selection and delete layout is in effect; row taps do not dial while it is
     * set. It is public, so a holder of the fragment can change it without going through
     * showDeleteLayout.
     */
    public boolean isEditMode;

    private RecyclerView recyclerView;
    private TextView loadingText;
    /**
     * Typed reference kept by createPresenter, needed because setEditMode, deleteSelectedRecords,
     * deleteRecord and refreshRecord exist only on RecordsPresenterImpl.
     */
    private RecordsPresenterImpl presenter;
    /**
     * The same list instance the presenter last delivered; the select-all button compares the
     * selection count with its size.
     */
    private List<List<CallRecord>> recordDates;
    private RecordAdapter adapter;
    private RelativeLayout deleteLayout;
    private TextView deleteText; // 删除选中
    private TextView cancelDeleteText; // 取消删除按钮
    private TextView selectAllText; // 全选按钮
    
    /**
     * Published as ContactUtils.recordsHandler so code outside the fragment can post to it: what
     * 101 carries a CallRecord and asks for a redraw, what 102 carries a Boolean edit-mode
     * request. It is bound to the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101://清除列表中的记录信息
                    JLog.d(tag, "接受到消息RECORDSFRAGMENT_CLEARRECORD");
                    CallRecord callRecord = (CallRecord) msg.obj;
                    if (callRecord != null) {
                        // The record itself is not used; refreshRecord just sends the presenter's
                        // whole cached list to the view again.
                        presenter.refreshRecord(callRecord);
                    }
                    break;
                case 102:
                    JLog.d(tag, "接受到消息SHOW_DELETEUI");
                    // The obj is unboxed, so it must be a non-null Boolean. The requested mode is
                    // applied as given: asking for the mode already in effect keeps it.
                    if (isEditMode == (boolean) msg.obj) {
                        isEditMode = (boolean) msg.obj;
                    } else {
                        isEditMode = (boolean) msg.obj;
                    }
                    // Goes through the presenter so an empty record list is refused with a toast
                    // instead of opening the edit layout; isEditMode is already updated either
                    // way.
                    presenter.setEditMode(isEditMode);
                    break;

            }
        }
    };


    @Override
    protected BasePresenter createPresenter() {
        presenter = new RecordsPresenterImpl(getContext());
        return presenter;
    }

    /**
     * Closes whichever swipe row SwipeMenuLayout has cached as open. Returns true when there was
     * one, so a caller can tell the action was consumed, and false when nothing was open.
     */
    public boolean closeSwipeMenu() {
        SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
        if (viewCache != null) {
            viewCache.smoothClose();
            return true;
        }
        return false;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.records_list);
        loadingText = (TextView) view.findViewById(R.id.records_loading_tv);
        deleteLayout = (RelativeLayout) view.findViewById(R.id.delete_ll);
        deleteText = (TextView) view.findViewById(R.id.delete_tv); // 删除选中
        cancelDeleteText = (TextView) view.findViewById(R.id.cancel_delete_tv); // 取消删除按钮
        selectAllText = (TextView) view.findViewById(R.id.selectAll_delete_Tv); // 全选按钮

        // Bulk delete: the presenter reads the selection back through getSelectedMap and
        // isRecordSelected and asks for confirmation before deleting.
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.deleteSelectedRecords();
            }
        });

        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With every group selected, the button acts as unselect-all; for example with 4
                // groups and 4 selected it clears, while with 4 groups and 2 selected it asks
                // whether to select all. recordDates is null until the first refresh, and that
                // also sends the tap to the dialog.
                if (recordDates != null && adapter != null &&
                        adapter.getSelectedCount() == recordDates.size()) {
                    adapter.clearSelection();
                    selectAllText.setTextColor(getResources().
                            getColor(R.color.editor_state_allchoose));
                    deleteText.setTextColor(getResources().getColor(R.color.editor_state_allchoose));
                    deleteText.setEnabled(false);
                } else {
                    new AlertDialog.Builder(getContext()).setMessage(getContext().
                            getResources().getString(R.string.is_select_all_record))
                            .setNegativeButton(getContext().getResources().
                                    getString(R.string.clean_records_cancle), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Cancel drops the whole selection, not only the select-all
                                    // request, so a partial selection made earlier is lost too.
                                    adapter.clearSelection();
                                    selectAllText.setTextColor(getResources().
                                            getColor(R.color.editor_state_allchoose));
                                    deleteText.setTextColor(getResources().
                                            getColor(R.color.editor_state_allchoose));
                                    deleteText.setEnabled(false);
                                }
                            }).setPositiveButton(getContext().getResources().
                            getString(R.string.clean_records_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            adapter.selectAll(true);
                            selectAllText.setTextColor(getResources().
                                    getColor(R.color.editor_state_allchoose_check));
                            deleteText.setTextColor(getResources().getColor(R.color.editor_state_delete));
                            deleteText.setEnabled(true);
                        }
                    }).setTitle("提示").show();

                }
            }

        });

        cancelDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The layout itself is hidden only when the presenter calls back
                // showDeleteLayout(false).
                isEditMode = false;
                deleteText.setEnabled(false);
                adapter.clearSelection();
                selectAllText.setTextColor(getResources().getColor(R.color.editor_state_allchoose));
                presenter.setEditMode(isEditMode);
            }
        });
    }

    /**
     * Posts an edit-mode request to whatever handler ContactUtils holds. Before onViewCreated or
     * after onDestroy that handler is null and the request is dropped without notice. The boolean
     * is boxed into msg.obj and unboxed again in handleMessage.
     */
    public static void sendShowDeleteMessage(boolean isEdit) {
        android.os.Message message = new android.os.Message();
        message.what = 102;

        if (ContactUtils.recordsHandler != null) {
            message.obj = isEdit;
            ContactUtils.recordsHandler.sendMessage(message);
            JLog.i("RecordsFragment", "ShortCut.RecordsHandler.sendMessage");
        }
    }

    @Override
    public void showDeleteLayout(boolean isShow) {
        // The flag is stored before the adapter check, so a request that arrives before
        // onViewCreated still decides how later row taps behave.
        isEditMode = isShow;
        if (adapter == null) return;
        adapter.setSwipeEnabled(!isShow); // 编辑状态下要禁用滑动操作
        Log.d(tag, "showupdateisshowdeletelayout---isEdit----->" + isShow);
        // Entering edit mode starts with every action drawn in the neutral colour; delete becomes
        // active only when onSelectedCountChanged reports a nonzero count.
        if (isShow) {
            deleteText.setTextColor(getResources().getColor(R.color.editor_state_allchoose));
            deleteText.setEnabled(false);
            cancelDeleteText.setTextColor(getResources().getColor(R.color.editor_state_allchoose));
            selectAllText.setTextColor(getResources().getColor(R.color.editor_state_allchoose));

            if (adapter != null) {
                adapter.setEditMode(isShow);
            }

            if (deleteLayout != null) {
                deleteLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (deleteLayout != null) {
                deleteLayout.setVisibility(View.GONE);
            }
            if (adapter != null) {
                adapter.setEditMode(isShow);
            }

        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Both branches end with delete disabled, so every switch of mode begins with an inactive
        // delete button.
        deleteText.setEnabled(false);
        deleteText.setTextColor(getResources().getColor(R.color.editor_state_allchoose));
    }

    @Override
    public void refreshRecords(List<List<CallRecord>> recordsDate) {
        // Stores the reference the presenter passed, so removals the presenter later makes on that
        // list are seen here too. adapter must already exist, which holds once onViewCreated has
        // run.
        this.recordDates = recordsDate;
        adapter.setRecords(recordsDate);
    }

    @Override
    public void showLoading(boolean isLoading) {
        // INVISIBLE rather than GONE keeps the list's space in the layout. The presenter also
        // calls this with true when a load returns no records, so an empty history leaves the
        // loading text on screen.
        if (isLoading) {
            recyclerView.setVisibility(View.INVISIBLE);
            loadingText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public HashMap<Integer, Boolean> getSelectedMap() {
        // Keys are group positions in recordDates; the presenter still checks each key through
        // isRecordSelected before deleting that group.
        return adapter.getSelectedMap();
    }

    @Override
    public boolean isRecordSelected(int position) {
        return adapter.isItemSelected(position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + tag + " onViewCreated");
        // The adapter is created here, so refreshRecords, getSelectedMap and the click listeners
        // set in initViews depend on onViewCreated having run first.
        adapter = new RecordAdapter(getContext());
        recyclerView.setLayoutManager(new RvLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // From here on, messages 101 and 102 posted through ContactUtils reach this fragment's
        // handler.
        ContactUtils.recordsHandler = handler;
        adapter.setSelectionListener(new RecordAdapter.SelectionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In edit mode a tap only changes selection inside the adapter, so nothing is
                // dialed.
                if (isEditMode) {//删除状态不执行
                } else {//非删除状态可拨号
                    presenter.onItemClick(position);
                }
            }

            @Override
            public void onSelectedCountChanged(int selectedCount) {
                // Reaching the full count by single taps opens the same select-all confirmation as
                // the button; for example with 3 rows, selecting the third one asks whether to
                // select all.
                if (selectedCount == adapter.getItemCount()) {
                    new AlertDialog.Builder(getContext()).setMessage(getContext().
                            getResources().getString(R.string.is_select_all_record))
                            .setNegativeButton(getContext().getResources().
                                    getString(R.string.clean_records_cancle), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Cancel here drops every selection, including the rows the
                                    // user just tapped.
                                    adapter.clearSelection();
                                    selectAllText.setTextColor(getResources().
                                            getColor(R.color.editor_state_allchoose));
                                    deleteText.setTextColor(getResources().
                                            getColor(R.color.editor_state_allchoose));
                                    deleteText.setEnabled(false);
                                }
                            }).setPositiveButton(getContext().getResources().
                            getString(R.string.clean_records_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Log.i(tag, "AlertDialog 全选 确定onClick");
                            adapter.selectAll(true);
                            selectAllText.setTextColor(getResources().
                                    getColor(R.color.editor_state_allchoose_check));
                            deleteText.setTextColor(getResources().getColor(R.color.editor_state_delete));
                        }
                    }).setTitle("提示").show();
                } else {
                    selectAllText.setTextColor(getResources().
                            getColor(R.color.editor_state_allchoose));
                }

                // Runs right after the dialog is shown, without waiting for its answer, so any
                // nonzero selection enables delete at once.
                if (selectedCount != 0) {
                    deleteText.setTextColor(getResources().getColor(R.color.editor_state_delete));
                    deleteText.setEnabled(true);
                } else {
                    deleteText.setEnabled(false);
                    deleteText.setTextColor(getResources().getColor(R.color.editor_state_allchoose));
                }
            }
        });
        adapter.setDeleteListener(new RecordAdapter.ItemDeleteListener() {
            @Override
            public void onDelete(View view, final RecordAdapter.RecordViewHolder holder, final int position) {
                // Swipe delete asks for confirmation first; both answers snap the row closed at
                // once, and only confirm removes that group position from the presenter's list and
                // the database.
                new AlertDialog.Builder(getActivity()).setMessage(getResources().
                        getString(R.string.clean_recordsdetail_hint))
                        .setNegativeButton(getResources().getString(R.string.clean_records_cancle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((SwipeMenuLayout) holder.itemView).quickClose();
                            }
                        }).setPositiveButton(getResources().getString(R.string.clean_records_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((SwipeMenuLayout) holder.itemView).quickClose();
                        presenter.deleteRecord(position);
                    }
                }).setTitle("提示").show();

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_records;
    }

    @Override
    public void resetRecords(List<List<CallRecord>> recordsDate) {
        // Called after a bulk delete: replaces the list and leaves edit mode directly instead of
        // through presenter.setEditMode, so an emptied list still closes the layout.
        this.recordDates = recordsDate;
        adapter.setRecords(recordsDate);
        adapter.setEditMode(false);
        isEditMode = false;
        showDeleteLayout(isEditMode);
        deleteText.setTextColor(getResources().getColor(R.color.editor_state_allchoose));
        deleteText.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + tag + " onDestroy");
        // Drops pending messages and clears both the field and the static reference, so later
        // sendShowDeleteMessage calls are ignored instead of reaching a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (ContactUtils.recordsHandler != null) {
            ContactUtils.recordsHandler.removeCallbacksAndMessages(null);
            ContactUtils.recordsHandler = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JLog.d(tag, "onDestroyView");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onHiddenChanged" + hidden);

        if (!hidden) {
            Log.d(tag, "onHiddenChanged_show");
        } else {
            Log.d(tag, "onHiddenChanged_hid");
            // Hiding the fragment closes any open swipe row and leaves edit mode directly through
            // showDeleteLayout, skipping the presenter's empty-list toast.
            SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
            if (viewCache != null) {
                viewCache.smoothClose();
            }
            showDeleteLayout(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onResume");
        // Reloads records from the database on every resume, so the list catches up with calls
        // made while the screen was away.
        presenter.start();
    }

}
