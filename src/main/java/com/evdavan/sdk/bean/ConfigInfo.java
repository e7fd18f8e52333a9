package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The SDK config from initConfig: switches, login options, share keys, real-name rule, token, terms. */
public class ConfigInfo {
	@Expose
	@SerializedName("kefuSwitch")
	private int kefuSwitch;
	@Expose
	@SerializedName("communitySwitch")
	private int communitySwitch;
	@Expose
	@SerializedName("loginOptionConfig")
	private ArrayList<Integer> loginOptionConfig;
	@Expose
	@SerializedName("qqAppId")
	private String qqAppId;
	@Expose
	@SerializedName("sinaAppKey")
	private String sinaAppKey;
	@Expose
	@SerializedName("realNameType")
	private int realNameType;
	@Expose
	@SerializedName("realNameInfo")
	private String realNameInfo;
	@Expose
	@SerializedName("token")
	private String token;
	/** The terms to agree to before login; the server leaves it out once they are agreed. */
	@Expose
	@SerializedName("termsInfo")
	private TermsInfo termsInfo;

	public int getKefuSwitch() {
		return kefuSwitch;
	}

	public int getCommunitySwitch() {
		return communitySwitch;
	}

	public ArrayList<Integer> getLoginOptionConfig() {
		return loginOptionConfig;
	}

	public String getQqAppId() {
		return qqAppId;
	}

	public String getSinaAppKey() {
		return sinaAppKey;
	}

	public int getRealNameType() {
		return realNameType;
	}

	public String getRealNameInfo() {
		return realNameInfo;
	}

	public String getToken() {
		return token;
	}

	public TermsInfo getTermsInfo() {
		return termsInfo;
	}

	/** Customer service: on or off, and the role the game reported (setRoleAndServer). */
	public static class KefuInfo {
		private boolean enabled;
		private String roleId;
		private String roleName;
		private int serverId;
		private String serverName;

		public static KefuInfo newInstance() {
			return new KefuInfo();
		}

		public static KefuInfo create() {
			return new KefuInfo();
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public String getRoleId() {
			return roleId;
		}

		public void setRoleId(String roleId) {
			this.roleId = roleId;
		}

		public String getRoleName() {
			return roleName;
		}

		public void setRoleName(String roleName) {
			this.roleName = roleName;
		}

		public int getServerId() {
			return serverId;
		}

		public void setServerId(int serverId) {
			this.serverId = serverId;
		}

		public String getServerName() {
			return serverName;
		}

		public void setServerName(String serverName) {
			this.serverName = serverName;
		}
	}
}
