/*
 * Shows a dialog that previews a cube image and a formula text, lets the user toggle a default
 * flag, and posts the formula to the server unless the current user already has the same one
 * stored locally. show stores the name and formula that saveFormula later reads for both the
 * duplicate check and the request, so saveFormula relies on show having run first. Button presses
 * go to an InputCallback that receives this instance. The server reply goes to AddFormulaCallback,
 * which receives this instance and the loading dialog.
 */
package com.belnovia.cube.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.DataManager;
import com.belnovia.cube.content.AddFormula;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class AddFormulaDialog implements View.OnClickListener {

    private SimpleDraweeView image;
    TextView formulaText;
    AppCompatCheckBox defaultCheck;
    Activity activity;
    MaterialDialog dialog;
    OnFormulaAddListener listener;
    String name;
    String formula;

    public interface OnFormulaAddListener {
        void onFormulaAdded(String name, String formula, boolean isDefault);
    }

    public AddFormulaDialog(Activity activity, OnFormulaAddListener listener) {
        this.activity = activity;
        this.listener = listener;
        View view = View.inflate(activity, R.layout.dialog_add_formula, null);
        image = (SimpleDraweeView) view.findViewById(R.id.dialog_add_formula_image);

        formulaText = (TextView) view.findViewById(R.id.dialog_add_formula_text);
        defaultCheck = (AppCompatCheckBox) view.findViewById(R.id.dialog_add_formula_default_check);
        // The whole row is clickable, not just the checkbox, and onClick turns a row tap into a
        // checkbox toggle.
        view.findViewById(R.id.dialog_add_formula_default_layout).setOnClickListener(this);

        // With autoDismiss(false) the library does not close the dialog on a button press, so
        // whichever callback handles the buttons decides when it closes.
        dialog = new MaterialDialog.Builder(this.activity).title(R.string.add_formula).customView(view, true).positiveText(R.string.ok).negativeText(R.string.cancel)
                .neutralText(R.string.share).autoDismiss(false).callback(new InputCallback(this)).build();
    }

    final void saveFormula() {
        //判重
        if (DataManager.getInstance().findFormula(CubeApplication.getCurrentUser().user_id, name, formula) == null) {
            Dialog dialog = CubeUtils.createAndShowLoadingDialog(activity);
            AddFormula addFormula = new AddFormula(name, CubeApplication.getCurrentUser().user_id, formula, defaultCheck.isChecked());
            HttpApi.postContent(ApiUrls.ADD_FORMULA, addFormula, new AddFormulaCallback(this, dialog));
        } else { //有重复
            Toast.makeText(activity, activity.getString(R.string.formula_exist), Toast.LENGTH_SHORT).show();
        }
    }

    public void show(String name, String formula) {
        this.name = name;
        this.formula = formula;

        // The default flag is reset to checked on every show, so a toggle from an earlier showing
        // does not carry over.
        defaultCheck.setChecked(true);
        formulaText.setText(this.formula);
        // The preview is read from a local file whose path CubeUtils derives from the name.
        image.setImageURI(Uri.fromFile(new File(CubeUtils.getCubeFilePath(name))));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_add_formula_default_layout:
                defaultCheck.setChecked(!defaultCheck.isChecked());
                break;
        }
    }
}
