/*
 * Builds a multipart/form-data POST body by hand and writes it straight to an HttpURLConnection's
 * output stream. Each plain field goes out as its own part, then each file is streamed from disk
 * in 8 KB chunks, then the closing boundary is written. Only the first line of the server's reply
 * is read back. The short overload fixes the file field prefix and the content type.
 */
package com.elvomex.galaxy360.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/*
 * 利用HttpURLConnection对象,以multipart/form-data方式向服务器提交数据.
 */
public class SocketHttpRequester {
	/**
	 * 直接通过HTTP协议以multipart/form-data表单方式提交普通字段和文件到服务器
	 * 
	 * @param path
	 *            上传路径(注：避免使用localhost或127.0.0.1这样的路径测试，因为它会指向手机模拟器，你可以使用http://
	 *            ip:port/的形式)
	 * @param params
	 *            请求参数 key为参数名 value为参数值
	 * @param paramName
	 *            文件字段名前缀，后接文件序号
	 * @param fromfiles
	 *            上传文件
	 * @return 服务器响应的第一行
	 */
	public static String post(String path, Map<String, String> params,
			String paramName, String contentType, List<FormFile> fromfiles)
			throws Exception {

		// The boundary varies only with the current millisecond, so it must not appear inside any
		// field value or file content, or the server will split the body at that point.
		String BOUNDARY = "---------------------------"
				+ System.currentTimeMillis(); // 数据分隔线
		// Each separator starts with CRLF, which also ends the content of the part before it; for
		// one field a=1 and no files the body is CRLF--B CRLF, the disposition header, a blank
		// line, 1, then CRLF--B-- CRLF.
		byte[] start_boundary = ("\r\n--" + BOUNDARY + "\r\n").getBytes("ASCII"); // 定义数据分隔线
		byte[] end_boundary = ("\r\n--" + BOUNDARY + "--" + "\r\n")
				.getBytes("ASCII");// 定义最后数据分隔线
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + BOUNDARY);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("connection", "Keep-Alive");
		OutputStream out = conn.getOutputStream();

		// 普通字段
		String formdataTemplate = "Content-Disposition: form-data; name=\"%s\"\r\n\r\n%s"; // 表单模板
		for (Map.Entry<String, String> entry : params.entrySet()) {
			out.write(start_boundary, 0, start_boundary.length);
			String formitem = String.format(formdataTemplate, entry.getKey(),
					entry.getValue());
			byte[] formitembytes = formitem.getBytes("UTF8");
			out.write(formitembytes, 0, formitembytes.length);// 输出表单
		}

		// This opens the first file part after the last plain field, or ends the body when there is no file.
		if (fromfiles.isEmpty()) {
			out.write(end_boundary, 0, end_boundary.length);
		} else {
			out.write(start_boundary, 0, start_boundary.length);
		}

		// 文件字段，可能有多个
		for (int i = 0; i < fromfiles.size(); i++) {

			String FormdataTemplate = "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n"
					+ "Content-Type: %s\r\n\r\n";

			FormFile fromfile = fromfiles.get(i);

			// File parts are named prefix plus index, e.g. fieldNameHere0 and fieldNameHere1 with
			// the short overload, and the filename sent is the full local path.
			String filedata = String.format(FormdataTemplate, paramName + i,
					fromfile.getFilePath(), fromfile.getContentType());

			byte[] filedatabytes = filedata.getBytes("UTF8");
			out.write(filedatabytes, 0, filedatabytes.length);// 输出文件描述
			FileInputStream fis = new FileInputStream(fromfile.getFilePath());
			System.out.println("-------------------图片路径-------------"
					+ fromfile.getFilePath());
			byte[] buffer = new byte[8192]; // 8k
			int count = 0;
			while ((count = fis.read(buffer)) != -1) {
				out.write(buffer, 0, count); // 输出文件内容
			}
			fis.close();

			// 最后一个文件后写结束分隔线，其余文件之间写普通分隔线
			if (i == fromfiles.size() - 1) {
				out.write(end_boundary, 0, end_boundary.length);
			} else {
				out.write(start_boundary, 0, start_boundary.length);
			}
		}
		out.close();
		String string = "";
		// The response is obtained here; HttpURLConnection throws an IOException from this call on
		// an error status, and readLine returns null when the response body is empty.
		InputStream is = conn.getInputStream(); // 发送请求
		InputStreamReader isr = new InputStreamReader(is, "utf-8");
		BufferedReader br = new BufferedReader(isr);
		string = br.readLine();
		System.out.println("aaaaaa=>" + string);
		is.close();
		return string;
	}

	public static String post(String path, Map<String, String> params,
			List<FormFile> file) throws Exception{
		
		return post(path, params, "fieldNameHere", "image/jpeg", file);
	}
}
