/*
 * Holds the solve session currently being timed, as one shared instance. `startRecord` ends the
 * previous session and opens a new one. Every other method reads or changes `currentRecord`, so
 * `startRecord` must have been called first.
 */
package com.belnovia.cube.auth;

import android.content.Context;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.solve.SolveSession;

import java.util.ArrayList;

public class RecordManager {

    private static RecordManager instance;
    /**
     * Null until the first `startRecord`.
     */
    private SolveSession currentRecord;


    private RecordManager() {
    }

    public static RecordManager getInstance() {
        if (instance == null)
            instance = new RecordManager();
        return instance;
    }

    /**
     *
     * @param context 上下文
     */
    public String getTitle(Context context) {
        return currentRecord.getGroupName(context);
    }

    public void addTime(float time) {
        currentRecord.addTime(time);
    }

    public void startRecord(int groupIndex, int itemIndex) {
        // The ending session goes to the local DB, where Backup reads the user's records.
        if (currentRecord != null && !currentRecord.getTimes().isEmpty() && CubeApplication.getCurrentUser() != null) {
            // Stats are computed from the collected times just before saving. A session with no
            // times, or one ended while logged out, is dropped without being saved.
            currentRecord.setStats(SolveSession.computeStats(currentRecord.getTimes()));
            DataManager.getInstance().saveRecord(currentRecord);
        }
        currentRecord = new SolveSession(groupIndex, itemIndex);
        // Start time in epoch milliseconds.
        currentRecord.setTime(System.currentTimeMillis());
    }

    /**
     * Returns the session's group index.
     */
    public int getGroupIndex() {
        return currentRecord.getGroupIndex();
    }

    /**
     *
     * @param context 上下文
     */
    public String getItemName(Context context) {
        return currentRecord.getItemName(context);
    }

    public int getItemIndex() {
        return currentRecord.getItemIndex();
    }

    /**
     *
     * @return 当前时间表
     */
    public ArrayList<Float> getTimes() {
        return currentRecord.getTimes();
    }

}
