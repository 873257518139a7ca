/*
 * A LinearLayout fixed to vertical orientation, so the rows added as children stack from top to
 * bottom, with no scrolling or recycling of its own.
 */
package com.melmebex.taobaoer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list that holds every row as a child (CustomAdapter adds them), laid out top to bottom; with the
 * add-child type set, rows are being (re)added by the adapter.
 */
public class CustomListView extends LinearLayout {

    private boolean addChildType;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after the attributes are applied, so it overrides any orientation set in the
        // layout file.
        setOrientation(VERTICAL);
    }

    public void setAddChildType(boolean addChildType) {
        this.addChildType = addChildType;
    }
}
