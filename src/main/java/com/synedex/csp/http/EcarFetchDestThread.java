package com.synedex.csp.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.synedex.ecarnet.EcarSentMsgTypConfig;
import com.synedex.ecarnet.EcarUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the destination from path and reports exactly one Message to handler: a phone number, a
 * contact list, or the raw response.
 */
public class EcarFetchDestThread extends Thread{
	private String path;
	private Handler handler;
	private Context context;
	public EcarFetchDestThread(Handler handler,String path,Context context){
		this.path = path;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		HttpTool httpTool = new HttpTool();
		String result  = httpTool.sendPostMessage(path, HttpConfig.HTTPENCODE);
		//{"data":{"latitude":"...","longitude":"...","poiName":"..."},"success":"1"}
		Map<String, String> tempresult= JsonTool.fetchDestTelPhoneJson(result);
		// A null map means the response was unparsable or had no "data" object; it falls through
		// to the raw-response message.
		if(tempresult!=null){
  		   String longitude = tempresult.containsKey("longitude")?tempresult.get("longitude"):null;
		   // With no longitude, the "latitude" field is read as a phone number; with a longitude
		   // present, the raw response is sent instead.
		   if(longitude==null){
			  String telphone = tempresult.containsKey("latitude")?tempresult.get("latitude"):null;
			  if(telphone!=null&&!telphone.equals("")){
					 Message msg = handler.obtainMessage();
					 msg.what = EcarSentMsgTypConfig.SENT_MSG_TELPHONE_RESULT;  
					 msg.obj = telphone;
					 handler.sendMessage(msg);
					 return ;
			   }else{
				   String poiName = tempresult.containsKey("poiName")?tempresult.get("poiName"):null;
				    if(poiName!=null&&!poiName.equals("")){
				    	 Log.i("mytest-->","poiName=="+poiName);
				    	 // Runs the contact search on this worker thread; only the resulting list
				    	 // is handed to the handler.
				    	 ArrayList<Bundle> contacts = (ArrayList<Bundle>) EcarUtil.SearchUsr(poiName, context);
					     Message msg = handler.obtainMessage();
						 msg.what = EcarSentMsgTypConfig.SENT_MSG_CONCACT_RESULT;  
						 msg.obj = contacts;
						 handler.sendMessage(msg);
						 return ;
				   }
			   }
		   }
		}
	    // Fallback: msg.obj is the unparsed response string and may be null.
	    Message msg = handler.obtainMessage();
		msg.what = EcarSentMsgTypConfig.SENT_MSG_FETCHDDEST_RESULT;  
		msg.obj = result;
		handler.sendMessage(msg);
	}

}
