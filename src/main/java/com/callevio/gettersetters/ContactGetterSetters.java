/*
 * Holds one call's values and passes them between Android components as a Parcelable. The public
 * constructor takes the eleven values a call starts with. The other seven fields (id, status,
 * photo, day flag, selection, contact flag and name) are filled later through setters.
 * writeToParcel and the Parcel constructor share one field order: first the eleven constructor
 * values in parameter order, then those seven, so changing either side alone shifts every later
 * read. Booleans travel as the ints 1 and 0.
 */
package com.callevio.gettersetters;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recorded call, as a row of the database holds it
 */
public class ContactGetterSetters implements Parcelable {
	/**
	 * Null until setId; the test fixture stores the value insertRecord returns here, and getCallId
	 * hands it back.
	 */
	String id;
	String filePath;
	/**
	 * In the tests, a call recorded with true shows in the Saved tab, and one recorded with false
	 * shows in the Inbox.
	 */
	boolean saved;
	String callNotes;
	boolean doNotRecord;
	boolean saveAutomatically;
	String callDay;
	String callDate;
	String callType;
	String phoneNumber;
	String callTime;
	String durationLabel;
	String status;
	Uri photoUri;
	boolean firstOfDay;
	boolean selected;
	boolean inContacts;
	String contactName;

	public ContactGetterSetters(String filePath, boolean saved, String callNotes, boolean doNotRecord,
			boolean saveAutomatically, String callDay, String callDate, String callType, String phoneNumber,
			String callTime, String durationLabel) {
		this.filePath = filePath;
		this.saved = saved;
		this.callNotes = callNotes;
		this.doNotRecord = doNotRecord;
		this.saveAutomatically = saveAutomatically;
		this.callDay = callDay;
		this.callDate = callDate;
		this.callType = callType;
		this.phoneNumber = phoneNumber;
		this.callTime = callTime;
		this.durationLabel = durationLabel;
	}

	protected ContactGetterSetters(Parcel in) {
		// Java evaluates these arguments left to right, so the eleven reads consume the first
		// eleven parcel values in constructor order. readInt() == 1 turns 1 into true and any
		// other int into false.
		this(in.readString(), in.readInt() == 1, in.readString(), in.readInt() == 1, in.readInt() == 1,
				in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString());
		// Read after the constructor call, in the same order writeToParcel writes them after
		// durationLabel.
		id = in.readString();
		status = in.readString();
		photoUri = in.readParcelable(Uri.class.getClassLoader());
		firstOfDay = in.readInt() == 1;
		selected = in.readInt() == 1;
		inContacts = in.readInt() == 1;
		contactName = in.readString();
	}

	/**
	 * The order must match the Parcel constructor exactly, since a Parcel holds values by
	 * position, not by name.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filePath);
		dest.writeInt(saved ? 1 : 0);
		dest.writeString(callNotes);
		dest.writeInt(doNotRecord ? 1 : 0);
		dest.writeInt(saveAutomatically ? 1 : 0);
		dest.writeString(callDay);
		dest.writeString(callDate);
		dest.writeString(callType);
		dest.writeString(phoneNumber);
		dest.writeString(callTime);
		dest.writeString(durationLabel);
		dest.writeString(id);
		dest.writeString(status);
		// flags is passed through, so the Uri is written under the same write flags.
		dest.writeParcelable(photoUri, flags);
		dest.writeInt(firstOfDay ? 1 : 0);
		dest.writeInt(selected ? 1 : 0);
		dest.writeInt(inContacts ? 1 : 0);
		dest.writeString(contactName);
	}

	@Override
	public int describeContents() {
		// No file descriptors are among the contents, so no content flag bits are reported.
		return 0;
	}

	/**
	 * Android finds this static field by its name, CREATOR, when it rebuilds objects of this class
	 * from a Parcel or makes arrays of them.
	 */
	public static final Creator<ContactGetterSetters> CREATOR = new Creator<ContactGetterSetters>() {
		@Override
		public ContactGetterSetters createFromParcel(Parcel in) {
			return new ContactGetterSetters(in);
		}

		@Override
		public ContactGetterSetters[] newArray(int size) {
			return new ContactGetterSetters[size];
		}
	};

	public String getCallId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean getSaved() {
		return saved;
	}

	public String getCallNotes() {
		return callNotes;
	}

	public void setCallNotes(String callNotes) {
		this.callNotes = callNotes;
	}

	public boolean getDoNotRecord() {
		return doNotRecord;
	}

	public void setDoNotRecord(boolean doNotRecord) {
		this.doNotRecord = doNotRecord;
	}

	public boolean getSaveAutomatically() {
		return saveAutomatically;
	}

	public void setSaveAutomatically(boolean saveAutomatically) {
		this.saveAutomatically = saveAutomatically;
	}

	public String getCallDay() {
		return callDay;
	}

	public String getCallDate() {
		return callDate;
	}

	public String getCallType() {
		return callType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getCallTime() {
		return callTime;
	}

	public String getDurationLabel() {
		return durationLabel;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Uri getPhotoUri() {
		return photoUri;
	}

	public void setPhotoUri(Uri photoUri) {
		this.photoUri = photoUri;
	}

	public boolean getFirstOfDay() {
		return firstOfDay;
	}

	public void setFirstOfDay(boolean firstOfDay) {
		this.firstOfDay = firstOfDay;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getInContacts() {
		return inContacts;
	}

	public void setInContacts(boolean inContacts) {
		this.inContacts = inContacts;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
}
