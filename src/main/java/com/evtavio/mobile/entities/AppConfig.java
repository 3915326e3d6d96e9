/*
 * Builds server endpoint URLs from the base address in the app_url string resource. API handler
 * URLs are fixed paths appended to that base. AppShop page URLs also append the access token from
 * Preferences as SessionId, read on every call so each URL reflects the current login. The
 * constructor sets only RestfulServer.
 */
package com.evtavio.mobile.entities;

import android.content.Context;

import com.evtavio.mobile.app.Preferences;
import com.evtavio.ysc.honglinyigou.R;

public class AppConfig {
	public String AppVersion;
	public String ReleaseDate;
	public String RestfuAppKey;
	public String RestfulServer;
	public String AppName;
	public AppConfig(Context context)
	{
		// Every path below starts with "/", so a base ending in "/" produces a double slash, as in
		// base + "/API/SiteHandler.ashx".
		RestfulServer = context.getResources().getString(R.string.app_url);
	}
	
	public String getAppInformationUrl()
	{
		return RestfulServer  + "/API/SiteHandler.ashx";
	}
	
	public String getHomeDataUrl()
	{
		return RestfulServer + "/API/DefaultJson.ashx";
	}
	
	/**
	 * The path differs from getUserHandler's only in the letter case of "userHandler".
	 */
	public String getUserInfoUrl() {		
		return  RestfulServer + "/API/userHandler.ashx";
	}
	
	public String getCategoriesUrl()
	{
		return RestfulServer + "/API/CategoryHandler.ashx";
	}
	
	
	public String getProducts()
	{
		return RestfulServer + "/API/ProductsJson.ashx";
	}
	
	public String getUserHandler()
	{
		return  RestfulServer + "/API/UserHandler.ashx";		
	}


	//获取个人资料URL
	public String getUserProfile()
	{
		// String concatenation turns a null token into the literal text "null" in the query
		// string.
		return RestfulServer + "/AppShop/UserInfo.aspx?edit=true&SessionId="
					+ Preferences.getAccessToken();
	}
	
	//获取购物车URL
	public String getUserCert()
	{
		return RestfulServer + "/AppShop/ShoppingCart.aspx?SessionId="
				+Preferences.getAccessToken();
	}
	
	//获取收藏夹URL
	public String getUserFavorites()
	{
		return RestfulServer + "/AppShop/MyFavorites.aspx?SessionId="
				+ Preferences.getAccessToken();
	}
	
	//获取地址列表URL
	public String getUserAddress()
	{
		return RestfulServer + "/AppShop/EditShippingAddress.aspx?SessionId="
				+ Preferences.getAccessToken();
	}	
		
	//获取推广首页URL
	public String getMyReferral()
	{
		return RestfulServer + "/AppShop/Referral.aspx?SessionId="
				+ Preferences.getAccessToken();
	}
	
	//推广登记页面URL
	public String  getSupplyReferral()
	{
		return RestfulServer + "/AppShop/ReferralRegisterAgreement.aspx?SessionId="
				+ Preferences.getAccessToken();
	}
	
	//获取我的预存款页面URL
	public String getMyImprestAccount()
	{
		return RestfulServer + "/AppShop/MyAccountSummary.aspx?SessionId="
				+ Preferences.getAccessToken();
	}	
	
	//获取我的抽奖记录URL
	public String getLotteryHistory()
	{
		return RestfulServer + "/AppShop/DrawingBox.aspx?SessionId="
				+ Preferences.getAccessToken();
	}	
	
	//获取我的订单URL（status=1）
	public String getUserOrder1()
	{
		// Status values 1, 2 and 3 go to the same page; getUserOrder sends no status parameter.
		return RestfulServer + "/AppShop/MemberOrders.aspx?status=1&SessionId="
				+ Preferences.getAccessToken();
	}	

	//获取我的订单URL（status=2）
	public String getUserOrder2()
	{
		return RestfulServer + "/AppShop/MemberOrders.aspx?status=2&SessionId="
				+ Preferences.getAccessToken();
	}	
	
	//获取我的订单URL（status=3）
	public String getUserOrder3()
	{
		return RestfulServer + "/AppShop/MemberOrders.aspx?status=3&SessionId="
				+ Preferences.getAccessToken();
	}	
		
	//获取我的订单URL
	public String getUserOrder()
	{
		return RestfulServer + "/AppShop/MemberOrders.aspx?SessionId="
				+ Preferences.getAccessToken();
	}
	
	//获取我的优惠券URL
	public String getUserCoupons()
	{
		return RestfulServer + "/AppShop/MemberCoupons.aspx?SessionId="
				+ Preferences.getAccessToken();
	}	
		
	//获取我的咨询
	public String getUserConsultations()
	{
		return RestfulServer + "/AppShop/MyConsultations.aspx?SessionId="
				+ Preferences.getAccessToken();
	}	
}
