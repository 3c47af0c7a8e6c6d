/*
 * Converts string values into typed field values through reflection, as the default converter
 * named by MapAnnotation. setValue hands off to the static setFieldValue. That method picks a
 * parser by the field's primitive type, and for any other field type it stores the string as is.
 * getValue always returns null.
 */
package com.ixralin.api.annotation;

import android.util.Log;

import com.app.crypto.SafeParser;

import java.lang.reflect.Field;

public class DefaultConvert implements IConvert{

	static final String tag = "DefaultConvert";
	
	public DefaultConvert() {
	}
	
	
	@Override
	public Object getValue(Field field, Object object) {
		return null;
	}
	
	@Override
	public void setValue(Field field, Object object, Object value, Object defValue) {
		setFieldValue(field, object, value, defValue);
	}
	
	
    /**
     * 通过反射把字符串参数按属性类型转换后保存到对象属性内
     * @param field
     * @param object
     * @param value
     * @param defvalue
     */
    public static void setFieldValue(Field field, Object object, Object value,
            Object defvalue) {
    	
    	
    	try {
			Class cls = field.getType();
			field.setAccessible(true);
			String val = null;
			// Both value and defvalue must be String or null. Any other type fails the cast before
			// any field is set, and the last handler catches it, logs it and leaves the field
			// unchanged.
			if (value != null) {
				val = (String)value;
			}
			String defv = null;
			if (defvalue != null) {
				defv = (String)defvalue;
			}
	        if (cls == Integer.TYPE) {
	            field.setInt(object, SafeParser.parseIntOr(val, SafeParser.parseIntOr(defv, 0)));
	        } else if (cls == Byte.TYPE) {
	            // The int result is narrowed to byte, so an int of 300 becomes 44.
	            field.setByte(object, (byte)SafeParser.parseIntOr(val, SafeParser.parseIntOr(defv, 0)));
	        } else if (cls == Boolean.TYPE) {
	            // Only a parsed 1 gives true; 0, 2 or -1 all give false.
	            field.setBoolean(object, SafeParser.parseIntOr(val, SafeParser.parseIntOr(defv, 0)) == 1 ? true
	                    : false);
	        } else if (cls == Double.TYPE) {
	            field.setDouble(object, SafeParser.parseDoubleOr(val, SafeParser.parseDoubleOr(defv, 0)));
	        } else if (cls == Float.TYPE) {
	            field.setFloat(object, SafeParser.parseFloatOr(val, SafeParser.parseFloatOr(defv, 0)));
	        } else if (cls == Long.TYPE) {
				field.setLong(object, SafeParser.parseLongOr(val, SafeParser.parseLongOr(defv, 0)));
	        } else if (cls == Short.TYPE) {
	            field.setShort(object, SafeParser.parseShortOr(val, SafeParser.parseShortOr(defv, (short) 0)));
	        } else {
				// A non-primitive field that cannot hold a String makes set throw
				// IllegalArgumentException, which is logged below.
				field.set(object, val);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.d(tag, "setFieldValue type conversion error");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.d(tag, "setFieldValue type conversion error");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(tag, "setFieldValue type conversion error");
		}
    }

}
