/*
 * Forwards the emptiness check, decimal formatting and date formatting to CommonUtils, so they
 * follow its null and rounding rules.
 */
package cn.gardelin.util;

import java.util.Date;

public class StringUtils {
    public static boolean isEmptyString(String value) {
        return CommonUtils.isEmptyString(value);
    }

    public static String formatFloat(float value, String format) {
        return CommonUtils.formatFloat(value, format);
    }

    public static String dateToString(Date date, String format) {
        return CommonUtils.formatDate(date, format);
    }
}
