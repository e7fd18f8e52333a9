/*
 * Runs ORMLite queries and updates on SystemSession rows: read all, find by id, clear the
 * new-message flag, and fetch the last message of a session by sessionType. Writes return
 * updated-row counts for ChatDbManager's commit and return decisions.
 */
package com.evdavan.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;

import java.sql.SQLException;
import java.util.List;

public final class SystemSessionDao {

    private ChatDBHelper dbHelper;

    private RuntimeExceptionDao<SystemSession, Long> dao;

    public SystemSessionDao(ChatDBHelper dbHelper) {
        this.dbHelper = dbHelper;

        if (dao == null) {
            dao = this.dbHelper.getRuntimeExceptionDao(SystemSession.class);
        }
    }

    public void save(SystemSession systemSession) {
        dao.createOrUpdate(systemSession);
    }

    /**
     * No filter or ordering; ChatDbManager sorts the result by last-message time.
     */
    public List<SystemSession> findAllSystemSessions() throws SQLException {
        QueryBuilder<SystemSession, Long> builder = dao.queryBuilder();

        return builder.query();
    }

    /**
     * Clears the stored flag only; the caller also sets it on the object before saving.
     */
    public int clearNewMessageFlag(long sessionId) throws SQLException {
        UpdateBuilder<SystemSession, Long> builder = dao.updateBuilder();
        builder.updateColumnValue("isHasNewMessage", false).where().eq("sessionId", sessionId);
        return builder.update();
    }

    public SystemSession findSystemSession(long sessionId) throws SQLException {
        QueryBuilder<SystemSession, Long> builder = dao.queryBuilder();
        builder.where().eq("sessionId", sessionId);

        return builder.queryForFirst();
    }

    /**
     * Takes the first matching row the query returns and hands back its stored last message, or
     * null when no session has this type.
     */
    public SystemMessage findLastMessageByType(int type) throws SQLException {
        QueryBuilder<SystemSession, Long> builder = dao.queryBuilder();
        builder.where().eq("sessionType", type);

        SystemSession session = builder.queryForFirst();

        if (session != null) { return session.getLastMessage(); }
        return null;
    }
}
