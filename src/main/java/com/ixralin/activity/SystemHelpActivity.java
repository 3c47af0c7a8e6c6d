/*
 * Presents a help screen whose header bar is restyled in code, with a left button that closes the
 * screen and two rows routed through one shared click listener: the instructions row opens
 * InstructionsWebView and the about row shows a dialog with the installed version name. The
 * hotline path goes through a yes/no dialog whose yes button places a call directly with
 * ACTION_CALL. onCreate must set the layout before InitView, since view lookup and listener
 * binding both depend on it.
 */
package com.ixralin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.voice.SpeechRecognitionIndicatorActivity;
import com.ixralin.util.ToastUtil;

public class SystemHelpActivity extends Activity {
	Button btnLogin;
	RelativeLayout rlInstructions;
	RelativeLayout rlAboutThisSoftware;
	private RelativeLayout rlHead;
	private TextView tvTitle;
	private Button btnUpdate;
	/**
	 * Matches the clicked view by reference against the stored fields, so those fields must be
	 * assigned before any click arrives; any other view falls through and is ignored.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == btnLogin){
				// 登录
				clickLogin(v);
			} else if (v == rlInstructions) {
				// 软件说明
				clickInstructions(v);
			} else if (v == rlAboutThisSoftware) {
				// 关于软件
				clickAboutThisSoftware(v);
			}
		}
	};

	/**
	 * Lookup has to come before binding, otherwise InitialEvents would call setOnClickListener on
	 * null fields.
	 */
	public void InitView() {
		findViewsById();
		InitialEvents();
	}

	/**
	 * Only these three views get the shared listener; the website, hotline and speech keyword
	 * handlers are not bound here.
	 */
	public void InitialEvents() {
		btnLogin.setOnClickListener(listener);
		rlInstructions.setOnClickListener(listener);
		rlAboutThisSoftware.setOnClickListener(listener);
	}

	// 点击“关于本软件”
	public void clickAboutThisSoftware(View v) {
		showSystemDialog();
	}

	// 点击“软件说明”
	public void clickInstructions(View v) {
		//跳转到说明页面
		onMyClick(this, InstructionsWebView.class);
	}

    public void clickLogin(View v){
		//点击登录
		finish();
	}
	
	//点击“官方网站”
	public void clickOfficialWebsite(View v){
		//跳转到官方网站
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appliance-vendor.example")));
	}
	
	//点击“服务热线”
	public void clickServiceHotline(View v){
		//弹出拨号确认对话框
		showDialDialog(SystemHelpActivity.this);
	}
	
	public void clickSpeechRecognitionKeyword(View v) {
		onMyClick(SystemHelpActivity.this, SpeechRecognitionIndicatorActivity.class);
	}
	
	
	//直接拨打服务热线
	public void dialPhone() {
		// Builds a tel: URI and fires ACTION_CALL, which dials immediately rather than opening the
		// dialer for the user to confirm.
		String telStr = "4000000000";
		if(telStr.trim().length()!=0){
			//使用隐式调用：指定要发送出去的action和携带的数据
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telStr));
			//必须给程序加入权限
			startActivity(intent);
		}else{
			//提示phone number can not be empty
			ToastUtil.showToast(this, getString(R.string.telephone_number_can_not_be_empty));
		}
	}
	
	
	/**
	 * Besides looking up views, this restyles the shared header: navigation bar background, left
	 * button relabelled as login, right button made invisible while still taking its layout space,
	 * and the title set to the system help text.
	 */
	public void findViewsById() {
		btnLogin = (Button) findViewById(R.id.LeftButton);		
		rlHead = (RelativeLayout) findViewById(R.id.rlHead);
		rlHead.setBackgroundResource(R.drawable.navigationbar1);
		
		btnLogin = (Button) findViewById(R.id.LeftButton);
		btnLogin.setBackgroundResource(R.drawable.leftbutton_background);
		btnLogin.setText(getString(R.string.login));

		btnUpdate = (Button)findViewById(R.id.RightButton);
		btnUpdate.setVisibility(Button.INVISIBLE);
		
		tvTitle = (TextView) findViewById(R.id.Title);
		tvTitle.setText(getString(R.string.system_help));
		
		rlInstructions = (RelativeLayout) findViewById(R.id.rlInstructions);
		rlAboutThisSoftware = (RelativeLayout) findViewById(R.id.rlAboutThisSoftware);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//requestWindowFeature方法一定要放在setContentView方法之前
		//把该窗口的标题隐藏掉
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.system_help);
		InitView();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Starts cls through an explicit intent from the given activity, so the target must be
	 * declared in the manifest.
	 */
	public void onMyClick(Activity activity, Class cls) {
		// 跳转到指定页面
		Intent intent = new Intent();
		intent.setClass(activity, cls);
		activity.startActivity(intent);
	}

	public void onPause() {
		super.onPause();
	}

	public void onRestart() {
		super.onRestart();
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void onResume() {
		super.onResume();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Holds the most recently built hotline dialog; each call to showDialDialog replaces it with a
	 * new one.
	 */
	private Dialog dialDialog = null;
	public void showDialDialog(final Context context) {
		String title = getString(R.string.prompt);
		String message = getString(R.string.prompt11);
		String positive = getString(R.string.yes);
		String negative = getString(R.string.no);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialDialog = builder
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positive,
						new DialogInterface.OnClickListener() {
							// Dismisses the prompt first, then places the call through dialPhone;
							// the negative button only dismisses.
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								dialPhone();
							}
						})
				.setNegativeButton(negative,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
		
		if (!dialDialog.isShowing()) {
			dialDialog.show();
		}
	}
	
	/**
	 * Reads this app's own PackageInfo with no extra flags and fills its versionName into the
	 * lable_version format string; the dialog cannot be closed by touching outside it, so the OK
	 * button or the back key closes it.
	 */
	void showSystemDialog(){
		PackageManager manager=this.getPackageManager();
		PackageInfo info = null;
		try {
			info=manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(); 
		}
		//为字符串赋值
		String versionText = String.format(getString(R.string.lable_version),info.versionName);
		String okText = getString(R.string.ok);
	    //创建对话框
		AlertDialog dialog = new AlertDialog.Builder(this)
								.setTitle(getString(R.string.prompt))
								.setMessage(versionText)
								.setPositiveButton(okText, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();   
									}
								}).create();
		dialog.setCanceledOnTouchOutside(false);		
		dialog.show();
	}
}
