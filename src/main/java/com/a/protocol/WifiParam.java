/*
 * Serializable holder for one Wi-Fi network's settings, which toString renders as a single
 * self-closing wifi_param element. ApiManager.sendCommandWithParam reads its key, security and
 * quality.
 */
package com.a.protocol;

import java.io.Serializable;

 public final class WifiParam
  implements Serializable
{
  public int channel = 0;
  public boolean connected = false;
  public String key = "";
  public String name = "";
  public int mode =0;
  public int quality = 0;
  public String security = "";

  public String address = "";
  public boolean hidden = false;

  public final String toString()
  {
    // hidden is left out of the output, and connected prints as true or false.
    return "<wifi_param name=\"" + this.name + "\" quality=\"" + String.valueOf(this.quality) + "\" " + "security=\"" + this.security + "\" mode=\"" + String.valueOf(this.mode) + "\" addr=\"" + this.address + "\" " + "channel=\"" + String.valueOf(this.channel) + "\" isconnected=\"" + String.valueOf(this.connected) + "\" />";
  }
}
