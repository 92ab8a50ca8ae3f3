/*
 * Drives a test screen with three buttons: one restarts the in-app service by action name, one
 * sends the typed phone number through EcarRegisterThread and reports the outcome as a toast, and
 * one starts a violation-list request whose reply is dropped. Results from the service arrive as
 * broadcasts on the SENT_MSG_TO_TIMA_BY_BROADCAST action and are written into the results view
 * according to msgType. The receiver is registered in onCreate and unregistered in onDestroy, so
 * those two calls must stay paired. The registration callback hands its result to a main-thread
 * Handler with message code 10.
 */
package com.synedex.ecarnet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synedex.csp.http.EcarRegisterThread;
import com.synedex.regulation.http.EcarListActionThread;

import java.util.ArrayList;

public class MainActivity extends Activity {
    /**
     * Last registration result; the registration callback writes it just before posting it to the
     * handler.
     */
    private String myResult = "";
    /**
     * Replaced on each send click; the exit broadcast stops the service named by this intent.
     */
    private Intent intentService;
    private boolean bound = false;
    private Handler handler;
    private ServiceConnection conn;
    private BroadcastReceiver receiver;
    /**
     * Alias of the activity for use inside the anonymous listeners, where this refers to the
     * listener itself.
     */
    private MainActivity instance;

    private Button buttonSend;
    private Button buttonRegister;
    private Button buttonViolationList;
    private EditText phoneNumberText;
    private TextView mResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.i("MainActivity", "onCreate");
        setContentView(R.layout.activity_main);

        buttonSend = (Button) findViewById(R.id.buttonSend);
        buttonRegister = (Button) findViewById(R.id.btnRegister);
        buttonViolationList = (Button) findViewById(R.id.button3);
        phoneNumberText = (EditText) findViewById(R.id.editText);
        mResults = (TextView) findViewById(R.id.textView6);
        phoneNumberText.setText("13000000000");
        instance = this;

        receiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent)
            {
                // A broadcast without msgType yields -1, which matches no case, so it is ignored.
                int msgType = intent.getIntExtra("msgType", -1);
                Log.i("MainActivity---onReceive", String.valueOf(msgType));
                switch(msgType)
                {        
                case EcarSentMsgTypConfig.SENT_MSG_EXIT:
                    Log.i("MainActivity---onReceive", "2");
                    instance.stopService(intentService);
                    break;
                case EcarSentMsgTypConfig.SENT_MSG_CONCACT_RESULT:
                    String res = "";
                    // Each bundle carries name and phoneNumber; entries are concatenated with no
                    // separator between them, and an empty list sets the view to an empty string.
                    ArrayList<Bundle> contacts = intent.getParcelableArrayListExtra("msgObject");
                    for(int i=0;i<contacts.size();i++)
                    {
                        Log.i("MainActivity---onReceive", contacts.get(i).getString("name") + ";phone:"+contacts.get(i).getString("phoneNumber"));
                        res = res+"姓名："+contacts.get(i).getString("name")+",电话："+contacts.get(i).getString("phoneNumber");
                    }
                    mResults.setText(res);

                    break;
                case EcarSentMsgTypConfig.SENT_MSG_FETCHDDEST_RESULT:
                    Bundle bundle = intent.getExtras();
                    // The location arrives as a nested bundle under msgObject, holding poiName,
                    // longitude and latitude as strings.
                    Bundle gpsBundle=bundle.getBundle("msgObject")	;              
                    String strShow = "地址："+gpsBundle.getString("poiName").toString()+"，经纬："+gpsBundle.getString("longitude").toString()+"，纬度："+gpsBundle.getString("latitude").toString();
                    Log.i("MainActivity---onReceive",strShow);
                    mResults.setText(strShow);
                    break;
                case EcarSentMsgTypConfig.SENT_MSG_TELPHONE_RESULT:
                    String telnum = intent.getStringExtra("msgObject");
                    Log.i("MainActivity---onReceive",String.valueOf(telnum));
                    mResults.setText("电话号码："+telnum);
                    break;
                case EcarSentMsgTypConfig.SENT_MSG_FETCH_RESULT_ERROR://报错信息 
                    String errorinfo = intent.getStringExtra("msgObject");
                    Log.i("MainActivity---onReceive",errorinfo);
                    mResults.setText("错误信息："+errorinfo);                
                    break;
                }
            }               
        };
        // Only broadcasts with this action reach the receiver, and they must be registered before
        // the service sends any result.
        IntentFilter filter = new IntentFilter(EcarSentMsgTypConfig.SENT_MSG_TO_TIMA_BY_BROADCAST);
        registerReceiver(receiver, filter);

        // Created in onCreate, so it is bound to the main thread's looper and its messages are
        // handled there.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) 
            {
                super.handleMessage(msg);
                switch(msg.what)
                {
                // Code 10 is the registration result posted by the register button's callback; the
                // object is the raw result string, and only an exact, case-sensitive "success"
                // selects the first toast, while anything else selects the second.
                case 10:
                    String res =  (String )msg.obj;
                    if(res.equals("success"))
                    {
                        Toast.makeText(MainActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(MainActivity.this, "注册失败", Toast.LENGTH_SHORT).show();               
                    }
                    break;
                }
            }
        };
        buttonSend.setOnClickListener(new Button.OnClickListener()
        {
            public void onClick(View v) 
            {
                intentService = new Intent("com.synedex.ecarnet.EcarNetService");
                // Limiting the intent to this package makes the action resolve only to a service
                // inside this app.
                intentService.setPackage(getPackageName());
                intentService.putExtra("ecarPhoneNumber", "4000000000");
                conn = new ServiceConnection(){
                    public void onServiceDisconnected(ComponentName name) {

                        bound = false;
                    }

                    public void onServiceConnected(ComponentName name,IBinder service) {
                        bound = true;
                    }
                };
                // Stopping before starting makes each click run the service from a fresh creation,
                // instead of delivering the intent to an instance that is already running.
                instance.stopService(intentService);
                instance.startService(intentService);
            }
        });

        buttonRegister.setOnClickListener(new Button.OnClickListener()
        {
            public void onClick(View v) 
            {
                // Surrounding spaces are trimmed, and a blank field starts no request.
                String phoneNum = phoneNumberText.getText().toString().trim();
                if(!phoneNum.equals(""))
                {
                    EcarRegisterThread registerThread = new EcarRegisterThread(instance, phoneNum, null, null){

                        @Override
                        public void onHttpRegisterResponse(String  result) {
                            Log.i("MainActivity","EcarRegister--->"+ result);
                            myResult = result;
                            Message message = handler.obtainMessage(10, myResult);
                            handler.sendMessage(message);
                        }

                    };
                    registerThread.start();
                }
            }
        });

        buttonViolationList.setOnClickListener(new Button.OnClickListener()
        {
            public void onClick(View v) {
                // The vehicle fields are fixed literals, and the empty callback discards whatever
                // the request returns.
                EcarListActionThread listThread = new EcarListActionThread("鄂H2V373","02","05095" ,"2653415"){

                    @Override
                    public void onHttpRegisterResponse(String  result) {
                    }				
                };
                listThread.start();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("MainActivity", "onResume");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without this call the receiver would outlive
        // the activity.
        unregisterReceiver(receiver);
        Log.i("MainActivity", "onDestroy");
    }
}
