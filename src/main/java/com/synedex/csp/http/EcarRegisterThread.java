package com.synedex.csp.http;

import android.content.Context;
import android.util.Log;

import com.synedex.csp.http.queryinfo.EcarHttpTSPParamsConfig;
import com.synedex.csp.http.queryinfo.FrontUrlInfo;
import com.synedex.csp.http.queryinfo.RegisteInfo;
import com.synedex.ecarnet.EcarUtil;

/**
 * Registers the device, saves the returned CID and reports "success" or "fail" through
 * onHttpRegisterResponse exactly once.
 */
public abstract class EcarRegisterThread extends Thread {
	private String mobile;
	private String imsi;
	private String deviceId;
	private Context context;
	
	public EcarRegisterThread(Context context,String mobile,String imsi,String deviceId){
		this.mobile = mobile;
		this.imsi = imsi;
		this.deviceId = deviceId;
		this.context  = context;
	}

	@Override
	public void run() {
		String result = "";
		String sentTima = "fail";
		// Must run before getRegisterParams(), which overrides the loaded shared values with any
		// non-empty constructor arguments.
		EcarHttpTSPParamsConfig.getRegisterParams(context);
		getRegisterParams();
		FrontUrlInfo frontUrlInfo  = new FrontUrlInfo(EcarHttpTSPParamsConfig.protocolVersion,
				EcarHttpTSPParamsConfig.requestId,EcarHttpTSPParamsConfig.manuId,
				EcarHttpTSPParamsConfig.OS,EcarHttpTSPParamsConfig.language,
				EcarHttpTSPParamsConfig.triggerType,EcarHttpTSPParamsConfig.latitude,
				EcarHttpTSPParamsConfig.longitude,EcarHttpTSPParamsConfig.testFlag);
		RegisteInfo registeinfo = new RegisteInfo(mobile,deviceId,imsi);
		registeinfo.setFrontUrlInfo(frontUrlInfo);
		String path  =  registeinfo.pathToUrl();
		Log.i("ecar ", "---->register url  = "+path);
		HttpTool httpTool = new HttpTool();
		result = httpTool.sendPostMessage(path, HttpConfig.HTTPENCODE);
		if(result!=null){
			String CID = JsonTool.registeJson(result);
			// An absent CID comes back as "" (optString) or null (parse failure); either counts as
			// a failed registration and nothing is saved.
			if (CID!=null&&!CID.equals("")) {
				EcarUtil.SharedPreferencesSaveData(context,"CID",CID);
				EcarUtil.SharedPreferencesSaveData(context,"mobile",mobile);
				EcarUtil.SharedPreferencesSaveData(context,"imsi", imsi);
				EcarHttpTSPParamsConfig.CID = CID;
			    Log.i("ecar", "---->get register cid = "+CID);
			    sentTima = "success";		 
			}
		}
		// Called on this worker thread, not the UI thread.
		onHttpRegisterResponse( sentTima);
		Log.i("ecar ", "sent---->register result  = "+sentTima);
		
	}
	/**
	 * response is always "success" or "fail".
	 */
	public abstract void onHttpRegisterResponse(String response);
	
	/**
	 * Order of sources: constructor argument, then saved preference, then the device lookup. The
	 * device-lookup fallback for mobile sets only this thread's field.
	 */
	public void getRegisterParams(){
		if(mobile!=null&&!mobile.equals("")){
			EcarHttpTSPParamsConfig.mobile = mobile;
		}else{
			String result = EcarUtil.LoadData(context,"mobile");
			if (result!=null) {
				EcarHttpTSPParamsConfig.mobile = result;
				mobile = EcarHttpTSPParamsConfig.mobile;
			}else{
				mobile = EcarHttpTSPParamsConfig.getPhoneNumber(context);
			}
		}
		
		// imsi falls back only on null; an empty string is kept as given, unlike mobile and
		// deviceId.
		if(imsi!=null){
			EcarHttpTSPParamsConfig.imsi = imsi;
		}else{
			EcarHttpTSPParamsConfig.imsi = EcarHttpTSPParamsConfig.getImsi(context);
			imsi = EcarHttpTSPParamsConfig.imsi;
		}
		
		if(deviceId!=null&&!deviceId.equals("")){
			EcarHttpTSPParamsConfig.deviceId = deviceId;
		}else{
			deviceId = EcarHttpTSPParamsConfig.deviceId;
		}
	

	}

}
