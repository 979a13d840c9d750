/*
 * Base for menu-driven fragments: subclasses supply a menu resource and handle its items, and the
 * title defaults to the app name. onResume and onPause report page start and end to Umeng
 * analytics, keyed by the concrete class name, so each subclass is counted as its own page.
 */
package com.belnovia.cube.fragment;

import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.belnovia.cube.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseMenuFragment extends Fragment {
    public int getTitleRes() {
        return R.string.app_name;
    }

    public abstract int getMenuRes();

    public abstract void onMenuItemSelected(MenuItem item);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }
}
