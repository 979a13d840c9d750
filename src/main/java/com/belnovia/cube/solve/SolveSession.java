/*
 * Holds one solve session for a puzzle group and item: the list of recorded times, their total and
 * non-DNF counts, and a Stats result. Times arrive through addTime, either one by one or through
 * the constructor that splits a backtick-joined string, and serializeTimes joins them back the
 * same way. addTime does not update the stats; they come from computeStats, which the parsing
 * constructor runs when asked, or from setStats. Group and item names are read from Android
 * string-array resources once and cached in static arrays shared by all sessions.
 */
package com.belnovia.cube.solve;

import android.content.Context;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;

import java.util.ArrayList;

/**
 * data structure of solve session and its solve records.
 */
public class SolveSession {

    /**
     * indexes for group name and item names
     */
    private int groupIndex;
    private int itemIndex;

    /**
     * solve session time
     */
    private long time;
    /**
     * times and count info for the session
     */
    private ArrayList<Float> times;
    /**
     * Counts every added time, DNF or not; validCount counts only the times CubeUtils.isDnf does
     * not flag.
     */
    private int count;
    private int validCount;
    private int penalty;
    private int extraCount;

    /**
     * statistics resuls
     */
    private Stats stats;

    /**
     * <p/>
     * resource ids of the item names for each group
     */
    public static final int[] itemArrayIds = new int[]{
            R.array.wca_items,

            R.array._2x2x2_items,
            R.array._3x3x3_items,
            R.array._4x4x4_items,
            R.array._5x5x5_items,
            R.array._6x6x6_items,
            R.array._7x7x7_items,
            R.array._5cube_items,

            R.array.pyramid_items,
            R.array.square_items,
            R.array.magic_table_items,
            R.array.oblique_items,
            R.array.l_m_n_items,
            R.array.cmetrick_items,
            R.array.gear_items,
            R.array.siamese_items,
            R.array._15_puzzle_items,

            R.array._3_subset_items,
            R.array.binding_items,
            R.array._5_cube_subset_items,
            R.array.continuous_items,
            R.array.other_items,
    };

    /**
     * data buffer
     */
    private static String[] groupNames;
    /**
     * Loaded on first use and kept for the process; rows follow itemArrayIds order, so
     * itemNames[g] holds the items of group g.
     */
    private static String[][] itemNames;

    /**
     * results structure
     */
    public static class Stats {
        public float average;
        public float min;
        public float max;
    }

    /**
     * Starts with an empty time list and an all-zero Stats, so getStats reports zeros until the
     * stats are set or computed.
     */
    public SolveSession(int groupIndex, int itemIndex) {
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
        times = new ArrayList<Float>();
        stats = new Stats();
        count = 0;
        validCount = 0;
        extraCount = 0;
    }

    public SolveSession(int groupIndex, int itemIndex, String solveTimeSerialized, boolean calculateStats) {
        this(groupIndex, itemIndex);
        // Splitting on backticks mirrors serializeTimes; an empty string yields one empty piece,
        // and Float.parseFloat throws NumberFormatException on it.
        String[] times = solveTimeSerialized.split("`");
        for (String time : times) {
            addTime(Float.parseFloat(time));
        }
        // Without calculateStats, the zeroed Stats from the other constructor remains.
        if (calculateStats) {
            stats = computeStats(this.times);
        }
    }

    /**
     * <p/>
     * compute the statistic results for the solve times.
     */
    public static Stats computeStats(ArrayList<Float> list) {
        Stats result = new Stats();
        // An empty list returns a Stats with every field 0.
        if (list.size() > 0) {
            int count = 0;
            float sum = 0;
            float min = Float.MAX_VALUE;
            float max = Float.MIN_VALUE;
            for (Float f : list) {
                // DNF times are skipped. For example, times 12.5, DNF and 10.0 give count 2, sum
                // 22.5, average 11.25, min 10.0 and max 12.5.
                if (!CubeUtils.isDnf(f)) {
                    // only count valid results
                    sum += f;
                    count++;
                    if (min > f)
                        min = f;
                    if (max < f)
                        max = f;
                }
            }
            // When every time is DNF, max is never assigned and stays 0, like average and min.
            if (count == 0) {
                // all DNF
                result.average = 0;
                result.min = 0;
            } else {
                result.average = sum / count;
                result.min = min;
                result.max = max;
            }

        }
        return result;
    }

    public static String[] getGroupNames(Context context) {
        // The first Context's resources fill the cache; later calls ignore their context.
        if (groupNames == null)
            groupNames = context.getResources().getStringArray(R.array.cube_group);

        return groupNames;
    }

    public static String getGroupName(Context context, int groupIndex) {
        getGroupNames(context);
        // groupIndex must lie within the cube_group array, or an ArrayIndexOutOfBoundsException is
        // thrown.
        return groupNames[groupIndex];
    }

    public static String[][] getItemNames(Context context) {

        if (itemNames == null) {
            itemNames = new String[itemArrayIds.length][];
            for (int i = 0; i < itemArrayIds.length; i++) {
                itemNames[i] = context.getResources().getStringArray(itemArrayIds[i]);
            }
        }

        return itemNames;
    }

    public static String getItemName(Context context, int groupIndex, int itemIndex) {
        getItemNames(context);
        // Both indexes must lie within the cached arrays, or an ArrayIndexOutOfBoundsException is
        // thrown.
        return itemNames[groupIndex][itemIndex];
    }


    public Stats getStats() {
        return stats;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public String getGroupName(Context context) {
        return getGroupName(context, groupIndex);
    }

    public String getItemName(Context context) {
        return getItemName(context, groupIndex, itemIndex);
    }

    /**
     * Appends and counts the time without touching the stats; call computeStats on getTimes() to
     * refresh them.
     */
    public void addTime(float time) {
        times.add(time);
        count++;
        if (!CubeUtils.isDnf(time)) {
            validCount++;
        }
    }

    public int getCount() {
        return count;
    }

    public int getValidCount() {
        return validCount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setPenalty(int penalty) {
        this.penalty = penalty;
    }

    /**
     * Each formatted time gets a trailing backtick and the last one is removed. Three times give
     * three values separated by two backticks, and no times give an empty string.
     */
    public String serializeTimes() {
        StringBuffer sb = new StringBuffer();
        for (Float t : times) {
            sb.append(CubeUtils.formatFloat(t))
                    .append("`");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Returns the live list, so any changes the caller makes bypass count and validCount.
     */
    public ArrayList<Float> getTimes() {
        return times;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }
}
