/*
 * Screens open through a fixed onCreate order: loadScope may refuse the screen before any layout
 * exists, then the layout, the title bar, initView and addEvent follow in that order. Work runs
 * off the UI thread through execAsyn, which starts a CommandThread; its result travels back
 * through sendMessage and ActivityHandler to callBackHandler on the UI thread, where the dialog is
 * closed, errors are toasted and the executor's callBack runs. The thread field is the one piece
 * of state that keeps a second command from starting. Navigation puts the two extras in through
 * buildIntent, and the started screen reads them back in onCreate and getInActivityValue.
 */
package com.ixralin.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.a.protocol.ApiManager;
import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.util.AppPrefs;
import com.ixralin.util.ErrorToasts;
import com.ixralin.util.ToastUtil;

import java.io.Serializable;

/**
 * Root of the app's screens: the onCreate template (scope, layout, title bar, views, events),
 * commands run off the UI thread behind a progress dialog, and navigation with the extras
 * "LeftButtonTitle" and "putValue".
 */
public abstract class LibNewActivity extends Activity implements View.OnClickListener
{
	/**
	 * Extra key written by buildIntent and read in onCreate, so a label given to goActicity
	 * becomes the next screen's left button text.
	 */
	public static final String LEFT_BUTTON_TITLE = "LeftButtonTitle";
	public static final String PUT_VALUE = "putValue";

	/**
	 * These stay null when the layout has no view with the matching id, which is why every setter
	 * checks them first.
	 */
	public Button LeftButton;
	public Button RightButton;
	public TextView txtTitle;

	/** The command thread now running; ActivityHandler clears it when the result arrives. */
	Thread thread;
	/** Lock object held while a result is handed to callBack. */
	public Boolean isExecing = Boolean.FALSE;

	/**
	 * The savedInstanceState given to onCreate; the platform passes null on a first creation, so
	 * getBundle is null then.
	 */
	private Bundle bundle;
	/**
	 * Created the first time showDialog needs it and reused afterwards, so only one progress
	 * dialog exists per screen.
	 */
	private ProgressDialog progressDialog;
	private final ActivityHandler handler = new ActivityHandler(this);

	public abstract int getContentViewId();

	/**
	 * Runs before setContentView; returning false finishes the screen with no views bound, so
	 * initView and addEvent never run.
	 */
	public abstract boolean loadScope(Bundle savedInstanceState);

	protected abstract void initView();

	/**
	 * Hook that runs after initView, so the views it wires up are already found.
	 */
	public void addEvent()
	{
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.bundle = savedInstanceState;
		// A refused scope stops here, so the subclass's views are never inflated and the title
		// fields stay null.
		if (!loadScope(savedInstanceState))
		{
			finish();
			return;
		}
		setContentView(getContentViewId());
		LeftButton = (Button) findViewById(R.id.LeftButton);
		RightButton = (Button) findViewById(R.id.RightButton);
		txtTitle = (TextView) findViewById(R.id.Title);
		if (LeftButton != null)
		{
			// Whatever the screen, the left button gets a FinishClickListener bound to this
			// activity.
			LeftButton.setOnClickListener(new FinishClickListener(this));
			String leftTitle = getIntent().getStringExtra(LEFT_BUTTON_TITLE);
			// A missing or empty extra leaves the label that the layout defines.
			if (leftTitle != null && leftTitle.length() > 0)
			{
				LeftButton.setText(leftTitle);
			}
		}
		initView();
		addEvent();
	}

	@Override
	protected void onDestroy()
	{
		// The dialog is closed before the window goes away, so a command still running at exit
		// leaves nothing on screen.
		closeDialog();
		super.onDestroy();
	}

	public LibApplication getLibApplication()
	{
		return (LibApplication) getApplication();
	}

	public ApiManager getAPIManager()
	{
		return getLibApplication().getApiManager();
	}

	public Bundle getBundle()
	{
		return bundle;
	}

	/**
	 * Null when the starter passed no value, because buildIntent only adds the extra for a
	 * non-null value.
	 */
	public Serializable getInActivityValue()
	{
		return getIntent().getSerializableExtra(PUT_VALUE);
	}

	public void goLogin()
	{
		// Starts LoginActivity through AppPrefs and leaves this screen open; callers such as a
		// refusing loadScope finish it themselves.
		AppPrefs.startActivityClearTop(this, LoginActivity.class);
	}

	public void setLeftText(String text)
	{
		if (LeftButton != null)
		{
			LeftButton.setText(text);
		}
	}

	public void setRightText(String text)
	{
		if (RightButton != null)
		{
			RightButton.setText(text);
			// Unlike setLeftText, this also makes the button visible, so a layout can ship it
			// hidden.
			RightButton.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleText(String text)
	{
		if (txtTitle != null)
		{
			txtTitle.setText(text);
		}
	}

	public void showMsg(String msg)
	{
		ToastUtil.showToast(this, msg);
	}

	public void showMsgByErrCode(int code)
	{
		ErrorToasts.showErrorToast(this, code);
	}

	public void showDialog(String msg)
	{
		// Once the screen is finishing, no dialog is created or shown.
		if (isFinishing())
		{
			return;
		}
		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(this);
			// Back cannot dismiss it, so it stays until closeDialog runs, which is normally in
			// callBackHandler.
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		// A second call while the dialog shows only replaces its message.
		if (!progressDialog.isShowing())
		{
			progressDialog.show();
		}
	}

	public void closeDialog()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	public void execAsyn(String msg, CommandExecutor executor)
	{
		execAsyn(0, msg, null, 0, executor);
	}

	public void execAsyn(int fun, String msg, CommandExecutor executor)
	{
		execAsyn(fun, msg, null, 0, executor);
	}

	public void execAsyn(int fun, int msgResId, CommandExecutor executor)
	{
		execAsyn(fun, getString(msgResId), null, 0, executor);
	}

	/**
	 * Runs executor.doCommand(fun, param, timeout) on a CommandThread while msg shows in the
	 * progress dialog; the result comes back through callBackHandler. A second command is refused
	 * while one is running.
	 */
	public void execAsyn(int fun, String msg, String param, int timeout, CommandExecutor executor)
	{
		// While a command is running, further calls are dropped with no dialog and no callback.
		if (thread != null)
		{
			return;
		}
		// A null or empty message runs the command with no dialog; the later closeDialog then does
		// nothing.
		if (msg != null && msg.length() > 0)
		{
			showDialog(msg);
		}
		// thread is set before start, so a call made while the thread starts up is refused as
		// well.
		thread = new CommandThread(this, executor, fun, param, timeout);
		thread.start();
	}

	/** Called on the command thread: hands the result to the UI thread. */
	void sendMessage(int code, int ret, CommandExecutor executor)
	{
		// The message packs what = command code, arg1 = result, arg2 = 0 and obj = executor, which
		// callBackHandler unpacks.
		Message msg = handler.obtainMessage(code, ret, 0, executor);
		handler.sendMessage(msg);
	}

	/** Called on the UI thread by ActivityHandler with what = command, arg1 = result. */
	void callBackHandler(Message msg)
	{
		closeDialog();
		CommandExecutor executor = (CommandExecutor) msg.obj;
		int ret = msg.arg1;
		// A non-zero result is toasted before the callback runs; a zero result resets
		// AppPrefs.errorCount instead.
		if (ret != 0)
		{
			ErrorToasts.showErrorToast(this, ret);
		}
		else
		{
			AppPrefs.errorCount = 0;
		}
		try
		{
			// With no executor, only the dialog and toast handling take place.
			if (executor != null)
			{
				executor.callBack(msg.what, ret);
			}
		}
		catch (ApplianceException e)
		{
			// An ApplianceException thrown by the callback is only printed, so the 3005 check
			// below still runs.
			e.printStackTrace();
		}
		// Only after the toast and the callback does result 3005 send the user back to login.
		if (ret == 3005)
		{
			goLogin();
		}
	}

	public void goActicity(Class cls)
	{
		goActicity(cls, null, (Serializable) null);
	}

	public void goActicity(Class cls, String leftButtonTitle)
	{
		goActicity(cls, leftButtonTitle, (Serializable) null);
	}

	public void goActicity(Class cls, Serializable value)
	{
		goActicity(cls, null, value);
	}

	public void goActicity(Class cls, String leftButtonTitle, Serializable value)
	{
		startActivity(buildIntent(new Intent(this, cls), leftButtonTitle, value));
	}

	public void goActicity(Class cls, String leftButtonTitle, int requestCode)
	{
		// The started screen's result comes back to onActivityResult with this requestCode.
		startActivityForResult(buildIntent(new Intent(this, cls), leftButtonTitle, null), requestCode);
	}

	public void goActicity(Class cls, Serializable value, int requestCode)
	{
		startActivityForResult(buildIntent(new Intent(this, cls), null, value), requestCode);
	}

	public void goActicity(Intent intent, Serializable value)
	{
		// The Intent overloads keep whatever the caller already put in the intent and add only the
		// value.
		startActivity(buildIntent(intent, null, value));
	}

	public void goActicity(Intent intent, Serializable value, int requestCode)
	{
		startActivityForResult(buildIntent(intent, null, value), requestCode);
	}

	private Intent buildIntent(Intent intent, String leftButtonTitle, Serializable value)
	{
		// A null title or value adds no extra, so the target sees getStringExtra and
		// getInActivityValue return null.
		if (leftButtonTitle != null)
		{
			intent.putExtra(LEFT_BUTTON_TITLE, leftButtonTitle);
		}
		if (value != null)
		{
			intent.putExtra(PUT_VALUE, value);
		}
		return intent;
	}
}
