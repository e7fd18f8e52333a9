/*
 * Runs ORMLite queries and updates on SystemMessage rows: lookup by message id, a session's
 * messages newest first, an unread check, and marking a whole session read. ChatDbManager combines
 * these to decide whether an incoming system session carries news.
 */
package com.evdavan.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.evdavan.sdk.bean.SystemMessage;

import java.sql.SQLException;
import java.util.List;

public final class SystemMessageDao {

	private ChatDBHelper dbHelper;

	private RuntimeExceptionDao<SystemMessage, Long> dao;

	public SystemMessageDao(ChatDBHelper dbHelper) {
		this.dbHelper = dbHelper;

		if (dao == null) {
			dao = this.dbHelper.getRuntimeExceptionDao(SystemMessage.class);
		}
	}

	/**
	 * Inserts or updates by id; an unread mark set on the object before saving is written with it.
	 */
	public void save(SystemMessage systemMessage) {
		dao.createOrUpdate(systemMessage);
	}

	public SystemMessage findSystemMessage(long messageId) throws SQLException {
		QueryBuilder<SystemMessage, Long> builder = dao.queryBuilder();
		builder.where().eq("messageId", messageId);
		return builder.queryForFirst();
	}

	public List<SystemMessage> findSystemMessages(long sessionId) throws SQLException {
		QueryBuilder<SystemMessage, Long> builder = dao.queryBuilder();

		builder.where().eq("sessionId", sessionId);
		builder.orderBy("createTime", false);

		return builder.query();
	}

	public boolean hasUnreadMessages(long sessionId) throws SQLException {
		QueryBuilder<SystemMessage, Long> builder = dao.queryBuilder();
		// True as soon as one message in the session has isRead false.
		builder.where().eq("sessionId", sessionId).and().eq("isRead", false);
		return builder.queryForFirst() != null;
	}

	/**
	 * Returns how many rows were updated, counting rows that were already read.
	 */
	public int markAllRead(long sessionId) throws SQLException {
		UpdateBuilder<SystemMessage, Long> builder = dao.updateBuilder();
		builder.updateColumnValue("isRead", true).where().eq("sessionId", sessionId);
		return builder.update();
	}
}
