/*
 * Builds a tabbed screen of formula pages. Eight page layouts are inflated by name and their
 * buttons are wired to this fragment. A PagerAdapter then hands these prebuilt views to the
 * ViewPager, with TAB_TITLES as the tab labels. onClick routes each click by view id: page 0 opens
 * LookCubeActivity, single formulas open SingleFormulaActivity, and pages with several formulas
 * open MultiFormulaActivity with the whole array and the index of the pressed entry. The static
 * arrays, the page layouts, bindClickListeners and onClick must stay in step, because each is
 * indexed by the others.
 */
package com.belnovia.cube.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnovia.cube.R;
import com.belnovia.cube.activity.LookCubeActivity;
import com.belnovia.cube.activity.MultiFormulaActivity;
import com.belnovia.cube.activity.SingleFormulaActivity;
import com.belnovia.cube.view.PagerSlidingTabStrip;

/**
 * Eight tabbed pages of cube formulas. A button on page i opens a formula viewer titled
 * TAB_TITLES[i]. The clicked button's view id is passed along as the colour id.
 */
public class PrimaryFormulaFragment extends Fragment implements View.OnClickListener {

    /**
     * Index 0 belongs to child_3_1_btn and index 1 to child_3_2_btn, so the order here must match
     * the buttons.
     */
    public final static String[] step3Formulas = new String[]{"URU'R'U'F'UF", "U'F'UFURU'R'"};
    /**
     * Only index 0 is opened, by child_4_btn.
     */
    public final static String[] step4Formulas = new String[]{
            " (R' U' y L' U L F)  (R' U' y L' U L F) U' (R' U' y L' U L F) ",
            " (R' U' y L' U L F) U' (R' U' y L' U L F) ",
            " (R' U' y L' U L F) "
    };
    /**
     * Seven entries, one for each child_5_N_btn; button N opens index N-1.
     */
    public final static String[] step5Formulas = new String[]{"R'U'RU'R'U2R",
            "LUL'ULU2L'",
            "R'U'RU'R'U2RLUL'ULU2L'",
            "R'U'RU'R'U2RULUL'ULU2L'",
            "R'U'RU'R'U2RR'U'RU'R'U2R",
            "R'U'RU'R'U2RUR'U'RU'R'U2R",
            "R'U'RU'R'U2RU2LUL'ULU2L'"};

    public final static String[] extraFormulas = new String[]{
            "LF'LB2L'FLB2L2U'LF'LB2L'FLB2L2",
            "LF'LB2L'FLB2L2",
    };

    /**
     * Entries 0 to 2 are opened by child_7_1_btn to child_7_3_btn.
     */
    public final static String[] step7Formulas = new String[]{
            "R'U'RU'R'U2RU'LUL'ULU2L'",
            "LUL'ULU2L'yR'U'RU'R'U2R",
            "R'U'RU'R'U2Ry'LUL'ULU2L'"
    };


    /**
     * Entry i is both the tab label of page i and the TITLE extra for that page's buttons. The
     * length must stay 8 to match getCount() and pages.
     */
    public final static String[] TAB_TITLES = new String[]{"简介", "底层十字", "角块归位", "中棱归位", "顶层十字", "顶层复原", "顶角归位", "顶棱归位"};

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Built in setupPages and indexed by page position, 0 to 7.
     */
    private View[] pages;

    /**
     * Pages are built once and only added to or removed from the container, never re-inflated, so
     * their click listeners persist.
     */
    class FormulaPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same prebuilt view is added each time its page comes into range.
            container.addView(pages[position]);
            return pages[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages[position]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, so an identity check is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            // This must equal pages.length and TAB_TITLES.length; a larger value would index past
            // both arrays.
            return 8;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For example, position 3 shows "中棱归位", which is also the title the child_3 buttons
            // send.
            return TAB_TITLES[position];
        }
    }

    /**
     * The pages must exist before the adapter can hand them out. The adapter is set before the tab
     * strip is bound to the pager.
     */
    private void setupPages() {
        // Eight slots, the same count that getCount returns.
        pages = new View[8];
        for (int i = 0; i < 8; i++) {
            // The layouts are looked up by name, item_primary_formula_child_0 to _7. A missing
            // name yields id 0, and inflating id 0 throws.
            int layoutId = getResources().getIdentifier("item_primary_formula_child_" + i, "layout", getActivity().getPackageName());
            // Inflated without a parent; instantiateItem attaches it later.
            pages[i] = LayoutInflater.from(getActivity()).inflate(layoutId, null,false);
            // Listeners are bound right after inflation, before the pager can show the page.
            bindClickListeners(pages[i], i);
        }
        // Each call to setupPages makes a new adapter over the new pages array.
        viewPager.setAdapter(new FormulaPagerAdapter());
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Each button id must exist in the layout of its page index, or findViewById returns null and
     * setting the listener throws.
     */
    private void bindClickListeners(View page, int index) {
        // An index outside 0 to 7 matches no case and binds nothing.
        switch (index) {
            case 0:
                // Page 0 is the only page whose button id does not follow the child_ pattern.
                page.findViewById(R.id.look_0).setOnClickListener(this);
                break;
            case 1:
                page.findViewById(R.id.child_1_btn).setOnClickListener(this);
                break;
            case 2:
                page.findViewById(R.id.child_2_btn).setOnClickListener(this);
                break;
            case 3:
                page.findViewById(R.id.child_3_1_btn).setOnClickListener(this);
                page.findViewById(R.id.child_3_2_btn).setOnClickListener(this);
                break;
            case 4:
                page.findViewById(R.id.child_4_btn).setOnClickListener(this);
                break;
            case 5:
                page.findViewById(R.id.child_5_1_btn).setOnClickListener(this);
                page.findViewById(R.id.child_5_2_btn).setOnClickListener(this);
                page.findViewById(R.id.child_5_3_btn).setOnClickListener(this);
                page.findViewById(R.id.child_5_4_btn).setOnClickListener(this);
                page.findViewById(R.id.child_5_5_btn).setOnClickListener(this);
                page.findViewById(R.id.child_5_6_btn).setOnClickListener(this);
                page.findViewById(R.id.child_5_7_btn).setOnClickListener(this);
                break;
            case 6:
                page.findViewById(R.id.child_6_btn).setOnClickListener(this);
                break;
            case 7:
                page.findViewById(R.id.child_7_1_btn).setOnClickListener(this);
                page.findViewById(R.id.child_7_2_btn).setOnClickListener(this);
                page.findViewById(R.id.child_7_3_btn).setOnClickListener(this);
                break;
        }
    }

    /**
     * Callers pass the clicked button's view id as colorId, not a colour resource.
     */
    private void startSingleFormula(String formula, int colorId, String title){
        // The keys are exact string literals. MultiFormulaActivity launches use TITLE and color_id
        // with the same spelling.
        Intent intent = new Intent(getActivity(), SingleFormulaActivity.class);
        intent.putExtra("FORMULA", formula);
        intent.putExtra("TITLE", title);
        intent.putExtra("color_id", colorId);
        startActivity(intent);
    }

    /**
     * index is the position of the pressed button's formula within formulas. cfop_index -1 and
     * cube_turn false are fixed for every launch from this screen.
     */
    private void startMultiFormula(String[] formulas, int index, int colorId, String title){
        Intent intent = new Intent(getActivity(), MultiFormulaActivity.class);
        // The whole array goes along with the index. For example, child_5_3_btn sends
        // step5Formulas with index 2, which is "R'U'RU'R'U2RLUL'ULU2L'".
        intent.putExtra("formulas", formulas);
        intent.putExtra("index", index);
        intent.putExtra("cfop_index", -1);
        intent.putExtra("cube_turn", false);
        intent.putExtra("TITLE", title);
        intent.putExtra("color_id", colorId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each case's array index must match the entry's position in the matching array field
        // above.
        switch (v.getId()) {
            case R.id.look_0:
                // The intro button opens its activity with no extras.
                startActivity(new Intent(getActivity(), LookCubeActivity.class));
                break;
            case R.id.child_1_btn:
                // Single-formula pages pass their formula here as a literal, not from an array
                // field.
                startSingleFormula("R'UF'U'", v.getId(), TAB_TITLES[1]);
                break;
            case R.id.child_2_btn:
                startSingleFormula("R'D'RDR'D'R", v.getId(), TAB_TITLES[2]);
                break;
            case R.id.child_3_1_btn:
                startMultiFormula(step3Formulas, 0, v.getId(), TAB_TITLES[3]);
                break;
            case R.id.child_3_2_btn:
                startMultiFormula(step3Formulas, 1, v.getId(), TAB_TITLES[3]);
                break;
            case R.id.child_4_btn:
                startMultiFormula(step4Formulas, 0, v.getId(), TAB_TITLES[4]);
                break;
            case R.id.child_5_1_btn:
                // child_5_N_btn opens index N-1: child_5_1_btn opens 0 here, and child_5_7_btn
                // opens 6 below.
                startMultiFormula(step5Formulas, 0, v.getId(), TAB_TITLES[5]);
                break;
            case R.id.child_5_2_btn:
                startMultiFormula(step5Formulas, 1, v.getId(), TAB_TITLES[5]);
                break;
            case R.id.child_5_3_btn:
                startMultiFormula(step5Formulas, 2, v.getId(), TAB_TITLES[5]);
                break;
            case R.id.child_5_4_btn:
                startMultiFormula(step5Formulas, 3, v.getId(), TAB_TITLES[5]);
                break;
            case R.id.child_5_5_btn:
                startMultiFormula(step5Formulas, 4, v.getId(), TAB_TITLES[5]);
                break;
            case R.id.child_5_6_btn:
                startMultiFormula(step5Formulas, 5, v.getId(), TAB_TITLES[5]);
                break;
            case R.id.child_5_7_btn:
                startMultiFormula(step5Formulas, 6, v.getId(), TAB_TITLES[5]);
                break;
            case R.id.child_6_btn:
                // The same string as extraFormulas[1].
                startSingleFormula("LF'LB2L'FLB2L2", v.getId(), TAB_TITLES[6]);
                break;
            case R.id.child_7_1_btn:
                // Pages 3, 5 and 7 follow one pattern: the button's last digit minus one gives the
                // array index.
                startMultiFormula(step7Formulas, 0, v.getId(), TAB_TITLES[7]);
                break;
            case R.id.child_7_2_btn:
                startMultiFormula(step7Formulas, 1, v.getId(), TAB_TITLES[7]);
                break;
            case R.id.child_7_3_btn:
                startMultiFormula(step7Formulas, 2, v.getId(), TAB_TITLES[7]);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs every time the view is created, rebuilding all eight pages and a fresh adapter.
        View root = inflater.inflate(R.layout.fragment_cfop_formula, null, false);
        viewPager = (ViewPager) root.findViewById(R.id.fm_cfop_formula_view_pager);
        tabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.fm_cfop_formula_tabs);
        // setupPages needs viewPager and tabStrip, which the two lookups above set first.
        setupPages();
        return root;
    }

}
