/*
 * Air-conditioner setting codes, each holding an int; SwitchOn is 0.
 */
package com.ixralin.api.appliance;

/**
 * 空调枚举类
 * 
 * 
 */
public enum EnumsAir {

	// 电源开关
	SwitchOn(0), 

	;

	int value;

	EnumsAir(int val) {
		this.value = val;
	}

	public final int value() {
		return value;
	}

}
