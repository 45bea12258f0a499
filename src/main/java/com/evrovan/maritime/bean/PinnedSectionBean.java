/*
 * Row model for a sectioned message list: each instance wraps one MessageInfo with a row type,
 * check and animation flags, and section and list positions. dereplication reduces a message list
 * to one cloned message per peer number and orders the result newest first. getData groups
 * messages by calendar day in a TreeMap whose keys run from latest day to earliest. It then
 * flattens the groups into ITEM rows only, so getData creates no SECTION rows, and every position
 * stays 0.
 */
package com.evrovan.maritime.bean;

import android.util.Log;

import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.tools.TimeManagement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PinnedSectionBean {

    public static final int ITEM = 0;
    public static final int SECTION = 1;
    /**
     * Set only by the constructors and never changed afterwards; the shown code uses ITEM (0) or
     * SECTION (1).
     */
    public final int type;
    public MessageInfo detail;
    public boolean isAnimateFinish;
    public boolean isCheck;
    public int sectionPosition;
    public int listPosition;

    public int getSectionPosition() {
        return sectionPosition;
    }

    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }

    public MessageInfo getMsgInfo() {
        return detail;
    }


    public boolean isAnimateFinish() {
        return isAnimateFinish;
    }

    public void setAnimateFinish(boolean animateFinish) {
        isAnimateFinish = animateFinish;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public PinnedSectionBean(int type, MessageInfo detail) {
        this.type = type;
        this.detail = detail;
    }

    public PinnedSectionBean(int type, MessageInfo detail, int sectionPosition, int listPosition) {
        this.type = type;
        this.detail = detail;
        this.sectionPosition = sectionPosition;
        this.listPosition = listPosition;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public String toString() {
        // Requires detail and its time to be non-null. The output is year.month.day, then four
        // spaces, then the 24-hour time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd    HH:mm");
        return format.format(detail.getMsg_time());
    }


    public static List<MessageInfo> dereplication(List<MessageInfo> list) {
        List<MessageInfo> finallist = new ArrayList<>();
        Map<String, MessageInfo> map = new HashMap<String, MessageInfo>();


        for (int i = 0; i < list.size(); i++) {
            // Entries are cloned, so the summed count written below goes to the object returned by
            // clone() rather than to the input element.
            MessageInfo infoInList = list.get(i).clone();
            String phonenumber = infoInList.getMsg_peernumber();
            // An existing entry is replaced only by a strictly newer message, which then gets both
            // read-flag values added together. A message that is older or equally old is dropped,
            // and its value is not added. For example, 2 at time 100 followed by 1 at time 200
            // keeps time 200 with 3. The reverse input order keeps time 200 with 1.
            if (map.containsKey(phonenumber)) {
                //map中是否存在此人
                if (map.get(phonenumber).getMsg_time() < infoInList.getMsg_time()) {
                    //人相同，minfo有更新的短信
                    //删除旧map中的old  插入new minfo  设置新的unReadCount为old和new相加
                    int count = map.get(phonenumber).getMsg_isread();
                    map.put(phonenumber, infoInList);
                    map.get(phonenumber).setMsg_isread(count + infoInList.getMsg_isread());
                }

            } else {
                map.put(phonenumber, infoInList);
            }
        }

        // HashMap iteration order is arbitrary, so the sort below sets the final order.
        for (Map.Entry<String, MessageInfo> entry : map.entrySet()) {
            finallist.add(entry.getValue());
        }

        Collections.sort(finallist, new Comparator<MessageInfo>() {

            private Long getDate(MessageInfo msg) {
                if (msg == null || msg.getMsg_time() == null) {
                    return null;
                }
                return msg.getMsg_time();
            }

            @Override
            public int compare(MessageInfo o1, MessageInfo o2) {
                Long strDate = getDate(o1);
                Long desDate = getDate(o2);

                // Messages with a null time sort first, and the rest follow newest first. For
                // times 5, null and 9, the result is null, 9, 5.
                if (strDate == null && desDate == null) {
                    return 0;
                } else if (strDate == null) {
                    return -1;
                } else if (desDate == null) {
                    return 1;
                } else {
                    return desDate.compareTo(strDate);
                }

            }
        });


        return finallist;
    }

    public static ArrayList<PinnedSectionBean> getData(List<MessageInfo> list) {

        ArrayList<PinnedSectionBean> result = new ArrayList<>();
        new TimeManagement();
        // The comparator is reversed, so iteration yields the latest day first. Keys with the same
        // day time count as one key regardless of which object they are.
        Map<MessageInfo, List<MessageInfo>> map = new TreeMap<MessageInfo, List<MessageInfo>>(new Comparator<MessageInfo>() {
            @Override
            public int compare(MessageInfo o1, MessageInfo o2) {
                return o2.getMsg_time().compareTo(o1.getMsg_time());
            }
        });
        MessageInfo param = new MessageInfo();
        for (int i = 0; i < list.size(); i++) {
            try {
                String msg_time = TimeManagement.longToStringDate(list.get(i).getMsg_time(), "yyyy-MM-dd HH:mm:ss");
                String msg_time2 = TimeManagement.exchangeStringDate(msg_time);
                String id = "";
                // The first message finds no day on param, so id stays empty and the day
                // comparison is skipped.
                if (param.getMsg_time() != null) {
                    id = TimeManagement.longToStringDate(param.getMsg_time(), "yyyy-MM-dd");
                }
                if (null != id && !"".equals(id)) {
                    Log.i("key", msg_time2);
                    Log.i("detail", TimeManagement.longToStringDate(param.getMsg_time(), "yyyy-MM-dd HH:mm:ss"));
                    // param is already a key in the map. For a new day a fresh object is made,
                    // because setting its time in place would move an existing key and break the
                    // TreeMap's ordering.
                    if (!msg_time2.equals(id)) {
                        param = new MessageInfo();
                    }
                }

                // The key's time becomes the start of the message's day, so every message on that
                // day lands in the same list, in input order.
                param.setMsg_time(TimeManagement.stringToLongDate(msg_time2,"yyyy-MM-dd"));
                List<MessageInfo> sortList = map.get(param);
                if (sortList == null) {
                    sortList = new ArrayList<>();
                }
                sortList.add(list.get(i));
                map.put(param, sortList);

            } catch (ParseException e) {
                // A message whose date fails to parse is left out of the result; the loop
                // continues with the next one.
                e.printStackTrace();
            }
        }

        Iterator<Map.Entry<MessageInfo, List<MessageInfo>>> it = map.entrySet().iterator();
        //分组
        map.size();
        // Each day's messages are emitted in turn, latest day first, as ITEM rows built with the
        // two-argument constructor. The day key itself is not added as a row.
        while (it.hasNext()) {
            Map.Entry<MessageInfo, List<MessageInfo>> entry = it.next();
            MessageInfo key = entry.getKey();
            List<MessageInfo> childlist = entry.getValue();
            for (MessageInfo info : childlist) {
                result.add(new PinnedSectionBean(PinnedSectionBean.ITEM, info));
            }

        }
        return result;
    }


}
