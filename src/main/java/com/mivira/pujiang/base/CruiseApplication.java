/*
 * Initializes process-wide libraries when the app's main process starts: Fresco, a video HTTP
 * proxy cache, the local SQLite tables, Bugly crash reporting, LeakCanary and the Baidu map SDK.
 * Other processes skip all of this.
 */
package com.mivira.pujiang.base;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mivira.pujiang.common.DBHelper;
import com.mivira.pujiang.util.PackageUtil;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;

public class CruiseApplication extends Application{

	private static HttpProxyCacheServer mProxyCacheServer;

	@Override
	public void onCreate() {
		super.onCreate();
		// Every initializer sits inside this check, so code running in a non-main process sees
		// getProxy return null.
		if(PackageUtil.isMainProcess(this)) {
			Fresco.initialize(this);
			//init video cache
			if (mProxyCacheServer == null) {
				// Created once and kept in a static field, so all callers share one proxy server.
				mProxyCacheServer = new HttpProxyCacheServer(this);
			}

			// init sqlite
			new DBHelper(this).openDatabase();

			CrashReport.initCrashReport(this);

			//init leak canary
			LeakCanary.install(this);

			// init baidu map
			SDKInitializer.initialize(this);
		}
	}

	/**
	 * Returns null until onCreate has run in the main process.
	 */
	public static HttpProxyCacheServer getProxy() {
		return mProxyCacheServer;
	}
}
