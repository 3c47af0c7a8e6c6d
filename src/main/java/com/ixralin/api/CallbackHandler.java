package com.ixralin.api;

import android.os.Handler;
import android.os.Message;

/**
 * <b>回调Handler</b><br>
 * <br>
 * 
 */
public abstract class CallbackHandler<T> extends Handler {

	/**
	 * 回调操作接口
	 * 
	 * @param code
	 *            操作结果
	 * @param result
	 *            携带数据对象
	 */
	public abstract void callBack(int code, T result);

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// Both branches pass msg.obj, with a null obj passed on as null. Only arg1 carries the
		// code, and what and arg2 are ignored.
		if (msg.obj != null) {
			callBack(msg.arg1, (T) msg.obj);
		} else {
			callBack(msg.arg1, null);
		}
	}

	/**
	 * 发送回调
	 * 
	 * @param code
	 *            结果码
	 * @param result
	 *            携带数据对象
	 */
	public void sendMessage(int code, Object result) {
		// what is fixed at 1, and the result code travels in arg1.
		Message message = obtainMessage(1/* what */, code/* arg1 */, 0/* arg2 */);
		message.obj = result;
		sendMessage(message);
	}

}
