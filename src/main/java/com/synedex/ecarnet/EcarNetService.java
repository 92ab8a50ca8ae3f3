/*
 * Service that dials a given number and later asks the server for a destination once phone-state
 * broadcasts show that call. onCreate registers two receivers and creates a main-thread Handler.
 * onStartCommand checks network and registration, starts location and upload work, then places the
 * call. TelPhoneReceive tracks progress in status (0 idle, 1 dialled number seen, 3 fetch started)
 * and starts EcarHttpFetchDestTask, which posts its outcome to the Handler. The Handler broadcasts
 * that outcome, unregisters the receivers and stops the service.
 */
package com.synedex.ecarnet;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.synedex.csp.http.EcarUploadLationThread;
import com.synedex.csp.http.HttpConfig;
import com.synedex.csp.http.HttpTool;
import com.synedex.csp.http.JsonTool;
import com.synedex.csp.http.queryinfo.EcarHttpTSPParamsConfig;

import java.util.ArrayList;
import java.util.Map;

public class EcarNetService extends Service {

	private PhoneCallReceiver receiver;
	private TelPhoneReceive telPhoneReceive;
	private String TAG = "EcarNetService";
	/**
	 * 消息处理器
	 */
	private EcarServiceHandler ecarServiceHandle;

	private Context context;

	private EcarNetService ecarNetService;

	/**
	 * Number dialled in onStartCommand; a type-20 broadcast whose telnumber equals it sets status
	 * to 1.
	 */
	private String calltelphone;

	/**
	 * 呼叫中状态
	 */
	private int status = 0 ;




	/*
	 * 接收消息处理
	 */
	public class EcarServiceHandler extends Handler {

		private String msg;
		private Context context;

		// 获取值
		public String getMsg() {
			return msg;
		}

		// 设置值
		public void setMsg(String msg) {
			this.msg = msg;
		}

		public EcarServiceHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			// Every branch first unregisters both receivers and ends with stopSelf, so one result
			// ends the service run. Result branches rebroadcast msg.obj as msgObject, with the
			// matching msgType, under SENT_MSG_TO_TIMA_BY_BROADCAST.
			switch (msg.what) {

			case EcarSentMsgTypConfig.SENT_MSG_CONCACT_RESULT:
				stopReceiveSevice();

				// obj is the list returned by EcarUtil.SearchUsr; each Bundle's name and
				// phoneNumber are read only for logging.
				ArrayList<Bundle> contacts = (ArrayList<Bundle>)msg.obj;
				Intent intent = new Intent(EcarSentMsgTypConfig.SENT_MSG_TO_TIMA_BY_BROADCAST);
				intent.putExtra("msgType", EcarSentMsgTypConfig.SENT_MSG_CONCACT_RESULT);

				intent.putParcelableArrayListExtra("msgObject", contacts);

				for (int i = 0; i < contacts.size(); i++) {
					Log.i(TAG, contacts.get(i).getString("name")+";phone:"+contacts.get(i).getString("phoneNumber"));					
				}

				context.sendBroadcast(intent);
				ecarNetService.stopSelf();
				Log.i(TAG, "SENT_MSG_CONCACT_RESULT");

				break;

			case EcarSentMsgTypConfig.SENT_MSG_FETCHDDEST_RESULT:
				stopReceiveSevice();

				Bundle  fetchB = (Bundle)msg.obj;


				Intent intent3 = new Intent(EcarSentMsgTypConfig.SENT_MSG_TO_TIMA_BY_BROADCAST);
				intent3.putExtra("msgType", EcarSentMsgTypConfig.SENT_MSG_FETCHDDEST_RESULT);

				intent3.putExtra("msgObject", fetchB);

				Log.i(TAG, "----sendBroadcas"+fetchB.toString());

				context.sendBroadcast(intent3);
				ecarNetService.stopSelf();
				Log.i(TAG, "SENT_MSG_CONCACT_RESULT");

				break;

			case EcarSentMsgTypConfig.SENT_MSG_FETCH_RESULT_ERROR:
				stopReceiveSevice();
				String errorMsg = (String)msg.obj;
				Intent intent2 = new Intent(EcarSentMsgTypConfig.SENT_MSG_TO_TIMA_BY_BROADCAST);
				intent2.putExtra("msgType", EcarSentMsgTypConfig.SENT_MSG_FETCH_RESULT_ERROR);

				intent2.putExtra("msgObject", errorMsg);

				Log.i(TAG, "----sendBroadcas"+errorMsg);

				context.sendBroadcast(intent2);
				ecarNetService.stopSelf();

				break;
			case EcarSentMsgTypConfig.SENT_MSG_TELPHONE_RESULT:
				stopReceiveSevice();

				String telphone = (String)msg.obj;
				Intent intent4 = new Intent(EcarSentMsgTypConfig.SENT_MSG_TO_TIMA_BY_BROADCAST);
				intent4.putExtra("msgType", EcarSentMsgTypConfig.SENT_MSG_TELPHONE_RESULT);
				intent4.putExtra("msgObject", telphone);
				getApplicationContext().sendBroadcast(intent4);
				ecarNetService.stopSelf();

				break;
			// SENT_MSG_TO_ECAR_MESSAGE from TelPhoneReceive lands here, along with any other code:
			// nothing is broadcast and the service just stops.
			default:
				stopReceiveSevice();
				ecarNetService.stopSelf();

				break;
			}
		}

	}

	//获取目的地
	public class EcarHttpFetchDestTask extends Thread {

		private Context context;

		private String path;

		public EcarHttpFetchDestTask(Context context, String path) {

			this.context = context;
			this.path = path;

		}

		@Override
		public void run() {

			super.run();

			String getResult = null;

			long  startTime = System.currentTimeMillis();

			// Waits at most 60 s for a network, checking once per second. The first time it is
			// connected, one POST is sent and the loop ends, so a failed request is not retried.
			// If the minute passes offline, getResult stays null and the timeout error is posted.
			while (System.currentTimeMillis() - startTime < 60 * 1000) {
				if (!EcarUtil.isNetworkConnected(this.context)) {
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {

					HttpTool httpTool = new HttpTool();
					getResult = httpTool.sendPostMessage(this.path,HttpConfig.HTTPENCODE);
					Log.i(TAG, "fetch result"+getResult);
					//请求已发送，退出等待
					break;
				}
			}

			if(getResult != null){
				
				// A null map from the parser is reported with the same timeout text as a missing
				// response.
				Map tempresult = JsonTool.fetchDestJson(getResult);
				if(tempresult != null){
					//目的地
					String  longitude = null;
					if(tempresult.containsKey("longitude")){
						longitude = (String)tempresult.get("longitude");
					}
					// Routing order: a present longitude means a destination. Otherwise a
					// non-empty value under latitude is taken as a phone number. Otherwise poiName
					// is looked up among contacts. Otherwise the server's msg, or the timeout
					// text, becomes an error.
					if(longitude != null){
					Bundle  b = new Bundle();
					b.putString("longitude", longitude);
					
					String  latitude = null;
					if(tempresult.containsKey("latitude")){
						latitude = (String)tempresult.get("latitude");
					}
					b.putString("latitude", latitude);
					
					String  poiName = null;
					if(tempresult.containsKey("poiName")){
						poiName = (String)tempresult.get("poiName");
					}
					b.putString("poiName", poiName);		
					Message message = ecarServiceHandle.obtainMessage();
					message.what = EcarSentMsgTypConfig.SENT_MSG_FETCHDDEST_RESULT;
					message.obj	= b;			
					//执行Handle发送出去	
					ecarServiceHandle.sendMessage(message);
				  }else {
					//返回电话号码
					String phoneNumber = null;
					if(tempresult.containsKey("latitude")){
						phoneNumber = (String)tempresult.get("latitude");
					}
					if(phoneNumber != null && !phoneNumber.equals("")){
						Message message = ecarServiceHandle.obtainMessage();
						message.what = EcarSentMsgTypConfig.SENT_MSG_TELPHONE_RESULT;
						message.obj	= phoneNumber;			
						//执行Handle发送出去	
						ecarServiceHandle.sendMessage(message);
					}else {
						String  poiName = null;
						if(tempresult.containsKey("poiName")){
							poiName = (String)tempresult.get("poiName");
						}
						if(poiName != null){
						// poiName is used as the contact search term, and whatever SearchUsr
						// returns is sent as the contact result without a size check.
						ArrayList<Bundle> contacts = (ArrayList<Bundle>) EcarUtil.SearchUsr(poiName, this.context);
						Message message = ecarServiceHandle.obtainMessage();
						message.what = EcarSentMsgTypConfig.SENT_MSG_CONCACT_RESULT;
						message.obj	= contacts;			
						//执行Handle发送出去	
						ecarServiceHandle.sendMessage(message);
						}else {
							//其他异常信息
							String  msg = null;
							if(tempresult.containsKey("msg")){
								msg = (String)tempresult.get("msg");
							}
							if(msg != null){
								Message message = ecarServiceHandle.obtainMessage();
								message.what = EcarSentMsgTypConfig.SENT_MSG_FETCH_RESULT_ERROR;
								message.obj	= msg;			
								//执行Handle发送出去	
								ecarServiceHandle.sendMessage(message);
								
							}else{
								Message message = ecarServiceHandle.obtainMessage();
								message.what = EcarSentMsgTypConfig.SENT_MSG_FETCH_RESULT_ERROR;
								message.obj	= "连接超时";			
								//执行Handle发送出去	
								ecarServiceHandle.sendMessage(message);
							}
						}
					}
				}
				}else {
					Message message = ecarServiceHandle.obtainMessage();
					message.what = EcarSentMsgTypConfig.SENT_MSG_FETCH_RESULT_ERROR;
					message.obj	= "连接超时";			
					//执行Handle发送出去	
					ecarServiceHandle.sendMessage(message);
				}
				}else {
					Message message = ecarServiceHandle.obtainMessage();
					message.what = EcarSentMsgTypConfig.SENT_MSG_FETCH_RESULT_ERROR;
					message.obj	= "连接超时";			
					//执行Handle发送出去	
					ecarServiceHandle.sendMessage(message);
				}
		}
	}

	/**
	 * 系统服务中传送过来的消息处理
	 */


	private class TelPhoneReceive  extends  BroadcastReceiver{


		@Override
		public void onReceive(Context receiverContext, Intent intent) {

			// The extra key is spelled msyTpye; an Intent without it yields 0 and falls to
			// default.
			int msgType = intent.getIntExtra("msyTpye", 0);

			Log.i(TAG, "TelPhoneReceive msyTpye="+msgType);

			switch (msgType) {
			case 20:


				String number = intent.getStringExtra("telnumber");
				// Only the number dialled in onStartCommand arms the fetch; other numbers leave
				// status unchanged.
				if(number != null && number.equals(calltelphone)){
					status = 1;
				}

				break;
			case 21:
				// status moves from 1 to 3 before the fetch starts, so a repeated type 21 cannot
				// start a second request. When status is neither 1 nor 3, the Handler is told to
				// stop the service.
				if(status == 1){
					status = 3;
					// Loads CID, mobile and imsi into the static fields first, because the URL
					// below reads them along with the current static longitude and latitude.
					EcarHttpTSPParamsConfig.getRegisterParams(receiverContext);
					String fetchUrl = "http://" + HttpConfig.ADDRESS_PORT + "/platforms/caller_tubaNavAction!fetchDest.action?&protocolVersion=1.0.0&requestId=1234567890123&manuId=50-123456&OS=android4.2.2&testFlag=1&language=zh_cn&longitude="+EcarHttpTSPParamsConfig.longitude+"&latitude="+EcarHttpTSPParamsConfig.latitude+"&triggerType=0&CID="+EcarHttpTSPParamsConfig.CID+"&serviceType="+EcarHttpTSPParamsConfig.serviceType+"&imsi="+EcarHttpTSPParamsConfig.imsi+"&mobile="+EcarHttpTSPParamsConfig.mobile;
					Log.i(TAG, fetchUrl);
					// Passes the service's application context, set in onCreate, rather than
					// receiverContext.
					EcarHttpFetchDestTask thread = new EcarHttpFetchDestTask(context, fetchUrl);
					thread.start();
				}else {
					if(status != 3){
						ecarServiceHandle.sendEmptyMessage(EcarSentMsgTypConfig.SENT_MSG_TO_ECAR_MESSAGE);
					}
				}
				
				break;
			case 22:
				// Returns to idle so a later type 20 for the dialled number can arm a new fetch.
				status = 0;
				break;

			default:
				break;
			}
		}

	}



	public void stopReceiveSevice(){
		HttpConfig.serviceFlag = false;
		// Fields are nulled after unregistering because unregistering a receiver that was already
		// removed throws IllegalArgumentException; this lets both the Handler and onDestroy call
		// this method.
		if(receiver != null){ 
			unregisterReceiver(receiver); 
			receiver = null; 
		}
		if(telPhoneReceive != null){ 
			unregisterReceiver(telPhoneReceive); 
			telPhoneReceive = null; 
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return  null;
	}



	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand");

		// Set true for this run; stopReceiveSevice clears it again.
		HttpConfig.serviceFlag = true;

		String ecarPhoneNumber = intent.getStringExtra("ecarPhoneNumber");

		// With no network, or when isClientRegister fails, a broadcast tells the listener why and
		// the service stops without dialling.
		if (!EcarUtil.isNetworkConnected(this.getApplicationContext())) {
			
			status = 0;

			Log.i(TAG, "network not work");

			Intent intent2 = new Intent(EcarSentMsgTypConfig.SENT_MSG_TO_TIMA_BY_BROADCAST);
			intent2.putExtra("msgType", EcarSentMsgTypConfig.SENT_MSG_SHOW_NO_NETWORK_DIALOG);
			sendBroadcast(intent2);
			stopSelf();
		} else {
			if (!isClientRegister(this.getApplicationContext())) {
				Log.i(TAG, "not register");
				Intent intent3 = new Intent(EcarSentMsgTypConfig.SENT_MSG_TO_TIMA_BY_BROADCAST);
				intent3.putExtra("msgType", EcarSentMsgTypConfig.SENT_MSG_NOT_REGISTER);
				sendBroadcast(intent3);
				stopSelf();
			} else {
				Log.i(TAG, "network work succes");
				// Only shows a toast when GPS is off; it does not wait, so location work starts
				// either way.
				openGPSSettings();
				calltelphone = ecarPhoneNumber;
				// Location fields are zeroed before a new fix is requested, so a fetch never
				// reuses the previous run's position.
				EcarHttpTSPParamsConfig.resetGPSData();
				GPSInfoProvider.getInstance(getApplicationContext()).getLocation();
				EcarUploadLationThread thread = new EcarUploadLationThread(
						getApplicationContext());
				thread.start();
				Intent intentCall = new Intent(
						Intent.ACTION_CALL, Uri
						.parse("tel:"+ecarPhoneNumber));
				// A Service has no activity task, so starting an activity from it requires
				// FLAG_ACTIVITY_NEW_TASK.
				intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentCall);
			}
		}


		// The system does not recreate the service after killing it unless start requests are
		// pending, so an interrupted call flow is not resumed on its own.
		return START_NOT_STICKY;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		// Created on the main thread, so the Handler uses the main looper and results from the
		// fetch thread are handled there.
		ecarServiceHandle = new EcarServiceHandler(this.getApplicationContext());
		ecarMessenger = new Messenger(ecarServiceHandle);

		receiver = new PhoneCallReceiver();
		telPhoneReceive   = new TelPhoneReceive();
		
		/*
		 * 电话状态监听
		 */
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("cn.ecar.ecaronline.telpstateresult");
		this.registerReceiver(telPhoneReceive, filter1);

		/*
		 * 电话拨打监听
		 */
		IntentFilter filter = new IntentFilter();

		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

		// Priority orders this receiver among receivers of ordered broadcasts such as the
		// outgoing-call one; 999 places it ahead of lower priorities.
		filter.setPriority(999);
		this.registerReceiver(receiver, filter);

		Log.i(TAG, "onCreate");
		// Read by the Handler and the fetch task. Broadcasts reach the receivers only after
		// onCreate returns on the main thread, so these fields are set before any use.
		this.context = this.getApplicationContext();
		this.ecarNetService = this;

	}


	@Override
	public boolean onUnbind(Intent intent) {
		super.onUnbind(intent);
		Log.e(TAG, "onUnbind");
		GPSInfoProvider.getInstance(getApplicationContext())
		.stopGPSListener();
		// Only the call receiver is removed here; TelPhoneReceive stays registered until
		// stopReceiveSevice runs.
		if(receiver != null){ 
			unregisterReceiver(receiver); 
			receiver = null; 
		}
		return false;
	}

	private Messenger ecarMessenger;


	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy");
		// Covers runs that stop without reaching a Handler branch, such as the no-network and
		// not-registered paths, where both receivers are still registered.
		stopReceiveSevice();
		GPSInfoProvider.getInstance(getApplicationContext())
		.stopGPSListener();

	}



	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}



	private void openGPSSettings() {
		LocationManager alm = (LocationManager)  

				this.getSystemService( Context.LOCATION_SERVICE ); 
		if ( alm.isProviderEnabled( android.location.LocationManager.GPS_PROVIDER)) {
			return;
		}

		Toast.makeText(this, "请开启GPS！", Toast.LENGTH_SHORT).show();


	}

	/**
	 * 检测当前用户是否已经注册
	 * @param context 注册上下文
	 * @return true 已经注册；false 未注册或已更换手机卡
	 */
	public boolean isClientRegister(Context context) {


		String mobile = EcarUtil.LoadData(context, "mobile");
		String CID    = EcarUtil.LoadData(context, "CID");

		String imis    = EcarUtil.LoadData(context, "imsi");
		String benjiImis =   EcarHttpTSPParamsConfig.getImsi(context);

		// Registered means mobile, CID and imsi were stored and the stored imsi equals the current
		// SIM's. getImsi never returns null, so with no SIM it yields an empty string that fails
		// against any non-empty stored imsi.
		if(imis == null || !benjiImis.equals(imis) || mobile == null || CID == null){
			return false;

		}
		return true;
	}



}
