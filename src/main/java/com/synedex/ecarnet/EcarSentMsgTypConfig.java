/*
 * Constants shared by the service and its receivers: one broadcast action string and integer
 * message types, carried in the msgType extra or used as Handler message codes.
 */
package com.synedex.ecarnet;

/**
 * <p>Description:定义发送向消息的类型</p>
 * @ClassName: com.synedex.ecarnet.EcarSentMsgTypConfig.java
 */
public class EcarSentMsgTypConfig {
	/**
	 * Action of every broadcast EcarNetService sends; listeners read msgType and, for result
	 * types, the msgObject extra.
	 */
	public final static String SENT_MSG_TO_TIMA_BY_BROADCAST = "com.synedex.ecarnet.EcarSentHttpMessage";
	/**
	 * 通知接收方显示呼叫中
	 */
	public final static int SENT_MSG_ECAR_CALLING = 1;

	/**
	 * 通知接收方退出助手
	 */
	public final static int SENT_MSG_EXIT = 2;

	/**
	 * 通知接收方显示无网络窗口
	 */
	public final static int SENT_MSG_SHOW_NO_NETWORK_DIALOG = 3;
	
    /**
	 * 通知接收方显示联系人列表
	 */
	public final static int SENT_MSG_CONCACT_RESULT = 4;
	/**
	 * 通知接收方显示目的地结果
	 */
	public final static int SENT_MSG_FETCHDDEST_RESULT = 5;
	/**
	 * 通知接收方显示电话号
	 */
	public final static int SENT_MSG_TELPHONE_RESULT = 6;
	
	/**
	 * 通知接收方显示用户还没有注册
	 */
	public final static int SENT_MSG_NOT_REGISTER = 7;
	
	/**
	 * 通知接收方推送消息
	 */
	public final static int SENT_MSG_PUSH_MESSAGE = 8;
	
	/**
	 * 通知接收方无法成功获取目的地后的错误提示
	 */
	public final static int SENT_MSG_FETCH_RESULT_ERROR = 9;
	
	/**
	 * 通知接收方发送消息
	 */
	public final static int SENT_MSG_TO_ECAR_MESSAGE = 10;
}
