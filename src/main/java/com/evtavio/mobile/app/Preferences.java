package com.evtavio.mobile.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtavio.mobile.utils.AppUtils;

public class Preferences {
	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getSharedPreferences("hishop", Context.MODE_PRIVATE);
	}

	public static String getAccessToken() {
		return sp.getString("accessToken", AppUtils.DEFAULT_ACCESS_TOKEN);
	}

	public static void setAccessToken(String token) {
		sp.edit().putString("accessToken", token).commit();
	}

	public static void setMemberinfo(String memberinfo) {
		sp.edit().putString("memberinfo", memberinfo).commit();
	}

	public static int getCertCount() {
		return sp.getInt("certCount", 0);
	}

	public static void setCertCount(int count) {
		sp.edit().putInt("certCount", count).commit();
	}
}
