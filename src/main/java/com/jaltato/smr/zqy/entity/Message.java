/*
 * Serializable payload exchanged with the web page as JSON: the bridge parses incoming calls into
 * it and serializes it back into callbacks, carrying an action code, a result string, an order id,
 * and the user and pay details.
 */
package com.jaltato.smr.zqy.entity;

import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;

import java.io.Serializable;

public class Message implements Serializable {
	/**
	 * Holds the bridge's action codes, such as 1 for switch account and 2 for logout.
	 */
	private int action;
	/**
	 * Set by the bridge callbacks to one of the "success", "fail" or "paying" strings.
	 */
	private String result;
	private String orderId;
	private UserInfo userInfo;
	private PayInfo payInfo;
	

	public int getAction() {
		return action;
	}

	public String getOrderId() {
		return orderId;
	}

	

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public String getResult() {
		return result;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Message{");
		sb.append("action=").append(action);
		sb.append(", result=").append(result);
		sb.append(", orderId='").append(orderId).append('\'');
		sb.append(", userInfo=").append(userInfo);
		sb.append(", payInfo=").append(payInfo);
		sb.append('}');
		return sb.toString();
	}
}
