package com.synedex.csp.http;

/**
 * @功能：http访问配置
 * 
 * */
public class HttpConfig {
	 /**
	  * Charset passed to HttpTool.sendPostMessage by every request thread here.
	  */
	 public static final String HTTPENCODE = "UTF-8";
	
	 /**
	   * @功能：地址
	   * @说明：web地址
	   * */
	 public static final String ADDRESS_PORT = "203.0.113.10:9090";
	 
	 /**
	  * @功能：接口配置
	  * @说明：接口路径
	  * */
	 public static final String FETCH_PHONE_PATH = "http://203.0.113.20:7070/eoc_gw/publisher/msgTerminalAction!getSuccorPhone.action";
	 
	 
	 /**
	  * @功能：socket 服务配置
	  * */
	 public static final String SERVER_HOST_IP = "203.0.113.20";
	 /**
	  * Pairs with SERVER_HOST_IP for the socket service.
	  */
	 public static final int SERVER_HOST_PORT = 9999; 
	 /**
	  * Command codes are kept as strings; compare them as text, not numbers.
	  */
	 public static final String REGISTER_CMD = "6100";
	 public static final String FETCH_DEST = "6102";
	 public static final String UPLOADLACTION = "6101";
	 public static final String PUSH_CMD = "601";
	 //推送服务标识
	 public static  boolean serviceFlag = false;
	 
	/**
	* @功能：服务电话号码
	* 
	* */
	 public static String ECARSERVICETELNUMBER = "055512340000";  
	 
	/**
	   * @功能：代码功能模块
	   * 
	   * */
	 public static final String ACTION_SYSTEM_PHONE_CALL ="android.intent.action.PHONE_STATE";
	 /**
	  * Platform action and class names; they must match the system values exactly to take effect.
	  */
	 public static final String ACTON_ANDROID_COMMING_CALL_SCREEN = "com.android.phone.InCallScreen";
	 public static final int TYPE_OUT_GOING_CALL = 1 ;
	 public static final String ACITION_ECAR_CALLING ="com.synedex.ecaronline.ptt.caling";
	 
}
