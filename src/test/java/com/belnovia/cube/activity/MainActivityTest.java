/*
 * Starts the main activity under Robolectric and checks the first screen. It covers the
 * application class in use, a scramble filled in asynchronously, the Timing page as current
 * fragment, and the drawer's first entry and size.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.fragment.TimingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithServer {

    @Test
    public void appStartsOnTheTimingPageWithTheDrawerPages() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CubeApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView scramble = (TextView) activity.findViewById(R.id.cube_intermingle);
        // The scramble text arrives later, so the test idles until it is non-empty; idleUntil's
        // result is asserted, so a scramble that never appears fails the test.
        assertTrue(idleUntil(() -> scramble.getText().length() > 0));
        // currentFragment is read directly from the activity, which this same-package test can
        // reach.
        assertTrue(activity.currentFragment instanceof TimingFragment);
        assertNotNull(activity.findViewById(R.id.time_view));

        NavigationView nav = (NavigationView) activity.findViewById(R.id.ac_main_nav_view);
        assertEquals(R.id.ac_main_nav_time, nav.getMenu().getItem(0).getItemId());
        // Adding or removing a drawer entry changes this count of seven and must be mirrored here.
        assertEquals(7, nav.getMenu().size());
    }
}
