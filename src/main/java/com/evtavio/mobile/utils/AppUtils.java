package com.evtavio.mobile.utils;

import com.evtavio.mobile.app.Preferences;

public class AppUtils {
	/** A guest's token: no member is logged in. */
	public static final String DEFAULT_ACCESS_TOKEN = "guest";

	public static boolean IsValidAccessToken() {
		String token = Preferences.getAccessToken();
		return token != null && token.length() > 0 && !DEFAULT_ACCESS_TOKEN.equals(token);
	}
}
