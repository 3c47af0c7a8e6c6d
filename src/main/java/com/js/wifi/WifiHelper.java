/*
 * Wraps the system WifiManager to turn Wi-Fi on, build a WPA-PSK configuration for an SSID, find
 * saved networks and scan results, and add, update or remove networks. A typical path is
 * createConfiguration followed by connectNetwork, which adds and enables the new configuration.
 * Scan results are cached only by findScanResultSsid, and getScanResults returns that cache, so it
 * stays null until findScanResultSsid has run. getConnectionInfo asks the manager each time rather
 * than using the value captured in the constructor.
 */
package com.js.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ixralin.util.AppPrefs;

import java.util.Iterator;
import java.util.List;

public final class WifiHelper {
    public final int keyMgmtNone = 1;
    public final int keyMgmtWpa = 2;
    public final int keyMgmtWpa2 = 3;
    private WifiManager wifiManager;
    public final int securityOpen = 0;
    public final int securityWep = 1;
    public final int securityWpa = 2;
    public final int securityWpa2 = 3;
    private WifiInfo connectionInfo;
    private List scanResults = null;
    private ScanResult scanResult = null;
    private StringBuffer buffer = new StringBuffer();

    /**
     * Turns Wi-Fi on if it is off, without waiting, so the connection info read just after may
     * predate the switch.
     */
    public WifiHelper(Context context) {
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!this.wifiManager.isWifiEnabled()) {
            this.wifiManager.setWifiEnabled(true);
        }
        this.connectionInfo = this.wifiManager.getConnectionInfo();
    }

    public final WifiConfiguration createConfiguration(String ssid, String pwd) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // SSIDs are stored in quotes, so MyNet becomes "MyNet".
        config.SSID = "\"" + ssid + "\"";
        // Any saved network matching the SSID is removed and saved first, so the new config does
        // not collide with an old one. findConfiguration matches loosely, so a network is only
        // removed when its SSID matches exactly.
        WifiConfiguration existing = findConfiguration(ssid);
        if (existing != null && (existing.SSID.equalsIgnoreCase(ssid) || existing.SSID.equalsIgnoreCase(config.SSID))) {
            this.wifiManager.removeNetwork(existing.networkId);
            this.wifiManager.saveConfiguration();
        }
        // A quoted key marks it as an ASCII passphrase rather than a hex key.
        config.preSharedKey = "\"" + pwd + "\"";
        // hiddenSSID makes the device probe for the network even when the network does not
        // broadcast its name.
        config.hiddenSSID = true;
        // These flags set up WPA-PSK with open authentication, TKIP and CCMP allowed for both
        // group and pairwise ciphers.
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        config.status = WifiConfiguration.Status.ENABLED;
        return config;
    }

    public final String findScanResultSsid(String ssid) {
        // The target and each scan result pass through the same AppPrefs helper, so they are
        // compared in that form. The value returned is the raw SSID of the first match.
        ssid = AppPrefs.stripQuotesToLast6(ssid);
        this.scanResults = this.wifiManager.getScanResults();
        if (this.scanResults != null) {
            for (int i = 0; i < this.scanResults.size(); i++) {
                this.scanResult = (ScanResult) this.scanResults.get(i);
                String scanSsid = AppPrefs.stripQuotesToLast6(this.scanResult.SSID);
                if (ssid != null && scanSsid != null && scanSsid.equals(ssid)) {
                    return this.scanResult.SSID;
                }
            }
        }
        // null covers three cases: no scan results, no match, or a null normalized target.
        return null;
    }

    public final void enableWifi() {
        if (!this.wifiManager.isWifiEnabled()) {
            this.wifiManager.setWifiEnabled(true);
        }
    }

    public final boolean connectNetwork(WifiConfiguration config) {
        int networkId = this.wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure, and that id goes straight to enableNetwork, which then
        // returns false. Passing true disables other networks, so the device joins this one.
        return this.wifiManager.enableNetwork(networkId, true);
    }

    public final int getWifiState() {
        return this.wifiManager.getWifiState();
    }

    public final WifiConfiguration findConfiguration(String ssid) {
        List<WifiConfiguration> existingConfigs = this.wifiManager.getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        Iterator it = existingConfigs.iterator();
        while (it.hasNext()) {
            WifiConfiguration saved = (WifiConfiguration) it.next();
            // The final contains test matches any saved SSID that includes the text. For example,
            // Home matches "Home2", and the first such saved network is returned.
            if (saved.SSID.equalsIgnoreCase(ssid) || saved.SSID.equalsIgnoreCase("\"" + ssid + "\"") || saved.SSID.equalsIgnoreCase("\"\"" + ssid + "\"\"") || saved.SSID.contains(ssid)) {
                return saved;
            }
        }
        return null;
    }

    public final boolean updateNetwork(WifiConfiguration config) {
        int networkId = config.networkId;
        // Wi-Fi is switched on first. The result reflects only enableNetwork, not the outcome of
        // updateNetwork.
        this.wifiManager.setWifiEnabled(true);
        this.wifiManager.updateNetwork(config);
        return this.wifiManager.enableNetwork(networkId, true);
    }

    public final boolean removeNetwork(WifiConfiguration config) {
        boolean removed = this.wifiManager.removeNetwork(config.networkId);
        // The configuration is saved even when removal fails, and the value returned is
        // removeNetwork's result.
        this.wifiManager.saveConfiguration();
        return removed;
    }

    public final void startScan() {
        // Only requests a scan. The results arrive later and are not cached here, because only
        // findScanResultSsid fills the cache.
        this.wifiManager.startScan();
    }

    public final List getScanResults() {
        return this.scanResults;
    }

    public final WifiInfo getConnectionInfo() {
        return this.wifiManager.getConnectionInfo();
    }
}
