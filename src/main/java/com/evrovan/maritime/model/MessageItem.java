/*
 * Wraps a MessageInfo with an int type and supplies two static helpers over message lists.
 * removeDuplicatePeers keeps one entry per peer number, carrying the latest time seen and a read
 * flag raised if any entry for that peer was read, and returns them newest first. groupByDate
 * buckets messages by calendar day in a TreeMap whose keys compare only by time, then flattens the
 * buckets, newest day first, into MessageItems of type 0.
 */
package com.evrovan.maritime.model;

import android.util.Log;

import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MessageItem {
    /**
     * Fixed at construction; groupByDate always passes 0.
     */
    public final int type;

    public MessageInfo message;


    public MessageItem(int type, MessageInfo message) {

        this.type = type;
        this.message = message;
    }

    public MessageInfo getMessage() {
        return message;
    }

    /**
     * SimpleDateFormat reads the Long time as epoch milliseconds and prints year.month.day, four
     * spaces, then hour:minute; message must not be null.
     */
    @Override
    public String toString() {

        return new SimpleDateFormat("yyyy.MM.dd    HH:mm").format(this.message.getMsg_time());
    }


    //去重函数
    public  static  List<MessageInfo> removeDuplicatePeers(List<MessageInfo> messageList){
        // Folds the list into a map keyed by peer number, so the last entry for each peer is the
        // one returned, after it has been changed to carry the larger time and any read flag seen
        // earlier; the input objects themselves are modified. Example: for peer A, (time 5,
        // unread) followed by (time 3, read) yields the second object with time 5 and read 1.
        List<MessageInfo> result=new ArrayList<>();
        Map<String ,MessageInfo> messageMap=new HashMap<>();
        for(int i=0;i<messageList.size();i++){
            String str=messageList.get(i).getMsg_peernumber();
            if(messageMap.containsKey(str)){
                if(messageMap.get(str).getMsg_time()>messageList.get(i).getMsg_time()){
                    messageList.get(i).setMsg_time(messageMap.get(str).getMsg_time());
                }
               // Every branch stores the current entry; they differ only in whether its read flag
               // is first raised to 1 from the earlier entry.
               if(1==messageList.get(i).getMsg_isread()){
                   messageMap.put(str,messageList.get(i));
               }else if(messageMap.get(str).getMsg_isread()==1) {
                   messageList.get(i).setMsg_isread(1);
                   messageMap.put(str,messageList.get(i));
               }else messageMap.put(str,messageList.get(i));
            }else {
                messageMap.put(str,messageList.get(i));
            }
        }
        Set<Map.Entry<String, MessageInfo>> set=messageMap.entrySet();
        for(Map.Entry<String ,MessageInfo> entry:set){
            result.add(entry.getValue());
        }
        // HashMap order is arbitrary, so this sort fixes the output order: newest time first, with
        // null entries or null times ahead of all others.
        Collections.sort(result, new Comparator<MessageInfo>() {
            private Long timeOf(MessageInfo messageInfo) {
                if (messageInfo == null || messageInfo.getMsg_time() == null) return null;
                return messageInfo.getMsg_time();
            }

            @Override
            public int compare(MessageInfo one, MessageInfo another) {
                Long t1 = timeOf(one);
                Long t2 = timeOf(another);
                if (t1 == null && t2 == null) return 0;
                if (t1 == null) return -1;
                if (t2 == null) return 1;

                return t2.compareTo(t1);
            }
        });
        return  result;
    }

    public static ArrayList<MessageItem> groupByDate(List<MessageInfo> messages) {
        // Keys are MessageInfo objects holding only a day-start time; the comparator below treats
        // keys with equal times as one key, so all messages of a day share one list.
        ArrayList<MessageItem> newItems = new ArrayList<>();
        DateUtils dateUtils = new DateUtils();
        Map<MessageInfo ,List<MessageInfo>> messageMap;
            messageMap = new TreeMap<>(new Comparator<MessageInfo>() {
            @Override
            public int compare(MessageInfo arg0, MessageInfo arg1) {

                    Long key1 = arg0.getMsg_time();
                    Long key2 = arg1.getMsg_time();
                // 注意：此处是倒叙
                    return key2.compareTo(key1);

            }
        });
        MessageInfo mInfo = new MessageInfo();
        for(int i = 0;i<messages.size();i++){
            String strDate = "";
            try {
                strDate = dateUtils.getDatePart(DateUtils.formatTime(messages.get(i).getMsg_time(),"yyyy-MM-dd HH:mm:ss"));
                String strDate2 = "";
                if(mInfo.getMsg_time() != null){
                    strDate2 = DateUtils.formatTime(mInfo.getMsg_time(),"yyyy-MM-dd");
                }
                if(strDate2 != null && !"".equals(strDate2)){
                    Log.i("key",strDate);
                    Log.i("detail", DateUtils.formatTime(mInfo.getMsg_time(), "yyyy-MM-dd HH:mm:ss"));
                    if(!strDate.equals(strDate2)){
                        // A fresh key is needed when the day changes because the previous key
                        // already sits in the TreeMap; changing its time in place would misplace
                        // it in the tree.
                        mInfo = new MessageInfo();
                    }
                }
                mInfo.setMsg_time(DateUtils.parseTimeToLong(strDate,"yyyy-MM-dd"));
                    // Lookup goes by time alone, so a message that returns to an earlier day finds
                    // that day's existing list even through a new key object.
                    List<MessageInfo> messageInfoList = messageMap.get(mInfo);
                    if (messageInfoList == null){
                        messageInfoList = new ArrayList<>();
                    }
                    messageInfoList.add(messages.get(i));
                    messageMap.put(mInfo,messageInfoList);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Walks days newest first; within each day, messages keep their input order.
        Iterator<Map.Entry<MessageInfo, List<MessageInfo>>> it = messageMap.entrySet().iterator();
        int len = messageMap.size();
        // 分组排序后，把按时间分好的组内的消息统一放到newItems中
        while (it.hasNext()) {
            Map.Entry<MessageInfo, List<MessageInfo>> entry = it.next();
            List<MessageInfo> messageInfoList = entry.getValue();
            for (MessageInfo message : messageInfoList) {
                newItems.add(new MessageItem(0, message));
            }
        }
        return newItems;
    }

}
