/*
 * Registration request that holds the mobile, deviceId and imsi query values plus a FrontUrlInfo.
 * It checks those values and joins everything into the full URL through the HttpReqestToURL
 * methods.
 */
package com.synedex.csp.http.queryinfo;

import com.synedex.csp.http.HttpConfig;
import com.synedex.csp.http.HttpReqestToURL;

/**
 * <p>Description:客户信息注册</p>
 * @ClassName: com.synedex.csp.http.queryinfo.RegisteInfo.java
 */
public class RegisteInfo  implements HttpReqestToURL {
	/**
	 * Must be set with setFrontUrlInfo before pathToUrl is called, because pathToUrl dereferences
	 * it.
	 */
	private FrontUrlInfo  frontUrlInfo ;

	
//	1.1 客户信息注册url注册的地址
	private String path = "http://" + HttpConfig.ADDRESS_PORT + "/platforms/caller_seropenExter!register.action";
//	1.1 客户信息注册URL中要加上我们的公共参数	
	
//	1.2 查询条件	
//	2.2.1 车的Imis
	private String imsi = "";
//	2.2.2 车的电话号码
	private String mobile = "";
//	2.2.3 客户的Id标识
	private String deviceId = "";
   
	
//	1.3 参数获取
	public RegisteInfo(  String mobile, String deviceId,
			String imsi) {
	
		this.mobile = mobile;
		this.deviceId = deviceId;
		this.imsi = imsi;
	}
	
	


	public FrontUrlInfo getFrontUrlInfo() {
		return frontUrlInfo;
	}




	public void setFrontUrlInfo(FrontUrlInfo frontUrlInfo) {
		this.frontUrlInfo = frontUrlInfo;
	}




	public String getPath() {
		return path;
	}


	public void setPath(String path) {
		this.path = path;
	}






	public String getMobile() {
		return mobile;
	}




	public void setMobile(String mobile) {
		this.mobile = mobile;
	}


	public String getDeviceId() {
		return deviceId;
	}


	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	public String getImsi() {
		return imsi;
	}


	public void setImsi(String imsi) {
		this.imsi = imsi;
	}



	/**
	 * 客户注册信息的查询条件封装
	 */
	@Override
	public String  converQueryItemToUrl() {

		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("?mobile="+this.mobile);

		stringBuilder.append("&deviceId="+this.deviceId);

		stringBuilder.append("&imsi="+this.imsi);

		return stringBuilder.toString();

	}



	@Override
	public boolean isValidUrl() {
	
		boolean result = false;
		
		// Valid only when all three values are non-null with exact lengths: mobile 11, deviceId 11
		// and imsi 15 characters. For example, a 15-digit imsi with a 10-character deviceId fails.
		if(mobile != null && mobile.length() == 11 && deviceId != null && deviceId.length() == 11
				&& imsi != null && imsi.length() == 15){
			result = true;
		}
		
		
		return result;
	}



	@Override
	public String pathToUrl() {
	
		// The result is path, then ?mobile=…&deviceId=…&imsi=…, then the common parameters each
		// prefixed with '&', so the single '?' comes from converQueryItemToUrl.
		return this.path + this.converQueryItemToUrl() + this.frontUrlInfo.otherConverFrontUrlBeanToUrl();
	}
}
