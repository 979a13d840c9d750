/*
 * Shows a formula fragment chosen by the "class" extra and can open AddFormulaActivity for it. The
 * fragment comes from StepHelper and is added to the layout container in onCreate. Page start and
 * end are reported to the analytics agent on resume and pause.
 */
package com.belnovia.cube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.StepHelper;

public class FormulaActivity extends BaseActivity {

    private Fragment fragment;

    private int cubeClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formula);
        getSupportActionBar().setTitle(getString(R.string.formula));
        Intent intent = getIntent();
        // Without a "class" extra, cubeClass defaults to R.id.look_0.
        cubeClass = intent.getIntExtra("class", R.id.look_0);
        fragment = StepHelper.createFragment(cubeClass);
        getSupportFragmentManager().beginTransaction().add(R.id.beginner_cube_layout, fragment).commit();
        getSupportActionBar().setTitle(StepHelper.getStepTitle(intent.getIntExtra("class", 0)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ac_formula_add:
                Intent intent = new Intent(this, AddFormulaActivity.class);
                intent.putExtra("class", cubeClass);
                // The prefix index is -cubeClass - 1, so cubeClass must be negative: -1 selects
                // FILE_PREFIXES[0], and -2 with index extra 5 gives FILE_PREFIXES[1] followed by
                // "5".
                intent.putExtra("formula_id", CubeUtils.FILE_PREFIXES[-cubeClass - 1] + getIntent().getIntExtra("index", 0));
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page started in onResume, using the class name as the page name.
        com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(getClass().getName());
    }
}
