/*
 * Holds a province name, its city names in document order and a map from each city name to its
 * area code, all set by CityListHandler. The setters store the given map and array themselves, not
 * copies.
 */
package com.js.weather;

import java.util.HashMap;

public final class Province {
    /** 省份名称 */
    private String name;
    /**
     * 省份下面的地区编码；存储规则：地区名称-->地区code；地区名称：可能是城市，可能是区
     */
    private HashMap areaCodes = new HashMap();
    
    /** 地区名称 */
    private String[] cities;
    
    public final String getName() {
        return name;
    }
    public final void setName(String name) {
        this.name = name;
    }
    public final void setAreaCodes(HashMap areaCodes) {
        this.areaCodes = areaCodes;
    }
    public final void setCities(String[] cities) {
        this.cities = cities;
    }
    public final String[] getCities() {
        return cities;
    }
    public final HashMap getAreaCodes() {
        return areaCodes;
    }
}
