package com.evtavio.mobile.entities;

import android.app.Activity;
import android.util.Base64;

import com.evtavio.ysc.honglinyigou.R;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Alipay's result string: resultStatus={...};memo={...};result={...}.
 * The signature in result is checked against the Alipay public key (R.string.alipay_public_key).
 */
public class AlipayResult {
	public String resultStatus;
	public boolean isResultOk = false;
	public boolean isSignOk = false;
	private String result;
	private Activity activity;

	public AlipayResult(String result, Activity activity) {
		this.result = result;
		this.activity = activity;
	}

	public void parseResult() {
		resultStatus = getValue("resultStatus");
		isResultOk = "9000".equals(resultStatus);
		isSignOk = verify(getValue("result"));
	}

	private String getValue(String key) {
		int start = result == null ? -1 : result.indexOf(key + "={");
		if (start < 0)
			return "";
		start += key.length() + 2;
		int end = result.indexOf("};", start);
		if (end < 0)
			end = result.lastIndexOf("}");
		return end < start ? "" : result.substring(start, end);
	}

	/** The signed content is what stands before &sign_type=, the signature is sign="...". */
	private boolean verify(String content) {
		int typeAt = content.indexOf("&sign_type=");
		int signAt = content.indexOf("sign=\"");
		if (typeAt < 0 || signAt < 0)
			return false;
		try {
			String sign = content.substring(signAt + 6, content.indexOf('"', signAt + 6));
			byte[] key = Base64.decode(activity.getString(R.string.alipay_public_key), Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(publicKey);
			signature.update(content.substring(0, typeAt).getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
