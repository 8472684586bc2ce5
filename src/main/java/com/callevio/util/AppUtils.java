/*
 * Static helpers used across the app: storage checks, selection handling over contact lists,
 * alerts, widget and notification refresh, contact lookups by phone number, and durations between
 * timestamps. Widget and notification updates both read inbox counts from the DatabaseHelper that
 * DatabaseManager supplies. The timestamp pattern written by getCurrentTimestamp is the one
 * formatDuration parses, so the two must stay in step. The contact-lookup methods share
 * queryContact, which matches contacts by phone number.
 */
package com.callevio.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.callevio.MainActivity;
import com.callevio.PasswordActivity;
import com.callevio.SplashScreenActivity;
import com.callevio.db.DatabaseManager;
import com.callevio.db.DatabaseHelper;
import com.callevio.gettersetters.ContactGetterSetters;
import com.callevio.prefs.SettingsManager;
import com.callevio.widgets.CallRecorderWidget4x1;
import com.mobitech.micallrecorder.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppUtils {
	
	
	/**
	 * Returns 0 when external storage is mounted read-write, 1 when mounted read-only, and 2 for
	 * any other state, such as removed or unmounted.
	 */
	public static int getStorageState(){
		int state = 2;
		String extStorageState = Environment.getExternalStorageState();
		if (extStorageState.equals(Environment.MEDIA_MOUNTED)) {
			//We can read and write the media
			state = 0;
		} else if (extStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			//We can only read the media
			state = 1;
		} else {
			state = 2;
		}
		
		return state;
	}
	
	/**
	 * Listener for the OK button in showAlert; cancelling simply dismisses the dialog.
	 */
	static class CancelClickListener implements DialogInterface.OnClickListener{
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    	dialog.cancel();
	    }
	}
	
	/**
	 * Counts entries whose selected flag is set; an empty list gives 0.
	 */
	public static int countSelected(List<ContactGetterSetters > contactGetterSetterList){
		int count = 0;
		for(int i=0 ;i< contactGetterSetterList.size() ;i++){
			if(contactGetterSetterList.get(i).getSelected())
				count++;
		}
		return count;
	}
	
	/**
	 * The dialog is not cancelable, so the back button does not close it and only the OK button
	 * does.
	 */
	public static void showAlert(Context context,String title,String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setCancelable(false);
	    builder.setTitle(title);
	    builder.setMessage(message);
	    
	    builder.setPositiveButton(context.getString(R.string.text_ok),
				new AppUtils.CancelClickListener());
	    
	    
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Deletes each selected entry's database record and removes that entry from the caller's list
	 * in place.
	 */
	public static void deleteSelectedRecords(Context context, List<ContactGetterSetters > contactGetterSetterList){
		DatabaseHelper dbHelper = DatabaseManager.getInstance(context);
		for (int i=0;i< contactGetterSetterList.size();i++) {
			if(contactGetterSetterList.get(i).getSelected()){
				dbHelper.deleteRecord(contactGetterSetterList.get(i).getCallId());
				contactGetterSetterList.remove(i);
				// Steps back because the next element has shifted into index i. For example, if A
				// and B are both selected, removing A at index 0 moves B to index 0, and i-- makes
				// the loop check index 0 again instead of skipping B.
				i--;
			}
		}
	}
	
	public static void clearSelection(List<ContactGetterSetters > contactGetterSettersList){
		for (int i=0;i< contactGetterSettersList.size();i++) {
			if(contactGetterSettersList.get(i).getSelected()){
				contactGetterSettersList.get(i).setSelected(false);
			}
		}
	}
	
	/**
	 * Rebuilds every placed 4x1 widget with the current inbox and saved counts and sets its click
	 * targets.
	 */
	public static void updateWidgets(Context context){
		DatabaseHelper dbHelper = DatabaseManager.getInstance(context);
		String inbox = dbHelper.countRecordsByType("inbox") + ""; 
		String saved = dbHelper.countRecordsByType("saved") + ""; 
		
		
		ComponentName thisWidget = new ComponentName(context, CallRecorderWidget4x1.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] widgetIds = manager.getAppWidgetIds(thisWidget);
		for (int widgetId : widgetIds) {

			RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_layout_4x1 );
			remoteView.setTextViewText(R.id.tvInbox,inbox);
			remoteView.setTextViewText(R.id.tvSaved,saved);
			
			Intent inboxRecordsIntent = null;
			Intent savedRecordsIntent = null;
			// When the password setting is on, taps open PasswordActivity first instead of going
			// straight to MainActivity.
			if(SettingsManager.getInstance(context).getBooleanOrFalse("setting_enable_password")){
				inboxRecordsIntent = new Intent(context, PasswordActivity.class);
				savedRecordsIntent = new Intent(context, PasswordActivity.class);
			}else{
				inboxRecordsIntent = new Intent(context, MainActivity.class);
				savedRecordsIntent = new Intent(context, MainActivity.class);
			}
			// Request codes 0 and 1 keep the two PendingIntents distinct, because the system does
			// not tell them apart by extras alone; only the saved one carries the extra
			// widget=saved.
			PendingIntent pendingInbox = PendingIntent.getActivity(context, 0,inboxRecordsIntent , 0);
			savedRecordsIntent.putExtra("widget", "saved");
			PendingIntent pendingSaved = PendingIntent.getActivity(context, 1,savedRecordsIntent , 0);
			
			remoteView.setOnClickPendingIntent(R.id.rlContainer, pendingInbox);
			remoteView.setOnClickPendingIntent(R.id.llInbox, pendingInbox);
			remoteView.setOnClickPendingIntent(R.id.llSaved, pendingSaved);
			// The container, the inbox area and the search icon share the inbox intent; only the
			// saved area opens with the saved extra.
			remoteView.setOnClickPendingIntent(R.id.ivSearch, pendingInbox);
			manager.updateAppWidget(widgetId, remoteView);
		}
		
	}
	
	/**
	 * Posts the inbox-count notification under id 1113 when isShow is true, and otherwise cancels
	 * that same id.
	 */
	public static void showNotification(Context context ,boolean isShow){
		DatabaseHelper dbHelper = DatabaseManager.getInstance(context);
		int inboxCnt = dbHelper.countRecordsByType("inbox");
		// Uses the singular text only when the count is exactly 1; 0 and larger counts get the
		// plural text.
		String calls = inboxCnt==1?context.getString(R.string.text_call_in_inbox):context.getString(R.string.text_calls_in_inbox);
		
		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.ic_notification)
	        .setContentTitle(context.getString(R.string.app_name))
	        .setContentText(inboxCnt + " " +calls)
	        .setAutoCancel(true);

		Intent intent = new Intent(context, SplashScreenActivity.class);
		nBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		
		
		NotificationManager notificationManager =  
		(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = nBuilder.build();
		// FLAG_NO_CLEAR keeps the notification in place when the user clears all notifications.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		if(isShow)
			notificationManager.notify(1113, notification);
		else
			notificationManager.cancel(1113);
	}
	
	/**
	 * Deletes the file only if it exists; a missing path is ignored and the delete result is not
	 * checked.
	 */
	public static void deleteFile(String filePath){
		File file = new File(filePath);
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 * Queries PhoneLookup for contacts that match the number and returns their display name and id
	 * columns; the caller must close the cursor.
	 */
	public static Cursor queryContact(Context context , String num){
		String[] projection = new String[]{
			    ContactsContract.Contacts.DISPLAY_NAME,
			    ContactsContract.Contacts._ID};
		
		return context.getContentResolver().query(
				Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
		        Uri.encode(num)),
		        projection,null,null, null);
	}
	
	
	/**
	 * Returns a two-element array: {"1", name} when a contact matches, otherwise {"0", num}. For
	 * an empty number the cursor is not read, which gives {"0", ""}.
	 */
	public static String[] lookupContactName(Context context,String num) {
	    
	    String name = null; 
	    Cursor cursor =  queryContact(context, num);
	    String[] result = {"0",""};
	    if( cursor != null && num != null && num.length()>0) {
	        if (cursor.moveToFirst()) {
	            name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
	            Log.v("Name", "Started uploadcontactphoto: Contact Found @ "+num);
	            Log.v("Name", "Started uploadcontactphoto: Contact name  = "+name);
	        } else {
	            Log.v("Name", "Contact Not Found @ "+num);
	        }
	    }
	    // Closes the cursor whether or not a match was read.
	    if (cursor != null) {
	        cursor.close();
	    }
	    
	    if(name != null){
	    	result[0]="1";
	    	result[1]=name;
	    }else{
	    	result[1]=num;
	    }
	    
	    return result;
	}
	
	
	/**
	 * Day name, date and time to the second, joined by underscores and formatted in the default
	 * locale; formatDuration parses this same pattern.
	 */
	public static String getCurrentTimestamp(){
		String format = "EEEE_yyyy/MM/dd_HH:mm:ss";
		return new SimpleDateFormat(format).format(new Date());
		
	}

	/**
	 * Returns the first matching contact's _ID, or the number itself when no contact matches or
	 * the query returns null.
	 */
	public static String getContactId(Context context,String num) {
		
		String id = null;
		Cursor cursor =  queryContact(context, num);
		
		if( cursor != null ) {
		    if (cursor.moveToFirst()) {
		        id = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
		        Log.v("Id", "Started uploadcontactphoto: Contact name  = "+id);
		    } else {
		        Log.v("Id", "Contact Not Found @ "+num);
		    }
		    cursor.close();
		}
		if(id != null){
			return id;
		}else{
			return num;
		}
	}


	/**
	 * Parses both timestamps and returns end minus start as HH:MM:SS, with hours not wrapping at
	 * 24. For example, a gap of 3725000 ms gives 1 h, 2 min and 5 s, formatted as 01:02:05. If
	 * parsing fails, it shows a toast and returns an empty string.
	 */
	public static String formatDuration(Context context,String currentTimestamp,String endTimestamp) {
		
		SimpleDateFormat formatter = new SimpleDateFormat("EEEE_yyyy/MM/dd_HH:mm:ss");
		Date date1;
		Date date2;
		String duration = "";

		try {

			date1 = formatter.parse(currentTimestamp);
			date2 = formatter.parse(endTimestamp);
			long diff = date2.getTime() - date1.getTime();

			int seconds = (int) (diff / 1000 % 60);
			int minutes = (int) ((diff / (1000 * 60)) % 60);
			int hours = (int) (diff / (1000 * 60 * 60));

			String hoursStr = String.valueOf(hours);
			String secondsStr = String.valueOf(seconds);
			String minutesStr = String.valueOf(minutes);

			// Pads single digits with a leading zero by concatenating the int 0 with the string.
			if (hoursStr.length() <=1)
			hoursStr =  0 + hoursStr;
			if (minutesStr.length() <=1)
			minutesStr = 0 + minutesStr; // now it gives minute 07
			if (secondsStr.length()<=1)
			secondsStr = 0 + secondsStr;
			duration = hoursStr + ":" + minutesStr + ":" + secondsStr;


		} catch (ParseException e) {

			Toast.makeText(context, context.getString(R.string.unable_to_parse_date),
					Toast.LENGTH_SHORT).show();

			e.printStackTrace();
		}
		return duration;
	}

	/**
	 * Returns true only when more than 5 MiB is free on external storage; because of integer
	 * division, 5.9 MiB truncates to 5 and returns false.
	 */
	@SuppressLint("NewApi")
	public static boolean hasFreeSpace(){

		boolean space = false;
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		
		long bytesAvailable=0;
		
		// The long-returning getters exist from API 18; on older devices the int values are cast
		// to long before multiplying, so the product cannot overflow int.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
		    bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
		}else{
			bytesAvailable = (long)stat.getBlockSize() *(long)stat.getAvailableBlocks();
		}
		
		long megAvailable = bytesAvailable / (1024 * 1024);
		if(megAvailable > 5){
			space = true;
		}

		return space;
	}
	
	/**
	 * Builds the contact's photo-directory URI when a photo data row exists for the contact id; it
	 * returns null when there is no such row or when any exception occurs.
	 */
	public static Uri getContactPhotoUri(Context context,String contactPhoneNo) {
	    Cursor cursor = null;
	    Uri uri = null;
	    try {
	        // When no contact matches, contactId holds the raw number, and any
	        // NumberFormatException from parsing it later is caught below and yields null.
	        String contactId = getContactId(context,contactPhoneNo);
	        ContentResolver contentResolver = context.getContentResolver();
	        if (contactId == null) {
	            return null;
	        }
	        cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, 
	                null,
	                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=? AND " 
	                          + ContactsContract.Data.MIMETYPE + "='" 
	                          + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'",
	                new String[]{contactId}, null);
	        
	        if (cursor == null) {
	            return null;
	        }
	        if (cursor.moveToFirst()) {
	            uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,Long.parseLong(contactId));
	            uri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
	        }
	        cursor.close();

	    }catch(Exception e){
	    	e.printStackTrace();
	    	uri = null;
	    }
	    
	    
	    
	    return uri;
	}
}
