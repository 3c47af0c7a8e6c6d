/*
 * Fills a DeviceState from a SAX stream. startDocument creates the state, and startElement records
 * the local name and empties the text buffer. characters appends each chunk and writes the whole
 * buffer to the field matching that name. endElement clears the name. Names are matched exactly,
 * including case, so an element such as "Version" sets nothing.
 */
package com.js.weather;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class DeviceStateHandler extends DefaultHandler {
	
	private DeviceState state = null;
	private String currentElement;
	private final StringBuilder text = new StringBuilder();
	
	public final DeviceState getState() {
		return state;
	}

	@Override
    public final void characters(char[] data, int start, int length) {
        text.append(data, start, length);
        // data, start and length are rebound to cover the whole buffer. For chunks "2" then "6"
        // inside one element, the field is set to "2" and then to "26".
        data = text.toString().toCharArray();
        start = 0;
        length = data.length;
        if (currentElement.equals("version")) {
        	// Chunks of the same element are joined, so text split into chunks keeps its
        	// whole value.
        	state.setVersion(new String(data,start,length));
        }else if(currentElement.equals("rawtext")){
        	state.setRawText(new String(data,start,length));
        }else if(currentElement.equals("parsedtext")){
        	state.setParsedText(new String(data,start,length));
        }else if(currentElement.equals("focus")){
        	state.setFocus(new String(data,start,length));
        }else if(currentElement.equals("name")){
        	state.setName(new String(data,start,length));
        }else if(currentElement.equals("value")){
        	state.setValue(new String(data,start,length));
        }else if(currentElement.equals("fan_speed")){
        	state.setFanSpeed(new String(data,start,length));
        }else if(currentElement.equals("mode")){
        	state.setMode(new String(data,start,length));
        }else if(currentElement.equals("temperature")){
        	state.setTemperature(new String(data,start,length));
        }else if(currentElement.equals("operation")){
        	state.setOperation(new String(data,start,length));
        }else if(currentElement.equals("airflow_direction")){
        	state.setAirflowDirection(new String(data,start,length));
        }else if(currentElement.equals("subject")){
        	state.setSubject(new String(data,start,length));
        }else if(currentElement.equals("category")){
        	state.setCategory(new String(data,start,length));
        }
    }

	@Override
    public final void endDocument() {
        System.out.println("======end=========");
    }

	@Override
    public final void endElement(String uri, String localName, String name) {
        // An empty name matches no branch in characters, so text after an end tag, such as
        // whitespace before the next element, reaches no field.
        this.currentElement = "";
    }

	@Override
    public final void startDocument() {
		// getState returns null before the first document starts, and after that only the latest
		// document's values.
		state=new DeviceState();
        System.out.println("======begin=========");
    }

	@Override
    public final void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        this.currentElement = localName;
        text.setLength(0);
        super.startElement(uri, localName, name, attributes);
    }
}
