package cn.gardelin.util;

import java.util.Date;

public class StringUtils {
    public static boolean isEmptyString(String value) {
        return CommonUtils2.isEmptyString(value);
    }

    public static String formatFloat(float value, String format) {
        return CommonUtils2.formatFloat(value, format);
    }

    public static String dateToString(Date date, String format) {
        return CommonUtils2.formatDate(date, format);
    }
}
