/*
 * The two kinds of pull action, refresh and load, as a type instead of an int code.
 */
package cn.gardelin.view.pulltorefreshview;

public enum Operation {
    REFRESH, LOAD
}
