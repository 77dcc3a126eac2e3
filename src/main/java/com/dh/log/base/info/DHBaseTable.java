/*
 * Holds the canonical names of log fields as string constants and maps a caller's key to its
 * canonical spelling by reflection. Each constant's value equals its own field name, so getTag
 * maps any case variant of a known name back to the stored spelling. It returns an empty string
 * for null, empty or unknown keys. The constants are grouped by comments into base, account,
 * device, general and role sections, but getTag scans them all alike.
 */
package com.dh.log.base.info;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class DHBaseTable {
	
	//基础表名
	 public static final class BaseTable{
			//基础信息表名
			
			public static final String log_type= "log_type";
			/**
			 * getTag matches on the field name but returns the value, so a field's name and its
			 * value must change together to keep lookups consistent.
			 */
			public static final String record_id = "record_id";
		    /**
		     * DHLogJson.toJson overwrites this key with the current date on every event, so any
		     * value set for it earlier is replaced.
		     */
		    public static final String record_time= "record_time";
		    public static final String session_id= "session_id";
		    public static final String sdk_ver= "sdk_ver"; // SDK版本号
		    public static final String product_id = "product_id";
		    public static final String app_ver = "app_ver"; // 游戏的版本号
		    public static final String sdk_name = "sdk_name";
		    public static final String channel_name = "channel_name"; // 渠道名称
		    public static final String ad_type = "ad_type"; // 广告类型
		    public static final String source_name = "source_name"; // 来源平台
		    public static final String ad_channel = "ad_channel"; // 广告渠道
		    public static final String ad_subchannel= "ad_subchannel";
		    public static final String ad_id = "ad_id"; // 广告标识
		    public static final String user_id= "user_id";// dh账号id
		    public static final String dh_eng = "dh_eng";
		
		    //账号信息表名
		    public static final String third_account_name = "third_account_name";//第三方账号名称
		    public static final String third_account_id= "third_account_id";// 第三方账号ID
		    
		    
		    
		    
			//设备信息表名
			public static final String dev_name= "dev_name"; //设备名称
			public static final String dev_brand= "dev_brand"; // 设备品牌
			public static final String dev_model = "dev_model"; // 设备型号
			public static final String dev_os= "dev_os"; // 系统平台
			public static final String dev_osver= "dev_osver"; // 系统版本
			public static final String dev_res = "dev_res"; // 分辨率
			public static final String dev_cpu= "dev_cpu"; // 处理器
			public static final String dev_gpu = "dev_gpu"; // GPU
			public static final String dev_ram= "dev_ram"; // 内存大小
			public static final String dev_uuid= "dev_uuid";//设备唯一标识uuid
			public static final String android_id= "android_id";
			public static final String dev_imei= "dev_imei";
			public static final String dev_mac= "dev_mac"; // mac地址
			public static final String gps_info = "gps_info"; // GPS信息
			public static final String dev_lat = "dev_lat"; // 纬度
			public static final String dev_lon = "dev_lon"; // 经度
			public static final String dev_language= "dev_language"; // 使用语言
			public static final String dev_serial = "dev_serial"; // 设备串号
			
			public static final String dev_os_custom= "dev_os_custom"; // 玩家使用的系统版本号
			public static final String dev_cpu_useinfo= "dev_cpu_useinfo"; // CPU的使用情况
			public static final String dev_osver_custom = "dev_osver_custom";
			public static final String dev_osver_orig = "dev_osver_orig"; // 系统的原始版本号
			public static final String dev_power= "dev_power"; // 手机的电量
			public static final String dev_ram_use= "dev_ram_use"; // 内存的使用情况
			public static final String last_logintime= "last_logintime"; // 最后登录的时间
			
			
			//通用信息表
			public static final String network_type= "network_type"; // 网络类型
			
			public static final String zid= "zid";    //手机惟一标识
			public static final String ip= "ip";
			public static final String from_ch= "from_ch";
			/**
			 * The only upper-case value in the table; getTag("rssi") still returns "RSSI" because
			 * matching ignores case.
			 */
			public static final String RSSI= "RSSI";       //wifi信号强度
			public static final String user_ip= "user_ip";  //用户ip
			public static final String scene = "scene";
			public static final String online_durt_tt= "online_durt_tt"; //当前的在线时长
			public static final String timestamp = "timestamp"; // 日志记录时间戳
			
			//角色信息
			public static final String role_name = "role_name"; // 角色名
			public static final String role_sex = "role_sex"; // 角色性别
			public static final String role_level = "role_level"; // 角色等级
			public static final String gmoney= "gmoney";//终身元宝
			public static final String server_id = "server_id"; // 服务器ID
			public static final String scene_id = "scene_id"; // 场景ID
			public static final String ram = "ram"; // 使用内存
			public static final String role_id = "role_id"; // 角色ID
			public static final String vip_level= "vip_level";//vip等级
			public static final String hot_name= "hot_name";
			
			
			//账号信息
			public static final String account_id= "account_id";
			public static final String account_name= "account_name";//用户账号，dh账号或第三方账号
			public static final String account_type= "account_type";//账号类型
			
			
			public static final String gpu_model= "gpu_model";
			public static final String cpu_model= "cpu_model";
			public static final String cpu_cores= "cpu_cores";
			public static final String cpu_frequency = "cpu_frequency";
			public static final String fps= "fps";

			public static final String ping= "ping"; // 服务器通信延迟
			public static final String ping_baidu_avg = "ping_baidu_avg"; // 网络访问
			public static final String ping_baidu_max = "ping_baidu_max"; // 网络访问
			public static final String ping_taobao_avg = "ping_taobao_avg"; // 网络访问
			public static final String ping_taobao_max= "ping_taobao_max"; // 网络访问
			
			
			public static final String pkg_name= "pkg_name"; // 游戏的包名
	    }
		
		/**
		 * Does a linear reflective scan on each call, with no cache: for key "Dev_Model" it walks
		 * the fields until dev_model matches and returns "dev_model".
		 */
		public static String getTag(String key){
			// Null or empty input returns the same empty result as an unknown key.
			if(TextUtils.isEmpty(key)){
				return "";
			}
			
			// getDeclaredFields on the nested class sees only its own constants, not any fields of
			// DHBaseTable.
			Field[] fields = BaseTable.class.getDeclaredFields();
			
			for (Field field : fields) {
				field.setAccessible(true);
				if(key.equalsIgnoreCase(field.getName())){
					try {
						// The fields are static, so get(null) reads them without an instance; the
						// cast holds because every constant here is a String.
						String value=(String)field.get(null);
						if(!TextUtils.isEmpty(value)){
							return value;
						}
						
					} catch (IllegalAccessException e) {
						// A reflection failure is printed, and the scan moves on to the next field
						// instead of stopping.
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
			
			// From the result alone, callers cannot tell an unknown key from null input.
			return "";
		}

}
