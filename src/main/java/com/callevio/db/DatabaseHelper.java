/*
 * Stores one row per recorded call in a single SQLite table and maps rows back into
 * ContactGetterSetters items. The three list queries return rows newest first, by descending id,
 * and flag the first item of each run of equal call-day values so the list adapter can draw a day
 * header. The saved column splits rows into an inbox set (0) and a saved set (1). The
 * do-not-record and save-automatically flags are written to every row of a phone number and read
 * back from the first matching row. The schema is at version 1, and an upgrade drops and recreates
 * the table, losing all stored rows.
 */
package com.callevio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.callevio.gettersetters.ContactGetterSetters;
import com.callevio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * audio_file is declared INTEGER but receives a file path. SQLite column affinity keeps
     * non-numeric text as text, so the path survives and is read back with getString.
     */
    String createTableSql = "CREATE TABLE " + UserTable.TABLE_USER + "("
            + UserTable.COLUMN_AUTO_ID + " INTEGER PRIMARY KEY,"
            + UserTable.COLUMN_AUDIO_FILE + " INTEGER,"
            + UserTable.COLUMN_SAVED + " TEXT,"
            + UserTable.COLUMN_CALL_NOTES + " TEXT,"
            + UserTable.COLUMN_SYNC_STATUS + " TEXT,"
            + UserTable.COLUMN_DO_NOT_RECORD + " INTEGER,"
            + UserTable.COLUMN_SAVE_CONTACT_AUTOMATICALLY + " INTEGER,"
            + UserTable.COLUMN_CALL_DAY + " TEXT,"
            + UserTable.COLUMN_CALL_DATE + " TEXT,"
            + UserTable.COLUMN_PHONE_NUMBER + " TEXT,"
            + UserTable.COLUMN_CALL_TIME + " TEXT,"
            + UserTable.COLUMN_CALL_DURATION + " TEXT,"
            + UserTable.COLUMN_CALL_TYPE + " TEXT"
            + ")";

    /**
     * Used only for the contact photo and name lookups made while rows are read.
     */
    Context context;

    public DatabaseHelper(Context context) {
        // Raising the version number here triggers onUpgrade, which deletes every stored call.
        super(context, "db_call_recorder", null, 1);
        this.context = context;
    }

    /**
     * Returns the new row id as a string. SQLiteDatabase.insert returns -1 on failure, so a failed
     * insert yields "-1" rather than an exception.
     */
    public String insertRecord(ContactGetterSetters recordItem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(UserTable.COLUMN_AUDIO_FILE, recordItem.getFilePath()); // Audio File
        values.put(UserTable.COLUMN_SAVED, recordItem.getSaved());
        values.put(UserTable.COLUMN_CALL_NOTES, recordItem.getCallNotes());
        values.put(UserTable.COLUMN_DO_NOT_RECORD, recordItem.getDoNotRecord());
        values.put(UserTable.COLUMN_SAVE_CONTACT_AUTOMATICALLY, recordItem.getSaveAutomatically());
        values.put(UserTable.COLUMN_CALL_DAY, recordItem.getCallDay());
        values.put(UserTable.COLUMN_CALL_DATE, recordItem.getCallDate());
        values.put(UserTable.COLUMN_PHONE_NUMBER, recordItem.getPhoneNumber());
        values.put(UserTable.COLUMN_CALL_TIME, recordItem.getCallTime());
        values.put(UserTable.COLUMN_CALL_DURATION, recordItem.getDurationLabel());
        values.put(UserTable.COLUMN_CALL_TYPE, recordItem.getCallType());
        Log.e("sync status is ", recordItem.getStatus());
        values.put(UserTable.COLUMN_SYNC_STATUS, recordItem.getStatus());

        long rowId = db.insert(UserTable.TABLE_USER, null, values);
        Log.e("record number is ", String.valueOf(rowId));
        // The database is closed after each insert, so every call opens it again through
        // getWritableDatabase.
        db.close();
        return String.valueOf(rowId);
    }

    public List<ContactGetterSetters> getAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(UserTable.TABLE_USER, null, null, null, null, null, UserTable.COLUMN_AUTO_ID + " DESC");
        List<ContactGetterSetters> list = new ArrayList<ContactGetterSetters>();
        // day starts empty, so the first row is flagged first-of-day whenever its call_day is
        // non-empty.
        String day = "";
        if (cursor.moveToFirst()) {
            do {
                // The previous day must be captured before day is overwritten below; comparing
                // against the new value would never flag anything.
                String previousDay = day;
                String id = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_AUTO_ID));
                String audioFile = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_AUDIO_FILE));
                // The stored value is read as an int and compared with 0, so 1 maps to true and 0
                // to false.
                boolean isSaved = cursor.getInt(cursor.getColumnIndex(UserTable.COLUMN_SAVED)) > 0;
                String callNotes = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_NOTES));
                boolean isDoNotRecord = cursor.getInt(cursor.getColumnIndex(UserTable.COLUMN_DO_NOT_RECORD)) > 0;
                boolean isSaveContactAutomatically = cursor.getInt(cursor.getColumnIndex(UserTable.COLUMN_SAVE_CONTACT_AUTOMATICALLY)) > 0;
                day = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_DAY));
                String date = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_DATE));
                String phoneNumber = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_PHONE_NUMBER));
                String callTime = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_TIME));
                String callDuration = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_DURATION));
                String callType = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_TYPE));
                String syncStatus = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_SYNC_STATUS));

                // One contact photo lookup is made per row, so the cost of this method grows with
                // the table size.
                Uri uri = AppUtils.getContactPhotoUri(context, phoneNumber);

                ContactGetterSetters contactItem = new ContactGetterSetters(audioFile, isSaved, callNotes, isDoNotRecord, isSaveContactAutomatically, day, date, callType, phoneNumber, callTime, callDuration);
                contactItem.setId(id);
                contactItem.setPhotoUri(uri);
                contactItem.setStatus(syncStatus);
                // flag the first record of each new day
                if (!previousDay.equals(day)) {
                    contactItem.setFirstOfDay(true);
                }

                list.add(contactItem);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return list;
    }

    public List<ContactGetterSetters> getRecordsByType(String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The string "inbox" selects is_saved '0', and any other type string selects '1'.
        Cursor cursor = db.query(UserTable.TABLE_USER, null, UserTable.COLUMN_SAVED + "=?", new String[]{type.equals("inbox") ? "0" : "1"}, null, null, UserTable.COLUMN_AUTO_ID + " DESC");
        List<ContactGetterSetters> list = new ArrayList<ContactGetterSetters>();
        String day = "";
        if (cursor.moveToFirst()) {
            do {
                String previousDay = day;
                String id = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_AUTO_ID));
                String audioFile = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_AUDIO_FILE));
                boolean isSaved = cursor.getInt(cursor.getColumnIndex(UserTable.COLUMN_SAVED)) > 0;
                String callNotes = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_NOTES));
                boolean isDoNotRecord = cursor.getInt(cursor.getColumnIndex(UserTable.COLUMN_DO_NOT_RECORD)) > 0;
                boolean isSaveContactAutomatically = cursor.getInt(cursor.getColumnIndex(UserTable.COLUMN_SAVE_CONTACT_AUTOMATICALLY)) > 0;
                day = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_DAY));
                String date = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_DATE));
                String phoneNumber = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_PHONE_NUMBER));
                String callTime = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_TIME));
                String callDuration = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_DURATION));
                String callType = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_TYPE));
                String syncStatus = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_SYNC_STATUS));

                Uri uri = AppUtils.getContactPhotoUri(context, phoneNumber);

                ContactGetterSetters contactItem = new ContactGetterSetters(audioFile, isSaved, callNotes, isDoNotRecord, isSaveContactAutomatically, day, date, callType, phoneNumber, callTime, callDuration);
                contactItem.setId(id);
                contactItem.setPhotoUri(uri);
                // Unlike the other two list queries, this one also fills in the contact name from
                // index 1 of the lookup result.
                contactItem.setContactName(AppUtils.lookupContactName(context, phoneNumber)[1]);
                contactItem.setStatus(syncStatus);
                if (!previousDay.equals(day)) {
                    contactItem.setFirstOfDay(true);
                }

                list.add(contactItem);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return list;
    }

    public void updateCallDuration(String id, String newDuration) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(UserTable.COLUMN_CALL_DURATION, newDuration);
        // Matches by row id and logs how many rows changed, which is 0 when the id does not exist.
        int updatedRecord = sqLiteDatabase.update(UserTable.TABLE_USER, values, UserTable.COLUMN_AUTO_ID + "=?", new String[]{id});
        Log.e("updated recored is ", String.valueOf(updatedRecord));
    }

    public void updateDoNotRecord(String phoneNumber, boolean doNotRecord) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(UserTable.COLUMN_DO_NOT_RECORD, doNotRecord);
        // Every row with exactly this phone number is updated, so the flag applies to all past
        // calls of the number. Rows inserted later carry whatever value the inserted item holds.
        int updatedRecord = sqLiteDatabase.update(UserTable.TABLE_USER, values, UserTable.COLUMN_PHONE_NUMBER + "=?", new String[]{phoneNumber});
        Log.e("updated recored is ", String.valueOf(updatedRecord));
    }

    public int countRecordsByType(String type) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        Cursor cursor = sqLiteDatabase.query(UserTable.TABLE_USER, null, UserTable.COLUMN_SAVED + "=?", new String[]{type.equals("inbox") ? "0" : "1"}, null, null, null);
        int count = 0;
        // On an empty result moveToFirst is false, so count stays 0. Otherwise getCount gives the
        // number of matching rows.
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getCount();
        }
        cursor.close();
        sqLiteDatabase.close();
        return count;
    }

    public void updateCallNotes(String id, String newCallNotes) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(UserTable.COLUMN_CALL_NOTES, newCallNotes);
        int updatedRecord = sqLiteDatabase.update(UserTable.TABLE_USER, values, UserTable.COLUMN_AUTO_ID + "=?", new String[]{id});
        Log.e("updated recored is ", String.valueOf(updatedRecord));
    }

    public void updateSaved(String id, boolean newSavedValue) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The boolean is stored as 1 or 0, which moves the row between the inbox and saved lists
        // returned by getRecordsByType.
        values.put(UserTable.COLUMN_SAVED, newSavedValue);
        int updatedRecord = sqLiteDatabase.update(UserTable.TABLE_USER, values, UserTable.COLUMN_AUTO_ID + "=?", new String[]{id});
        Log.e("updated recored is ", String.valueOf(updatedRecord));
    }

    public List<ContactGetterSetters> getRecordsByNumber(String number) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches the phone number as an exact string, so the same number in another format will
        // not match.
        Cursor cursor = db.query(UserTable.TABLE_USER, null, UserTable.COLUMN_PHONE_NUMBER + "=?", new String[]{number}, null, null, UserTable.COLUMN_AUTO_ID + " DESC");
        List<ContactGetterSetters> list = new ArrayList<ContactGetterSetters>();
        String day = "";
        if (cursor.moveToFirst()) {
            do {
                String previousDay = day;
                String id = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_AUTO_ID));
                String audioFile = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_AUDIO_FILE));
                boolean isSaved = cursor.getInt(cursor.getColumnIndex(UserTable.COLUMN_SAVED)) > 0;
                String callNotes = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_NOTES));
                boolean isDoNotRecord = cursor.getInt(cursor.getColumnIndex(UserTable.COLUMN_DO_NOT_RECORD)) > 0;
                boolean isSaveContactAutomatically = cursor.getInt(cursor.getColumnIndex(UserTable.COLUMN_SAVE_CONTACT_AUTOMATICALLY)) > 0;
                day = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_DAY));
                String date = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_DATE));
                String phoneNumber = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_PHONE_NUMBER));
                String callTime = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_TIME));
                String callDuration = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_DURATION));
                String callType = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_CALL_TYPE));
                String syncStatus = cursor.getString(cursor.getColumnIndex(UserTable.COLUMN_SYNC_STATUS));

                Uri uri = AppUtils.getContactPhotoUri(context, phoneNumber);

                ContactGetterSetters contactItem = new ContactGetterSetters(audioFile, isSaved, callNotes, isDoNotRecord, isSaveContactAutomatically, day, date, callType, phoneNumber, callTime, callDuration);
                contactItem.setId(id);
                contactItem.setPhotoUri(uri);
                contactItem.setStatus(syncStatus);
                if (!previousDay.equals(day)) {
                    contactItem.setFirstOfDay(true);
                }

                list.add(contactItem);
            } while (cursor.moveToNext());

        }
        cursor.close();

        db.close();
        return list;
    }

    public void updateSavedContactAutomatically(String phoneNumber, boolean saveContactAutomatically) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(UserTable.COLUMN_SAVE_CONTACT_AUTOMATICALLY, saveContactAutomatically);
        // Like updateDoNotRecord, this writes the flag to every row of the number so that the
        // first-row read in isSavedContactAutomatically sees it.
        int updatedRecord = sqLiteDatabase.update(UserTable.TABLE_USER, values, UserTable.COLUMN_PHONE_NUMBER + "=?", new String[]{phoneNumber});
        Log.e("updated recored is ", String.valueOf(updatedRecord));
    }

    public void deleteRecord(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the table row is removed. Nothing here touches the audio file at the stored path.
        int deletedRecord = db.delete(UserTable.TABLE_USER, UserTable.COLUMN_AUTO_ID + "=?", new String[]{id});
        Log.e("Deleted Record is ", String.valueOf(deletedRecord));
        db.close();
    }

    public boolean isDoNotRecord(String mobileNumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("Mobile Number ", mobileNumber);
        Cursor cursor = db.query(UserTable.TABLE_USER, null, UserTable.COLUMN_PHONE_NUMBER + "=?", new String[]{mobileNumber}, null, null, null);
        Log.e("is do not record cursor count is ", String.valueOf(cursor.getCount()));
        boolean isDoNotRecord = false;

        // A number with no rows yields false. With several rows, the first one the query returns
        // decides, which matches the others as long as the flag was written through
        // updateDoNotRecord.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            isDoNotRecord = cursor.getInt(cursor.getColumnIndex(UserTable.COLUMN_DO_NOT_RECORD)) > 0;
        }
        cursor.close();
        return isDoNotRecord;
    }

    public boolean isSavedContactAutomatically(String number) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("Mobile Number ", number);
        Cursor cursor = db.query(UserTable.TABLE_USER, null, UserTable.COLUMN_PHONE_NUMBER + "=?", new String[]{number}, null, null, null);
        Log.e("is do not record cursor count is ", String.valueOf(cursor.getCount()));
        boolean isSavedContactAutomatically = false;

        // An unknown number yields false. Otherwise the flag comes from the first matching row.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            isSavedContactAutomatically = cursor.getInt(cursor.getColumnIndex(UserTable.COLUMN_SAVE_CONTACT_AUTOMATICALLY)) > 0;
        }
        cursor.close();

        return isSavedContactAutomatically;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the whole table before recreating it, so no stored data is carried
        // forward.
        db.execSQL("DROP TABLE IF EXISTS " + UserTable.TABLE_USER);
        onCreate(db);
    }

    /**
     * Holds only constants. It is used for table and column names and is never instantiated.
     */
    public class UserTable {
        public static final String TABLE_USER = "user_table";
        public static final String COLUMN_AUTO_ID = "id";
        public static final String COLUMN_AUDIO_FILE = "audio_file";
        public static final String COLUMN_SAVED = "is_saved";
        public static final String COLUMN_CALL_NOTES = "call_notes";
        public static final String COLUMN_SYNC_STATUS = "sync_status";
        public static final String COLUMN_DO_NOT_RECORD = "is_do_not_record";
        public static final String COLUMN_SAVE_CONTACT_AUTOMATICALLY = "is_saved_contact_automatically";
        public static final String COLUMN_CALL_DAY = "call_day";
        public static final String COLUMN_CALL_DATE = "call_date";
        public static final String COLUMN_PHONE_NUMBER = "phone_number";
        public static final String COLUMN_CALL_TIME = "call_time";
        public static final String COLUMN_CALL_DURATION = "call_duration";
        public static final String COLUMN_CALL_TYPE = "call_type";
    }
}
