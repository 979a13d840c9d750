package com.belnovia.cube.daos;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.a_2;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Session holding one DAO per entity, each with its own copy of the DAO config.
 */
public class DaoSession extends de.greenrobot.dao.c {

    private final de.greenrobot.dao.a.a formulaDaoConfig;
    private final de.greenrobot.dao.a.a rangeDaoConfig;
    private final de.greenrobot.dao.a.a recordDaoConfig;
    private final de.greenrobot.dao.a.a systemMessageDaoConfig;

    private final FormulaDao formulaDao;
    private final RangeDao rangeDao;
    private final RecordDao recordDao;
    private final SystemMessageDao systemMessageDao;

    /**
     * Every DAO class must be a key in daoConfigMap. A missing one makes get return null, and the
     * constructor throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends a_2<?, ?>>, de.greenrobot.dao.a.a>
            daoConfigMap) {
        super(db);

        formulaDaoConfig = daoConfigMap.get(FormulaDao.class).a();
        formulaDaoConfig.a(type);

        rangeDaoConfig = daoConfigMap.get(RangeDao.class).a();
        rangeDaoConfig.a(type);

        recordDaoConfig = daoConfigMap.get(RecordDao.class).a();
        recordDaoConfig.a(type);

        systemMessageDaoConfig = daoConfigMap.get(SystemMessageDao.class).a();
        systemMessageDaoConfig.a(type);

        // Configs are prepared before the DAOs are built, because each DAO takes its config in its
        // constructor.
        formulaDao = new FormulaDao(formulaDaoConfig, this);
        rangeDao = new RangeDao(rangeDaoConfig, this);
        recordDao = new RecordDao(recordDaoConfig, this);
        systemMessageDao = new SystemMessageDao(systemMessageDaoConfig, this);

        a(Formula.class, formulaDao);
        a(RangeEntity.class, rangeDao);
        a(SolveRecord.class, recordDao);
        // CubeGroup is paired with systemMessageDao, matching the entity type that DAO casts to.
        a(CubeGroup.class, systemMessageDao);
    }
    
    public FormulaDao getFormulaDao() {
        return formulaDao;
    }

    public RangeDao getRangeDao() {
        return rangeDao;
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }

    public SystemMessageDao getSystemMessageDao() {
        return systemMessageDao;
    }

}
