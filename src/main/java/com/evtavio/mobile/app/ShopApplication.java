package com.evtavio.mobile.app;

import android.app.Application;

import com.evtavio.mobile.entities.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ShopApplication extends Application {
	private AppConfig appConfig;

	@Override
	public void onCreate() {
		super.onCreate();
		appConfig = new AppConfig(this);
		Preferences.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}
}
