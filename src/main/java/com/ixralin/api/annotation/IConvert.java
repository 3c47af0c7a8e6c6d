/*
 * Reads and writes one reflected field of an object, converting its value.
 */
package com.ixralin.api.annotation;

import java.lang.reflect.Field;

/**
 * 属性值转换接口：MapAnnotation 的 convert 指定的类实现它（须有公有无参构造方法）
 */
public interface IConvert {

	Object getValue(Field field, Object object);

	void setValue(Field field, Object object, Object value, Object defValue);
}
