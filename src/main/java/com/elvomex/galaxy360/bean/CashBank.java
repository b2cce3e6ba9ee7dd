package com.elvomex.galaxy360.bean;

/**
 * 提现银行卡
 */
public class CashBank extends Bank {
}
