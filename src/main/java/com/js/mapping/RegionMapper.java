/*
 * Reads two XML assets: Mapping.xml, parsed once into a static key-to-class-name map, and
 * ProvincesAndCities.xml, read again on every region call. mapApplianceClass resolves an activity
 * class through the mapping. findAreaCode parses the whole region file with dom4j and matches
 * names by substring either way. findRegionByAreaCode streams the same file with a pull parser and
 * stops at the first province holding the code. Read and parse errors are printed and turn into
 * the caller's default class, an empty string or null.
 */
package com.js.mapping;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.apache.http.util.EncodingUtils;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * Looks up appliance activity classes and province/city data from XML files in the assets.
 * */
public final class RegionMapper {

       /**
        * Key-to-class-name pairs from Mapping.xml; null until the first lookupMapping call builds
        * it, then shared by every later call without reading the asset again.
        */
       static Map mappingCache;

        /**
         * Tries the key smallClass + "_" + bigClass first, then smallClass alone when that gives
         * null or an empty string; e.g. "tv" and "2" look up "tv_2" and then "tv". The caller's
         * defaultClass comes back when neither key is mapped or the mapped name cannot be loaded.
         */
        public static Class mapApplianceClass(Context context,String smallClass,String bigClass,Class defaultClass ){
            Log.i("Mapping", "appliance type="+smallClass+",subType="+bigClass);
            String activityClassName=lookupMapping(context,smallClass+"_"+bigClass);
            if (activityClassName == null || "".equals(activityClassName)) {
                activityClassName=lookupMapping(context,smallClass);
            }
            // A name that Class.forName cannot load is logged and leaves defaultClass unchanged.
            if (activityClassName != null ) {
                try {
                    defaultClass=Class.forName(activityClassName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();;
                    Log.d("Mapping", "nof find activity="+activityClassName);
                }
            }
            return defaultClass;
        }



    /**
     * Returns the areacode attribute of a matching city inside a matching province; both lists are
     * scanned from last to first, so the last match in file order wins. Returns an empty string
     * when no province or city matches, or on any exception, including one from a null
     * provincename or cityname.
     */
    public static String findAreaCode(Context context, String provincename,String cityname) {
        try {

            InputStream inStream = context.getAssets().open("ProvincesAndCities.xml");


            int length = inStream.available();
            byte[] buffer = new byte[length];
            inStream.read(buffer);
            String rawXml = EncodingUtils.getString(buffer, "UTF-8");
            SAXReader reader = new SAXReader();
            String xml = rawXml;

            xml = xml.trim();


            String encoding = null;

            // Takes the declared encoding from the XML declaration: splitting on spaces, '=' and
            // both quote marks turns <?xml version="1.0" encoding="UTF-8" into <?xml, version,
            // 1.0, encoding, UTF-8, and the token after "encoding" is kept. With no declaration
            // the encoding stays null.
            if (xml.startsWith("<?xml")) {
                // A declaration without ?> makes end -1, so substring throws and the method
                // returns an empty string through the last catch.
                int end = xml.indexOf("?>");
                String sub = xml.substring(0, end);
                StringTokenizer tokens = new StringTokenizer(sub, " =\"'");
                while (tokens.hasMoreTokens()) {
                    String token = tokens.nextToken();
                    if ("encoding".equals(token)) {
                        if (tokens.hasMoreTokens()) {
                            encoding = tokens.nextToken();
                        }

                        break;
                    }

                }
            }
            // the untrimmed text is parsed; the trimmed copy only serves to find the declared encoding
            InputSource source = new InputSource(new StringReader(rawXml));
            source.setEncoding(encoding);
            Document doc = reader.read(source);
            // The declared encoding is copied onto the document only when the parser recorded
            // none.
            if (doc.getXMLEncoding() == null) {
                doc.setXMLEncoding(encoding);
            }
            Element root = doc.getRootElement();
            // Selects every province element nested at any depth below a response element.
            List provinces = root.selectNodes("//response//province");
            if (provinces == null)
                return "";
            Element provinceNode = null;
            // Matching is by substring either way: "Guangdong" matches an attribute "Guangdong
            // Province" and the reverse also holds. An empty name on either side matches anything.
            for (int i = provinces.size() - 1; i >= 0; i--) {
                Element province = (Element) provinces.get(i);
                Attribute nameAttr = province.attribute("name");
                if (nameAttr != null) {
                    String pname = nameAttr.getValue();
                    if (pname.indexOf(provincename) >= 0
                            || provincename.indexOf(pname) >= 0) {
                        provinceNode = province;
                        break;
                    }
                }
            }
            if (provinceNode == null) {
                return "";
            }

            // Only direct city children of the chosen province are searched; their text is
            // compared, and their areacode attribute is returned, null if the matched city lacks
            // one.
            List citylist = provinceNode.selectNodes("city");
            for (int i = citylist.size() - 1; i >= 0; i--) {
                Element city = (Element) citylist.get(i);
                if (city != null) {
                    String name = city.getText();
                    if (name != null
                            && (name.indexOf(cityname) >= 0 || cityname
                            .indexOf(name) >= 0)) {
                        return city.attributeValue("areacode");
                    }
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Removes every occurrence of the two suffixes, not only a trailing one; e.g. "广州市" becomes
     * "广州". A null argument throws NullPointerException.
     */
    public static String stripCitySuffix(String cityname) {
        cityname = cityname.replace("市", "");
        cityname = cityname.replace("地区", "");
        return cityname;
    }

    /**
     * Streams the region file and returns {province name, city names} for the first province with
     * at least one city whose areacode equals areaCode exactly; several such cities are joined
     * with commas. Returns null for a null or empty code, when no city matches, or when reading or
     * parsing fails.
     */
    public static String[] findRegionByAreaCode(Context context, String areaCode) {
        InputStream inStream = null;

        String[] result = null;
        if (areaCode != null && !areaCode.equals("")) {
            try {
                result = new String[2];

                inStream = context.getAssets().open("ProvincesAndCities.xml");

                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inStream, "utf-8");
                int eventType = parser.getEventType();
                eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("province")) {
                            // Overwritten at every province start, so when a province closes it
                            // holds that province's name.
                            result[0] = parser.getAttributeValue(null, "name");
                        } else if (name.equalsIgnoreCase("city")) {
                            String cityAreaCode = parser.getAttributeValue(null,
                                    "areacode");
                            if (cityAreaCode != null && cityAreaCode.equals(areaCode)) {
                                // Two cities with the same code, "A市" and "B地区", build "A市,B地区",
                                // which stripCitySuffix turns into "A,B".
                                if (result[1] == null) {
                                    // nextText consumes the city's text and its end tag, so the
                                    // end-tag branch below never sees a city closing.
                                    result[1] = parser.nextText();
                                } else {
                                    result[1] += (","
                                            + parser.nextText());
                                }
                            }
                        }

                    } else {
                        if (eventType == XmlPullParser.END_TAG) {
                            String name = parser.getName();
                            // Returns at the end of the first province with a match; provinces
                            // without one are passed over, and result[0] is replaced by the next
                            // province name.
                            if (name.equalsIgnoreCase("province")
                                    && result[1] != null) {
                                result[1] = stripCitySuffix(result[1]);
                                return result;
                            }
                        }
                    }
                    eventType = parser.next();

                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // nothing found or the file could not be read
            result = null;
        }

        return result;
    }

    /**
     * Builds the cache on first use, then answers from it. Items without a key attribute are
     * skipped, a later item with the same key replaces an earlier one, and a missing value
     * attribute maps the key to null. Returns null for an unmapped key or on a read or parse
     * error. If opening the asset fails, the cache stays null and the next call tries again; a
     * failure after parsing began leaves a partly filled cache that is used from then on.
     */
    private static String lookupMapping(Context context,String appname){
        try {
            if(mappingCache == null){
                InputStream inStream = context.getAssets().open("Mapping.xml");
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inStream, "utf-8");
                int eventType=parser.getEventType();
                while(eventType!=XmlPullParser.END_DOCUMENT){

                    switch(eventType){
                        case XmlPullParser.START_TAG:
                            if(parser.getName().equalsIgnoreCase("item")){
                                String key=parser.getAttributeValue(null, "key");
                                String value=parser.getAttributeValue(null, "value");
                                if(key!=null){
                                    mappingCache.put(key, value);
                                }
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            break;

                        case XmlPullParser.START_DOCUMENT:
                            // START_DOCUMENT is the parser's first event, so the map exists before
                            // any item tag reaches put above.
                            mappingCache=new HashMap();
                            break;
                    }

                    eventType=parser.next();

                }
            }

            if(mappingCache.containsKey(appname)){
                return (String) mappingCache.get(appname);
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Log.d("Mapping", e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("Mapping", e.getMessage());
        }
        return null;
    }



}
