/*
 * Stand-in for the Alibaba Baichuan trade SDK (no registry serves it): it opens nothing; every
 * init and trade reports failure to its callback.
 */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean clientFirst) {
    }
}
