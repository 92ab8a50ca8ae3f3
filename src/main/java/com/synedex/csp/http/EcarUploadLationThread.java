package com.synedex.csp.http;

import android.content.Context;
import android.util.Log;

import com.synedex.csp.http.queryinfo.EcarHttpTSPParamsConfig;

/**
 * Uploads the current location from the shared config; the response is only logged.
 */
public class EcarUploadLationThread extends Thread{
	private Context context;
	public EcarUploadLationThread(Context context){
		this.context = context;
	}

	@Override
	public void run() {
		String result = "";
		EcarHttpTSPParamsConfig.getRegisterParams(context);
		// protocolVersion, requestId, manuId, OS, testFlag and language are fixed literals here
		// rather than config values.
		String strurl = "http://" + HttpConfig.ADDRESS_PORT 
        + "/platforms/caller_tubaNavAction!uploadLocation.action?"
		+"CID=" +EcarHttpTSPParamsConfig.CID
        + "&mobile=" +EcarHttpTSPParamsConfig.mobile
        + "&deviceId="+EcarHttpTSPParamsConfig.deviceId
        + "&imsi=" + EcarHttpTSPParamsConfig.imsi
        + "&serviceType=" + EcarHttpTSPParamsConfig.serviceType
        + "&heading="+EcarHttpTSPParamsConfig.heading         
        + "&maptype="+EcarHttpTSPParamsConfig.maptype
        + "&protocolVersion=1.0.0&requestId=1234567890123&manuId=50-123456"
		+ "&OS=android4.2.2&testFlag=1&language=zh_cn"
		+ "&longitude="+EcarHttpTSPParamsConfig.longitude+"&latitude="+EcarHttpTSPParamsConfig.latitude
		+ "&triggerType=0";
		// Logs only the part before "?", so the query values stay out of the log.
		Log.i("ecar", "uploadlaction--->url = "+strurl.substring(0, strurl.indexOf("?")));
		// Strips spaces from every value too, e.g. a mobile of "555 1234" is sent as "5551234".
		strurl = strurl.replaceAll(" ", "");
		HttpTool httpTool = new HttpTool();
		result = httpTool.sendPostMessage(strurl, HttpConfig.HTTPENCODE);
		Log.i("ecar-->", "uploadlaction--->result"+result);
		
	}

}
