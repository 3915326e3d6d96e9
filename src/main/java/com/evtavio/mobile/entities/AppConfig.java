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
		RestfulServer = context.getResources().getString(R.string.app_url);
	}
	
	public String getAppInformationUrl()
	{
		String url = RestfulServer  + "/API/SiteHandler.ashx";
		return url;
	}
	
	public String getHomeDataUrl()
	{
		String url = RestfulServer + "/API/DefaultJson.ashx";
		return url;		
	}
	
	public String getUserInfoUrl() {		
		return  RestfulServer + "/API/userHandler.ashx";
	}
	
	public String getCategoriesUrl()
	{
		return RestfulServer + "/API/CategoryHandler.ashx";
	}
	
	
	public String getProducts()
	{
		String url = RestfulServer + "/API/ProductsJson.ashx";
		return url;
	}
	
	public String getUserHandler()
	{
		return  RestfulServer + "/API/UserHandler.ashx";		
	}


	//获取个人资料URL
	public String getUserProfile()
	{
		String url = RestfulServer + "/AppShop/UserInfo.aspx?edit=true&SessionId="
					+ Preferences.getAccessToken();
		return url;
	}
	
	//获取购物车URL
	public String getUserCert()
	{
		String url = RestfulServer + "/AppShop/ShoppingCart.aspx?SessionId="
				+Preferences.getAccessToken();
		return url;
	}
	
	//获取收藏夹URL
	public String getUserFavorites()
	{
		String url = RestfulServer + "/AppShop/MyFavorites.aspx?SessionId="
				+ Preferences.getAccessToken();
		return url;
	}
	
	//获取地址列表URL
	public String getUserAddress()
	{
		String url = RestfulServer + "/AppShop/EditShippingAddress.aspx?SessionId="
				+ Preferences.getAccessToken();
		return url;
	}	
		
	//获取推广首页URL
	public String getMyReferral()
	{
		String url = RestfulServer + "/AppShop/Referral.aspx?SessionId="
				+ Preferences.getAccessToken();
		return url;
	}
	
	//推广登记页面URL
	public String  getSupplyReferral()
	{
		String url = RestfulServer + "/AppShop/ReferralRegisterAgreement.aspx?SessionId="
				+ Preferences.getAccessToken();
		return url;
	}
	
	//获取我的预存款页面URL
	public String getMyImprestAccount()
	{
		String url = RestfulServer + "/AppShop/MyAccountSummary.aspx?SessionId="
				+ Preferences.getAccessToken();
		return url;
	}	
	
	//获取我的抽奖记录URL
	public String getLotteryHistory()
	{
		String url = RestfulServer + "/AppShop/DrawingBox.aspx?SessionId="
				+ Preferences.getAccessToken();
		return url;
	}	
	
	//获取我的订单URL（status=1）
	public String getUserOrder1()
	{
		String url = RestfulServer + "/AppShop/MemberOrders.aspx?status=1&SessionId="
				+ Preferences.getAccessToken();
		return url;
	}	

	//获取我的订单URL（status=2）
	public String getUserOrder2()
	{
		String url = RestfulServer + "/AppShop/MemberOrders.aspx?status=2&SessionId="
				+ Preferences.getAccessToken();
		return url;
	}	
	
	//获取我的订单URL（status=3）
	public String getUserOrder3()
	{
		String url = RestfulServer + "/AppShop/MemberOrders.aspx?status=3&SessionId="
				+ Preferences.getAccessToken();
		return url;
	}	
		
	//获取我的订单URL
	public String getUserOrder()
	{
		String url = RestfulServer + "/AppShop/MemberOrders.aspx?SessionId="
				+ Preferences.getAccessToken();
		return url;
	}
	
	//获取我的优惠券URL
	public String getUserCoupons()
	{
		String url = RestfulServer + "/AppShop/MemberCoupons.aspx?SessionId="
				+ Preferences.getAccessToken();
		return url;
	}	
		
	//获取我的咨询
	public String getUserConsultations()
	{
		String url = RestfulServer + "/AppShop/MyConsultations.aspx?SessionId="
				+ Preferences.getAccessToken();
		return url;
	}	
}
