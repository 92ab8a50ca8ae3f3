package com.synedex.csp.http;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @功能：处理JSON数据
 * */
public class JsonTool {
	
	/**
	 * Returns data.CID, "" if data has no CID, or null if the body is unparsable or has no data
	 * object.
	 */
	public static String registeJson(String in){
		String result =null;
		try {
			JSONObject  jsonObject = new JSONObject(in); 
			JSONObject dataObj  = jsonObject.optJSONObject("data");
			// A missing "data" makes dataObj null; the resulting exception is caught and null is
			// returned.
			result = dataObj.optString("CID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the top-level "data" as text, "" if absent, null on a parse failure.
	 */
	public static String fetchPhoneJson(String in){
		String result =null;
		try {
			JSONObject  jsonObject = new JSONObject(in); 
			result = jsonObject.optString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Result keys use the spelling "sucess"; callers must read that exact key. -1 means no success
	 * field.
	 */
	public static Map<String,Object> moblieBindJson(String in){
		Map<String,Object> result = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(in);
			int sucess = jsonObject.has("success")?jsonObject.getInt("success"):-1;
			
			result.put("sucess", sucess);
			JSONObject dataObject = jsonObject.optJSONObject("data");
			//没有授权：{success：0,data:{msgCode:xxx,msg:xxx}}
			if(sucess==0&&dataObject!=null){
			 
				  result.put("msgCode", dataObject.optString("msgCode"));
				  result.put("msg", dataObject.optString("msg"));
			
			//授权成功{success：1，data:{protocolVersion:xxx,requestId:xxx...是可解析的CallCenterRespond：｛restNum:1}}	
			}else if(sucess==1){
				  
				  // restNum is read from the top level, not from data; absent gives "".
				  result.put("restNum", jsonObject.optString("restNum"));
				 
				  if(dataObject!=null){
					 result.put("protocolVersion", dataObject.optString("protocolVersion"));
					 result.put("requestId", dataObject.optString("requestId")); 
				  }
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * success 0 with data gives msgCode and msg; success 1 with data gives service details. Any
	 * other case leaves only "sucess".
	 */
	public static Map<String,Object> uploadLocationJson(String in){
		Map<String,Object> result = new HashMap<String, Object>();
			try {
				JSONObject jsonObject = new JSONObject(in);
			    int sucess = jsonObject.has("success")?jsonObject.getInt("success"):-1;	
			    result.put("sucess", sucess);
			    JSONObject dataObject = jsonObject.optJSONObject("data");
			    if(sucess==0&&dataObject!=null){
			    	    //解析错误信息
			    	    result.put("msgCode", dataObject.has("msgCode")?dataObject.getString("msgCode"):null);
			    	    result.put("msg", dataObject.has("msg")?dataObject.getString("msg"):null);
			    }else{
			    	      if(sucess==1&&dataObject!=null){
			    	    	           //解析服务信息
			    	    	           result.put("protocolVersion",dataObject.optString("protocolVersion"));
			    	    	           result.put("requestId", dataObject.optString("requestId"));
			    	    	           result.put("callCenterNum",dataObject.optString("callCenterNum"));
			    	    	           result.put("billingType",dataObject.optString("billingType"));
			    	    	           // optInt yields 0 when restNum is absent or not numeric.
			    	    	           result.put("restNum",dataObject.optInt("restNum"));
			    	    	           result.put("registerDate",dataObject.optString("registerDate"));
			    	    	           JSONArray productsArray = dataObject.optJSONArray("products");
			    	    	           JSONObject productJSONObject = null;
			    	    	           if(productsArray!=null){
			    	    	        	   List<Map<String, Object>> myTemp = new ArrayList<Map<String, Object>>();
			    	    	        	   Map<String, Object> item = null;
			    	    	        	   for(int i = 0 ;i<productsArray.length();i++){
			    	    	        		   productJSONObject = productsArray.getJSONObject(i);
			    	    	        		   item = new HashMap<String, Object>();
			    	    	        		   item.put("productId", productJSONObject.optString("productId"));
			    	    	        		   item.put("productName", productJSONObject.optString("productName"));
			    	    	        		   myTemp.add(item);
			    	    	        	   }
			    	    	        	   // "products" is present only when data held a products
			    	    	        	   // array; an empty array gives an empty list.
			    	    	        	   result.put("products", myTemp);
			    	    	           }
			    	      }
			    	      
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return result;
	} 
	    
	
	/**
	 * Copies the data fields whatever the success value; an absent field is stored as null.
	 */
	public static Map<String,Object> fetchDestJson(String in){
		Map<String,Object> result = new HashMap<String, Object>();
		
			try {
				JSONObject jsonObject = new JSONObject(in);
			    int sucess = jsonObject.has("success")?jsonObject.getInt("success"):-1;	
			    result.put("sucess", sucess);
			    JSONObject dataObject = jsonObject.optJSONObject("data");
			    if(dataObject!=null){
						//坐席没能定位出目的地,解析错误信息
			    	    result.put("msgCode", dataObject.has("msgCode")?dataObject.getString("msgCode"):null);
			    	    result.put("msg", dataObject.has("msg")?dataObject.getString("msg"):null);
			    	    // 兴趣点名称
			    	    result.put("poiName", dataObject.has("poiName")?dataObject.getString("poiName"):null);
			    	    // 兴趣点相关纬度
			    	    result.put("latitude", dataObject.has("latitude")?dataObject.getString("latitude"):null);
			    	    // 兴趣点相关经度
			    	    result.put("longitude", dataObject.has("longitude")?dataObject.getString("longitude"):null);

			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return result;
	}
	
	/**
	 * Returns null when the body is unparsable or has no data object. Otherwise all three keys are
	 * present, null when the field is absent, so containsKey is always true for them.
	 */
	public static Map<String,String> fetchDestTelPhoneJson(String in){
		Map<String,String> result = null;
		
		try {
			JSONObject jsonObject = new JSONObject(in);
			JSONObject dataObject = jsonObject.optJSONObject("data");
			if(dataObject!=null){
				// 兴趣点名称
				result = new HashMap<String, String>();
				result.put("poiName", dataObject.has("poiName")?dataObject.getString("poiName"):null);
				// 兴趣点相关纬度
				result.put("latitude", dataObject.has("latitude")?dataObject.getString("latitude"):null);
				// 兴趣点相关经度
				result.put("longitude", dataObject.has("longitude")?dataObject.getString("longitude"):null);
				Log.i("fetchDestTelPhoneJson",result.toString());
			}else{
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	
	/**
	 * Here "success" is a boolean, not 0/1; a missing field counts as false.
	 */
	public static Map<String,Object> queryProductJson(String in){
		
		Map<String,Object> result = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(in);
			boolean sucess = jsonObject.has("success")?jsonObject.getBoolean("success"):false;
			result.put("sucess", sucess);
			JSONObject dataObj = jsonObject.optJSONObject("data");
			// With success true, or false with no data, the else branch runs; a null dataObj then
			// throws, and the catch sets "sucess" to false.
			if(sucess==false&&dataObj!=null){
				result.put("msgCode", dataObj.optString("msgCode"));
				result.put("msg", dataObj.optString("msg"));
			}else{
				  result.put("protocolVersion", dataObj.optString("protocolVersion"));
				  result.put("requestId", dataObj.optString("requestId"));

					 // Reads the array under "product", singular, unlike "products" in
					 // createOrderJson.
					 JSONArray productArray = dataObj.optJSONArray("product");
					 JSONObject productItemObject = null;
					 if(productArray!=null){
						    List<Map<String, Object>> myTemp = new ArrayList<Map<String, Object>>();
						    Map<String, Object> item = null;
						    for(int i = 0 ;i<productArray.length();i++){
						    	productItemObject = productArray.getJSONObject(i);
						    	item = new HashMap<String, Object>();
						    	item.put("productId", productItemObject.optString("productId"));
						    	item.put("productName", productItemObject.optString("productName"));
						    	item.put("billingType", productItemObject.optString("billingType"));
						    	item.put("billingPeriods", productItemObject.optString("billingPeriods"));
						    	item.put("timeLimit", productItemObject.optString("timeLimit"));
						    	item.put("price", productItemObject.optString("price"));
						    	myTemp.add(item);
						    }
						    result.put("products", myTemp);	 
					 }
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Marks the whole result as failed; entries put before the exception remain in the
			// map.
			result.put("sucess", false);
		}
		
		return result;
	}
	
	/**
	 * Boolean success like queryProductJson, but a missing data object leaves only "sucess"
	 * instead of throwing.
	 */
	public static Map<String,Object> createOrderJson(String in){
		Map<String,Object> result = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(in);
			boolean sucess = jsonObject.has("success")?jsonObject.getBoolean("success"):false;
			result.put("sucess", sucess);
			JSONObject dataObj = jsonObject.optJSONObject("data");
			if(sucess==false&&dataObj!=null){
				result.put("msgCode", dataObj.optString("msgCode"));
				result.put("msg", dataObj.optString("msg"));
			}else if(sucess==true&&dataObj!=null){
				  result.put("protocolVersion", dataObj.optString("protocolVersion"));
				  result.put("requestId", dataObj.optString("requestId"));
				  
 
					 JSONArray productArray = dataObj.optJSONArray("products");
					 JSONObject productItemObject = null;
					 if(productArray!=null){
						    List<Map<String, Object>> myTemp = new ArrayList<Map<String, Object>>();
						    Map<String, Object> item = null;
						    for(int i = 0 ;i<productArray.length();i++){
						    	productItemObject = productArray.getJSONObject(i);
						    	item = new HashMap<String, Object>();
						    	item.put("productId", productItemObject.optString("productId"));
						    	item.put("productName", productItemObject.optString("productName"));
						    	item.put("billingType", productItemObject.optString("billingType"));
						    	item.put("billingPeriods", productItemObject.optString("billingPeriods"));
						    	item.put("timeLimit", productItemObject.optString("timeLimit"));
						    	item.put("price", productItemObject.optString("price"));
						    	myTemp.add(item);
						    }
						    result.put("products", myTemp);	 
					 }
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	

	/**
	 * success is 0/1 here. An exception sets "sucess" to -1; values stored before it remain.
	 */
	public static Map<String,Object> payMoneyJson(String in){
		Map<String,Object> result = new HashMap<String, Object>();
		
			try {
				JSONObject jsonObject = new JSONObject(in);
			    int sucess = jsonObject.has("success")?jsonObject.getInt("success"):-1;	
			    result.put("sucess", sucess);
			    // orderNo and status become 0 when absent or not numeric.
			    result.put("orderNo", jsonObject.optInt("orderNo"));
			    result.put("status", jsonObject.optInt("status"));
			    // getDouble throws if totalMoney is absent or not numeric, so the whole call ends
			    // with "sucess" -1.
			    result.put("totalMoney", jsonObject.getDouble("totalMoney"));
			 
			    // getJSONObject throws when data is absent, so a missing data object also ends
			    // with "sucess" -1.
			    JSONObject dataObject = jsonObject.getJSONObject("data");
			    if(sucess==0&&dataObject!=null){
			    	    result.put("msgCode", dataObject.optString("msgCode"));
			    	    result.put("msg", dataObject.optString("msg"));
			    }else if((sucess==1)&&dataObject!=null){
			    	    result.put("protocolVersion", dataObject.optString("protocolVersion"));
			    	    result.put("requestId", dataObject.optString("requestId"));
			    	    result.put("productId", dataObject.optString("productId"));
			    	    result.put("productName", dataObject.optString("productName"));
			    	    result.put("billingType", dataObject.optString("billingType"));
			    	    result.put("billingPeriods", dataObject.optString("billingPeriods"));
			    	    result.put("timeLimit", dataObject.optString("timeLimit"));
			    	    result.put("price", dataObject.optString("price"));
			    }
			} catch (Exception e) {
				e.printStackTrace();
				result.put("sucess", -1);
			}
		
		return result;
	}
	
	/**
	 * A missing "data" or "order" throws, and "sucess" becomes -1.
	 */
	public static Map<String,Object> queryOrderJson(String in){
		Map<String,Object> result = new HashMap<String, Object>();
		
			try {
				JSONObject jsonObject = new JSONObject(in);
			    int sucess = jsonObject.has("success")?jsonObject.getInt("success"):-1;	
			    result.put("sucess", sucess);
			 
			    JSONObject dataObject = jsonObject.getJSONObject("data");
			    if(sucess==0&&dataObject!=null){
			    	    result.put("msgCode", dataObject.optString("msgCode"));
			    	    result.put("msg", dataObject.optString("msg"));
			    }else if((sucess==1)&&dataObject!=null){
			    	    result.put("protocolVersion", dataObject.optString("protocolVersion"));
			    	    result.put("requestId", dataObject.optString("requestId"));
			    	 
			    	JSONArray orderArray = dataObject.getJSONArray("order");
			    	List<Map<String, Object>> myTemp = new ArrayList<Map<String, Object>>();
			    	JSONObject orderItemObject = null;
			    	Map<String, Object> item = null;
			    	JSONObject productItemObject = null;
			    	// Parallel to myTemp: entry i holds the products of order i, or null when that
			    	// order's productId is not an array.
			    	List<List<Map<String, Object>>> myTemp1 = new ArrayList<List<Map<String, Object>>>();
			    	Map<String, Object> item1 = null;
			    	    if(orderArray!=null){
			    	    	
			    	    	for(int i = 0 ;i<orderArray.length();i++){
			    	    		orderItemObject = orderArray.getJSONObject(i);
			    	    		item = new HashMap<String, Object>();
			    	    		item.put("orderNo", orderItemObject.optString("orderNo"));
			    	    		item.put("status", orderItemObject.optString("status"));
			    	    		item.put("totalMoney", orderItemObject.optString("totalMoney"));
			    	    		// orderItem is kept as text, even when it is a nested object.
			    	    		item.put("orderItem", orderItemObject.optString("orderItem"));
			    	    		JSONArray productArray = orderItemObject.optJSONArray("productId");
			    	    		// that means "productId is not null and productId is an JSONArray."  
			    	    		if(productArray!=null){
			    	    		    List<Map<String, Object>> orderProducts = new ArrayList<Map<String, Object>>();
			    	    		    for(int j = 0;j< productArray.length();j++){
			    	    		    	productItemObject = productArray.getJSONObject(j);
			    	    		    	item1 = new HashMap<String, Object>();
			    	    		    	item1.put("protocolVersion", productItemObject.optString("protocolVersion"));
			    	    		    	item1.put("requestId", productItemObject.optString("requestId"));
			    	    		    	item1.put("productId", productItemObject.optString("productId"));
			    	    		    	item1.put("productName",productItemObject.optString("productName"));
			    	    		    	item1.put("billingType", productItemObject.optString("billingType"));
			    	    		    	item1.put("billingPeriods", productItemObject.optString("billingPeriods"));
			    	    		    	item1.put("timeLimit", productItemObject.optString("timeLimit"));
			    	    		    	item1.put("price", productItemObject.optString("price"));
			    	    		    	orderProducts.add(item1);
			    	    		    }
			    	    		    myTemp1.add(orderProducts);
			    	    		}else{
			    	    			//that means "productId is an other entity rather than JSONArray"
			    	    			  myTemp1.add(null);
			    	    		}
			    	    	  
			    	    		myTemp.add(item);
			    	    	}
			    	    	// "orderNo" holds the list of order maps and "productId" the matching
			    	    	// product lists; both have the same length and order.
			    	    	result.put("orderNo", myTemp);
			    	    	result.put("productId", myTemp1);
			    	    }
			    	         
			    	
			    }
			} catch (Exception e) {
				e.printStackTrace();
				result.put("sucess", -1);
			}
		
		return result;
	}
	
	/**
	 * On an exception, "sucess" keeps whatever was already stored; it is not reset to -1 as in
	 * payMoneyJson.
	 */
	public static Map<String,Object> freeProductJson(String in){
		Map<String,Object> result = new HashMap<String, Object>();
		
			try {
				JSONObject jsonObject = new JSONObject(in);
			    int sucess = jsonObject.has("success")?jsonObject.getInt("success"):-1;	
			    result.put("sucess", sucess);
			    JSONObject dataObject = jsonObject.optJSONObject("data");
			    if(sucess==0&&dataObject!=null){
			    	    result.put("msgCode", dataObject.optString("msgCode"));
			    	    result.put("msg", dataObject.optString("msg"));
			    }else if(sucess==1&&dataObject!=null){
			    	    result.put("protocolVersion", dataObject.optString("protocolVersion"));
			    	    result.put("requestId", dataObject.optString("requestId"));
			    	    result.put("productId", dataObject.optString("productId"));
			    	    result.put("productName", dataObject.optString("productName"));
			    	    result.put("billingType", dataObject.optString("billingType"));
			    	    result.put("billingPeriods", dataObject.optString("billingPeriods"));
			    	    result.put("timeLimit", dataObject.optString("timeLimit"));
			    	    result.put("price", dataObject.optString("price"));
			    	    
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return result;
	}
}
