/*
 * Builds protocol requests and posts them over HTTP through the manager's service kernel.
 * sendRequest has the manager's service protocol turn the version and parameter map into a request
 * string. It UTF-8 encodes that string and hands it to doPost, then either wraps a bare result
 * code or has the same protocol parse the response bytes into a CommandResult. Every manager
 * access goes through getManager.
 */
package com.ixralin.api.command;

import android.content.Context;
import android.util.Log;

import com.a.protocol.ApiManager;
import com.a.protocol.ProtocolUtil;
import com.a.protocol.ServiceKernel;
import com.app.protocol.CommandResult;
import com.ixralin.api.frame.PacketBuffer;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 
 * 命令格式化<br/>
 *
 */
public abstract class BaseCommand {

	/**
	 * tag
	 */
	private static String tag = "BaseCommand";

	/**
	 * context
	 */
	Context context;

	/**
	 * APIManager
	 */
	ApiManager manager;

	/**
	 * <b>构造方法</b><br>
	 * 
	 * @param context
	 *            安卓上下文对对象
	 * @param manager
	 *            接口管理对象
	 */
	public BaseCommand(Context context, ApiManager manager) {
		this.context = context;
		this.manager = manager;
	}

	/**
	 * 发送请求，相对URL会拼接服务器地址
	 * 
	 * @param url
	 * @param method
	 * @param req
	 * @param cookie
	 * @param imi
	 * @return
	 * @throws com.ixralin.api.ApplianceException
	 */
	private PacketBuffer doPost(String url, int method, byte[] req,
			String cookie, String imi) throws com.ixralin.api.ApplianceException {
		ServiceKernel service = null;
		try {
			// A missing manager is ignored here so that a fallback client can still be created.
			// For a relative URL, though, getManager is called again below and will throw.
			service = getManager().getKernel();
		} catch (com.ixralin.api.ApplianceException e) {
		}
		// When there is no kernel, or its execute() value is below 2, a remote client from
		// ProtocolUtil is used instead.
		if (service == null || service.execute() < 2) {
			service = ProtocolUtil.createRemoteClient();
		}
		String urlTemp = url;
		// Any URL not starting with "http" (which also covers "https") is treated as relative. The
		// base URL for the manager's app id is put in front of it.
		if (urlTemp.startsWith("http") == false) {
			String serverAddress = ProtocolUtil.getBaseUrl(getManager().getAppId());
			urlTemp = serverAddress + urlTemp;
		}

		Log.d("CmdService", "url=" + urlTemp);
		PacketBuffer buffer = service.requestFrame(urlTemp, method, req,
				cookie, imi);
		return buffer;
	}

	/***
	 * http方式请求.
	 * 
	 * @param url
	 *            请求URL
	 * @param method
	 *            请求方式
	 * @param imi
	 *            设备Id号
	 * @param value
	 *            附加参数
	 * @param ver
	 *            版本号
	 * @param param
	 *            请求参数
	 * @return CommandResult
	 * @throws com.ixralin.api.ApplianceException
	 *             异常
	 */
	public final CommandResult sendRequest(String url, int method, String imi,
			String value, String ver, Map param)
			throws com.ixralin.api.ApplianceException {
		// /按协议组包
		try {
			String xml = getManager().getServiceProtocol().buildRequestMap(ver, param);
			// A null request string is sent with a null body.
			byte[] sendData = null;
			if (xml != null) {
				sendData = xml.getBytes("utf-8");
			}
			PacketBuffer buffer = this.doPost(url, method, sendData, imi, value);

			CommandResult lastRet = null;
			// When the buffer carries no data, its type is used as the result code and nothing is
			// parsed.
			if (buffer.getData() == null) {
				lastRet = new CommandResult(buffer.getType());
			} else {
				lastRet = getManager().getServiceProtocol().parseResponseXml(buffer.getData(),
						buffer.getOffset(), buffer.getLength());
			}

			return lastRet;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.d(tag, "pubHandleAppKey getBytes error");
			// UTF-8 is always supported in Java, so this -1 path is not expected in practice.
			return new CommandResult(-1);
		}
	}

	/**
	 * <b>获取接口管理</b><br>
	 * 获取接口管理对象<br>
	 * 
	 * @return 接口管理
	 * @throws com.ixralin.api.ApplianceException
	 *             异常
	 */
	public final ApiManager getManager() throws com.ixralin.api.ApplianceException {
		// Every manager access in this class funnels through here. A null manager throws instead
		// of returning null.
		if (manager == null) {
			throw new com.ixralin.api.ApplianceException("APIManager is null");
		}
		return manager;
	}

}
