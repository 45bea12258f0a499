/*
 * Looks up the contact display name for a dialed number, and wraps AES/CBC/PKCS5Padding encryption
 * of strings through AesCipher using the class-level KEY and IV. getContactNameByPhone first asks
 * the contacts provider for an exact number match. Only when that finds nothing does it walk the
 * list built by getPhoneNumberVariants, trying each spelling until one returns rows. The cursor
 * variable is reused across these queries, so each earlier cursor is closed before the next query
 * replaces it, and whatever cursor remains at the end is closed after the name is read. encrypt
 * and decrypt use the same KEY, IV and transformation.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;

import com.evrovan.jlog.JLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PhoneContacts {

    private static String TAG = "com.evrovan.wificallingmidlibrary.c.s";

    /**
     * Shared by encrypt and decrypt, so changing it means values encrypted earlier no longer
     * decrypt.
     */
    static String KEY = "REPLACE_WITH_KEY";
    /**
     * Passed to AesCipher as a string. CBC needs the same IV on both sides for a value to
     * round-trip.
     */
    static String IV = "20170705161101aa";
    /**
     * 根据电话号码取得联系人姓名
     *
     * @param context
     * @param to_number
     * @return null为未找到对应姓名
     */
    public static String getContactNameByPhone(Context context, String to_number) {
        JLog.d(TAG, "根据电话号码取得联系人姓名");
        String people = null;
        try {
            // 根据电话号码查询 display_name为联系人姓名
            String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};

            ContentResolver resolver = context.getContentResolver();

            // The runtime permission check applies only from API 23. On earlier versions the query
            // runs directly.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    //不拥有获取通讯录权限，不能根据电话号码取得联系人姓名
                    JLog.d(TAG, "不拥有获取通讯录权限，不能根据电话号码取得联系人姓名");
                    // Missing permission gives the same null answer as an unknown number, so
                    // callers cannot tell the two apart.
                    return null;
                }
            }

            // Exact equality on the stored NUMBER column with a bound argument. A contact saved as
            // "123-4567-8901" does not match "12345678901", which is why the variant search below
            // exists.
            Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{to_number}, null);
            //号码是否在通讯录中

            if (phoneCursor == null) {
                // A null cursor means the provider could not run the query, and it is treated as
                // no match.
                return null;
            }
            JLog.d(TAG, "getRecordNameByPhoneNumber--》cursor.getCount(); " + phoneCursor.getCount());
            // Example: if "12345678901" finds no rows, the loop tries "123 4567 8901", then
            // "123-4567-8901", then "+8612345678901" and so on in list order, stopping at the
            // first that returns rows.
            if (phoneCursor.getCount() == 0) {
                //号码在通讯录中不存在时，加工电话号码处理后，再次进行搜索
                ArrayList<String> phoneNumbers = getPhoneNumberVariants(to_number);
                for (String phoneNumber : phoneNumbers) {
                    // On the first pass this closes the empty exact-match cursor; later passes
                    // close the previous variant's empty cursor.
                    if (phoneCursor != null) {
                        phoneCursor.close();
                    }
                    phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                            ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{phoneNumber}, null);
                    // If every variant fails, phoneCursor is left holding the last attempt (empty
                    // or null), which the block below closes or skips. An empty variant list
                    // leaves the original empty cursor, which is closed there too.
                    if (phoneCursor == null || phoneCursor.getCount() == 0) {
                        continue;
                    } else {
                        JLog.d(TAG, "getRecordNameByPhoneNumber--》号码处理完之后得到姓名 number" + phoneNumber);
                        break;
                    }
                }
            }
            if (phoneCursor != null) {
                if (phoneCursor.getCount() > 0) {
                    // 得到联系人名称
                    int nameIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                    // Only the first matching row is read, so when several contacts share a
                    // number, the provider's row order decides which name is returned.
                    phoneCursor.moveToPosition(0);

                    // 得到联系人名称
                    people = phoneCursor.getString(nameIndex);
                    phoneCursor.close();
                    JLog.d(TAG, "getRecordNameByPhoneNumber--》getPeople  " + people);

                } else {
                    phoneCursor.close();
                }
            }

            return people;

        } catch (Exception e) {
            // Any exception from the provider or the cursor also ends in null, the same value as
            // "not found".
            JLog.i(TAG, "根据电话号码取得联系人姓名异常" + e.toString());
            return null;
        }
    }

    public static String decrypt(String to_number) {
        String ming = "";
        byte[] bytes = AesCipher.decrypt(to_number, KEY.getBytes(), IV, "AES/CBC/PKCS5Padding");
        // AesCipher returns raw plaintext bytes, and these are decoded with the platform default
        // charset.
        ming = new String(bytes);
        JLog.i("wificallingmidlibrary.ShortCut", "解密后----》" + ming);
        return ming;
    }

    public static String encrypt(String to_number) {
        String mi = "";
        try {
            // The key bytes are taken as UTF-8 here. If that lookup throws, mi keeps "" and the
            // empty string is returned rather than null.
            mi = AesCipher.encrypt(to_number, KEY.getBytes("utf-8"), IV, "AES/CBC/PKCS5Padding");
            JLog.i("wificallingmidlibrary.ShortCut", "加密后----》" + mi);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mi;
    }

    /**
     * PhoneNumberChange
     *
     * @param PhoneNumber
     * @return ArrayList<String > 由一个电话号码生成各种可能的格式并返回列表。
     */
    public static ArrayList<String> getPhoneNumberVariants(String PhoneNumber) {
        JLog.d(TAG, "PhoneNumberChange--》PhoneNumber:" + PhoneNumber);
        //11位：XXX XXXX XXXX / XXX-XXXX-XXXX / +86XXXXXXXXXXX / +86XXX XXXX XXXX / +86 XXX XXXX XXXX / +86XXX-XXXX-XXXX / +86 XXX-XXXX-XXXX
        //8位：XXXX XXXX / XXXX-XXXX
        //10位：XXX XXX XXXX / XXX-XXX-XXXX
        ArrayList<String> list = new ArrayList<String>();
        if (PhoneNumber == null) {
            return list;
        }
        // length is taken from the raw input, so a "+86" number first gets the prefix branch and
        // is then checked against the 11/8/10 cases using its full length, prefix included.
        int length = PhoneNumber.length();
        // Example: "+8612345678901" strips to "12345678901" (11 digits) and yields six entries:
        // bare, spaced, dashed, "+86" spaced, "+86" dashed and "+86 " dashed. Its raw length of 14
        // then matches none of the cases below.
        if (PhoneNumber.startsWith("+86")) {
            // replace removes every occurrence of "+86", not only the leading one.
            list.add(PhoneNumber.replace("+86", ""));
            String tempPhone = PhoneNumber.replace("+86", "");
            if (tempPhone.length() == 11) {
                //XXX XXXX XXXX
                list.add(tempPhone.substring(0, 3) + " " + tempPhone.substring(3, 7) + " " + tempPhone.substring(7, tempPhone.length()));
                //XXX-XXXX-XXXX
                list.add(tempPhone.substring(0, 3) + "-" + tempPhone.substring(3, 7) + "-" + tempPhone.substring(7, tempPhone.length()));
                //+86XXX XXXX XXXX
                list.add("+86" + tempPhone.substring(0, 3) + " " + tempPhone.substring(3, 7) + " " + tempPhone.substring(7, tempPhone.length()));
                //+86XXX-XXXX-XXXX
                list.add("+86" + tempPhone.substring(0, 3) + "-" + tempPhone.substring(3, 7) + "-" + tempPhone.substring(7, tempPhone.length()));
                //+86 XXX-XXXX-XXXX
                list.add("+86 " + tempPhone.substring(0, 3) + "-" + tempPhone.substring(3, 7) + "-" + tempPhone.substring(7, tempPhone.length()));
            } else if (tempPhone.length() == 8) {
                list.add(tempPhone.substring(0, 4) + " " + tempPhone.substring(4, tempPhone.length()));
                list.add(tempPhone.substring(0, 4) + "-" + tempPhone.substring(4, tempPhone.length()));
            } else if (tempPhone.length() == 10) {
                list.add(tempPhone.substring(0, 3) + " " + tempPhone.substring(3, 6) + " " + tempPhone.substring(6, tempPhone.length()));
                list.add(tempPhone.substring(0, 3) + "-" + tempPhone.substring(3, 6) + "-" + tempPhone.substring(6, tempPhone.length()));
            }
        }
        // Example: unprefixed "12345678901" yields seven entries, from "123 4567 8901" through
        // "+86 123-4567-8901". Lengths other than 11, 8 or 10 add nothing here, so a 9-digit
        // number returns an empty list.
        if (length == 11) {
            list.add(PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 7) + " " + PhoneNumber.substring(7, PhoneNumber.length()));
            list.add(PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 7) + "-" + PhoneNumber.substring(7, PhoneNumber.length()));
            list.add("+86" + PhoneNumber);
            list.add("+86" + PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 7) + " " + PhoneNumber.substring(7, PhoneNumber.length()));
            list.add("+86 " + PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 7) + " " + PhoneNumber.substring(7, PhoneNumber.length()));
            list.add("+86" + PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 7) + "-" + PhoneNumber.substring(7, PhoneNumber.length()));
            list.add("+86 " + PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 7) + "-" + PhoneNumber.substring(7, PhoneNumber.length()));
        } else if (length == 8) {
            // Eight digits split 4+4, e.g. "12345678" gives "1234 5678" and "1234-5678".
            list.add(PhoneNumber.substring(0, 4) + " " + PhoneNumber.substring(4, PhoneNumber.length()));
            list.add(PhoneNumber.substring(0, 4) + "-" + PhoneNumber.substring(4, PhoneNumber.length()));
        } else if (length == 10) {
            // Ten digits split 3+3+4, e.g. "1234567890" gives "123 456 7890" and "123-456-7890".
            list.add(PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 6) + " " + PhoneNumber.substring(6, PhoneNumber.length()));
            list.add(PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 6) + "-" + PhoneNumber.substring(6, PhoneNumber.length()));
        }
        // List order is the search order used by getContactNameByPhone; duplicates are not
        // removed.
        return list;
    }

}
