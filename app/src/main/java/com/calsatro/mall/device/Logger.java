/*
 * Logging facade whose every method has an empty body, so calls made through it produce no output.
 */
package com.calsatro.mall.device;

/**
 * 日志输出已关闭，所有方法均不做任何处理。
 */
public class Logger {

    public static void logInfo(String tag, String message) {

    }

    public static void logDebug(String tag, String message) {

    }

    public static void logWarning(String tag, String message) {

    }

    public static void logError(String tag, String message) {

    }


    public static void logMessage(String log) {

    }
}
