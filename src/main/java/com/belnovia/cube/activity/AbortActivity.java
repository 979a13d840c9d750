package com.belnovia.cube.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.belnovia.cube.R;

/**
 * About screen: app name and version.
 */
public class AbortActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abort);
        setupToolbar();
        setToolbarTitle(R.string.abort);
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findView(R.id.ac_abort_version)).setText(version);
    }
}
