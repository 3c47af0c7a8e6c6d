/*
 * Runs one command off the UI thread through a CommandExecutor and posts the outcome to the
 * activity with sendMessage, passing the command code, the final result code and the executor.
 */
package com.ixralin.base;

import com.a.protocol.ApiManager;
import com.ixralin.api.ApplianceException;

final class CommandThread extends Thread {
	final LibNewActivity activity;
	private final CommandExecutor callback;
	private final int commandCode;
	private final String commandParam;
	private final int timeoutMs;

	CommandThread(LibNewActivity activity, CommandExecutor callback,
			int commandCode, String commandParam, int timeoutMs) {
		this.activity = activity;
		this.callback = callback;
		this.commandCode = commandCode;
		this.commandParam = commandParam;
		this.timeoutMs = timeoutMs;
	}

	@Override
	public final void run() {
		int ret = 0;
		try {
			ret = this.callback.doCommand(commandCode, commandParam,
					timeoutMs);
			// on these codes reconnect and retry the command once
			if ((ret == -10) || (ret == 3004)) {
				ApiManager api = this.activity.getAPIManager();
				ret = api.connect();

				// If connect returns 0 the command runs a second time and that result is final;
				// connect codes 11, 3000 and 3005 become 3005, and any other connect code is
				// posted as is. Example: first result 3004, connect returns 3000, so 3005 is
				// posted.
				if (ret == 0) {
					ret = this.callback.doCommand(commandCode,
							commandParam, timeoutMs);
				} else if ((ret == 11)
						|| (ret == 3000) || (ret == 3005)) {
					ret = 3005;
				}
			}
		} catch (ApplianceException e) {
			e.printStackTrace();
			// Exceptions map to fixed codes: -100 for ApplianceException, 1 for any other
			// Exception.
			ret = -100;
		} catch (Exception e) {
			e.printStackTrace();
			ret = 1;
		}
		// Reached after success and after each caught exception, so the activity gets one message
		// per run.
		this.activity.sendMessage(this.commandCode, ret, this.callback);
	}
}
