/*
 * Shows formulas in a dialog and lets the user make one the default on the server. Tapping a row
 * only moves selectedIndex and redraws the list; the positive button calls setDefaultFormula, and
 * its SetDefaultCallback hides the progress dialog, closes the chooser and tells the listener. A
 * long press opens a menu handled by FormulaItemCallback, which can lead to deleteFormula and
 * DeleteFormulaCallback. Those callbacks read and change formulas, selectedIndex, progressDialog
 * and dialog directly.
 */
package com.belnovia.cube.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.DeleteFormula;
import com.belnovia.cube.content.SetDefaultFormula;
import com.belnovia.cube.daos.Formula;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class FormulaChooserDialog implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * 公式列表
     */
    List<Formula> formulas;
    /**
     * 当前选中的公式
     */
    int selectedIndex;

    Activity activity;
    MaterialDialog dialog;
    ListView listView;
    /**
     * May be null; SetDefaultCallback checks it before calling.
     */
    DefaultChangeListener listener;
    /**
     * Loading dialog shared by the delete and set-default requests and dismissed by their
     * callbacks.
     */
    Dialog progressDialog;

    /**
     * 当前公式改变监听器
     */
    public interface DefaultChangeListener {
        /**
         * which is selectedIndex at the moment the save succeeds.
         */
        public void onDefaultChanged(int which);
    }

    /**
     * 公式适配器
     */
    class FormulaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return formulas.size();
        }

        @Override
        public Object getItem(int position) {
            return formulas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so both branches below set visibility and checked state each
            // time.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_dl_choose_formula,
                        null);
            }
            TextView textView = (TextView) convertView
                    .findViewById(R.id.item_dl_choose_formula_txt);

            AppCompatCheckBox checkBox = (AppCompatCheckBox) convertView
                    .findViewById(R.id.item_dl_choose_formula_check);
            // Because the checkbox ignores touches, selection changes only through row clicks.
            checkBox.setOnTouchListener(new ConsumeTouchListener(this));
            textView.setText(formulas.get(position).getFormula());
            // Only the selected row shows its checkbox; the others use INVISIBLE rather than GONE,
            // so every row keeps the same layout.
            if (position == selectedIndex) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
            } else {
                checkBox.setVisibility(View.INVISIBLE);
                checkBox.setChecked(false);
            }
            return convertView;
        }
    }

    /**
     * 构造函数
     */
    public FormulaChooserDialog(Activity activity,
                                List<Formula> formulaList,
                                int defaultFormula) {
        this.activity = activity;
        this.formulas = formulaList;
        this.selectedIndex = defaultFormula;
        // Fixed at construction to the starting default. Both requests send its formula id with
        // the chosen formula's text. It is not reassigned when rows are tapped.
        selectedFormula = formulas.get(defaultFormula);
        progressDialog = CubeUtils.getLoadingDialog(activity, false);
        initList();
        // autoDismiss(false) means a button press leaves the chooser open. It closes on the
        // negative button or after a successful save.
        dialog = new MaterialDialog
                .Builder(activity)
                .customView(listView, false)
                .title(R.string.set_default_formula)
                .autoDismiss(false)
                .callback(new DefaultConfirmCallback(this))
                .positiveText(R.string.choose)
                .negativeText(R.string.cancel)
                .build();
    }

    void deleteFormula(int which) {
        // The progress dialog is shown only if it is not already up, because a delete can chain
        // into a set-default request that reuses it.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        HttpApi.postContent(ApiUrls.DELETE_FORMULA, new DeleteFormula(
                selectedFormula.getFormulaId(), formulas.get(which).getFormula()),
                new DeleteFormulaCallback(this, which));
    }

    private void initList() {
        listView = new ListView(activity);
        listView.setAdapter(new FormulaAdapter());
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    public FormulaChooserDialog setListener(DefaultChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * 选中的公式
     */
    private Formula selectedFormula;

    /**
     * which selects the formula text to send. dismissAfter is true from the positive button, which
     * closes the chooser, and false after a delete, which leaves it open.
     */
    public void setDefaultFormula(int which, boolean dismissAfter) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        HttpApi.postContent(ApiUrls.SET_DEFAULT_FORMULA,
                new SetDefaultFormula(selectedFormula.getFormulaId(),
                        formulas.get(which).getFormula()),
                new SetDefaultCallback(this, dismissAfter));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only the local selection moves here; nothing is sent until the positive button is
        // pressed.
        selectedIndex = position;
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // The menu items come from R.array.cube_adjust; FormulaItemCallback treats index 1 as
        // delete and any other index as share.
        new MaterialDialog.Builder(activity).items(R.array.cube_adjust)
                .itemsCallback(new FormulaItemCallback(this, position)).show();
        // Returning true consumes the long press, so it is not also delivered as an item click.
        return true;
    }
}
