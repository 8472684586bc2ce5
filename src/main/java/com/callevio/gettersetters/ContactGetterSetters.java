package com.callevio.gettersetters;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recorded call, as a row of the database holds it
 */
public class ContactGetterSetters implements Parcelable {
	String id;
	String filePath;
	boolean recorded;
	String contactName;
	boolean incoming;
	boolean inContacts;
	String date;
	String time;
	String callType;
	String phoneNumber;
	String sessionTag;
	String durationLabel;
	String status;
	Uri photoUri;
	boolean deleted;
	boolean starred;
	boolean synced;
	String extraInfo;

	public ContactGetterSetters(String filePath, boolean recorded, String contactName, boolean incoming,
			boolean inContacts, String date, String time, String callType, String phoneNumber,
			String sessionTag, String durationLabel) {
		this.filePath = filePath;
		this.recorded = recorded;
		this.contactName = contactName;
		this.incoming = incoming;
		this.inContacts = inContacts;
		this.date = date;
		this.time = time;
		this.callType = callType;
		this.phoneNumber = phoneNumber;
		this.sessionTag = sessionTag;
		this.durationLabel = durationLabel;
	}

	protected ContactGetterSetters(Parcel in) {
		this(in.readString(), in.readInt() == 1, in.readString(), in.readInt() == 1, in.readInt() == 1,
				in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString());
		id = in.readString();
		status = in.readString();
		photoUri = in.readParcelable(Uri.class.getClassLoader());
		deleted = in.readInt() == 1;
		starred = in.readInt() == 1;
		synced = in.readInt() == 1;
		extraInfo = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filePath);
		dest.writeInt(recorded ? 1 : 0);
		dest.writeString(contactName);
		dest.writeInt(incoming ? 1 : 0);
		dest.writeInt(inContacts ? 1 : 0);
		dest.writeString(date);
		dest.writeString(time);
		dest.writeString(callType);
		dest.writeString(phoneNumber);
		dest.writeString(sessionTag);
		dest.writeString(durationLabel);
		dest.writeString(id);
		dest.writeString(status);
		dest.writeParcelable(photoUri, flags);
		dest.writeInt(deleted ? 1 : 0);
		dest.writeInt(starred ? 1 : 0);
		dest.writeInt(synced ? 1 : 0);
		dest.writeString(extraInfo);
	}

	@Override
	public int describeContents() {
		return 0;
	}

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

	public boolean getRecorded() {
		return recorded;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public boolean getIncoming() {
		return incoming;
	}

	public void setIncoming(boolean incoming) {
		this.incoming = incoming;
	}

	public boolean getInContacts() {
		return inContacts;
	}

	public void setInContacts(boolean inContacts) {
		this.inContacts = inContacts;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getCallType() {
		return callType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getSessionTag() {
		return sessionTag;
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

	public boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean getStarred() {
		return starred;
	}

	public void setStarred(boolean starred) {
		this.starred = starred;
	}

	public boolean getSynced() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
