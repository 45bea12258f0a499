/*
 * Manages the current user's call history. It sends two signed requests to the server, keeps a
 * missed-call counter in PrefStore, and reads and writes local records through RecordDbUtils. It
 * also looks up contacts and formats durations and times for display. groupRecordsByNumber splits
 * local records into runs of consecutive calls to the same number and stores them in the static
 * recordDateCache; after a rebuild that is the very list object recordDate, so clearing or
 * regrouping one changes the other. loadGroupedRecords and refreshRecordData rebuild the cache
 * only when it is null or empty, and clearRecordDateCache makes the next call regroup from the
 * database.
 */
package com.evrovan.wificallingmidlibrary.api;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.bean.CallRecordsDetail;
import com.evrovan.wificallingmidlibrary.bean.MissrecordList;
import com.evrovan.wificallingmidlibrary.dao.CallRecord;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.auth.ApiClient;
import com.evrovan.wificallingmidlibrary.util.Md5Util;
import com.evrovan.wificallingmidlibrary.util.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CallRecordManager {

    private static String TAG = "com.evrovan.wificallingmidlibrary.b.a";

    //二维数组，一维是包含所有通话记录的主叫号码,第二维是包含对应某一主叫号码的通话记录
    public static  List<List<CallRecord>> recordDate= new ArrayList<List<CallRecord>>();

    //刷新通话记录缓存的主叫号码的通话记录
    public static  List<List<CallRecord>> recordDateCache= new ArrayList<List<CallRecord>>();;
    /**
     * Both server requests sign the same way: the authword is the MD5 of the secret followed by
     * the current time in whole seconds, and ApiClient.post receives the same instant in
     * milliseconds. The callback is given the URL before the post is made.
     */
    public static void uploadMissRecordList(final Context activity, String bindNumber, String secret, ApiCallback callBack) {
        MissrecordList missrecordList = new MissrecordList();
        missrecordList.setBindnumber(bindNumber);
        String url = "https://api.example:27443/wificalling_appserver/v1_0_2/missrecord_list";
        long timestamp = System.currentTimeMillis();
        String authword = Md5Util.md5(secret + timestamp/1000) ;
        missrecordList.setAuthword(authword);
        callBack.setUrl(url);
        ApiClient.post(activity, url,timestamp, missrecordList, callBack);

    }
    /**
     * 获取未接来电数量
     */
    public static int getRecordCount(Context context) {
        return PrefStore.getMissContactCount(context);
    }

    /**
     * 未接来电数量+1
     */
    public static void incrementRecordCount(Context context) {
        // Reads the stored count and writes it back plus one, as two separate PrefStore calls.
        PrefStore.setMissContactCount(getRecordCount(context) + 1, context);
    }

    /**
     * 获取本地通话记录
     */
    public static List<List<CallRecord>> loadGroupedRecords(Context context, RecordDbUtils recordDbUtils) {
        JLog.i("AsyncTask","recordDate.size();:"+recordDate.size());
        // Regroups from the database only when the cache is null or empty; otherwise the existing
        // groups are returned, so records saved or deleted since then are not seen until
        // clearRecordDateCache runs.
        if (recordDateCache == null || recordDateCache.size() == 0) {
            //加载通话记录
            recordDateCache = groupRecordsByNumber(getAllCallRecords(context, recordDbUtils));
        }
        IdentityHashMap<String, String> ihmap = new IdentityHashMap<String, String>();
        ihmap.put("1", "java");
        ihmap.put("2", "util");
        ihmap.put("3", "package");
        ihmap.put("2", "util2");
        System.out.println("Value of ihmap before: " + ihmap);
        ihmap.remove("2");
        System.out.println("Value of ihmap after remove: " + ihmap);
        // Null if groupRecordsByNumber gave up; otherwise the same list object as recordDate.
        return recordDateCache;
    }

    /**
     * 请求通话记录
     */
    public static void requestCallLogList(Context context,String bindNumber,String secret,
                                          String list_timestamp, String sort_timestamp,
                                          String number,ApiCallback callBack) {
        // Signed like uploadMissRecordList; the two timestamps and the number go to the server
        // unchanged.
        CallRecordsDetail callRecordsDetail = new CallRecordsDetail();
        callRecordsDetail.setBindnumber(bindNumber);
        String url = "https://api.example:27443/wificalling_appserver/v1_0_2/usercalllog_list";
        long timestamp = System.currentTimeMillis();
        String authword = Md5Util.md5(secret+ timestamp/1000) ;
        callRecordsDetail.setAuthword(authword);
        callRecordsDetail.setList_timestamp(list_timestamp);
        callRecordsDetail.setSort_timestamp(sort_timestamp);
        callRecordsDetail.setNumber(number);
        callBack.setUrl(url);
        ApiClient.post(context, url, timestamp, callRecordsDetail, callBack);
    }

    /**
     * 通话记录删除功能
     */
    public static void deleteSelectedRecords(final Context context, List<CallRecord> infos, RecordDbUtils recordDbUtils) {
        // Only database rows are removed; recordDateCache keeps its groups until it is cleared.
        boolean b = recordDbUtils.deleteRecords(infos);
        JLog.i(TAG, "清除选中通话记录：" + b);
    }


    /**
     * 获取与某个主叫号码的全部通话记录
     */
    public static List<CallRecord> getRecordsByNumber(Context context,String number,RecordDbUtils recordDbUtils){
        List<CallRecord> infos  = new  ArrayList<>();
        // The lookup uses the current user value from UserPrefs together with the number; the
        // empty list created above is replaced by the query result.
        String arg2 = UserPrefs.getUser(context);
        infos=recordDbUtils.getRecordsByArg2AndNumber(arg2,number);
        return infos;
    }

    /**
     * 获取全部通话记录
     */
    public static ArrayList<CallRecord> getAllCallRecords(Context context, RecordDbUtils recordDbUtils) {
        JLog.i(TAG, "GetCallAll：--start");
        List<CallRecord> infos = new ArrayList<CallRecord>();
        ArrayList<CallRecord> RecordList = new ArrayList<CallRecord>();
        String arg2 = UserPrefs.getUser(context);
        infos = recordDbUtils.getRecordsByArg2(arg2);
        // A null or empty result becomes a new empty list; a non-empty one is cast, which requires
        // the DAO to return an ArrayList.
        if (infos == null || infos.size() == 0) {
            RecordList = new ArrayList<CallRecord>();
        } else {
            RecordList = (ArrayList<CallRecord>) infos;
        }
        JLog.i(TAG,"GetCallAll：--end+RecordList"+RecordList.size());
        return RecordList;
    }

    /**
     * 添加本地通话记录
     */
    public static void addCallRecord(Context context, CallRecord info, RecordDbUtils recordDbUtils) {
        // Type 1 bumps the stored missed-call count before the record is saved; the grouped cache
        // is not updated here, that is left to refreshRecordData.
        if (1 == info.getType()) {
            // 未接来电数量+1
            incrementRecordCount(context);
        }
        JLog.i(TAG, "添加通话记录：Type：" + info.getType()+"getNumber："+info.getNumber()+"Duration："+info.getDuration());
        recordDbUtils.saveRecord(info);
    }

    /**
     * 未接来电数量置0
     */
    public static void resetRecordCount(Context context) {
        PrefStore.setMissContactCount(0, context);
    }

    //通过联系人手机获取联系人URI
    public static Uri findContactUriByNumber(String number, Context context) {

        // Null when there is no resolver, READ_CONTACTS is not granted, or no phone row matches;
        // otherwise the URI of the contact owning the first matching row.
        Uri personUri = null;
        // 过滤数据（filter_phone_num）
        Uri filterUri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null){
            return null;
        }
        //检查通讯录读取权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            Cursor phoneCursor = context.getContentResolver().query(filterUri, null, null, null, null);
            if (phoneCursor != null && phoneCursor.getCount() > 0) {
                phoneCursor.moveToFirst();
                // Only the first row is used even if several contacts share the number; the cursor
                // is closed whether or not it had rows.
                Long id = phoneCursor.getLong(phoneCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                //组合出联系人某一条记录的 uri
                personUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
            }
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        return personUri;
    }

    /**
     * 秒数转 XX天XX时XX分XX秒
     */
    public static String formatDuration(long date) {

        // A unit is added only when the value strictly exceeds it: 60 stays "60秒", 3600 gives
        // "60分0秒", 86400 gives "24时0分0秒", 3725 gives 62 minutes 5 seconds and then "1时2分5秒", and
        // 90000 gives "1天1时0分0秒".
        String mTime = date + "秒";

        if (date > 60) {
            long secondL = date % 60;
            long minuteTotal = date / 60;
            mTime = minuteTotal + "分" + secondL + "秒";
            if (minuteTotal > 60) {
                long minuteL = minuteTotal % 60;
                long hourTotal = minuteTotal / 60;
                mTime = hourTotal + "时" + minuteL + "分" + secondL + "秒";
                if (hourTotal > 24) {
                    long hourL = hourTotal % 24;
                    mTime = hourTotal / 24 + "天" + hourL + "时" + minuteL + "分" + secondL + "秒";
                }
            }
        }
        return mTime;
    }


    public static String formatDurationString(String duration)
    {
        JLog.i("ChangeDuration",duration);
        // Null or empty is shown as "未接". Other text must parse as an int, so non-numeric values
        // or values beyond int range throw NumberFormatException. formatDuration runs twice, once
        // for the log.
        if (duration==null||duration.equals("")){
            return "未接";
        }else {
            long longduration=(long) Integer.parseInt(duration);
            JLog.i("ChangeDuration",duration+"---"+formatDuration(longduration).toString());
            return formatDuration(longduration).toString();
        }
    }
    //格式化时间 XXX时间之前
    public static String formatRelativeTime(Date dateString) {

        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();

        if (dateString==null||now==null){
            return  null;
        }
        // Difference in milliseconds; a date in the future gives a negative value, which lands in
        // the first branch, e.g. -5000 becomes "-5秒前".
        long diff = now.getTime() - dateString.getTime();

        if (diff < 60 * 1000) {
            return diff / 1000 + "秒前";
        } else if (diff < 60 * 60 * 1000) {
            return diff / 1000 / 60 + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000) {
            // Every branch truncates by integer division: 90 minutes (5,400,000 ms) gives "1小时前".
            return diff / 60 / 60 / 1000 + "小时前";
        } else if (diff < 7 * 24 * 60 * 60 * 1000) {
            return (diff / 1000 / 60 / 60 / 24) + "天前";
        } else if (diff < 4L * 7 * 24 * 60 * 60 * 1000) {
            return (diff / 1000 / 60 / 60 / 24 / 7) + "周前";
        } else {
            // Anything four weeks or older is shown as a calendar date in GMT+08:00, whatever the
            // device time zone.
            SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
            dateFormater.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            return dateFormater.format(dateString);
        }

    }

    /**
     * Fills and returns the shared recordDate, one inner list per run of consecutive equal
     * numbers, ordered by the date of each run's last element. An empty input gives an empty
     * result; null is returned if a run's list cannot be found again.
     */
    public static List<List<CallRecord>> groupRecordsByNumber(ArrayList<CallRecord> list) {
        JLog.i(TAG, "getrecordData：--start");

        // When recordDateCache came from an earlier rebuild it is this same object, so it is
        // emptied as well.
        recordDate.clear();

        //存放所有不同PhoneNumber的通话记录：key:PhoneNumber value:List<CallRecord>
        Map<String,List<CallRecord>> maptemp = new IdentityHashMap<String,List<CallRecord>>();

        //遍历通话记录列表，如果相同PhoneNumber就放到同一个List<CallRecord>中，key为PhoneNumber,value为List<CallRecord>的对象
        for (int i = list.size() - 1; i >= 0; i--) {
            // The walk goes from the last index down to 0. The map is an IdentityHashMap, so keys
            // match only when they are the same String object, and equal numbers in separate runs
            // stay separate entries. With numbers A,A,B,A at indexes 0–3: index 3 starts [r3], 2
            // starts [r2], 1 starts [r1] because its neighbour is B, and 0 joins it as [r1,r0].
            Log.i(TAG, "recordInfolist(" + i + ")=" + list.get(i).getNumber());

            //最后一条记录直接放入Map
            if(i == list.size() - 1) {
                List<CallRecord> temp = new ArrayList<CallRecord>();
                temp.add(list.get(list.size() - 1));
                maptemp.put(list.get(list.size() -1).getNumber(),temp);
            }

            //如果是两次不连续相同号码则放入新的List<CallRecord>对象
            if (i < list.size() - 1) {
                Log.i(TAG,"i < recordInfolist.size() - 1  " +" ||size="+list.size()+"  ||  i="+i);
                // Neighbours are compared with equals, so equal text, not object identity, decides
                // whether a run continues.
                if (!list.get(i).getNumber().equals(list.get(i+1).getNumber())) {
                    List<CallRecord> temp = new ArrayList<CallRecord>();
                    temp.add(list.get(i));
                    maptemp.put(list.get(i).getNumber(),temp);
                    Log.i(TAG, "getrecordDataTempV2 连续不同号码num i" + i + "=" + list.get(i).getNumber()+"num i+1"+(i+1)+"="+list.get(i+1).getNumber());
                    Log.i(TAG,temp.toString()+"size"+temp.size());
                }
                else {

                    Log.i(TAG, "getrecordDataTempV2 连续相同号码 num i" + i + "=" + list.get(i).getNumber()+ "num i+1" + (i+1) + "=" + list.get(i+1).getNumber());

                    if (maptemp.get(list.get(i).getNumber()) == null){
                        Log.i(TAG,"maptemp.get(recordInfolist.get(i).getNumber())==null" + "  i="+i);
                    }
                    // Looks up the run by the String object of record i+1, under which it was last
                    // stored; this works only if getNumber returns that same object. A miss
                    // returns null and leaves recordDate empty.
                    List<CallRecord> temp = maptemp.get(list.get(i+1).getNumber());
                    if (temp == null) {
                        return null;
                    }
                    Log.i(TAG,temp.toString()+"size"+temp.size());
                    temp.add(list.get(i));
                    // Re-keys the run under record i's String so the next lower index can find it
                    // the same way.
                    maptemp.remove(list.get(i + 1).getNumber());
                    maptemp.put(list.get(i).getNumber(),temp);
                }

            }

        }

        JLog.i(TAG, "maptemp.size:"+maptemp);
        //将maptemp中的对象放入二维容器recordDate
        Iterator iter = maptemp.entrySet().iterator();
        // IdentityHashMap iteration order is not defined, so the order here has no meaning until
        // the sort.
        while (iter.hasNext()) {
            Map.Entry<String,List<CallRecord>> entry = (Map.Entry) iter.next();
            List<CallRecord> val = entry.getValue();
            recordDate.add(val);
        }
        // Groups are ordered newest first by the date of their last element, which is the
        // lowest-index record of the run; groups whose last date is null go before all others.
        Collections.sort(recordDate, new Comparator<List<CallRecord>>() {
            private Date getLastDate(List<CallRecord> callRecords) {
                // Never sees an empty list here, because every group starts with one record.
                if (callRecords != null && callRecords.get(callRecords.size() - 1).getDate() != null) {
                    return callRecords.get(callRecords.size() - 1).getDate();
                }

                return null;
            }

            @Override
            public int compare(List<CallRecord> list1, List<CallRecord> list2) {
                Date time1 = getLastDate(list1);
                Date time2 = getLastDate(list2);
                if (time1 == null && time2 == null) {
                    return 0;
                }
                if (time1 == null) {
                    return -1;
                }
                if (time2 == null) {
                    return 1;
                }
                return time2.compareTo(time1);
            }
        });
        JLog.i(TAG, "getrecordData--end");
        return recordDate;
    }


    public static List<List<CallRecord>> refreshRecordData(CallRecord info){
        JLog.i("AsyncTask","RefreshRecordDate:"+info.getNumber());
        if (recordDateCache ==null){
            Log.i(TAG,"recordData==null");
        }
        // Rebuilds from the application context and a new RecordDbUtils when the cache is null or
        // empty.
        if (recordDateCache == null || recordDateCache.size() == 0) {
            //加载通话记录
            recordDateCache = groupRecordsByNumber(getAllCallRecords(Utils.getApp(), new RecordDbUtils(Utils.getApp())));
        }
        if (info != null && recordDateCache != null) {
            // Still empty after the rebuild means there are no stored records, so the new record
            // becomes the only group.
            if (recordDateCache.size() == 0) {
                List<CallRecord> record = new ArrayList<CallRecord>();
                record.add(info);
                recordDateCache.add(record);
            } else {
                 // Compares with the last record of the front group, the element the sort used. A
                 // match appends to that group so the new record becomes its last element;
                 // otherwise a new single-record group is put in front. The list is not sorted
                 // again.
                 CallRecord lastinfo= recordDateCache.get(0).get(recordDateCache.get(0).size()-1);
                if (info.getNumber().equals(lastinfo.getNumber())){
                    Log.i(TAG,"插入相同号码 number="+info.getNumber()+"最新一条通话记录数量："+recordDateCache.get(0).size());
                    recordDateCache.get(0).add(info);
                    Log.i(TAG,"插入后最新一条通话记录数量："+recordDateCache.get(0).size());
                }else {
                    Log.i(TAG,"插入不同号码 number="+info.getNumber());
                    List<CallRecord> record = new ArrayList<CallRecord>();
                    record.add(info);
                    recordDateCache.add(0, record);
                }
            }
        }

        return recordDateCache;
    }

    public static void clearRecordDateCache(){
        JLog.i("AsyncTask","cleanRecordDateCache");
        // When the cache came from a rebuild it is the same object as recordDate, so both are
        // emptied; the next loadGroupedRecords or refreshRecordData regroups from the database.
        recordDateCache.clear();
    }

}
