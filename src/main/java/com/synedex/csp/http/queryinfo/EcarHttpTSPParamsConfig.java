/*
 * Holds request parameters as mutable static fields shared across the app: common protocol values,
 * client identity (CID, imsi, mobile, deviceId) and the latest position, speed and heading.
 * getRegisterParams fills the identity fields from stored preferences and the telephony service,
 * and resetGPSData zeroes the location fields. Callers read the fields directly when building
 * request URLs, so getRegisterParams must run before CID, mobile or imsi are read.
 */
package com.synedex.csp.http.queryinfo;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.synedex.ecarnet.EcarUtil;

/**
 * <p>Description:TSP协议数据结构</p>
 * @ClassName: com.synedex.csp.http.queryinfo.EcarHttpTSPParamsConfig.java
 */
public class EcarHttpTSPParamsConfig {

//	1.设置公共参数 
	public static String protocolVersion = "1.0.0" ;
//	2.当前系统的流水号
	public static String requestId = "1415584732831";
//	3.厂商信息
	public static String manuId = "70-123456";
//	4.操作系统
	public static String OS = "android4.2.2";
//	5.当前系统使用的语言
	public static String language = "zh_CN";
//	6.触发类型
	public static int triggerType = 0;
//	7.当前的纬度
	public static double latitude = 22.551381;
//	8.当前的经度
	public static double longitude = 101.920768;    
//	9.环境标志
	public static int testFlag = 1;
	
	
//	1.客户信息注册
//	1.车机客户唯一的ID标示
	public static String CID = "671809";
//	2.服务类型
	public static int serviceType = 1;
//	3.车的Imis
	public static String imsi = "460000000000000";
//	4.车的电话号码
	public static String mobile = "13000000000";
	
//	5.客户的Id标识
	public static String deviceId = "";   
	
//	2.上传GPS上传定位数据
//	3.当前GPS海拔
	public static double altitude  = 0;
//	4.当前GPS车朝向
	public static int heading  = 0;
//	5.当前GPS车速
	public static float speeding  = 0;
//	
//	3.上传地图类型
	public static int maptype = 3;
	
	
	
	//得到手机的IMSI
		public static String getImsi(Context context){
			TelephonyManager tm = (TelephonyManager)context  
		            .getSystemService(Context.TELEPHONY_SERVICE);
			// A null subscriber ID comes back as an empty string, so callers of getImsi never
			// receive null.
			String _imsi = tm.getSubscriberId();  
			if(_imsi!=null &&!_imsi.equals("")){ 
				return _imsi;
			}else{  
				return "";
			}  
		    
		}
		
		public static void getDeviceId(){
			
			deviceId = android.os.Build.SERIAL;
			
			
		}
		
		public static void getRegisterParams(Context context){
			
//			cid
			String result = EcarUtil.LoadData(context, "CID");
			// A missing stored CID becomes an empty string rather than keeping the initial field
			// value.
			if(result != null){
				CID = result;
			}else {
				CID = "";
			}
			
//			mobile
			result = EcarUtil.LoadData(context, "mobile");
			if(result != null){
				mobile = result;
			}else {
				mobile = EcarHttpTSPParamsConfig.getPhoneNumber(context);
				if(mobile != null){
					// getPhoneNumber maps null to an empty string, so whatever it returns, empty
					// included, is saved and later calls take mobile from storage.
					EcarUtil.SharedPreferencesSaveData(context, "mobile", mobile);
				}
				else {
					mobile = "";
				}
			}
			imsi = getImsi(context);
			deviceId = android.os.Build.SERIAL;
			
		}
		public static String getPhoneNumber(Context context){
			TelephonyManager mTelephonyMgr;     
			mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		    String result = mTelephonyMgr.getLine1Number();   
		    if(result == null){
		    	result = "";
		    }
		    return result;
		}
		
		/**
		 * Zeroes latitude, longitude, altitude, heading and speed; until something writes them
		 * again, URLs built from these fields carry 0.0 coordinates.
		 */
		public static void resetGPSData(){
			latitude = 0;
			longitude = 0;
			altitude  = 0;
//			1.初始化当前GPS车朝向
			heading  = 0;
//			2.初始化当前GPS车速
			speeding = 0;
		}
}
