/*
 * Stand-in for LitePal 1.x's LitePal (org.litepal); no registry serves LitePal 1.x. initialize(Context)
 * gives the stand-in's DataSupport the app's context for its SQLite database.
 */
package org.litepal;

import android.content.Context;

import org.litepal.crud.DataSupport;

public class LitePal {
    public static void initialize(Context context) {
        DataSupport.init(context.getApplicationContext());
    }
}
