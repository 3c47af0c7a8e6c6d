package com.ixralin.activity.net;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixralin.Invmate.R;
import com.ixralin.base.LibNewActivity;

/**
 * Second step of network setup; it receives the serial, version and password that NetSet1Activity
 * put in the intent extras.
 */
public class NetSet2Activity extends LibNewActivity {

    private String m_strSerialNumber;
    private String m_strVersion;
    private String m_strPassword;

    @Override
    public void initView() {
        // Assumes extras are present; starting this screen without them makes getSerializable fail
        // on a null bundle.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        this.m_strSerialNumber = ((String) bundle.getSerializable("SERIALNO"));
        this.m_strVersion = ((String) bundle.getSerializable("VERSION"));
        this.m_strPassword = ((String) bundle.getSerializable("PASSWORD"));
    }

    @Override
    public boolean loadScope(Bundle bundle) {
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.terminal_set;
    }

    @Override
    public void addEvent() {

    }

}
