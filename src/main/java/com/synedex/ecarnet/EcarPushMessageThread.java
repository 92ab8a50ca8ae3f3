/*
 * Thread subclass that keeps the string-to-string parameter map passed to its constructor in a
 * private field.
 */
package com.synedex.ecarnet;

import java.util.Map;

/**
 * <p>Description:推送消息处理线程</p>
 * @ClassName: com.synedex.ecarnet.EcarPushMessageThread.java
 */
public class EcarPushMessageThread extends  Thread {
	
	private Map<String, String> params;
	
	public EcarPushMessageThread( Map<String, String> params) {
		this.params = params;
	}
	
	
	
	
	
	

}
