/*
 * Static text helpers that keep no state. StringFilter deletes a fixed set of ASCII and full-width
 * punctuation. Four boolean checks test a whole string against a fixed regular expression.
 * GetDescription turns an eight-digit code into a Chinese message. Each call compiles its pattern
 * again.
 */
package com.evrovan.wificallingmidlibrary.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringChange {
    public static String TAG=StringChange.class.getName();
    public static String StringFilter(String str) throws PatternSyntaxException {
        // Every character inside the brackets is deleted, full-width marks included, and trim then
        // strips the ends. Hyphen, underscore, ASCII double quote, backslash and inner spaces
        // stay, so "a,b!c " becomes "abc".
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p   =   Pattern.compile(regEx);
        Matcher m   =   p.matcher(str);
        return m.replaceAll("").trim();
    }
    public static boolean isPhoneNumber(String phone) {
        // Anchored to exactly eleven digits with a leading 1: "12345678901" passes, while a "+"
        // prefix, a space or a twelfth digit fails.
        String pattern = "^1\\d{10}$";
        return java.util.regex.Pattern.compile(pattern).matcher(phone).matches();
    }
    public static boolean isVertificationCode(String s) {
        String pattern = "\\d{6}";
        // matches needs the whole input to be six digits, so "123456" passes and "1234567" or
        // "12345a" fails.
        return java.util.regex.Pattern.compile(pattern).matcher(s).matches();
    }
    public static boolean isEmail(String s) {
        return Pattern.matches("[a-zA-Z0-9][a-zA-Z0-9._-]{2,16}[a-zA-Z0-9]@[a-zA-Z0-9]+(\\.[a-zA-Z0-9]+)+" , s);
    }
    public static boolean isPassword(String s) {
        // A letter followed by 5 to 17 word characters, 6 to 18 in all: "a12345" passes, while
        // "1abcde" and "a1234" fail.
        return Pattern.matches("^[a-zA-Z]\\w{5,17}$" , s);
    }
    public static String GetDescription(String des){
        String StrDescription="";
        // Uses equals on des, so a null code throws NullPointerException; the checks run top down
        // and the first match picks the message.
        if (des.equals("00040001") || des.equals("00040001")){
            StrDescription="发送失败";
        } else if(des.equals("00040002")){
            StrDescription="订购失败-用户已订购";
        }else if(des.equals("00040003")){
            StrDescription="订购失败-其他原因";
        }else if(des.equals("00040005")){
            StrDescription="登陆失败-密码错误";
        }else if(des.equals("00040006")){
            StrDescription="登陆失败-其他原因";
        }else if(des.equals("00040007")){
            StrDescription="修改失败-原始密码错误";
        }else if(des.equals("00040008")){
            StrDescription="修改失败-其他原因";
        }else if(des.equals("00040009")){
            StrDescription="初始化密码失败-验证码错误";
        }else if(des.equals("00040010")){
            StrDescription="初始化密码失败-其他原因";
        }else if(des.equals("00040011")){
            StrDescription="获取失败";
        }else if(des.equals("00040004")){
            StrDescription="注册失败-其他原因";
        }else if(des.equals("00040012")){
            StrDescription="注册失败-用户已注册";
        }else if(des.equals("00040013")){
            StrDescription="获取用户信息失败";
        }else if(des.equals("00040014")){
            StrDescription="获取通话记录失败";
        }else if(des.equals("00040015")){
            StrDescription="获取短信记录失败";
        }else if(des.equals("00040016")){
            StrDescription="MO短信失败";
        }else if(des.equals("00040017")){
            StrDescription="验证码已过期";
        }else if(des.equals("00040018")){
            StrDescription="号码不能匹配";
        }else if(des.equals("00040019")){
            StrDescription="验证码错误";
        }else if(des.equals("00040020")){
            StrDescription="用户未注册";
        }else if(des.equals("00040021")){
            StrDescription="验证码请求次数频繁";
        }else if(des.equals("00040022")){
            StrDescription="用户已登出";
        }else if (des.equals("00040031")){
            StrDescription="其他原因";
        }else{
            // Any code not listed falls through to the server-connection-error message, so callers
            // always get some text.
            StrDescription="连接服务器异常";
        }

        return StrDescription;
    }
}
