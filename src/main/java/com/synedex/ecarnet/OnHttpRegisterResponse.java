/*
 * Callback contract that receives a response string.
 */
package com.synedex.ecarnet;

//响应事件（监听）接口。
public interface OnHttpRegisterResponse
{
	public void onHttpRegisterResponse(String response);
	
}
