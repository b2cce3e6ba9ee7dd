/*
 * Wraps a list of Comment records with error and message strings in one object; each has getter
 * and setter, and the list is stored and returned by reference.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentList {
	private String error;
	private String message;
	private ArrayList<Comment> commentList;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<Comment> commentList) {
		this.commentList = commentList;
	}
}
