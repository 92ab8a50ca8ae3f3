/*
 * Builds a request URL by appending the four car fields, set in the constructor, as query
 * parameters to a fixed endpoint via pathToUrl.
 */
package com.synedex.regulation.queryinfo;

import com.synedex.csp.http.HttpReqestToURL;

public class ListInfo implements HttpReqestToURL{

	private String path = "http://203.0.113.10:8282/ecol/peccdelegate/peccancyAction!wPeccancyList";
	private String carCode;
	private String carType;
	private String vin;
	private String engineNum;
	
	public ListInfo(String carCode,String carType,String vin,String engineNum){
		this.carCode = carCode;
		this.carType = carType;
		this.vin = vin;
		this.engineNum = engineNum;
	}
	
	/**
	 * Always true, so any field values pass, including null.
	 */
	public boolean isValidUrl() {
		return true;
	}

	public String pathToUrl() {
		return path + converQueryItemToUrl();
	}

	public String converQueryItemToUrl() {
		StringBuilder sb = new StringBuilder();
		// The question mark opens the query string, so this parameter must stay first; a null
		// field appends the text null.
		sb.append("?"+"car"+".carCode="+carCode);
		sb.append("&"+"car.engineNum="+engineNum);
		sb.append("&"+"car.carType="+carType);
		sb.append("&"+"car.vin="+vin);
		return sb.toString();
	}

}
