/*
 * Builds a sharing dialog for a list of solve results, with a scrollable text summary and a drawn
 * chart image as two pager pages. show() drives the flow: buildShareText fills the text page and
 * sets title, drawChart paints the chart under that title, and the bitmap goes into chartView
 * before the dialog opens. Both renderings use the same rules for count, averages, fastest and
 * slowest, and both count a stored 0 as a DNF. The package-private fields are state that the
 * helper listeners and callbacks in this package read or change.
 */
package com.belnovia.cube.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.RecordManager;
import com.belnovia.cube.solve.SolveSession;
import com.belnovia.cube.view.NumberView;
import com.belnovia.cube.view.PagerSlidingTabStrip;
import com.belnovia.cube.view.TimingView;
import com.afollestad.materialdialogs.MaterialDialog;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class RecordShareDialog {
    private static final DecimalFormat scoreFormat = new DecimalFormat("00.00");
    /**
     * Tab labels by page position, read by getPageTitle, so there is one per page, matching
     * getCount's 2.
     */
    private static final String[] tabTitles = {"文本", "图片"};
    Activity activity;
    TextView recordText;
    /**
     * Redrawn by every show(); SaveTextCallback paints over it in place, which works because
     * createBitmap with a size and config returns a mutable bitmap.
     */
    Bitmap chartBitmap;
    ImageView chartView;
    /**
     * Null until buildShareText sets it to RecordManager's title, two spaces and the item name;
     * drawChart and showTitleEditor both dereference it, so they need that step first.
     */
    String title;
    MaterialDialog dialog;
    ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    /**
     * Text page at index 0 and chart at index 1, created once and reused whenever the pager
     * attaches a page.
     */
    private ArrayList<View> pageViews;
    private View dialogView;
    private ArrayList<Float> results;

    /**
     * initViews runs first because the builder embeds dialogView; with autoDismiss(false) the
     * buttons close the dialog only if RecordShareCallback does so, and the pages stay blank until
     * show().
     */
    public RecordShareDialog(Activity activity, ArrayList<Float> results) {
        scoreFormat.setRoundingMode(RoundingMode.FLOOR);

        this.results = results;
        this.activity = activity;
        initViews();
        dialog = new MaterialDialog.Builder(activity)
                .customView(dialogView, true)
                .title("分享")
                .negativeText("复制")
                .neutralText("标题")
                .autoDismiss(false)
                .callback(new RecordShareCallback(this))
                .positiveText(R.string.ok)
                .build();
    }


    /**
     * y is the top of the digit cells, and a DNF is drawn as text at y + 36, the row baseline;
     * other times come from TimingView.toDigits and are drawn as NumberView images, indices 0 to 2
     * at size 42 and the rest at size 21, 8 pixels lower.
     */
    private void drawTime(Canvas canvas, float x, float y, float time, Paint paint) {
        if (CubeUtils.isDnf(time)) {
            canvas.drawText("DNF", x, y + 36, paint);
        } else {
            int[] digits = TimingView.toDigits(time);
            for (int i = 0; i < digits.length; i++) {
                // A leading zero is skipped without moving x; from x = 100 with five digits,
                // indices 1 to 4 land at 100, 128, 156 and 170, since the step after index 3 is 14
                // instead of 28.
                if (i == 0 && digits[i] == 0) {
                    continue;
                }
                NumberView numberView = new NumberView(activity);
                numberView.setWidth(2f);
                if (i < 3) {
                    numberView.setTextSize(42f);
                } else {
                    numberView.setTextSize(21f);
                }
                numberView.setNumber(digits[i]);
                // Laid out by hand at 48 by 48 because the view is never attached, so its drawing
                // cache can be built; disabling the cache afterwards releases it.
                numberView.layout(0, 0, 48, 48);
                numberView.buildDrawingCache();
                Bitmap cacheBitmap = numberView.getDrawingCache();
                Bitmap drawBitmap = Bitmap.createBitmap(cacheBitmap);
                if (i < 3) {
                    canvas.drawBitmap(drawBitmap, x, y, paint);
                } else {
                    canvas.drawBitmap(drawBitmap, x, y + 8, paint);
                }
                numberView.setDrawingCacheEnabled(false);
                if (i == 3) {
                    x = x + 14;
                } else {
                    x = x + 28;
                }
            }
        }
    }

    /**
     * The page-change listener goes on the tab strip, which is bound to the pager, rather than on
     * the pager itself.
     */
    private void initViews() {
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_record, null, false);
        viewPager = (ViewPager) dialogView.findViewById(R.id.dialog_share_record_view_pager);
        tabs = (PagerSlidingTabStrip) dialogView.findViewById(R.id.dialog_share_record_tabs);
        pageViews = new ArrayList<>();
        ScrollView scrollView = new ScrollView(activity);
        recordText = new TextView(activity);
        recordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.share_record_size));
        recordText.setTextColor(CubeUtils.getColorCompat(activity,R.color.text_color));
        scrollView.addView(recordText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        pageViews.add(scrollView);
        chartView =new ImageView(activity);
        chartView.setOnClickListener(new ChartClickListener(this));
        pageViews.add(chartView);
        viewPager.setAdapter(new RecordPagerAdapter());
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(new RecordPageChangeListener(this));
    }


    /**
     * getCount, tabTitles and pageViews must agree on two pages; no views are created here.
     */
    class RecordPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        /**
         * The stored view itself is the page key, so isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }


    private void drawChart() {
        SolveSession.Stats stats = SolveSession.computeStats(results);
        float totalScore = 0;
        int dnfCount = 0;
        // A stored 0 counts as a DNF; adding it leaves totalScore as the sum of the finished
        // results, which the trimmed average uses.
        for (Float result : results) {
            if (result == 0) {
                dnfCount++;
            }
            totalScore += result;
        }
        
        // 160 extra pixels, seven 72-pixel rows for the heading and statistics, and one row per
        // full group of five results: 12 results give 160 + 504 + 144 = 808.
        int height = 160 + 72 * 7 + results.size() / 5 * 72;
        int width = 800;
        chartBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(chartBitmap);
        // offset is the current row's text baseline: 56 for the title, 128 to 416 for the five
        // statistic rows, 488 for the list heading and 560 for the first result row; digit images
        // go at offset - 36.
        int offset = 56;
        Paint paint = new Paint();
        paint.setColor(CubeUtils.getColorCompat(activity, R.color.text_color));
        canvas.drawColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(36);
        int width_text = (int) paint.measureText(title);//获得文字宽度
        // Centered on the 800-pixel width; SaveTextCallback repeats this with the literal 400 and
        // baseline 56.
        canvas.drawText(title, width / 2 - width_text / 2, offset, paint);
        offset += 72;
        canvas.drawText("完成次数: ", 36, offset, paint);
        String countText = String.valueOf(results.size());
        // Each decimal digit of the count becomes a size-42 NumberView image, 24 pixels apart,
        // placed after the measured label.
        int digitX = (int) (36 + paint.measureText("完成次数: "));
        for (int i = 0; i < countText.length(); i++) {
            NumberView numberView = new NumberView(activity);
            numberView.setTextSize(42f);
            numberView.setWidth(2f);
            numberView.setNumber(Integer.parseInt(countText.substring(i, i + 1)));
            numberView.layout(0, 0, 48, 48);
            numberView.buildDrawingCache();
            Bitmap cacheBitmap = numberView.getDrawingCache();
            Bitmap drawBitmap = Bitmap.createBitmap(cacheBitmap);
            canvas.drawBitmap(drawBitmap, digitX, offset - 36, paint);
            numberView.setDrawingCacheEnabled(false);
            digitX += 24;
        }
        offset += 72;
        if (stats.average == 0) {
            canvas.drawText("总体平均: DNF", 36, offset, paint);
        } else {
            canvas.drawText("总体平均: ", 36, offset, paint);
            drawTime(canvas, 36 + paint.measureText("总体平均: "), offset - 36, stats.average, paint);
        }
        offset += 72;
        // The trimmed average needs at least 3 results and shows DNF with two or more DNFs.
        // Otherwise it is (total - min - max) / (n - 2); for example, 10, 12, 14 gives (36 - 10 -
        // 14) / 1 = 12. A single DNF is the dropped worst result, so only min is subtracted.
        if (results.size() < 3) {
            canvas.drawText("去尾平均: N/A", 36, offset, paint);
        } else {
            if (dnfCount > 1) {
                canvas.drawText("去尾平均: DNF", 36, offset, paint);
            } else {
                canvas.drawText("去尾平均: ", 36, offset, paint);
                drawTime(canvas, 36 + paint.measureText("去尾平均: "), offset - 36, (totalScore - stats.min - (dnfCount == 1 ? 0 : stats.max)) / (results.size
                        () - 2), paint);
            }
        }
        offset += 72;
        if (0 == stats.min) {
            canvas.drawText("最快单次: DNF", 36, offset, paint);
        } else {
            canvas.drawText("最快单次: ", 36, offset, paint);
            drawTime(canvas, 36 + paint.measureText("最快单次: "), offset - 36, stats.min, paint);
        }
        offset += 72;
        if (0 == stats.max) {
            canvas.drawText("最慢单次: DNF", 36, offset, paint);
        } else {
            canvas.drawText("最慢单次: ", 36, offset, paint);
            drawTime(canvas, 36 + paint.measureText("最慢单次: "), offset - 36, stats.max, paint);
        }
        offset += 72;
        canvas.drawText("成绩列表: ", 36, offset, paint);
        offset += 72;

        // Column x is 36 + 145 * column: 36, 181, 326, 471 and 616.
        int space = 145;

        // Lays out results.size() / 5 + 1 rows and skips cells past the end; 12 results fill rows
        // at 560, 632 and 704, the last holding two.
        for (int row = 0; row < (results.size() / 5 + 1); row++) {
            for (int column = 0; column < 5; column++) {
                if (row * 5 + column < results.size()) {
                    drawTime(canvas, 36 + column * space, offset - 36, results.get(row * 5 + column), paint);
                }
            }
            offset += 72;
        }
        // The footer uses size 18 and is right-aligned 18 pixels in: the powered-by line sits 45
        // pixels above the bottom and the date, in the R.string.sdf pattern, 18 pixels above the
        // bottom.
        paint.setTextSize(18);
        float textLength = paint.measureText(activity.getString(R.string.powered_by_app));
        canvas.drawText(activity.getString(R.string.powered_by_app), width - textLength - 18, height - 45, paint);
        String dateString = new SimpleDateFormat(activity.getResources().getString(R.string.sdf), Locale.getDefault())
                .format(System.currentTimeMillis());
        canvas.drawText(dateString, width - paint.measureText(dateString) - 18, height - 18, paint);
    }

    /**
     * Uses the same DNF and trimmed-average rules as drawChart, laid out as lines: powered-by text
     * with the date, a blank line, the title, the statistics and the comma-separated result list.
     */
    private String buildShareText() {
        SimpleDateFormat sdf = new SimpleDateFormat(activity.getResources().getString(R.string.sdf));
        StringBuffer resultString = new StringBuffer();
        float totalScore = 0;
        int dnfCount = 0;
        for (Float r : results) {
            if (r == 0) {
                resultString.append("DNF");
                dnfCount++;
            } else {
                resultString.append(CubeUtils.formatFloat(r));
            }
            totalScore += r;
            resultString.append(", ");
        }
        SolveSession.Stats stats = SolveSession.computeStats(results);
        // Drops the final ", "; results must not be empty, because the delete start would then be
        // -2 and StringBuffer throws.
        resultString.delete(resultString.length() - 2, resultString.length());
        StringBuffer statsString = new StringBuffer();
        statsString.append(activity.getString(R.string.statics_info_power_by));
        statsString.append(sdf.format(System.currentTimeMillis()));
        statsString.append("\n\n");

        title = RecordManager.getInstance().getTitle(activity);
        title += "  " + RecordManager.getInstance().getItemName(activity);

        // The title must stay between the second and third newline, where SaveTextCallback finds
        // and replaces it.
        statsString.append(title).append("\n");
        statsString.append("完成次数：").append(results.size()).append("\n");
        statsString.append("总体平均：");
        if (0 == stats.average) {
            statsString.append("DNF");
        } else {
            statsString.append(CubeUtils.formatFloat(stats.average));
        }
        statsString.append("\n");
        statsString.append("去尾平均：");
        if (results.size() >= 3) {
            if (dnfCount > 1) {
                statsString.append("DNF");
            } else {
                statsString.append(CubeUtils.formatFloat((totalScore - stats.min - (dnfCount == 1 ? 0 : stats.max)) / (results.size() - 2)));
            }
        } else {
            statsString.append("N/A");
        }
        statsString.append("\n");
        statsString.append("最快单次：");
        if (stats.min == 0.0f) {
            statsString.append("DNF");
        } else {
            statsString.append(CubeUtils.formatFloat(stats.min));
        }
        statsString.append("\n");
        statsString.append("最慢单次：");
        if (stats.max == 0.0f) {
            statsString.append("DNF");
        } else {
            statsString.append(CubeUtils.formatFloat(stats.max));
        }
        statsString.append("\n");
        statsString.append("成绩列表：").append("\n");
        statsString.append(resultString);
        return statsString.toString();
    }


    /**
     * The editor uses autoDismiss(false), so SaveTextCallback can keep it open on empty or
     * over-long input.
     */
    final void showTitleEditor() {
        EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        editText.setHint("设置标题");
        editText.setText(title);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                .getDimensionPixelSize(R.dimen.menu_item_size));
        editText.setTextColor(CubeUtils.getColorCompat(activity, R.color.text_color));
        // Needs show() first, since title is null until then.
        editText.setSelection(title.length());
        new MaterialDialog.Builder(activity)
                .customView(editText, false)
                .title(activity.getString(R.string.input))
                .positiveText(activity.getString(R.string.ok))
                .negativeText(activity.getString(R.string.cancel))
                .callback(new SaveTextCallback(this, editText))
                .autoDismiss(false)
                .build().show();
        // Posted on the calling thread's looper, so it runs about 100 ms after the editor's show()
        // call returns.
        new Handler().postDelayed(new ShowKeyboardRunnable(this, editText), 100L);
    }


    /**
     * Each call rereads the title from RecordManager, replacing any edited title, and draws a new
     * chart before opening the dialog.
     */
    public void show() {
        recordText.setText(buildShareText());
        drawChart();
        chartView.setImageBitmap(chartBitmap);
        dialog.show();
    }

}
