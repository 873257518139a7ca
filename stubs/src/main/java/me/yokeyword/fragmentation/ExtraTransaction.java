package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for Fragmentation's ExtraTransaction: the activity's extra fragment transaction, which the app
 * hands on and does not run.
 */
public class ExtraTransaction {
    private final FragmentActivity activity;

    ExtraTransaction(FragmentActivity activity) {
        this.activity = activity;
    }
}
