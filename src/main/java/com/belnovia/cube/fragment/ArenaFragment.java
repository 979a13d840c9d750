/*
 * Shows a pull-to-refresh, paged list of arenas and lets the user create or join one. onCreateView
 * builds the RecyclerView, then posts a RefreshRunnable that calls loadArenas(true). A swipe does
 * the same, and reaching the end of the list calls loadArenas(false). Each request gets an
 * ArenaRequestCallback that writes arenas, totalCount and offset back into this fragment's
 * package-visible fields and notifies ArenaAdapter. The adapter adds a footer row while fewer than
 * totalCount arenas are held, and ArenaHolder renders one arena and routes taps to joining, the
 * member dialog or a player's profile.
 */
package com.belnovia.cube.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.activity.ArenaCreateActivity;
import com.belnovia.cube.activity.UserInfoActivity;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.Arena;
import com.belnovia.cube.content.ArenaList;
import com.belnovia.cube.dialog.MembersDialog;
import com.belnovia.cube.solve.SolveSession;
import com.belnovia.cube.view.LoadMoreRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ArenaFragment extends BaseMenuFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener {

    LoadMoreRecyclerView listView;
    SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    ArrayList<Arena> arenas;
    ArenaAdapter adapter;
    /**
     * Page index sent with the next request; set to 0 on refresh and raised by one in
     * ArenaRequestCallback after each page that leaves more to fetch.
     */
    int offset;
    /**
     * Total reported by the last successful response; it decides whether the adapter shows a
     * footer row.
     */
    int totalCount;

    private String emptyText = "";

    @Override
    public void onMenuItemSelected(MenuItem item) {
        // Only the create-arena item is handled. It needs CubeUtils.isRongInitialized to be true
        // and a logged-in user, and otherwise shows a toast ("network unavailable, try again
        // later" or "please log in first") and returns.
        switch (item.getItemId()) {
            case R.id.menu_create_arena:
                if (!CubeUtils.isRongInitialized()) {
                    showToast("网络不可用，请稍后再试");
                    return;
                }
                if (CubeApplication.getCurrentUser() == null) {
                    showToast("请先登录.");
                    return;
                }
                Intent intent = new Intent(getActivity(), ArenaCreateActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.fm_arena_title;
    }

    @Override
    public int getMenuRes() {
        return R.menu.fm_arena_menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is the SwipeRefreshLayout itself, so it is both the returned view and
        // the refresh controller.
        refreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_arena, null, false);
        listView = (LoadMoreRecyclerView) refreshLayout.findViewById(R.id.fragment_arena_list);
        layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        adapter = new ArenaAdapter();
        // The list must exist before the delayed first load runs, because the adapter counts it
        // and the callback fills it.
        arenas = new ArrayList<Arena>();
        listView.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(CubeUtils.getColorCompat(getActivity(), R.color.accent));
        listView.setOnLoadMoreListener(this);
        // The first load is deferred 100 ms through RefreshRunnable, which also turns the spinner
        // on; it loads with reset, so offset starts at 0.
        new Handler().postDelayed(new RefreshRunnable(this), 100);
        refreshLayout.setOnRefreshListener(this);
        return refreshLayout;
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // A swipe restarts from the first page; the old arenas stay on screen until the callback
        // clears them on success.
        loadArenas(true);
    }

    @Override
    public void onLoadMore(int position) {
        // Appends the page at the current offset; the position argument is not used.
        loadArenas(false);
    }

    class ArenaHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView nameView, info, time, moreView;

        SimpleDraweeView[] playerPhotos;

        Arena arena;

        public ArenaHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nameView = (TextView) itemView.findViewById(R.id.item_fm_arena_name);
            info = (TextView) itemView.findViewById(R.id.item_fm_arena_info);
            time = (TextView) itemView.findViewById(R.id.item_fm_arena_time);
            // Exactly five avatar slots exist, so bind shows at most five players and uses
            // moreView for the rest.
            playerPhotos = new SimpleDraweeView[5];
            playerPhotos[0] = (SimpleDraweeView) itemView.findViewById(R.id.item_fm_arena_player_1);
            playerPhotos[1] = (SimpleDraweeView) itemView.findViewById(R.id.item_fm_arena_player_2);
            playerPhotos[2] = (SimpleDraweeView) itemView.findViewById(R.id.item_fm_arena_player_3);
            playerPhotos[3] = (SimpleDraweeView) itemView.findViewById(R.id.item_fm_arena_player_4);
            playerPhotos[4] = (SimpleDraweeView) itemView.findViewById(R.id.item_fm_arena_player_5);
            moreView = (TextView) itemView.findViewById(R.id.item_fm_arena_more);
            // Each photo's tag is its slot index, which onClick reads to pick the player at that
            // index in arena.players.
            for (int i = 0; i < playerPhotos.length; i++) {
                SimpleDraweeView view = playerPhotos[i];
                view.setTag(i);
                view.setOnClickListener(this);
            }
            itemView.setOnClickListener(this);
            moreView.setOnClickListener(this);
        }

        /**
         * Truncates an age in seconds to whole minutes, hours or days: 3599 s gives 59 min, 5400 s
         * gives 90 min and so 1 h, and 90000 s gives 1500 min and so 1 d.
         */
        private String formatDuration(int s) {
            s = s / 60;
            if (s < 60) {
                return s + " min";
            } else if (s < 24 * 60) {
                return (s / 60) + " h";
            } else {
                return (s / (24 * 60)) + " d";
            }
        }

        /**
         * Both checks must pass, each showing its toast and returning on failure, before
         * ArenaManager is asked to join.
         */
        private void joinArena(Arena arena) {
            if (CubeApplication.getCurrentUser() == null) {
                showToast("请先登录.");
                return;
            }
            if (!CubeUtils.isRongInitialized()) {
                showToast("网络不可用，请稍后再试");
                return;
            }
            ArenaManager.getInstance().joinArena(getActivity(), arena);
        }

        public void bind(Arena arena) {
            this.arena = arena;
            nameView.setText(arena.name);
            String group = SolveSession.getGroupName(getActivity(), arena.group);
            String item = SolveSession.getItemName(getActivity(), arena.group, arena.item);
            info.setText(String.format(getString(R.string.item_fm_arena_info), group, item, arena.default_time));
            // Age is the current epoch second minus arena.created, so created is read as seconds
            // since the epoch.
            this.time.setText(formatDuration((int) (System.currentTimeMillis() / 1000 - arena.created)));

            // With more than five players, all five slots show the first five players and moreView
            // shows the full count, for example "8..." for 8 players. Otherwise only player_count
            // slots are shown and the rest are hidden. Both branches index arena.players, so it
            // must hold at least min(player_count, 5) entries.
            if (arena.player_count > playerPhotos.length) {
                for (int i = 0; i < playerPhotos.length; i++) {
                    playerPhotos[i].setVisibility(View.VISIBLE);
                    playerPhotos[i].setImageURI(Uri.parse(arena.players.get(i).photo));
                }
                moreView.setVisibility(View.VISIBLE);
                moreView.setText(String.format("%d...", arena.player_count));
            } else {
                int i = 0;
                for (; i < arena.player_count; i++) {
                    playerPhotos[i].setVisibility(View.VISIBLE);
                    playerPhotos[i].setImageURI(Uri.parse(arena.players.get(i).photo));
                }
                // Hides slots that a recycled holder may have shown for an arena with more
                // players.
                for (; i < playerPhotos.length; i++) {
                    playerPhotos[i].setVisibility(View.GONE);
                }
                moreView.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatch is by view id. The row root joins the arena, moreView opens MembersDialog
            // with all players, and any other clicked view is treated as an avatar whose tag is
            // its slot index.
            switch (v.getId()) {
                case R.id.item_arena_layout:
                    joinArena(arena);
                    break;
                case R.id.item_fm_arena_more:
                    new MembersDialog(getActivity(), arena.players).show();
                    break;
                default:
                    int tag = (int) v.getTag();
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("data", arena.players.get(tag));
                    startActivity(intent);
                    break;
            }
        }
    }

    static class LoadMoreHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ProgressBar progressBar;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_recycler_load_more_txt);
            progressBar = (ProgressBar) itemView.findViewById(R.id.item_recycler_load_more_progress);
        }
    }


    /**
     * Adapter over the fragment's arenas list plus an optional trailing footer; view type 0 is an
     * arena row and type 1 is the footer.
     */
    class ArenaAdapter extends LoadMoreRecyclerView.LoadMoreAdapter {

        private LayoutInflater inflater;

        public ArenaAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public boolean isLoadComplete() {
            // Loading counts as complete when every reported arena is held or the list is empty,
            // so an empty list never gets a footer, even before the first response.
            return arenas.size() >= totalCount || arenas.size() == 0;
        }

        @Override
        public int getItemCount() {
            // One extra position holds the footer while loading is incomplete: with totalCount 45
            // and 20 arenas loaded there are 21 items, and position 20 is the footer.
            return isLoadComplete() ? arenas.size() : arenas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is only the last position, and only while arenas remain to fetch. This
            // agrees with getItemCount, because a non-empty, incomplete list is always smaller
            // than totalCount.
            return position == getItemCount() - 1 &&
                    arenas.size() < totalCount ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case 0:
                    ((ArenaHolder) holder).bind(arenas.get(position));
                    break;
                case 1:
                    final LoadMoreHolder footer = (LoadMoreHolder) holder;
                    // Follows the list view's load flag, which ArenaRequestCallback sets to true
                    // after a page succeeds and to false after a page fails.
                    if (listView.isLoadSuccessful()) {
                        footer.progressBar.setVisibility(View.VISIBLE);
                        footer.textView.setText(getString(R.string.loading));
                        footer.itemView.setOnClickListener(null);
                    } else {
                        footer.progressBar.setVisibility(View.GONE);
                        footer.textView.setText(R.string.load_failed);
                        // After a failed page the footer becomes a retry button. Tapping it
                        // reloads the same offset, switches back to the spinner and removes its
                        // own listener, so a second tap does not send another request.
                        footer.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadArenas(false);
                                footer.progressBar.setVisibility(View.VISIBLE);
                                footer.textView.setText(getString(R.string.loading));
                                footer.itemView.setOnClickListener(null);
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                case 0:
                    holder = new ArenaHolder(inflater.inflate(R.layout.item_arena, null, false));
                    break;
                case 1:
                default:
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    View view = inflater.inflate(R.layout.item_recycler_load_more, null, false);
                    view.setLayoutParams(params);
                    holder = new LoadMoreHolder(view);
                    break;
            }
            return holder;
        }
    }


    /**
     * Toasts are dropped while the app is not in the foreground.
     */
    private void showToast(String text) {
        if (CubeUtils.isAppInForeground(getActivity())) {
            CubeApplication.showToast(text);
        }
    }

    /**
     * Requests 20 arenas at the current offset; with reset the offset first goes back to 0, and
     * the callback is told whether to replace or append.
     */
    public void loadArenas(boolean reset) {
        if (reset) {
            offset = 0;
        }
        HttpApi.postContent(ApiUrls.ARENA_LIST, new ArenaList(offset, 20), new ArenaRequestCallback(this, reset));
    }
}
