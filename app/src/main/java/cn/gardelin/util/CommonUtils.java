/*
 * Static helpers for emptiness checks, date and time text, query strings, zero padding, random
 * digits, decimal and MD5 hex formatting, and digit-only checks. Each date helper builds its own
 * SimpleDateFormat per call and no field is shared, so the methods can be called in any order from
 * any thread. Helpers that catch exceptions print the stack trace and return null, so their
 * callers must check for null. buildQueryString uses isEmptyString to drop blank values, and
 * StringUtils forwards three of these helpers unchanged.
 */
package cn.gardelin.util;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CommonUtils {
    /**
     * Treats null, "" and "null" in any letter case as empty. "  " is not empty.
     */
    public static boolean isEmptyString(String strVal) {
        boolean bEmpty = false;
        // The null test has to come first, because strVal.toLowerCase() would throw on null and ||
        // stops before reaching it. Folding the case first is what makes "NULL" and "Null" count
        // as empty too.
        if (strVal == null || "".equals(strVal) || "null".equals(strVal.toLowerCase()))
            bEmpty = true;
        return bEmpty;
    }

    /**
     * @return 获取当前时间（yyyy-MM-dd HH:mm:ss）
     */
    public static String getCurrentDateTime() {
        // A new SimpleDateFormat on each call, because one instance is not thread-safe. Default
        // locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 说明：格式化当前时间。
     *
     * @param formatString 格式化的字符串.例"yyyy-MM-dd HH:mm:ss"，只接受时间格式的字符串。
     * @return 按formatString格式化的当前时间
     */
    public static String formatCurrentDate(String formatString) {
        // A null or invalid pattern makes the SimpleDateFormat constructor throw, and nothing here
        // catches it, so the exception reaches the caller instead of becoming null.
        return new SimpleDateFormat(formatString).format(new Date());
    }

    /**
     * 说明：格式化时间戳。
     *
     * @param formatString 格式化字符串.例"yyyy-MM-dd HH:mm:ss"
     * @param timeMillis 要被格式化的毫秒数。
     * @return 按formatString格式化的时间
     */
    public static String formatTimestamp(String formatString, long timeMillis) {
        // timeMillis counts from the epoch and is shown in the default time zone, so 0 with
        // "yyyy-MM-dd HH:mm" gives 08:00 on the first day in a UTC+8 zone.
        return new SimpleDateFormat(formatString).format(new Date(timeMillis));
    }

    /**
     * 将时间字符串格式化为另一种格式
     *
     * @param patternNew 要格式化的新格式,如"MM-dd HH:mm"
     * @param patternOld 原时间格式,如 "yyyy-MM-dd HH:mm:ss"
     * @param dateStr 原时间字符串
     */
    public static String convertDateFormat(String patternNew, String patternOld, String dateStr) {

        // Null when dateStr does not parse with patternOld.
        String result = null;
        try {
            SimpleDateFormat formatOld = new SimpleDateFormat(patternOld);
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls into the next year instead of failing. Text left over after a match is
            // ignored. A null dateStr or a ParseException lands in the catch.
            Date date = formatOld.parse(dateStr);
            SimpleDateFormat formatNew = new SimpleDateFormat(patternNew);
            result = formatNew.format(date);
        } catch (Exception e) {
            // The trace is only printed, so the null result is the caller's one sign of failure.
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 将时间字符串格式化为本地默认格式
     *
     * @param patternOld 原时间格式，如 "yyyy-MM-dd HH:mm:ss"
     * @param dateStr 原时间字符串
     */
    public static String convertDateFormatLocal(String patternNew, String patternOld, String dateStr) {

        String result = null;
        try {
            SimpleDateFormat formatOld = new SimpleDateFormat(patternOld);
            Date date = formatOld.parse(dateStr);
            // The no-argument formatter uses the locale's default short pattern.
            SimpleDateFormat formatNew = new SimpleDateFormat();
            // The device locale decides the layout, so the same date reads differently across
            // phones, and parsing this text back with a fixed pattern can fail.
            result = formatNew.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * @return 获取当前时间,仅时间(格式：yyyy-MM-dd)
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * @return 毫秒数
     */
    public static long getCurrentTimeMillis() {
        return new Date().getTime();
    }

    /**
     * @return 秒数
     */
    public static long getCurrentTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1.
        return new Date().getTime() / 1000;
    }

    /**
     * Gives the same text as getCurrentDateTime. Typing fmt as Format is enough, because only
     * format is called on it.
     */
    public static String getDateTimeNow() {
        String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
        Format fmt = new SimpleDateFormat(DATEFORMAT);
        java.util.Date now = new java.util.Date();
        String result = fmt.format(now);
        return result;
    }

    /**
     * 从map中构建查询字符串（&key1=value1&key2=value2）
     */
    public static String buildQueryString(Map<String, String> map) {

        // Stays "" for a null or empty map, so callers can append the result without a null check.
        String queryStringBuilder = "";

        if (map != null && map.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Values that are null, "" or "null" in any case are skipped, and keys are not
                // checked. {a=1, b=null} gives "&a=1", leading & included. The order follows the
                // map's iteration, so a HashMap gives no fixed key order.
                if (!isEmptyString(value)) {
                    sb.append("&").append(key).append("=").append(value);
                }
            }
            queryStringBuilder = sb.toString();
        }

        return queryStringBuilder;
    }

    /**
     * 在数字字符串左侧补足足够的0并返回，如number:1,length:4...0001<br>
     * 如果number的数字位数超过了length，则返回number
     */
    public static String padNumber(int length, int number) {
        // Length 4 and number 1 give "0001". Longer numbers are not cut.
        return String.format("%0" + length + "d", number);
    }

    /**
     * 字符串日期转Date
     *
     * @param dateFormat 例如"yyyy-MM-dd HH:mm:ss"
     */
    public static Date parseDate(String dateTime, String dateFormat) {
        Date result;
        try {
            SimpleDateFormat formatLocal = new SimpleDateFormat(dateFormat);
            // Parsing is lenient and reads a prefix, as in convertDateFormat. A bad pattern,
            // unparsable text or a null argument all give null.
            result = formatLocal.parse(dateTime);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 将日期按pattern规定的格式转换
     *
     * @param dateFormat "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDate(Date dateTime, String dateFormat) {
        String result;
        try {
            SimpleDateFormat formatLocal = new SimpleDateFormat(dateFormat);
            // A null dateTime makes format throw, and the catch turns that into a null result.
            result = formatLocal.format(dateTime);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    public static String removeMatches(String strSrc, String strRegEx, String strMatches) {
        // Every match of the regular expression strRegEx is deleted, so "a1b22" with "[0-9]" gives
        // "ab". A null strSrc throws, since no try surrounds this line.
        return strSrc.replaceAll(strRegEx, "");

    }

    /**
     * 生成随机数（如果iBit为2,范围是10~99）
     *
     * @param iBit 位数
     * @return 如果iBit小于2返回0
     */
    public static int randomNumber(int iBit) {
        int iTemp = 0;
        // From iBit 10 on, the product can pass Integer.MAX_VALUE, and the cast then gives
        // Integer.MAX_VALUE.
        if (iBit > 1) {
            try {
                // Math.random() is in [0,1), so the factor is in [1,10). For iBit 2 that is
                // [10,100), and the cast gives 10..99.
                iTemp = (int) ((Math.random() * 9 + 1) * (Math.pow(10, (double) iBit - 1)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return iTemp;
    }

    /**
     * 格式化小数
     *
     * @param val 要格式化的数
     * @param format 格式如"0.00"两位小数...
     * @return 返回字符串
     */
    public static String formatFloat(float val, String format) {
        // DecimalFormat rounds HALF_EVEN, so 0.125 with "0.00" gives "0.12".
        DecimalFormat df = new DecimalFormat(format);
        // The float widens to double before formatting, so a long pattern shows float error: 0.1f
        // with "0.0000000000" gives "0.1000000015". The decimal separator follows the default
        // locale.
        return df.format(val);
    }

    /**
     * 做Md5加密
     *
     * @param data 要加密的二进制数据
     * @param len 长度为32为完全加密，为16为半加密
     */
    public static String md5(byte[] data, int len) {
        String md5Str = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            StringBuffer stringBuffer = new StringBuffer();
            byte[] md5Bytes = messageDigest.digest();

            for (byte s : md5Bytes) {

                // s & 0xff maps the signed byte to 0..255 so that %02x always writes two digits:
                // byte -1 gives "ff". The 16 digest bytes give 32 hex characters.
                stringBuffer.append(String.format("%02x", s & 0xff));
            }
            // Any len other than 32 takes hex characters 8..23, the middle 16 of the 32.
            if (len == 32)
                md5Str = stringBuffer.toString();
            else
                md5Str = stringBuffer.substring(8, 24);

        } catch (Exception ex) {
            ex.printStackTrace();

        }
        // Null when anything in the try threw.
        return md5Str;
    }

    /**
     * 判断是否为整数
     *
     * @param str 传入的字符串
     * @return 是整数返回true,否则返回false
     */
    public static boolean isNumeric(String str) {
        // The digits are not range-checked, so "007" is true, and so is a twenty-digit string even
        // though it overflows int and long.
        boolean b = false;
        // Whitespace-only input is false. The match runs on the untrimmed string, so " 12" is
        // false. Signs and decimal points are rejected.
        if (str != null && !"".equals(str.trim()))
            b = str.matches("^[0-9]*$");
        return b;
    }
}
