/*
 * Loads the SMS conversation list from the local message database, fetches missed messages from
 * the server, and carries out deletions, reporting to an attached SmsView. loadSms runs
 * loadSmsFromDb on an AsyncTask and swaps in the new smsItems when it finishes. syncSms registers
 * this object as the fetch listener, so onMessagesLoaded triggers another loadSms. Row positions
 * coming from the view are used as indexes into smsItems, so deletes rely on the view showing the
 * list the presenter loaded last. attachView must run before start and the other calls that use
 * view.
 */
package com.evrovan.maritime.mvp.main.sms;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import shortcut.badge.NotificationHelper;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.model.MessageItem;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.api.MessageApi;
import com.evrovan.wificallingmidlibrary.bean.Normal;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.util.MessageDbUtils;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the SMS list (a BasePresenter)
 */
public class SmsPresenterImpl implements BasePresenter, MessageApi
        .MissedMessageListener
{
    private       String                tag         = SmsPresenterImpl.class.getSimpleName();
    private SmsView view;

    /**
     * Database access object created in the constructor and shared by loading, deleting and the
     * server fetch.
     */
    private MessageDbUtils dbHelper;
    /**
     * Starts empty, so showEditMode shows the no-edit toast until the first load completes.
     */
    private ArrayList<MessageItem> smsItems           = new
            ArrayList<MessageItem>();

    // Message items selected
    private List<MessageItem> selectedItems  = new ArrayList<MessageItem>();
    // Async load data task
    private AsyncTask      loadTask;
    /**
     * Built by deleteSelected and read later by the dialog's confirm callback.
     */
    private List<MessageInfo> deleteList;
    // The context of the view attached
    private final Context  context;

    public SmsPresenterImpl(@NonNull Context context)
    {
        this.context = context;
        dbHelper = new MessageDbUtils(context);
    }

    // Get data from local database
    private ArrayList<MessageItem> loadSmsFromDb()
    {

        JLog.i(tag, "getDataFromDB;");
        // Fetches every stored message belonging to the logged-in user; everything below works on
        // this list.
        List<MessageInfo> messageInfoList = dbHelper.queryMessagesByMyNumber
                (UserPrefs.getUser(context));
        JLog.i(tag, "" + messageInfoList.size());
        // Counts the entries whose getMsg_isread() equals 1 and stores that number with
        // PrefStore.setMissSmsCount before the badge is updated.
        int count = 0;
        for (int i = 0; i < messageInfoList.size(); i++)
        {
            if (1 == messageInfoList.get(i).getMsg_isread())
            {
                count++;
            }
        }
        PrefStore.setMissSmsCount(count, context);
        ContactUtils.notifySmsReceived();
        // The badge is updated in one of two ways, chosen by ContactUtils' launcher check. The
        // first way is skipped entirely when isLeDevice returns true.
        if (!ContactUtils.isXiaomiLauncher(context))
        {
            if (!ContactUtils.isLeDevice(context.getApplicationContext()))
            {
                NotificationHelper.applyBadgeCount(context.getApplicationContext(), ContactUtils.getTotalCount
                        (context.getApplicationContext()));
            }
        }
        else
        {
            ContactUtils.setBadgeCount(context.getApplicationContext(), ContactUtils.getTotalCount
                    (context));
        }
        List<MessageInfo> removeDuplicateList = new ArrayList<>();
        // The reduced list returned by removeDuplicatePeers becomes the rows; the initial empty
        // list is replaced straight away.
        removeDuplicateList = MessageItem.removeDuplicatePeers
                (messageInfoList);
        JLog.i(tag, "dereplicationList.size();:" + removeDuplicateList.size());
        for (int i = 0; i < removeDuplicateList.size(); i++)
        {
            String numer = removeDuplicateList.get(i).getMsg_peernumber();
            // Blank peer names are filled from the contacts lookup on the in-memory objects only;
            // nothing here writes them back to the database.
            if (TextUtils.isEmpty(removeDuplicateList.get(i).getMsg_peername()))
            {
                String name = ContactUtils.getContactNameByPhone(context, numer);
                if (!TextUtils.isEmpty(name))
                    removeDuplicateList.get(i).setMsg_peername(name);
            }
        }

        // groupByDate turns the reduced list into the MessageItem list the view shows.
        return MessageItem.groupByDate(removeDuplicateList);
    }

    public void showEditMode()
    {
        // Edit mode is refused when there is nothing to edit, including before the first load has
        // finished.
        if(smsItems == null || smsItems.size() == 0)
        {
            ToastUtils.showToast(context, context.getResources().getString(R.string.no_edit_sms));
        }
        else
        {
            view.refreshDeleteLayout();
        }
    }

    @Override
    public void start()
    {
        JLog.i(tag, "start;");
        // Runs the view's onAllCheckedChanged callback first; the database load then starts and
        // the server fetch is requested right after it, without waiting for the load.
        view.onAllCheckedChanged(true);
        // Load data from local db
        loadSms();
        // Sync new msgs from network
        syncSms();
    }

    /**
     * Delete single item
     * @param pos
     */
    public void deleteItem(int pos)
    {
        // First search the message from MessageDbUtils, then delete all msgs that from the same
        // peer number.
        MessageInfo messageInfo = smsItems.get(pos).getMessage();
        // pos indexes smsItems. Every message of the user with the same peer number is deleted,
        // not just the row's summary message.
        List<MessageInfo> delDBlist = dbHelper.queryMessages(UserPrefs.getUser
                (context), messageInfo.getMsg_peernumber());
        dbHelper.deleteMessages(delDBlist);
        view.onDeleteComplete();
    }

    public void deleteSelected()
    {
        HashMap<Integer, MessageItem> selectMessageItem = new HashMap<Integer,
                MessageItem>();
        // Rebuilt on every call, so a dialog left over from an earlier call would see the new
        // list.
        deleteList = new ArrayList<MessageInfo>();
        // 获取当前所有的状态，包括true和false
        HashMap<Integer,Boolean> checkedMap = view.getCheckedMap();
        Iterator<Map.Entry<Integer, Boolean>> iterator = checkedMap.entrySet().iterator();
        int selectedItemCount = checkedMap.size();

        // The map can hold both true and false entries, so each key is checked again with
        // isItemSelected; e.g. {0:true, 1:false, 2:true} yields rows 0 and 2, and rows with a null
        // peer number are skipped.
        while (iterator.hasNext()) {
            Map.Entry<Integer, Boolean> currentItem = iterator.next();
            Integer key = currentItem.getKey();
            if(smsItems.get(key).getMessage().getMsg_peernumber() != null)
            {
                if(view.isItemSelected(key))
                {
                    deleteList.add(smsItems.get(key).getMessage());
                }
            }
        }

        // 是否是全选
        if(deleteList.size() == 0 || smsItems == null || deleteList.size() != smsItems.size()){
            // Partial or empty selection: e.g. 3 of 5 rows chosen uses the clean_sms_hint wording,
            // while the branch below uses the clean_all_sms_hint wording when every row is chosen.
            new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R
                                                                         .string.clean_sms_hint))
                    .setNegativeButton(context.getResources().getString(R.string
                                                                                .clean_records_cancle), new
                            DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int which)
                                   {
                                       // didn't delete, just clear all selected and refresh
                                       view.onDeleteComplete();
                                   }
                               })
                    .setPositiveButton(context.getResources().getString(R.string
                                                                                .clean_records_confirm), new
                            DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which)
                                   {
                                   new ArrayList<>();
                                   List<MessageInfo> delGroupDblist;
                                   // Each chosen row removes all of the user's messages with that
                                   // peer number.
                                   for (int j = 0; j < deleteList.size(); j++)
                                   {
                                       JLog.d(tag, "j" + j + "deleteDblist" +
                                               deleteList.get(j)
                                               .getMsg_peernumber());
                                       delGroupDblist = dbHelper.queryMessages(UserPrefs.getUser
                                               (context), deleteList.get(j)
                                               .getMsg_peernumber());
                                       dbHelper.deleteMessages(delGroupDblist);
                                   }
                                   view.onDeleteComplete();
                               }}).setTitle("提示").show();

        }else{
            // Every row is chosen; the confirm action is the same, and only the message text
            // differs.
            new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R
                                                                         .string.clean_all_sms_hint))
                    .setNegativeButton(context.getResources().getString(R.string
                                                                                .clean_records_cancle), new
                            DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int which)
                                   {
                                       // didn't delete, just clear all selected and refresh
                                       view.onDeleteComplete();
                                   }
                               })
                    .setPositiveButton(context.getResources().getString(R.string
                                                                                .clean_records_confirm), new
                            DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which)
                                   {
                                   new ArrayList<>();
                                   List<MessageInfo> delGroupDblist;
                                   for (int j = 0; j < deleteList.size(); j++)
                                   {
                                       JLog.d(tag, "j" + j + "deleteDblist" +
                                               deleteList.get(j)
                                               .getMsg_peernumber());
                                       delGroupDblist = dbHelper.queryMessages(UserPrefs.getUser
                                               (context), deleteList.get(j)
                                               .getMsg_peernumber());
                                       dbHelper.deleteMessages(delGroupDblist);
                                   }
                                   view.onDeleteComplete();
                               }}).setTitle("提示").show();

        }
        return ;
    }

    /**
     * Clears the presenter's own selection, and cancelEditMode makes the view leave edit mode.
     */
    public void clearSelection()
    {
        selectedItems.clear();
        view.cancelEditMode();
    }

    /**
     * Manually sync messages from server
     */
    public void syncSms()
    {
        // The fetch gets the current user's number and stored password; this object is the
        // listener, so results arrive in onMessagesLoaded.
        Normal m = new Normal();
        m.setBindnumber(UserPrefs.getUser(this.context));
        MessageApi.fetchMissedMessagesWithNames(context, UserPrefs.getUser(context),
                UserPrefs.getPassword(context, UserPrefs.getUser(context)), m, dbHelper, SmsPresenterImpl.this);
    }

    /**
     * Load messages from local db
     */
    public void loadSms()
    {
        JLog.i(tag, "getSmss;");
        // A new task is made on each call; if calls overlap, each one replaces smsItems in the
        // order the tasks finish.
        loadTask = new AsyncTask()
        {
            @Override
            protected Object doInBackground(Object[] params)
            {
                return loadSmsFromDb();
            }

            @Override
            protected void onPostExecute(Object o)
            {
                super.onPostExecute(o);
                // Clearing the old instance also empties the list the fragment holds, since it is
                // the same object, until setSmsList hands over the new one.
                smsItems.clear();
                smsItems = (ArrayList<MessageItem>) o;
                // After detachView the new list is still kept in smsItems but not pushed to any
                // view.
                if (view != null)
                {
                    JLog.i(tag, "SMSDate.size();:" + smsItems.size());
                    view.setSmsList(smsItems);
                }
            }
        };
        loadTask.execute();
    }

    public void showErrorInfo()
    {
        String errorInfo = "";
        boolean isShowErr = false;
        // Scans ContactUtils.errInfos in index order and shows the first non-null, non-empty
        // entry; if there is none, the banner is hidden with an empty text.
        for(int i = 0; i < ContactUtils.errInfos.length; ++i)
        {
            JLog.i(tag, "code:" + i + "errinfo:" + ContactUtils.errInfos[i]);
            if(ContactUtils.errInfos[i] != null && !ContactUtils.errInfos[i].equals(""))
            {
                isShowErr = true;
                errorInfo = ContactUtils.errInfos[i];
                break;
            }
        }
        view.showErrInfo(isShowErr, errorInfo);
    }

    public void selectAll(boolean isAllSelected){
        // True appends every current item to selectedItems without clearing it first; false only
        // empties selectedItems.
        if(isAllSelected){
            for(int i = 0; i < smsItems.size(); i++){
                selectedItems.add(smsItems.get(i));
            }
        }else {
            selectedItems.clear();
            for(int i = 0; i < smsItems.size(); i++){

            }
        }
    }

    @Override
    public void attachView(BaseView view)
    {
        // The view passed in must implement SmsView, or the cast throws ClassCastException.
        this.view = (SmsView) view;
    }

    @Override
    public void detachView()
    {
        this.view = null;
    }

    @Override
    public void onMessagesLoaded(List<MessageInfo> json) {
        // The list passed in is not used; loadSms re-reads the database and refreshes the view.
        loadSms();
    }

    @Override
    public void onCountLoaded(int count) {

    }

    @Override
    public void onFinished() {

    }
}
