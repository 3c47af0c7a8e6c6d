/*
 * Copies the file at the owner's download URL into the local file that ApkProvider gives for the
 * owner's context, and reports through the owner's handler: message 1 after each read, 2 when the
 * stream ends and 4 on an error. The loop stops early once the owner's cancelled flag is set.
 */
package com.ixralin.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadTask implements Runnable {
	final VersionUpdater owner;

	DownloadTask(VersionUpdater versionUpdater) {
		owner = versionUpdater;
	}

	@Override
	public final void run() {
		try {
			URL url = new URL(owner.downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();

			File apkFile = ApkProvider.file(owner.context);
			FileOutputStream fos = new FileOutputStream(apkFile);

			byte buf[] = new byte[1024];
			int count = 0;
			do {
				int numread = is.read(buf);
				count += numread;
				// Float division keeps the fraction: 512000 of 1024000 bytes gives 0.5 * 100 = 50.
				owner.progress = (int) (((float) count / length) * 100);
				// 更新进度
				owner.handler.sendEmptyMessage(1);
				// A read of -1 marks end of stream; progress is still posted for that read before
				// completion is signalled.
				if (numread <= 0) {
					// 下载完成通知安装
					owner.handler.sendEmptyMessage(2);
					break;
				}
				fos.write(buf, 0, numread);
			} while (!owner.cancelled);// 点击取消就停止下载.

			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			owner.handler.sendEmptyMessage(4);
		} catch (IOException e) {
			e.printStackTrace();
			owner.handler.sendEmptyMessage(4);
		}

	}
}
