package com.synedex.ecarnet;

/**
 * <p>Description:定义消息实体类型</p>
 * @ClassName: com.synedex.ecarnet.EcarGetMsgTpyeConfig.java
 */
public class EcarGetMsgTpyeConfig {
	
	
	/**
	 * 请求tsp公共参数
	 */
	public final static int TSP_PUBLIC_PARAMS = 1;
	
	/**
	 * 注册tsp公共参数
	 */
	public final static int TSP_REGISTER_PARAMS = 2;
	
	/**
	 * 上传当前位置参数
	 */
	public final static int TSP_UPLOADLOCATION_PARAMS = 3;

	/**
	 * 获取目的地参数
	 */
	public final static int TSP_FETCHDDEST_PARAMS = 4;
	
	/**
	 * 发送确认参数
	 */
	public final static int TSP_FETCHRESULT_PARAMS = 5;
	
	/**
	 * 客户信息注册参数
	 */
	public final static int TACTION_REGISTER_PARAMS = 6;
	
	/**
	 * 客户信息编辑参数
	 */
	public final static int TACTION_CUSTOMEREDIT_PARAMS = 7;
	
	/**
	 * 车辆注册参数
	 */
	public final static int TACTION_ADD_PARMAS = 8;
	
	/**
	 * 车辆编辑
	 */
	public final static int TACTION_CAREDIT_PARAMS = 9;
	
	
	/**
	 * 查询车辆
	 */
	public final static int TACTION_CARQUERY_PARAMS = 10;
	
	/**
	 * 获取车行程列表
	 */
	public final static int TACTION_PECCARYLIST_PARAMS = 11;
}
