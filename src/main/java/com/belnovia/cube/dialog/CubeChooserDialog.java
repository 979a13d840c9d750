/*
 * Builds a two-page dialog for picking a cube. Page 0 lists groups from R.array.cube_group, and
 * page 1 lists one group's items from SolveSession.itemArrayIds. Both pages are RecyclerViews
 * driven by CubeListAdapter and start from RecordManager's current group and item. Row taps go
 * through ChooseItemClickListener, which refills cubeNames in place and retitles the tabs. OK goes
 * through ChooserConfirmCallback, which reads both adapters' selected indexes.
 */
package com.belnovia.cube.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.RecordManager;
import com.belnovia.cube.solve.SolveSession;
import com.belnovia.cube.view.PagerSlidingTabStrip;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class CubeChooserDialog {

    private MaterialDialog dialog;

    private ArrayList<String> groupNames;

    /**
     * Shared by reference with cubeAdapter, so ChooseItemClickListener can swap the item list by
     * clearing and refilling it without building a new adapter.
     */
    ArrayList<String> cubeNames;

    CubeListAdapter groupAdapter;

    CubeListAdapter cubeAdapter;

    private PagerSlidingTabStrip tabStrip;

    private LinearLayout view;

    ViewPager viewPager;

    ChooseListener listener;

    private RecyclerView[] recyclers;

    Context context;

    public CubeChooserDialog(Context context, ChooseListener listener) {
        this.context = context;
        this.listener = listener;
        groupNames = new ArrayList<>();
        cubeNames = new ArrayList<>();
        // init must run first, because it creates view, which the builder embeds as the custom
        // view.
        this.init();
        this.dialog = new MaterialDialog.Builder(context)
                .customView(this.view, false)
                .title(context.getString(R.string.change_cube))
                .positiveText(context.getString(R.string.ok))
                .negativeText(context.getString(R.string.cancel))
                .callback(new ChooserConfirmCallback(this))
                .build();
        // The params are read after build because the view, inflated with no parent, has none
        // until the builder places it in the dialog. The list area is then fixed at half the
        // screen height, e.g. 960 px on a 1920 px screen.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) (CubeApplication.getScreenInfo(context).getHeight() * 0.5f);
        this.view.setLayoutParams(params);
    }

    /**
     * Sets a tab's text directly by treating the strip's first child as a LinearLayout whose
     * children are TextView tabs; position 0 is the group tab and 1 the item tab.
     */
    final void setTabTitle(int position, String title) {
        ((TextView) (((LinearLayout) tabStrip.getChildAt(0)).getChildAt(position))).setText(title);
    }

    /**
     * Loads both name lists and builds the pager. The stored group must be a valid index into
     * SolveSession.itemArrayIds, and the stored item a valid index into that group's array, or the
     * lookups here throw.
     */
    private void init() {
        int group = RecordManager.getInstance().getGroupIndex();
        int item = RecordManager.getInstance().getItemIndex();
        String[] cubes = context.getResources().getStringArray(R.array.cube_group);
        groupNames.addAll(Arrays.asList(cubes));
        cubes = context.getResources().getStringArray(SolveSession.itemArrayIds[group]);
        cubeNames.addAll(Arrays.asList(cubes));

        this.view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_choose_cube, null, false);
        this.tabStrip = (PagerSlidingTabStrip) this.view.findViewById(R.id.dialog_choose_cube_tab);
        this.viewPager = (ViewPager) view.findViewById(R.id.dialog_choose_cube_view_pager);
        groupAdapter = new CubeListAdapter(groupNames, 0, group);
        cubeAdapter = new CubeListAdapter(cubeNames, 1, item);
        recyclers = new RecyclerView[2];
        for (int i = 0; i < recyclers.length; i++) {
            recyclers[i] = new RecyclerView(context);
            this.recyclers[i].setLayoutManager(new LinearLayoutManager(context));
        }
        this.recyclers[0].setAdapter(this.groupAdapter);
        recyclers[1].setAdapter(this.cubeAdapter);
        viewPager.setAdapter(new CubePagerAdapter());
        tabStrip.setViewPager(viewPager);
        // The titles are set after setViewPager and replace the fixed WCA title that getPageTitle
        // gives both pages.
        setTabTitle(0, groupNames.get(groupAdapter.getSelectedIndex()));
        setTabTitle(1, cubeNames.get(cubeAdapter.getSelectedIndex()));
    }

    public void show() {
        dialog.show();
    }

    public interface ChooseListener {
        void onCubeChanged(int group, int cube);
    }

    /**
     * Serves the two prebuilt RecyclerViews as pages. Each page's key object is the view itself,
     * which is why isViewFromObject compares by identity.
     */
    class CubePagerAdapter extends android.support.v4.view.PagerAdapter {

        @Override
        public int getCount() {
            return recyclers.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(recyclers[position]);
            return recyclers[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(recyclers[position]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "WCA";
        }
    }

    /**
     * Single-selection adapter used for both pages. groupIndex 0 marks the group list, whose taps
     * reload the item list, and 1 marks the item list.
     */
    class CubeListAdapter extends RecyclerView.Adapter {

        final CubeChooserDialog chooser = CubeChooserDialog.this;

        private LayoutInflater inflater;

        ArrayList<String> cubeNames;

        int groupIndex;

        /**
         * Position of the one checked row, which ChooserConfirmCallback reads on OK.
         */
        int selectedIndex = 0;

        public CubeListAdapter(ArrayList<String> names, int groupIndex, int selectedIndex) {
            inflater = LayoutInflater.from(context);
            this.cubeNames = names;
            this.groupIndex = groupIndex;
            this.selectedIndex = selectedIndex;
        }

        final int getSelectedIndex() {
            return selectedIndex;
        }

        final void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        @Override
        public int getItemCount() {
            return cubeNames.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChooseViewHolder vh = (ChooseViewHolder) holder;
            TextView textView = (TextView) vh.findChildView(R.id.choose_cube_item_text);
            AppCompatCheckBox checkBox = (AppCompatCheckBox) vh.findChildView(R.id.choose_cube_item_check);
            // Both the selected state and the checkbox are set on every bind, because recycled
            // holders may still carry another row's state.
            if (selectedIndex == position) {
                vh.itemView.setSelected(true);
                checkBox.setChecked(true);
            } else {
                vh.itemView.setSelected(false);
                checkBox.setChecked(false);
            }
            textView.setText(cubeNames.get(position));
            // A new listener is attached on each bind so that it carries this row's position and
            // checkbox.
            vh.setClickListener(new ChooseItemClickListener(this, position, checkBox));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChooseViewHolder((LinearLayout) inflater.inflate(R.layout.choose_cube_item, null, false));
        }
    }

    static class ChooseViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;

        public ChooseViewHolder(LinearLayout itemLayout) {
            super(itemLayout);
            this.itemLayout = itemLayout;
            // The row is inflated without a parent, so its params are set here to fill the list
            // width and wrap its content.
            this.itemLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.FILL_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            this.itemLayout.setLongClickable(false);

        }

        public View findChildView(int id) {
            return CubeUtils.ViewCache.findCachedView(this.itemLayout, id);
        }

        public void setClickListener(View.OnClickListener listener) {
            this.itemView.setOnClickListener(listener);
        }
    }
}
