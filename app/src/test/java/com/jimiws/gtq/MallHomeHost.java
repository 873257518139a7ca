/*
 * Test activity that shows a single mall fragment full screen: the category drawer when the "left"
 * extra is exactly "1", and the mall index otherwise, including when the extra is absent.
 */
package com.jimiws.gtq;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.calsatro.mall.view.fragment.MallIndexFragment;
import com.calsatro.mall.view.fragment.MallIndexLeftFragment;

/**
 * Test-side host for the start: shows MallIndexFragment, or with the extra left=1 the category drawer
 * MallIndexLeftFragment on its own (MainActivity keeps it in a closed drawer, out of the screenshot).
 * Start it with ./start.sh com.jimiws.gtq.MallHomeHost [left=1].
 */
public class MallHomeHost extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = "1".equals(getIntent().getStringExtra("left"))
                ? new MallIndexLeftFragment() : new MallIndexFragment();
        // commitNow adds the fragment synchronously, so its view is in place before onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }
}
