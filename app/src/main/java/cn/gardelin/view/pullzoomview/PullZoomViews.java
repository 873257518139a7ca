/*
 * Accessors for the header, zoom and content views and the frame holding the header layers.
 */
package cn.gardelin.view.pullzoomview;

import android.view.View;

public interface PullZoomViews {
   public View getHeaderView();
    
   public View getZoomView();
    
   public View getContentView();
   
   public View  getHeaderContainer();

};
