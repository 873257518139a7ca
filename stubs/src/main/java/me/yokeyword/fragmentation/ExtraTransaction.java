package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for Fragmentation's ExtraTransaction: a fragment transaction with a tag and custom animations,
 * run on the activity's support FragmentManager.
 */
public class ExtraTransaction {
    private final FragmentActivity activity;
    private String tag;
    private int enter, exit, popEnter, popExit;

    ExtraTransaction(FragmentActivity activity) {
        this.activity = activity;
    }

    public ExtraTransaction setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ExtraTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
        return this;
    }

    /** Adds the fragment into containerId on the back stack. */
    public void loadRootFragment(int containerId, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit)
                .add(containerId, fragment, tag != null ? tag : fragment.getClass().getName())
                .commitAllowingStateLoss();
    }
}
