/*
 * Shows one paged ranking list for a cube type and rank type taken from the fragment arguments.
 * onCreateView wires the pull-to-refresh layout and the load-more list, then schedules
 * AutoRefreshTask to fetch the first page. loadRankings posts a request, and
 * RankingRequestCallback writes rankings, myRanking, totalCount and page back into this fragment's
 * package-private fields before notifying the adapter. The adapter compares rankings.size() with
 * totalCount to decide whether to append a footer row that loads the next page or offers a retry.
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
import com.belnovia.cube.activity.UserInfoActivity;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.GetRanking;
import com.belnovia.cube.content.RankingData;
import com.belnovia.cube.content.User;
import com.belnovia.cube.view.LoadMoreRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class RankingFragment extends BaseMenuFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener {

    /**
     * Row count reported by the server, plus one when the user's own entry is prepended; it stays
     * 0 until the first response arrives.
     */
    int totalCount = 0;
    /**
     * Zero-based page sent with the next request; reload resets it to 0 and the callback advances
     * it only while rows remain.
     */
    int page ;
    private int cubeType;
    private int rankType;
    SwipeRefreshLayout refreshLayout;
    LoadMoreRecyclerView recyclerView;
    RankingAdapter adapter;
    /**
     * The user's own entry from the latest response, or null; when set on a reload it becomes row
     * 0.
     */
    RankingData myRanking;
    /**
     * Allocated only when null in onCreateView, so a recreated view keeps the loaded rows and
     * AutoRefreshTask then skips its load.
     */
    ArrayList<RankingData> rankings;

    /**
     * The parameters live in the arguments, which survive re-creation; StatisticsFragment always
     * passes 0 for cubeType.
     */
    public static RankingFragment newInstance(int cubeType, int rankType) {
        RankingFragment fragment = new RankingFragment();
        Bundle args = new Bundle();
        args.putInt("cube_type", cubeType);
        args.putInt("rank_type", rankType);
        fragment.setArguments(args);
        fragment.totalCount = 0;
        return fragment;
    }

    /**
     * Footer row whose spinner and text onBindViewHolder and LoadMoreRetryListener switch between
     * loading and failed states.
     */
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        TextView loadText;
        ProgressBar loadProgress;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadText = (TextView) itemView.findViewById(R.id.item_load_more_txt);
            loadProgress = (ProgressBar) itemView.findViewById(R.id.item_load_more_progress);
        }
    }

    class RankingAdapter extends LoadMoreRecyclerView.LoadMoreAdapter {

        /**
         * Lets LoadMoreRetryListener reach loadRankings and getString through the adapter.
         */
        final RankingFragment fragment = RankingFragment.this;
        private LayoutInflater inflater;

        public RankingAdapter() {
            this.inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public boolean isLoadComplete() {
            // An empty list also counts as complete, so no footer appears before the first
            // response; for example 20 rows of totalCount 46 is incomplete.
            return rankings.size() >= totalCount || rankings.size() == 0;
        }

        @Override
        public int getItemCount() {
            // While incomplete one extra position is added for the footer, so 20 loaded rows give
            // 21 items.
            return isLoadComplete() ? rankings.size() : rankings.size() + 1;
        }

        // view type 1 is the trailing load-more row
        @Override
        public int getItemViewType(int position) {
            // With 20 of 46 rows and 21 items, only position 20 gets the footer type.
            return position == getItemCount() - 1 && rankings.size() < totalCount ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                RankingViewHolder h = (RankingViewHolder) holder;
                h.bind(rankings.get(position));
                // Row 0 is the user's own entry when myRanking is set, because a reload prepends
                // it; the flag view marks it and is hidden on every other row, since holders are
                // reused.
                if (position == 0 && myRanking != null) {
                    h.flag.setVisibility(View.VISIBLE);
                } else {
                    h.flag.setVisibility(View.GONE);
                }
            } else {
                LoadMoreViewHolder h = (LoadMoreViewHolder) holder;
                // The last load-more result set by RankingRequestCallback decides between a
                // loading footer and a tap-to-retry footer.
                if (recyclerView.isLoadSuccessful()) {
                    h.loadProgress.setVisibility(View.VISIBLE);
                    h.loadText.setText(getString(R.string.loading));
                    h.itemView.setOnClickListener(null);
                } else {
                    h.loadProgress.setVisibility(View.GONE);
                    h.loadText.setText(R.string.load_failed);
                    h.itemView.setOnClickListener(new LoadMoreRetryListener(this, h));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder h;
            if (viewType == 1) {
                // MATCH_PARENT for both width and height.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Inflated without a parent, so the layout's own root parameters are lost and are
                // set explicitly on the next line.
                View view = inflater.inflate(R.layout.item_load_more, null, false);
                view.setLayoutParams(params);
                h = new LoadMoreViewHolder(view);
            } else {
                h = new RankingViewHolder(inflater.inflate(R.layout.item_ranking, null));
            }
            return h;
        }

    }


    /**
     * Shows one ranking entry and, when tapped, opens UserInfoActivity for the entry it last
     * bound.
     */
    class RankingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RankingData ranking;
        private SimpleDraweeView photo;
        private TextView rankText;
        private TextView nameText;
        private TextView infoText;
        private TextView recordsText;
        private TextView avgText;
        private View flag;

        public RankingViewHolder(View itemView) {
            super(itemView);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.item_ranking_photo);
            rankText = (TextView) itemView.findViewById(R.id.item_ranking_ranking);
            nameText = (TextView) itemView.findViewById(R.id.item_ranking_name);
            infoText = (TextView) itemView.findViewById(R.id.item_ranking_info);
            recordsText = (TextView) itemView.findViewById(R.id.item_ranking_records_info);
            avgText = (TextView) itemView.findViewById(R.id.item_ranking_records_avg);
            flag = itemView.findViewById(R.id.item_ranking_flag);
            itemView.setOnClickListener(this);
        }

        public void bind(RankingData ranking) {
            this.ranking = ranking;
            photo.setImageURI(Uri.parse(ranking.photo));
            rankText.setText(String.format("%d", ranking.ranking));
            nameText.setText(ranking.username);
            infoText.setText(ranking.introduction);
            // Shown as enable_count over count, for example 12/15.
            recordsText.setText(String.format("%d/%d", ranking.enable_count, ranking.count));
            avgText.setText(CubeUtils.formatTimeOrDnf(getActivity(), ranking.average));
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            // The user built by simpleUser() travels under the "data" extra.
            intent.putExtra("data",ranking.simpleUser());
            startActivity(intent);
        }
    }

    /**
     * Requests one page of 20 entries. A reload restarts at page 0, and its callback clears the
     * list before filling it; otherwise the page already held is appended. When there is no
     * current user, user id 0 is sent.
     */
    void loadRankings(final boolean reload) {
        User user = CubeApplication.getCurrentUser();
        int userId = user != null ?  user.user_id : 0;
        if (reload) {
            page = 0;
        }
        GetRanking getRanking = new GetRanking(userId, cubeType, rankType, page ,20);
        HttpApi.postContent(ApiUrls.GET_RANKING, getRanking, new RankingRequestCallback(this, reload));
    }


    @Override
    public int getMenuRes() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fm_ranking, null);
        cubeType = getArguments().getInt("cube_type");
        rankType = getArguments().getInt("rank_type");
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.fm_ranking_refresh_layout);
        recyclerView = (LoadMoreRecyclerView) root.findViewById(R.id.fm_ranking_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(CubeUtils.getColorCompat(getActivity(), R.color.accent));
        recyclerView.setOnLoadMoreListener(this);
        // The adapter reads rankings only when the list asks for items, so creating it before the
        // list is allocated is harmless.
        adapter = new RankingAdapter();
        if (rankings == null) {
            rankings = new ArrayList<>();
        }
        recyclerView.setAdapter(adapter);
        // Runs 100 ms later on this thread's looper; AutoRefreshTask loads only when no rows are
        // held yet.
        new Handler().postDelayed(new AutoRefreshTask(this), 100);
        return root;
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {

    }

    @Override
    public void onRefresh() {
        loadRankings(true);
    }

    @Override
    public void onLoadMore(int position) {
        loadRankings(false);
    }
}
