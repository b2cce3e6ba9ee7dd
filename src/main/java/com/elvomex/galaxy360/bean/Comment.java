/*
 * Holds one comment as six strings. content, username and addtime have getters and setters, while
 * id, uid and score can only be set; score is kept as text, not a number.
 */
package com.elvomex.galaxy360.bean;

/**
 * 商家评论
 */
public class Comment {
	private String content;
	private String username;
	private String addtime;
	private String id;
	private String uid;
	private String score;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
