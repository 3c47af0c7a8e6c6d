/*
 * Shows speech-recognition prompts one page at a time from a string array resource, with previous
 * and next buttons that step an index clamped to the array bounds. onCreate inflates the layout,
 * binds views and listeners through InitView, then loads the array and shows its first entry. A
 * checkbox saves the prompt-closed setting through AppPrefs. The close button finishes the
 * activity and, depending on the launching intent's ActivityIndex extra, asks the main activity to
 * show its listening dialog.
 */
package com.ixralin.activity.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.ac.MainActivity;
import com.ixralin.util.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SpeechRecognitionIndicatorActivity extends Activity{
	
	Button 			btnEnter;
	Button 			btnGoback;
	Button 			btnPrevPage;
	Button 			btnNextPage;
	TextView 		tvTitle;
	CheckBox 		cbCloseVoiceRecoPrompt;
	TextView 		tvVoiceRecoPrompt;
	
	/**
	 * Pages loaded in onCreate; while the array is non-empty, m_index stays within 0 to length-1
	 * because onCreate starts it at 0 and both page buttons clamp it.
	 */
	String[]		m_indicationArray;
	int				m_index;
	
	/**
	 * Copies the whole stream into memory in 10 KB reads and decodes the bytes with the platform
	 * default charset.
	 */
	private String readStream(InputStream inStream) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int count;
		try {
			byte[] buffer = new byte[1024 * 10];
			while ((count = inStream.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			inStream.close();
		} catch (IOException e) {
			// keep whatever was read before the failure
		}
		return out.toString();
	}
	
	public void InitView()
	{
		// Views must be looked up before listeners are attached, since InitialEvents dereferences
		// the fields that findViewsById fills.
		findViewsById();
		InitialEvents(); 
	}
	
	public void InitialEvents(){
		
		btnGoback.setOnClickListener(clickGoback);	
		btnEnter.setOnClickListener(clickEnter);
		btnPrevPage.setOnClickListener(clickPrevPage);
		btnNextPage.setOnClickListener(clickNextPage);
		cbCloseVoiceRecoPrompt.setOnCheckedChangeListener(clickCloseVoiceRecoPromptListener);
	}
	
	public void findViewsById(){	
		btnGoback = (Button) findViewById(R.id.LeftButton);
		btnEnter = (Button) findViewById(R.id.RightButton);
		tvTitle = (TextView) findViewById(R.id.Title);
		btnPrevPage = (Button) findViewById(R.id.btnPrevPage);
		btnNextPage = (Button) findViewById(R.id.btnNextPage);
		cbCloseVoiceRecoPrompt = (CheckBox) findViewById(R.id.cbCloseVoiceRecoPrompt);
		tvVoiceRecoPrompt = (TextView) findViewById(R.id.tvVoiceRecoPrompt);
	}
	
	public OnClickListener clickGoback = new OnClickListener() {
		@Override
		public void onClick(View v) {

			finish();
		}	
	};
	
	public OnClickListener clickEnter = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Opened from the AC panel (ActivityIndex 0), closing goes on to its listening dialog;
			// opened from the help screen, it only closes.
			finish();
			// finish() only schedules the close, so this check still runs; a missing extra yields
			// -1 and skips the dialog.
			if (getIntent().getIntExtra("ActivityIndex", -1) == 0)
				MainActivity.getInstance().showIsrDialog();
		}	
	};
	
	public OnClickListener clickPrevPage = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// An empty array leaves the text untouched; at index 0 the index stays put and the
			// first page is shown again.
			if( m_indicationArray.length > 0 ){
				if( m_index > 0 ){
					m_index = m_index-1;
				}
				tvVoiceRecoPrompt.setText(m_indicationArray[m_index]);
			}
		}	
	};
	
	public OnClickListener clickNextPage = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			if( m_indicationArray.length > 0 ){
				// Clamped at the last page: with three prompts, index 2 stays 2 and that page is
				// redrawn.
				if( m_index < m_indicationArray.length-1){
					m_index = m_index+1;
				}				
				tvVoiceRecoPrompt.setText(m_indicationArray[m_index]);
			}
		}
	};
	
	public OnCheckedChangeListener clickCloseVoiceRecoPromptListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Stores the checkbox state on every change, so unchecking is persisted as well as
			// checking.
			AppPrefs.setVoiceRecoPromptClosed(SpeechRecognitionIndicatorActivity.this, isChecked);
		}	
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voice_reco_prompt);
		InitView();

		btnGoback.setText(getString(R.string.air_conditioning_control));
		btnEnter.setText(getString(R.string.close) );
		tvTitle.setText(getString(R.string.text_isr_category));

		// Loaded after InitView so tvVoiceRecoPrompt already exists when the first page is shown.
		m_indicationArray = getResources().getStringArray(R.array.speech_recognition_indication_array);
		m_index = 0;
		if( m_indicationArray.length > 0 ){
			tvVoiceRecoPrompt.setText(m_indicationArray[m_index]);
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Starts cls with an explicit intent from the given activity rather than from this one.
	 */
	public void onMyClick(Activity activity, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(activity, cls);
		activity.startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
