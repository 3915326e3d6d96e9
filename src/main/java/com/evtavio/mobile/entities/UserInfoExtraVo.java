/*
 * Holds a user's account summary. It is Serializable, so instances can go into a Bundle or Intent
 * extra; counts and amounts are strings, while ReferralStatus is an int.
 */
package com.evtavio.mobile.entities;

import java.io.Serializable;

public class UserInfoExtraVo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String UID;

	public String picture;

	public String couponsCount;

	public String WaitPayCount;

	public String WaitFinishCount;

	public String Points;

	public String Balance;

	public boolean IsOpenBalance;

	public String GradeId;

	public String RealName;
	//推广状态
	public int ReferralStatus;

}
