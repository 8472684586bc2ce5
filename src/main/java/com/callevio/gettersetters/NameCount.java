package com.callevio.gettersetters;

/**
 * A menu row: its label and the drawable id of its icon
 */
public class NameCount {
	String name;
	/**
	 * A drawable resource id, stored as given.
	 */
	int icon;

	public NameCount(String name, int icon) {
		this.name = name;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}
}
