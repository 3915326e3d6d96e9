package com.evtavio.mobile.events;

public class LoginStatusChangedEvent {
	public final boolean isLogin;

	public LoginStatusChangedEvent(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
