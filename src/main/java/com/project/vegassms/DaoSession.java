/*
 * Builds one session over an open SQLite database that owns a DAO per entity type. The constructor
 * takes each DAO's DaoConfig from the passed map and clones it, so this session's identity scope
 * is its own. It then creates the DAO against that copy and this session, and registers the DAO
 * under its entity class. clear() empties the six caches and the getters hand out the DAOs.
 */
package com.project.vegassms;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig contactDaoConfig;
    private final DaoConfig phoneDaoConfig;
    private final DaoConfig emailDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig callDaoConfig;
    private final DaoConfig pushDaoConfig;

    private final ContactDao contactDao;
    private final PhoneDao phoneDao;
    private final EmailDao emailDao;
    private final MessageDao messageDao;
    private final CallDao callDao;
    private final PushDao pushDao;

    /**
     * daoConfigMap must hold a DaoConfig for each of the six DAO classes. A missing entry makes
     * get return null, and the cast-then-clone then throws NullPointerException. The type argument
     * selects the kind of identity scope each copy receives.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope puts the cache on this session's copy. As a result, two
        // sessions built from the same map never share cached entities.
        contactDaoConfig = ((DaoConfig) daoConfigMap.get(ContactDao.class)).clone();
        contactDaoConfig.initIdentityScope(type);

        phoneDaoConfig = ((DaoConfig) daoConfigMap.get(PhoneDao.class)).clone();
        phoneDaoConfig.initIdentityScope(type);

        emailDaoConfig = ((DaoConfig) daoConfigMap.get(EmailDao.class)).clone();
        emailDaoConfig.initIdentityScope(type);

        messageDaoConfig = ((DaoConfig) daoConfigMap.get(MessageDao.class)).clone();
        messageDaoConfig.initIdentityScope(type);

        callDaoConfig = ((DaoConfig) daoConfigMap.get(CallDao.class)).clone();
        callDaoConfig.initIdentityScope(type);

        pushDaoConfig = ((DaoConfig) daoConfigMap.get(PushDao.class)).clone();
        pushDaoConfig.initIdentityScope(type);

        // Each DAO gets its own cloned config and a reference back to this session.
        contactDao = new ContactDao(contactDaoConfig, this);
        phoneDao = new PhoneDao(phoneDaoConfig, this);
        emailDao = new EmailDao(emailDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        callDao = new CallDao(callDaoConfig, this);
        pushDao = new PushDao(pushDaoConfig, this);

        // registerDao maps each entity class to its DAO, so session-level calls given an entity
        // can find the matching DAO.
        registerDao(Contact.class, contactDao);
        registerDao(Phone.class, phoneDao);
        registerDao(Email.class, emailDao);
        registerDao(Message.class, messageDao);
        registerDao(Call.class, callDao);
        registerDao(Push.class, pushDao);
    }
    
    /**
     * Drops cached entities from all six scopes without touching the database, so later loads
     * build objects afresh from rows.
     */
    public void clear() {
        contactDaoConfig.getIdentityScope().clear();
        phoneDaoConfig.getIdentityScope().clear();
        emailDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        callDaoConfig.getIdentityScope().clear();
        pushDaoConfig.getIdentityScope().clear();
    }

    public CallDao getCallDao() {
        return callDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public EmailDao getEmailDao() {
        return emailDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public PhoneDao getPhoneDao() {
        return phoneDao;
    }

    public PushDao getPushDao() {
        return pushDao;
    }

}
