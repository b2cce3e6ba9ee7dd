/*
 * Holds one payment record with every field as text, including total_fee, paytime, state and
 * integral. Nothing is parsed or checked here, so callers convert amounts and times themselves.
 */
package com.elvomex.galaxy360.bean;

/**
 * 收款记录
 */
public class Rec {
	private String trade_no;
	private String username;
	private String paytime;
	/**
	 * Kept as a String, so a value such as "12.50" must be parsed before any arithmetic; it stays
	 * null until set.
	 */
	private String total_fee;
	private String state;
	private String addtime;
	private String integral;
	private String pasttime;
	private String subject;

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setPasttime(String pasttime) {
		this.pasttime = pasttime;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
