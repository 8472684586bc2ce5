package com.callevio.gettersetters;

/**
 * A file or folder shown by the file chooser
 */
public class RecordingItem implements Comparable<RecordingItem> {
	String name;
	String displayName;
	String number;
	String path;
	String type;

	public RecordingItem(String name, String displayName, String number, String path, String type) {
		this.name = name;
		this.displayName = displayName;
		this.number = number;
		this.path = path;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getNumber() {
		return number;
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
