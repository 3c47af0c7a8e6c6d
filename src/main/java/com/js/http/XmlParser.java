/*
 * Runs SAX parses of XML strings. parseXml builds a new namespace-aware reader on each call, gives
 * it the caller's handler and reads the string. parseProvinces and parseDeviceState each make
 * their own handler, run parseXml and read the results back from it. Because parseXml catches
 * every exception itself, a malformed document leaves the handler holding whatever it gathered
 * before the failure.
 */
package com.js.http;

import com.js.weather.CityListHandler;
import com.js.weather.DeviceState;
import com.js.weather.DeviceStateHandler;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * xml parser路由器
 *
 */
public final class XmlParser {

    public static List parseProvinces(String xml) {
        CityListHandler cityListHandler = new CityListHandler();
        try {
            parseXml(cityListHandler, xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // provinces stays null when the parse never reached a response element, so callers can get
        // null instead of an empty list.
        return cityListHandler.provinces;
    }

    /************************************************************
     * 通用解析xml
     * 
     * @param contenthandler
     *            根据不同的xml文档生成不同的handler对象
     * @param xml
     *            xml文本内容
     ***********************************************************/
    public static void parseXml(ContentHandler contenthandler, String xml) {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // The handlers match elements by local name, which a parser gives only when namespace-aware.
        factory.setNamespaceAware(true);
        try {
            XMLReader reader = factory.newSAXParser().getXMLReader();
            // With external general and parameter entities turned off, the parser does not fetch
            // outside content named in the document; a parser that lacks either feature keeps its
            // default.
            disableFeature(reader, "http://xml.org/sax/features/external-general-entities");
            disableFeature(reader, "http://xml.org/sax/features/external-parameter-entities");
            reader.setContentHandler(contenthandler);
            System.out.println("开始解析文件");
            // The parse is synchronous, so the handler is fully filled when this call returns.
            reader.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 关闭解析器的某项功能；解析器不支持时忽略 */
    private static void disableFeature(XMLReader reader, String feature) {
        try {
            reader.setFeature(feature, false);
        } catch (Exception e) {
            // 解析器不支持该功能
        }
    }
    
    /**************************************************************
     * 解析状态，和log信息
     * *************************************************************/
    public static DeviceState parseDeviceState(String xml){
    	DeviceState state=new DeviceState();
    	DeviceStateHandler handler = new DeviceStateHandler();
    	try{	
    		 parseXml(handler,xml);
    		 
             // Fields are copied one by one into a new DeviceState. If the handler never saw a
             // document start, getState() is null, the first copy throws, and the catch returns a
             // state with every field null.
             state.setVersion(handler.getState().getVersion());
    		 state.setRawText(handler.getState().getRawText());
    		 state.setParsedText(handler.getState().getParsedText());
    		 state.setFocus(handler.getState().getFocus());
    		 // The name field is filled from getName().
    		 state.setName(handler.getState().getName());
    		 state.setValue(handler.getState().getValue());
    		 state.setMode(handler.getState().getMode());
    		 state.setTemperature(handler.getState().getTemperature());
    		 state.setFanSpeed(handler.getState().getFanSpeed());
    		 state.setAirflowDirection(handler.getState().getAirflowDirection());
    		 state.setOperation(handler.getState().getOperation());
    		 state.setSubject(handler.getState().getSubject());
    		 state.setCategory(handler.getState().getCategory());
    		 
    	 }catch(Exception e){
    		 e.printStackTrace();
    	 }
		return state;
    }
}
