/*
 * Value object for the common protocol parameters sent with requests, with two methods that render
 * them as a query string. One starts with '?' for use as the whole query, the other starts with
 * '&' for appending after another query. The only constructor assigns every field, so the field
 * initializers never survive construction; setters can change single values afterwards.
 */
package com.synedex.csp.http.queryinfo;

	/**
	 * <p>Description:公共参数</p>
	 * @ClassName:FrontUrlInfo
	 */
	public class FrontUrlInfo  {
			
//			1.设置公共参数 
			private String protocolVersion = "1.0.0" ;
//			2.当前系统的流水号
			private String requestId = "1415584732831";
//			3.厂商信息
			private String manuId = "50-123456";
//			4.操作系统
			private String OS = "android4.2.2";
//			5.当前系统使用的语言
			private String language = "zh_CN";
//			6.触发类型
			private int triggerType = 1;
//			7.当前的纬度
			private double latitude = 22.551381;
//			8.当前的经度
			private double longitude = 113.920768;    
//			9.环境标志
			private int testFlag = 1;
			
//			1.参数获取	
			public FrontUrlInfo(String protocolVersion, String requestId,
					String manuId, String oS, String language, int triggerType,
					double latitude, double longitude, int testFlag) {
				super();
				this.protocolVersion = protocolVersion;
				this.requestId = requestId;
				this.manuId = manuId;
				this.OS = oS;
				this.language = language;
				this.triggerType = triggerType;
				this.latitude = latitude;
				this.longitude = longitude;
				this.testFlag = testFlag;
			}
			
			
			
			public String getProtocolVersion() {
				return protocolVersion;
			}

			public void setProtocolVersion(String protocolVersion) {
				this.protocolVersion = protocolVersion;
			}

			public String getRequestId() {
				return requestId;
			}

			public void setRequestId(String requestId) {
				this.requestId = requestId;
			}

			public String getManuId() {
				return manuId;
			}

			public void setManuId(String manuId) {
				this.manuId = manuId;
			}

			public String getOS() {
				return OS;
			}

			public void setOS(String oS) {
				this.OS = oS;
			}

			public String getLanguage() {
				return language;
			}

			public void setLanguage(String language) {
				this.language = language;
			}

			public int getTriggerType() {
				return triggerType;
			}

			public void setTriggerType(int triggerType) {
				this.triggerType = triggerType;
			}

			public double getLatitude() {
				return latitude;
			}

			public void setLatitude(double latitude) {
				this.latitude = latitude;
			}

			public double getLongitude() {
				return longitude;
			}

			public void setLongitude(double longitude) {
				this.longitude = longitude;
			}

			public int getTestFlag() {
				return testFlag;
			}

			public void setTestFlag(int testFlag) {
				this.testFlag = testFlag;
			}



			@Override
			public String toString() {
				// Lists all nine fields in bracket form for debugging; this is not the query
				// format produced by the two builders below.
				return "FrontUrlBean [protocolVersion=" + protocolVersion
						+ ", requestId=" + requestId + ", manuId=" + manuId
						+ ", OS=" + OS + ", language=" + language
						+ ", triggerType=" + triggerType + ", latitude="
						+ latitude + ", longitude=" + longitude + ", testFlag="
						+ testFlag + "]";
			}
			
			
			
			
			/**
			 * 公共参数的封装
			 */
			public String  converFrontUrlBeanToUrl() {

				// Builds ?protocolVersion=…&requestId=…&…&testFlag=… in fixed order. Values are
				// concatenated without URL encoding, so they must already be query-safe. Doubles
				// go through Double.toString: latitude 22.551381 gives latitude=22.551381, and 0
				// gives latitude=0.0.
				StringBuilder stringBuilder = new StringBuilder();

				stringBuilder.append("?protocolVersion="+this.protocolVersion);

				stringBuilder.append("&requestId="+this.requestId);

				stringBuilder.append("&manuId="+this.manuId);

				stringBuilder.append("&OS="+this.OS);

				stringBuilder.append("&language="+this.language);

				stringBuilder.append("&triggerType="+this.triggerType);

				stringBuilder.append("&latitude="+this.latitude);

				stringBuilder.append("&longitude="+this.longitude);

				stringBuilder.append("&testFlag="+this.testFlag);

				return stringBuilder.toString();

			}
			
			
			
			/**
			 * 公共参数的封装
			 */
			public String  otherConverFrontUrlBeanToUrl() {

				// Every parameter here is prefixed with '&', including the first, and the order
				// differs (testFlag right after OS, triggerType last), so the result can follow an
				// existing query such as RegisteInfo's ?mobile=… part. For example,
				// protocolVersion 1.0.0 and requestId 7 start the result with
				// &protocolVersion=1.0.0&requestId=7.
				StringBuilder stringBuilder = new StringBuilder();

				stringBuilder.append("&protocolVersion="+this.protocolVersion);

				stringBuilder.append("&requestId="+this.requestId);

				stringBuilder.append("&manuId="+this.manuId);

				stringBuilder.append("&OS="+this.OS);
				
				stringBuilder.append("&testFlag="+this.testFlag);

				stringBuilder.append("&language="+this.language);

				stringBuilder.append("&latitude="+this.latitude);

				stringBuilder.append("&longitude="+this.longitude);

				stringBuilder.append("&triggerType="+this.triggerType);


				return stringBuilder.toString();

			}
		

	}
