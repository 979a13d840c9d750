package com.belnovia.cube.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.content.Commodities;
import com.belnovia.cube.content.Commodity;
import com.belnovia.cube.content.RequestContentV1;

import java.util.ArrayList;
import java.util.List;

/**
 * The store: one section per commodity group, each commodity with its pictures, price and a buy
 * button that opens Taobao.
 */
public class StoreActivity extends BaseActivity {

    /**
     * Group names (String) and commodities, in display order.
     */
    private final ArrayList<Object> rows = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        setupToolbar();
        setToolbarTitle(R.string.store);
        RecyclerView list = (RecyclerView) findView(R.id.ac_store_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StoreAdapter();
        list.setAdapter(adapter);
        HttpApi.postContent(ApiUrls.STORE_LIST, new RequestContentV1(), new StoreListCallback(this));
    }

    void showCommodities(List<Commodities> groups) {
        rows.clear();
        for (Commodities group : groups) {
            rows.add(group.name);
            rows.addAll(group.commodities);
        }
        adapter.notifyDataSetChanged();
    }

    private void bindCommodity(View v, Commodity commodity) {
        // One ImageView per picture, as ImagePagerAdapter expects.
        ImageView[] pictures = new ImageView[commodity.pictures.size()];
        for (int i = 0; i < pictures.length; i++) {
            pictures[i] = new ImageView(this);
            pictures[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            pictures[i].setOnClickListener(new ImageClickListener(this, commodity.pictures.get(i)));
        }
        ((ViewPager) v.findViewById(R.id.item_store_pager)).setAdapter(new ImagePagerAdapter(this, commodity, pictures));
        ((TextView) v.findViewById(R.id.item_store_title)).setText(commodity.title);
        ((TextView) v.findViewById(R.id.item_store_price)).setText(String.format("¥%.2f", commodity.price));
        ((TextView) v.findViewById(R.id.item_store_content)).setText(commodity.content);
        v.findViewById(R.id.item_store_buy).setOnClickListener(new TaobaoUrlClickListener(this, commodity));
    }

    class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof Commodity ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(viewType == 1 ? R.layout.item_store : R.layout.item_store_section, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (row instanceof Commodity) {
                bindCommodity(holder.itemView, (Commodity) row);
            } else {
                ((TextView) holder.itemView).setText((String) row);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
