package com.callevio.gettersetters;

/**
 * A menu row: its label and the drawable id of its icon
 */
public class NameCount {
	String name;
	int count;

	public NameCount(String name, int count) {
		this.name = name;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}
}
