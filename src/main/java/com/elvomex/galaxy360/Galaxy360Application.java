/*
 * Application subclass that, at process start, records itself as the shared instance and starts
 * the Baidu map manager. It then fills static globals with the "system" preferences, screen size
 * and density for other code to read. getResPath builds per-user folders under the Galaxy360
 * folder on external storage, and MyGeneralListener turns map network errors into toasts.
 */
package com.elvomex.galaxy360;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.elvomex.galaxy360.utils.FileUtils;

import java.io.File;

public class Galaxy360Application extends Application {
	public BMapManager mBMapManager = null;

	/**
	 * Placeholder sizes until onCreate replaces them with the real display pixels.
	 */
	public static int SCREEN_WIDTH = 800;
	public static int SCREEN_HEIGHT = 480;
	public static String username;
	public static String token = "";
	public static SharedPreferences sp;
	public static float scale;
	public static String balance;
	
	public static String integral;
	
	public static final String SHARED_PREF_TAG = "shared_pref";
	public static final String SD_BASE_PATH = FileUtils.getSDPATH() + "Galaxy360/";
	public static final String SD_MY_PHOTO_PATH = SD_BASE_PATH + "myphoto/";
	
	private static Galaxy360Application instance;
	public static Galaxy360Application getInstance() {
		return instance;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// This must come before initEngineManager, whose failure toast reaches the context through
		// getInstance().
		instance = this;
		initEngineManager(this);
		
		sp = this.getSharedPreferences("system", Context.MODE_PRIVATE);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		System.out.println("============分辨率============="+SCREEN_WIDTH+"*"+SCREEN_HEIGHT);
		System.out.println("============内存=============="+Runtime.getRuntime().maxMemory());
		scale = this.getResources().getDisplayMetrics().density;
	}
	/**
	 * 获取用户资源目录，不存在时创建
	 * @param userName 
	 * @param resTitle 
	 * @return
	 */
	public static String getResPath(String userName,String resTitle){
		
		// For user "u1" and title "img" this is SD_BASE_PATH + USER/u1/img/ with the platform
		// separator. If that path does not exist, path becomes the string form of createSDDir's
		// result.
		String path = SD_BASE_PATH+"USER"+File.separator+userName+File.separator+resTitle+File.separator;
		boolean isExist = FileUtils.isFileExist(path);
		if(!isExist){
			path = FileUtils.createSDDir(path).toString();
		}
		return path;
	}
	// 常用事件监听，用来处理网络错误
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			// Code 2 shows a network-error toast and code 3 asks for correct search conditions;
			// any other code is ignored.
			if (iError == 2) {
				Toast.makeText(Galaxy360Application.getInstance().getApplicationContext(), "您的网络出错啦！",
						Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(Galaxy360Application.getInstance().getApplicationContext(), "输入正确的检索条件！",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
		}
	}
	
	public void initEngineManager(Context context) {
		// An existing manager is reused, but init is still called again on every call.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(new MyGeneralListener())) {
			Toast.makeText(Galaxy360Application.getInstance().getApplicationContext(), 
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}
}
