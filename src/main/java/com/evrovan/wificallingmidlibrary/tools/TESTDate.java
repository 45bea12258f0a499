/*
 * Sample JSON response texts. AdInfo has code "00000000" and two ads whose ad_isshow is "1" and
 * "0". SysMsg has the same code, a "Success" description and nine system messages.
 * VERSION_UPDATING has a version, a forced-update flag, a download address and update notes. In
 * the multi-line strings, the "\n" joins only add whitespace between JSON tokens. In
 * VERSION_UPDATING, the Java escapes "\\/" and "\\n" leave \/ and \n in the text, which a JSON
 * parser reads as a slash and a line break.
 */
package com.evrovan.wificallingmidlibrary.tools;

/**
 * All three fields are public and static but not final, so any caller can read or replace them;
 * nothing is parsed until a caller does so. Every sysmsg_date value is a 14-character string, the
 * minimum length stringToLongDateForBJ accepts. isforceupdating holds the text "false" rather than
 * a JSON boolean, so it must be read as a string. A few ad_title and sysmsg_content values are
 * much longer than the others.
 */
public class TESTDate {
    /**
     * 广告信息_test
     */
    public static String   AdInfo=
            "{\n" +
                    "    \"code\": \"00000000\",\n" +
                    "    \"ad_list\": [\n" +
                    "        {\n" +
                    "            \"ad_id\": \"000011\",\n" +
                    "            \"ad_url\": \"https://host:port/advertisement_list/000011/adpic.jpg\",\n" +
                    "            \"ad_pic\": \"https://host:port/advertisement_list/000011/adfree.html\",\n" +
                    "            \"ad_title\": \"套餐免费1111https://host:port/advertisement_list/000011/adpic.jpg\",\n" +
                    "            \"ad_details\": \"推荐好友免费送套餐\",\n" +
                    "            \"ad_isshow\": \"1\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"ad_id\": \"000012\",\n" +
                    "            \"ad_url\": \"https://host:port/advertisement_list/000011/adpic.jpg\",\n" +
                    "            \"ad_pic\": \"https://host:port/advertisement_list/000011/adfree.html\",\n" +
                    "            \"ad_title\": \"套餐免费22222https://host:port/advertisement_list/000011/adpic.jpghttps://host:port/advertisement_list/000011/adpic.jpghttps://host:port/advertisement_list/000011/adpic.jpg\",\n" +
                    "            \"ad_details\": \"推荐好友免费送套餐2\",\n" +
                    "            \"ad_isshow\": \"0\"\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}";
    /**
     * 系统信息_test
     */
    public static String   SysMsg="{\n" +
            "    \"code\": \"00000000\",\n" +
            "    \"description\": \"Success\",\n" +
            "    \"sysmsg_list\": [\n" +
            "        {\n" +
            "            \"sysmsg_date\": \"20180108195720\",\n" +
            "            \"sysmsg_content\": \"系统消息内容\",\n" +
            "            \"sysmsg_title\": \"系统消息标题1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"sysmsg_date\": \"20180108195720\",\n" +
            "            \"sysmsg_content\": \"系统消息内容2系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1\",\n" +
            "            \"sysmsg_title\": \"系统消息标题2\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"sysmsg_date\": \"20180108195720\",\n" +
            "            \"sysmsg_content\": \"系统消息内容3\",\n" +
            "            \"sysmsg_title\": \"系统消息标题3\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"sysmsg_date\": \"20180108195720\",\n" +
            "            \"sysmsg_content\": \"系统消息内容4\",\n" +
            "            \"sysmsg_title\": \"系统消息标题4\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"sysmsg_date\": \"20180108195720\",\n" +
            "            \"sysmsg_content\": \"系统消息内容5\",\n" +
            "            \"sysmsg_title\": \"系统消息标题5\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"sysmsg_date\": \"20180108195720\",\n" +
            "            \"sysmsg_content\": \"系统消息内容6\",\n" +
            "            \"sysmsg_title\": \"系统消息标题6\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"sysmsg_date\": \"20180108195720\",\n" +
            "            \"sysmsg_content\": \"系统消息内容7系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1系统消息内容1\",\n" +
            "            \"sysmsg_title\": \"系统消息标题7\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"sysmsg_date\": \"20180108195720\",\n" +
            "            \"sysmsg_content\": \"系统消息内容8\",\n" +
            "            \"sysmsg_title\": \"系统消息标题8\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"sysmsg_date\": \"20180108195720\",\n" +
            "            \"sysmsg_content\": \"系统消息内容9\",\n" +
            "            \"sysmsg_title\": \"系统消息标题9\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";
    /**
     * VERSION_UPDATING 的test信息
     */
    public static String   VERSION_UPDATING="{\"code\":\"00000000\",\"description\":\"Success\",\"newversioncode\":\"1.3.5\",\"isforceupdating\":\"false\",\"downloadurl\":\"http:\\/\\/app.example:10080\\/maritimeDir\\/apk\\/hxt.apk\",\"updating_message\":\"您当前华侨通版本已停用，请及时更新新版本！\\n\\n更新内容：\\n1、添加套餐资费方式，修改资费说明\\n2、来电、振铃bug修复\\n3、更新新版本APP用户即赠送尝鲜卡套餐\\n4、界面优化 \\n5、增加在线客服\"}";
}
