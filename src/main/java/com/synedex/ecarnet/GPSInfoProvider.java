/*
 * Singleton that reads the device location and copies it into the shared static fields of
 * EcarHttpTSPParamsConfig. getInstance must supply a context before getLocation is called.
 * getLocation applies the last known GPS and network fixes and registers a listener for further
 * GPS updates, and stopGPSListener unregisters it. Every fix goes through updateMsg, which rounds
 * the values, converts speed and builds a text description.
 */
package com.synedex.ecarnet;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.synedex.csp.http.queryinfo.EcarHttpTSPParamsConfig;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class GPSInfoProvider {
	
	private static GPSInfoProvider mGPSInfoProvider = null;
	/// 持有拿到的全局context
	private static Context context;
	
	LocationManager manager;
	private LocationListener  locationListener;
	private StringBuilder sb;

	private GPSInfoProvider() {
	}

	/**
	 * Only the context from the first call that creates the instance is kept; later contexts are
	 * ignored.
	 */
	public static GPSInfoProvider getInstance(Context mContext) {
		if (mGPSInfoProvider == null) {
			synchronized (GPSInfoProvider.class) {
				if (mGPSInfoProvider == null) {
					mGPSInfoProvider = new GPSInfoProvider();
					// 由于拿不到Context，new的时候就把它传进来了
					context = mContext;
				}
			}
		}
		return mGPSInfoProvider;
	}
	
	public void getLocation()
	{
	    manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	    
	    String provider = LocationManager.GPS_PROVIDER;   
	    
	    Location location = manager.getLastKnownLocation(provider);
	    
	    updateMsg(location);
	    
	    // Calling getLocation again replaces locationListener, so stopGPSListener then removes
	    // only the newest listener.
	    locationListener = new LocationListener() {
	       
	      public void onStatusChanged(String provider, int status, Bundle extras) {
	    	  
	      }
	      
	      public void onProviderEnabled(String provider) {    
	    	  
	      }
	      
	      public void onProviderDisabled(String provider) {
	    	  
	      }
	      // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
	      public void onLocationChanged(Location location) {
	         updateMsg(location);        
	      }    
	    };
	    
	    /**
                    requestLocationUpdates(String provider, long minTime, float minDistance,
                    LocationListener listener)
                    minTime 单位是毫秒
                    minDistance 单位是米

	     */
	    manager.requestLocationUpdates(provider, 60000, 1, locationListener);
	    
	    // This fix is applied after the GPS one, so when both cached fixes exist, the network
	    // values are the ones left stored.
	    Location location2 = manager.getLastKnownLocation("network");    
	    
	    updateMsg(location2); 
	}

	
	 // 更新上报参数，并返回位置信息的描述文字
	 private String updateMsg(Location loc)
	 {
		 sb = new StringBuilder();
	     sb.append("位置信息：\n");
	     if (loc != null)
	     {
	    	 double lat = loc.getLatitude();
	    	 double lng = loc.getLongitude();
	    	 
	    	 sb.append("纬度：" + lat + "\n经度：" + lng);
	    	 
	    	 /*
	    	  * //如果有经纬度，将其保留两位小数
	    	  * */
	    	// BigDecimal.ROUND_HALF_UP四舍五入，BigDecimal.ROUND_HALF_DOWN五舍六入
	         BigDecimal bg = new BigDecimal(lat);
			 // A fix of exactly 0,0 leaves the stored coordinates unchanged; otherwise each is
			 // rounded half-up to two decimals, e.g. 31.2367 becomes 31.24.
			 if (lat != 0 || lng != 0){
				 //回传服务器前数据处理-经纬度
				 //获得坐标
				 EcarHttpTSPParamsConfig.latitude = bg.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(); 
				 bg = new BigDecimal(lng);	 
				 EcarHttpTSPParamsConfig.longitude = bg.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			 }
	    	 
	    	 
	    	 
	    	 if (loc.hasAccuracy()){
	    	 	sb.append("\n精度："+loc.getAccuracy());
	    	 }
	    	 if (loc.hasAltitude()){
	    		 sb.append("\n海拔："+loc.getAltitude() + "m");
	    		 //回传服务器前数据处理-海拔
	    		 DecimalFormat df = new DecimalFormat("0");
	    		 // Altitude is rounded to whole metres; DecimalFormat rounds half-even, so 12.5
	    		 // becomes 12.
	    		 EcarHttpTSPParamsConfig.altitude = Integer.parseInt(df.format(loc.getAltitude()));
	    	 }
	    	 if (loc.hasBearing()){
	    		 sb.append("\n方向："+loc.getBearing());
	    	 }
	    	 if (loc.hasSpeed())
	    	 {
		    	 // getSpeed is in m/s, and multiplying by 3.6 gives km/h. Anything under 5 km/h is
		    	 // stored as 0, and 10 m/s gives 36.
		    	 if (loc.getSpeed() * 3.6 < 5)
		    	 {
		    		 sb.append("\n速度："+ "0.0" + "km/h");
		    		 //回传服务器前数据处理-车速
		    		 EcarHttpTSPParamsConfig.speeding = 0;
		    	 }else
		    	 {
		    		 sb.append("\n速度："+loc.getSpeed() * 3.6 + "km/h");
		    		 //回传服务器前数据处理-车速
		    		 DecimalFormat df = new DecimalFormat("0");
		    		 EcarHttpTSPParamsConfig.speeding = Integer.parseInt(df.format(loc.getSpeed() * 3.6));
		    	 }
	    	 }
	     }else{
	       sb.append("没有位置信息！");
	     }
	     return sb.toString();
	 }
	
	 public void stopGPSListener()
	 {
		 if (manager != null && locationListener != null)
		 {
			 manager.removeUpdates(locationListener); 
		 }
	 }
}
