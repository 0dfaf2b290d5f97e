/*
 * One name/value pair read from the parameter file; both fields are set in the constructor and
 * never changed.
 */
package com.prisavo.player.tools.xml;

/**
 * One &lt;parameter name="..." value="..."/&gt; of assets/parameter.xml.
 */
public class Parameter {
	private String name;
	private String value;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
