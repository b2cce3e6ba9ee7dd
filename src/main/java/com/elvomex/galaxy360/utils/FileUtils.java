/*
 * Builds and checks storage paths under the external storage root, and reads, writes, copies and
 * deletes files with plain java.io streams. The directory helpers pair isFileExist with a mkdirs
 * call and return the path with a trailing separator, and the copy helpers move data in 1024-byte
 * chunks and close both streams afterwards. SDPATH is already filled once the class has loaded,
 * because the initializer of SD_BASE_PATH calls getSDPATH, so methods that read SDPATH directly
 * see the root.
 */
package com.elvomex.galaxy360.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 文件操作
 */
public class FileUtils {
	public static String SDPATH;

	/**
	 * Fixed at class load from getSDPATH, so later changes to SDPATH do not reach it.
	 */
	public static final String SD_BASE_PATH = getSDPATH() + "Galaxy360/";

	public static String validateFile() {
		// Starts with an internal path and switches to a directory on external storage only when
		// isSDCard reports it mounted.
		String path = "data/data/****/";
		if (isSDCard()) {
			path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "****" + File.separator;
		}

		File file = new File(path);
		if (!file.exists()) {
			// chmod runs only when this call created the directory, not when it already existed.
			if (file.mkdirs()) {
				String args[] = new String[] { "chmod", "705", path };
				exec(args);
			}
		}
		return path;
	}

	/**
	 * 公共文件路径
	 */
	public static String getResPath(String userName) {
		String staticPath = "Galaxy360" + File.separator + userName
				+ File.separator;
		// The check uses the relative path, while createSDDir builds under the storage root, so
		// the result is relative when the check finds it and absolute after creation.
		boolean exsitStr = FileUtils.isFileExist(staticPath);
		if (!exsitStr) {
			staticPath = FileUtils.createSDDir(staticPath).toString()
					+ File.separator;
		}
		return staticPath;
	}

	/**
	 * 图片路径
	 * 
	 * @param senceId
	 *            场景id
	 * 
	 */
	public static String getImgPath(int senceId) {
		// For senceId 7 this gives SD_BASE_PATH + "img/7/" with the platform separator;
		// createSDDirALL makes any missing parents.
		String imgPath = SD_BASE_PATH + "img" + File.separator + senceId
				+ File.separator;
		boolean exsitStr = FileUtils.isFileExist(imgPath);
		if (!exsitStr) {
			imgPath = FileUtils.createSDDirALL(imgPath).toString()
					+ File.separator;
		}
		return imgPath;
	}

	/**
	 * 判断sd卡
	 * 
	 * @return
	 */
	public static boolean isSDCard() {
		boolean isSdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		return isSdCardExist;
	}

	/**
	 * 获取SD卡根目录
	 * 
	 */
	public static String getSDPATH() {
		if (SDPATH == null) {
			SDPATH = Environment.getExternalStorageDirectory() + File.separator;
		}
		return SDPATH;
	}

	/**
	 * 获取SD卡根目錄路徑
	 * 
	 * @return
	 */
	public static String getSdcardPath() {
		// Falls back to "/" when external storage is not mounted, unlike getSDPATH, which does not
		// check the mount state.
		String sdpath = "/";
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判斷sd卡是否存在
		if (sdcardExist) {
			sdpath = Environment.getExternalStorageDirectory().toString();
		}
		return sdpath;
	}

	/**
	 * 在SD卡上創建文件
	 * 
	 * @throws IOException
	 */
	public static File createSDFile(String filePathAndName) throws IOException {
		// Uses SDPATH directly; createNewFile leaves an existing file untouched and throws if the
		// parent directory is missing.
		File file = new File(SDPATH + filePathAndName);
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上創建目錄
	 * 
	 * @param dirPathName
	 * @return
	 */
	public static File createSDDir(String dirPathName) {
		File dir = new File(getSDPATH() + dirPathName);
		dir.mkdirs();
		return dir;
	}

	/**
	 * 按完整路徑創建目錄
	 * 
	 * @param dirPathName
	 * @return
	 */
	public static File createSDDirALL(String dirPathName) {
		File dir = new File(dirPathName);
		dir.mkdirs();
		return dir;
	}

	/**
	 * 判斷文件時候存在
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isFileExist(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	/**
	 * 將一個inputStream里面的數據寫入SD卡中
	 * 
	 * @param inputStream
	 * @param filePathName
	 * @return
	 * @throws IOException
	 */
	public static boolean inStreamToFile(InputStream inputStream,
			String filePathName) throws IOException {
		File file = new File(filePathName);
		// Missing parents are created first so FileOutputStream can open the file.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream fs = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int c;
		while ((c = inputStream.read(buffer)) != -1) {
			fs.write(buffer, 0, c);
		}
		// Closes the caller's input stream too, so it cannot be reused after this call.
		inputStream.close();
		fs.close();

		return true;
	}

	/**
	 * 複製單個文件
	 * 
	 * @param oldPathName
	 *            String 原文件路徑
	 * @param newPathName
	 *            String 復制後路徑
	 * @return boolean
	 * @throws IOException
	 */
	public static boolean copyFile(String oldPathName, String newPathName)
			throws IOException {

		// newPathName must contain "/"; the text before the last one is taken as the target
		// directory.
		File pathName = new File(newPathName.substring(0,
				newPathName.lastIndexOf("/")));
		File ff = new File(newPathName);
		// Either branch leaves an empty file at the target before copying; the output stream then
		// overwrites it.
		if (!pathName.exists()) {
			pathName.mkdirs();
			ff.createNewFile();
		} else {
			ff.delete();
			ff.createNewFile();
		}

		InputStream inStream = new FileInputStream(oldPathName);
		FileOutputStream fs = new FileOutputStream(newPathName);

		byte[] buffer = new byte[1024];
		int byteread = 0;
		while ((byteread = inStream.read(buffer)) != -1) {
			fs.write(buffer, 0, byteread);
		}
		inStream.close();
		fs.close();
		return true;
	}

	/**
	 * inputStream to string
	 * 
	 * @param in
	 * @return
	 * @throws IOException
	 */
	public String inputToString(InputStream in) throws IOException {

		int length = in.available();
		// 创建byte数组
		byte[] buffer = new byte[length];
		// 将文件中的数据读到byte数组中
		in.read(buffer);
		in.close();
		return EncodingUtils.getString(buffer, "UTF-8");
	}

	/**
	 * 
	 * String to SD andConfirm if success
	 * 
	 * @param content
	 * @param pathName
	 *            包括路径 eg: /mnt/sdcard/***\file.txt
	 * @return
	 * @throws IOException
	 */
	public boolean ReadToFile(String content, String pathName)
			throws IOException {
		File file = new File(pathName);
		// An existing file is deleted before writing; a missing parent directory is created
		// instead.
		if (file.getParentFile().exists()) {
			// 判断文件是否存在
			if (file.exists()) {
				file.delete();
			}
		} else {
			file.getParentFile().mkdirs();

		}

		OutputStream outStream = new FileOutputStream(file);

		// Encodes as UTF-8 and writes the bytes one at a time to the unbuffered stream.
		byte[] b = content.getBytes("UTF-8");
		for (int i = 0; i < b.length; i++) {
			outStream.write(b[i]);
		}
		outStream.close();

		return true;
	}

	/**
	 * 
	 * read File data To bytes
	 * 
	 * @param pathName
	 * @return
	 * @throws IOException
	 */
	public static byte[] readFileToByte(String pathName) throws IOException {
		// Goes through readFileToString, so the bytes are the UTF-8 encoding of the decoded text.
		return readFileToString(pathName).getBytes("UTF-8");
	}

	/**
	 * 
	 * read File to string
	 * 
	 * @param pathName
	 * @return
	 * @throws IOException
	 */
	public static String readFileToString(String pathName) throws IOException {
		String res = "";
		FileInputStream fin = new FileInputStream(pathName);
		int length = fin.available();
		byte[] buffer = new byte[length];
		fin.read(buffer);
		res = EncodingUtils.getString(buffer, "UTF-8");
		fin.close();
		return res;
	}

	/**
	 * open asset file as InputStream
	 * 
	 * @param context
	 * @param pathName
	 * @return
	 * @throws IOException
	 */
	public static InputStream AssetsToString(Context context, String pathName)
			throws IOException {
		// Returns the open asset stream rather than a String; the caller must close it.
		return context.getResources().getAssets().open(pathName);
	}

	/**
	 * 执行shell命令
	 * 
	 * @param args
	 * 
	 */
	public static void exec(String[] args) {
		ProcessBuilder processBuilder = new ProcessBuilder(args);

		Process process = null;
		InputStream errIs = null;
		InputStream inIs = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reads stderr to the end before stdout and gathers both in baos, which is not
			// returned; the finally block closes the streams and destroys the process in every
			// case.
			process = processBuilder.start();
			errIs = process.getErrorStream();
			int read = -1;
			while ((read = errIs.read()) != -1) {
				baos.write(read);
			}
			baos.write('\n');
			inIs = process.getInputStream();
			while ((read = inIs.read()) != -1) {
				baos.write(read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (errIs != null)
					errIs.close();
				if (inIs != null)
					inIs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null)
				process.destroy();
		}
	}

	/**
	 * 刪除單個文件
	 * 
	 * @param filePathAndName
	 *            String 文件路徑及名稱
	 * @return boolean
	 */
	public static boolean delFile(String filePathAndName) {
		String filePath = filePathAndName;
		boolean bea = false;
		try {
			File myDelFile = new File(filePath);
			// Returns false when the file is missing or cannot be deleted, and also when File
			// throws.
			bea = myDelFile.delete();
		} catch (Exception e) {
			Log.e("error", "删除文件操作出错");
			e.printStackTrace();
		}
		return bea;
	}

	public static String compSize(long size) {
		String btrSize = "";
		// Each branch divides as float, appends "000" to pad short fractions and cuts two digits
		// after the dot: 1536 gives 1.5, then "1.5000", then "1.50KB".
		if (size >= 1048576 * 1024) {
			int index = String.valueOf((float) size / (1048576 * 1024))
					.indexOf(".");
			btrSize = (String.valueOf((float) size / (1048576 * 1024))
					+ "000").substring(0, index + 3) + "GB";
		} else if (size >= 1048576) {
			int index = String.valueOf((float) size / (1048576)).indexOf(".");
			btrSize = (String.valueOf((float) size / (1048576)) + "000")
					.substring(0, index + 3) + "MB";
		} else if (size >= 1024) {
			int index = String.valueOf((float) size / (1024)).indexOf(".");
			btrSize = (String.valueOf((float) size / (1024)) + "000")
					.substring(0, index + 3) + "KB";
		} else if (size < 1024) {
			// Below 1024 the byte count is printed as an integer, e.g. 512 gives "512B".
			btrSize = String.valueOf(size) + "B";
		}
		return btrSize;
	}

}
