/*
 * Holds one record as six strings: money, bank, bankid, addtime, dotime and status, each with
 * getter and setter. None is parsed, so money stays text and status is compared or shown as
 * whatever string was stored.
 */
package com.elvomex.galaxy360.bean;

/**
 * 提现记录
 */
public class CashLog {
	private String money;
	private String bank;
	private String bankid;
	private String addtime;
	private String dotime;
	private String status;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBankid() {
		return bankid;
	}

	public void setBankid(String bankid) {
		this.bankid = bankid;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getDotime() {
		return dotime;
	}

	public void setDotime(String dotime) {
		this.dotime = dotime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
