/*
 * Account-level client calls built on BaseCommand. Login, password change, device listing and
 * device binding delegate to the kernel held by the ApiManager, while register and checkUpdate
 * build request paths and go through sendRequest. register hashes and signs the password before
 * sending, and checkUpdate compares the installed version code with the server's reply.
 */
package com.ixralin.api.command;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.a.protocol.ApiManager;
import com.a.protocol.ServiceKernel;
import com.a.protocol.ProtocolUtil;
import com.app.crypto.Md5Util;
import com.app.protocol.CommandResult;
import com.app.protocol.XmlResponseParser;
import com.ixralin.api.ApplianceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class AccountClient extends BaseCommand {
	public AccountClient(Context ctx, ApiManager manager) {
		super(ctx, manager);
	}

	/**
	 * 用户登录
	 * 
	 * @param username
	 * @param password
	 */
	public int login(String username, String password) throws ApplianceException {
		return getManager().getKernel().sendPlain(password, username);
	}

	/**
	 * 注册一个新用户。
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param name
	 *            附加到签名键后的内容(可空)
	 * @param mobile
	 *            手机号码
	 * 
	 * @return 命令结果代码
	 */
	@Deprecated
	public int register(String username, String password, String name, String mobile) throws ApplianceException {

		// Only username, password and mobile are set, so email, question and answer keep
		// UserInfo's empty-string defaults when put into params.
		UserInfo userInfo = new UserInfo();
		userInfo.setUsername(username);
		userInfo.password = password;
		userInfo.setMobile(mobile);

		Map params = new HashMap();
		// Two password forms are sent: the MD5 hex of the plain password, and the value signParams
		// derives from username and password.
		String signedPassword = XmlResponseParser.signParams(userInfo.username, userInfo.password);
		String passMd5 = Md5Util.md5Hex(userInfo.password);

		params.put("username", userInfo.username);
		// 应用账户id
		params.put("appId", "" + ProtocolUtil.getMode());
		params.put("password", passMd5);// 注册密码
		params.put("password1", signedPassword);// 二次密码

		params.put("authMethod", "" + 0);// 认证方式

		params.put("mobile", userInfo.mobile);
		params.put("email", userInfo.email);
		params.put("question", userInfo.question);
		params.put("answer", userInfo.answer);

		String ext = name;
		// A null name is treated as empty, so keyCode is then just the protocol key.
		if (ext == null) {
			ext = "";
		}
		String keyCode = ProtocolUtil.getKey() + ext;
		String signCode = Md5Util.md5Hex(keyCode);
		// Only the first 16 characters of the MD5 hex of keyCode are kept as the signature.
		signCode = signCode.substring(0, 16);

		CommandResult result = sendRequest("/v2/pub/register?type=0", 1, keyCode, signCode, "registerUser",
				params);

		return result.getCode();
	}

	/**
	 * 修改当前用户账号密码
	 * 
	 * @param oldPwd
	 * @param newPwd
	 */
	public int changePassword(String oldPwd, String newPwd) throws ApplianceException {
		return getManager().getKernel().sendAlt(oldPwd, newPwd);
	}

	/**
	 * 获取用户设备列表
	 * 
	 * @return CommandResult 对象，body 为设备列表
	 */
	public CommandResult getDevices() throws ApplianceException {
		// The list is handed to sendBatch and returned as body whatever the code.
		List list = new ArrayList();
		int code = getManager().getKernel().sendBatch(list);
		CommandResult result = new CommandResult(code);
		result.setBody(list);
		return result;
	}

	/**
	 * 添加一台设备到用户列表
	 * 
	 * @param deviceId
	 * @param devicePassword
	 */
	public int addDevice(String deviceId, String devicePassword) throws ApplianceException {
		ServiceKernel kernel = getManager().getKernel();
		// stopBoxScan() runs before sendSecure; the kernel reference is taken first, but the send
		// happens only after preparation.
		getManager().stopBoxScan();
		return kernel.sendSecure(deviceId, devicePassword, "");
	}

	/**
	 * 检查应用更新，有新版本时返回下载地址，否则返回 null
	 */
	public String checkUpdate() throws ApplianceException {

		String pkgName = context.getPackageName();
		Map data = null;
		String result = null;
		// 获取packageManager的实例
		PackageManager packageManager = context.getPackageManager();
		// The value 1 stays only if the package lookup fails, and in that case no request is sent
		// and null is returned.
		int verCode = 1;
		// 获取当前应用的版本号
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(pkgName, 0);
			verCode = packInfo.versionCode;
			String apiPath = "/app/version?packageName=" + pkgName + "&verCode=" + verCode;
			String key = ProtocolUtil.getKey();
			CommandResult reply = sendRequest(apiPath, 0, key, null, "getAppVer", null);
			CommandResult rs = new CommandResult(reply.getCode());
			// The reply body is taken as a List whose first element, if any, is the Map holding
			// version data.
			if (reply.getBody() != null && ((List) reply.getBody()).size() > 0) {
				rs.setBody((Map) ((List) reply.getBody()).get(0));
			}
			if (rs.getCode() == 0) {

				data = (Map) rs.getBody();

				if (null != data) {
					String serverVerCode = null;
					// Both spellings of each key are accepted, verCode before VerCode and downUrl
					// before downURL.
					if (data.containsKey("verCode")) {
						serverVerCode = (String) data.get("verCode");
					} else if (data.containsKey("VerCode")) {
						serverVerCode = (String) data.get("VerCode");
					}

					// A download address is returned only for a strictly newer server code. An
					// installed 5 with server "7" returns it, while server "5" returns null.
					if (null != serverVerCode && verCode < Integer.parseInt(serverVerCode)) {
						if (data.containsKey("downUrl")) {
							result = (String) data.get("downUrl");
						} else if (data.containsKey("downURL")) {
							result = (String) data.get("downURL");
						}
					}
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}
}
