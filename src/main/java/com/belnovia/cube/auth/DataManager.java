/*
 * Keeps one shared access point to the local "cube.db" database and stores formulas, per-item
 * ranges, solve records and system messages in it. `init` opens the database through
 * `UpgradeHelper` and fills the four DAO fields. It must run before any other method, because each
 * method uses those fields. Most queries are scoped to the user returned by
 * `CubeApplication.getCurrentUser()`. The message queries fall back to user id 0 when nobody is
 * logged in. Formulas mix built-in algorithm strings from `CubeUtils` with the user's stored rows.
 * A stored row whose `Selected` flag is set overrides the built-in one in `getFormulaMap`.
 */
package com.belnovia.cube.auth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.content.BackUp;
import com.belnovia.cube.content.User;
import com.belnovia.cube.daos.CubeGroup;
import com.belnovia.cube.daos.DaoSession;
import com.belnovia.cube.daos.DaoSessionFactory;
import com.belnovia.cube.daos.Formula;
import com.belnovia.cube.daos.FormulaDao;
import com.belnovia.cube.daos.RangeDao;
import com.belnovia.cube.daos.RangeEntity;
import com.belnovia.cube.daos.RecordDao;
import com.belnovia.cube.daos.SolveRecord;
import com.belnovia.cube.daos.SystemMessageDao;
import com.belnovia.cube.solve.SolveSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DataManager {

    /**
     * Holds the single instance, which `getInstance` creates lazily on its first call.
     */
    private static DataManager instance;
    /**
     * Opened writable by `init`. Kept here only so the DAO session built on it has a live
     * connection.
     */
    private SQLiteDatabase database;
    private RecordDao recordDao;
    private RangeDao rangeDao;
    private SystemMessageDao systemMessageDao;
    private FormulaDao formulaDao;

    private DataManager() {
    }

    public static DataManager getInstance() {
        if (instance == null)
            instance = new DataManager();
        return instance;
    }

    /**
     * `unique()` gives null when no row matches all three of algorithm name, user and formula
     * text.
     */
    public Formula findFormula(int userId, String algorithmName, String formulaStr) {
        // The `FormulaId` column holds the algorithm name string, the same value `getFormulas` and
        // `addFormula` use as the key.
        return formulaDao.queryBuilder().where(FormulaDao.Properties.FormulaId.eq(algorithmName), FormulaDao.Properties.UserId.eq(userId), FormulaDao.Properties.Formula.eq(formulaStr)).unique();
    }

    public CubeGroup findSystemMessage(long id) {
        return systemMessageDao.queryBuilder().where(SystemMessageDao.Properties.Id.eq(id)).unique();
    }

    /**
     * 得到公式
     *
     * @param type 公式类型
     * @param i    公式索引
     */
    public ArrayList<Formula> getFormulas(int type, int i) {
        // The result always starts with the built-in algorithm as a row that was never stored (id
        // 0, user 0, not selected), followed by the user's saved rows.
        ArrayList<Formula> formulas = new ArrayList<>();
        // Type 0 picks F2L and type 1 picks OLL. Any other type, including 2, keeps PLL. Index `i`
        // must lie within the chosen array, or the lookup throws.
        String[] array = CubeUtils.PLL_ALGORITHMS;
        if (type == 0) {
            array = CubeUtils.F2L_ALGORITHMS;
        } else if (type == 1) {
            array = CubeUtils.OLL_ALGORITHMS;
        }
        formulas.add(new Formula(0L, 0, CubeUtils.getAlgorithmName(type, i), array[i], false, new Date()));
        User user = CubeApplication.getCurrentUser();
        // When logged out, only the single built-in entry is returned. For example, type 1 with i
        // = 3 yields just `OLL_ALGORITHMS[3]`.
        if (user != null) {
            formulas.addAll(formulaDao.queryBuilder().where(FormulaDao.Properties.FormulaId.eq(CubeUtils.getAlgorithmName(type, i)), FormulaDao.Properties.UserId.eq(user.user_id)).list());
        }
        return formulas;
    }

    /**
     * 保存公式范围
     *
     * @param groupId 组id
     * @param itemId  子项id
     * @param range   范围
     */
    public void saveRange(int groupId, int itemId, float... range) {
        // Expects a logged-in user, because `user_id` is read from the returned user directly.
        User user = CubeApplication.getCurrentUser();
        int userId = user.user_id;
        RangeEntity rangeDb = rangeDao.queryBuilder().where(RangeDao.Properties.UserId.eq(userId), RangeDao.Properties.GroupId.eq(groupId), RangeDao.Properties.ItemId.eq(itemId)).unique();
        // Joins the values with a backtick and then drops the final separator. For example, 1.5f
        // and 2f become "1.5`2.0", and no values give "".
        StringBuffer buffer = new StringBuffer();
        for (float value : range) {
            buffer.append(value);
            buffer.append("`");
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        // Works as an upsert keyed by (user, group, item): an existing row gets the new string,
        // otherwise a row is inserted with a null id so the DAO assigns the key.
        if (rangeDb != null) {
            rangeDb.setRange(buffer.toString());
            rangeDao.update(rangeDb);
        } else {
            rangeDao.insert(new RangeEntity(null, groupId, itemId, buffer.toString(), userId));
        }
    }

    /**
     * 初始化数据库对象
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Opening the database can run `UpgradeHelper.onUpgrade`, which migrates old tables before
        // any DAO here is used.
        database = new UpgradeHelper(context, "cube.db", null).getWritableDatabase();
        DaoSession session = new DaoSessionFactory(database).newSession();
        recordDao = session.getRecordDao();
        formulaDao = session.getFormulaDao();
        systemMessageDao = session.getSystemMessageDao();
        rangeDao = session.getRangeDao();
    }

    /**
     * 更新选择的公式
     *
     * @param formula 当前选择公式
     * @param remove  上次选择公式
     */
    public void updateSelectedFormula(Formula formula, Formula remove) {
        User user = CubeApplication.getCurrentUser();
        // With no logged-in user nothing is written, and the in-memory flags are not touched
        // either.
        if (user != null) {
            formula.setSelected(true);
            if (remove != null) {
                remove.setSelected(false);
                // Clearing the old choice and setting the new one in one transaction means a
                // failure cannot leave both rows saved as selected.
                formulaDao.updateInTx(formula, remove);
            } else {
                formulaDao.update(formula);
            }
        }
    }

    public void saveSystemMessage(CubeGroup group) {
        systemMessageDao.insert(group);
    }

    /**
     * 保存记录
     *
     * @param record 记录
     */
    public void saveRecord(SolveSession record) {
        record.getStats();
        // toDbRecord fills USER_ID from the current user, which getRecords filters by.
        SolveRecord dbRecord = CubeUtils.toDbRecord(record);
        recordDao.insert(dbRecord);
    }

    /**
     * 添加自定义公式
     *
     * @param title     公式标题
     * @param content   公式内容
     * @param isChecked 是否选择
     */
    public void addFormula(String title, String content, boolean isChecked) {
        User user = CubeApplication.getCurrentUser();
        if (user != null) {
            // A checked formula first unselects every stored selected row with the same title for
            // this user. This keeps `getFormulaMap` from having two candidates for one key.
            if (isChecked) {
                // a new default replaces the old one, as on the server
                for (Formula old : formulaDao.queryBuilder().where(FormulaDao.Properties.FormulaId.eq(title), FormulaDao.Properties.UserId.eq(user.user_id), FormulaDao.Properties.Selected.eq(true)).list()) {
                    old.setSelected(false);
                    formulaDao.update(old);
                }
            }
            // The null id lets the DAO assign the primary key. When logged out, nothing is
            // inserted.
            formulaDao.insert(new Formula(null, user.user_id, title, content, isChecked, new Date()));
        }
    }

    /**
     * 得到用户所有记录
     */
    public List<SolveSession> getRecords() {
        // Expects a logged-in user. Only rows saved under that user's id are returned, converted
        // back to `SolveSession` objects by `CubeUtils.fromDbRecords`.
        int userId = CubeApplication.getCurrentUser().user_id;
        return CubeUtils.fromDbRecords(recordDao.queryBuilder().where(RecordDao.Properties.UserId.eq(userId)).list());
    }

    /**
     * 删除公式
     *
     * @param id 公式id
     */
    public void deleteFormula(long id) {
        // Deletes by primary key alone, with no check against the current user.
        formulaDao.deleteByKey(id);
    }

    public void markMessageRead(CubeGroup group) {
        // Changes the passed entity and then writes it, so the caller's object and the stored row
        // stay in step.
        group.setIsRead(true);
        systemMessageDao.update(group);
    }

    /**
     * 得到范围备份
     */
    public ArrayList<BackUp.CubeRange> getRangeBackups() {
        int userId = CubeApplication.getCurrentUser().user_id;
        // Each stored range string is copied as is (backtick-joined, as written by `saveRange`)
        // into a backup entry.
        List<RangeEntity> rangeDbs = rangeDao.queryBuilder().where(RangeDao.Properties.UserId.eq(userId)).list();
        ArrayList<BackUp.CubeRange> ranges = new ArrayList<>();
        for (RangeEntity rangeDb : rangeDbs) {
            ranges.add(new BackUp.CubeRange(rangeDb.getGroupId(), rangeDb.getItemId(), rangeDb.getRange()));
        }
        return ranges;
    }

    public int getLatestMessageId() {
        // A logged-out state maps to user id 0, the same fallback used by `getSystemMessages` and
        // `hasUnreadMessages`.
        int userId = CubeApplication.getCurrentUser() != null ? CubeApplication.getCurrentUser().user_id : 0;
        CubeGroup group = systemMessageDao.queryBuilder().where(SystemMessageDao.Properties.UserId.eq(userId)).orderDesc(SystemMessageDao.Properties.SystemMessageId).limit(1).offset(0).unique();
        // Returns the systemMessageId of the single row taken after ordering by systemMessageId,
        // or 0 when there is none.
        return group != null ? group.getSystemMessageId() : 0;
    }

    /**
     * 得到所有消息
     */
    public List<CubeGroup> getSystemMessages() {
        int userId = CubeApplication.getCurrentUser() != null ? CubeApplication.getCurrentUser().user_id : 0;
        // Newest first, ordered by the `Created` date rather than by message id.
        return systemMessageDao.queryBuilder().where(SystemMessageDao.Properties.UserId.eq(userId)).orderDesc(SystemMessageDao.Properties.Created).list();
    }

    /**
     * 是否拥有未读消息
     */
    public boolean hasUnreadMessages() {
        int userId = CubeApplication.getCurrentUser() != null ? CubeApplication.getCurrentUser().user_id : 0;
        // Fetches every unread row for the user only to test whether the list is empty.
        List<CubeGroup> list = systemMessageDao.queryBuilder().where(SystemMessageDao.Properties.UserId.eq(userId), SystemMessageDao.Properties.IsRead.eq(false)).list();
        return list != null && list.size() > 0;
    }

    /**
     * 得到当前所有公式
     */
    public HashMap<String, String> getFormulaMap() {
        // User id 0 means no one is logged in, and then the stored overrides are skipped.
        int userId = 0;
        User user = CubeApplication.getCurrentUser();
        if (user != null) {
            userId = user.user_id;
        }
        HashMap<String, String> formulas = new HashMap<>();
        // The built-in algorithms are keyed by `getAlgorithmName` with type 0 for F2L, 1 for OLL
        // and 2 for PLL, matching the types used in `getFormulas`.
        for (int i = 0; i < CubeUtils.F2L_ALGORITHMS.length; i++) {
            formulas.put(CubeUtils.getAlgorithmName(0, i), CubeUtils.F2L_ALGORITHMS[i]);
        }
        for (int i = 0; i < CubeUtils.OLL_ALGORITHMS.length; i++) {
            formulas.put(CubeUtils.getAlgorithmName(1, i), CubeUtils.OLL_ALGORITHMS[i]);
        }
        for (int i = 0; i < CubeUtils.PLL_ALGORITHMS.length; i++) {
            formulas.put(CubeUtils.getAlgorithmName(2, i), CubeUtils.PLL_ALGORITHMS[i]);
        }
        // Selected user formulas are put last, so each one replaces the built-in entry with the
        // same name. For example, a selected row whose `FormulaId` equals `getAlgorithmName(2, 0)`
        // replaces `PLL_ALGORITHMS[0]`.
        if (userId != 0) {
            List<Formula> selectedFormulas = formulaDao.queryBuilder().where(FormulaDao.Properties.UserId.eq(userId), FormulaDao.Properties.Selected.eq(true)).list();
            for (Formula formula : selectedFormulas) {
                formulas.put(formula.getFormulaId(), formula.getFormula());
            }
        }
        return formulas;
    }
}
