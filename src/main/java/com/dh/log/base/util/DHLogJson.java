/*
 * Builds one JSON log event at a time in a single shared instance. base calls collect fields into
 * a pending object, and toJson commits that object to the baseData string, which then persists.
 * data and log collect event fields into object, which is seeded from baseData when it is created.
 * toJson adds defaults and the current record_time, merges the committed base fields over the
 * event fields, returns the text and clears the event. Every caller shares this state, so the
 * fields of one event must be added and emitted before another event starts.
 */
package com.dh.log.base.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DHLogJson {
	
	private final static DHLogJson json = new DHLogJson();
	private JSONObject object = null;
	private JSONObject base = null;
	private String baseData = null;
	
	private DHLogJson(){
	}
	
	public static DHLogJson Json(){
		return json;
	}
	
	/**
	 * Adds to the pending base fields, starting from the last committed baseData so earlier base
	 * fields are kept; if baseData cannot be parsed, it starts from empty.
	 */
	public DHLogJson base(String tag,String data){
		if(json.base == null){
			
			if(json.baseData == null){
				json.base = new JSONObject();
			}else{
				try {
					json.base = new JSONObject(json.baseData);
				} catch (JSONException e) {
					json.base = new JSONObject();
				}
			}
		}
		
		try {
			json.base.put(tag, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}
	

	public DHLogJson data(String tag, String data) {
		if(json.object == null){
			if(json.baseData == null){
				json.object = new JSONObject();
			}else{
				try {
					json.object = new JSONObject(json.baseData);
				} catch (JSONException e) {
					e.printStackTrace();
					json.object = new JSONObject();
				}
			}
		}
		
		try {
			json.object.put(tag, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 *增加控制台日志（Base64编码后存入"log"字段）
	 */
	public DHLogJson log(String data) {
		if(json.object == null){
			if(json.baseData == null){
				json.object = new JSONObject();
			}else{
				try {
					json.object = new JSONObject(json.baseData);
				} catch (JSONException e) {
					e.printStackTrace();
					json.object = new JSONObject();
				}
			}
		}
		try {
			// Android's Base64.DEFAULT wraps long output into lines and adds a trailing newline;
			// getBytes uses the platform default charset.
			json.object.put("log", new String(Base64.encode(data.getBytes(), Base64.DEFAULT),"UTF-8"));
		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * Returns "{}" when no data or log call is pending since the last toJson, though any pending
	 * base fields are still committed.
	 */
	public String toJson(){
		if(json.base != null){
			json.baseData = json.base.toString();
			json.base = null;
		}
		
		if(json.object != null){
			// A sub_event_id set by the caller is kept; only a missing one defaults to "0".
			if(!json.object.has("sub_event_id")){
				try {
					json.object.put("sub_event_id", "0");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			try {
				json.object.put("record_time", DHDeviceUtils.getCurrentDate());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Base fields are written last, so they override event fields with the same key:
			// base("a","1"), then data("a","2"), then toJson gives "a":"1".
			if(json.baseData != null){
				try {
					JSONObject tmp = new JSONObject(json.baseData);
					Iterator<String> keys = tmp.keys();
					while (keys.hasNext()) {
						String tag = keys.next();
						json.object.put(tag, tmp.getString(tag));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if(json != null){
				if(json.object != null){
					String data = json.object.toString();
					// Clearing the event makes the next data call start again from baseData.
					json.object = null;
					return data;
				}
			}
		} 
		return "{}";
		
	}

	public DHLogJson data(Map<String, String> datas) {
		if(datas == null || datas.isEmpty()){
			return json;
		}
		if(json.object == null){
			if(json.baseData == null){
				json.object = new JSONObject();
			}else{
				try {
					json.object = new JSONObject(json.baseData);
				} catch (JSONException e) {
					e.printStackTrace();
					json.object = new JSONObject();
				}
			}
		}
		
		try {
			Set<String> keys = datas.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				json.object.put(key,datas.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public DHLogJson base(Map<String, String> datas) {
		if(datas == null || datas.isEmpty()){
			return json;
		}
		if(json.base == null){
			
			if(json.baseData == null){
				json.base = new JSONObject();
			}else{
				try {
					json.base = new JSONObject(json.baseData);
				} catch (JSONException e) {
					json.base = new JSONObject();
				}
			}
		}
		
		try {
			Set<String> keys = datas.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				json.base.put(key,datas.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
}
