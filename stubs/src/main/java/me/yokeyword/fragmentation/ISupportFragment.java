package me.yokeyword.fragmentation;

/**
 * Stand-in for Fragmentation's ISupportFragment: a fragment that may take the back press itself.
 */
public interface ISupportFragment {
    /** @return true when the fragment handled the back press. */
    boolean onBackPressedSupport();
}
