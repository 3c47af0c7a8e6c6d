package com.js.weather;

/**
 * Default device values kept as strings; every mode temperature starts at "17.0", while
 * minTemperature is "10".
 */
public final class DeviceDefaults {
    public String fanSpeed = "0";
    public String minTemperature = "10";
    public String coolingTemperature = "17.0";
    public String heatingTemperature = "17.0";
    public String autoTemperature = "17.0";
    public String dryTemperature = "17.0";
    public String fanTemperature = "17.0";
    public String sleepTemperature = "17.0";
    public String ecoTemperature = "17.0";
    public String timerTemperature = "17.0";
    public String presetTemperature = "17.0";
    public String lastTemperature = "17.0";
}
