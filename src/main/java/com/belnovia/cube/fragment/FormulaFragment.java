/*
 * Hosts two child fragments in a ViewFlipper: the CFOP grids in the first slot and
 * PrimaryFormulaFragment in the second. The first is attached at once; ShowSecondFragmentRunnable
 * attaches the second 400 ms later and starts InitFormulaTask when the formula image directory is
 * short. The menu item flips between the two pages and switches the menu resource to match. Edits
 * made in MultiFormulaActivity come back through onActivityResult and are written into the grid
 * fragment.
 */
package com.belnovia.cube.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.activity.MainActivity;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.dialog.FormulaColorDialog;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

public class FormulaFragment extends BaseMenuFragment {

    private ViewFlipper flipper;

    private CfopGridFragment cfopFragment;
    /**
     * Package-private because ShowSecondFragmentRunnable reads it when it attaches the second
     * slot.
     */
    PrimaryFormulaFragment secondFragment;

    /**
     * Selects the menu in getMenuRes; true means the first (CFOP) page is on screen.
     */
    private boolean showingFormulas;


    public FormulaFragment() {
    }

    /**
     * Both child fragments are created here, or in onCreateView after the system recreated the
     * fragment.
     */
    public static FormulaFragment newInstance() {
        FormulaFragment fragment = new FormulaFragment();
        fragment.cfopFragment = CfopGridFragment.newInstance();
        fragment.secondFragment = new PrimaryFormulaFragment();
        return fragment;
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_change_formula:
                // 更改公式的显示方式
                flipper.showNext();
                // The flag is toggled before refreshMenu, so the menu it rebuilds through
                // getMenuRes matches the page now shown.
                showingFormulas = !showingFormulas;
                ((MainActivity) getActivity()).refreshMenu();
                break;
            case R.id.menu_change_formula_color:
                FormulaColorDialog dialog
                        = new FormulaColorDialog(getActivity(), new FormulaColorListener(this));
                dialog.show();
                break;
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.fm_formula_title;
    }

    @Override
    public int getMenuRes() {
        if (showingFormulas) {
            return R.menu.fm_formula_menu;
        } else {
            return R.menu.fm_formula_primary_menu;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one FormulaClickListener uses; a cancelled result changes
        // nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A missing extra falls back to page 0.
            int cfopIndex = data.getIntExtra("cfop_index", 0);
            String[] newFormulas = data.getStringArrayExtra("formulas");
            cfopFragment.setFormulas(newFormulas, cfopIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flipper = (ViewFlipper) inflater.inflate(R.layout.fragment_formula, null, false);
        // A recreated view always starts on the first page, so the flag is reset to match it.
        showingFormulas = true;
        if (cfopFragment == null) {
            // Recreated by the system through the default constructor: create the children as newInstance does.
            FormulaFragment filled = newInstance();
            cfopFragment = filled.cfopFragment;
            secondFragment = filled.secondFragment;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fm_formula_first, cfopFragment).commit();
        // The second child and the image check wait 400 ms; the runnable does nothing if the
        // fragment is no longer added by then.
        new Handler().postDelayed(new ShowSecondFragmentRunnable(this), 400);
        return flipper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * An inner class so onPostExecute can reach cfopFragment. Its dialog cannot be cancelled; it
     * is shown before the background work and dismissed only after the grids are refreshed.
     */
    class InitFormulaTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Context context;

        public InitFormulaTask(Context context) {
            this.context = context;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在初始化公式，请稍候");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            File cubeDir = CubeApplication.getFormulasDir();
            // File.list returns null when the path is not a directory or cannot be read.
            String[] fileList = cubeDir.list();
            // Rebuild the formula images when the directory is missing or incomplete
            if (fileList == null || fileList.length < 119) {
                CubeUtils.deleteDirectory(cubeDir);
            }
            // Generation runs whether or not the directory was deleted first.
            CubeUtils.generateAllAlgorithmImages(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after generation, so the grids reload their image files; the
            // files keep their paths, so the pictures cached under them go first.
            Fresco.getImagePipeline().clearMemoryCaches();
            cfopFragment.refreshAll();
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

}
