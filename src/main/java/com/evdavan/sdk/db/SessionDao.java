/*
 * Runs ORMLite queries and updates on Session rows for ChatDbManager: lookup by id, pinned and
 * unpinned lists, pruning to a set of ids, and single-column updates of the new-message flag and
 * the last-message JSON. The update methods return the number of rows changed, which ChatDbManager
 * uses to decide whether to commit.
 */
package com.evdavan.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.evdavan.sdk.bean.Session;

import java.sql.SQLException;
import java.util.List;

public final class SessionDao {

	private ChatDBHelper dbHelper;

	private RuntimeExceptionDao<Session, Long> dao;

	public SessionDao(ChatDBHelper dbHelper) {
		this.dbHelper = dbHelper;

		if (dao == null) {
			dao = this.dbHelper.getRuntimeExceptionDao(Session.class);
		}
	}

	/**
	 * Inserts or updates by id, writing every column of the given object.
	 */
	public void save(Session session) {
		dao.createOrUpdate(session);
	}

	public Session findSession(long sessionId) throws SQLException {
		QueryBuilder<Session, Long> builder = dao.queryBuilder();
		builder.where().eq("sessionId", sessionId);
		return builder.queryForFirst();
	}

	public List<Session> findNonTopSessions() throws SQLException {
		QueryBuilder<Session, Long> builder = dao.queryBuilder();
		builder.where().eq("isTop", false);
		return builder.query();
	}

	public List<Session> findTopSessions() throws SQLException {
		QueryBuilder<Session, Long> builder = dao.queryBuilder();
		builder.where().eq("isTop", true);
		// Pinned sessions come most recently pinned first; unpinned sessions are returned with no
		// ordering.
		builder.orderBy("topTime", false);
		return builder.query();
	}

	/**
	 * Deletes sessions whose id is not in the list.
	 */
	public int deleteSessionsNotIn(List<Long> sessionIds) throws SQLException {
		DeleteBuilder<Session, Long> builder = dao.deleteBuilder();
		builder.where().notIn("sessionId", sessionIds);
		return builder.delete();
	}

	/**
	 * Returns rows updated: 0 when no session has this id, and 1 when its id is unique.
	 */
	public int clearNewMessageFlag(long sessionId) throws SQLException {
		UpdateBuilder<Session, Long> builder = dao.updateBuilder();
		builder.updateColumnValue("isHasNewMessage", false).where().eq("sessionId", sessionId);
		return builder.update();
	}

	/**
	 * Writes only the lastMessage column, leaving the rest of the row as it is.
	 */
	public int updateLastMessage(long sessionId, String lastMessage) throws SQLException {
		UpdateBuilder<Session, Long> builder = dao.updateBuilder();
		builder.updateColumnValue("lastMessage", lastMessage).where().eq("sessionId", sessionId);
		return builder.update();
	}
}
