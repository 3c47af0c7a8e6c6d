/*
 * Builds a list of Province objects from a SAX stream, matching elements by local name without
 * regard to case. A response start creates the list or empties it. A province start opens a
 * Province with a fresh name list and a fresh name-to-code map. A city start holds its area code
 * until the city end stores the city's text under it. The province end turns the names into an
 * array and adds the Province to the list. This state lives across callbacks, so events must
 * arrive in that nesting.
 */
package com.js.weather;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析城市列表内容
 *
 */
public final class CityListHandler extends DefaultHandler {
    private final String logTag = "MyHander";
    public final String responseTag = "response";
    public final String provinceTag = "province";
    public final String nameAttr = "name";
    public final String cityTag = "city";
    public final String areaCodeAttr = "areacode";
    private Province currentProvince = null;
    
    HashMap cityCodes;
    ArrayList cityNames;
    private String currentAreaCode;
    private StringBuilder textBuffer = new StringBuilder();
    public List provinces = null;

    @Override
    public final void characters(char[] ch, int start, int length) {
        // The buffer collects every chunk of an element's text; it is cleared when an element
        // starts.
        textBuffer.append(ch, start, length);
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
        Log.d(logTag, "End document...");
    }

    @Override
    public final void endElement(String uri, String name, String qName) {
        if (name.equalsIgnoreCase(responseTag)) {
            // 根节点结束时无需处理
        } else if (name.equalsIgnoreCase(provinceTag)) {
            currentProvince.setAreaCodes(cityCodes);
		 	// Names go into the array in document order. A duplicate name appears twice in the
		 	// array but once in the map, where it holds the last area code.
		 	String[] cities=new String[cityNames.size()]; 
		 	Iterator it=cityNames.iterator();
           int i = 0;
           while(it.hasNext()){
               cities[i]=(String)it.next();
               i++;
           }
			currentProvince.setCities(cities);
            provinces.add(currentProvince);//add在此位置，表示province的所有city均解析后，把Province对象存入list
        } else if (name.equalsIgnoreCase(cityTag)) {
            // Trimming drops any whitespace the buffer collected inside the element.
            String cityName = textBuffer.toString().trim();
            //去掉“市”、“地区”等字符，只显示城市或区的名字，通过 stripCitySuffix 标识来控制
            if (stripCitySuffix)
            {
            	// replace removes every occurrence, not only a trailing one; for example, "A市"
            	// becomes "A" and "A地区" becomes "A".
            	cityName = cityName.replace("市", "");
                cityName = cityName.replace("地区", "");
            }
            
            cityCodes.put(cityName, currentAreaCode);
            cityNames.add(cityName);
        }
    }

    @Override
    public final void startDocument() throws SAXException {
        Log.d(logTag, "Start document...");
        super.startDocument();
    }

    @Override
    public final void startElement(String uri, String name, String qName,
            Attributes atts) {
        textBuffer.setLength(0);
        if (name.equalsIgnoreCase(responseTag)) {
            if (provinces == null) {
                provinces = new ArrayList();
            } else {
                provinces.clear();
            }
        } else if (name.equalsIgnoreCase(provinceTag)) {
            currentProvince = new Province();
            currentProvince.setName(atts.getValue(nameAttr));
            //两个变量用于省份下地区的哈希表
            cityNames=new ArrayList();
            cityCodes=new HashMap();
        } else if (name.equalsIgnoreCase(cityTag)) {
            // atts.getValue returns null when the attribute is absent, so such a city maps to null
            // in the province's map.
            currentAreaCode = atts.getValue(areaCodeAttr);
        }
    }
    
    // 是否去掉城市名中的“市”、“地区”
    private static boolean stripCitySuffix = true;

}
