package com.ixralin.api;

/**
 * <b>box command 枚举类</b><br>
 * 指令命令枚举类<br>
 * 
 * <br/>- <b>getCode()</b>:命令代码<br/>
 * <br/>- <b>getCmd()</b>:命令类型<br/>
 *      value添加说明：<br/>
 *      cmd：命令类型<br/>
 *      key：命令字段名称<br/>
 *      extra:额外数据<br/>
 *      action:命令行为GET/SET...<br/>
 */
public enum BoxCommandType {

	/**
	 * 指令设备位置属性查询
	 * 
	 */
	PositionQuery(16, null, "CMD_USER_ADDR", "addr", "GET"),

	/**
	 * 指令设备位置属性设置
	 * 
	 */
	PositionSet(15, null, "CMD_USER_ADDR", "addr", "SET"),

	/**
	 * 指令设备设置
	 * 
	 */
	ApplianceSet(4, "APC_SN", "", "", "SET"),


	/**
	 * Wifi LED设置
	 */
	WifiLEDSet(4, "LED_CLOSE_SWITCH", "", "", "SET"),

	/**
	 * 家电Wifi设置
	 */
	ApplianceWifiSet(4, "LED_CLOSE_SWITCH", "", "", "SET"),
	

	/**
	 * 设置指令设备的名称
	 */
	BoxNameSet(4, "EQUIPMENT_NAME", "CMD_MODI_BOXINFO", null, "SET");




	/**
	 * 命令代码
	 */
	int code;

	/**
	 * cmd：命令类型
	 */
	String cmd;

	/**
	 * key：命令字段名称
	 */
	String key;

	/**
	 * extra:额外数据
	 */
	String extra;

	/**
	 * action:命令行为GET/SET...
	 */
	String action;

	/**
	 * <b>构造方法</b><br>
	 * 枚举指令<br>
	 * 
	 * @param code
	 *            命令代码
	 * @param key
	 *            key：命令字段名称
	 * @param cmd
	 *            cmd：命令类型
	 * @param extra
	 *            extra:额外数据
	 * @param action
	 *            action:命令行为GET/SET...
	 */
	BoxCommandType(int code, String key, String cmd, String extra, String action) {
		// Note that the constructor order is key before cmd, while the getters list cmd first.
		this.code = code;
		this.cmd = cmd;
		this.key = key;
		this.extra = extra;
		this.action = action;
	}

	/**
	 * 命令代码
	 * 
	 * @return 命令代码
	 */
	public final int getCode() {
		return code;
	}

	/**
	 * cmd：命令类型
	 * 
	 * @return cmd：命令类型
	 */
	public final String getCmd() {
		return cmd;
	}

	/**
	 * <b>获得Key</b><br/>
	 * key：命令字段名称<br/>
	 * 
	 * @return <p>
	 *         key：命令字段名称
	 *         </p>
	 */
	public final String getKey() {
		return key;
	}

	/**
	 * <b>获得额外数据</b><br/>
	 * extra：额外数据<br/>
	 * 
	 * @return 额外数据
	 */
	public final String getExtra() {
		return extra;
	}

	/**
	 * <b>获得命令行为</b><br/>
	 * action:命令行为GET/SET... 有的相同key会区分GET/SET来完成获取和设置
	 * 
	 * @return 命令行为
	 */
	public final String getAction() {
		return action;
	}

}
