/*
 * Converts JSON replies into maps of strings, ints and nested lists, so callers never handle
 * JSONObject directly. Each method builds a fresh HashMap, reads a success flag and a data object,
 * and returns the map even when parsing fails, because exceptions are caught and only printed.
 * Most methods store the flag under the key "sucess" as an int: 1 for success, 0 for failure and
 * -1 when the field is absent. registeJson stores a boolean under "success", and queryProductJson
 * stores a boolean under "sucess", so callers must read each method's own key and type.
 */
package com.synedex.regulation.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//JSON解析工具类
public class JsonTool
{
	// 用户注册json解析
	public static Map<String, Object> registeJson(String data)
	{
		// Input that cannot be parsed returns an empty map, because the exception is raised before
		// success is stored.
		Map<String, Object> map = new HashMap<String, Object>();
		try
		{
			JSONObject jsonObject = new JSONObject(data);

			// A missing success field counts as false, which routes the reply to the error branch
			// when data is present.
			boolean sucess = jsonObject.has("success") ? jsonObject
					.getBoolean("success") : false;

			map.put("success", sucess);
			JSONObject obj = jsonObject.optJSONObject("data");

			// Error details are copied only when data exists; when success is true and data is
			// absent, the optString call throws, the exception is caught, and the map keeps only
			// success.
			if ((!sucess) && (obj != null))
			{
				map.put("errorCode", obj.optString("errorCode"));
				map.put("error", obj.optString("error"));
			} else if (sucess)
			{
				map.put("createDate", obj.optString("createDate"));
				map.put("mobile", obj.optString("mobile"));
				map.put("userName", obj.optString("userName"));
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}

	// 手机绑定json解析
	public static Map<String, Object> moblieBindJson(String data)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		try
		{
			JSONObject jsonObject = new JSONObject(data);

			// getInt also accepts a numeric string, so "1" and 1 both give 1; a missing field
			// gives -1, which matches neither branch and leaves only sucess in the map.
			int sucess = jsonObject.has("success") ? jsonObject.getInt("success") :-1;
					

			map.put("sucess", sucess);
			JSONObject obj = jsonObject.optJSONObject("data");

			if ((sucess == 0) && (obj != null))
			{
				map.put("msgCode", obj.optString("msgCode"));
				map.put("msg", obj.optString("msg"));
			} else if (sucess == 1)
			{
				// restNum is read from the top-level object, not from data, and is stored even
				// when data is absent.
				map.put("restNum", jsonObject.optString("restNum"));
				
				if(obj != null)
				{
					map.put("protocolVersion", obj.optString("protocolVersion"));
					map.put("requestId", obj.optString("requestId"));
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}

	// 上传地理位置json解析
	public static Map<String, Object> uploadLocationJson(String data)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		try
		{
			JSONObject jsonObject = new JSONObject(data);

			int sucess = jsonObject.has("success") ? jsonObject.getInt("success") :-1;
					

			map.put("sucess", sucess);
			JSONObject obj = jsonObject.optJSONObject("data");

			if ((sucess == 0) && (obj != null))
			{
				// Unlike the other parsers, an absent msgCode or msg is stored as null rather than
				// as an empty string.
				map.put("msgCode", obj.has("msgCode") ? obj.getString("msgCode")
						: null);
				map.put("msg", obj.has("msg") ? obj.getString("msg") : null);
			} else if ((sucess == 1) && (obj != null))
			{
				map.put("protocolVersion", obj.optString("protocolVersion"));
				map.put("requestId", obj.optString("requestId"));
				map.put("callCenterNum", obj.optString("callCenterNum"));
				map.put("billingType", obj.optString("billingType"));
				// restNum is kept as an int, and it becomes 0 when the field is missing or not
				// numeric.
				map.put("restNum", obj.optInt("restNum"));
				map.put("registerDate", obj.optString("registerDate"));
				
				// Each array element becomes a map with productId and productName; for
				// [{"productId":"7"}] the list holds one map with productId "7" and productName
				// "".
				JSONArray array = obj.optJSONArray("products");
				
				if (array != null)
				{
					JSONObject newObj = null;
					List<Map<String, Object>> myTemp = new ArrayList<Map<String, Object>>();
					Map<String, Object> temp = null;
					for (int i = 0; i < array.length(); i++)
					{
						newObj = array.getJSONObject(i);
						temp = new HashMap<String, Object>();
						temp.put("productId", newObj.optString("productId"));
						temp.put("productName", newObj.optString("productName"));
						myTemp.add(temp);
					}
					map.put("products", myTemp);
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}

	// 获取目的地json解析
	public static Map<String, Object> fetchDestJson(String data)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		try
		{
			JSONObject jsonObject = new JSONObject(data);

			int sucess = jsonObject.has("success") ? jsonObject.getInt("success") :-1;

			map.put("sucess", sucess);
			JSONObject obj = jsonObject.optJSONObject("data");

			if ((sucess == 0) && (obj != null))
			{
				map.put("msgCode", obj.optString("msgCode"));
				map.put("msg", obj.optString("msg"));
			} else if ((sucess == 1) && (obj != null))
			{
				map.put("protocolVersion", obj.optString("protocolVersion"));
				map.put("requestId", obj.optString("requestId"));
				// Destination fields are kept as strings, so numeric coordinates are stored in
				// their text form.
				map.put("mode", obj.optString("mode"));
				map.put("coordType", obj.optString("coordType"));
				map.put("poiName", obj.optString("poiName"));
				map.put("latitude", obj.optString("latitude"));
				map.put("longitude", obj.optString("longitude"));
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}

	// 查询产品信息json解析
	public static Map<String, Object> queryProductJson(String data)
	{
		// Input that cannot be parsed gives an empty map, and unlike payMoneyJson no -1 fallback
		// is set here.
		Map<String, Object> map = new HashMap<String, Object>();
		try
		{
			JSONObject jsonObject = new JSONObject(data);

			// Here success must be a boolean, so a reply that sends 1 instead of true fails to
			// parse, and the map comes back empty.
			boolean sucess = jsonObject.has("success") ? jsonObject
					.getBoolean("success") : false;
			map.put("sucess", sucess);
			JSONObject obj = jsonObject.optJSONObject("data");

			if ((!sucess) && (obj != null))
			{
				map.put("msgCode", obj.optString("msgCode"));
				map.put("msg", obj.optString("msg"));
			} else if (sucess && (obj != null))
			{
				map.put("protocolVersion", obj.optString("protocolVersion"));
				map.put("requestId", obj.optString("requestId"));
				// Each product keeps six fields as strings, and missing fields become empty
				// strings.
				JSONArray array = obj.optJSONArray("products");
				
				if (array != null)
				{
					JSONObject newObj = null;
					List<Map<String, Object>> myTemp = new ArrayList<Map<String, Object>>();
					Map<String, Object> temp = null;
					for (int i = 0; i < array.length(); i++)
					{
						newObj = array.getJSONObject(i);
						temp = new HashMap<String, Object>();
						temp.put("productId", newObj.optString("productId"));
						temp.put("productName", newObj.optString("productName"));
						temp.put("billingType", newObj.optString("billingType"));
						temp.put("billingPeriods", newObj.optString("billingPeriods"));
						temp.put("timeLimit", newObj.optString("timeLimit"));
						temp.put("price", newObj.optString("price"));
						
						myTemp.add(temp);
					}
					map.put("products", myTemp);
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}
	
	// 创建订单json解析
	public static Map<String, Object> createOrderJson(String data)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		try
		{
			JSONObject jsonObject = new JSONObject(data);

			// Same layout as queryProductJson, except that success is an integer flag.
			int sucess = jsonObject.has("success") ? jsonObject.getInt("success") :-1;

			map.put("sucess", sucess);
			JSONObject obj = jsonObject.optJSONObject("data");

			if ((sucess == 0) && (obj != null))
			{
				map.put("msgCode", obj.optString("msgCode"));
				map.put("msg", obj.optString("msg"));
			} else if ((sucess == 1) && (obj != null))
			{
				map.put("protocolVersion", obj.optString("protocolVersion"));
				map.put("requestId", obj.optString("requestId"));
				JSONArray array = obj.optJSONArray("products");
				
				if (array != null)
				{
					JSONObject newObj = null;
					List<Map<String, Object>> myTemp = new ArrayList<Map<String, Object>>();
					Map<String, Object> temp = null;
					for (int i = 0; i < array.length(); i++)
					{
						newObj = array.getJSONObject(i);
						temp = new HashMap<String, Object>();
						temp.put("productId", newObj.optString("productId"));
						temp.put("productName", newObj.optString("productName"));
						temp.put("billingType", newObj.optString("billingType"));
						temp.put("billingPeriods", newObj.optString("billingPeriods"));
						temp.put("timeLimit", newObj.optString("timeLimit"));
						temp.put("price", newObj.optString("price"));
						
						myTemp.add(temp);
					}
					map.put("products", myTemp);
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}
	
	// 产品支付json解析
	public static Map<String, Object> payMoneyJson(String data)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		try
		{
			JSONObject jsonObject = new JSONObject(data);

			int sucess = jsonObject.has("success") ? jsonObject.getInt("success") :-1;

			map.put("sucess", sucess);
			// orderNo and status come from the top-level object and default to 0, while totalMoney
			// and data are required; if either is missing, the handler resets sucess to -1 and
			// anything stored before the failure stays in the map.
			map.put("orderNo", jsonObject.optInt("orderNo"));
			map.put("status", jsonObject.optInt("status"));
			map.put("totalMoney", jsonObject.getDouble("totalMoney"));
			
			JSONObject obj = jsonObject.getJSONObject("data");

			if ((sucess == 0) && (obj != null))
			{
				map.put("msgCode", obj.optString("msgCode"));
				map.put("msg", obj.optString("msg"));
			} else if ((sucess == 1) && (obj != null))
			{
				map.put("protocolVersion", obj.optString("protocolVersion"));
				map.put("requestId", obj.optString("requestId"));
				map.put("productId", obj.optString("productId"));
				map.put("productName", obj.optString("productName"));
				map.put("billingType", obj.optString("billingType"));
				map.put("billingPeriods", obj.optString("billingPeriods"));
				map.put("timeLimit", obj.optString("timeLimit"));
				map.put("price", obj.optString("price"));
			}

		} catch (Exception e)
		{
			e.printStackTrace();
			map.put("sucess", -1);
		}
		return map;
	}
	
	// 查询订单json解析
	public static Map<String, Object> queryOrderJson(String data)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		try
		{
			JSONObject jsonObject = new JSONObject(data);

			int sucess = jsonObject.has("success") ? jsonObject.getInt("success") :-1;

			map.put("sucess", sucess);
			// data and its order array are required, and a missing one jumps to the handler, which
			// sets sucess to -1.
			JSONObject obj = jsonObject.getJSONObject("data");

			if ((sucess == 0) && (obj != null))
			{
				map.put("msgCode", obj.optString("msgCode"));
				map.put("msg", obj.optString("msg"));
			} else if ((sucess == 1) && (obj != null))
			{
				map.put("protocolVersion", obj.optString("protocolVersion"));
				map.put("requestId", obj.optString("requestId"));
				JSONArray array = obj.getJSONArray("order");

				JSONObject newObj = null;
				JSONObject proObj = null;
				
				List<Map<String, Object>> myOrder = new ArrayList<Map<String, Object>>();
				Map<String, Object> order = null;
				
				// Parallel to myOrder: index i holds the product list of order i, or null when
				// that order has no productId array, so both lists grow together. For two orders
				// where only the first has products, orderNo holds two maps and productId holds
				// [list, null].
				List<List<Map<String, Object>>> myObj = new ArrayList<List<Map<String, Object>>>();
				Map<String, Object> temp = null;
				
				if (array != null)
				{
					for (int i = 0; i < array.length(); i++)
					{
						newObj = array.getJSONObject(i);
						order = new HashMap<String, Object>();
						
						order.put("orderNo", newObj.optString("orderNo"));
						order.put("status", newObj.optString("status"));
						order.put("totalMoney", newObj.optString("totalMoney"));
						order.put("orderItem", newObj.optString("orderItem"));
						
						// Only the productId array is expanded, and orderItem is kept as its
						// string form.
						JSONArray productArray = newObj.optJSONArray("productId");
						
						if(productArray != null)
						{
							List<Map<String, Object>> orderProducts = new ArrayList<Map<String, Object>>();
							for(int j = 0 ; j < productArray.length() ; j++)
							{
								proObj = productArray.getJSONObject(j);
								temp = new HashMap<String, Object>();
								temp.put("protocolVersion", proObj.optString("protocolVersion"));
								temp.put("requestId", proObj.optString("requestId"));
								temp.put("productId", proObj.optString("productId"));
								temp.put("productName", proObj.optString("productName"));
								temp.put("billingType", proObj.optString("billingType"));
								temp.put("billingPeriods", proObj.optString("billingPeriods"));
								temp.put("timeLimit", proObj.optString("timeLimit"));
								temp.put("price", proObj.optString("price"));
								
								orderProducts.add(temp);
							}					
							myObj.add(orderProducts);
						}
						else
							myObj.add(null);
						
						myOrder.add(order);
					}
					map.put("orderNo", myOrder);
					map.put("productId", myObj);
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
			map.put("sucess", -1);
		}
		return map;
	}
	
	// 创建免费订单json解析
	public static Map<String, Object> freeProductJson(String data)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		try
		{
			JSONObject jsonObject = new JSONObject(data);

			// Same success and error handling as createOrderJson, but data holds a single product,
			// whose fields are flattened into the top-level map.
			int sucess = jsonObject.has("success") ? jsonObject.getInt("success") :-1;

			map.put("sucess", sucess);
			JSONObject obj = jsonObject.optJSONObject("data");

			if ((sucess == 0) && (obj != null))
			{
				map.put("msgCode", obj.optString("msgCode"));
				map.put("msg", obj.optString("msg"));
			} 
			else if ((sucess == 1) && (obj != null))
			{
				map.put("protocolVersion", obj.optString("protocolVersion"));
				map.put("requestId", obj.optString("requestId"));
				map.put("productId", obj.optString("productId"));
				map.put("productName", obj.optString("productName"));
				map.put("billingType", obj.optString("billingType"));
				map.put("billingPeriods", obj.optString("billingPeriods"));
				map.put("timeLimit", obj.optString("timeLimit"));
				map.put("price", obj.optString("price"));
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}
}
