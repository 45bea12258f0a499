/*
 * Holds one DAO per entity type for a single session. The constructor copies each DAO config from
 * the master's map, gives the copy an identity scope of the requested type, builds the DAO on it
 * and registers it under its entity class. clear empties those caches without touching stored
 * rows.
 */
package com.evrovan.wificallingmidlibrary.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageInfoDaoConfig;
    private final DaoConfig payInfoDaoConfig;
    private final DaoConfig recordInfoDaoConfig;
    private final DaoConfig sysMsgDaoConfig;

    private final MessageInfoDao messageInfoDao;
    private final PayInfoDao payInfoDao;
    private final RecordInfoDao recordInfoDao;
    private final SysMsgDao sysMsgDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. The get yields null, and the clone call then throws, if DaoMaster did not
        // register that DAO class.
        messageInfoDaoConfig = daoConfigMap.get(MessageInfoDao.class).clone();
        messageInfoDaoConfig.initIdentityScope(type);

        payInfoDaoConfig = daoConfigMap.get(PayInfoDao.class).clone();
        payInfoDaoConfig.initIdentityScope(type);

        recordInfoDaoConfig = daoConfigMap.get(RecordInfoDao.class).clone();
        recordInfoDaoConfig.initIdentityScope(type);

        sysMsgDaoConfig = daoConfigMap.get(SysMsgDao.class).clone();
        sysMsgDaoConfig.initIdentityScope(type);

        messageInfoDao = new MessageInfoDao(messageInfoDaoConfig, this);
        payInfoDao = new PayInfoDao(payInfoDaoConfig, this);
        recordInfoDao = new RecordInfoDao(recordInfoDaoConfig, this);
        sysMsgDao = new SysMsgDao(sysMsgDaoConfig, this);

        // Mapping each entity class to its DAO lets the inherited generic session methods route an
        // entity to the right DAO.
        registerDao(MessageInfo.class, messageInfoDao);
        registerDao(PayInfo.class, payInfoDao);
        registerDao(RecordInfo.class, recordInfoDao);
        registerDao(SysMsg.class, sysMsgDao);
    }
    
    /**
     * DaoManager.ColseDaoSession calls this before dropping the session, so the cached entities
     * are released.
     */
    public void clear() {
        messageInfoDaoConfig.getIdentityScope().clear();
        payInfoDaoConfig.getIdentityScope().clear();
        recordInfoDaoConfig.getIdentityScope().clear();
        sysMsgDaoConfig.getIdentityScope().clear();
    }

    public MessageInfoDao getMessageInfoDao() {
        return messageInfoDao;
    }

    public PayInfoDao getPayInfoDao() {
        return payInfoDao;
    }

    public RecordInfoDao getRecordInfoDao() {
        return recordInfoDao;
    }

    public SysMsgDao getSysMsgDao() {
        return sysMsgDao;
    }

}
