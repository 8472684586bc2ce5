/*
 * Holds the five strings one chooser row shows, all set once by the constructor. Rows sort by name
 * alone through String.compareTo, which compares char values, so "Zeta" sorts before "alpha", and
 * items with equal names compare as 0.
 */
package com.callevio.gettersetters;

/**
 * A file or folder shown by the file chooser
 */
public class RecordingItem implements Comparable<RecordingItem> {
	String name;
	String extraInfo;
	String date;
	String path;
	String type;

	public RecordingItem(String name, String extraInfo, String date, String path, String type) {
		this.name = name;
		this.extraInfo = extraInfo;
		this.date = date;
		this.path = path;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getDate() {
		return date;
	}

	public String getPath() {
		return path;
	}

	public String getType() {
		return type;
	}

	@Override
	public int compareTo(RecordingItem other) {
		return name.compareTo(other.getName());
	}
}
