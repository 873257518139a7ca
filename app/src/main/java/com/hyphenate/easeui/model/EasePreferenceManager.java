/*
 * An eagerly created singleton that only reads the "isBand" and "incomeRatio" keys from the app's
 * SharePrenerceUtil store through the Application context. Both values therefore reflect whatever
 * the app last saved under those keys.
 */
package com.hyphenate.easeui.model;

import com.melmebex.taobaoer.TaobaoerApplication;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;

/**
 * The chat's view of the user's settings, which the app keeps in its own preferences: whether the user
 * is band (an agent) and the income ratio (percent) that commissions are scaled by.
 */
public class EasePreferenceManager {
    private static final EasePreferenceManager instance = new EasePreferenceManager();

    public static EasePreferenceManager getInstance() {
        return instance;
    }

    public boolean isBand() {
        return SharePrenerceUtil.INSTANCE.getBolData(TaobaoerApplication.getContext(), "isBand");
    }

    public Float getIncomeRatio() {
        return SharePrenerceUtil.INSTANCE.getFloatData(TaobaoerApplication.getContext(), "incomeRatio");
    }
}
