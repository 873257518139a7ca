package me.yokeyword.fragmentation.anim;

/**
 * Stand-in for Fragmentation's FragmentAnimator: the animations of the activity's fragment transactions
 * (the default, none).
 */
public class FragmentAnimator {
}
