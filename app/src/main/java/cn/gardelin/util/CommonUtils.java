package cn.gardelin.util;

public class CommonUtils {
    public static boolean isEmptyString(String value) {
        return CommonUtils2.isEmptyString(value);
    }
}
