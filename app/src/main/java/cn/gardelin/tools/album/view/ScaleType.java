/*
 * Placement modes passed to PhotoView.resetScale; DEFAULT is the only one.
 */
package cn.gardelin.tools.album.view;

/**
 * How PhotoView.resetScale places the picture: DEFAULT fits it inside the view, centred.
 */
public enum ScaleType {
    DEFAULT
}
