/*
 * Shows three tabbed grids, one per CFOP stage. Each cell shows an image file and a caption that
 * share the key FILE_PREFIXES[stage] + index. newInstance loads the captions from DataManager's
 * map, or onCreateView does so after a system recreation; onCreateView then inflates the pager and
 * posts SetupPagesRunnable. setupViews builds one RecyclerView and grid adapter per stage.
 * setFormulas writes new captions back into formulaMap and refreshes that stage's grid, while
 * refreshAll refreshes all three. Page i, pagerTitles[i], FILE_PREFIXES[i] and formulaCounts[i]
 * all describe the same stage.
 */
package com.belnovia.cube.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.DataManager;
import com.belnovia.cube.view.PagerSlidingTabStrip;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.HashMap;

/**
 * Grid pages of F2L, OLL and PLL formulas. Images come from files and captions from formulaMap.
 */
public class CfopGridFragment extends Fragment {

    /**
     * Tab labels in page order. Index i must name the stage whose key prefix is FILE_PREFIXES[i].
     */
    public final static String[] pagerTitles = new String[]{"F2L", "OLL", "PLL"};
    /**
     * One RecyclerView per page, indexed like pagerTitles. FormulaPagerAdapter hands out these
     * same views.
     */
    private RecyclerView[] recyclerViews;
    private FormulaPagerAdapter pagerAdapter;
    /**
     * formulas and formulaMap are filled in newInstance, or in onCreateView after the system
     * recreated the fragment.
     */
    String[][] formulas = null;
    private View rootView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * The caption source for both newInstance and onBindViewHolder; setFormulas writes into it.
     */
    private HashMap<String, String> formulaMap;
    /**
     * The page size is fixed by the CubeUtils algorithm arrays, not by the map contents.
     */
    private static final int[] formulaCounts = new int[]{CubeUtils.F2L_ALGORITHMS.length, CubeUtils.OLL_ALGORITHMS.length, CubeUtils.PLL_ALGORITHMS.length};

    /**
     * The system recreates fragments through this constructor, which leaves formulaMap null;
     * onCreateView checks for that.
     */
    public CfopGridFragment() {
    }

    /**
     * Reads map keys of the form prefix + index. A missing key leaves null in formulas.
     */
    public static CfopGridFragment newInstance() {

        CfopGridFragment fragment = new CfopGridFragment();
        fragment.formulaMap = DataManager.getInstance().getFormulaMap();
        fragment.formulas = new String[3][];
        fragment.formulas[0] = new String[formulaCounts[0]];
        // If F2L_ALGORITHMS had 3 entries, this loop would read the keys FILE_PREFIXES[0] + "0", +
        // "1" and + "2".
        for (int index = 0; index < formulaCounts[0]; ++index) {
            fragment.formulas[0][index] = fragment.formulaMap.get(CubeUtils.FILE_PREFIXES[0] + index);
        }
        fragment.formulas[1] = new String[formulaCounts[1]];
        for (int index = 0; index < formulaCounts[1]; ++index) {
            fragment.formulas[1][index] = fragment.formulaMap.get(CubeUtils.FILE_PREFIXES[1] + index);
        }
        fragment.formulas[2] = new String[formulaCounts[2]];
        for (int index = 0; index < formulaCounts[2]; ++index) {
            fragment.formulas[2][index] = fragment.formulaMap.get(CubeUtils.FILE_PREFIXES[2] + index);
        }
        return fragment;
    }

    /**
     * recyclerViews stays null until this runs, so setFormulas and refreshAll need it to have run
     * first.
     */
    final void setupViews() {
        // Always three pages, matching pagerTitles and formulaCounts.
        recyclerViews = new RecyclerView[3];
        for (int index = 0; index < 3; index++) {
            recyclerViews[index] = new RecyclerView(getActivity());
            // Three columns in each grid row.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerViews[index].setLayoutManager(layoutManager);
            // One grid per page, and the same RecyclerView is reused every time the pager shows
            // that page.
            recyclerViews[index].setAdapter(new FormulaGridAdapter(index, index));
        }
        pagerAdapter = new FormulaPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Writes each entry back under prefix + index. Keys beyond newFormulas.length keep their old
     * values, and captions are read from formulaMap.
     */
    public void setFormulas(String[] newFormulas, int cfopIndex) {
        // The caller's array is stored as it is, not copied, so later changes to that array also
        // change formulas.
        formulas[cfopIndex] = newFormulas;
        String prefix = CubeUtils.FILE_PREFIXES[cfopIndex];
        // For example, a new array of length 2 for stage 1 rewrites only FILE_PREFIXES[1] + "0"
        // and + "1".
        for (int index = 0; index < formulas[cfopIndex].length; ++index) {
            formulaMap.put(prefix + index, formulas[cfopIndex][index]);
        }
        // Rebinding reads the captions again from formulaMap. That is why the map must be updated,
        // not only the array.
        recyclerViews[cfopIndex].getAdapter().notifyDataSetChanged();
    }

    public void refreshAll() {
        // Loops over every page built by setupViews, which is three.
        for (int index = 0; index < recyclerViews.length; ++index) {
            recyclerViews[index].getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (formulaMap == null) {
            // Recreated by the system through the default constructor: fill the captions as newInstance does.
            CfopGridFragment filled = newInstance();
            formulaMap = filled.formulaMap;
            formulas = filled.formulas;
        }
        rootView = inflater.inflate(R.layout.fragment_cfop_formula, null, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.fm_cfop_formula_view_pager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.fm_cfop_formula_tabs);
        // The pages are built with a short delay after the view is created
        new Handler().postDelayed(new SetupPagesRunnable(this), 300);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Only calls super; no field is cleared here.
        super.onDestroyView();
    }

    class FormulaPagerAdapter extends PagerAdapter {

        /**
         * position runs from 0 to 2 and indexes recyclerViews directly. A view that still has a
         * parent cannot be added again, which is why destroyItem removes it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // instantiateItem returns the view itself, which isViewFromObject matches by identity.
            container.addView(recyclerViews[position]);
            return recyclerViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(recyclerViews[position]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Three, from setupViews.
            return recyclerViews.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pagerTitles[position];
        }
    }

    class FormulaGridAdapter extends RecyclerView.Adapter {

        final CfopGridFragment fragment = CfopGridFragment.this;
        private int index;
        private LayoutInflater inflater = LayoutInflater.from(getActivity());
        /**
         * The stage this grid shows. It selects both the key prefix and the row count.
         */
        int cfopIndex;

        public FormulaGridAdapter(int cfopIndex, int position) {
            this.cfopIndex = cfopIndex;
            this.index = position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Child views are looked up on each bind through ViewCache. FormulaViewHolder holds
            // none of them.
            SimpleDraweeView imageView = (SimpleDraweeView) CubeUtils.ViewCache.findCachedView(viewHolder.itemView, R.id.item_cfop_formula_image);
            TextView textView = (TextView) CubeUtils.ViewCache.findCachedView(viewHolder.itemView, R.id.item_cfop_formula_txt);
            // The image file and the caption share the key prefix + position.
            imageView.setImageURI(Uri.fromFile(new File(CubeUtils.getCubeFilePath(CubeUtils.FILE_PREFIXES[cfopIndex] + position))));
            textView.setText(formulaMap.get(CubeUtils.FILE_PREFIXES[cfopIndex] + position));
            // A new listener on every bind, so the position matches the row the holder now shows.
            viewHolder.itemView.setOnClickListener(new FormulaClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = inflater.inflate(R.layout.item_cfop_formula, null, false);
            return new FormulaViewHolder(this, contentView);
        }

        @Override
        public int getItemCount() {
            // The row count is fixed per page by formulaCounts.
            return formulaCounts[cfopIndex];
        }

    }
}
