/*
 * Downloads HTTP content to files or to memory through java.net connections and copies streams in
 * 1024-byte chunks. downFile is the tracked path: it resets and updates the static
 * downLoadFilePercent, which all callers share. downSmallFile chains getInputStreamFromURL into
 * writeSDFromInput and turns their null results into a 0 or 1 code.
 */
package com.elvomex.galaxy360.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HttpDownloader {

	/**
	 * 已下载文件百分比
	 */
	public static int downLoadFilePercent = 0;

	/**
	 * 根据URL下载文件并保存到指定路径
	 * 
	 * @param urlStr
	 * @return
	 * @throws IOException
	 */
	public static boolean downFile(String urlStr, String path, String fileName)
			throws IOException {
		downLoadFilePercent = 0;
		File file = new File(path + File.separator + fileName);
		URL url = new URL(urlStr);
		URLConnection conn = url.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		// A missing or zero content length throws before the output file is opened, so the
		// progress formula never divides by zero.
		long fileSize = conn.getContentLength();// 根据响应获取文件大小
		if (fileSize <= 0) {
			throw new RuntimeException("无法获知文件大小 ");
		}
		if (is == null) {
			throw new RuntimeException("stream is null");
		}
		FileOutputStream fos = new FileOutputStream(file);
		byte[] buf = new byte[1024];
		// 保存文件
		int numread;
		long downLoadFileSize = 0;
		while ((numread = is.read(buf)) != -1) {
			fos.write(buf, 0, numread);
			downLoadFileSize += numread;
			// downLoadFileSize is long, so the product cannot overflow int; 512 of 2048 bytes
			// gives 25.
			downLoadFilePercent = (int) (100 * downLoadFileSize / fileSize);
		}
		// A read or write failure escapes as IOException; only a failure while closing yields
		// false.
		boolean isSuccess = true;
		try {
			is.close();
			fos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * 返回值=1：下载成功，否则失败
	 */
	public static int downSmallFile(final String urlStr, final String path,
			final String fileName) {
		int retVal = 0;
		InputStream is = null;
		File resultFile = null;

		try {
			is = getInputStreamFromURL(urlStr);
			resultFile = writeSDFromInput(path, fileName, is);
			// Any exception, or a null file from writeSDFromInput, leaves retVal at 0.
			if (resultFile == null)
				return retVal;

			retVal = 1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			is = null;
		}

		return retVal;
	}

	/**
	 * 根据URL得到输入流
	 * 
	 * @param urlStr
	 * @return
	 */
	public static InputStream getInputStreamFromURL(final String urlStr) {
		// Returns null on a malformed URL or a connection error instead of throwing.
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			is = urlConn.getInputStream();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * 得到输出流(内存中)，内容为文件的内容；文件不变
	 * 
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static OutputStream getOutputStream(String file) throws Exception {
		File f = new File(file);
		InputStream is = new FileInputStream(f);
		OutputStream os = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len;
		while ((len = is.read(b)) != -1) {
			os.write(b, 0, len);
		}

		is.close();
		os.close();
		// Closing a ByteArrayOutputStream has no effect, so its contents stay readable after
		// return.
		return os;
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public static File writeSDFromInput(final String path,
			final String fileName, final InputStream is) {
		File file = null;
		OutputStream output = null;
		try {
			// path and fileName are joined with no separator, so path must end with one.
			file = new File(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed or partial write returns null, so callers report the failure.
			file = null;
		} finally {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 获取HttpData数据
	 * 
	 * @param httpConn
	 * @return
	 */
	public static byte[] fetchData_doClose(HttpURLConnection httpConn) {
		// Reads one byte at a time and disconnects the connection in finally; returns null when
		// reading fails.
		byte[] bt = null;
		InputStream dis = null;
		ByteArrayOutputStream outStream = null;
		try {
			outStream = new ByteArrayOutputStream();
			int ch;
			dis = httpConn.getInputStream();
			while ((ch = dis.read()) != -1) {
				outStream.write(ch);
			}
			bt = outStream.toByteArray();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (dis != null)
					dis.close();
				if (outStream != null)
					outStream.close();
				if (httpConn != null)
					httpConn.disconnect();
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		}
		return bt;
	}

}
