/*
 * Shows one member's photo, name, introduction and record list in a dialog, with records shown in
 * reverse of the order stored on the user. When the current user is the arena creator and the
 * member is someone else, kick and transfer-creator buttons are added and routed through
 * MemberActionCallback. MemberActionCallback opens the confirmation dialogs built here, and their
 * callbacks act through ArenaManager and close this dialog through the package-visible dialog
 * field. Tapping the header opens the member's profile screen.
 */
package com.belnovia.cube.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.activity.UserInfoActivity;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.NumberTime;
import com.belnovia.cube.content.SimpleUser;
import com.belnovia.cube.view.TimingView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MemberInfoDialog implements View.OnClickListener {

    private LinearLayout container;
    private TextView nameText;
    private TextView introText;
    private SimpleDraweeView photo;
    private ListView recordList;
    private RecordAdapter adapter;
    private ArrayList<NumberTime> records;
    private Context context;
    private SimpleUser user;
    MaterialDialog dialog;

    /**
     * An inner class so it can read the enclosing records list and context. Its inflater is
     * created from context when the adapter is constructed, and item ids are simply positions.
     */
    class RecordAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Row views are inflated only when there is no recycled one. The holder is cached in
            // the view tag, and TimingView sizing is applied once at creation.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_record_member, null, false);

                holder.numberText = (TextView) convertView.findViewById(R.id.item_record_member_number);
                holder.timeView = (TimingView) convertView.findViewById(R.id.item_record_member_time);
                holder.popText = (TextView) convertView.findViewById(R.id.item_record_member_pop);

                holder.timeView.setTextSize(0.4f);
                holder.timeView.setWidth(4.0f);
                holder.timeView.setGravity(Gravity.LEFT|Gravity.BOTTOM);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            NumberTime time = records.get(position);

            // The number label is filled in here, and the time goes to CubeUtils.showTimingResult,
            // which receives both the timing view and the extra text view.
            holder.numberText.setText("第 " + time.number + " 局");
            CubeUtils.showTimingResult(time.time, holder.timeView, holder.popText);

            return convertView;
        }
    }

    static class ViewHolder {
        public TextView numberText;
        public TimingView timeView;
        public TextView popText;
    }

    public MemberInfoDialog(Context context, SimpleUser user) {
        // The context field has to be set before initViews, because the RecordAdapter created
        // there builds its inflater from this field, not from the parameter.
        this.context = context;
        initViews(context);

        // Passing false as the second argument of customView keeps the library from wrapping the
        // body in a ScrollView, leaving scrolling to the ListView.
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context).customView(container, false).title(context.getString(R.string.record)).positiveText(context.getString(R.string.ok));
        // Management buttons appear only when the current user is the creator and the member has a
        // different user id.
        if (ArenaManager.getInstance().isCreator() && user.user_id != CubeApplication.getCurrentUser().user_id) {
            // Auto-dismiss is off so that pressing kick or transfer leaves this dialog open behind
            // the confirmation. OK is closed explicitly by MemberActionCallback.onPositive.
            dialogBuilder.autoDismiss(false);
            dialogBuilder.negativeText(R.string.kick);
            dialogBuilder.neutralText(R.string.become_creator);
            dialogBuilder.callback(new MemberActionCallback(this, user));
        }

        dialog = dialogBuilder.build();
        // Binding happens last, once initViews has created the views, list and adapter it fills.
        bindUser(user);
    }

    private void initViews(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        View menuView = LayoutInflater.from(context).inflate(R.layout.record_member_info, null, false);

        photo = (SimpleDraweeView) menuView.findViewById(R.id.record_member_user_photo);
        nameText = (TextView) menuView.findViewById(R.id.record_member_user_name);
        introText = (TextView) menuView.findViewById(R.id.record_member_user_introduction);
        menuView.findViewById(R.id.dl_record_member_layout).setOnClickListener(this);

        container.addView(menuView);

        recordList = new ListView(context);
        container.addView(recordList);
        // The cast works only after addView, because the LinearLayout assigns its own LayoutParams
        // type when the child is added. The list height is 60% of the screen minus a dimension, so
        // on a 1920 px screen it is 1152 px minus that dimension.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recordList.getLayoutParams();
        params.height = (int) (CubeApplication.getScreenInfo(context).getHeight() * 0.6f - context.getResources().getDimensionPixelSize(R.dimen.record_avg_time_height));
        recordList.setLayoutParams(params);

        records = new ArrayList<>();
        adapter = new RecordAdapter();
        recordList.setAdapter(adapter);
    }

    /**
     * A fresh confirmation is built for each request, with KickUserCallback bound to this dialog
     * and the chosen user.
     */
    void showKickDialog(SimpleUser user) {
        KickConfirmDialog dialog = new KickConfirmDialog(context, user.username, new KickUserCallback(this, user));
        dialog.show();
    }

    final void showCreatorDialog(SimpleUser user) {
        // The confirmation's message embeds the user name, and its OK button is handled by
        // TransferCreatorCallback.
        MaterialDialog dialog = new MaterialDialog.Builder(context).title(R.string.creator).content("确定让" + user.username + "成为房主？").positiveText(R.string.ok).negativeText(R.string.cancel).callback(new TransferCreatorCallback(this, user)).build();
        dialog.show();
    }


    private void bindUser(SimpleUser user) {
        this.user = user;
        nameText.setText(user.username);
        introText.setText(user.introduction);
        photo.setImageURI(Uri.parse(user.photo));
        // Clearing before refilling keeps a repeated bind from appending to old records.
        records.clear();
        ArrayList<NumberTime> times = user.numberTimes;
        // A null or empty list leaves the record list empty.
        if (times != null && times.size() > 0) {
            // Copying from the end reverses the order: stored [a, b, c] is shown as [c, b, a].
            for (int i = times.size() - 1; i >= 0; i--) {
                records.add(times.get(i));
            }
        }
        // Without this notification the ListView would keep drawing the old contents.
        adapter.notifyDataSetChanged();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The whole bound user object is passed under the "data" extra to the profile activity.
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("data", user);
        context.startActivity(intent);
    }
}
