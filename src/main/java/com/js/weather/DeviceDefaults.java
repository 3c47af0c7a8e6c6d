package com.js.weather;

/**
 * A sleep curve's settings kept as strings: its mode (the curve number), its time and its ten
 * hourly temperatures. Every hourly temperature starts at "17.0", while sleepTime is "10".
 */
public final class DeviceDefaults {
    public String sleepMode = "0";
    public String sleepTime = "10";
    public String firstHourTemp = "17.0";
    public String secondHourTemp = "17.0";
    public String thirdHourTemp = "17.0";
    public String fourthHourTemp = "17.0";
    public String fifthHourTemp = "17.0";
    public String sixthHourTemp = "17.0";
    public String seventhHourTemp = "17.0";
    public String eighthHourTemp = "17.0";
    public String ninthHourTemp = "17.0";
    public String tenthHourTemp = "17.0";
}
