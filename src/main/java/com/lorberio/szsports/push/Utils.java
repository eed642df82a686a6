package com.lorberio.szsports.push;

/**
 * 推送相关的辅助类型
 */
public class Utils {
	/**
	 * 推送服务 RECEIVE 广播中 content 的 JSON：方法调用（如绑定）的请求号及返回参数
	 */
	public static class ResponseContent {
		public String request_id;
		public ResponseParams response_params;
	}

	/**
	 * 绑定返回的应用、通道与用户标识
	 */
	public static class ResponseParams {
		public String appid;
		public String channel_id;
		public String user_id;
	}
}
