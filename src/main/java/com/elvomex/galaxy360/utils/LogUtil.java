/*
 * Mirrors each android.util.Log call to logcat and appends the same tag and message, prefixed with
 * a millisecond timestamp, as one line of a single file under external storage. Every level method
 * funnels into SaveLogFile, which opens, writes and closes that file while holding a shared lock.
 */
package com.elvomex.galaxy360.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * <p>
 * log工具，类似android.util.Log，同时把日志追加写入sd卡。
 * </p>
 */
public class LogUtil {

	private static final String Log_STRIP = " ";
	private static final String Log_DIR = "Log";
	private static final String APP_PATH = "SUM_MOBILE";
	/**
	 * Empty array used only as a lock, so concurrent log calls write whole lines in turn and never
	 * use the shared SimpleDateFormat, which is not thread-safe, at the same moment.
	 */
	private static byte[] sync = new byte[0];
	private static SimpleDateFormat dformat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss SSS");
	
	// 在sd卡的日志路径上创建文件
	public LogUtil()  {
		File file = new File(getLogPath());
		if (!file.exists()) { // 如果不存在，则创建新文件
			file.getParentFile().mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	public static void v(String name, String info) {
		Log.v(name, info);
		SaveLogFile(name + Log_STRIP + info);
	}

	public static void d(String name, String info) {
		Log.d(name, info);
		SaveLogFile(name + Log_STRIP + info);
	}

	public static void i(String name, String info) {
		Log.i(name, info);
		SaveLogFile(name + Log_STRIP + info);
	}

	public static void w(String name, String info) {
		Log.w(name, info);
		SaveLogFile(name + Log_STRIP + info);
	}

	public static void e(String name, String info) {
		Log.e(name, info);
		SaveLogFile(name + Log_STRIP + info);
	}


	/**
	 * Log日志存储路径
	 * @return
	 */
	public static String getLogPath(){
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+File.separator+APP_PATH+File.separator+Log_DIR;
	}

	/**
	 * <p>
	 * 存储日志文件到sdcard中
	 * </p>
	 * 
	 */
	private static void SaveLogFile(String info) {
		synchronized (sync) { 
			try {
				File file = new File(getLogPath());
				if (!file.exists()) {
					file.getParentFile().mkdirs(); // 创建文件夹
				}
				// Append mode creates the file when it is absent, so callers need not construct
				// LogUtil first; only the parent directories have to exist.
				FileOutputStream fos = new FileOutputStream(file, true);
				Calendar c = Calendar.getInstance();
				fos.write((dformat.format(c.getTimeInMillis()) + Log_STRIP + info)
						.getBytes());
				// Byte 10 is a line feed, so each call yields one line: timestamp, space, tag,
				// space, message.
				fos.write(10);
				fos.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

}
