/*
 * Builds one DAO per entity from a config map shared with the factory and registers each DAO under
 * its entity class, so the base session can route entity-level calls to the right DAO. The
 * constructor clones each config before giving it an identity scope of the requested type, so each
 * session has its own entity cache. It creates the DAOs only after their configs are ready. The
 * getters then return the same four DAO instances for the whole life of the session.
 */
package com.belnovia.cube.daos;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Session holding one DAO per entity, each with its own copy of the DAO config.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig formulaDaoConfig;
    private final DaoConfig rangeDaoConfig;
    private final DaoConfig recordDaoConfig;
    private final DaoConfig systemMessageDaoConfig;

    private final FormulaDao formulaDao;
    private final RangeDao rangeDao;
    private final RecordDao recordDao;
    private final SystemMessageDao systemMessageDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone matters because the map belongs to the factory and every session reads it;
        // setting up the identity scope on the shared config would make all sessions share one
        // cache. A DAO class missing from the map makes get return null, and clone then throws a
        // NullPointerException.
        formulaDaoConfig = daoConfigMap.get(FormulaDao.class).clone();
        formulaDaoConfig.initIdentityScope(type);

        rangeDaoConfig = daoConfigMap.get(RangeDao.class).clone();
        rangeDaoConfig.initIdentityScope(type);

        recordDaoConfig = daoConfigMap.get(RecordDao.class).clone();
        recordDaoConfig.initIdentityScope(type);

        systemMessageDaoConfig = daoConfigMap.get(SystemMessageDao.class).clone();
        systemMessageDaoConfig.initIdentityScope(type);

        formulaDao = new FormulaDao(formulaDaoConfig, this);
        rangeDao = new RangeDao(rangeDaoConfig, this);
        recordDao = new RecordDao(recordDaoConfig, this);
        systemMessageDao = new SystemMessageDao(systemMessageDaoConfig, this);

        // Keys are entity classes, not DAO classes, so CubeGroup objects handed to the session are
        // handled by SystemMessageDao.
        registerDao(Formula.class, formulaDao);
        registerDao(RangeEntity.class, rangeDao);
        registerDao(SolveRecord.class, recordDao);
        registerDao(CubeGroup.class, systemMessageDao);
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
