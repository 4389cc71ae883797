/*
 * Plain mutable record of one purchase: who buys, which item, at what price and by which pay type,
 * plus an order id, an SMS flag and four alias strings. Getters and setters only copy values;
 * nothing here validates, defaults or links the fields.
 */
package com.pelrirel.natives;

public class MTPayData {
	
	/**
	 * Buyer id as an int; it is 0 until setUser_id is called.
	 */
	private int user_id;
	private int virtual_currency;
	private String good_id;
	private String good_name;
	private String Pay_type;
	private String good_detail;
	private String pay_order_id;
	private String qd_tool_alias;
	private String eg_tool_alias;
	private String mg_tool_alias;
	private String wo_tool_alias;
	/**
	 * Price as an int with no unit fixed here; it is 0 until set.
	 */
	private int price;
	/**
	 * Defaults to false and is read through isSmsPay rather than a get-prefixed getter.
	 */
	private boolean isSmsPay;
	
	public String getEg_tool_alias() {
		return eg_tool_alias;
	}
	public String getGood_detail() {
		return good_detail;
	}
	public String getGood_id() {
		return good_id;
	}
	public String getGood_name() {
		return good_name;
	}
	public String getMg_tool_alias() {
		return mg_tool_alias;
	}
	public String getPay_order_id() {
		return pay_order_id;
	}
	public String getPay_type() {
		return Pay_type;
	}
	public int getPrice() {
		return price;
	}
	public String getQd_tool_alias() {
		return qd_tool_alias;
	}
	
	public int getUser_id() {
		return user_id;
	}
	
	
	public int getVirtual_currency() {
		return virtual_currency;
	}
	public String getWo_tool_alias() {
		return wo_tool_alias;
	}
	public boolean isSmsPay() {
		return isSmsPay;
	}
	public void setEg_tool_alias(String eg_tool_alias) {
		this.eg_tool_alias = eg_tool_alias;
	}
	public void setGood_detail(String good_detail) {
		this.good_detail = good_detail;
	}
	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}
	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}
	public void setMg_tool_alias(String mg_tool_alias) {
		this.mg_tool_alias = mg_tool_alias;
	}
	public void setPay_order_id(String pay_order_id) {
		this.pay_order_id = pay_order_id;
	}
	/**
	 * The field is Pay_type with a capital P, so it differs from the parameter only by case and
	 * needs no this. prefix.
	 */
	public void setPay_type(String pay_type) {
		Pay_type = pay_type;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public void setQd_tool_alias(String qd_tool_alias) {
		this.qd_tool_alias = qd_tool_alias;
	}
	public void setSmsPay(boolean isSmsPay) {
		this.isSmsPay = isSmsPay;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setVirtual_currency(int virtual_currency) {
		this.virtual_currency = virtual_currency;
	}
	public void setWo_tool_alias(String wo_tool_alias) {
		this.wo_tool_alias = wo_tool_alias;
	}
	
	
	
}
