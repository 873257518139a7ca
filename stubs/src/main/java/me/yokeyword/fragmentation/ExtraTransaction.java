package me.yokeyword.fragmentation;

/**
 * Stand-in for Fragmentation's ExtraTransaction: the activity's extra fragment transaction, which the app
 * hands on and does not run.
 */
public class ExtraTransaction {
    /**
     * Fragmentation's ExtraTransaction offers setTag, setCustomAnimations, start and more; this
     * one has nothing.
     */
    ExtraTransaction() {
    }
}
