package com.belnovia.cube.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.content.User;

/**
 * Every screen's layout holds a Toolbar with id toolbar; it becomes the action bar as soon as the
 * content view is set, so subclasses may call getSupportActionBar() right after setContentView.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindToolbar();
    }

    private void bindToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    void setToolbarTitle(int res) {
        setToolbarTitleText(getString(res));
    }

    void setToolbarTitleText(String title) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(title);
        } else {
            setTitle(title);
        }
    }

    void setToolbarSubtitle(String subtitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    View findView(int id) {
        return findViewById(id);
    }

    User getCurrentUser() {
        return CubeApplication.getCurrentUser();
    }

    void showToast(int res) {
        CubeApplication.showToast(res);
    }

    void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            CubeApplication.showToast(message);
        }
    }

    void showInputError(EditText edit, String message) {
        edit.setError(message);
        edit.requestFocus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
