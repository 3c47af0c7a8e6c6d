package com.ixralin.activity.net;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.base.CommandExecutor;
import com.ixralin.base.LibNewActivity;
import com.ixralin.util.AppPrefs;
import com.js.http2.NetUtil;
import com.js.wifi.WifiHelper;

/**
 * Second step of network setup; it receives the serial, version and password that NetSet1Activity
 * (or InputTerminalSerialnoPasswordActivity) put in the intent extras. It puts the phone on the
 * box's own access point (its SSID ends with the serial's last 6 characters, its key is the box
 * password), then opens the list of networks the box can join.
 */
public class NetSet2Activity extends LibNewActivity {

    private String m_strSerialNumber;
    private String m_strVersion;
    private String m_strPassword;

    static final int DEFAULT_PORT = 20086;
    static final int WAIT_STEPS = 30;
    static final long WAIT_STEP_MS = 500;

    TextView tvTerminalSetState;
    /** The box's access point as the scan names it, null until found. */
    String boxSsid;
    boolean joined;

    /**
     * Finds the box's access point among the scan results (scanning again while waiting), joins
     * it and waits until the phone is on it.
     */
    CommandExecutor asyn = new CommandExecutor() {

        @Override
        public int doCommand(int commandID, String param, int timeOut) {
            WifiHelper wifi = new WifiHelper(NetSet2Activity.this);
            boxSsid = null;
            joined = false;
            for (int i = 0; i < WAIT_STEPS && boxSsid == null; i++) {
                wifi.startScan();
                boxSsid = wifi.findScanResultSsid(m_strSerialNumber);
                if (boxSsid == null) {
                    pause();
                }
            }
            if (boxSsid == null) {
                return 0;
            }
            if (isOnBoxWifi()) {
                joined = true;
                return 0;
            }
            WifiConfiguration config = wifi.createConfiguration(boxSsid, m_strPassword);
            if (!wifi.connectNetwork(config)) {
                return 0;
            }
            AppPrefs.saveSsid(NetSet2Activity.this, boxSsid);
            for (int i = 0; i < WAIT_STEPS && !joined; i++) {
                joined = isOnBoxWifi();
                if (!joined) {
                    pause();
                }
            }
            return 0;
        }

        @Override
        public void callBack(int commandID, int result) {
            if (boxSsid == null) {
                tvTerminalSetState.setText(getString(R.string.box_wifi_not_found));
                showMsg(getString(R.string.box_wifi_not_found));
            } else if (!joined) {
                tvTerminalSetState.setText(getString(R.string.box_wifi_join_failed));
                showMsg(getString(R.string.box_wifi_join_failed));
            } else {
                goNetworkList();
            }
        }
    };

    @Override
    public void initView() {
        // Assumes extras are present; starting this screen without them makes getSerializable fail
        // on a null bundle.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        this.m_strSerialNumber = ((String) bundle.getSerializable("SERIALNO"));
        this.m_strVersion = ((String) bundle.getSerializable("VERSION"));
        this.m_strPassword = ((String) bundle.getSerializable("PASSWORD"));

        tvTerminalSetState = (TextView) findViewById(R.id.tvTerminalSetState);
        setTitleText(getString(R.string.terminal_network_set));
        setRightText(getString(R.string.btn_next_step));
        joinBoxWifi();
    }

    void joinBoxWifi() {
        execAsyn(getString(R.string.connecting_box_wifi), asyn);
    }

    /** True when the phone's current network is the box's (same last 6 characters). */
    boolean isOnBoxWifi() {
        String current = AppPrefs.stripQuotesToLast6(NetUtil.getCurrentSsid(this));
        String serial = AppPrefs.stripQuotesToLast6(m_strSerialNumber);
        return current != null && serial != null && current.equalsIgnoreCase(serial);
    }

    void pause() {
        try {
            Thread.sleep(WAIT_STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The box's address on its own network: the gateway the phone got from it. */
    String getBoxAddress() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
        int ip = dhcp == null ? 0 : dhcp.gateway;
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + ((ip >> 24) & 0xFF);
    }

    void goNetworkList() {
        Intent intent = new Intent(this, TerminalNetworkListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SERIALNO", m_strSerialNumber);
        bundle.putSerializable("VERSION", m_strVersion);
        bundle.putSerializable("PASSWORD", m_strPassword);
        bundle.putSerializable("REMOTEADDRESS", getBoxAddress());
        bundle.putInt("REMOTEPORT", DEFAULT_PORT);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean loadScope(Bundle bundle) {
        return true;
    }

    @Override
    public void onClick(View v) {
        joinBoxWifi();
    }

    @Override
    public int getContentViewId() {
        return R.layout.terminal_set;
    }

    @Override
    public void addEvent() {
        RightButton.setOnClickListener(this);
    }

}
