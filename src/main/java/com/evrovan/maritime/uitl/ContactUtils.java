/*
 * Collects static helpers for a calling and messaging app: regular-expression input checks, phone
 * number cleanup and format variants, contact lookups through the platform contacts provider, home
 * launcher and device checks, and a shared error and message hub. Contact name lookup tries the
 * exact number first, then each string from getPhoneNumberVariants until one matches. readContacts
 * fills the static phoneContacts list, and loadContactsDetail copies it into contactsDetail before
 * setting contactsLoaded and messaging the contact screen, so the two must run in that order.
 * Screens store Handler objects in public static fields, and SetErrInfo, cancelErrInfo and the
 * notify methods write the errInfos slots and post messages only to handlers that are not null.
 */
package com.evrovan.maritime.uitl;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.model.TagItem;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.main.smspage.SmsFragment;
import com.evrovan.wificallingmidlibrary.api.CallRecordManager;
import com.evrovan.wificallingmidlibrary.bean.AppConfig;
import com.evrovan.wificallingmidlibrary.dao.CallRecord;
import com.evrovan.wificallingmidlibrary.util.MessageDbUtils;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.QiyuSupport;
import com.evrovan.wificallingmidlibrary.util.SysMsgDbUtils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactUtils {

    /**
     * Tag shared by every log call in this class, whether it goes through JLog or through the
     * platform Log.
     */
    public static String logTag = "ShortCut";

    // 正则表达式判断6位纯数字显示验证码部分
    public static boolean isSixDigitCode(String input) {
        // The whole input must be exactly six characters, and without the UNICODE_CHARACTER_CLASS
        // flag \d matches only 0-9. So "123456" is true, while "12345" and "1234567" are false.
        String regex = "\\d{6}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    //检测是否是有效的密码
    public static boolean isValidPassword(String input) {
        // Accepts 8 to 18 ASCII letters or digits. The two lookaheads reject input made only of
        // digits or only of letters, so "abc12345" passes, while "12345678" and "abcdefgh" fail.
        // Any other character, such as a space or symbol, fails the character class.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,18}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    public static boolean isAllSameChar(String s) throws IllegalArgumentException{

        // A null input throws rather than returning false, so callers must check for null or catch
        // the exception.
        if(s == null){
            throw new IllegalArgumentException("Input string should not be null.");
        }
        // The empty string and any single character count as all the same, because there is
        // nothing to compare against.
        if(s.length() < 2){
            return true;
        }
        // Compares each later character with the first one and stops at the first mismatch. For
        // example, "aaa" gives true and "aab" gives false at index 2.
        int index = 1;
        char cmp = s.charAt(0);
        while(index < s.length()){
            if(s.charAt(index) != cmp){
                return false;
            }
            index ++;
        }
        return true;
    }

    /**
     * 判断电话号码是否是手机号码
     * @param phoneNumber 电话号码
     * @return 是否是手机号码
     */
    public static boolean isMobileNumber(String phoneNumber){
        // Accepts exactly eleven digits starting with 1, so "12345678901" matches. Any separator,
        // space or leading + makes it fail, so run normalizePhoneNumber first when input may be
        // formatted.
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    //判断是否是电话号码
    public static boolean isPhoneNumber(String PhoneNo){
        // The first alternative is an optional prefix (up to four digits, an optional +, two to
        // four digits and an optional separator), then 3 to 8 digits and up to two more separated
        // digit groups. The separator can be -, _, a fullwidth minus or an em dash. The second
        // alternative is an optional 0, then 1, then 3 or 5, then nine digits. For example,
        // "010-12345678" matches as prefix "010-" followed by eight digits.
        Pattern pattern = Pattern
                .compile("(^((\\d{2,4})?\\+?\\d{2,4}[-_－—]?)?\\d{3,8}([-_－—]?\\d{3,8})?([-_－—]?\\d{1,7})?$)|(^0?1[35]\\d{9}$)");

        // Both alternatives are anchored with ^ and $, so find() here acts as a whole-string
        // match.
        return pattern.matcher(PhoneNo).find();
    }

    public static  String normalizePhoneNumber(String PhoneNumber){
        // Null and empty input both return "", so callers never get null back.
        if(TextUtils.isEmpty(PhoneNumber)){
            return "";
        }
        // Strips spaces, dashes, plus signs, parentheses and underscores. A single leading + is
        // put back when the input started with one. For example, "+86 (123) 4567-8901" becomes
        // "+8612345678901", and "123-4567" becomes "1234567".
        if(PhoneNumber.startsWith("+")) return "+" + PhoneNumber.replace(" ", "").replace("-","").replace("+","").replace("(","").replace(")","").replace("_","").trim();
        else return PhoneNumber.replace(" ", "").replace("-","").replace("+","").replace("(","").replace(")","").replace("_","").trim();
    }
    //生成电话号码的多种格式变体，方便通话记录查找
    public static  ArrayList<String> getPhoneNumberVariants(String PhoneNumber){

        // Produces only reformatted spellings of the number, never the input itself, so callers
        // must query the original first, as getContactNameByPhone does.
        JLog.d(logTag,"PhoneNumberChange"+"--》"+"PhoneNumber:"+PhoneNumber);

        ArrayList<String> result = new ArrayList<>();
        // A null number yields an empty list, so a lookup loop over the result simply runs zero
        // times.
        if(PhoneNumber == null) return result;
        //去掉+86后生成各种格式
        if (PhoneNumber.startsWith("+86")) {
            // For input with the +86 prefix, the bare number comes first. The length checks below
            // then look at the stripped number, so "+8612345678901" also gives "123 4567 8901",
            // "123-4567-8901", "+86123 4567 8901", "+86123-4567-8901" and "+86 123-4567-8901".
            result.add(PhoneNumber.replace("+86",""));

            String number = PhoneNumber.replace("+86","");
            // Digit groups are 3-4-4 for eleven characters, 3-3-4 for ten characters and 4-4 for
            // eight characters. Any other length gets no spaced or dashed forms.
            if (number.length() == 11) {
                result.add(number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, number.length()));
                result.add(number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));
                result.add("+86" + number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, number.length()));
                result.add("+86" + number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));
                result.add("+86 " + number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7, number.length()));

            } else if (number.length() == 10) {
                result.add(number.substring(0, 3) + " " + number.substring(3, 6) + " " + number.substring(6, number.length()));
                result.add(number.substring(0, 3) + "-" + number.substring(3, 6) + "-" + number.substring(6, number.length()));

            } else if (number.length() == 8) {
                result.add(number.substring(0, 4) + " " + number.substring(4, number.length()));
                result.add(number.substring(0, 4) + "-" + number.substring(4, number.length()));

            }
        }

        //普通电话添加不同类型并变换格式
        if (PhoneNumber.length() == 11) {
            // This check runs on the original string, not the stripped one. A +86 number of 14
            // characters therefore adds nothing here. A plain "12345678901" adds seven entries:
            // two local formats, one bare +86 form, and four +86 forms with spaces or dashes, with
            // or without a space after the prefix.
            result.add(PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 7) + " " + PhoneNumber.substring(7, PhoneNumber.length()));
            result.add(PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 7) + "-" + PhoneNumber.substring(7, PhoneNumber.length()));
            result.add("+86" + PhoneNumber);
            result.add("+86" + PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 7) + " " + PhoneNumber.substring(7, PhoneNumber.length()));
            result.add("+86 " + PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 7) + " " + PhoneNumber.substring(7, PhoneNumber.length()));
            result.add("+86" + PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 7) + "-" + PhoneNumber.substring(7, PhoneNumber.length()));
            result.add("+86 " + PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 7) + "-" + PhoneNumber.substring(7, PhoneNumber.length()));

        } else if (PhoneNumber.length() == 10) {
            // Ten- and eight-character numbers only get spaced and dashed local forms, with no +86
            // prefix added.
            result.add(PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 6) + " " + PhoneNumber.substring(6, PhoneNumber.length()));
            result.add(PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 6) + "-" + PhoneNumber.substring(6, PhoneNumber.length()));

        } else if (PhoneNumber.length() == 8) {
            result.add(PhoneNumber.substring(0, 4) + " " + PhoneNumber.substring(4, PhoneNumber.length()));
            result.add(PhoneNumber.substring(0, 4) + "-" + PhoneNumber.substring(4, PhoneNumber.length()));

        }
        return result;
    }

    // 根据电话号码取得联系人姓名
    public static String getContactNameByPhone(Context context, String phone) {
        // Stays null unless a contacts row matches. Null is also the result when permission is
        // missing, when a query returns no cursor, and when an exception is caught.
        String contactName = null;
        JLog.d(logTag, "根据电话号码取得联系人姓名");
        try {
            Cursor PHONES_cursor = null;
            // Only the display name and number columns are fetched, and only the display name is
            // read back.
            final String[] PHONES_PROJECTION = new String[]{ ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            // From API 23 contacts access is a runtime permission, so this branch checks it before
            // querying. Below 23 the else branch runs the same lookup without a check.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    JLog.d(logTag, "不拥有获取通讯录权限，不能根据电话号码取得联系人姓名");
                } else {
                    // Matches the stored NUMBER column exactly through a bound argument, so "123
                    // 4567 8901" and "12345678901" count as different numbers.
                    PHONES_cursor = context.getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{phone}, null);
                    if (PHONES_cursor == null) {
                        return contactName;
                    }
                    JLog.d(logTag, "getRecordNameByPhoneNumber--》cursor.getCount(); " + PHONES_cursor.getCount());
                    // Falls back to variants only when the exact query returned no rows.
                    if (PHONES_cursor.getCount() == 0) {
                        ArrayList<String> phoneVariants = ContactUtils.getPhoneNumberVariants(phone);
                        for (String number : phoneVariants) {
                            // Closes the previous cursor before each new query so that only one is
                            // open at a time. The loop stops at the first variant with rows, which
                            // leaves that cursor open for reading below.
                            if (PHONES_cursor != null) {
                                PHONES_cursor.close();
                            }
                            PHONES_cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{number}, null);
                            if (PHONES_cursor != null && PHONES_cursor.getCount() != 0) {
                                JLog.d(logTag, "getRecordNameByPhoneNumber--》号码处理完之后得到姓名 number" + number);
                                break;
                            }
                        }
                    }

                    // If the last variant query returned no cursor, there is nothing left to read
                    // or close, and the method returns null.
                    if (PHONES_cursor == null) {
                        return contactName;
                    }

                    int PHONES_DISPLAY_NAME_INDEX;
                    // Only the first matching row is used. When several contacts share a number,
                    // the provider's row order decides which name is returned.
                    if (PHONES_cursor.getCount() > 0) {
                        PHONES_cursor.moveToPosition(0);
                        PHONES_DISPLAY_NAME_INDEX = PHONES_cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        contactName = PHONES_cursor.getString(PHONES_DISPLAY_NAME_INDEX);
                        JLog.d(logTag, "getRecordNameByPhoneNumber--》getPeople  " + contactName);
                        PHONES_cursor.close();
                    } else {
                        // No variant matched, so the empty cursor is closed and contactName stays
                        // null.
                        PHONES_cursor.close();
                        PHONES_cursor = null;
                    }
                }
            }
            else {
                // Runs the same exact-then-variants lookup as above, without the runtime
                // permission check.
                PHONES_cursor = context.getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{phone}, null);
                if (PHONES_cursor == null) {
                    return contactName;
                }
                JLog.d(logTag, "getRecordNameByPhoneNumber--》cursor.getCount(); " + PHONES_cursor.getCount());
                if (PHONES_cursor.getCount() == 0) {
                    ArrayList<String> phoneVariants = ContactUtils.getPhoneNumberVariants(phone);
                    for (String number : phoneVariants) {
                        if (PHONES_cursor != null) {
                            PHONES_cursor.close();
                        }
                        PHONES_cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{number}, null);
                        if (PHONES_cursor != null && PHONES_cursor.getCount() != 0) {
                            JLog.d(logTag, "getRecordNameByPhoneNumber--》号码处理完之后得到姓名 number" + number);
                            break;
                        }
                    }
                }

                if (PHONES_cursor == null) {
                    return contactName;
                }

                int PHONES_DISPLAY_NAME_INDEX;
                if (PHONES_cursor.getCount() > 0) {
                    PHONES_cursor.moveToPosition(0);
                    PHONES_DISPLAY_NAME_INDEX = PHONES_cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    contactName = PHONES_cursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    JLog.d(logTag, "getRecordNameByPhoneNumber--》getPeople  " + contactName);
                    PHONES_cursor.close();
                } else {
                    PHONES_cursor.close();
                    PHONES_cursor = null;
                }
            }
        }catch (Exception e){
            // Any exception from the provider queries is logged and swallowed, and the method
            // falls through to return whatever contactName holds, which is normally null.
            JLog.i(logTag,"根据电话号码取得联系人姓名异常"+e.toString());

        }
        return contactName;
    }

    // 根据联系人id获取电话号码列表
    public static ArrayList<String> getContactPhones(Context context, String contactId) {
        ArrayList<String> result = new ArrayList<>();
        // Reads every phone row for one contact ID, passed as a bound argument.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Numbers are compared after removing spaces and dashes, so "123 456-7890" and
                // "1234567890" give one entry. List order follows the first time each number
                // appears.
                if (!result.contains(phoneNumber.replace(" ", "").replace("-", ""))) {
                    result.add(phoneNumber.replace(" ", "").replace("-", ""));
                }
            }
            cursor.close();
        }
        return result;
    }

    public static ArrayList<String> getPhonesFromCursor(Context context,Cursor cursor) {
        // Unlike getContactPhones, this keeps each number as stored, with no stripping or removal
        // of duplicates.
        ArrayList<String> phoneSet = new ArrayList<>();
        // 判断联系人是否有电话号码
        if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
            // 取得联系人id
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            // The caller's cursor must already sit on a contacts row that has the HAS_PHONE_NUMBER
            // and _ID columns. It is only read here, and closing it is left to the caller.
            Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID+"="+ contactId, null, null);
            if (phones != null && phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    // 取出每一条电话号码
                    int phoneColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
                    int phoneTypeColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA2);
                    String phoneNumber = phones.getString(phoneColumn);
                    int phoneType = phones.getInt(phoneTypeColumn);
                    phoneSet.add(phoneNumber);
                    phones.moveToNext();
                }
                // 检查cursor
                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }
        return phoneSet;
    }
    //获取contact id
    public static String getContactIdByPhone(String phoneNumber, Context context) {

        // Restricts Data rows to the phone MIME type, then matches the number exactly. No variants
        // are tried, so the stored formatting must match.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[] {ContactsContract.Data.CONTACT_ID},
                ContactsContract.CommonDataKinds.Phone.NUMBER + "=? AND " + ContactsContract.Data.MIMETYPE + "='" +
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'",
                new String[] {phoneNumber}, null);
        // Returns "" when nothing matches. When several rows match, the loop keeps overwriting, so
        // the last row's contact ID is returned.
        String contactId = "";
        if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
            do{
                contactId = cursor.getString(0);

            }while(cursor.moveToNext());
            cursor.close();
        }
        return contactId;
    }

    public static Bitmap getContactPhoto(String contactId, Context context){
        ContentResolver resolver = context.getContentResolver();
        // contactId must be a numeric string, because Long.parseLong throws NumberFormatException
        // on "" or non-digits. The empty result from getContactIdByPhone must therefore be checked
        // before calling this.
        Uri contactPhotoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
        InputStream photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contactPhotoUri);
        Bitmap photoBitmap = BitmapFactory.decodeStream(photoDataStream);
        return photoBitmap;
    }


    public static Bitmap getContactAvatar(String phoneNumber, Context context) {
        Bitmap bitmap = null;
        // Returns null when permission is missing, when no contact ID is found, when no photo row
        // exists, or when the photo blob is null.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            JLog.d(logTag, "不拥有获取通讯录权限，不能根据电话号码取得联系人姓名");
        } else {
            // The number-to-ID step uses an exact match. A number stored with different formatting
            // gives "" and skips the photo query.
            String contactId = getContactIdByPhone(phoneNumber, context);
            if (!TextUtils.isEmpty(contactId)) {
                final Uri photo_uri = ContactsContract.Data.CONTENT_URI;
                final String[] projection = { ContactsContract.CommonDataKinds.Photo.PHOTO};
                final String where = ContactsContract.Data.CONTACT_ID + "=?"
                        + " AND " + ContactsContract.Contacts.Data.MIMETYPE + "='"
                        + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
                final String[] selectionArgs = { String.valueOf(contactId) };
                final String sortOrder = null;
                // Reads the PHOTO blob from the Data row of that contact with the photo MIME type,
                // and decodes only the first row.
                Cursor cur = context.getContentResolver().query(photo_uri, projection, where,selectionArgs, sortOrder);
                if (cur != null) {
                    if (cur.getCount() > 0) {
                        cur.moveToFirst();
                        byte[] data = cur.getBlob(cur.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                        if (data != null) {
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        }
                    }
                    cur.close();
                }
            }
        }
        return bitmap;
    }

    /**
     * 判断是否为小米桌面
     */
    public static boolean isXiaomiLauncher(Context context) {
        // Returns true when the home package name contains either of the two case-sensitive
        // substrings below. It returns false when getHomeLauncherPackage gives "" because no
        // default is resolved.
        String launcherPkg = "";
        if (!TextUtils.isEmpty(getHomeLauncherPackage(context)))
            launcherPkg = getHomeLauncherPackage(context);

        if (launcherPkg.contains("Xiaomi")) {
            return true;
        }else if (launcherPkg.contains("miui")){
            return true;
        }
        return false;
    }

    /**
     * 判断是否为乐视设备
     */
    public static boolean isLeDevice(Context context) {
        String deviceName = "";
        // Reads the stored device name from PrefStore. An empty or missing name leaves "" and
        // gives false.
        if (!TextUtils.isEmpty(PrefStore.getDeviceName(context))) {
            deviceName = PrefStore.getDeviceName(context);
            Log.i(logTag,"getDeviceName:"+deviceName);
        }

        // This is a case-sensitive substring test anywhere in the name, not only at the start.
        if (deviceName.contains("Le")){
            return true;
        }
        return false;
    }

    // 获取当前桌面应用包名，不同手机获取的包名不同
    public static String getHomeLauncherPackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY resolves the activity that would handle the home intent by default.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // When no default home app is set, the result is the platform chooser, whose class name
        // contains "resolver". Returning "" then stops callers from treating the chooser's package
        // as the launcher.
        if (info == null || info.activityInfo.name.toLowerCase().contains("resolver")) {
            return "";
        }else {
            return info.activityInfo.packageName;
        }


    }
    /**
     * Filled by readContacts and copied by loadContactsDetail. Both methods return these shared
     * lists, not copies, so a later clear or refill changes what earlier callers hold.
     */
    public static LinkedList<TagItem> phoneContacts = new LinkedList<TagItem>();
    public static LinkedList<TagItem> contactsDetail = new LinkedList<>();
    /**
     * 读取contacts
     */
    public static LinkedList<TagItem> readContacts(Context contentResolver) {
        Log.i(logTag,"readContacts-->start");

        // Each call starts from empty, so concurrent readers may see a partial list while the loop
        // runs.
        phoneContacts.clear();

        ContentResolver resolver = contentResolver.getContentResolver();
        String uriString = "content://com.android.contacts/data/phones";
        Uri contactsUri = Uri.parse(uriString);
        //phonebook_labe列可以获取分组信息。
        Cursor cursor = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
                null, "sort_key");

        String lastContactID = "";
        String _contactID ,name, phonebook_label ;
        List<String> contactNumbers;

        while (cursor != null && cursor.moveToNext()) {
            _contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            contactNumbers = new ArrayList<String>();

            //获取联系人的名字
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            //通讯录分组标签
            phonebook_label=  cursor.getString(cursor.getColumnIndex("phonebook_label"));
            TagItem  item = new TagItem();
            // Rows without a display name are skipped before lastContactID is updated, so they
            // never block the next row.
            if (name == null || name.length() < 1 ) {
                Log.i("ContactFragment", "号码异常");
                continue;
            }
            // A contact with several numbers appears as several rows. Comparing with the previous
            // row's ID keeps only the first, which depends on one contact's rows arriving next to
            // each other.
            if(lastContactID.equals(_contactID.trim())){
                continue;
            }else {
                lastContactID = _contactID.trim();
                name.trim();
                String contactList = "";
                for(String number : contactNumbers){
                    contactList += number;
                }

                // The label field carries the contact ID, which getContactPhones can take to fetch
                // that contact's numbers.
                item.setLabel(_contactID);//contactId
                item.setName(name);
                item.setPhonebookLabel(phonebook_label);
                phoneContacts.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.i(logTag,"readContacts-->end!contacts.size():"+phoneContacts.size());
        return phoneContacts;
    }

    // 取得联系人信息
    public static LinkedList<TagItem> loadContactsDetail(){
        // contactsLoaded is false while the copy runs and becomes true only after it finishes, so
        // isContactsLoaded reports completion of this copy, not of readContacts.
        contactsLoaded = false;
        contactsDetail.clear();
        Log.i(logTag,"readContactsDetail-->start");
        // Iterates phoneContacts, so readContacts must have filled it first; otherwise
        // contactsDetail ends up empty.
        for (TagItem item : phoneContacts){
            TagItem cd = new TagItem();
            cd.setLabel(item.getLabel());
            cd.setName(item.getName());
            cd.setTags(item.getTags());
            cd.setPhonebookLabel(item.getPhonebookLabel());
            contactsDetail.add(cd);
        }

        Log.i(logTag,"readContacts-->end!contacts.size():"+contactsDetail.size());

        // 通知联系人页面 联系人读取完毕
        contactsLoaded = true;
        // When no contact screen has registered a handler, the flag is still set but no message is
        // sent, so that screen must check isContactsLoaded itself when it attaches.
        if (contactFragmentHandler != null){
            Message msg = new Message();
            msg.what = 1;
            contactFragmentHandler.sendMessage(msg);
            Log.i(logTag,"sendEmptyMessage----ContactFragment.READCONTACTS");
        }
        return contactsDetail;
    }
    public static boolean pendingFlag;
    public static boolean contactsLoaded;//联系人初始化完毕的标志
    public static boolean isContactsLoaded(){
        return contactsLoaded;
    }
    // 获取联系人信息
    public static LinkedList<TagItem> getContactsDetail() {
        // An empty list returns null rather than an empty list, so callers must null-check.
        if (contactsDetail == null || contactsDetail.size() == 0) {
            return null;
        }
        return contactsDetail;
    }

    /**
     * Screens store their handlers in these public static slots. A null slot means no receiver,
     * and every sender below checks for null before posting.
     */
    public static Handler contactFragmentHandler = null; //联系人列表
    public static Handler smsHandler = null;
    public static Handler secondaryHandler = null;
    public static Handler telSettingHandler = null;//通话设置页面
    public static Handler dialtelHandler = null;//拨号键盘监听
    public static Handler mainHandler = null;
    public static Handler callingHandler = null;//callingactivity
    public static Handler extraHandler = null;
    public static Handler unusedHandler = null;
    //错误信息部分
    public static String[] errInfos = new String[5];

    public static boolean unusedFlag = false;

    // 通知主页面有新的通话记录
    public static void notifyReceptionRecord(){
        // Posts to the main screen only if it has registered a handler; otherwise the event is
        // dropped.
        if (mainHandler != null){
            Message msg = new Message();
            msg.what = MainActivity.RECEPTION_RECORD;
            mainHandler.sendMessage(msg);
            Log.i(logTag,"sendEmptyMessage----MainActivity.RECEPTION_RECORD");
        }
    }

    // 通知主页面有新的短信
    public static void notifyReceptionSms(){
        if (mainHandler != null){
            Message msg = new Message();
            msg.what = MainActivity.RECEPTION_SMS;
            mainHandler.sendMessage(msg);
            Log.i(logTag,"sendEmptyMessage----MainActivity.RECEPTION_SMS");
        }
    }

    // The name MyApplication and the older screens call notifyReceptionSms by.
    public static void notifySmsReceived(){
        // Delegates unchanged, so both names give the same message to the main handler.
        notifyReceptionSms();
    }

    public static void clearAllErrInfo(){
        JLog.i(logTag,"CleanAllErrInfo!");
        // Sets each slot to "" rather than null, so readers can treat every slot as a string.
        for(int i = 0; i < errInfos.length; i++)
            errInfos[i] = "";
    }

    public static void cancelErrInfo(int ID){

        Log.i(logTag,"CancelErrInfo: code:"+ID);
        // ID must be 0 to 4, or the array write throws ArrayIndexOutOfBoundsException. Slot 0 is
        // always cleared as well, whatever ID is given.
        errInfos[ID] = "";
        errInfos[0] = "";//清空第零个信息

        // After a cancel, the main, dial, sms and tel-setting handlers are messaged, but the
        // calling handler is not.
        if (mainHandler != null){
            Message msg = new Message();
            msg.what = 1;
            mainHandler.sendMessage(msg);
            Log.i(logTag,"sendEmptyMessage----MainActivity.REFRESH_UPDATEVIEW");
        }
        if (dialtelHandler != null){
            Message msg = new Message();
            msg.what = 5;
            dialtelHandler.sendMessage(msg);
            Log.i(logTag,"sendEmptyMessage----MDialtelFragment.NETSTATE");
        }
        if (smsHandler != null){
            Message msg = new Message();
            msg.what = SmsFragment.SMS_SHOWERRINFO;
            smsHandler.sendMessage(msg);
            Log.i(logTag,"sendEmptyMessage----SmsFragment.SMS_SHOWERRINFO");
        }
        if (telSettingHandler != null){
            Message msg = new Message();
            msg.what = 1;
            telSettingHandler.sendMessage(msg);
            Log.i(logTag,"sendEmptyMessage----TelSettingFragment.UPDATE_TEXT");
        }
    }

    // The name MyApplication and the older screens call SetErrInfo by.
    public static void setErrInfo(String errInfo, int ID){
        // Delegates unchanged to SetErrInfo, so both names store the message and notify the same
        // way.
        SetErrInfo(errInfo, ID);
    }

    // 保存错误信息并通知各页面刷新
    public static void SetErrInfo(String errInfo, int ID){
        Log.i(logTag,"SetErrInfo:"+errInfo+" code:"+ID);
        // ID must be 0 to 4, or this write throws. Codes 3 and 4 are stored without messaging any
        // screen.
        errInfos[ID] = errInfo;
        // Code 2 notifies the main, dial, sms and tel-setting handlers.
        if(ID == 2){
            if (mainHandler != null){
                Message msg = new Message();
                msg.what = 1;
                mainHandler.sendMessage(msg);
                Log.i(logTag,"sendEmptyMessage----MainActivity.REFRESH_UPDATEVIEW");
            }
            if (dialtelHandler != null){
                Message msg = new Message();
                msg.what = 5;
                dialtelHandler.sendMessage(msg);
                Log.i(logTag,"sendEmptyMessage----MDialtelFragment.DETAIL_SHOWERRINFO");
            }
            if (smsHandler != null){
                Message msg = new Message();
                msg.what = SmsFragment.SMS_SHOWERRINFO;
                smsHandler.sendMessage(msg);
                Log.i(logTag,"sendEmptyMessage----SmsFragment.SMS_SHOWERRINFO");
            }
            if (telSettingHandler != null){
                Message msg = new Message();
                msg.what = 1;
                telSettingHandler.sendMessage(msg);
                Log.i(logTag,"sendEmptyMessage----TelSettingFragment.UPDATE_TEXT");
            }
        }
        // Code 0 notifies the same four handlers as code 2, and also the calling handler with
        // what=2.
        if(ID == 0){
            if (mainHandler != null){
                Message msg = new Message();
                msg.what = 1;
                mainHandler.sendMessage(msg);
                Log.i(logTag,"sendEmptyMessage----MainActivity.REFRESH_UPDATEVIEW");
            }
            if (telSettingHandler != null){
                Message msg = new Message();
                msg.what = 1;
                telSettingHandler.sendMessage(msg);
                Log.i(logTag,"sendEmptyMessage----TelSettingFragment.UPDATE_TEXT");
            }
            if (dialtelHandler != null){
                Message msg = new Message();
                msg.what = 5;
                dialtelHandler.sendMessage(msg);
                Log.i(logTag,"sendEmptyMessage----MDialtelFragment.NETSTATE");
            }
            if (smsHandler != null){
                Message msg = new Message();
                msg.what = SmsFragment.SMS_SHOWERRINFO;
                smsHandler.sendMessage(msg);
                Log.i(logTag,"sendEmptyMessage----SmsFragment.SMS_SHOWERRINFO");
            }
            if (callingHandler != null){
                Message msg = new Message();
                msg.what = 2;
                callingHandler.sendMessage(msg);
                Log.i(logTag,"sendEmptyMessage----CallingActivity.DROP_CALL");
            }
        }
        // Code 1 notifies only the dial handler.
        if(ID == 1){
            if (dialtelHandler != null){
                Message msg = new Message();
                msg.what = 5;
                dialtelHandler.sendMessage(msg);
                Log.i(logTag,"sendEmptyMessage----MDialtelFragment.DETAIL_SHOWERRINFO");
            }
        }
    }


    public static boolean isTopActivity(Context mContext,String className) {

        // A null context or empty class name returns false without querying the system.
        if (mContext == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the fully qualified class name of the top activity in the most recent task. On
        // newer platform versions getRunningTasks may list only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);//获得当前运行的task(任务)
        if (taskInfo != null && taskInfo.size() > 0) {
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (className.equals(componentInfo.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActivityOnTop(Activity activity) {
        // Uses the runtime class, so for a subclass its own name is compared.
        String className = activity.getClass().getName();
        return isTopActivity(activity,className);
    }

    public static void reportAuthError(String msg,Context context){
        Log.e(logTag,"setAuthMsg--->"+msg);
        // Every path stores under code 1, so only the dial handler is told. A message that equals
        // no_activate_location_authority and also starts with need_the_right_place is stored as
        // is. A null or any other message stores need_the_right_place.
        if(msg != null && msg.startsWith(context.getResources().getString(R.string.need_the_right_place))){
            if(msg.equals(context.getResources().getString(R.string.no_activate_location_authority))){
                SetErrInfo(context.getResources().getString(R.string.no_activate_location_authority),1);
            }else{
                SetErrInfo(context.getResources().getString(R.string.need_the_right_place),1);
            }
        }else{
            SetErrInfo(context.getResources().getString(R.string.need_the_right_place),1);
        }
    }

    public static Handler recordsHandler = null;
    public static void setRecordsList( CallRecord callRecord ){
        Log.i(logTag,"setRecordsList！！！");
        // The record manager is refreshed first, so the records screen reads updated data when it
        // handles the message.
        CallRecordManager.refreshRecordData(callRecord);
        if (recordsHandler != null){
            Message msg = new Message();
            msg.what = 101;
            // The record travels as msg.obj, so the receiving handler gets it without a second
            // lookup.
            msg.obj = callRecord;
            recordsHandler.sendMessage(msg);
            Log.i(logTag,"sendEmptyMessage----RecordsFragment.RECORDSFRAGMENT_CLEARRECORD");
        }
    }

    // 通过反射设置角标数，失败时改为发送广播
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void setBadgeCount(Context context , int NUMBER) {
        // A zero count returns at once, so this method never clears a badge.
        if(NUMBER==0) return;

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;

        // A notification is built only as a carrier for the reflective call below.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle("title").setContentText("text")
                .setSmallIcon(R.mipmap.ic_launcher);
        notification = builder.build();

        try {
            // Looks up a field named extraNotification and its setMessageCount(int) method by
            // reflection. Any exception here, such as a missing field or access refused by
            // Field.get, falls through to the broadcast.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, NUMBER);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            // The component extra joins this app's package and the home launcher package with a
            // slash. When no home package resolves, the part after the slash is empty.
            intent.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/" + getHomeLauncherPackage(context));
            intent.putExtra("android.intent.extra.update_application_message_text", NUMBER==0?"":String.valueOf(NUMBER));
            context.sendBroadcast(intent);
        }
    }

    /* 初始化配置文件*/
    public static  void initAppConfig(AppConfig appConfig, Context context){
        Log.i(logTag,"InitAppConfig："+appConfig.toString());
        // Copies the three URLs from the config into PrefStore. loadAppConfig reads the same three
        // keys back, so the two methods round-trip.
        PrefStore.setFaqUrl(appConfig.getFaqurl(),context);
        PrefStore.setWhitelistUrl(appConfig.getWhitelisturl(),context);
        PrefStore.setLocationUrl(appConfig.getLocationurl(),context);
    }
    public static AppConfig loadAppConfig(Context context)
    {
        AppConfig appConfig = new AppConfig();
        appConfig.setWhitelisturl(PrefStore.getWhitelistUrl(context));
        appConfig.setFaqurl(PrefStore.getFaqUrl(context));
        appConfig.setLocationurl(PrefStore.getLocationUrl(context));
        return appConfig;
    }

    public static int getTotalCount (Context context) {
        // Adds four counts from the call record, message, system message and support helpers. Each
        // comes from its own source, and none is capped.
        int recordCount = CallRecordManager.getRecordCount(context);
        int smsCount = MessageDbUtils.getMessageCount(context);
        int sysCount = SysMsgDbUtils.getSysMsgCount(context);
        int qiyuCount = QiyuSupport.getUnreadCount(context);
        return  recordCount + smsCount + sysCount + qiyuCount;
    }
    public static String formatDecimal(double data) {
        // "#.##" keeps at most two decimals and drops trailing zeros, using DecimalFormat's
        // default half-even rounding. So 3.14159 becomes "3.14", 2.50 becomes "2.5", 2.0 becomes
        // "2" and 0.125 becomes "0.12". The decimal separator follows the default locale.
        DecimalFormat decimalFormat=new DecimalFormat("#.##");
        JLog.i(logTag,"DecimalFormat-#.#-data "+ String.valueOf(data) +" [format]:"+ decimalFormat.format(data));
        return decimalFormat.format(data);//format 返回的是字符串
    }
}
