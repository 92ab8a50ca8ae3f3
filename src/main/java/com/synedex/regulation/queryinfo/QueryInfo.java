/*
 * Builds a one-parameter query URL from a car code, and treats it as valid only when the code is
 * exactly two characters long.
 */
package com.synedex.regulation.queryinfo;

import com.synedex.csp.http.HttpReqestToURL;

public class QueryInfo implements HttpReqestToURL {
	
	private String path = "http://203.0.113.10:8282/ecol/thirdservice/customerTAction!edit";
	private String carCode;
	
	public QueryInfo(String carCode){
		this.carCode = carCode;
	}
	
	public boolean isValidUrl() {
		boolean ret = false;
		// The null check comes first so that length() is never called on null.
		if (carCode!=null&&carCode.length()==2)
		{
			ret = true;
		}
		return ret;
	}

	public String pathToUrl() {
		return path + converQueryItemToUrl();
	}
	public String converQueryItemToUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("?"+"car"+".carCode="+carCode);
		return sb.toString();
	}
}
