package com.dorvalia.ratiotv.utilities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountUtils {
	private static final String TAG = AccountUtils.class.getSimpleName();

	/**
	 * This method gets the account associated with the current device. Naively selects the first account found
	 * 
	 * @param context The context that needs to know about the account
	 * @return The name of the first account, or null if there is none
	 */
	public static String getAccountName(Context context) {

		String result = null;
		AccountManager manager = AccountManager.get(context);
		Account[] accounts = manager.getAccounts();
		// The loop body runs at most once because of the break, so the first account's name wins.
		// An empty account list leaves result as null.
		for (int i = 0; i < accounts.length; i++) {
			Account account = accounts[i];
			result = account.name;
			break;
		}
		return result;
	}
}
