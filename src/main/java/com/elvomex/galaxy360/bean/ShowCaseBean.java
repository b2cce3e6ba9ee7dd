/*
 * Holds one order as plain strings: trade_no, subject, several time fields, partner, total_fee,
 * status and integral. No field is parsed, compared or validated here, so any meaning given to
 * status codes, amounts or time formats lives in the code that fills or reads this object.
 */
package com.elvomex.galaxy360.bean;

/**
 * 订单
 */
public class ShowCaseBean {
	private String trade_no;
	private String subject;
	private String time;
	private String addtime;
	private String partner;
	/**
	 * Stored as text, so totals must be parsed before they can be summed or compared numerically.
	 */
	private String total_fee;
	/**
	 * Kept exactly as received; this class gives the value no meaning.
	 */
	private String status;
	private String paytime;
	private String pasttime;
	private String refundtime;
	private String uptime;
	private String integral;

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public void setPasttime(String pasttime) {
		this.pasttime = pasttime;
	}

	public void setRefundtime(String refundtime) {
		this.refundtime = refundtime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
