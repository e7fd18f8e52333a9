/*
 * Plain mutable record of one console entry: the log text plus a level string and a type string,
 * each readable and replaceable, with a toString that quotes all three for debugging.
 */
package com.tortatix.console.model;

public class ConsoleLog {
	private String mLog;
	private String mLevel;
	private String mType;

	public ConsoleLog(String log, String level, String type) {
		mLog = log;
		mLevel = level;
		mType = type;
	}

	public String getLevel() {
		return mLevel;
	}

	public String getLog() {
		return mLog;
	}

	public String getType() {
		return mType;
	}

	public void setLevel(String level) {
		this.mLevel = level;
	}

	public void setLog(String log) {
		this.mLog = log;
	}

	public void setType(String type) {
		this.mType = type;
	}

	@Override
	public String toString() {
		return "ConsoleLog{" + "mLog='" + mLog + '\'' + ", mLevel='" + mLevel
				+ '\'' + ", mType='" + mType + '\'' + '}';
	}
}
