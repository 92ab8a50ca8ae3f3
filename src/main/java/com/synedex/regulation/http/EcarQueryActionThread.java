/*
 * Worker thread that builds a request path from QueryInfo for one carCode, posts it with
 * HttpTool.sendPostMessage in UTF-8, and passes the reply to the subclass callback on this thread.
 */
package com.synedex.regulation.http;

import com.synedex.csp.http.HttpTool;
import com.synedex.regulation.queryinfo.QueryInfo;

public abstract class EcarQueryActionThread extends Thread
{
	private String carCode;
	
	public EcarQueryActionThread(String carCode)
	{
		this.carCode = carCode;
	}
	
	public void run()
	{	
		String result = "";
		
		QueryInfo queryInfo = new QueryInfo(this.carCode);
		String path = queryInfo.pathToUrl();
		HttpTool tool = new HttpTool();		
		result = tool.sendPostMessage(path, HttpConfig.HTTPENCODE);
		this.onHttpRegisterResponse(result);	
	}
	
	public abstract void onHttpRegisterResponse(String result);
}
