/*
 * Static helpers shared across the app, keeping their state in public static fields. readContacts
 * loads device contacts into contactData, readContactsDetail copies them into contactDetailData
 * and raises isReadContacts, and GetContacts and UpDateContacts then work on that copy. Phone
 * numbers are resolved to contact names, ids and photos by trying an exact match and then
 * alternate spellings. A six-slot error-text array is kept, and changes to it are posted as
 * Messages to whichever screen Handlers are set. Other helpers set the launcher badge, keep
 * per-account daily failure-code logs in SharedPrefUtil, check strings with regexes and route a
 * numeric notice type to a screen.
 */
package com.evrovan.maritime.uitl;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.Contact;
import com.evrovan.maritime.bean.PackageMessage_list;
import com.evrovan.maritime.bean.PhoneInfo;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.main.recordspage.RecordsFragment;
import com.evrovan.maritime.thirdmvp.main.smspage.expandsysmsg.ExpandSysMsgActivity;
import com.evrovan.maritime.thirdmvp.main.smspage.smsdetail.SmsDetailActivity;
import com.evrovan.maritime.thirdmvp.myaccount.MyAccontActivity;
import com.evrovan.maritime.thirdmvp.myaccount.callrecords.CallRecordsActivity;
import com.evrovan.maritime.thirdmvp.myaccount.mybill.MyBillActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.OrderPackageActivity;
import com.evrovan.maritime.thirdmvp.setting.invitefriend.InviteFriActivity;
import com.evrovan.wificallingmidlibrary.bean.AppConfig;
import com.evrovan.wificallingmidlibrary.bean.ShareList;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentDetailRp;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;
import com.evrovan.wificallingmidlibrary.tools.QiyuUtil;
import com.evrovan.wificallingmidlibrary.tools.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SysMsgDbUtils;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.shortcutbadger.ShortcutBadger;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so a value written here by one caller is seen by every other caller in
 * the process.
 */
public class ShortCut {
    public static List<AdvertismentDetailRp> News;
    public static String TAG = "ShortCut";
    public static List<String> imagesUrl;
    public static boolean isPublicsh = true;
    public static boolean isalive = false;
    /**
     * Set false when readContactsDetail starts and true once contactDetailData is filled;
     * isreadOverContacts reports it.
     */
    public static boolean isReadContacts = false;
    /**
     * Cleared and refilled by each readContacts call; that same instance is returned, so a caller
     * holding it sees later reloads.
     */
    public static LinkedList<Contact> contactData = new LinkedList();
    /**
     * Built by readContactsDetail from contactData; GetContacts hands out clones of the list,
     * while UpDateContacts renames entries in place.
     */
    public static LinkedList<Contact> contactDetailData = new LinkedList();
    public static PackageMessage_list packagedetail;
    /**
     * Gets what 1 after readContactsDetail and what 2 after UpDateContacts renames a contact;
     * while null, nothing is posted.
     */
    public static Handler ContactsHandler = null;
    public static Handler SmsHandler = null;
    public static Handler SmsDetailHandler = null;
    public static Handler CallingHandler = null;
    public static Handler FeedbackHandler = null;
    public static Handler DialtelHandler = null;
    /**
     * Gets what 1 from SetErrInfo for codes 0 and 3 and from CancelErrInfo, and MainActivity's
     * record and SMS codes from the notice helpers.
     */
    public static Handler MainHandler = null;
    public static Handler TstHandler = null;
    public static Handler QuietModeHandler = null;
    public static ShareList shareList = null;
    /**
     * These six constants are the slot indexes of OldErrinfoMap and the errcode values taken by
     * SetErrInfo and CancelErrInfo.
     */
    public static final int NETSTATE = 0;
    public static final int LOCATION = 1;
    public static final int NOTIME = 2;
    public static final int UPDATELOCATION = 3;
    public static final int THIRDPARTY = 4;
    public static final int NOSERVICE = 5;
    /**
     * One text per error code 0 to 5; slots stay null until first written, then SetErrInfo fills
     * them and CancelErrInfo or CleanAllErrInfo set them to "".
     */
    public static String[] OldErrinfoMap = new String[6];
    public static boolean isShowAdList = false;
    public static boolean isShowExchangeRate = true;
    public static Handler RecordsHandler = null;
    public static Handler RecordDetailHandler = null;
    /**
     * Gets what 5 from SetErrInfo for codes 0 to 3 and from every CancelErrInfo call.
     */
    public static Handler MineHandler = null;
    public static Handler SysMsgHandler = null;
    public static boolean isFirstOpenContactFragment = true;
    public static Handler Zth5_YDVfcAuthSimpleH5Activity = null;
    static String password = "YOUR_AES_KEY";
    static String iv = "YOUR_AES_IV";
    public static int DroppedFlag = -1;
    public static boolean callingDestory = false;
    public static Handler CallDropHandler = null;

    /**
     * Walks every phone row sorted by sort_key and builds one Contact per contact id with all of
     * that contact's numbers. For each row with has_phone_number above 0, a second query fetches
     * all numbers of the row's contact id, so a contact with three numbers runs three identical
     * inner queries but is kept once. Duplicates are suppressed only by comparing with the last
     * kept id. The returned list is the shared contactData.
     */
    public static LinkedList<Contact> readContacts(Context mContext) {
        Log.i(TAG, "readContacts-->start");
        // Clearing first means a reload replaces the list instead of appending to it; a null
        // cursor therefore leaves it empty.
        contactData.clear();
        Uri.parse("content://com.android.contacts/data/phones");
        ContentResolver resolver = mContext.getContentResolver();
        // The sort_key order given here becomes the order of contactData, and of contactDetailData
        // after it.
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, null, null, null, "sort_key");
        String preContactId = "";
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                String string;
                int nameIndex = phoneCursor.getColumnIndex("display_name");
                int labelIndex = phoneCursor.getColumnIndex("phonebook_label");
                int hasPhoneIndex = phoneCursor.getColumnIndex("has_phone_number");
                String contactId = phoneCursor.getString(phoneCursor.getColumnIndex("contact_id"));
                ArrayList<String> phones = new ArrayList<>();
                String name = phoneCursor.getString(nameIndex);
                String phonebook_labelstr = phoneCursor.getString(labelIndex);
                if (phoneCursor.getInt(hasPhoneIndex) > 0) {
                    // The contact id is concatenated into the selection, so the inner query
                    // matches numbers by the id read from the outer row.
                    Cursor phonescursor = mContext.getContentResolver().query(Phone.CONTENT_URI, null, "contact_id=" + contactId, null, null);
                    if (phonescursor.moveToFirst()) {
                        while (!phonescursor.isAfterLast()) {
                            // Numbers are kept as stored, with any spaces or hyphens, unlike
                            // GetContactsPhone, which strips them.
                            string = phonescursor.getString(phonescursor.getColumnIndex("data1"));
                            phonescursor.getInt(phonescursor.getColumnIndex("data2"));
                            phones.add(string);
                            phonescursor.moveToNext();
                        }
                    }
                    if (!phonescursor.isClosed()) {
                        phonescursor.close();
                    }
                }
                Contact contact = new Contact();
                // A row with a null or empty display name is logged and never added, whatever
                // numbers it has.
                if (name == null || name.length() < 1) {
                    Log.i("ContactFragment", "号码异常");
                } else {
                    // Rows of the same contact follow each other; only the first one is kept
                    if (!preContactId.equals(contactId.trim())) {
                        contactId.trim();
                        name.trim();
                        string = "";
                        for (String tmpPhoneNumber : phones) {
                            string = string + tmpPhoneNumber;
                        }
                        // The trimmed id is remembered, so the next row is skipped only if its
                        // trimmed id is the same.
                        preContactId = contactId.trim();
                        contact.setId(contactId);
                        contact.setCountryName(name);
                        contact.setPhoneNumbers(phones);
                        contact.setFirstLetter(phonebook_labelstr);
                        contactData.add(contact);
                    }
                }
            }
            phoneCursor.close();
        }
        Log.i(TAG, "readContacts-->end!contacts.size():" + contactData.size());
        return contactData;
    }

    /**
     * Replaces contactDetailData with new Contact objects that copy the id, name, number list and
     * first letter of each contactData entry. Because the objects are new, renames made later by
     * UpDateContacts do not change contactData entries. It should run after readContacts;
     * otherwise it copies whatever contactData holds, possibly nothing.
     */
    public static LinkedList<Contact> readContactsDetail() {
        // Lowering the flag first keeps isreadOverContacts false for the whole rebuild.
        isReadContacts = false;
        contactDetailData.clear();
        Log.i(TAG, "readContactsDetail-->start");
        Iterator it = contactData.iterator();
        while (it.hasNext()) {
            Contact tmpContact = (Contact) it.next();
            Contact contact = new Contact();
            contact.setId(tmpContact.getId());
            contact.setCountryName(tmpContact.getCountryName());
            contact.setPhoneNumbers(tmpContact.getPhoneNumbers());
            contact.setFirstLetter(tmpContact.getFirstLetter());
            contactDetailData.add(contact);
        }
        Log.i(TAG, "readContacts-->end!contacts.size():" + contactDetailData.size());
        isReadContacts = true;
        // Listeners are told only after isReadContacts is true, so a handler that checks the flag
        // on what 1 sees the list as ready.
        if (ContactsHandler != null) {
            Message msg = new Message();
            msg.what = 1;
            ContactsHandler.sendMessage(msg);
            Log.i(TAG, "sendEmptyMessage----ContactFragment.READCONTACTS");
        }
        return contactDetailData;
    }

    public static boolean isreadOverContacts() {
        return isReadContacts;
    }

    /**
     * Stores each of the five URLs only when it is non-null and non-empty, so a missing value in
     * config keeps the one saved earlier instead of erasing it.
     */
    public static void InitAppConfig(AppConfig config, Context mContext) {
        Log.i(TAG, "InitAppConfig：" + config.toString());
        if (!(config.getFaqurl() == null || config.getFaqurl().equals(""))) {
            SharedPrefUtil.setFaqurl(config.getFaqurl(), mContext);
        }
        if (!(config.getWhitelisturl() == null || config.getWhitelisturl().equals(""))) {
            SharedPrefUtil.setWhitelisturl(config.getWhitelisturl(), mContext);
        }
        if (!(config.getLocationurl() == null || config.getLocationurl().equals(""))) {
            SharedPrefUtil.setLocationurl(config.getLocationurl(), mContext);
        }
        if (!(config.getPrivacyurl() == null || config.getPrivacyurl().equals(""))) {
            SharedPrefUtil.setPrivacyurl(config.getPrivacyurl(), mContext);
        }
        if (!(config.getServiceurl() == null || config.getServiceurl().equals(""))) {
            SharedPrefUtil.setServiceurl(config.getServiceurl(), mContext);
        }
    }

    /**
     * Rebuilds a config from preferences with the whitelist, FAQ and location URLs only; the
     * privacy and service URLs saved by InitAppConfig are not put into it.
     */
    public static AppConfig GetAppConfig(Context mContext) {
        AppConfig config = new AppConfig();
        config.setWhitelisturl(SharedPrefUtil.getWhitelisturl(mContext));
        config.setFaqurl(SharedPrefUtil.getFaqurl(mContext));
        config.setLocationurl(SharedPrefUtil.getLocationurl(mContext));
        return config;
    }

    /**
     * Returns null rather than an empty list when nothing is loaded; otherwise a shallow clone, so
     * callers may reorder or remove entries without touching the shared list, while the Contact
     * objects stay shared.
     */
    public static LinkedList<Contact> GetContacts() {
        LinkedList<Contact> linkedList = null;
        if (!(contactDetailData == null || contactDetailData.size() == 0)) {
            linkedList = (LinkedList) contactDetailData.clone();
        }
        return linkedList;
    }

    /**
     * Renames the contact that holds number, comparing against each stored number with spaces
     * removed; stored "138 0013 8000" matches "13800138000", but a stored "138-0013-8000" does
     * not. Matching is exact, so number must already be free of spaces.
     */
    public static void UpDateContacts(String number, String countryname) {
        JLog.i(TAG, "UpDateContacts.number:" + number + contactDetailData.size());
        Iterator it = contactDetailData.iterator();
        while (it.hasNext()) {
            Contact tmpContact = (Contact) it.next();
            JLog.i(TAG, "contact:" + tmpContact.getCountryName());
            Iterator it1 = tmpContact.getPhoneNumbers().iterator();
            while (it1.hasNext()) {
                String phonenumber = ((String) it1.next()).replace(" ", "").trim();
                JLog.i(TAG, "phonenumber:" + phonenumber.trim());
                if (phonenumber.equals(number)) {
                    JLog.i(TAG, "匹配到号码，更新姓名：" + countryname);
                    tmpContact.setCountryName(countryname);
                    if (ContactsHandler != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        ContactsHandler.sendMessage(msg);
                        JLog.i(TAG, "UpDateContacts----ContactFragment.UPDATECONTACTS");
                    }
                    // Only the first matching contact is renamed
                    return;
                }
            }
        }
    }

    /**
     * Adds 100 generated call records for the current account: numbers are "1350000000" plus one
     * random digit, so at most ten distinct numbers, type is 0 to 4, duration "0" to "9", and all
     * carry the current time.
     */
    public static void SetContactsNumber(Context mContext) {
        Log.i(TAG, "加载测试通话记录-耗时！开始===");
        RecordDbUtils recordDbUtils = new RecordDbUtils(mContext);
        for (int i = 0; i < 100; i++) {
            Random r = new Random();
            RecordInfo info = new RecordInfo();
            info.setArg2(UserInfoManager.readAccount(mContext));
            info.setNumber("1350000000" + r.nextInt(10));
            info.setDate(new Date(System.currentTimeMillis()));
            info.setType(r.nextInt(5));
            info.setDuration("" + r.nextInt(10));
            CallRecordsProcess.AddCall(mContext, info, recordDbUtils);
        }
        Log.i(TAG, "加载测试通话记录-耗时！完成====");
    }

    /**
     * Returns the contact's numbers with spaces and hyphens removed and duplicates dropped after
     * that cleanup, so "138-0013 8000" and "13800138000" become one entry. A null cursor gives an
     * empty list.
     */
    public static ArrayList<String> GetContactsPhone(Context mContext, String contactId) {
        Cursor phones = mContext.getContentResolver().query(Phone.CONTENT_URI, null, "contact_id=" + contactId, null, null);
        ArrayList<String> phonesstr = new ArrayList();
        if (phones != null) {
            while (phones.moveToNext()) {
                String phonenmber = phones.getString(phones.getColumnIndex("data1"));
                if (!phonesstr.contains(phonenmber.replace(" ", "").replace("-", ""))) {
                    phonesstr.add(phonenmber.replace(" ", "").replace("-", ""));
                }
            }
            phones.close();
        }
        return phonesstr;
    }

    /**
     * mContext is cast to Activity before the permission check, so it must be an Activity even on
     * old platforms. Returns null when contacts permission is missing on API 23 and above, but an
     * empty list when the query yields no cursor. Each number is cleaned of spaces and hyphens and
     * paired with its data2 type.
     */
    public static ArrayList<PhoneInfo> GetContactsPhoneType(Context mContext, String contactId) {
        if (PermissionUtils.hasReadContact((Activity) mContext) || VERSION.SDK_INT < 23) {
            Cursor phones = mContext.getContentResolver().query(Phone.CONTENT_URI, null, "contact_id=" + contactId, null, null);
            ArrayList<PhoneInfo> phonesstr = new ArrayList();
            if (phones != null) {
                while (phones.moveToNext()) {
                    String phonenmber = phones.getString(phones.getColumnIndex("data1"));
                    int type = phones.getInt(phones.getColumnIndex("data2"));
                    if (!phonesstr.contains(phonenmber.replace(" ", "").replace("-", ""))) {
                        PhoneInfo info = new PhoneInfo();
                        info.setPhone(phonenmber.replace(" ", "").replace("-", ""));
                        info.setType(type);
                        phonesstr.add(info);
                    }
                }
                phones.close();
            }
            return phonesstr;
        }
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - NohasReadContact-- return null");
        return null;
    }

    /**
     * Finds a display name for a number: first an exact data1 match, then each spelling from
     * PhoneNumberChange in turn until a query returns rows, and the first row's name is used. For
     * "+8613800138000" the first retry is "13800138000". Without permission, with no match, or on
     * any exception it returns null.
     */
    public static String getRecordNameByPhoneNumber(Context context, String phoneNumber) {
        Cursor cur;
        try {
            String[] projection = new String[]{"display_name", "data1", "contact_id"};
            if (VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") != 0) {
                JLog.d(TAG, "不拥有获取通讯录权限，不能根据电话号码取得联系人姓名");
            } else {
                cur = context.getContentResolver().query(Phone.CONTENT_URI, projection, "data1 = ?", new String[]{String.valueOf(phoneNumber)}, null);
                if (cur == null) {
                    return null;
                }
                if (cur.getCount() == 0) {
                    // Retry with the other common spellings of the number
                    Iterator it = PhoneNumberChange(phoneNumber).iterator();
                    while (it.hasNext()) {
                        String num = (String) it.next();
                        // The previous cursor is closed before each retry, so only one cursor is
                        // open at a time.
                        if (cur != null) {
                            cur.close();
                        }
                        cur = context.getContentResolver().query(Phone.CONTENT_URI, projection, "data1 = ?", new String[]{num}, null);
                        if (cur != null && cur.getCount() != 0) {
                            break;
                        }
                    }
                }
                if (cur == null) {
                    return null;
                }
                if (cur.getCount() > 0) {
                    cur.moveToPosition(0);
                    String name = cur.getString(cur.getColumnIndex("display_name"));
                    String id = cur.getString(cur.getColumnIndex("contact_id"));
                    cur.close();
                    return name;
                }
                cur.close();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same lookup and retry order as getRecordNameByPhoneNumber, returning the contact_id of the
     * first matching row instead of the name, or null.
     */
    public static String getRecordPhoneIdByPhoneNumber(Context context, String phoneNumber) {
        Cursor cur;
        try {
            String[] projection = new String[]{"contact_id"};
            if (VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") != 0) {
                JLog.d(TAG, "不拥有获取通讯录权限，不能根据电话号码取得联系人姓名");
            } else {
                cur = context.getContentResolver().query(Phone.CONTENT_URI, projection, "data1 = ?", new String[]{String.valueOf(phoneNumber)}, null);
                if (cur == null) {
                    return null;
                }
                if (cur.getCount() == 0) {
                    // Retry with the other common spellings of the number
                    Iterator it = PhoneNumberChange(phoneNumber).iterator();
                    while (it.hasNext()) {
                        String num = (String) it.next();
                        if (cur != null) {
                            cur.close();
                        }
                        cur = context.getContentResolver().query(Phone.CONTENT_URI, projection, "data1 = ?", new String[]{num}, null);
                        if (cur != null && cur.getCount() != 0) {
                            break;
                        }
                    }
                }
                if (cur == null) {
                    return null;
                }
                if (cur.getCount() > 0) {
                    cur.moveToPosition(0);
                    String id = cur.getString(cur.getColumnIndex("contact_id"));
                    cur.close();
                    return id;
                }
                cur.close();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Lists other common spellings of a number for lookups that failed on the exact text. Null
     * input or an unlisted length gives an empty list. Mobile numbers (11 digits starting with 1)
     * get 3-4-4 groupings with spaces and hyphens plus +86 and 86 prefixed forms: "13800138000"
     * yields "138 0013 8000", "138-0013-8000", "+8613800138000", "+86138 0013 8000",
     * "+86138-0013-8000", "86138 0013 8000" and "86138-0013-8000".
     */
    public static ArrayList<String> PhoneNumberChange(String number) {
        ArrayList<String> numberlist = new ArrayList();
        if (number == null) {
            return numberlist;
        }
        // With a +86 prefix the bare number comes first, then groupings of the rest;
        // "+8613800138000" yields "13800138000" and then the same spaced, hyphenated and prefixed
        // forms as the unprefixed mobile case, except the unspaced "+86" form, which is the input
        // itself.
        if (number.startsWith("+86")) {
            numberlist.add(number.replace("+86", ""));
            String number_ = number.replace("+86", "");
            if (number_.length() == 11 && number_.startsWith("1")) {
                numberlist.add(number_.substring(0, 3) + " " + number_.substring(3, 7) + " " + number_.substring(7, number_.length()));
                numberlist.add(number_.substring(0, 3) + "-" + number_.substring(3, 7) + "-" + number_.substring(7, number_.length()));
                numberlist.add("+86" + number_.substring(0, 3) + " " + number_.substring(3, 7) + " " + number_.substring(7, number_.length()));
                numberlist.add("+86" + number_.substring(0, 3) + "-" + number_.substring(3, 7) + "-" + number_.substring(7, number_.length()));
                numberlist.add("86" + number_.substring(0, 3) + " " + number_.substring(3, 7) + " " + number_.substring(7, number_.length()));
                numberlist.add("86" + number_.substring(0, 3) + "-" + number_.substring(3, 7) + "-" + number_.substring(7, number_.length()));
            } else if (number_.length() == 11) {
                numberlist.add(number_.substring(0, 3) + " " + number_.substring(3, 7) + " " + number_.substring(7, number_.length()));
                numberlist.add(number_.substring(0, 3) + "-" + number_.substring(3, 7) + "-" + number_.substring(7, number_.length()));
            } else if (number_.length() == 8) {
                numberlist.add(number_.substring(0, 4) + " " + number_.substring(4, number_.length()));
                numberlist.add(number_.substring(0, 4) + "-" + number_.substring(4, number_.length()));
            } else if (number_.length() == 10) {
                numberlist.add(number_.substring(0, 3) + " " + number_.substring(3, 6) + " " + number_.substring(6, number_.length()));
                numberlist.add(number_.substring(0, 3) + "-" + number_.substring(3, 6) + "-" + number_.substring(6, number_.length()));
            } else if (number.length() == 7) {
                numberlist.add(number.substring(0, 3) + " " + number.substring(3, number.length()));
                number.substring(0, 3);
                number.substring(3, number.length());
            } else if (number.length() == 5) {
                numberlist.add(number.substring(0, 3) + " " + number.substring(3, number.length()));
                number.substring(0, 3);
                number.substring(3, number.length());
            }
        } else if (number.length() == 11 && number.startsWith("1")) {
            numberlist.add(number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, number.length()));
            numberlist.add(number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));
            numberlist.add("+86" + number);
            numberlist.add("+86" + number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, number.length()));
            numberlist.add("+86" + number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));
            numberlist.add("86" + number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, number.length()));
            numberlist.add("86" + number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));
        } else if (number.length() == 11) {
            numberlist.add(number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, number.length()));
            numberlist.add(number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));
        } else if (number.length() == 8) {
            numberlist.add(number.substring(0, 4) + " " + number.substring(4, number.length()));
            numberlist.add(number.substring(0, 4) + "-" + number.substring(4, number.length()));
        } else if (number.length() == 10) {
            numberlist.add(number.substring(0, 3) + " " + number.substring(3, 6) + " " + number.substring(6, number.length()));
            numberlist.add(number.substring(0, 3) + "-" + number.substring(3, 6) + "-" + number.substring(6, number.length()));
        } else if (number.length() == 7) {
            numberlist.add(number.substring(0, 3) + " " + number.substring(3, number.length()));
            number.substring(0, 3);
            number.substring(3, number.length());
        } else if (number.length() == 5) {
            numberlist.add(number.substring(0, 3) + " " + number.substring(3, number.length()));
            number.substring(0, 3);
            number.substring(3, number.length());
        }
        return numberlist;
    }

    /**
     * Exact data1 match only, without the spelling retries of getRecordNameByPhoneNumber and
     * without catching exceptions; null when permission is missing, the cursor is null or nothing
     * matches.
     */
    public static String getContactNameByPhoneNumber(Context context, String phoneNumber) {
        String[] projection = new String[]{"display_name", "data1"};
        if (VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") != 0) {
            JLog.d(TAG, "不拥有获取通讯录权限，不能根据电话号码取得联系人姓名");
        } else {
            Cursor cur = context.getContentResolver().query(Phone.CONTENT_URI, projection, "data1 = ?", new String[]{String.valueOf(phoneNumber)}, (String) null);
            if (cur == null) {
                return null;
            }
            if (cur.getCount() > 0) {
                cur.moveToPosition(0);
                String name = cur.getString(cur.getColumnIndex("display_name"));
                cur.close();
                return name;
            }
            cur.close();
        }
        return null;
    }

    /**
     * cursor must already sit on a contacts row with has_phone_number and _id columns; it stays
     * open for the caller. Numbers are returned as stored, and a contact without numbers gives an
     * empty list.
     */
    public static ArrayList<String> getContactPhone(Context context, Cursor cursor) {
        int PhoneNum = cursor.getInt(cursor.getColumnIndex("has_phone_number"));
        ArrayList<String> phone = new ArrayList();
        if (PhoneNum > 0) {
            Cursor phones = context.getContentResolver().query(Phone.CONTENT_URI, null, "contact_id=" + cursor.getString(cursor.getColumnIndex("_id")), null, null);
            if (phones != null && phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    phone.add(phones.getString(phones.getColumnIndex("data1")));
                    phones.getInt(phones.getColumnIndex("data2"));
                    phones.moveToNext();
                }
                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }
        return phone;
    }

    /**
     * id must be a numeric contact id, because Long.parseLong throws NumberFormatException for
     * anything else, including an empty string.
     */
    public static Bitmap get_people_image(String id, Context context) {
        return BitmapFactory.decodeStream(Contacts.openContactPhotoInputStream(context.getContentResolver(), ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(id))));
    }

    /**
     * Returns "" when nothing matches; the match is exact on data1 and limited to phone-type rows.
     */
    public static String getContactIDByNumber(String num, Context context) {
        String contLookupId = "";
        Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[]{"contact_id"}, "data1=? AND mimetype='vnd.android.cursor.item/phone_v2'", new String[]{num}, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            // The last matching row wins
            do {
                contLookupId = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return contLookupId;
    }

    /**
     * Resolves the contact id through getRecordPhoneIdByPhoneNumber, so the spelling retries
     * apply, then decodes the data15 blob of that contact's photo row. Returns null without
     * permission, or when there is no contact, no photo row or no blob.
     */
    public static Bitmap getPhoto(String phoneNumber, Context context) {
        JLog.i(TAG, "get contact photo is number " + phoneNumber);
        if (VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == 0) {
            Bitmap bitmap = null;
            String recordPhoneId = getRecordPhoneIdByPhoneNumber(context, phoneNumber);
            if (!TextUtils.isEmpty(recordPhoneId)) {
                Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[]{"data15"}, "contact_id=? AND mimetype='vnd.android.cursor.item/photo'", new String[]{String.valueOf(recordPhoneId)}, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        byte[] data = cursor.getBlob(cursor.getColumnIndex("data15"));
                        if (data != null) {
                            JLog.i(TAG, "get contact photo successed");
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        }
                    }
                    cursor.close();
                }
            }
            return bitmap;
        }
        JLog.i(TAG, "get contact photo failure,has not permission");
        return null;
    }

    /**
     * Removes spaces, hyphens, plus signs, parentheses and underscores, then puts back a single
     * leading plus if the input began with one: "+86 (138) 0013-8000" becomes "+8613800138000".
     * Null or empty input gives "".
     */
    public static String dealPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber.startsWith("+") ? "+" + phoneNumber.replace(" ", "").replace("-", "").replace("+", "").replace("(", "").replace(")", "").replace("_", "").trim() : phoneNumber.replace(" ", "").replace("-", "").replace("+", "").replace("(", "").replace(")", "").replace("_", "").trim();
        } else {
            return "";
        }
    }

    /**
     * Strips one leading "+86", "0086" or "86", then cleans the rest with dealPhoneNumber: "+86
     * 138 0013 8000" becomes " 138 0013 8000" and then "13800138000". Any number starting with
     * "86" loses those digits, e.g. "8612345" gives "12345", and a prefix hidden behind a space is
     * not seen, since stripping happens before cleanup.
     */
    public static String removeInternationalCode(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = "";
        } else if (phoneNumber.startsWith("+86")) {
            phoneNumber = phoneNumber.substring(3);
        } else if (phoneNumber.startsWith("0086") && phoneNumber.length() > 4) {
            phoneNumber = phoneNumber.replaceFirst("0086", "");
        } else if (phoneNumber.startsWith("86") && phoneNumber.length() > 2) {
            phoneNumber = phoneNumber.replaceFirst("86", "");
        }
        return dealPhoneNumber(phoneNumber);
    }

    /**
     * Fills slot 1: a null message, or one not starting with the need_the_right_place text, stores
     * the no_activate_location_authority text; a message starting with it stores
     * need_the_right_place unless it equals no_activate_location_authority exactly.
     */
    public static void setAuthMsg(String msg, Context mContext) {
        Log.e(TAG, "setAuthMsg--->" + msg);
        if (msg == null || !msg.startsWith(mContext.getResources().getString(R.string.need_the_right_place))) {
            SetErrInfo(mContext.getResources().getString(R.string.no_activate_location_authority), 1);
        } else if (msg.equals(mContext.getResources().getString(R.string.no_activate_location_authority))) {
            SetErrInfo(mContext.getResources().getString(R.string.no_activate_location_authority), 1);
        } else {
            SetErrInfo(mContext.getResources().getString(R.string.need_the_right_place), 1);
        }
    }

    /**
     * Sets slot 2 to the notime text when itime is below len, e.g. 3 against 5; otherwise it
     * cancels code 2, which also blanks slot 0.
     */
    public static void setAccountNotime(Context mContext, int itime, int len) {
        try {
            if (itime < len) {
                SetErrInfo(mContext.getResources().getString(R.string.notime_message), 2);
            } else {
                CancelErrInfo(2);
            }
        } catch (NumberFormatException e) {
            CancelErrInfo(2);
        }
    }

    /**
     * Stores errinfo in slot errcode and notifies by code: 0 and 3 go to MainHandler (what 1) and
     * MineHandler (what 5), 1 and 2 go to MineHandler only, and 4 and 5 are stored without notice.
     * An errcode outside 0 to 5 throws ArrayIndexOutOfBoundsException before anything is sent.
     */
    public static void SetErrInfo(String errinfo, int errcode) {
        Log.i(TAG, "SetErrInfo:" + errinfo + " code:" + errcode);
        OldErrinfoMap[errcode] = errinfo;
        Message msg;
        if (errcode == 3) {
            if (MainHandler != null) {
                msg = new Message();
                msg.what = 1;
                MainHandler.sendMessage(msg);
                Log.i(TAG, "sendEmptyMessage----MainActivity.REFRESH_UPDATEVIEW");
            }
            if (MineHandler != null) {
                msg = new Message();
                msg.what = 5;
                MineHandler.sendMessage(msg);
                Log.i(TAG, "sendEmptyMessage---- MineFragment.RECORD_SHOWERRINFO");
            }
        }
        if (errcode == 0) {
            if (MainHandler != null) {
                msg = new Message();
                msg.what = 1;
                MainHandler.sendMessage(msg);
                Log.i(TAG, "sendEmptyMessage----MainActivity.REFRESH_UPDATEVIEW");
            }
            if (MineHandler != null) {
                msg = new Message();
                msg.what = 5;
                MineHandler.sendMessage(msg);
                Log.i(TAG, "sendEmptyMessage---- MineFragment.RECORD_SHOWERRINFO");
            }
        }
        if (errcode == 1) {
            if (MineHandler != null) {
                msg = new Message();
                msg.what = 5;
                MineHandler.sendMessage(msg);
                Log.i(TAG, "sendEmptyMessage---- MineFragment.RECORD_SHOWERRINFO");
            }
            if (MineHandler != null) {
                msg = new Message();
                msg.what = 5;
                MineHandler.sendMessage(msg);
                Log.i(TAG, "sendEmptyMessage---- MineFragment.RECORD_SHOWERRINFO");
            }
        }
        if (errcode == 2 && MineHandler != null) {
            msg = new Message();
            msg.what = 5;
            MineHandler.sendMessage(msg);
            Log.i(TAG, "sendEmptyMessage----MineFragment.RECORD_SHOWERRINFO");
        }
    }

    /**
     * Blanks all six slots to "" but posts nothing, so screens keep showing old text until another
     * call notifies them.
     */
    public static void CleanAllErrInfo() {
        JLog.i(TAG, "CleanAllErrInfo!");
        for (int i = 0; i < OldErrinfoMap.length; i++) {
            OldErrinfoMap[i] = "";
        }
    }

    /**
     * Blanks slot 0 as well as the given slot on every call, then always notifies both MainHandler
     * and MineHandler when set; an errcode outside 0 to 5 throws before anything is sent.
     */
    public static void CancelErrInfo(int errcode) {
        Log.i(TAG, "CancelErrInfo: code:" + errcode);
        OldErrinfoMap[errcode] = "";
        OldErrinfoMap[0] = "";
        Message msg;
        if (MainHandler != null) {
            msg = new Message();
            msg.what = 1;
            MainHandler.sendMessage(msg);
            Log.i(TAG, "sendEmptyMessage----MainActivity.REFRESH_UPDATEVIEW");
        }
        if (MineHandler != null) {
            msg = new Message();
            msg.what = 5;
            MineHandler.sendMessage(msg);
            Log.i(TAG, "sendEmptyMessage----MineFragment.RECORD_SHOWERRINFO");
        }
    }

    /**
     * Posts RECORDSFRAGMENT_CLEARRECORD only while RecordsHandler is set; with no handler the
     * request is dropped rather than queued.
     */
    public static void setRecordsList() {
        Log.i(TAG, "setRecordsList！！！");
        if (RecordsHandler != null) {
            Message msg = new Message();
            msg.what = RecordsFragment.RECORDSFRAGMENT_CLEARRECORD;
            RecordsHandler.sendMessage(msg);
            Log.i(TAG, "sendEmptyMessage----RecordsFragment.RECORDSFRAGMENT_CLEARRECORD");
        }
    }

    /**
     * Like setSmsNotice, the message is dropped when MainHandler is null.
     */
    public static void setRecordsNotice() {
        if (MainHandler != null) {
            Message msg = new Message();
            msg.what = MainActivity.RECEPTION_RECORD;
            MainHandler.sendMessage(msg);
            Log.i(TAG, "sendEmptyMessage----MainActivity.RECEPTION_RECORD");
        }
    }

    public static void setSmsNotice() {
        if (MainHandler != null) {
            Message msg = new Message();
            msg.what = MainActivity.RECEPTION_SMS;
            MainHandler.sendMessage(msg);
            Log.i(TAG, "sendEmptyMessage----MainActivity.RECEPTION_SMS");
        }
    }

    /**
     * Badge total is missed calls plus missed SMS plus system messages plus the QiyuUtil count;
     * the log line queries the first three again, so each of those counts is computed twice per
     * call.
     */
    public static int getTotalMessage(Context context) {
        Log.i(TAG, "MissContactCounts(context)" + CallRecordsProcess.getMissContactCounts(context) + " MissSmsCounts(context)：" + SmsDbUtils.getMissSmsCounts(context) + " getSysMsgCounts(context)：" + SysMsgDbUtils.getSysMsgCounts(context));
        return ((CallRecordsProcess.getMissContactCounts(context) + SmsDbUtils.getMissSmsCounts(context)) + SysMsgDbUtils.getSysMsgCounts(context)) + QiyuUtil.getKfCounts(context);
    }

    /**
     * If the default launcher package matches isXiaoMi, the count goes through setBadge; otherwise
     * ShortcutBadger applies it, unless the saved device name matches isLeShi, in which case no
     * badge is set at all.
     */
    public static void setBadgeNum(Context context) {
        if (isXiaoMi(context.getApplicationContext())) {
            JLog.d(TAG, "ShortCut.isXiaoMi");
            setBadge(context.getApplicationContext(), getTotalMessage(context.getApplicationContext()));
            return;
        }
        JLog.d(TAG, "!ShortCut.isXiaoMi");
        if (!isLeShi(context)) {
            JLog.d(TAG, "!ShortCut.isLeShi");
            ShortcutBadger.applyCount(context.getApplicationContext(), getTotalMessage(context.getApplicationContext()));
        }
    }

    /**
     * True when the default home package name contains either of two fixed substrings; with no
     * default launcher chosen the name is "" and the answer is false.
     */
    public static boolean isXiaoMi(Context context) {
        String deviceName = "";
        if (!TextUtils.isEmpty(getCurrentLaunchname(context))) {
            deviceName = getCurrentLaunchname(context);
            Log.i(TAG, "isXiaoMi:" + deviceName);
        }
        if (deviceName.contains("Xiaomi")) {
            return true;
        }
        if (deviceName.contains("miui")) {
            return true;
        }
        return false;
    }

    /**
     * Case-sensitive substring test on the saved device name, so any name containing capital L
     * followed by e counts, such as "LeX".
     */
    public static boolean isLeShi(Context context) {
        String deviceName = "";
        if (!TextUtils.isEmpty(SharedPrefUtil.getDeviceName(context))) {
            deviceName = SharedPrefUtil.getDeviceName(context);
            Log.i(TAG, "getDeviceName:" + deviceName);
        }
        if (deviceName.contains("Le")) {
            return true;
        }
        return false;
    }

    /**
     * Resolves the HOME intent; when the result is the chooser (activity class name containing
     * "resolver", in any case) or nothing, there is no default launcher and "" is returned,
     * otherwise its package name.
     */
    public static String getCurrentLaunchname(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 65536);
        if (resolveInfo == null || resolveInfo.activityInfo.name.toLowerCase().contains("resolver")) {
            return "";
        }
        return resolveInfo.activityInfo.packageName;
    }

    /**
     * A count of 0 does nothing. Otherwise the count is written into a freshly built notification
     * by reflection; if that throws, a message-update broadcast naming "package/launcher package"
     * is sent with the count as text.
     */
    public static void setBadge(Context context, int count) {
        if (count != 0) {
            NotificationManager mNotifyManager = (NotificationManager) context.getSystemService("notification");
            Notification notification = new Notification.Builder(context).setContentTitle("title").setContentText("text").setSmallIcon(R.mipmap.ic_launcher).build();
            try {
                // MIUI keeps the badge count in the hidden extraNotification field
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                extraNotification.getClass().getDeclaredMethod("setMessageCount", new Class[]{Integer.TYPE}).invoke(extraNotification, new Object[]{Integer.valueOf(count)});
            } catch (Exception e) {
                e.printStackTrace();
                // Fall back to the launcher's message-update broadcast
                Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
                localIntent.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/" + getCurrentLaunchname(context));
                localIntent.putExtra("android.intent.extra.update_application_message_text", String.valueOf(count == 0 ? "" : Integer.valueOf(count)));
                context.sendBroadcast(localIntent);
            }
        }
    }

    /**
     * The float from applyDimension is cast to int, so it is truncated rather than rounded: 2.9 px
     * becomes 2.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns true when the current account's saved deadline is non-empty and the current time is
     * still before it, i.e. true means not yet expired; an empty deadline gives false.
     */
    public static boolean checkIslate(Context mContext) {
        String cellphone = UserInfoManager.readAccount(mContext);
        String mDeadline = SharedPrefUtil.getDeadline(mContext, cellphone);
        if (!TextUtils.isEmpty(mDeadline)) {
            if (TimeUtils.getCurrentSystem() < TimeUtils.changeDeadLineTime(mDeadline)) {
                JLog.i(TAG, "auth has not expired");
                return true;
            }
        }
        JLog.i(TAG, "auth has expired");
        return false;
    }

    /**
     * Records aliCode in the account's daily log and returns true only when it was newly added.
     * checkDate clears the log on a new day. An empty code, a code already present or one outside
     * the accepted list returns false and leaves the log as it is. From an empty log, "4000001"
     * gives "-4000001", and a second call with it returns false.
     */
    public static boolean saveAliFailure(String accountCellphone, Context mContext, String aliCode) {
        if (!checkDate(accountCellphone, mContext)) {
            SharedPrefUtil.setAuthFailureReason(accountCellphone, "", mContext);
        }
        String ailFailure = SharedPrefUtil.getAuthFailureReason(accountCellphone, mContext);
        StringBuilder builder = new StringBuilder(ailFailure);
        if (TextUtils.isEmpty(aliCode)) {
            return false;
        }
        if (!hasAliFailure(accountCellphone, mContext, aliCode)) {
            return false;
        }
        SharedPrefUtil.setAuthFailureReason(accountCellphone, builder.append("-").append(aliCode).toString(), mContext);
        return true;
    }

    /**
     * True only when the log exists, does not yet contain aliCode and the code is accepted. Since
     * every accepted code has seven digits and log entries are joined by "-", contains() can only
     * match a whole entry.
     */
    private static boolean hasAliFailure(String accountCellphone, Context mContext, String aliCode) {
        String ailFailure = SharedPrefUtil.getAuthFailureReason(accountCellphone, mContext);
        if (ailFailure == null || ailFailure.contains(aliCode) || !setAliAuthLoginFailure(aliCode)) {
            return false;
        }
        JLog.i(TAG, "has this error  aliFailure-->" + ailFailure + "  \ncurrentError-->" + aliCode);
        return true;
    }

    /**
     * Passes the ten fixed codes, as decimal strings, and the current code to
     * ArraysUtils.isContain and returns its answer.
     */
    private static boolean setAliAuthLoginFailure(String currentAliResponseCode) {
        String[] aliAuthLoginFailure = new String[]{String.valueOf(1000003), String.valueOf(4000000), String.valueOf(4000001), String.valueOf(4000002), String.valueOf(4000003), String.valueOf(4000004), String.valueOf(4000005), String.valueOf(4000006), String.valueOf(4000007), String.valueOf(4000008)};
        if (ArraysUtils.isContain(aliAuthLoginFailure, currentAliResponseCode)) {
            return true;
        }
        return false;
    }

    /**
     * Same daily log as saveAliFailure, kept under the Ismp preference and filtered by
     * setSimpAuthLoginFailure; true means the error was newly appended as "-code".
     */
    public static boolean saveIsmpFailure(String accountCellphone, Context mContext, String IsmpError) {
        if (!checkDate(accountCellphone, mContext)) {
            SharedPrefUtil.setIsmpAuthFailure(accountCellphone, "", mContext);
        }
        String ismpFailure = SharedPrefUtil.getIsmpAuthFailure(accountCellphone, mContext);
        StringBuilder builder = new StringBuilder(ismpFailure);
        if (TextUtils.isEmpty(IsmpError)) {
            return false;
        }
        if (!hasIsmpFailure(accountCellphone, mContext, IsmpError)) {
            return false;
        }
        SharedPrefUtil.setIsmpAuthFailure(accountCellphone, builder.append("-").append(IsmpError).toString(), mContext);
        return true;
    }

    /**
     * Keeps one failure date per account. It formats today as yyyy-MM-dd in the device's default
     * time zone, so the day rolls over at local midnight. On a new day it stores today, empties
     * every failure log of the account and returns false.
     */
    private static boolean checkDate(String accountCellphone, Context mContext) {
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String failuredate = SharedPrefUtil.getFailureDate(accountCellphone, mContext);
        if (currentDate.equals(failuredate)) {
            return true;
        }
        SharedPrefUtil.setAuthFailureReason(accountCellphone, "", mContext);
        SharedPrefUtil.setIsmpAuthFailure(accountCellphone, "", mContext);
        SharedPrefUtil.setCyvabexFailure(accountCellphone, "", mContext);
        SharedPrefUtil.setFailureDate(accountCellphone, currentDate, mContext);
        return false;
    }

    /**
     * Same test as hasAliFailure for the Ismp log; the four accepted codes are also seven digits,
     * so a substring hit is always a whole entry.
     */
    private static boolean hasIsmpFailure(String accountCellphone, Context mContext, String IsmpError) {
        String ismpFailure = SharedPrefUtil.getIsmpAuthFailure(accountCellphone, mContext);
        if (ismpFailure == null || ismpFailure.contains(IsmpError) || !setSimpAuthLoginFailure(IsmpError)) {
            return false;
        }
        JLog.i(TAG, "has this error  ismpFailure-->" + ismpFailure + "  \ncurrentError-->" + IsmpError);
        return true;
    }

    /**
     * Accepts only the four listed codes, passed as decimal strings to ArraysUtils.isContain.
     */
    private static boolean setSimpAuthLoginFailure(String currentSimpError) {
        String[] simpAuthLoginFailure = new String[]{String.valueOf(1000001), String.valueOf(1000004), String.valueOf(1000003), String.valueOf(1000005)};
        if (ArraysUtils.isContain(simpAuthLoginFailure, currentSimpError)) {
            return true;
        }
        return false;
    }

    /**
     * Also clears the stored failure date, so the next save call sees a date mismatch, stamps
     * today and starts with empty logs.
     */
    public static void clearFailureLog(Context mContext, String accountCellphone) {
        SharedPrefUtil.setAuthFailureReason(accountCellphone, "", mContext);
        SharedPrefUtil.setIsmpAuthFailure(accountCellphone, "", mContext);
        SharedPrefUtil.setFailureDate(accountCellphone, "", mContext);
        SharedPrefUtil.setCyvabexFailure(accountCellphone, "", mContext);
    }

    /**
     * Same daily, deduplicated log, for the single-digit codes accepted by setCyvabexFailure.
     * "-2-3" contains "3" but never a code it lacks, because all three codes are one digit.
     */
    public static boolean saveCyvaBexFailure(String accountCellphone, Context mContext, String error) {
        if (!checkDate(accountCellphone, mContext)) {
            SharedPrefUtil.setCyvabexFailure(accountCellphone, "", mContext);
        }
        String cyvaBexFailure = SharedPrefUtil.getCyvabexFailure(accountCellphone, mContext);
        StringBuilder builder = new StringBuilder(cyvaBexFailure);
        if (TextUtils.isEmpty(error)) {
            return false;
        }
        if (!hasCyvabexFailure(accountCellphone, mContext, error)) {
            return false;
        }
        SharedPrefUtil.setCyvabexFailure(accountCellphone, builder.append("-").append(error).toString(), mContext);
        return true;
    }

    /**
     * True only for an accepted code not yet in the cyvabex log; a null log also gives false.
     */
    private static boolean hasCyvabexFailure(String accountCellphone, Context mContext, String currentError) {
        String cyvabexFailure = SharedPrefUtil.getCyvabexFailure(accountCellphone, mContext);
        if (cyvabexFailure == null || cyvabexFailure.contains(currentError) || !setCyvabexFailure(currentError)) {
            return false;
        }
        JLog.i(TAG, "has this error  cyvabexFailure-->" + cyvabexFailure + "  \ncurrentError-->" + currentError);
        return true;
    }

    /**
     * Accepts only the strings "2", "3" and "4".
     */
    private static boolean setCyvabexFailure(String currentcode) {
        String[] cyvabexFailure = new String[]{String.valueOf(2), String.valueOf(3), String.valueOf(4)};
        if (ArraysUtils.isContain(cyvabexFailure, currentcode)) {
            return true;
        }
        return false;
    }

    /**
     * Whole-string match of "1" plus exactly ten digits: "13800138000" passes, while
     * "+8613800138000" and "138 0013 8000" fail; null input throws.
     */
    public static boolean isPhoneNumber(String mobiles) {
        return Pattern.compile("^1\\d{10}$").matcher(mobiles).matches();
    }

    /**
     * True when the whole string has one of two phone shapes: digit groups with optional prefix,
     * plus sign and -, _, －or — separators, or 11-digit numbers starting 13 or 15 with an optional
     * leading 0. "0755-1234567" and "13800138000" both give true, "abc" gives false. matcher()
     * never returns null, so the last return is not reached.
     */
    public static boolean isContainspecialChar(String str) {
        Matcher localMatcher = Pattern.compile("(^((\\d{2,4})?\\+?\\d{2,4}[-_－—]?)?\\d{3,8}([-_－—]?\\d{3,8})?([-_－—]?\\d{1,7})?$)|(^0?1[35]\\d{9}$)").matcher(str);
        if (localMatcher != null) {
            return localMatcher.find();
        }
        return false;
    }

    /**
     * Eleven digits whose first three fall in the listed 13x, 14x, 15x and 18x ranges:
     * "13912345678" passes, "17012345678" fails.
     */
    public static boolean checkCellphone(String cellphone) {
        if (Pattern.compile("^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(18[0,5-9]))\\d{8}$").matcher(cellphone).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Area code 0 plus two digits then eight digits, or 0 plus three digits then seven or eight,
     * each with an optional -extension of one to four digits: "010-12345678" and "0755-1234567-12"
     * pass, "01012345678" fails because the hyphen is required.
     */
    public static boolean checkTelephone(String telephone) {
        if (Pattern.compile("^(0\\d{2}-\\d{8}(-\\d{1,4})?)|(0\\d{3}-\\d{7,8}(-\\d{1,4})?)$").matcher(telephone).matches()) {
            return true;
        }
        return false;
    }

    /**
     * matches() needs the whole string to be six digits, so "1234567" fails here, while
     * getVfcFromStr would still take "123456" from it.
     */
    public static boolean isVertificationCode(String vertificcationCode) {
        if (Pattern.compile("\\d{6}").matcher(vertificcationCode).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first run of six digits, even inside a longer run: "code 1234567" gives
     * "123456"; "" when there is none.
     */
    public static String getVfcFromStr(String content) {
        Matcher localMatcher = Pattern.compile("\\d{6}").matcher(content);
        if (localMatcher.find()) {
            return localMatcher.group(0);
        }
        return "";
    }

    public static boolean isForeground(Activity context) {
        return isForeground(context, context.getClass().getName());
    }

    /**
     * Compares className with the top activity of the single most recent task reported; null
     * context or empty name gives false.
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        List list = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        if (list != null && list.size() > 0 && className.equals(((RunningTaskInfo) list.get(0)).topActivity.getClassName())) {
            return true;
        }
        return false;
    }

    /**
     * Scans up to 100 running tasks and stops at the first whose top or base activity belongs to
     * this package.
     */
    public static boolean isAppaLive(Context context) {
        boolean isApplive = false;
        for (RunningTaskInfo info : ((ActivityManager) context.getSystemService("activity")).getRunningTasks(100)) {
            if (info.topActivity.getPackageName().equals(context.getPackageName()) || info.baseActivity.getPackageName().equals(context.getPackageName())) {
                isApplive = true;
                Log.i(TAG, info.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + info.baseActivity.getPackageName());
                break;
            }
        }
        return isApplive;
    }

    public static boolean isEmail(String email) {
        return Pattern.matches("[a-zA-Z0-9][a-zA-Z0-9._-]{2,16}[a-zA-Z0-9]@[a-zA-Z0-9]+(\\.[a-zA-Z0-9]+)+", email);
    }

    /**
     * Eight to eighteen letters or digits, not all digits and not all letters: "abc12345" passes,
     * "12345678" and "abc_1234" fail.
     */
    public static boolean isPassword(String password) {
        return Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,18}$", password);
    }

    /**
     * At most two decimals with trailing zeros dropped: 3.14159 gives "3.14", 2.0 gives "2"; the
     * decimal separator follows the default locale.
     */
    public static String SetDecimalFormat(double data) {
        DecimalFormat df = new DecimalFormat("#.##");
        JLog.i(TAG, "DecimalFormat-#.#-data " + String.valueOf(data) + " [format]:" + df.format(data));
        return df.format(data);
    }

    /**
     * Routes a notice type to a screen. A non-numeric type becomes 0 and, like any unlisted value,
     * opens MainActivity through the default branch. When bundle is null a new one is made, so the
     * branches that add flags or read "url" never see null.
     */
    public static void goToActivity(String noticeType, Context mContext, Bundle bundle) {
        int ntype;
        try {
            ntype = Integer.parseInt(noticeType);
            JLog.i(TAG, "----->goToActivity:" + noticeType);
        } catch (Exception e) {
            ntype = 0;
            JLog.i(TAG, "跳转不符合要求" + noticeType);
            e.printStackTrace();
        }
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        } else {
            bundle = new Bundle();
            intent.putExtras(bundle);
        }
        // Types 1 and 9 both open MainActivity with gotoHomeTab true, type 2 with it false.
        switch (ntype) {
            case 1:
                bundle.putBoolean("gotoHomeTab", true);
                MainActivity.toThisNEWActivity(mContext, bundle);
                return;
            case 2:
                bundle.putBoolean("gotoHomeTab", false);
                MainActivity.toThisNEWActivity(mContext, bundle);
                return;
            case 3:
                ExpandSysMsgActivity.toThisNEWActivity(mContext, bundle);
                return;
            // For types 4 to 8, every activity is finished first unless the target is already held
            // by AppManager; types 6, 7 and 8 launch without the bundle.
            case 4:
                if (!AppManager.isContain(MyAccontActivity.class)) {
                    AppManager.finishAllActivity();
                }
                MyAccontActivity.toThisActivity(mContext, bundle);
                return;
            case 5:
                if (!AppManager.isContain(MyBillActivity.class)) {
                    AppManager.finishAllActivity();
                }
                MyBillActivity.toThisActivity(mContext, bundle);
                return;
            case 6:
                if (!AppManager.isContain(OrderPackageActivity.class)) {
                    AppManager.finishAllActivity();
                }
                OrderPackageActivity.toThisActivity(mContext, null);
                return;
            case 7:
                if (!AppManager.isContain(InviteFriActivity.class)) {
                    AppManager.finishAllActivity();
                }
                InviteFriActivity.toThisActivity(mContext, null);
                return;
            case 8:
                if (!AppManager.isContain(CallRecordsActivity.class)) {
                    AppManager.finishAllActivity();
                }
                CallRecordsActivity.toThisActivity(mContext, null);
                return;
            case 9:
                bundle.putBoolean("gotoHomeTab", true);
                MainActivity.toThisNEWActivity(mContext, bundle);
                return;
            // Reads "url" from the bundle; for a bundle created here it is null.
            case 10:
                MarketUtil.toMarket(mContext, bundle.getString("url"));
                return;
            // Types 11 and 12 start a fixed external package's launcher activity; when it is
            // missing, ActivityNotFoundException is caught and a toast asks the user to install
            // it.
            case 11:
                try {
                    Intent intent1 = new Intent();
                    ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent1.setAction("android.intent.action.MAIN");
                    intent1.addCategory("android.intent.category.LAUNCHER");
                    intent1.addFlags(268435456);
                    intent1.setComponent(cn);
                    mContext.startActivity(intent1);
                    return;
                } catch (ActivityNotFoundException e2) {
                    JLog.i(TAG, "没有安装微信");
                    ToastUtil.show(mContext, "您尚未安装微信，请安装后重试！");
                    return;
                }
            case 12:
                try {
                    Intent intent2 = new Intent();
                    ComponentName cn1 = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent2.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                    intent2.setFlags(335544320);
                    intent2.setAction("android.intent.action.MAIN");
                    intent2.addCategory("android.intent.category.LAUNCHER");
                    intent2.addFlags(268435456);
                    intent2.setComponent(cn1);
                    mContext.startActivity(intent2);
                    return;
                } catch (ActivityNotFoundException e1) {
                    JLog.i(TAG, "没有安装微信");
                    ToastUtil.show(mContext, "您尚未安装微信，请安装后重试！");
                    return;
                }
            case 20:
                bundle.putBoolean("iswrite", true);
                SmsDetailActivity.toThisActivity(mContext, bundle);
                return;
            // Asks for coarse location with request code 1001 only from an Activity on API 23 and
            // above; the answer arrives in that Activity's permission callback, and other contexts
            // get no request.
            case 21:
                JLog.i(TAG, "打开位置权限");
                if ((mContext instanceof Activity) && VERSION.SDK_INT >= 23) {
                    ((Activity) mContext).requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 1001);
                    return;
                }
                return;
            default:
                MainActivity.toThisNEWActivity(mContext, bundle);
                return;
        }
    }

    /**
     * Null throws IllegalArgumentException; length 0 or 1 counts as same; "aaa" gives true and
     * "aab" false at the first differing character.
     */
    public static boolean isSameChars(String str) throws IllegalArgumentException {
        if (str == null) {
            throw new IllegalArgumentException("Input string should not be null.");
        } else if (str.length() < 2) {
            return true;
        } else {
            char firstChar = str.charAt(0);
            for (int i = 1; i < str.length(); i++) {
                if (str.charAt(i) != firstChar) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The whitelist preference holds "-"-separated entries whose text before ":" is a number
     * prefix. With "86:a-852:b", the number "85212345678" matches the second entry and gives true.
     * Entries with an empty prefix are skipped, and a null number gives false.
     */
    public static boolean isWhite(Context mContext, String number) {
        JLog.i(TAG, "number:" + number);
        String[] phone = SharedPrefUtil.getWhiteList(mContext).split("-");
        if (phone.length == 0 || number == null) {
            return false;
        }
        for (int i = 0; i < phone.length; i++) {
            JLog.i(TAG, "phone[i]:" + phone[i]);
            String cur_phone = phone[i].substring(0, phone[i].indexOf(":"));
            if (!cur_phone.equals("") && number.startsWith(cur_phone)) {
                return true;
            }
        }
        return false;
    }

    /**
     * On API 17 and above a bar is assumed whenever the real display height differs from the
     * usable height, e.g. 2340 against 2214; only heights are compared. Older platforms report a
     * bar when there is neither a permanent menu key nor a hardware key with code 4.
     */
    public static boolean isNavigationBarShow(Activity activity) {
        boolean show;
        if (VERSION.SDK_INT >= 17) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            if (realSize.y != size.y) {
                return true;
            }
            return false;
        }
        show = !ViewConfiguration.get(activity).hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(4);
        return show;
    }
}
