/*
 * Holds one bank card record as four strings: id, bank, bankid and bankname, each with getter and
 * setter. BankListAdapter and CashBankAdapter read bank and bankid, BankListAdapter also bankname,
 * and neither reads id.
 */
package com.elvomex.galaxy360.bean;

/**
 * 银行卡
 */
public class Bank {
	private String id;
	private String bank;
	private String bankid;
	private String bankname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
}
