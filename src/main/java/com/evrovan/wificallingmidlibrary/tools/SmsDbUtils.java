/*
 * Wraps the greenDAO session held by DaoManager to store, update, delete and search MessageInfo
 * rows, most of them scoped by the local number in Msg_mynumber. The constructor must run first,
 * because every instance method asks the manager for a session. List writes and the mark-as-read
 * step loop inside runInTx, so a failure rolls back the whole batch, while single writes go
 * straight to the session. Two static methods read and reset a missed-message count kept through
 * SharedPrefUtil, apart from the database.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.content.Context;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.dao.DaoManager;
import com.evrovan.wificallingmidlibrary.dao.DaoSession;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.dao.MessageInfoDao;

import java.util.List;

public class SmsDbUtils {
    private DaoManager manager;
    public static String TAG = "SmsDbUtils";

    public SmsDbUtils(Context context) {
        // Obtained the same way as in RecordDbUtils, and initialised below with the application
        // context rather than the caller's context.
        manager = DaoManager.getInstance();
        if (manager == null) {
            Log.i("SmsDbUtils", "manager==null");
        }
        //初始化DaoManager
        manager.init(context.getApplicationContext());

    }

    //  创建数据库
    public void initDb() {
        manager.getDaoMaster();

    }


    //insert单个SMS
    public boolean insertSMS(MessageInfo messageInfo) {
        // insertOrReplace overwrites a row with the same key. The result is false only when the
        // returned row id is -1, and exceptions are not caught here.
        return manager.getDaoSession().insertOrReplace(messageInfo) == -1 ? false : true;
    }


    /**
     * 根据哪个类型删除消息
     *
     * @param my_number
     * @param peer_number
     * @param curtype
     */
    public boolean DelSMSByType(final String my_number, final String peer_number, final int curtype) {
        boolean flag = false;

        // All three conditions are ANDed, and only the first match is deleted, so when two rows
        // share the number pair and type, one remains. No match returns false.
        List<MessageInfo> messages = manager.getDaoSession().queryBuilder(MessageInfo.class).where(MessageInfoDao.Properties.Msg_peernumber.eq(peer_number), MessageInfoDao.Properties.Msg_type.eq(curtype), MessageInfoDao.Properties.Msg_mynumber.eq(my_number)).list();
        if (messages.size() > 0) {
            flag = deleteSMS(messages.get(0));
        }
        return flag;
    }

    /**
     * Runs in two separate steps, not one transaction. The first row with the same numbers and
     * type is deleted and its result ignored, then the new row is inserted, and only the insert's
     * result is returned.
     */
    public boolean insertorUpSMSByDraft(MessageInfo messageInfo) {

        //找到对应的草稿并删除
        DelSMSByType(messageInfo.getMsg_mynumber(), messageInfo.getMsg_peernumber(), messageInfo.getMsg_type());

        //插入新的草稿
        boolean flag = insertSMS(messageInfo);
        return flag;

    }


    //insert多个SMS
    public boolean insertMultSMS(final List<MessageInfo> messageInfos) {
        boolean flag = false;
        try {

            // One transaction: any failing insert rolls back the batch and makes the method return
            // false. An empty list returns true.
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (MessageInfo s : messageInfos) {
                        manager.getDaoSession().insertOrReplace(s);
                    }
                }
            });


            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    //delete单个SMS
    public boolean deleteSMS(MessageInfo messageInfo) {
        boolean flag = false;
        try {

            manager.getDaoSession().delete(messageInfo);

            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    //delete多个SMS
    public boolean deleteMultSMS(final List<MessageInfo> messageInfos) {
        boolean flag = false;
        try {

            // Deletes by each entity's key inside one transaction, so one failure rolls all of
            // them back.
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (MessageInfo s : messageInfos) {
                        manager.getDaoSession().delete(s);
                    }
                }
            });


            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    //update单个SMS
    public boolean updateSMS(MessageInfo messageInfo) {
        boolean flag = false;
        try {
            manager.getDaoSession().update(messageInfo);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    //update多个SMS
    public boolean updateSMSList(final List<MessageInfo> messageInfoList) {
        boolean flag = false;
        try {

            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // 要执行的更新操作
                    for (MessageInfo messageInfo : messageInfoList) {
                        manager.getDaoSession().update(messageInfo);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 更新未读状态为已读
     */
    public void updateAllSMSListToReader(String my_number) {

        // Rows with Msg_isread equal to 1 for this local number are the ones set to 0. The list is
        // read outside the try, so a query error reaches the caller. An error inside the
        // transaction is printed and swallowed, and the caller gets no result either way.
        final List<MessageInfo> list = manager.getDaoSession().queryBuilder(MessageInfo.class).where(MessageInfoDao.Properties.Msg_isread.eq(1), MessageInfoDao.Properties.Msg_mynumber.eq(my_number)).list();
        try {
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // 要执行的更新操作
                    for (MessageInfo messageInfo : list) {
                        messageInfo.setMsg_isread(0);
                        manager.getDaoSession().update(messageInfo);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询所有短信<sms>
     */
    public List<MessageInfo> queryAllSMS() {
        return manager.getDaoSession().loadAll(MessageInfo.class);
    }

    /**
     * 根据主键查询记录
     *
     * @param key
     */
    public MessageInfo queryOneSMS(long key) {
        // Null when no row has this key.
        return manager.getDaoSession().load(MessageInfo.class, key);
    }




    /**
     * 查询与这个号码对应的所有短信，无序
     *
     * @param peer_number
     */
    public List<MessageInfo> querySMSByPeerNum(String my_number, String peer_number) {
        return manager.getDaoSession().queryBuilder(MessageInfo.class).where(MessageInfoDao.Properties.Msg_peernumber.eq(peer_number), MessageInfoDao.Properties.Msg_mynumber.eq(my_number)).list();
    }


    /**
     * 查询与这个号码对应的所有短信，按时间升序
     *
     * @param peer_number
     */
    public List<MessageInfo> querySMSByPeerNumSort(String my_number, String peer_number) {
        return manager.getDaoSession().queryBuilder(MessageInfo.class).where(MessageInfoDao.Properties.Msg_peernumber.eq(peer_number), MessageInfoDao.Properties.Msg_mynumber.eq(my_number)).orderAsc(MessageInfoDao.Properties.Msg_time).list();
    }

    /**
     * 查询此号码对应的所有短信
     *
     * @param my_number
     */
    public List<MessageInfo> querySMSByMyNum(String my_number) {
        return manager.getDaoSession().queryBuilder(MessageInfo.class).where(MessageInfoDao.Properties.Msg_mynumber.eq(my_number)).orderAsc(MessageInfoDao.Properties.Msg_time).list();
    }

    /**
     * 查询此号码对应的、内容或对端姓名号码包含关键字的短信
     *
     * @param my_number
     * @param key
     */
    public List<MessageInfo> querySMSByMyNumAndKey(String my_number, String key) {
        // The where and whereOr parts are ANDed, so a row must belong to my_number and contain the
        // key in its content, peer name or peer number. The key is wrapped as "%key%", so "138"
        // matches any of them containing 138 and an empty key matches every row. A % or _ inside
        // the key acts as a LIKE wildcard.
        return manager.getDaoSession().queryBuilder(MessageInfo.class).
                where(MessageInfoDao.Properties.Msg_mynumber.eq(my_number)).
                whereOr(MessageInfoDao.Properties.Msg_content.like("%" + key + "%"),
                        MessageInfoDao.Properties.Msg_peername.like("%" + key + "%"),
                        MessageInfoDao.Properties.Msg_peernumber.like("%" + key + "%")).
                orderAsc(MessageInfoDao.Properties.Msg_time).list();
    }


    /**
     * 根据索引查询短信
     *
     * @param my_number
     * @param msgIndex
     */
    public MessageInfo querySMSByMsgIndex(String my_number, String msgIndex) {
        // msgIndex is matched against the Msg_pic column. The first match is returned, or null
        // when there is none.
        List<MessageInfo> list = manager.getDaoSession().queryBuilder(MessageInfo.class).where(MessageInfoDao.Properties.Msg_mynumber.eq(my_number), MessageInfoDao.Properties.Msg_pic.eq(msgIndex)).list();
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 执行原生查询
     */

    public List<MessageInfo> QueryExpand() {
        DaoSession daoSession = manager.getDaoSession();
        // The two array values bind in order to the two ? placeholders.
        List<MessageInfo> data = daoSession.queryRaw(MessageInfo.class, "where name like ? and _id > ?", new String[]{"%张三%", "2"});

        return data;

    }




    /**
     * 执行组合查询
     */

    public List<MessageInfo> QueryExpand1() {
        // Chained where calls are ANDed. between includes both ends, and a like pattern with no %
        // matches only the exact text.
        List<MessageInfo> data = manager.getDaoSession().queryBuilder(MessageInfo.class).where(MessageInfoDao.Properties.Msg_time.between(2000023, 2000026)).where(MessageInfoDao.Properties.Msg_peername.like("张三")).list();

        return data;

    }

    /**
     * Static and independent of the database, so it needs no SmsDbUtils instance. It resets the
     * stored missed count to zero.
     */
    public static void clearMissSmsCounts(Context context){
        JLog.i(TAG,"clearMissSmsCounts");
        SharedPrefUtil.setMissSmsCount(0,context);
    }

    public static int getMissSmsCounts(Context context){
        JLog.i(TAG,"getMissSmsCounts");
        return SharedPrefUtil.getMissSmsCount(context);
    }


}
