/*
 * Wraps a ProgressCallBack in an AsyncTask: the dialog appears as soon as the object is built,
 * doInBackground runs off the UI thread, and onPostExecute dismisses the dialog before calling
 * back.
 */
package com.ixralin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class MyProgress extends AsyncTask<String, Void, Integer>{
    String msg;
    ProgressDialog mProgress = null;  
    Context context;
    ProgressCallBack callBack;
    public MyProgress(Context context,String msg,ProgressCallBack callBack) {
    	this.context = context;
    	this.callBack = callBack;
    	mProgress = ProgressDialog.show(context, "", msg);
	}
    
    public interface ProgressCallBack{
    	public void doInBackground();
    	public void onPostExecute();
    }

    @Override
    protected void onPreExecute(){
    }  
    
    
    @Override  
    protected Integer doInBackground(String... params){  
    	callBack.doInBackground();
    	// The result is always null; callers keep their own outcome, as setLocation does in ret.
    	return null;  
    }  
  
    protected void onPostExecute(Integer result)  
  
    {  
    	super.onPostExecute(result);

		if (mProgress != null)
			mProgress.dismiss();
        
        callBack.onPostExecute();

    }  
}
