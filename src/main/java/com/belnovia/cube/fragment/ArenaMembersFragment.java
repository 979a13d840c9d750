/*
 * Lists the arena's members in a RecyclerView as a header, the creator, a second header, then
 * every player. All of it is read from the ArenaManager singleton at bind time, so the adapter
 * keeps no copy of its own. While its view exists, the fragment is registered with EventBus and
 * answers each membership event (creator change, join, kick, leave, offline) by rebinding the
 * whole list. Tapping a user row opens MemberInfoDialog through UserClickListener.
 */
package com.belnovia.cube.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.a.CreatorChangeEvent;
import com.belnovia.cube.a.UserJoinEvent;
import com.belnovia.cube.a.UserKickedEvent;
import com.belnovia.cube.a.UserLeaveEvent;
import com.belnovia.cube.a.UserOfflineEvent;
import com.belnovia.cube.content.SimpleUser;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class ArenaMembersFragment extends Fragment {

    private RecyclerView recyclerView;
    private MemberAdapter adapter;
    /**
     * Header texts: index 0 titles the creator section at position 0, and index 1 titles the
     * players section at position 2.
     */
    private static final String[] labels = new String[]{"创建", "成员"};

    /**
     * Rebinds every row, since the events carry no position; each row re-reads ArenaManager, so
     * counts and order always come from its current state.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MemberAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Registered here and unregistered in onDestroyView, so the event handlers only run while
        // recyclerView and adapter have been built.
        EventBus.getDefault().register(this);
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CreatorChangeEvent creatorChangeEvent) {
        refreshAdapter();
    }

    public void onEventMainThread(UserJoinEvent userJoinEvent) {
        refreshAdapter();
    }

    public void onEventMainThread(UserKickedEvent userKickedEvent) {
        refreshAdapter();
    }

    public void onEventMainThread(UserLeaveEvent userLeaveEvent) {
        refreshAdapter();
    }

    public void onEventMainThread(UserOfflineEvent userOfflineEvent) {
        refreshAdapter();
    }

    /**
     * The rows have a fixed layout. With 2 players getItemCount gives 5, and positions 3 and 4
     * bind players 0 and 1. With no players, three rows remain: both headers and the creator.
     */
    private class MemberAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;

        public MemberAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        // Positions 0 and 2 are section headers, 1 is the creator, the rest are players
        @Override
        public int getItemViewType(int position) {
            if (position == 0 || position == 2) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view type picks both the holder class cast below and the data source, so it has
            // to agree with the choice made in onCreateViewHolder.
            switch (getItemViewType(position)) {
                case 0:
                    MemberTextHolder textHolder = (MemberTextHolder) holder;
                    if (position == 0) {
                        textHolder.titleText.setText(labels[0]);
                    } else {
                        textHolder.titleText.setText(labels[1]);
                    }
                    break;
                case 1:
                    UserInfoHolder contentHolder = (UserInfoHolder) holder;
                    if (position == 1) {
                        contentHolder.bind(ArenaManager.getInstance().getCreator());
                    } else {
                        // Players start after the three fixed rows, hence the offset of 3.
                        contentHolder.bind(ArenaManager.getInstance().getPlayer(position - 3));
                    }
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 0) {
                holder = new MemberTextHolder(inflater.inflate(R.layout.item_arena_member_text, null));
            } else {
                holder = new UserInfoHolder(inflater.inflate(R.layout.item_arena_user_info, null));
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            // The 3 counts the two headers and the creator row, and must stay equal to the offset
            // used for players in onBindViewHolder.
            return ArenaManager.getInstance().getPlayerCount() + 3;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    static class MemberTextHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public MemberTextHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_arena_member_text_value);
        }
    }

    class UserInfoHolder extends RecyclerView.ViewHolder {

        /**
         * The outer fragment is kept so UserClickListener can reach the activity to build its
         * dialog.
         */
        final ArenaMembersFragment fragment = ArenaMembersFragment.this;
        TextView usernameText;
        TextView signatureText;
        SimpleDraweeView photoView;

        public UserInfoHolder(View itemView) {
            super(itemView);
            usernameText = (TextView) itemView.findViewById(R.id.item_arena_user_info_username);
            photoView = (SimpleDraweeView) itemView.findViewById(R.id.item_arena_user_info_photo);
            signatureText = (TextView) itemView.findViewById(R.id.item_arena_user_info_signature);
        }

        public void bind(SimpleUser user) {
            // The photo field is parsed as a URI string and handed to the Fresco view to load.
            photoView.setImageURI(Uri.parse(user.photo));
            usernameText.setText(user.username);
            signatureText.setText(user.introduction);
            // A new listener is set on every bind, so a recycled row opens the user it shows now,
            // not the one it showed before.
            itemView.setOnClickListener(new UserClickListener(this, user));
        }
    }
}
