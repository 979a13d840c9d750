/*
 * Builds the dialog that offers a new app version described by a Version. initViews fills the
 * custom layout with the name, notes and optional size, and wires the not-remind row to
 * NotRemindClickListener. DownloadCallback handles the buttons. A version with focus set makes the
 * dialog modal: it cannot be cancelled or auto-dismissed, and the not-remind row is hidden.
 * Otherwise the negative button defers, and the row shows only when showNotRemind is true.
 */
package com.belnovia.cube.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.content.Version;
import com.belnovia.cube.view.MaterialRippleLayout;
import com.afollestad.materialdialogs.MaterialDialog;

public class UpdateDialog {

    Context context;

    Version version;

    LinearLayout contentView;

    private MaterialDialog dialog;

    private TextView nameText;

    private TextView contentText;

    private MaterialRippleLayout notRemindLayout;

    public UpdateDialog(final Activity context, final Version version, boolean showNotRemind) {
        this.context = context;
        // version must be set before initViews, which reads its name, content and size.
        this.version = version;
        initViews(context);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .customView(this.contentView, true)
                .title("发现新版本")
                .positiveText(context.getString(R.string.download))
                .contentColorRes(R.color.text_color)
                .callback(new DownloadCallback(this, version, context));
        if (version.focus) {
            // With autoDismiss off, the buttons leave the dialog open, so DownloadCallback
            // dismisses it itself.
            builder.autoDismiss(false);
            builder.negativeText(R.string.cancel);
            notRemindLayout.setVisibility(View.GONE);
        } else {
            builder.negativeText(context.getString(R.string.next_tell));
            if (showNotRemind) {
                notRemindLayout.setVisibility(View.VISIBLE);
            } else {
                notRemindLayout.setVisibility(View.GONE);
            }
        }
        dialog = builder.build();

        if (version.focus) {
            // Back presses and taps outside are ignored as well for a required update.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    private void initViews(Context context) {
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_update, null, false);
        this.nameText = (TextView) contentView.findViewById(R.id.dialog_update_name);
        this.contentText = (TextView) contentView.findViewById(R.id.dialog_update_content);
        TextView sizeText = (TextView) contentView.findViewById(R.id.dialog_update_size);
        this.nameText.setText("更新至：" + version.version_name);
        this.contentText.setText(version.content);
        // When size is empty, the size view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(version.size)) {
            sizeText.setText("大小：" + version.size);
        }
        notRemindLayout = (MaterialRippleLayout) contentView.findViewById(R.id.dialog_update_not_remind_layout);
        contentView.findViewById(R.id.dialog_update_not_remind).setOnClickListener(new NotRemindClickListener(this));
    }

    public void show() {
        if (null != dialog) {
            dialog.show();
        }
    }

}
