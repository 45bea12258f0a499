/*
 * Manages a user's call history: it pulls missed-call records from the server into the local
 * database, deletes and queries local records for the current account, keeps a missed-call counter
 * in shared preferences, and groups records into runs of the same number for display. Database
 * work goes through a RecordDbUtils passed in by callers and is scoped to the account read from
 * UserInfoManager. The grouped view lives in the static recordData list. It is built from a full
 * database query by getrecordDataTempV3, kept current by RefreshRecordDate as each new record
 * arrives, and rebuilt after cleanRecordDateCache empties it. Static helpers format durations,
 * relative times and dates in GMT+8, and look up contact names and contact URIs, trying other
 * spellings of a number.
 */
package com.evrovan.wificallingmidlibrary.process;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.bean.CallRecordsDetail;
import com.evrovan.wificallingmidlibrary.bean2.request.SafeServerBaseRq;
import com.evrovan.wificallingmidlibrary.bean2.response.MissrecordList;
import com.evrovan.wificallingmidlibrary.bean2.response.MissrecordListRp;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.model.SafeServerLoader;
import com.evrovan.wificallingmidlibrary.net.Api;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.net.NetEngine;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.subscribers.BaseObserverCallBack;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.ShortCut;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Instance methods need the Context given to the constructor; every other method is static and
 * takes the Context it needs as an argument.
 */
public class CallRecordsProcess {
    private static String TAG = CallRecordsProcess.class.getName();
    private static ArrayList<RecordInfo> list = new ArrayList<>();
    Context context;
    /**
     * 记录类型：1 未接
     */
    public static final int MISSED_TYPE = 1;
    /**
     * 记录类型：2 已接来电
     */
    public static final int INCOMING_TYPE = 2;
    /**
     * 记录类型：3 已拨电话
     */
    public static final int OUTING_TYPE = 3;
    /**
     * 记录类型：4 拒绝来电
     */
    public static final int DECLINE_TYPE = 4;
    /**
     * 记录类型：5 未通过被叫
     */
    public static final int PEERMISSED_TYPE = 5;

    /**
     * Created once per instance and used by getMissRecords to build the missed-record request
     * observable.
     */
    SafeServerLoader safeServerLoader;

    public CallRecordsProcess(Context context) {
        this.context = context;
        safeServerLoader = new SafeServerLoader();
    }

    /**
     * Requests the missed-call list for the bound account and stores each returned entry as a
     * MISSED_TYPE record, both in the database and in the grouped cache. The response is then
     * passed to callBack; a failed request is passed to callBack.onError instead.
     */
    public void getMissRecords(final BaseObserverCallBack callBack) {
        SafeServerBaseRq rq = new SafeServerBaseRq();
        rq.setBindnumber(UserInfoManager.readAccount(context));
        // The request only carries the bind number read from UserInfoManager; the
        // BaseObserverCallBack wrapper delivers the parsed MissrecordListRp to onNext below.
        safeServerLoader.missrecordList(rq).subscribe(new BaseObserverCallBack(new SubscriberOnNextListener<MissrecordListRp>() {
            @Override
            public void onNext(MissrecordListRp missrecordList) {
                if (missrecordList != null) {
                    List<MissrecordList> missrecord_list = missrecordList.getMissrecord_list();
                    // Returning here means callBack never receives a response that has no list,
                    // while a null response still reaches callBack.onNext below.
                    if (missrecord_list == null) {
                        JLog.i(TAG, " missrecordlist.getMissrecord_list() == null");
                        return;
                    }
                    if (missrecord_list.size() > 0) {

                        JLog.i(TAG, " missrecordlist.getMissrecord_list().size()>0：" + missrecord_list.size());
                        // One RecordDbUtils is opened for the whole batch and handed to every
                        // AddCall in the loop.
                        RecordDbUtils db = new RecordDbUtils(context.getApplicationContext());
                        for (MissrecordList entity : missrecord_list) {
                            String name = ShortCut.getRecordNameByPhoneNumber(context.getApplicationContext(), entity.getRecord_number());
                            // Long.parseLong throws NumberFormatException when record_date is not
                            // a whole number, which ends processing of this response partway
                            // through the batch.
                            JLog.i(TAG, " getRecord_number：" + entity.getRecord_number() + " getRecord_date：" + Long.parseLong(entity.getRecord_date()));
                            RecordInfo recordInfo = new RecordInfo();
                            recordInfo.setArg2(UserInfoManager.readAccount(context.getApplicationContext()));
                            // The raw server number is used for the name and photo lookups, but
                            // the stored number has its international code stripped by ShortCut.
                            recordInfo.setNumber(ShortCut.removeInternationalCode(entity.getRecord_number()));
                            recordInfo.setName(name);
                            // The server date is in seconds; appending "000" to the text turns it
                            // into milliseconds for Date, so "86400" becomes 86400000 ms.
                            recordInfo.setDate(new Date(Long.parseLong(entity.getRecord_date() + "000")));
                            // Type 1 equals MISSED_TYPE, so AddCall also increments the
                            // missed-contact counter once for each entry.
                            recordInfo.setType(1);
                            recordInfo.setDuration("0");
                            recordInfo.setMsg(entity.getMarktype());
                            // The value stored is the path of a contact URI, not an image file
                            // path, and it is left unset when no contact matches.
                            Uri uri = get_people_image(entity.getRecord_number(), context.getApplicationContext());
                            if (uri != null) {
                                recordInfo.setPhotourl(uri.getPath());
                            }
                            // The in-memory group refresh and the database insert are both done
                            // per record, the refresh first as the call screens do: an empty cache
                            // is rebuilt from the table before the record is in it.
                            RefreshRecordDate(recordInfo);
                            AddCall(context.getApplicationContext(), recordInfo, db);
                        }
                    }
                }
                if (callBack != null) {
                    callBack.onNext(missrecordList);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        }, context));
    }

    /**
     * 向服务器请求呼叫记录详情;
     */
    public static void getCallRecordsList(Context con, String accountreId, String sessionID, String timestamp_list, String timestamp_sort, String pageSize, MyJsonHttpResponseHandler subscriberOnNextListener) {

        CallRecordsDetail callRecordsDetail = new CallRecordsDetail();
        callRecordsDetail.setBindnumber(accountreId);

        long ts = System.currentTimeMillis();
        long time_tamp = ts / 1000;
        String mAuthword = Md5Encrypt.getMD5(sessionID + time_tamp);
        callRecordsDetail.setAuthword(mAuthword);
        callRecordsDetail.setList_timestamp(timestamp_list);
        callRecordsDetail.setSort_timestamp(timestamp_sort);
        callRecordsDetail.setNumber(pageSize);
        // Tags the handler with the API it serves before the request is submitted, so the response
        // can be matched to CALLRECORDSDETAIL.
        subscriberOnNextListener.setHeadApi(Api.CALLRECORDSDETAIL);
        NetEngine.submitPostTaskHeader(con, Api.CALLRECORDSDETAIL, ts, callRecordsDetail, subscriberOnNextListener);

    }

    /**
     * 清除该用户所有通话记录；
     *
     * @param context
     * @param recordDbUtils
     */
    public static void clearRecord(Context context, RecordDbUtils recordDbUtils) {
        boolean r = recordDbUtils.deleteallRecordInfo(UserInfoManager.readAccount(context));
        JLog.i(TAG, "删除清除该用户所有通话记录：" + r);
    }

    /**
     * 清除选中通话记录；
     *
     * @param context
     * @param dataList      recordInfo's List
     * @param recordDbUtils
     */
    public static void clearRecords(Context context, List<RecordInfo> dataList, RecordDbUtils recordDbUtils) {
        boolean r = recordDbUtils.deleteMultRecordInfo(dataList);
        JLog.i(TAG, "清除选中通话记录：" + r);
    }

    /**
     * 清除该用户与对方号码通话记录；
     *
     * @param context
     * @param number
     * @param recordDbUtils
     */
    public static void clearRecordByPeerNumber(Context context, String number, RecordDbUtils recordDbUtils) {
        boolean r = recordDbUtils.deleteMultRecordInfobyPeernumber(UserInfoManager.readAccount(context), number);
        JLog.i(TAG, "清除该用户与对方号码所有通话记录：" + r);
    }

    /**
     * Runs one delete by peer number for each entry, so several entries with the same number
     * repeat the same delete. An empty list deletes nothing.
     */
    public static void deleteRecordByMultPeerNumber(Context context, ArrayList<RecordInfo> dataList, RecordDbUtils recordDbUtils) {
        for (RecordInfo recordInfo : dataList) {
            recordDbUtils.deleteMultRecordInfobyPeernumber(UserInfoManager.readAccount(context), recordInfo.getNumber());
        }
    }


    /**
     * 根据识别的号码，查找该号码与该账号所有通话记录
     *
     * @param number        功能号码
     * @param recordDbUtils
     * @return
     */
    public static List<RecordInfo> GetCallByNumber(Context context, String number, RecordDbUtils recordDbUtils) {
        List<RecordInfo> list = new ArrayList<RecordInfo>();
        list = recordDbUtils.QueryRecordInfoByPeerNumber(UserInfoManager.readAccount(context), number);
        return list;

    }

    /**
     * 根据识别的号码，查找该号码与该账号的第一条通话记录，没有则返回空记录
     *
     * @param number        功能号码
     * @param recordDbUtils
     * @return
     */
    public static RecordInfo GetCallByNumberDate(Context context, String number, RecordDbUtils recordDbUtils) {
        RecordInfo recordInfo = new RecordInfo();
        List<RecordInfo> list = new ArrayList<RecordInfo>();
        list = GetCallByNumber(context, number, recordDbUtils);
        if (list != null && list.size() > 0) {
            recordInfo = list.get(0);
        }
        return recordInfo;

    }

    /**
     * @param recordDbUtils
     * @return
     */
    public static ArrayList<RecordInfo> GetCallAll(Context context, RecordDbUtils recordDbUtils) {
        ArrayList<RecordInfo> list = new ArrayList<RecordInfo>();
        JLog.i(TAG, "GetCallAll：--start");
        List<RecordInfo> tempList = new ArrayList<RecordInfo>();
        tempList = recordDbUtils.QueryAllRecordInfo(UserInfoManager.readAccount(context));
        for (int i = 0; i < tempList.size(); i++) {
            Log.i(TAG, "maptemp_recordlisttemp number:" + tempList.get(i).getNumber() + " date:" + tempList.get(i).getDate());
        }
        if (tempList != null && tempList.size() != 0) {
            list = (ArrayList<RecordInfo>) tempList;
        }

        JLog.i(TAG, "GetCallAll：--end" + "+RecordList" + list.size());
        return list;

    }

    /**
     * @param con
     * @param recordInfo
     * @param recordDbUtils
     */
    public static void AddCall(Context con, RecordInfo recordInfo, RecordDbUtils recordDbUtils) {
        if (MISSED_TYPE == recordInfo.getType().intValue()) {
            setMissContactCounts(con);
        }
        JLog.i(TAG, "添加通话记录：Type：" + recordInfo.getType() + "getNumber：" + recordInfo.getNumber() + "Duration：" + recordInfo.getDuration());
        recordDbUtils.insertPAY(recordInfo);

    }

    /**
     * @param con
     * @param recordInfo
     * @param recordDbUtils
     */
    public static void UpdateCall(Context con, RecordInfo recordInfo, RecordDbUtils recordDbUtils) {
        JLog.i(TAG, "更新通话记录：getName：" + recordInfo.getName() + "getNumber：" + recordInfo.getNumber() + "Duration：" + recordInfo.getDuration());
        recordDbUtils.insertPAY(recordInfo);

    }


    /**
     * Read-then-write of the stored counter: a stored 3 becomes 4.
     */
    public static void setMissContactCounts(Context con) {
        int oldCount = getMissContactCounts(con);
        int newCount = oldCount + 1;
        JLog.i(TAG, "setMissContactCounts" + newCount);
        SharedPrefUtil.setMissContactCount(newCount, con);

    }

    /**
     * Resets the counter to 0.
     */
    public static void clearMissContactCounts(Context con) {
        JLog.i(TAG, "clearMissContactCounts");
        SharedPrefUtil.setMissContactCount(0, con);

    }

    public static int getMissContactCounts(Context con) {
        return SharedPrefUtil.getMissContactCount(con);
    }

    /**
     * 根据电话号码获取手机联系人头像URI
     *
     * @param recordNumber
     * @param context
     * @return
     */
    public static Uri get_people_image(String recordNumber, Context context) {
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + recordNumber);
        Uri imageUri = null;
        try {
            if (context.getContentResolver() == null) {
                return null;
            }
            // Without the permission the query is skipped entirely and null is returned, rather
            // than letting the provider throw a SecurityException.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    Long contactid = cursor.getLong(cursor.getColumnIndex("contact_id"));
                    imageUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                }
                // The cursor is closed whether or not it had rows. An exception thrown before this
                // line skips the close and is only logged.
                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            JLog.i(TAG, e.getMessage());
        }
        return imageUri;
    }


    /**
     * Splits a second count into day, hour, minute and second parts, and adds each larger unit
     * only when the next smaller total is strictly over its limit. So 60 stays "60秒", and 3725
     * gives 62 minutes, which becomes "1时2分5秒". 90000 gives 25 hours, which becomes "1天1时0分0秒".
     */
    public static String formatSeconds(long seconds) {
        String timeStr = seconds + "秒";
        if (seconds > 60) {
            long second = seconds % 60;
            long min = seconds / 60;
            timeStr = min + "分" + second + "秒";
            // Minutes and hours are recomputed from the raw seconds here, which replaces the
            // unreduced total of 62 minutes with the remainder 2.
            if (min > 60) {
                min = (seconds / 60) % 60;
                long hour = (seconds / 60) / 60;
                timeStr = hour + "时" + min + "分" + second + "秒";
                if (hour > 24) {
                    hour = (seconds / 60) / 60 % 24;
                    long day = ((seconds / 60) / 60) / 24;
                    timeStr = day + "天" + hour + "时" + min + "分" + second + "秒";
                }
            }
        }
        return timeStr;
    }

    /**
     * An empty or null duration yields "未接" (missed) instead of a time. Integer.parseInt throws
     * NumberFormatException for text that is not numeric or is outside int range.
     */
    public static String ChangeDuration(String duration) {
        JLog.i("ChangeDuration", duration);
        String s = "未接";
        if (duration != null && !duration.equals("")) {
            long num = Integer.parseInt(duration);
            JLog.i("ChangeDuration", duration + "---" + formatSeconds(num).toString());
            s = formatSeconds(num).toString();
        }
        return s;
    }

    /**
     * 获取两个日期之间的距离
     *
     * @param beginDate
     * @return 两个日期之间的距离（String）
     */
    public static String twoDateDistance(Date beginDate) {
        Date nowDate = Calendar.getInstance().getTime();
        if (beginDate == null || nowDate == null) {
            return null;
        }
        long timeLong = nowDate.getTime() - beginDate.getTime();
        if (timeLong < 60 * 1000) {
            // 一分钟内
            timeLong = timeLong / 1000;
            return timeLong + "秒前";
        } else if (timeLong < 60 * 60 * 1000) {
            // 一小时内
            timeLong = timeLong / 1000 / 60;
            return timeLong + "分钟前";
        } else if (timeLong < 60 * 60 * 24 * 1000) {
            // 一天内
            timeLong = timeLong / 60 / 60 / 1000;
            return timeLong + "小时前";
        } else if (timeLong < 60 * 60 * 24 * 1000 * 7) {
            // 一周内
            timeLong = timeLong / 1000 / 60 / 60 / 24;
            return timeLong + "天前";
        } else if (timeLong < 60L * 60 * 24 * 1000 * 28) {
            // 四周内
            timeLong = timeLong / 1000 / 60 / 60 / 24 / 7;
            return timeLong + "周前";
        } else {
            SimpleDateFormat sdf = null;
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00")); //设置时区为GMT+8
            return sdf.format(beginDate);
        }
    }


    /**
     * 获取两个日期之间的距离
     *
     * @param beginDate
     * @return 两个日期之间的距离（String）
     */
    public static String twoDateDistanceforDay(Date beginDate) {
        Date nowDate = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = null;
        sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00")); //设置时区为GMT+8
        // beginDate is formatted here, so a null argument throws before the null check below is
        // reached.
        int startYear = Integer.parseInt(sdf.format(beginDate));
        int endYear = Integer.parseInt(sdf.format(nowDate));
        JLog.i("startYear:" + startYear + " endYear:" + endYear);
        if (beginDate == null || nowDate == null) {
            return null;
        }
        long timeLong = endYear - startYear;

        if (timeLong < 1) {
            // 今天
            sdf = new SimpleDateFormat("a h:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00")); //设置时区为GMT+8
            return sdf.format(beginDate);
        } else if(timeLong > 1000){
            sdf = new SimpleDateFormat("yyyy年M月d日");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            return sdf.format(beginDate);
        }  else {
            sdf = new SimpleDateFormat("M月d日");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00")); //设置时区为GMT+8
            return sdf.format(beginDate);
        }
    }

    /**
     * 获取两个日期之间的距离
     *
     * @param beginDate
     * @return 两个日期之间的距离（String）
     */
    public static String twoDateDistanceforDay2(Date beginDate) {
        Date nowDate = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = null;
        sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00")); //设置时区为GMT+8
        int startYear = Integer.parseInt(sdf.format(beginDate));
        int endYear = Integer.parseInt(sdf.format(nowDate));
        JLog.i("startYear:" + startYear + " endYear:" + endYear);
        if (beginDate == null || nowDate == null) {
            return null;
        }
        long timeLong = endYear - startYear;

        if (timeLong < 1) {//判断是否是今天
            sdf = new SimpleDateFormat("a h:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00")); //设置时区为GMT+8
            return sdf.format(beginDate);
        } else if(timeLong > 1000){//判断是否不是同一年
            sdf = new SimpleDateFormat("yyyy年M月d日");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            return sdf.format(beginDate);
        }    else {
            sdf = new SimpleDateFormat("M月d日 HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00")); //设置时区为GMT+8
            return sdf.format(beginDate);
        }
    }


    /**
     * Working list that getrecordDataTempV3 clears and refills on each call. That method returns
     * this very object, so recordData can end up pointing at it as well.
     */
    public static List<List<RecordInfo>> recordDataTemp = new ArrayList<>();
    /**
     * Grouped cache of the account's records: each inner list is one run of a single number. It is
     * rebuilt from the database whenever it is empty, and RefreshRecordDate updates it in place.
     */
    public static List<List<RecordInfo>> recordData = new ArrayList<>();

    /**
     * 装载呼叫记录到不同集合，连续相同号码的通话记录归为一组，按最新记录时间倒序排列
     */
    public static List<List<RecordInfo>> getrecordDataTempV3(ArrayList<RecordInfo> recordInfolist) {

        JLog.i(TAG, "getrecordData：--start");
        recordDataTemp.clear();
        // The map compares keys by reference. A later run of a number already seen, keyed by a
        // different String object, becomes its own entry instead of overwriting the earlier run.
        IdentityHashMap<String, List<RecordInfo>> maptemp = new IdentityHashMap<String, List<RecordInfo>>();
        for (int i = recordInfolist.size() - 1; i >= 0; i--) {


            Log.i(TAG, "recordInfolist(" + i + ")=" + recordInfolist.get(i).getNumber());
            // The last record always opens the first group; every lower index is then compared
            // with its neighbour at i + 1.
            if (i == recordInfolist.size() - 1) {
                List<RecordInfo> recordlisttemp = new ArrayList<>();
                recordlisttemp.add(recordInfolist.get(recordInfolist.size() - 1));
                maptemp.put(recordInfolist.get(recordInfolist.size() - 1).getNumber(), recordlisttemp);
            }
            if (i < recordInfolist.size() - 1) {
                Log.i(TAG, "i < recordInfolist.size() - 1  " + "||size=" + recordInfolist.size() + "  ||  i=" + i);
                if (!(recordInfolist.get(i).getNumber().equals(recordInfolist.get(i + 1).getNumber()))) {
                    // 号码不同，新建子List存储
                    List<RecordInfo> recordlisttemp = new ArrayList<>();
                    recordlisttemp.add(recordInfolist.get(i));
                    maptemp.put(recordInfolist.get(i).getNumber(), recordlisttemp);
                    Log.i(TAG, "getrecordDataTempV2 连续不同号码num i" + i + "=" + recordInfolist.get(i).getNumber() + "num i+1" + (i + 1) + "=" + recordInfolist.get(i + 1).getNumber());
                    Log.i(TAG, recordlisttemp.toString() + "size" + recordlisttemp.size());
                } else {
                    Log.i(TAG, "getrecordDataTempV2 连续相同号码 num i" + i + "=" + recordInfolist.get(i).getNumber() + "num i+1" + (i + 1) + "=" + recordInfolist.get(i + 1).getNumber());
                    if (maptemp.get(recordInfolist.get(i).getNumber()) == null) {
                        Log.i(TAG, "maptemp.get(recordInfolist.get(i).getNumber())==null  i=" + i);
                    }
                    // The run is looked up by the number object of record i + 1, which is the key
                    // used when that record was added. A miss makes the whole method return null.
                    List<RecordInfo> recordlisttemp = maptemp.get(recordInfolist.get(i + 1).getNumber());
                    if (recordlisttemp == null) {
                        return null;
                    }
                    Log.i(TAG, recordlisttemp.toString() + "size" + recordlisttemp.size());
                    recordlisttemp.add(recordInfolist.get(i));
                    // Re-keys the growing group under record i's number object, so that the next
                    // step, which looks up by its own i + 1 (this i), finds the group.
                    maptemp.remove(recordInfolist.get(i + 1).getNumber());
                    maptemp.put(recordInfolist.get(i).getNumber(), recordlisttemp);
                }
            }
        }
        //收集有通话记录号码和记录
        JLog.i(TAG, "maptemp.size:" + maptemp);
        for (Map.Entry<String, List<RecordInfo>> entry : maptemp.entrySet()) {
            List<RecordInfo> recordlisttemp = entry.getValue();
            recordDataTemp.add(recordlisttemp);
        }
        // Orders groups by the date of each group's last element, the lowest-index record in it,
        // newest first. Groups whose last record has no date sort ahead of all dated groups.
        Collections.sort(recordDataTemp, new Comparator<List<RecordInfo>>() {

            private Date getDate(List<RecordInfo> list) {
                if (list == null)
                    return null;

                RecordInfo last = list.get(list.size() - 1);
                if (last.getDate() != null)
                    return last.getDate();

                return null;
            }

            @Override
            public int compare(List<RecordInfo> lhs, List<RecordInfo> rhs) {
                Date ldate = getDate(lhs);
                Date rdate = getDate(rhs);

                if (ldate == null && rdate == null)
                    return 0;
                if (ldate == null)
                    return -1;
                if (rdate == null)
                    return 1;

                return rdate.compareTo(ldate);
            }
        });
        JLog.i(TAG, "getrecordData--end");
        return recordDataTemp;

    }


    /**
     * 取RecordDate，如果recordDate为null，或集合size是0，用getrecordDataTempV3()分配新集合
     *
     * @param con
     * @param recordDbUtils
     * @return
     */
    public static List<List<RecordInfo>> getRecordDate(Context con, RecordDbUtils recordDbUtils) {
        JLog.i("AsyncTask", "recordDate.size();:" + recordDataTemp.size());
        if (recordData == null || recordData.size() == 0) {
            ArrayList<RecordInfo> ar = GetCallAll(con, recordDbUtils);
            recordData = getrecordDataTempV3(ar);
        }

        IdentityHashMap<String, String> ihmap = new IdentityHashMap<String, String>();
        ihmap.put("1", "java");
        ihmap.put("2", "util");
        ihmap.put("3", "package");
        ihmap.put("2", "util2");

        System.out.println("Value of ihmap before: " + ihmap);
        ihmap.remove("2");
        System.out.println("Value of ihmap after remove: " + ihmap);
        return recordData;
    }

    /**
     * 刷新动态集合，新记录与最新一组号码相同则加入该组，否则作为新组插入最前；
     */
    public static List<List<RecordInfo>> RefreshRecordDate(RecordInfo info) {
        JLog.i("AsyncTask", "RefreshRecordDate:" + info.getNumber());
        if (recordData == null)
            Log.i(TAG, "recordData==null");
        if (recordData == null || recordData.size() == 0) {
            ArrayList<RecordInfo> ar = CallRecordsProcess.GetCallAll(Utils.getApp(), new RecordDbUtils(Utils.getApp()));
            recordData = CallRecordsProcess.getrecordDataTempV3(ar);
        }
        if (info != null && recordData != null) {
            // Still empty after the rebuild means the database has no records either, so the new
            // record becomes the only group.
            if (recordData.size() == 0) {//动态添加，若刚开始一条通话记录都没有
                List<RecordInfo> listtemp = new ArrayList<RecordInfo>();
                listtemp.add(info);
                recordData.add(listtemp);
            } else {
                RecordInfo recordInfo = recordData.get(0).get(recordData.get(0).size() - 1);
                // info.getNumber() must not be null, because equals is called on it.
                if (info.getNumber().equals(recordInfo.getNumber())) {//插入相同号码
                    Log.i(TAG, "插入相同号码 number=" + info.getNumber() + "最新一条通话记录数量：" + recordData.get(0).size());
                    recordData.get(0).add(info);
                    Log.i(TAG, "插入后最新一条通话记录数量：" + recordData.get(0).size());
                } else {//插入不同号码
                    Log.i(TAG, "插入不同号码 number=" + info.getNumber());
                    List<RecordInfo> listtemp = new ArrayList<RecordInfo>();
                    listtemp.add(info);
                    recordData.add(0, listtemp);
                }
            }

        }
        return recordData;

    }

    /**
     * Emptying the cache makes the next getRecordDate or RefreshRecordDate reload it from the
     * database. When recordData is the same object as recordDataTemp, that list is emptied too.
     */
    public static void cleanRecordDateCache() {
        JLog.i("AsyncTask", "cleanRecordDateCache");
        recordData.clear();
    }


    /**
     * get name by number
     *
     * @param context
     * @param phoneNumber
     * @return
     */
    public static String getContactNameByPhoneNumber(Context context, String phoneNumber) {
        try {

            String[] projection = {
                    ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                JLog.d(TAG, "不拥有获取通讯录权限，不能根据电话号码取得联系人姓名");
            } else {
                Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{phoneNumber}, null);
                if (cursor == null) {
                    return null;
                }
                JLog.d(TAG, "getRecordNameByPhoneNumber--》cursor.getCount(); " + cursor.getCount());
                if (cursor.getCount() == 0) {
                    // 按号码的其他常见书写格式再查
                    ArrayList<String> s = PhoneNumberChange(phoneNumber);
                    for (String st : s) {
                        // Each retry closes the previous cursor first, so at most one cursor is
                        // open at a time. After the loop, the cursor left over is either the
                        // matching one or the last empty one.
                        if (cursor != null) {
                            cursor.close();
                        }
                        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{st}, null);
                        if (cursor != null && cursor.getCount() != 0) {
                            break;
                        }
                    }
                }
                if (cursor == null) {
                    return null;
                }
                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(0);
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    cursor.close();
                    return name;
                }
                // Reached when every spelling failed. The leftover empty cursor is closed and null
                // is returned further down.
                cursor.close();
            }

        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Lists other spellings of a number, in the order the caller tries them. For "12345678901"
     * they are "123 4567 8901" and "123-4567-8901", then "+86"-prefixed forms with and without
     * spacing. 8-digit numbers split 4-4 and 10-digit numbers split 3-3-4. Other lengths give
     * nothing, except that a "+86" number always gets its bare form first. A null input gives an
     * empty list.
     */
    public static ArrayList<String> PhoneNumberChange(String number) {
        ArrayList<String> phone = new ArrayList<String>();
        if (number == null)
            return phone;
        if (number.startsWith("+86")) {
            // replace removes every occurrence of "+86", not just the leading one. The bare form
            // is listed first because the original "+86" spelling was already queried by the
            // caller.
            phone.add(number.replace("+86", ""));
            number = number.replace("+86", "");
            if (number.length() == 11 && number.startsWith("1")) {
                phone.add(number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, number.length()));
                phone.add(number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));
                phone.add("+86" + number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, number.length()));
                phone.add("+86" + number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));
                phone.add("+86 " + number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));
            } else if (number.length() == 11) {
                phone.add(number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, number.length()));
                phone.add(number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));
            } else if (number.length() == 8) {
                phone.add(number.substring(0, 4) + " " + number.substring(4, number.length()));
                phone.add(number.substring(0, 4) + "-" + number.substring(4, number.length()));
            } else if (number.length() == 10) {
                phone.add(number.substring(0, 3) + " " + number.substring(3, 6) + " " + number.substring(6, number.length()));
                phone.add(number.substring(0, 3) + "-" + number.substring(3, 6) + "-" + number.substring(6, number.length()));
            }
        } else {
            // An 11-digit number starting with 1 also gets "+86" variants. Other 11-digit numbers
            // only get the space and dash groupings.
            if (number.length() == 11 && number.startsWith("1")) {
                phone.add(number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, number.length()));
                phone.add(number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));
                phone.add("+86" + number);
                phone.add("+86" + number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, number.length()));
                phone.add("+86 " + number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, number.length()));
                phone.add("+86" + number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));
                phone.add("+86 " + number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));
            } else if (number.length() == 11) {
                phone.add(number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, number.length()));
                phone.add(number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));
            } else if (number.length() == 8) {
                phone.add(number.substring(0, 4) + " " + number.substring(4, number.length()));
                phone.add(number.substring(0, 4) + "-" + number.substring(4, number.length()));
            } else if (number.length() == 10) {
                phone.add(number.substring(0, 3) + " " + number.substring(3, 6) + " " + number.substring(6, number.length()));
                phone.add(number.substring(0, 3) + "-" + number.substring(3, 6) + "-" + number.substring(6, number.length()));
            }
        }
        return phone;
    }
}
