/*
 * Binds annotated fields of a binder subclass to the key/value items of an ItemStore, in both
 * directions, by reflection. init copies each MapAnnotation-marked field's value out of the store,
 * either through DefaultConvert or through a converter class named in the annotation. setUpdateMap
 * goes the other way and writes field values back into the store before a command is sent. The
 * binder can hold an Appliance, which the no-argument init, setUpdateMap, getValue and setValue
 * use as their store.
 */
package com.ixralin.api;

import android.util.Log;

import com.a.protocol.ItemStore;
import com.app.crypto.SafeParser;
import com.ixralin.api.annotation.DefaultConvert;
import com.ixralin.api.annotation.IConvert;
import com.ixralin.api.annotation.MapAnnotation;

import java.lang.reflect.Field;

/**
 * <b>映射属性</b><br>
 * 属性和实体映射对象<br>
 * 
 */
public class ApplianceFieldBinder {

	static final String tag = ApplianceFieldBinder.class.getName();

	/**
	 * 关联对象
	 */
	protected Appliance appliance;

	/**
	 * 构造方法
	 */
	public ApplianceFieldBinder() {

	}

	/**
	 * 构造方法
	 * 
	 * @param appliance
	 *            指令类对象（主要是BaseAppliance）
	 */
	public ApplianceFieldBinder(Appliance appliance) {
		// Fields are filled at construction, so appliance should already hold data.
		this.appliance = appliance;
		// With a null appliance the per-field step returns early, so every field keeps its Java
		// default.
		init(appliance);
	}

	/**
	 * 获得关联对象
	 * 
	 * @return 关联对象
	 */
	public Appliance getAppliance() {
		return appliance;
	}

	/**
	 * 从Map中获取值
	 * 
	 * @param key
	 *            Map时的Key
	 * @return 获得的值
	 */
	public String getValue(String key) {
		if (appliance == null) {
			return null;
		} else {
			// Returns null when no appliance is attached, rather than throwing.
			return appliance.getStringFunValue(key);
		}

	}

	/**
	 * 初始化
	 */
	public void init() {
		init(appliance);
	}

	/**
	 * 初始化
	 */
	public void init(ItemStore store) {
		// Times the reflection pass and logs the elapsed milliseconds.
		long timer = System.currentTimeMillis();
		setFieldAnnotation(store);
		timer = System.currentTimeMillis() - timer;
		Log.d(tag, "init timer=" + timer);
	}

	/**
	 * 设置关联指令对象
	 * 
	 * @param baseAppliance
	 *            指令类对象（主要是BaseAppliance）
	 */
	public void setAppliance(Appliance baseAppliance) {
		this.appliance = baseAppliance;
	}

	/**
	 * 设置Field的注解
	 */
	protected void setFieldAnnotation(ItemStore store) {
		// Only the direct superclass and this class are scanned, so annotated fields declared two
		// or more levels up are never bound. For a direct subclass, the superclass is
		// ApplianceFieldBinder itself, whose fields carry no MapAnnotation and are skipped.
		Field[] fields = this.getClass().getSuperclass().getDeclaredFields();
		setFieldValue(fields, store);
		fields = this.getClass().getDeclaredFields();
		setFieldValue(fields, store);
	}

	/**
	 * 设置Field值
	 * 
	 * @param field
	 *            属性Field
	 * @param map
	 *            数据源
	 */
	void setFieldValue(Field field, ItemStore map) {
		if (field == null || map == null) {
			return;
		}
		field.setAccessible(true);
		// Fields without MapAnnotation are ignored. The annotation's name is the store key, and
		// defValue is handed to the converter together with the value read for that key.
		if (field.isAnnotationPresent(MapAnnotation.class) == false) {
			return;
		}
		MapAnnotation mapAnnotation = field.getAnnotation(MapAnnotation.class);
		String key = mapAnnotation.name();
		String value = map.getStringFunValue(key);

		String defvalue = mapAnnotation.defValue();
		Class convert = mapAnnotation.convert();

		if (convert == DefaultConvert.class) {
			DefaultConvert.setFieldValue(field, this, value,defvalue);
		} else {
			try {
				// A new converter is built for each field through its no-argument constructor. A
				// class that does not implement IConvert is silently ignored, and a failed
				// construction only prints a stack trace, leaving the field unchanged.
				Object converter = convert.newInstance();
				if (converter instanceof IConvert) {
					((IConvert) converter).setValue(field, this, value,defvalue);
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置Field值
	 * 
	 * @param fields
	 *            属性Field
	 */
	void setFieldValue(Field[] fields, ItemStore map) {
		if (fields == null) {
			return;
		}
		Log.d("", "fields length=" + fields.length);
		int count = fields.length;
		// Walks the array from last to first.
		for (int i = count - 1; i >= 0; i--) {
			Field field = fields[i];
			field.setAccessible(true);
			field.getAnnotations();
			setFieldValue(field, map);
		}

	}

	/**
	 * 把Field值写入数据源
	 * 
	 * @param field
	 *            属性Field
	 * @param map
	 *            数据源
	 */
	void setMapValue(Field field, ItemStore map) {

		try {
			if (field == null || map == null) {
				return;
			}

			if (field.isAnnotationPresent(MapAnnotation.class) == false) {
				return;
			}
			field.setAccessible(true);
			MapAnnotation mapAnnotation = field
					.getAnnotation(MapAnnotation.class);
			String key = mapAnnotation.name();
			// A null field value is skipped, so it never clears or overwrites the store entry.
			Object val = field.get(this);
			if(val != null){
				if(field.getType() == boolean.class){
					// Boolean fields go through SafeParser.parseBoolAsInt. Every other type is
					// written with toString().
					map.updateItemValue(key, SafeParser.parseBoolAsInt(val,false));
				}
				else{
					map.updateItemValue(key, val.toString());
				}
				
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

	/**
	 * 设置更新数据源
	 */
	public void setUpdateMap() {
		setUpdateMap(appliance);
	}

	/**
	 * 设置更新数据源
	 * 
	 * @param store
	 *            数据源
	 */
	public void setUpdateMap(ItemStore store) {
		long timer = System.currentTimeMillis();
		// Uses the same two-level scan as setFieldAnnotation, so exactly the same fields are
		// written back that init reads.
		Field[] fields = this.getClass().getSuperclass().getDeclaredFields();
		setUpdateMap(fields, store);
		fields = this.getClass().getDeclaredFields();
		setUpdateMap(fields, store);
		timer = System.currentTimeMillis() - timer;
		Log.d(tag, "setUpdateMap timer=" + timer);
	}

	/**
	 * 设置更新数据源
	 * 
	 * @param fields
	 *            属性Field
	 */
	void setUpdateMap(Field[] fields, ItemStore map) {
		int count = fields.length;
		for (int i = count - 1; i >= 0; i--) {
			Field field = fields[i];
			setMapValue(field, map);
		}

	}

	/**
	 * 往Map中设置值
	 * 
	 * @param key
	 *            Map时的Key
	 * @param value
	 *            设置的值
	 */
	public void setValue(String key, String value) {
		// Does nothing when no appliance is attached.
		if (appliance != null) {
			appliance.updateItemValue(key, value);
		}
	}

}
