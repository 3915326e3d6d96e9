package com.evtavio.mobile.ui.activities.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evtavio.mobile.app.Preferences;
import com.evtavio.mobile.app.ShopApplication;
import com.evtavio.mobile.data.DataParser;
import com.evtavio.mobile.utils.HttpUtil;
import com.evtavio.ysc.honglinyigou.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Logs a member in; finishes with RESULT_OK once the session is kept.
 */
public class UserLoginActivity extends Activity {
	private static final int REQUEST_LOGIN = 1;
	private EditText userNameEditText;
	private EditText passwordEditText;
	private HttpUtil http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		userNameEditText = (EditText) findViewById(R.id.userNameEditText);
		passwordEditText = (EditText) findViewById(R.id.passwordEditText);
		http = new HttpUtil(this, new HttpUtil.HttpEventListener() {
			@Override
			public void OnSuccess(int RequestCode, String content) {
				try {
					Preferences.setAccessToken(DataParser.getSessionId(content));
					Preferences.setMemberinfo(content);
					setResult(RESULT_OK);
					finish();
				} catch (Exception e) {
					showToast(e.getMessage());
				}
			}

			@Override
			public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
				showToast(ErrorMsg);
			}

			@Override
			public void OnTimeOut(int RequestCode) {
				showToast(getString(R.string.request_time_out));
			}
		});
		findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		String userName = userNameEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString();
		if (userName.length() == 0 || password.length() == 0) {
			showToast(getString(R.string.toast_login_empty));
			return;
		}
		try {
			String url = ((ShopApplication) getApplication()).getAppConfig().getUserHandler()
					+ "?action=login&userName=" + URLEncoder.encode(userName, "UTF-8")
					+ "&password=" + URLEncoder.encode(password, "UTF-8");
			http.get(url, REQUEST_LOGIN, -1);
		} catch (UnsupportedEncodingException e) {
			showToast(e.getMessage());
		}
	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
