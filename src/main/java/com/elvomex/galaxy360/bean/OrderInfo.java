/*
 * Collects the parameters of a payment order as named string values kept in one key-sorted map,
 * not in the declared fields. Each setter writes its value under a key spelled like the property,
 * and each getter reads that key back, so the map is the only store that is read. Because the map
 * is a TreeMap, iterating getMap() gives the entries in ascending key order, e.g.
 * extra_return_param, input_charset, interface_version, merchant_code, notify_url, order_amount,
 * and so on up to return_url.
 */
package com.elvomex.galaxy360.bean;

import java.util.Map;
import java.util.TreeMap;

public class OrderInfo {
	
	// 字符集
	private String input_charset;
	
	// 返回页面
	private String return_url;
	
	// 商户号
	private String merchant_code;
	
	// 通知地址
	private String notify_url;
	
	// 版本号
	private String interface_version;
	
	// 订单号
	private String order_no;
	
	// 订单时间
	private String order_time;
	
	// 订单金额
	private String order_amount;
	
	// 产品名称
	private String product_name;
	
	// 产品编号
	private String product_code;
	
	// 产品数量
	private String product_num;
	
	// 产品描述
	private String product_desc;
	
	// 公用回传参数
	private String extra_return_param;
	
	//将所有的参数都放进来，按key排序
	private Map<String, String> map = new TreeMap<String, String>();

	/**
	 * Getters return null for any key never set. Setting a value again replaces the earlier one,
	 * because map keys are unique.
	 */
	public String getInput_charset() {
		return map.get("input_charset");
	}
	public void setInput_charset(String input_charset) {
		map.put("input_charset", input_charset);
	}
	public String getReturn_url() {
		return map.get("return_url");
	}
	public void setReturn_url(String return_url) {
		map.put("return_url", return_url);
	}
	public String getMerchant_code() {
		return map.get("merchant_code");
	}
	public void setMerchant_code(String merchant_code) {
		map.put("merchant_code", merchant_code);
	}
	public String getNotify_url() {
		return map.get("notify_url");
	}
	public void setNotify_url(String notify_url) {
		map.put("notify_url", notify_url);
	}
	public String getInterface_version() {
		return map.get("interface_version");
	}
	public void setInterface_version(String interface_version) {
		map.put("interface_version", interface_version);
	}
	public String getOrder_no() {
		return map.get("order_no");
	}
	public void setOrder_no(String order_no) {
		map.put("order_no", order_no);
	}
	public String getOrder_time() {
		return map.get("order_time");
	}
	public void setOrder_time(String order_time) {
		map.put("order_time", order_time);
	}
	public String getOrder_amount() {
		return map.get("order_amount");
	}
	public void setOrder_amount(String order_amount) {
		map.put("order_amount", order_amount);
	}
	public String getProduct_name() {
		return map.get("product_name");
	}
	public void setProduct_name(String product_name) {
		map.put("product_name", product_name);
	}
	public String getProduct_code() {
		return map.get("product_code");
	}
	public void setProduct_code(String product_code) {
		map.put("product_code", product_code);
	}
	public String getProduct_num() {
		return map.get("product_num");
	}
	public void setProduct_num(String product_num) {
		map.put("product_num", product_num);
	}
	public String getProduct_desc() {
		return map.get("product_desc");
	}
	public void setProduct_desc(String product_desc) {
		map.put("product_desc", product_desc);
	}
	public String getExtra_return_param() {
		return map.get("extra_return_param");
	}
	public void setExtra_return_param(String extra_return_param) {
		map.put("extra_return_param", extra_return_param);
	}
	/**
	 * Returns the live map, not a copy, so any put or remove by the caller changes what the
	 * getters return.
	 */
	public Map<String, String> getMap() {
		return map;
	}
	/**
	 * Replaces the backing map, so later getters and setters use the supplied map. Key order then
	 * follows that map's own ordering instead of TreeMap sorting.
	 */
	public void setMap(Map<String, String> map) {
		this.map = map;
	}
	
	
}
