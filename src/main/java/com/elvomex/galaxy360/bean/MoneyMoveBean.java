/*
 * Holds one funds-movement record as four string values (addTime, payMent, gift and lockMoney),
 * each with a plain getter and setter that do no conversion or checks.
 */
package com.elvomex.galaxy360.bean;

/**
 * 资金变动记录
 */
public class MoneyMoveBean {
	private String addTime;
	private String payMent;
	private String gift;
	private String lockMoney;
	
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getPayMent() {
		return payMent;
	}
	public void setPayMent(String payMent) {
		this.payMent = payMent;
	}
	public String getGift() {
		return gift;
	}
	public void setGift(String gift) {
		this.gift = gift;
	}
	public String getLockMoney() {
		return lockMoney;
	}
	public void setLockMoney(String lockMoney) {
		this.lockMoney = lockMoney;
	}
}
