package com.ixralin.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于对象属性与HASH表中参数一致性转换的注解<br>
 * 可以将注解参数与类中的属性进行映射<br>
 * 参数值以字符串形式存放，存取时会根据注解定义通过反射自动转换<br>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface MapAnnotation {
	
	/**
	 * 参数名称
	 */
    String name();

    /**
     * 默认值
     * @return String
     */
    String defValue() default "";
    
    /**
     * 转换类的类型
     */
    Class convert() default DefaultConvert.class;

}
