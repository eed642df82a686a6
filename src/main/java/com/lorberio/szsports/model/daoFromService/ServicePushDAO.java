/*
 * Posts a JSON body to the push register or unregister endpoint and reads the reply as a single
 * JSON string; the two methods differ only in the URL.
 */
package com.lorberio.szsports.model.daoFromService;

import com.google.gson.Gson;
import com.lorberio.szsports.model.http.HttpRequestTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ServicePushDAO {
	/**
	 * 注册推送
	 */
	public String RegistPush(String jsonStr)
	{
		InputStream inStream;
		String url=ServiceMethodUrlFactory.getInstance().Url_RegistPush();
		String str=null;
		try {
			// A null stream skips parsing, so the method returns null, as it also does after an
			// IOException.
			inStream=HttpRequestTool.OpenHttpConnectionByPost(url,jsonStr);
			if(inStream!=null){
				Gson gson=new Gson();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
				try {
					// The whole response must be one JSON string value; the finally block closes
					// the reader even if parsing fails.
					str=gson.fromJson(reader,String.class);
				} finally {
					reader.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 取消注册
	 */
	public String UnregistPush(String jsonStr)
	{
		InputStream inStream;
		String url=ServiceMethodUrlFactory.getInstance().Url_UnregistPush();
		String str=null;
		try {
			inStream=HttpRequestTool.OpenHttpConnectionByPost(url,jsonStr);
			if(inStream!=null){
				Gson gson=new Gson();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
				try {
					str=gson.fromJson(reader,String.class);
				} finally {
					reader.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}
}
