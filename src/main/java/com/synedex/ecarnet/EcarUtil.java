/*
 * Static helpers for an Android client: a private key-value store, a network check, phone-book
 * lookup, handling of JSON commands that carry GPS or private data, and framing and parsing for a
 * text message protocol. Outgoing frames come from packet_data, which puts a four-byte big-endian
 * length from intToByteArray before a header string and ends with an XOR check byte from
 * getCRCByte. Incoming text is cut by parseString or pushMessageParseString into header fields
 * through doSplit or pushMessageDoSplit, plus key:value pairs from the data section. GPS values
 * from a SendGps command go into the shared static fields of EcarHttpTSPParamsConfig.
 */
package com.synedex.ecarnet;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Base64;
import android.util.Log;

import com.synedex.csp.http.queryinfo.EcarHttpTSPParamsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EcarUtil {
	byte[] srcArr = "protected void onCreate(Bundle savedInstanceState)".getBytes();
	String iCode = "c2FuaXR5IGNNrIGJhc2UgNjQ=";
	String result = Base64.encodeToString(srcArr, Base64.DEFAULT);//srcArr的Base64编码结果
	
	
	
	/**
	 * Stores datavalue under dataname in the private "ecarbetregisterdata" file that LoadData
	 * reads. The remove and put share one editor, so only the new value survives, and commit
	 * blocks until the write finishes.
	 */
	static public void SharedPreferencesSaveData(Context context, String dataname, String datavalue){  
		SharedPreferences share = context.getSharedPreferences("ecarbetregisterdata",
		Context.MODE_PRIVATE);   
		SharedPreferences.Editor edit = share.edit();     //删除旧的信息  
	    edit.remove(dataname);   
	    edit.putString(dataname, datavalue);  
	    edit.commit();  
	}
	
	/**
	 * Reads a value saved by SharedPreferencesSaveData from the same file; returns null when
	 * nothing was ever stored under dataname.
	 */
	static public String LoadData(Context context, String dataname){  
		// 可以通过getString(String,String)直接取值，这个更直接  
		SharedPreferences share = context.getSharedPreferences("ecarbetregisterdata",
		Context.MODE_PRIVATE);
		String result = share.getString(dataname, null);
		return result;
	}  
	
	/**
	 * Returns true only when a context is given and the system reports an active network that is
	 * available; a null context or no active network gives false.
	 */
	public static boolean isNetworkConnected(Context context) {  
        if (context != null) {  
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
            if (mNetworkInfo != null) {  
                return mNetworkInfo.isAvailable();  
            }  
        }  
        return false;  
    }  
	
	/**
	 * Keeps the getContact rows whose name contains iName, case-sensitively. A null iName gives an
	 * empty list, and an empty iName matches every row with a non-null name. A contact with
	 * several numbers can appear once per number, because getContact yields one Bundle per phone
	 * entry.
	 */
	static public List<Bundle> SearchUsr(String iName, Context context) {
		 List<Bundle> usrList = new ArrayList();
		 if (iName != null)
		 {
			 List<Bundle> tmpList = getContact(context);
			 int nSize = tmpList.size();
			 int index = 0;
			 while (index < nSize)
			 {
				 Bundle tmpUsr = tmpList.get(index);
				 String tmpName = tmpUsr.getString("name");
					 if (tmpName != null){
						 if (tmpName.contains(iName))
						 {  
							usrList.add(tmpList.get(index));
						 }
					 }
				 index++;
			 }
		 }
		 
		 return usrList;
	 }
	
	/**
	 * Builds one Bundle per phone number, with keys "name" and "phoneNumber", and skips contacts
	 * that have no number. For each contact with a number it runs a second query on the phone
	 * table, filtered by contact id, and closes that cursor before moving to the next contact.
	 */
	static public ArrayList<Bundle> getContact(Context context) {       

		 ArrayList<Bundle> tmpList = new ArrayList<Bundle>();
         String phoneNumber = ""; 
         //得到ContentResolver对象  
         ContentResolver cr = context.getContentResolver();  
         //取得电话本中所有联系人的光标  
         Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);      
                  
             // 如果有联系人
             if (cursor.getCount() > 0) { 
            	 
                 //向下移动光标  
                 while (cursor.moveToNext()) {  
                     String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));  
                     String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));      
                          
                     // 获取联系人的电话号码
                     if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {  
                         //创建一个光标对象 来得到每个联系人的电话  
                         Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
                                 ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);  
                         //遍历联系人的电话光标
                         while (pCur.moveToNext()) {  
                             // 获取联系人号码
                             phoneNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));  
                             
                             Bundle bundle = new Bundle();
                             bundle.putString("name", name);
                             bundle.putString("phoneNumber", phoneNumber);
                             
                             tmpList.add(bundle);
                         }  
                         pCur.close();  
                     }    
                 }  
                   
             }  
             cursor.close();  
             
     	return tmpList;
	}

	/**
	 * Parses a JSON object that has a "command" name and an "extData" object, then acts by name.
	 * PrivateData is Base64-decoded and logged. SendGps copies lon, lat and speed into
	 * EcarHttpTSPParamsConfig. Malformed JSON or a missing "command" key is caught and printed
	 * rather than thrown.
	 */
	static public void getDataFromTima(Context context, int dataType, String timData)
	{
		if (timData != null)
		{
			if (timData.length() > 0)
			{
				try {
					JSONObject    jsonObject = new JSONObject(timData);
					String cmd = jsonObject.getString("command");
					if (cmd != null){
						JSONObject data = jsonObject.optJSONObject("extData");
						if (data != null)
						{
							if (cmd.equals("PrivateData"))
							{
								String iStrdata = data.optString("data");//获取数据
								if (iStrdata != null)
								{

								// new String(byteArr) uses the platform default charset, which is
								// UTF-8 on Android.
								byte[] byteArr = Base64.decode(iStrdata, Base64.DEFAULT);
								String decodeiStrdata =new String(byteArr);
								Log.i("ecar", "get data from ecar  it is privateData:" + decodeiStrdata);
								}
							}else if(cmd.equals("SendGps"))
							{
								// optDouble returns NaN for a missing key, so a missing lon or lat
								// is stored as NaN; casting NaN speed to int gives 0, and a real
								// speed is truncated, e.g. 12.9 becomes 12.
								double iStrlon = data.optDouble("lon");
								double iStrlat = data.optDouble("lat");
								data.optDouble("height");
								double iStrspeed = data.optDouble("speed");
								EcarHttpTSPParamsConfig.longitude = iStrlon;
								EcarHttpTSPParamsConfig.latitude = iStrlat;
								EcarHttpTSPParamsConfig.speeding = (int) iStrspeed;
							}else if(cmd.equals("SendVtData"))
							{
								String iStrmacid = data.optString("macid");//获取数据
								String iStrcpu = data.optString("cpu");//获取数据
								String iStrvenid = data.optString("venid");//获取数据
								String iStrfasid = data.optString("fasid");//获取数据
								String iStrcustomid = data.optString("customid");//获取数据
							}
						}
					}
				}catch (Exception e) {  
			        e.printStackTrace();  
			    }
			}
		}
	}
   
	/*
	 * 验证是否是正确的手机号码（仅检查长度为11位）
	*/ 
	static public boolean isPhoneNumberValid(String phoneNumber){  
	    // Only the length counts: any 11-character string passes, letters included, and a null
	    // argument throws NullPointerException.
	    boolean isValid = false;  
	    if(phoneNumber.length() == 11)   
	    	isValid = true;  
	    return isValid;  
	} 
	
	/**
	 * Builds the text
	 * "header":"cmdId,terminalId,token,version,serialNo,appType","dataFlag":"body". It adds no
	 * outer braces and does not escape quotes or commas inside the values, and the bytes use the
	 * default charset.
	 */
	public static byte[] packet_data( String cmdId, String terminalId,String token, String version, 
							  String serialNo, String appType, String dataFlag,String body) {
		 String HEAD_STRING = "\"header\":";
		
		 StringBuffer HEAD_BUFF = new StringBuffer();
		 
		 HEAD_BUFF.append(HEAD_STRING).
		 append("\"").
		 append(cmdId)
		 .append(",").append(terminalId)
		 .append(",").append(token)
		 .append(",").append(version)
		 .append(",").append(serialNo)
		 .append(",").append(appType).append("\",")
		 .append("\"").append(dataFlag).append("\":\"")
		 .append(body).append("\"");
	
	byte[] message = HEAD_BUFF.toString().getBytes();
	
    // 4字节长度头 + 报文 + 1字节校验
    byte[] packet_data = new byte[message.length + 5];
   
    // The length prefix counts the message plus the check byte but not the four prefix bytes, e.g.
    // a 40-byte message gives a 45-byte frame whose prefix encodes 41.
    byte[] pk_len_head = intToByteArray(message.length + 1);

    System.arraycopy(pk_len_head, 0, packet_data, 0, pk_len_head.length);
    System.arraycopy(message, 0, packet_data, pk_len_head.length, message.length);

    // The check byte is the XOR of every earlier byte of the frame, length prefix included, and
    // fills the last slot.
    packet_data[packet_data.length - 1] = getCRCByte(packet_data,packet_data.length - 1);
    
    HEAD_BUFF.setLength(0);
    
    return packet_data;
}
	
	
	/**
	 * Big-endian, most significant byte first, e.g. 41 gives 00 00 00 29.
	 */
	public static byte[] intToByteArray(int i) {
	    byte[] targets = new byte[4];
	    targets[3] = (byte) (i & 0xFF);
	    targets[2] = (byte) (i >> 8 & 0xFF);
	    targets[1] = (byte) (i >> 16 & 0xFF);
	    targets[0] = (byte) (i >> 24 & 0xFF);
	    return targets;
	}
	
    
    /**
     * XOR of buf[0] through buf[n-1]; buf must be non-empty, and for n of 0 or 1 the result is
     * buf[0] itself.
     */
    public static byte getCRCByte(byte[] buf, int n) {
        byte crc = buf[0];
        for (int i = 1; i < n; i++)
            crc ^= buf[i];
        return crc;
    }
	
	
	/**
	 * @param iStr 原始字符串
	 * @param iToken 分割字符串
	 * @return String List
	 */
	public static List<String> doSplit(String iStr, String iToken)
	{
		// Splits on every literal occurrence of iToken and keeps empty pieces between adjacent
		// tokens, but drops a trailing empty piece: "a,,b," with "," gives [a, "", b], and ",a"
		// gives ["", a]. A null or empty iStr or iToken returns null rather than an empty list.
		List<String> tmpList = null;
		
		if (iStr != null && iStr.length() > 0 && iToken != null && iToken.length() > 0)
		{
			tmpList = new ArrayList<String>();
			
			String tmpStr = iStr;
			while (tmpStr != null && tmpStr.length() > 0)
			{
				int tokenIndex = tmpStr.indexOf(iToken);
				String str = tokenIndex < 0 ? tmpStr : tmpStr.substring(0,tokenIndex);
				if (str != null && str.length() > 0)
				{
					tmpList.add(str);
				}else if(str != null && str.length() == 0)
				{
					tmpList.add("");
				}
				
				tmpStr = tokenIndex < 0 ? "" : tmpStr.substring(tokenIndex + iToken.length());
			}
		}
		
		return tmpList;
	}
	
	
	public static HashMap parseString(String iStr)
	{
		HashMap tmpMap = null;
		if (iStr != null && iStr.length() > 0)
		{
			tmpMap = new HashMap();
			
			// Expects header:<fields>data:{key:value,...}. The end index is indexOf("data:{")
			// minus indexOf("header:"), which is right only when "header:" starts the string. E.g.
			// "header:1,2,3,4,5,6data:{a:9}" gives end 18, header "1,2,3,4,5,6" and pair a=9. Text
			// without "data:{" gives a negative end and substring throws
			// StringIndexOutOfBoundsException.
			String tmpHdr = iStr.substring("header:".length(),iStr.indexOf("data:{")-iStr.indexOf("header:"));
			if (tmpHdr != null && tmpHdr.length() > 0)
			{
				List<String> tmpList = doSplit(tmpHdr,",");
				// With fewer than six header fields no header keys are added, but the data pairs
				// are still parsed.
				if (tmpList != null && tmpList.size() > 5)
				{
					String cmdId = tmpList.get(0);
					if (cmdId != null)
					{
						tmpMap.put("cmdId", cmdId);
					}
					
					String deviceId = tmpList.get(1);
					if (deviceId != null)
					{
						tmpMap.put("deviceId", deviceId);
					}
					
					String token = tmpList.get(2);
					if (token != null)
					{
						tmpMap.put("token", token);
					}
					
					String version = tmpList.get(3);
					if (version != null)
					{
						tmpMap.put("version", version);
					}
					
					String serialNo = tmpList.get(4);
					if (serialNo != null)
					{
						tmpMap.put("serialNo", serialNo);
					}
					
					String appType = tmpList.get(5);
					if (appType != null)
					{
						tmpMap.put("appType", appType);
					}
				}
			}
			
			String tmpDat = iStr.substring(iStr.indexOf("data:{"));
			if (tmpDat != null && tmpDat.length() > 0)
			{
				tmpDat = tmpDat.replace("data:{", "");
				if (tmpDat != null && tmpDat.length() > 0)
				{
					// Every "}" is removed, so nested braces are flattened into the same comma
					// list.
					tmpDat = tmpDat.replace("}", "");
					if (tmpDat != null && tmpDat.length() > 0)
					{
						String[] tmpArr = tmpDat.split(",");
						if (tmpArr != null && tmpArr.length > 0)
						{
							for(int index = 0; index < tmpArr.length;index++)
							{
								// A pair without a colon is skipped. A value with more colons
								// keeps only its first part, e.g. "t:12:30" stores t=12. A data
								// key such as cmdId overwrites the header value, since both share
								// one map.
								String[] tmpAttr = tmpArr[index].split(":");
								if (tmpAttr != null && tmpAttr.length > 1)
								{
									tmpMap.put(tmpAttr[0], tmpAttr[1]);// key:9
								}
							}
						}
					}
				}
			}
		}
		return tmpMap;
	}
	
	/**
	 * Same algorithm as doSplit and gives the same result for any input; pushMessageParseString
	 * uses this one.
	 */
	public static List<String> pushMessageDoSplit(String iStr, String iToken)
	{
		List<String> tmpList = null;
		
		if (iStr != null && iStr.length() > 0 && iToken != null && iToken.length() > 0)
		{
			tmpList = new ArrayList<String>();
			
			String tmpStr = iStr;
			while (tmpStr != null && tmpStr.length() > 0)
			{
				int tokenIndex = tmpStr.indexOf(iToken);
				String str = tokenIndex < 0 ? tmpStr : tmpStr.substring(0,tokenIndex);
				if (str != null && str.length() > 0)
				{
					tmpList.add(str);
				}else if(str != null && str.length() == 0)
				{
					tmpList.add("");
				}
				
				tmpStr = tokenIndex < 0 ? "" : tmpStr.substring(tokenIndex + iToken.length());
			}
		}
		
		return tmpList;
	}
	
	/**
	 * Map解析
	 * @param iStr
	 * @return Map
	 */
	public static HashMap pushMessageParseString(String iStr)
	{
		// Like parseString, but for header:<seven fields>data:<pairs> with no braces. Index 5 is
		// stored as pushType and index 6 as appType, and the device id goes under "termnalId".
		// With fewer than seven header fields no header keys are added.
		HashMap tmpMap = null;
		if (iStr != null && iStr.length() > 0)
		{
			tmpMap = new HashMap();
			String tmpHdr = iStr.substring("header:".length(),iStr.indexOf("data:")-iStr.indexOf("header:"));
			if (tmpHdr != null && tmpHdr.length() > 0)
			{
				List<String> tmpList = pushMessageDoSplit(tmpHdr,",");
				if (tmpList != null && tmpList.size() > 6)
				{
					String cmdId = tmpList.get(0);
					if (cmdId != null)
					{
						tmpMap.put("cmdId", cmdId);
					}
					
					String deviceId = tmpList.get(1);
					if (deviceId != null)
					{
						tmpMap.put("termnalId", deviceId);
					}
					
					String token = tmpList.get(2);
					if (token != null)
					{
						tmpMap.put("token", token);
					}
					
					String version = tmpList.get(3);
					if (version != null)
					{
						tmpMap.put("version", version);
					}
					
					String serialNo = tmpList.get(4);
					if (serialNo != null)
					{
						tmpMap.put("serialNo", serialNo);
					}
					
					String pushType = tmpList.get(5);
					if (pushType != null)
					{
						tmpMap.put("pushType", pushType);
					}
					
					String appType = tmpList.get(6);
					if (appType != null)
					{
						tmpMap.put("appType", appType);
					}
				}
			}
			
			String tmpDat = iStr.substring(iStr.indexOf("data:"));
			if (tmpDat != null && tmpDat.length() > 0)
			{
				// replace removes every "data:" in the remaining text, not only the leading one,
				// so a value containing that text loses it.
				tmpDat = tmpDat.replace("data:", "");//去掉前面的data:
				if (tmpDat != null && tmpDat.length() > 0)
				{	String[] tmpArr = tmpDat.split(",");
					if (tmpArr != null && tmpArr.length > 0)
					{
						for(int index = 0; index < tmpArr.length;index++)
						{
								// A "content:" entry keeps everything after its prefix, colons
								// included. The text is already split on commas, though, so
								// content with a comma is cut there and the rest is read as more
								// pairs.
								if (tmpArr[index].startsWith("content:"))
								{
									String tmpContent = tmpArr[index].substring("content:".length());
									if (tmpContent != null)
									{
										tmpMap.put("content", tmpContent);
									}
								}else
								{
									String[] tmpAttr = tmpArr[index].split(":");
									if (tmpAttr != null && tmpAttr.length > 1)
									{
										tmpMap.put(tmpAttr[0], tmpAttr[1]);
									}
								}
							}
						}
					}
				}
			}
			return tmpMap;
		}
	/**
	 * Map解析
	 * @param iStr
	 * @return Map
	 */
	public static HashMap parseEcarString(String iStr)
	{
		// Parses the same JSON command format as getDataFromTima, but returns the fields as
		// strings in a map instead of acting on them. A null iStr throws NullPointerException at
		// the length check, an empty one returns null, and malformed JSON or a missing "command"
		// key is caught and also returns null.
		HashMap tmpMap = null;
		if (iStr.length() > 0)
		{
			tmpMap = new HashMap();
			
			try {
				JSONObject    jsonObject = new JSONObject(iStr);
				String cmd = jsonObject.getString("command");
				if (cmd != null){
					tmpMap.put("command", cmd);
					JSONObject data = jsonObject.optJSONObject("extData");
					if (data != null)
					{
						// An unknown command, or a missing extData, leaves only "command" in the
						// map.
						if (cmd.equals("PrivateData"))
						{
							// optString gives an empty string for a missing key, so an absent
							// field is stored as "".
							String iStrdata = data.optString("data");//获取数据
							if (iStrdata != null)
							{
								tmpMap.put("data", iStrdata);
							}
						}else if(cmd.equals("SendGps"))
						{
							// optDouble gives NaN for a missing or non-numeric field, so the map
							// then holds the string "NaN".
							String iStrlon = String.valueOf(data.optDouble("lon"));
							if (iStrlon != null)
							{
								tmpMap.put("lon", iStrlon);
							}							
							
							String iStrlat = String.valueOf(data.optDouble("lat"));
							if (iStrlat != null)
							{
								tmpMap.put("lat", iStrlat);
							}		
							
							String iStrheight = String.valueOf(data.optDouble("height"));
							if (iStrheight != null)
							{
								tmpMap.put("height", iStrheight);
							}		
							
							String iStrspeed = String.valueOf(data.optDouble("speed"));
							if (iStrspeed != null)
							{
								tmpMap.put("speed", iStrspeed);
							}	
							/*
							lon, 经度
							lat，纬度
							height, 高度
							speed，速度
							*/
							
						}else if(cmd.equals("SendVtData"))
						{
							String iStrmacid = data.optString("macid");//获取数据
							if (iStrmacid != null)
							{
								tmpMap.put("macid", iStrmacid);
							}	
							String iStrcpu = data.optString("cpu");//获取数据
							if (iStrcpu != null)
							{
								tmpMap.put("cpu", iStrcpu);
							}	
							String iStrvenid = data.optString("venid");//获取数据
							if (iStrvenid != null)
							{
								tmpMap.put("venid", iStrvenid);
							}	
							String iStrfasid = data.optString("fasid");//获取数据
							if (iStrfasid != null)
							{
								tmpMap.put("fasid", iStrfasid);
							}	
							String iStrcustomid = data.optString("customid");//获取数据
							if (iStrcustomid != null)
							{
								tmpMap.put("customid", iStrcustomid);
							}	
							
							/*macid	String	mac地址
							cpu	String	cpu序列号
							venid	String	车厂ID 2位
							fasid	String	工厂ID 3位
							customid	String	车辆自定义ID 6位*/
						}
					}
				}
			}catch (Exception e) {  
		        e.printStackTrace();  
		        tmpMap = null;
		    }
		}
		return tmpMap;
	}
}
