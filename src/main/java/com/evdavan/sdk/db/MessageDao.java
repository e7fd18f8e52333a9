/*
 * Runs ORMLite queries and deletes on Message rows for ChatDbManager: a paged history read, an
 * existence check, a seven-day list of messages whose sendState is 1, and deletes by message id or
 * by a set of session ids. Each call builds a fresh builder on the one RuntimeExceptionDao taken
 * from the helper.
 */
package com.evdavan.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.evdavan.sdk.bean.Message;

import java.sql.SQLException;
import java.util.List;

public final class MessageDao {

    private ChatDBHelper dbHelper;

    /**
     * RuntimeExceptionDao rethrows ORMLite SQLExceptions as unchecked exceptions from its direct
     * calls such as createOrUpdate.
     */
    private RuntimeExceptionDao<Message, Long> dao;

    public MessageDao(ChatDBHelper dbHelper) {
        this.dbHelper = dbHelper;

        if (dao == null) {
            dao = this.dbHelper.getRuntimeExceptionDao(Message.class);
        }
    }

    /**
     * Inserts the row, or updates the row with the same id.
     */
    public void save(Message message) {
        dao.createOrUpdate(message);
    }

    /**
     * Filters by session, leaves out rows whose sendState or messageType equals 1, adds messageId
     * < the given id only when it is non-zero, then takes the 20 largest ids; e.g. messageId 500
     * gives the 20 largest ids below 500.
     */
    public List<Message> queryMessages(long sessionId, long messageId) throws SQLException {
        QueryBuilder<Message, Long> builder = dao.queryBuilder();

        Where<Message, Long> where = builder.where()
                .eq("sessionId", sessionId)
                .and()
                .ne("sendState", 1)
                .and()
                .ne("messageType", 1);
        if (messageId != 0l) {
            where.and().lt("messageId", messageId);
        }

        builder.orderBy("messageId", false).limit(20L);
        return builder.query();
    }

    /**
     * 此会话内是否有消息
     */
    public boolean hasMessagesInSession(long sessionId) throws SQLException {
        QueryBuilder<Message, Long> builder = dao.queryBuilder();
        builder.where()
                .eq("sessionId", sessionId)
                .and()
                .ne("sendState", 1)
                .and()
                .ne("messageType", 1);
        // queryForFirst returns null when nothing matches, so any single matching row makes this
        // true.
        return builder.queryForFirst() != null;
    }

    /**
     * 一个星期内 sendState 为 1 的消息
     */
    public List<Message> findRecentSentMessages(long sessionId) throws SQLException {
        QueryBuilder<Message, Long> builder = dao.queryBuilder();
        builder.where()
                .ne("messageType", 1)
                .and()
                .eq("sessionId", sessionId)
                .and()
                .eq("sendState", 1)
                .and()
                .gt("createTime", System.currentTimeMillis() - 604800000L);

        builder.orderBy("createTime", true);

        return builder.query();
    }

    /**
     * 删除此消息
     */
    public int deleteMessageById(long messageId) throws SQLException {
        DeleteBuilder<Message, Long> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("messageId", messageId);
        return deleteBuilder.delete();
    }

    public int deleteMessagesNotIn(List<Long> sessionIds) throws SQLException {
        DeleteBuilder<Message, Long> deleteBuilder = dao.deleteBuilder();
        // Deletes every message whose sessionId is outside the given list; ChatDbManager uses this
        // to drop messages of sessions no longer synced.
        deleteBuilder.where().notIn("sessionId", sessionIds);
        return deleteBuilder.delete();
    }
}
