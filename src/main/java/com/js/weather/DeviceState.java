/*
 * Holds thirteen string fields of a device state, each with a plain getter and setter that check
 * nothing, so every field is null until it is set. DeviceStateHandler fills one instance per
 * parsed document, one field per matching element. XmlParser.parseDeviceState then copies those
 * fields into the instance it returns.
 */
package com.js.weather;

public final class DeviceState {
	private String version;//版本信息
	/**
	 * Text of the rawtext element.
	 */
	private String rawText;
	/**
	 * Text of the parsedtext element.
	 */
	private String parsedText;
	private String focus;//状态
	private String name;//状态名称
	private String value;//状态值
	
	private String mode;//模式
	private String temperature;//温度
	/**
	 * Set from the fan_speed element.
	 */
	private String fanSpeed;//风速
	/**
	 * Set from the airflow_direction element.
	 */
	private String airflowDirection;//风向
	/**
	 * This field and the next two take the text of the operation, subject and category elements.
	 */
	private String operation;
	private String subject;
	private String category;
	 
	public final String getVersion() {
		return version;
	}
	public final void setVersion(String version) {
		this.version = version;
	}
	public final String getRawText() {
		return rawText;
	}
	public final void setRawText(String rawText) {
		this.rawText = rawText;
	}
	public final String getParsedText() {
		return parsedText;
	}
	public final void setParsedText(String parsedText) {
		this.parsedText = parsedText;
	}
	public final String getFocus() {
		return focus;
	}
	public final void setFocus(String focus) {
		this.focus = focus;
	}
	public final String getValue() {
		return value;
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getMode() {
		return mode;
	}
	public final void setValue(String value) {
		this.value = value;
	}
	public final String getTemperature() {
		return temperature;
	}
	public final void setMode(String mode) {
		this.mode = mode;
	}
	public final String getFanSpeed() {
		return fanSpeed;
	}
	public final void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public final String getAirflowDirection() {
		return airflowDirection;
	}
	public final void setFanSpeed(String fanSpeed) {
		this.fanSpeed = fanSpeed;
	}
	public final String getOperation() {
		return operation;
	}
	public final void setAirflowDirection(String airflowDirection) {
		this.airflowDirection = airflowDirection;
	}
	public final String getSubject() {
		return subject;
	}
	public final void setOperation(String operation) {
		this.operation = operation;
	}
	public final String getCategory() {
		return category;
	}
	public final void setSubject(String subject) {
		this.subject = subject;
	}
	public final void setCategory(String category) {
		this.category = category;
	}
}
