/*
 * Holds app-wide static state, such as login and test-call flags, latest order and activity
 * values, and Handlers, together with helpers for SMS text encryption and phone numbers.
 * getRecordNameByPhoneNumber looks up a contact name in the Android contacts provider. It tries
 * the number as given first, then each spelling produced by PhoneNumberChange, and takes the first
 * match. dealPhoneNumber strips separator characters, and removeInternationalCode drops a +86 or
 * 0086 prefix before doing the same. Every member is static, so a value written by one caller is
 * seen by every other user of the class.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.evrovan.jlog.JLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ShortCut {

    private static String TAG = ShortCut.class.getName();


    public static String Activetime;



    //最新活动号
    public static String Userchoseactive;


    //判断当前是测试用户，还是正式用户
    public static boolean TestCallFlag=false;

    public static boolean isLogin;

    public static final int UPDATE_PAYMENTID = 5000;

    /**
     * Both Handlers stay null until some caller assigns them, so code posting to them must check
     * for null first.
     */
    public static Handler smsHandler = null;

    public static Handler WeChatPayHandler = null;


    //最新订单号
    public static String orderid;

    public static String pkgname;

    //用来进行短信加密传输
    static String iv = "c8a1f5165ae04afa";//初始化向量参数，AES 为16bytes. DES 为8bytes
    /**
     * Package-private and read by both SMSDecrypt and SMSEncrypt together with iv. Text produced
     * under one pair of values cannot be read back once either value changes.
     */
    static String password = "YOUR_AES_KEY_16B"; // 密钥

    /**
     * 短信AES解密方法
     */
    public static String SMSDecrypt(String enString){
        // Passes the same iv, password and transformation as SMSEncrypt, so the two form a pair.
        // The decrypted bytes become text in the platform default charset, while SMSEncrypt reads
        // iv as UTF-8.
        byte[] temp = AESUtils.decrypt2(enString, iv.getBytes(), password, "AES/CBC/PKCS5Padding");
        String res = new String(temp);
        JLog.i("wificallingmidlibrary.ShortCut","解密后----》" +res);
        return res;
    }

    /**
     * 短信AES加密方法
     */
    public static String SMSEncrypt(String enString){
        String res = "";
        try {
            // If the UTF-8 charset is unavailable, the exception is printed and the empty string
            // set above is returned.
            res = AESUtils.encrypt2(enString, iv.getBytes("utf-8"),  password,"AES/CBC/PKCS5Padding");
            JLog.i("wificallingmidlibrary.ShortCut","加密后----》" +res);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * @param phoneNum
     * @return String
     * @Title: getRecordNameByPhoneNumber
     * @Description: 根据电话号码取得联系人姓名
     */
    public static String getRecordNameByPhoneNumber(Context context, String phoneNum) {
        Cursor cursor;

        JLog.d(TAG, "根据电话号码取得联系人姓名");
        try {
            String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            ContentResolver resolver = context.getContentResolver();
            // The runtime check only runs from Build.VERSION_CODES.M upward. Without READ_CONTACTS
            // the method returns null before touching the provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED){

                    JLog.d(TAG, "不拥有获取通讯录权限，不能根据电话号码取得联系人姓名");
                    return null;//如果没有权限直接退出
                }
            }
            // This first query matches the NUMBER column exactly as passed. A contact stored as
            // "138 0000 1111" is therefore missed for "13800001111" and falls through to the
            // variant loop below.
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{phoneNum}, null);

            if (cursor == null) {
                return null;
            }
            JLog.d(TAG, "getRecordNameByPhoneNumber--》cursor.getCount(); " + cursor.getCount());
            if (cursor.getCount() == 0) {
                //号码处理下在进行查询
                ArrayList<String> dealedPhoneNumbers = PhoneNumberChange(phoneNum);
                // Variants are tried in the order PhoneNumberChange builds them. Each earlier
                // cursor is closed before the next query, and the loop stops at the first cursor
                // with rows. If no variant matches, the final cursor is null or empty and the
                // method returns null. A length that PhoneNumberChange ignores gives an empty
                // list, so the loop does not run at all.
                for (String number : dealedPhoneNumbers) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                            ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{number}, null);

                    if (cursor != null && cursor.getCount() != 0) {
                        JLog.d(TAG, "getRecordNameByPhoneNumber--》号码处理完之后得到姓名 number" + number);
                        break;
                    }
                }
            }
            //判断cursor是否为空
            if (cursor != null) {
                // Only the first row's DISPLAY_NAME is used when several contacts share the
                // number.
                if (cursor.getCount() > 0) {
                    /*将cursor移动到首位*/
                    cursor.moveToPosition(0);
                    /*将当前位置的Phone.DISPLAY_NAME的值放置到name中*/
                    int nameFieldColumnIndex = cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    String name = cursor.getString(nameFieldColumnIndex);
                    cursor.close();
                    JLog.d(TAG, "getRecordNameByPhoneNumber--》getPeople  " + name);
                    return name;
                } else {
                    //cursor不为空但没有查询结果
                    cursor.close();
                    return null;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a provider or column error, is logged and turns into a null
            // result.
            JLog.i(TAG, "根据电话号码取得联系人姓名异常" + e.toString());

        }
        // Reached when a re-query returned a null cursor, or after an exception.
        return null;

    }

    /**
     * 1.移除空格
     * 2.移除（-）
     * 3.移除（+）
     * 4.移除（（）
     * 5.移除（）
     * 6.移除（_）
     */

    public static String dealPhoneNumber(String phoneNumber) {

        // Null and empty input both give the empty string.
        if (!TextUtils.isEmpty(phoneNumber)) {

            // A +86 prefix is kept once, while every +86, space, dash, plus, bracket and
            // underscore is removed from the rest, so "+86 138-0000-1111" becomes
            // "+8613800001111". Without the prefix the plus sign goes too, so "(010) 1234_5678"
            // becomes "01012345678".
            if (phoneNumber.startsWith("+86")) {
                phoneNumber = "+86" + phoneNumber.replace("+86", "")

                        .replace(" ", "")
                        .replace("-", "")
                        .replace("+", "")
                        .replace("(", "")
                        .replace(")", "")
                        .replace("_", "").trim();

            } else {
                phoneNumber = phoneNumber.replace(" ", "")
                        .replace("-", "")
                        .replace("+", "")
                        .replace("(", "")
                        .replace(")", "")
                        .replace("_", "").trim();

            }
        } else {
            return "";
        }

        return phoneNumber;

    }


    public static String removeInternationalCode(String phoneNumber) {
        String dealResult = "";

        if (!TextUtils.isEmpty(phoneNumber)) {

            // replace removes every occurrence, not just the prefix, and the result then goes
            // through dealPhoneNumber, so "0086 138-0000-1111" becomes "13800001111". Null or
            // empty input leaves dealResult empty, and the method returns the empty string.
            if (phoneNumber.startsWith("+86")) {
                dealResult = phoneNumber.replace("+86", "");
            } else if (phoneNumber.startsWith("0086")) {
                dealResult = phoneNumber.replace("0086", "");
            } else {
                dealResult = phoneNumber;
            }
        }
        return dealPhoneNumber(dealResult);

    }


    /**
     * @param PhoneNumber
     * @Description: 号码处理
     */
    public static ArrayList<String> PhoneNumberChange(String PhoneNumber) {
        JLog.d(TAG, "PhoneNumberChange--》PhoneNumber:" + PhoneNumber);
        ArrayList<String> numbers = new ArrayList<String>();
        // A null number gives an empty list, as does any length the branches below do not handle.
        if (PhoneNumber == null) {
            return numbers;
        }
        // For a +86 number the bare national number is added first. Spaced and dashed spellings
        // follow, chosen by the length once the prefix is removed. For example, "+8613800001111"
        // yields "13800001111", "138 0000 1111" and "138-0000-1111", then the same two spellings
        // with "+86" and with "86" in front, seven entries in all.
        if (PhoneNumber.startsWith("+86")) {
            // 长度为7和5的分支按带+86的原号码判断
            String fullNumber = PhoneNumber;
            numbers.add((PhoneNumber.replace("+86", "")));
            PhoneNumber = PhoneNumber.replace("+86", "");
            if (PhoneNumber.length() == 11 && PhoneNumber.startsWith("1")) {
                numbers.add(PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 7) + " " + PhoneNumber.substring(7, PhoneNumber.length()));
                numbers.add(PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 7) + "-" + PhoneNumber.substring(7, PhoneNumber.length()));
                numbers.add("+86" + PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 7) + " "
                        + PhoneNumber.substring(7, PhoneNumber.length()));
                numbers.add("+86" + PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 7) + "-"
                        + PhoneNumber.substring(7, PhoneNumber.length()));
                numbers.add("86" + PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 7) + " "
                        + PhoneNumber.substring(7, PhoneNumber.length()));
                numbers.add("86" + PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 7) + "-"
                        + PhoneNumber.substring(7, PhoneNumber.length()));
            } else if (PhoneNumber.length() == 11) {
                numbers.add(PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 7) + " "
                        + PhoneNumber.substring(7, PhoneNumber.length()));
                numbers.add(PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 7) + "-"
                        + PhoneNumber.substring(7, PhoneNumber.length()));
            } else if (PhoneNumber.length() == 8) {
                numbers.add(PhoneNumber.substring(0, 4) + " "
                        + PhoneNumber.substring(4, PhoneNumber.length()));
                numbers.add(PhoneNumber.substring(0, 4) + "-"
                        + PhoneNumber.substring(4, PhoneNumber.length()));
            } else if (PhoneNumber.length() == 10) {
                numbers.add(PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 6) + " "
                        + PhoneNumber.substring(6, PhoneNumber.length()));
                numbers.add(PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 6) + "-"
                        + PhoneNumber.substring(6, PhoneNumber.length()));
            } else if (fullNumber.length() == 7) {
                // This split uses the number with its +86, so "+861234" gives "+86 1234", and the
                // five-character "+8612" gives "+86 12" in the branch below.
                numbers.add(fullNumber.substring(0, 3) + " " + fullNumber.substring(3, fullNumber.length()));
                fullNumber.substring(0, 3);
                fullNumber.substring(3, fullNumber.length());
            } else if (fullNumber.length() == 5) {
                numbers.add(fullNumber.substring(0, 3) + " " + fullNumber.substring(3, fullNumber.length()));
                fullNumber.substring(0, 3);
                fullNumber.substring(3, fullNumber.length());
            }
        } else {
            // Without +86, an 11-digit number starting with 1 also gets the plain "+86" form, so
            // "13800001111" yields seven spellings ending in "86138-0000-1111". Other 11-digit
            // numbers get only the spaced and dashed 3-4-4 forms.
            if (PhoneNumber.length() == 11 && PhoneNumber.startsWith("1")) {
                numbers.add(PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 7) + " "
                        + PhoneNumber.substring(7, PhoneNumber.length()));
                numbers.add(PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 7) + "-"
                        + PhoneNumber.substring(7, PhoneNumber.length()));
                numbers.add("+86" + PhoneNumber);
                numbers.add("+86" + PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 7) + " "
                        + PhoneNumber.substring(7, PhoneNumber.length()));
                numbers.add("+86" + PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 7) + "-"
                        + PhoneNumber.substring(7, PhoneNumber.length()));
                numbers.add("86" + PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 7) + " "
                        + PhoneNumber.substring(7, PhoneNumber.length()));
                numbers.add("86" + PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 7) + "-"
                        + PhoneNumber.substring(7, PhoneNumber.length()));

            } else if (PhoneNumber.length() == 11) {
                numbers.add(PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 7) + " "
                        + PhoneNumber.substring(7, PhoneNumber.length()));
                numbers.add(PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 7) + "-"
                        + PhoneNumber.substring(7, PhoneNumber.length()));
            } else if (PhoneNumber.length() == 8) {
                // Eight digits split 4-4, so "12345678" gives "1234 5678" and "1234-5678".
                numbers.add(PhoneNumber.substring(0, 4) + " "
                        + PhoneNumber.substring(4, PhoneNumber.length()));
                numbers.add(PhoneNumber.substring(0, 4) + "-"
                        + PhoneNumber.substring(4, PhoneNumber.length()));
            } else if (PhoneNumber.length() == 10) {
                // Ten digits split 3-3-4, so "0101234567" gives "010 123 4567" and "010-123-4567".
                numbers.add(PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, 6) + " "
                        + PhoneNumber.substring(6, PhoneNumber.length()));
                numbers.add(PhoneNumber.substring(0, 3) + "-" + PhoneNumber.substring(3, 6) + "-"
                        + PhoneNumber.substring(6, PhoneNumber.length()));
            } else if (PhoneNumber.length() == 7) {
                // Seven and five digits only get a space after the third digit, so "1234567" gives
                // "123 4567" and "12345" gives "123 45".
                numbers.add(PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, PhoneNumber.length()));
                PhoneNumber.substring(0, 3);
                PhoneNumber.substring(3, PhoneNumber.length());
            } else if (PhoneNumber.length() == 5) {
                numbers.add(PhoneNumber.substring(0, 3) + " " + PhoneNumber.substring(3, PhoneNumber.length()));
                PhoneNumber.substring(0, 3);
                PhoneNumber.substring(3, PhoneNumber.length());
            }
        }
        return numbers;
    }

}
