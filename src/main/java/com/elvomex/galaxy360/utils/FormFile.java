/*
 * Holds the name, path and content type of a file for upload; the constructor sets all three
 * together and the setters replace them one at a time, with no checks or file access.
 */
package com.elvomex.galaxy360.utils;

public class FormFile {
	private String Filename;
	private String FilePath;
	private String ContentType;
	

	/**
	 * 上传使用的构造器
	 * @param filename 文件对应的名字
	 * @param filePath 文件路径
	 * @param contentType 上传文件类型
	 */
	public FormFile(String filename,String filePath,String contentType) {
		this.Filename = filename;
		this.FilePath = filePath;
		this.ContentType = contentType;
	}
	public void setFilename(String filename) {
		Filename = filename;
	}
	// 获取文件名称
	public String getFilename() {
		return Filename;
	}
	public void setFilePath(String filePath) {
		FilePath = filePath;
	}
	public String getFilePath() {
		return FilePath;
	}
	public String getContentType() {
		return ContentType;
	}
	public void setContentType(String contentType) {
		ContentType = contentType;
	}

}
