package com.lorberio.szsports.model.http;

import android.util.Base64;

import com.lorberio.szsports.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens service requests and hands back the response stream. Every call returns null when the
 * status is not 2xx; connection and write errors propagate as IOException.
 */
public class HttpRequestTool {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	public static InputStream OpenHttpConnectionByGet(String url) throws IOException {
		return OpenHttpConnection(url, "GET", null, null);
	}

	/**
	 * Posts the string as a UTF-8 JSON body.
	 */
	public static InputStream OpenHttpConnectionByPost(String url, String jsonStr) throws IOException {
		return OpenHttpConnection(url, "POST", jsonStr.getBytes("UTF-8"), "application/json; charset=utf-8");
	}

	/**
	 * Posts raw bytes, such as a picture file.
	 */
	public static InputStream OpenHttpConnectionByPost(String url, byte[] data) throws IOException {
		return OpenHttpConnection(url, "POST", data, "application/octet-stream");
	}

	private static InputStream OpenHttpConnection(String url, String method, byte[] body, String contentType) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestProperty("Accept", "application/json");

		// The caller's account travels as HTTP Basic credentials; nothing is sent before login.
		String account = MyApplication.getInstance().getAccount();
		if (account != null && !account.equals("")) {
			String credentials = account + ":" + MyApplication.getInstance().getPassword();
			conn.setRequestProperty("Authorization",
					"Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
		}

		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}

		int code = conn.getResponseCode();
		if (code >= 200 && code < 300) {
			return conn.getInputStream();
		}
		conn.disconnect();
		return null;
	}
}
