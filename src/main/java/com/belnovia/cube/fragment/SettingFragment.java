/*
 * Settings screen. onCreateView routes the six option rows to onClick, shows the installed version
 * name and restores both switches from saved boolean preferences. onClick flips a switch and saves
 * its new state under "keep_on" or "push", starts the update check, opens FeedbackActivity or
 * AbortActivity, or asks a store app to show this package. The update check posts to the version
 * endpoint, and UpdateCheckCallback decides whether to create the UpdateDialog it stores in
 * updateDialog.
 */
package com.belnovia.cube.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovia.cube.R;
import com.belnovia.cube.activity.AbortActivity;
import com.belnovia.cube.activity.FeedbackActivity;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.Platform;
import com.belnovia.cube.dialog.UpdateDialog;

public class SettingFragment extends BaseMenuFragment implements View.OnClickListener {

    private SwitchCompat keepOnSwitch, pushSwitch;
    /**
     * Written by UpdateCheckCallback when the server reports a newer version code.
     */
    UpdateDialog updateDialog;

    /**
     * Reads versionName from this app's own package info and returns an empty string if that
     * lookup throws.
     */
    private String getVersionName() {
        String version = "";
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private void checkUpdate() {
        // Platform(1) is sent as the request body; UpdateCheckCallback handles the reply.
        HttpApi.postContent(ApiUrls.CHECK_VERSION, new Platform(1), new UpdateCheckCallback(this));
    }


    @Override
    public void onMenuItemSelected(MenuItem menuItem) {
    }

    @Override
    public int getTitleRes() {
        return R.string.fm_setting_title;
    }

    @Override
    public int getMenuRes() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fm_setting_keep_on:
                // Tapping the row flips the switch here, and the new state is saved immediately
                // under the same key onCreateView reads.
                keepOnSwitch.setChecked(!keepOnSwitch.isChecked());
                CubeUtils.saveBooleanPreference(getActivity(), "keep_on", keepOnSwitch.isChecked());
                break;
            case R.id.fm_setting_accept_push:
                pushSwitch.setChecked(!pushSwitch.isChecked());
                CubeUtils.saveBooleanPreference(getActivity(), "push", pushSwitch.isChecked());
                break;
            case R.id.fm_setting_update:
                checkUpdate();
                break;
            case R.id.fm_setting_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.fm_setting_rate:
                // The market: URI needs an installed app that can handle it; if none exists,
                // startActivity throws ActivityNotFoundException and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.fm_setting_abort:
                startActivity(new Intent(getActivity(), AbortActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting, null, false);
        root.findViewById(R.id.fm_setting_keep_on).setOnClickListener(this);
        root.findViewById(R.id.fm_setting_accept_push).setOnClickListener(this);
        root.findViewById(R.id.fm_setting_update).setOnClickListener(this);
        root.findViewById(R.id.fm_setting_feedback).setOnClickListener(this);
        root.findViewById(R.id.fm_setting_abort).setOnClickListener(this);
        root.findViewById(R.id.fm_setting_rate).setOnClickListener(this);
        keepOnSwitch = (SwitchCompat) root.findViewById(R.id.fm_setting_keep_on_switch);
        pushSwitch = (SwitchCompat) root.findViewById(R.id.fm_setting_push_switch);
        TextView versionText = (TextView) root.findViewById(R.id.fm_setting_version);
        versionText.setText(getVersionName());
        // Both switches start from the preferences that onClick writes.
        keepOnSwitch.setChecked(CubeUtils.getBooleanPreference(getActivity(), "keep_on"));
        pushSwitch.setChecked(CubeUtils.getBooleanPreference(getActivity(), "push"));
        return root;
    }
}
