/*
 * Keeps each account's chat data in its own SQLite database and offers session, message and
 * system-message reads and writes on it. Each data method first checks its arguments for null,
 * then runs openUserDatabase, which picks the database named from the account's user id, reuses or
 * builds its helper, and rebuilds the four DAO fields against it, so the DAOs always serve the
 * account used most recently. Multi-step writes run inside an Android SQLite transaction that
 * commits only if setTransactionSuccessful is reached, and endTransaction closes it in finally. A
 * caught SQLException is printed and turned into null, false, an empty list or 0.
 */
package com.evdavan.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.manager.AppPreferences;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatDbManager {

	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static ChatDbManager instance;

	/**
	 * Application context, replaced on every getInstance call; used to build helpers and to write
	 * the new-system-message preference.
	 */
	private Context context;

	/**
	 * Writable database of the account opened last; every beginTransaction and endTransaction in
	 * this class runs on it.
	 */
	private SQLiteDatabase database;

	/**
	 * Helpers keyed by database name and held weakly, so a helper nothing else holds can be
	 * collected and is then rebuilt on the next open.
	 */
	private Map<String, WeakReference<ChatDBHelper>> helperRefs = new HashMap<String, WeakReference<ChatDBHelper>>();

	/**
	 * This and the three DAO fields below are replaced on each openUserDatabase call and point at
	 * the helper of the account opened last.
	 */
	private SessionDao sessionDao;

	private MessageDao messageDao;

	private SystemSessionDao systemSessionDao;

	private SystemMessageDao systemMessageDao;

	/**
	 * Builds the instance only on the first call, and swaps in the given context's application
	 * context on each call, so the latest caller's context is the one used.
	 */
	public static synchronized ChatDbManager getInstance(Context context) {
		if (instance == null) {
			instance = new ChatDbManager();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * Looks up the helper for the account's database name, builds and caches a new one when the
	 * entry is missing or its weak reference was cleared, then takes its writable database and
	 * builds fresh DAOs on it.
	 */
	private synchronized void openUserDatabase(Account account) throws SQLException {
		final String dbName = ChatTables.chatDatabaseName(account.getUserId());

		WeakReference<ChatDBHelper> helperRef = helperRefs.get(dbName);
		ChatDBHelper helper = helperRef == null ? null : helperRef.get();

		if (helper == null) {
			helper = new ChatDBHelper(context, dbName);
			helperRef = new WeakReference<ChatDBHelper>(helper);
			helperRefs.put(dbName, helperRef);
		}

		if (helper != null) {
			database = helper.getWritableDatabase();

			sessionDao = new SessionDao(helper);
			messageDao = new MessageDao(helper);
			systemSessionDao = new SystemSessionDao(helper);
			systemMessageDao = new SystemMessageDao(helper);
		}
	}

	/**
	 * The null check covers a call made before any database has been opened.
	 */
	private void endTransaction() {
		if (database != null) {
			database.endTransaction();
		}
	}

	public synchronized void deleteMessage(Account account, Message message) {
		if (account == null || message == null) { return; }

		try {
			openUserDatabase(account);
			messageDao.deleteMessageById(message.getMessageId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns one page of up to 20 messages from the session, older than messageId, or the newest
	 * 20 when messageId is 0.
	 */
	public synchronized List<Message> getMessagesBefore(Account account, Session session, long messageId) {
		if (account == null || session == null) { return null; }

		try {
			openUserDatabase(account);

			List<Message> messageList = messageDao.queryMessages(session.getSessionId(), messageId);
			if (messageList != null) {
				// The query returns rows newest first; this sort puts them in ascending id order,
				// e.g. ids 30, 29, …, 11 come back as 11, 12, …, 30.
				Collections.sort(messageList, new Comparator<Message>() {

					@Override
					public int compare(Message msg1, Message msg2) {
						return (msg1.getMessageId() > msg2.getMessageId() ? 1 : (msg1.getMessageId() < msg2.getMessageId() ? -1 : 0));
					}
				});
			}
			return messageList;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 本地是否有此会话的消息
	 */
	public synchronized boolean hasMessages(Account account, Session session) {
		// Any message in the session counts unless its sendState or messageType equals 1, which
		// matches the filter of the history page.
		if (account == null || session == null) { return false; }

		try {
			openUserDatabase(account);
			return messageDao.hasMessagesInSession(session.getSessionId());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 查找 sendState 为 1 的消息
	 */
	public synchronized List<Message> getRecentSentMessages(Account account, Session session) {
		// Looks only at messages created in the last seven days, oldest first.
		if (account == null || session == null) { return null; }

		try {
			openUserDatabase(account);
			return messageDao.findRecentSentMessages(session.getSessionId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Inserts the message or updates the stored row with the same id.
	 */
	public synchronized void saveMessage(Account account, Message message) {
		if (account == null || message == null) { return; }
		try {
			openUserDatabase(account);
			messageDao.save(message);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves each message on its own, with no transaction around the loop.
	 */
	public synchronized void saveMessages(Account account, List<Message> msgList) {
		if (account == null || msgList == null) { return; }
		try {
			openUserDatabase(account);
			for (Message message : msgList) {
				messageDao.save(message);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the new-message flag on the object, saves it, then clears the stored flag by id; both
	 * steps commit only when that update touched at least one row, otherwise ending the
	 * transaction rolls back the save too.
	 */
	public synchronized boolean markSessionRead(Account account, Session session) {
		if (account == null || session == null) { return false; }

		try {
			openUserDatabase(account);

			database.beginTransaction();
			session.setHasNewMessage(false);
			sessionDao.save(session);

			boolean updated = sessionDao.clearNewMessageFlag(session.getSessionId()) > 0;
			if (updated) {
				database.setTransactionSuccessful();
			}
			return updated;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			endTransaction();
		}

		return false;
	}

	public synchronized List<Session> getNonTopSessions(Account account) {
		if (account == null) { return null; }
		try {
			openUserDatabase(account);
			return sessionDao.findNonTopSessions();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public synchronized List<Session> getTopSessions(Account account) {
		if (account == null) { return null; }
		try {
			openUserDatabase(account);
			return sessionDao.findTopSessions();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Makes the stored sessions match the given list: messages and sessions whose id is not in the
	 * list are deleted, then every given session is saved, all in one transaction.
	 */
	public synchronized void saveSessions(Account account, List<Session> sessionList) {
		if (account == null) { return; }
		if (sessionList == null) { return; }

		try {
			openUserDatabase(account);
			database.beginTransaction();

			List<Long> sessionIds = new ArrayList<Long>();

			// set session properties
			for (Session session : sessionList) {

				// Copies the stored pin state and pin time onto the incoming session, so a sync
				// from the list never resets a local pin.
				Session localSession = sessionDao.findSession(session.getSessionId());
				if (localSession != null) {
					session.setTop(localSession.isTop());
					session.setTopTime(localSession.getTopTime());
				}

				sessionIds.add(session.getSessionId());
			}

			// Messages are deleted by the same id set before their sessions are deleted.
			messageDao.deleteMessagesNotIn(sessionIds);
			sessionDao.deleteSessionsNotIn(sessionIds);

			for (Session session : sessionList) {
				sessionDao.save(session);
			}

			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			endTransaction();
		}
	}

	/**
	 * Saves one session, keeping any stored pin state and pin time as in saveSessions.
	 */
	public synchronized void saveSession(Account account, Session session) {
		if (account == null || session == null) { return; }

		try {
			openUserDatabase(account);

			database.beginTransaction();
			Session sess = sessionDao.findSession(session.getSessionId());

			if (sess != null) {
				session.setTop(sess.isTop());
				session.setTopTime(sess.getTopTime());
			}

			sessionDao.save(session);
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			endTransaction();
		}
	}

	/**
	 * Same behavior and return value as saveSessionWithLastMessage.
	 */
	public boolean updateLastMessage(Account account, Session session, Message lastMsg) {
		return saveSessionWithLastMessage(account, session, lastMsg);
	}

	/**
	 * Saves the session and then writes the message as Gson JSON into its lastMessage column;
	 * returns true and commits only if that update touched a row, otherwise the transaction rolls
	 * back the save.
	 */
	public synchronized boolean saveSessionWithLastMessage(Account account, Session session, Message lastMsg) {
		if (account == null || session == null || lastMsg == null) { return false; }

		boolean updated = false;

		try {
			openUserDatabase(account);

			database.beginTransaction();
			sessionDao.save(session);

			Gson gson = new Gson();
			updated = sessionDao.updateLastMessage(session.getSessionId(), gson.toJson(lastMsg)) > 0;

			if (updated) {
				database.setTransactionSuccessful();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			endTransaction();
		}
		return updated;
	}

	/**
	 * Unlike markSessionRead this commits even when no row was updated; the return value only
	 * reports whether the flag update touched a row.
	 */
	public synchronized boolean saveSystemSession(Account account, SystemSession session) {
		if (account == null || session == null) { return false; }

		boolean updated = false;

		try {
			openUserDatabase(account);

			database.beginTransaction();
			session.setHasNewMessage(false);
			systemSessionDao.save(session);

			updated = systemSessionDao.clearNewMessageFlag(session.getSessionId()) > 0;

			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			endTransaction();
		}

		return updated;
	}

	/**
	 * Sets isRead on every message of the system session; true only when at least one row changed,
	 * false on failure.
	 */
	public synchronized boolean markSystemMessagesRead(Account account, SystemSession systemSession) {
		if (account == null || systemSession == null) { return false; }

		int updated = 0;
		try {
			openUserDatabase(account);
			updated = systemMessageDao.markAllRead(systemSession.getSessionId());
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		return updated > 0;
	}

	/**
	 * Returns an empty list, not null, when the account is null or the query fails.
	 */
	public synchronized List<SystemSession> getSystemSessions(Account account) {
		List<SystemSession> systemSessionList = new ArrayList<SystemSession>();
		if (account == null) { return systemSessionList; }

		try {
			openUserDatabase(account);

			List<SystemSession> databaseList = systemSessionDao.findAllSystemSessions();

			if (databaseList != null) {
				// Orders newest last message first by createTime; sessions without a last message
				// go to the end, e.g. times 5, none, 9 sort as 9, 5, none.
				Collections.sort(databaseList, new Comparator<SystemSession>() {

					@Override
					public int compare(SystemSession session1, SystemSession session2) {
						SystemMessage msg1 = session1.getLastMessage();
						SystemMessage msg2 = session2.getLastMessage();

						if (msg1 == null && msg2 == null) { return 0; }
						if (msg1 == null) { return 1; }
						if (msg2 == null) { return -1; }

						if (msg1.getCreateTime() < msg2.getCreateTime()) { return 1; }
						if (msg1.getCreateTime() > msg2.getCreateTime()) { return -1; }
						return 0;
					}
				});
				return databaseList;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return systemSessionList;
	}

	/**
	 * Messages come back newest first by createTime.
	 */
	public synchronized List<SystemMessage> getSystemMessages(Account account, SystemSession systemSession) {
		if (account == null || systemSession == null) { return null; }

		try {
			openUserDatabase(account);
			return systemMessageDao.findSystemMessages(systemSession.getSessionId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stores system sessions and their messages in one transaction, deciding per session whether
	 * it carries news, and sets the shared preference flag when any session does.
	 */
	public synchronized void saveSystemSessions(Account account, List<SystemSession> systemSessionList) {
		if (account == null || systemSessionList == null) { return; }

		try {
			openUserDatabase(account);

			database.beginTransaction();

			boolean hasNewMessage = false;
			for (SystemSession systemSession : systemSessionList) {
				List<SystemMessage> systemMessageList = systemSession.getSysMessageList();

				// A session with no messages is neither saved nor counted.
				if (systemMessageList == null || systemMessageList.isEmpty()) {
					continue;
				}

				SystemSession existSession = getSystemSession(account, systemSession.getSessionId());

				// A session not yet stored, or one arriving with two or more messages, is always
				// treated as new.
				if (existSession == null || systemMessageList.size() > 1) {
					// session not stored yet, or more than one message -> mark as new
					systemSession.setHasNewMessage(true);
				} else {
					// check whether it is local message, or new message
					if (systemMessageList.size() == 1) {
						SystemMessage existMessage = getSystemMessage(account, systemMessageList.get(0).getMessageId());

						// With exactly one message, the session is new if that message is not
						// stored yet or the session still holds unread messages.
						if (existMessage == null || hasUnreadSystemMessages(account, systemSession)) {
							systemSession.setHasNewMessage(true);
						}
					}
				}
				if (systemSession.isHasNewMessage()) {
					hasNewMessage = true;
				}
				// The first message in the list is stored as the session's last message.
				systemSession.setLastMessage(systemMessageList.get(0));
				systemSessionDao.save(systemSession);

				for (SystemMessage systemMessage : systemMessageList) {
					systemMessage.setSessionId(systemSession.getSessionId());

					// 未读
					if (systemSession.isHasNewMessage()) {
						// When the session is new, every one of its messages is stored as unread,
						// including ones already stored.
						systemMessage.markUnread();
					}

					systemMessageDao.save(systemMessage);
				}
			}

			// 标记有新的系统消息
			if (hasNewMessage) {
				// Only ever set to true here; nothing in this method clears it.
				AppPreferences.getInstance().getMessageStore().saveSystemNewMessageState(context, true);
			}

			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			endTransaction();
		}
	}

	/**
	 * Reached only from saveSystemSessions, which already holds the lock; returns null when the
	 * message is missing or the query fails.
	 */
	private SystemMessage getSystemMessage(Account account, long messageId) {
		if (account == null) { return null; }
		SystemMessage message = null;
		try {
			openUserDatabase(account);
			message = systemMessageDao.findSystemMessage(messageId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Returns false on a null argument or failed query, which counts as "no unread messages" in
	 * saveSystemSessions.
	 */
	private boolean hasUnreadSystemMessages(Account account, SystemSession systemSession) {
		if (account == null || systemSession == null) { return false; }

		try {
			openUserDatabase(account);
			return systemMessageDao.hasUnreadMessages(systemSession.getSessionId());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns null when the session is not stored or the query fails, which saveSystemSessions
	 * treats as a new session.
	 */
	private SystemSession getSystemSession(Account account, long sessionId) {
		if (account == null) { return null; }
		SystemSession session = null;
		try {
			openUserDatabase(account);
			session = systemSessionDao.findSystemSession(sessionId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return session;
	}

	/**
	 * Returns the id of the last message of the first system session of this type, or 0 when the
	 * account is null, no session matches, it has no last message, or the query fails.
	 */
	public synchronized long getLastSystemMessageId(Account account, int type) {
		if (account != null) {
			SystemMessage lastMessage;
			try {
				openUserDatabase(account);
				lastMessage = systemSessionDao.findLastMessageByType(type);

				if (lastMessage != null) { return lastMessage.getMessageId(); }

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
}
