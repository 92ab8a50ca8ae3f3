/*
 * Worker thread that posts carCode, carType, vin and engineNum through
 * HttpTool.readContentFromPost, then hands the reply to the subclass's onHttpRegisterResponse on
 * this same thread.
 */
package com.synedex.regulation.http;

import com.synedex.csp.http.HttpTool;

import java.io.IOException;

public abstract class EcarListActionThread extends Thread
{
	private String carCode;
	private String carType;
	private String vin = null;
	private String engineNum = null;
	
	public EcarListActionThread(String carCode, String carType, String vin, String engineNum)
	{
		this.carCode = carCode;
		this.carType = carType;
		this.vin = vin;
		this.engineNum = engineNum;
	}
	
	public void run()
	{
		String result = "";
		
		HttpTool tool = new HttpTool();
		try
		{
			result = tool.readContentFromPost(this.carCode, this.carType, this.vin, this.engineNum);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// The callback runs even after an IOException, and then it receives the empty string.
		this.onHttpRegisterResponse(result);
		
	}

	public abstract void onHttpRegisterResponse(String result);
}
