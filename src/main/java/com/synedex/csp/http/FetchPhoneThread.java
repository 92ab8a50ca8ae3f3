package com.synedex.csp.http;

import android.util.Log;

/**
 * Fetches a phone number and passes the "data" field to onHttpRegisterResponse.
 */
public abstract class FetchPhoneThread extends Thread {

	@Override
	public void run() {
		String result = "";
		String path = HttpConfig.FETCH_PHONE_PATH;
		HttpTool httpTool = new HttpTool();
		result = httpTool.sendPostMessage(path, HttpConfig.HTTPENCODE);
		//解析返回的json数据
		 result = JsonTool.fetchPhoneJson(result);
		 Log.i("ecar", "fetchPhone--->"+result);
		 onHttpRegisterResponse(result);  
	}

	
	/**
	 * Called on this worker thread; response is null if the body could not be parsed.
	 */
	public abstract void onHttpRegisterResponse(String response);
	
	
}
