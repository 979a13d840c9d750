/*
 * Shows a list of SimpleUser members in a MaterialDialog with an OK button. A RecyclerView using
 * MemberAdapter is the custom view, sized to 60% of the screen height. Each row shows the user's
 * photo, username and introduction, and a tap opens UserInfoActivity with that user passed as the
 * data extra.
 */
package com.belnovia.cube.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.activity.UserInfoActivity;
import com.belnovia.cube.content.SimpleUser;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MembersDialog {

    private MaterialDialog dialog;

    private Context context;

    private ArrayList<SimpleUser> members;

    public MembersDialog(Context context, ArrayList<SimpleUser> members) {
        this.context = context;
        // Kept by reference and read on every count and bind, so the list the caller passed is
        // what is shown.
        this.members = members;
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(new MemberAdapter());
        dialog = new MaterialDialog.Builder(context)
                .customView(rv, false)
                .title(R.string.members)
                .positiveText(R.string.ok)
                .build();
        // Read after build, since the list has layout params only once the builder places it. The
        // height is then fixed at 60% of the screen, e.g. 1152 px on a 1920 px screen.
        ViewGroup.LayoutParams params = rv.getLayoutParams();
        params.height = (int) (CubeApplication.getScreenInfo(context).getHeight() * 0.6f);
        rv.setLayoutParams(params);

    }

    public void show() {
        dialog.show();
    }

    class MemberAdapter extends RecyclerView.Adapter {

        public LayoutInflater inflater;

        public MemberAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MemberViewHolder vh = (MemberViewHolder) holder;
            vh.bind(members.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MemberViewHolder(inflater.inflate(R.layout.item_arena_user_info, null));
        }
    }

    /**
     * Each holder is its own click listener. bind stores the current member, so a tap opens the
     * user now shown even after the holder is recycled.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        SimpleDraweeView photo;

        TextView nameText;

        TextView signature;

        SimpleUser member;

        public MemberViewHolder(View itemView) {
            super(itemView);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.item_arena_user_info_photo);
            nameText = (TextView) itemView.findViewById(R.id.item_arena_user_info_username);
            signature = (TextView) itemView.findViewById(R.id.item_arena_user_info_signature);
            itemView.setOnClickListener(this);
        }

        public void bind(SimpleUser member) {
            this.member = member;
            // member.photo is parsed as a URI for the Fresco drawee view to load.
            photo.setImageURI(Uri.parse(member.photo));
            nameText.setText(member.username);
            signature.setText(member.introduction);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra("data", member);
            context.startActivity(intent);
        }
    }
}
