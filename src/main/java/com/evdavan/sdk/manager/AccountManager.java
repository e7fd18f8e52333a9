/*
 * Manages the signed-in account. Static helpers check nicknames, save an account as current in
 * both CorePlatform and the local database, and invalidate an account by clearing its token. The
 * singleton keeps two listener lists, which notifyAccountChanged and notifyRefresh walk in
 * registration order. ModifyNickTask sends a nickname change through ApiClient. On success it
 * updates the database, the in-memory account and the account listeners, then reports a result
 * code to the caller's callback.
 */
package com.evdavan.sdk.manager;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.ResponseCode;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    /**
     * The add methods skip a listener that is already present (by equals), so a listener
     * registered twice is notified once.
     */
    private List<AccountListener> accountListeners = new ArrayList<AccountListener>();
    private List<Refreshable> refreshListeners = new ArrayList<Refreshable>();
    
    /**
     * 构造方法为私有，以保证单例的完整性
     */
    private AccountManager(){}
    
    public static AccountManager getInstance() {
    	return INSTANCE;
    }
    
    public static Account getCurrentAccount(Context context){
        return AccountDBManager.getInstance(context).getLastLoginAccount();
    }
    
    /**
     * Flags the account as the current login (1), makes it the platform account, then writes it to
     * the database.
     */
    public static void saveAccount(Context context, Account account) {
    	account.setIsCurrentLoginAccount((short)1);
    	CorePlatform.getInstance().setAccount(account);
        AccountDBManager.getInstance(context).updateAccount(account);
    }
    
    /**
     * Returns true only for a non-empty name that differs from oldNick and whose GBK encoding is 4
     * to 16 bytes long. GBK uses 1 byte per ASCII letter and 2 per Chinese character, so "abc" (3
     * bytes) fails and two Chinese characters (4 bytes) pass.
     */
    public static boolean checkNickname(Context context, String nickname, String oldNick){
        String toast = "";
        if(TextHelper.isEmptyOrNull(nickname)){
            toast = "昵称不能为空！";
        } else if(!nickname.equals(oldNick)){
            try {
                if(nickname.getBytes("GBK").length < 4 || nickname.getBytes("GBK").length > 16){
                    toast = "昵称的长度必须为4-16个字符！";
                } else {
                    return true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return true;
            }
        }
        WelcomeToast.showToast(context, toast);
        return false;
    }
    
    /**
     * A null account changes nothing. Otherwise the token is blanked, the platform account is
     * replaced by this one only when the user ids match, and the database marks the token as
     * failed.
     */
    public static void removeAccount(Context context, Account account){
        if(account != null){
        	account.setToken("");
            Account currentAccount = CorePlatform.getInstance().getAccount(context);
            if(currentAccount != null && account.getUserId() == currentAccount.getUserId()){
            	CorePlatform.getInstance().setAccount(account);
            }
            AccountDBManager.getInstance(context).setTokenError(account);
        }
    }
    
    public final void notifyAccountChanged(Account account) {
    	for (AccountListener accountListener : accountListeners) {
			accountListener.onAccountChanged(account);
		}
    }
    
    
    public final void addAccountListener(AccountListener listener) {
    	if (!accountListeners.contains(listener)) {
			accountListeners.add(listener);
		}
    }
    
    public final void addRefreshListener(Refreshable refreshable) {
    	if (!refreshListeners.contains(refreshable)) {
    		refreshListeners.add(refreshable);
		}
    }
    
    public final void notifyRefresh() {
    	for (Refreshable refreshable : refreshListeners) {
    		refreshable.onRefresh();
		}
    }
    
    public final void removeAccountListener(AccountListener listener) {
    	if (accountListeners.contains(listener)) {
			accountListeners.remove(listener);
		}
    }
    
    public final void removeRefreshListener(Refreshable refreshable) {
    	if (refreshListeners.contains(refreshable)) {
    		refreshListeners.remove(refreshable);
		}
    }
    
    public interface AccountListener{
        void onAccountChanged(Account account);
    }
    
    public interface Refreshable {
    	void onRefresh();
    }
    
    public static final class ModifyNickTask extends BaseHttpTask {
    	
    	private Context context;
		private String nick;
		private Account account;
		private EvdavanPlatform.OnAccountListener listener;
    	public ModifyNickTask(Context context, String nick, Account account, EvdavanPlatform.OnAccountListener onAccountListener) {
			super(context, "正在修改昵称...");
			this.context = context;
			this.nick = nick;
			this.account = account;
			listener = onAccountListener;
			// Without an account there is nothing to change, so the task cancels itself during
			// construction.
			if(this.account == null){
                cancel(true);
            }
		}
    	
    	/**
    	 * With no listener set, the result code is not delivered anywhere.
    	 */
    	private void notifyResult(int code) {
            if(listener != null){
                listener.onCallBack(code);
            }
        }
    	
    	@Override
    	protected final void onSuccess(StandardBaseResult<?> result) {
    		WelcomeToast.showToast(context, "昵称修改成功！");

            //更新数据库中的当前用户信息
            AccountDBManager.getInstance(context).updateNickName(account.getUserId(), nick);
            // The code starts as failure and becomes success only when an account is present; the
            // listener receives it either way.
            int errorCode = ResponseCode.PLATFORM_ACCOUNT_UPDATE_FAIL;
            if (account != null) {
                errorCode = ResponseCode.PLATFORM_ACCOUNT_UPDATE_SUCCESS;
                account.setNick(nick);
                CorePlatform.getInstance().setAccount(account);
                // Listeners receive the account only after its nick and the platform copy have
                // been updated.
                AccountManager.getInstance().notifyAccountChanged(account);
            }
            notifyResult(errorCode);
    	}
    	
    	@Override
    	protected final void onTokenInvalid() {
    		notifyResult(ResponseCode.PLATFORM_ACCOUNT_UPDATE_TOKEN_INVALID);
    	}
    	
    	@Override
    	protected final void onFailure(StandardBaseResult<?> baseResult) {
    	    notifyResult(ResponseCode.PLATFORM_ACCOUNT_UPDATE_FAIL);
    	}
    	
		@Override
		protected final Object doInBackground(Object[] params) {
			ApiClient apiClient = new ApiClient(context);
			// Sends the account's own token along with the new nick.
			return apiClient.changeNickname(account, nick, account.getToken());
		}
    }

    // The members below are the ones above under the names the account screens use.

    public static boolean checkNick(Context context, String nickname, String oldNick) {
        return checkNickname(context, nickname, oldNick);
    }

    public static void invalidateAccount(Context context, Account account) {
        removeAccount(context, account);
    }
}
