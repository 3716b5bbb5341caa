package com.smr.zqy.base;

/**
 * 游戏地址与Go SDK的应用参数
 */
public class AppContants {
	/** 游戏页面地址, 已带查询参数, 其余参数以"&key=value"追加 */
	public static final String URL = "http://igame.example/game/index.html?from=app";
	/** Go SDK 应用ID */
	public static final String appId = "10086";
	/** Go SDK 应用密钥, 用于请求签名 */
	public static final String appKey = "a7d3f09c5e1b4c28";
}
