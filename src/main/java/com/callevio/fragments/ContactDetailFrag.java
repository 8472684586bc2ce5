/*
 * Shows one recorded call and lets the user play, seek, share, delete, save or annotate it. It
 * also exposes per-number settings for whether the number is recorded and whether its calls are
 * saved automatically. onCreate builds the database, preference, font and Handler helpers.
 * onCreateView reads the "contact" Parcelable argument, and initViews fills the layout and starts
 * playback through playAudio. Playback shares one MediaPlayer, the playbackPosition in
 * milliseconds and the Handler-driven ProgressUpdater. A pause releases the player, and the next
 * play builds a new one that onPrepared seeks back to playbackPosition.
 */
package com.callevio.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callevio.AdHelper;
import com.callevio.MainActivity;
import com.callevio.db.DatabaseHelper;
import com.callevio.db.DatabaseManager;
import com.callevio.dialogs.NotesDialog;
import com.callevio.gettersetters.ContactGetterSetters;
import com.callevio.prefs.LegacyPreferenceStore;
import com.callevio.prefs.PreferenceStore;
import com.callevio.prefs.PreferenceStoreProvider;
import com.callevio.prefs.SettingsManager;
import com.callevio.util.AppUtils;
import com.callevio.util.FontManager;
import com.mobitech.micallrecorder.R;

import java.io.File;
import java.io.IOException;

public class ContactDetailFrag extends Fragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Offset in milliseconds at which the next prepared player resumes. It is written by a pause,
     * by the seek bar and by ProgressUpdater, and reset to 0 on completion.
     */
    int playbackPosition = 0;
    /**
     * Null whenever playback has been paused, dragged or torn down; a play tap then calls
     * playAudio to build a fresh one.
     */
    MediaPlayer mediaPlayer;
    /**
     * Created in onCreate, before any view exists, because onPrepared and ProgressUpdater post to
     * it.
     */
    Handler handler;
    SeekBar seekBar;
    int pendingCount = 0;
    LinearLayout deleteLayout, shareLayout, callNotesLayout;
    LinearLayout playPauseLayout,saveLayout,autoSaveLayout;
    LinearLayout autoSaveIconLayout;
    LinearLayout callLayout,contactLayout,callHistoryLayout,doNotRecordLayout,doNotRecordDisableLayout,doNotRecordBgLayout;
    LinearLayout saveButtonLayout;
    TextView userNameText;
    TextView dateText,timeText,durationText,fileTypeText;
    TextView savedText,startTimeText,endTimeText,deleteText,shareText,callNotesText,historyText;
    TextView contactDetailsText, doNotRecordText, syncText, callText,autoSaveText,doNotRecordDisableText;
    ImageView userIcon,callTypeIcon,syncIcon;
    DatabaseHelper callStore;
    boolean googleDriveConnected;
    LegacyPreferenceStore settings;
    FontManager typeface;
    /**
     * Counts play/pause taps so that every third tap triggers the interstitial call and the
     * counter restarts at 0.
     */
    int playClickCount=0;

    /**
     * Turns whole seconds into zero-padded minutes and seconds. For example, 125 gives "02" and
     * "05", so "02:05". Minutes are not capped at 59, so 3725 seconds gives "62:05".
     */
    public String formatTime(int duration) {

        String time;

        String minute = String.valueOf(duration / 60);
        if (minute.length() < 2)
            minute = "0" + minute;

        String second = String.valueOf(duration % 60);
        if (second.length() < 2)
            second = "0" + second;

        time = minute + ":" + second;

        return time;


    }

    /**
     * Always replaces the current player: any old one is released first, so only one native player
     * exists at a time. Playback itself starts later in onPrepared, the listener registered here,
     * not in this method.
     */
    public void playAudio() {

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        String path = contact.getFilePath();
        Log.e("audio path is ",path);

        // Any failure to load or prepare the file only shows a toast. The new, unprepared player
        // stays in the field, so the next play tap goes through playAudio again.
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // prepare() loads the file synchronously on the calling thread before this method
            // returns.
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.could_not_play_audio_file), Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(getActivity(), getString(R.string.could_not_play_audio_file), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Toast.makeText(getActivity(), getString(R.string.could_not_play_audio_file), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(getActivity(), getString(R.string.could_not_play_audio_file), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }


    /**
     * Binds every view, applies fonts and fills the fields from contact. Setting the save and
     * do-not-record states here relies on contact and mobileNumber already being set by
     * onCreateView.
     */
    public void initViews(View v) {

        RelativeLayout adlayout = (RelativeLayout) v.findViewById(R.id.adlayout);
        AdHelper.loadBannerAd(getActivity(), adlayout);
        deleteLayout = (LinearLayout) v.findViewById(R.id.llDelete);
        shareLayout = (LinearLayout) v.findViewById(R.id.llShare);
        callNotesLayout = (LinearLayout) v.findViewById(R.id.llCallNotes);
        callHistoryLayout = (LinearLayout) v.findViewById(R.id.llCallHistory);
        callLayout = (LinearLayout) v.findViewById(R.id.llCall);
        contactLayout = (LinearLayout) v.findViewById(R.id.llContact);
        doNotRecordLayout =(LinearLayout) v.findViewById(R.id.llDonotRecord);
        doNotRecordDisableLayout=(LinearLayout) v.findViewById(R.id.llDonotRecordDisable);
        doNotRecordBgLayout =(LinearLayout) v.findViewById(R.id.llDonotRecordbg);
        saveLayout=(LinearLayout) v.findViewById(R.id.llSave);
        saveButtonLayout=(LinearLayout) v.findViewById(R.id.llSaveButton);
        autoSaveLayout=(LinearLayout) v.findViewById(R.id.llAutomaticallySave);
        autoSaveIconLayout=(LinearLayout) v.findViewById(R.id.llAutomaticallySaveImage);
        syncIcon=(ImageView) v.findViewById(R.id.ivSyncImage);



        playPauseLayout = (LinearLayout) v.findViewById(R.id.llPlayPause);
        userIcon = (ImageView) v.findViewById(R.id.ivUserIcon);
        callTypeIcon=(ImageView) v.findViewById(R.id.ivCallType);
        userNameText = (TextView) v.findViewById(R.id.tvUserName);
        dateText = (TextView) v.findViewById(R.id.tvDate);
        timeText = (TextView) v.findViewById(R.id.tvTime);
        durationText = (TextView) v.findViewById(R.id.tvCallDuration);
        fileTypeText = (TextView) v.findViewById(R.id.tAudioFileType);
        savedText =(TextView) v.findViewById(R.id.tvSaved);
        startTimeText =(TextView) v.findViewById(R.id.tvStartTime);
        endTimeText=(TextView) v.findViewById(R.id.tvEndTime);
        contactDetailsText=(TextView) v.findViewById(R.id.tvContactDetails);
        doNotRecordText =(TextView) v.findViewById(R.id.tvDonotRecord);
        syncText =(TextView) v.findViewById(R.id.tvSync);
        callText=(TextView) v.findViewById(R.id.tvCall);
        doNotRecordDisableText=(TextView) v.findViewById(R.id.tvDonotRecordDisable);
        callNotesText=(TextView) v.findViewById(R.id.tvCallNotes);
        deleteText=(TextView) v.findViewById(R.id.tvDelete);
        shareText=(TextView) v.findViewById(R.id.tvShare);
        historyText=(TextView) v.findViewById(R.id.tvHistory);

        typeface.applyBoldTypeface(userNameText);
        typeface.applyRegularTypeface(dateText);
        typeface.applyRegularTypeface(timeText);
        typeface.applyRegularTypeface(durationText);
        typeface.applyRegularTypeface(fileTypeText);
        typeface.applyRegularTypeface(savedText);
        typeface.applyRegularTypeface(startTimeText);
        typeface.applyRegularTypeface(endTimeText);
        typeface.applyRegularTypeface(contactDetailsText);
        typeface.applyRegularTypeface(doNotRecordText);
        typeface.applyRegularTypeface(syncText);
        typeface.applyRegularTypeface(callText);
        typeface.applyRegularTypeface(doNotRecordDisableText);
        typeface.applyRegularTypeface(callNotesText);
        typeface.applyRegularTypeface(deleteText);
        typeface.applyRegularTypeface(shareText);
        typeface.applyRegularTypeface(historyText);
        autoSaveText=(TextView) v.findViewById(R.id.tvAutomaticallySave);
        typeface.applyRegularTypeface(autoSaveText);

        seekBar = (SeekBar) v.findViewById(R.id.sbPlayer);
        // The listener pauses playback while the thumb is dragged and stores the new offset when
        // it is released.
        seekBar.setOnSeekBarChangeListener(seekListener);


        if (contact != null) {

            userNameText.setText(contact.getContactName());
            dateText.setText(contact.getCallDate());
            timeText.setText(contact.getCallTime());
            durationText.setText(contact.getDurationLabel());

            String path = contact.getFilePath();
            // Shows the text after the last dot, upper-cased; for example "/rec/call.amr" shows
            // "AMR". With no dot, lastIndexOf returns -1 and the whole path is shown.
            fileTypeText.setText(path.substring(path.lastIndexOf(".")+1).toUpperCase());
            String callType=contact.getCallType();

            // Only the exact strings "incomming" and "outgoing" change the icon; any other value
            // keeps the icon set in the layout.
            if(callType.equals("incomming"))
            {
                callTypeIcon.setImageResource(R.drawable.leftarrow);
            }else if(callType.equals("outgoing"))
            {
                callTypeIcon.setImageResource(R.drawable.ic_outgoing);
            }
            Uri contactUri = contact.getPhotoUri();
            if (contactUri != null) {

                userIcon.setImageURI(contactUri);
                // setImageURI can leave the view without a drawable when the photo cannot be
                // loaded, so the bundled user image is used instead.
                if (userIcon.getDrawable() == null) {
                    userIcon.setImageResource(R.drawable.userdone);
                }
            }

			// A saved call disables the manual save button. Automatic saving can be toggled only
			// when the call is saved and its number is in the contacts. In every other case the
			// auto-save row stays disabled, because setAutoSaveState is what re-enables it.
			if(contact.getSaved()){
                saveLayout.setEnabled(false);
                saveButtonLayout.setBackgroundResource(R.drawable.ic_save_button_de);
                savedText.setTextColor(getResources().getColor(R.color.color_disable));
                if(contact.getInContacts()){
                   setAutoSaveState(contact.getSaveAutomatically());
                }else {
                    autoSaveLayout.setEnabled(false);
                }


            }else {
                autoSaveLayout.setEnabled(false);
            }

            // Numbers not in the contacts get the add-to-contact label and keep the disabled
            // do-not-record row. Known numbers swap in the active row, the only one that gets a
            // click listener below.
            if (!contact.getInContacts()) {
				contactDetailsText.setText(getActivity().getString(R.string.text_add_to_contact));
			} else {
                doNotRecordDisableLayout.setVisibility(View.GONE);
                doNotRecordLayout.setVisibility(View.VISIBLE);
			}
            boolean doNotRecord=contact.getDoNotRecord();

            setRecordingState(doNotRecord);

        }
       // Runs even when contact is null, in which case playAudio fails on contact.getFilePath().
       playAudio();


        deleteLayout.setOnClickListener(clickHandler);
        shareLayout.setOnClickListener(clickHandler);
        callNotesLayout.setOnClickListener(clickHandler);
        callHistoryLayout.setOnClickListener(clickHandler);
        callLayout.setOnClickListener(clickHandler);
        contactLayout.setOnClickListener(clickHandler);
        doNotRecordLayout.setOnClickListener(clickHandler);
        playPauseLayout.setOnClickListener(clickHandler);
        saveLayout.setOnClickListener(clickHandler);
        autoSaveLayout.setOnClickListener(clickHandler);

    }

    /**
     * Copied from contact in onCreateView; the dial action, toggleRecording and addContact use it.
     */
    String mobileNumber;
    View.OnClickListener clickHandler = new ClickHandler();

    /**
     * Routes every tap in the detail screen by view id. Database-changing cases also refresh
     * widgets and the notification, and save also pops the fragment.
     */
    class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            MainActivity activity = (MainActivity) getActivity();

            switch (v.getId()) {
                case R.id.llPlayPause:
                    playClickCount++;
                    if(playClickCount==3){
                        playClickCount=0;
                        AdHelper.showInterstitialAd(getActivity());
                    }
                    // A playing player is stopped and released after its offset is saved, rather
                    // than paused. A null or idle player, for example after completion or a drag,
                    // is rebuilt by playAudio and resumes at playbackPosition.
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            playbackPosition = mediaPlayer.getCurrentPosition();
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            handler.removeCallbacks(progressUpdater);
                            playPauseLayout.setBackgroundResource(R.drawable.play);
                        } else {
                            playAudio();
                            playPauseLayout.setBackgroundResource(R.drawable.pause);
                        }

                    } else {
                        playAudio();
                        playPauseLayout.setBackgroundResource(R.drawable.pause);
                    }
                    break;

                case R.id.llDelete:
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The positive button is labeled cancel and has no listener, so it only closes
                    // the dialog; the negative button carries the OK label and runs the delete.
                    builder.setMessage(getString(R.string.text_are_you_sure_want_to_delete_this_call))
                            .setPositiveButton(getString(R.string.text_cancel), null)
                            .setNegativeButton(
                                    getString(R.string.text_ok),
                                    new DeleteConfirmListener()
                            );
                    builder.create().show();
                    break;

                case R.id.llShare:
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.setType("audio/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The file is shared through a FileProvider content URI with read permission
                    // granted. This requires a provider registered under the package name plus
                    // ".fileprovider".
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(),
                            getActivity().getPackageName() + ".fileprovider", new File(contact.getFilePath())));
                    startActivity(Intent.createChooser(shareIntent, "Share Recorded File"));
                    break;

                case R.id.llCallNotes:
                    NotesDialog notesDialog = new NotesDialog(getActivity(), contact);
                    notesDialog.show();
                    break;

                case R.id.llCallHistory:
                    Bundle bundleHistory = new Bundle();
                    bundleHistory.putString("phoneNumber", contact.getPhoneNumber());
                    HistoryFragment historyFragment = new HistoryFragment();
                    historyFragment.setArguments(bundleHistory);
                    activity.showFragment(historyFragment);
                    break;

                case R.id.llCall:
                    Intent call = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in. Uri.encode
                    // escapes characters such as '#' that would otherwise break the tel: URI.
                    call.setData(Uri.parse("tel:" + Uri.encode(mobileNumber)));
                    call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(call);
                    break;

                case R.id.llContact:
                    // Known numbers open their contact entry; unknown ones start the add-contact
                    // screen, whose result is handled in onActivityResult.
                    boolean contactSaved = contact.getInContacts();
                    if(contactSaved){
                        openContact();
                    }else {
                        addContact();
                    }
                    break;
                case R.id.llDonotRecord:
                    toggleRecording();
                    break;

                case R.id.llSave:
                    // Marks this call as saved in the database, then leaves the screen. The views
                    // are not updated because the fragment is popped.
                    callStore.updateSaved(contact.getCallId(), true);
                    Toast.makeText(getActivity(),getString(R.string.text_saved), Toast.LENGTH_SHORT).show();
                    AppUtils.updateWidgets(getActivity());
                    updateNotification();
                    goBack();
                    break;
                case R.id.llAutomaticallySave:
                    // The flag is stored per phone number, not per call, and the new value is
                    // written to the database, the views and the in-memory contact so that a
                    // second tap flips it back.
                    boolean state=contact.getSaveAutomatically();
                    callStore.updateSavedContactAutomatically(contact.getPhoneNumber(),!state);
                    setAutoSaveState(!state);
                    contact.setSaveAutomatically(!state);
                    break;
            }
        }
        /**
         * Deletes only after the user confirms in the dialog.
         */
        class DeleteConfirmListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteCall();
            }
        }
    }


    /**
     * Pops synchronously, so the previous fragment is showing before this call returns.
     */
    public void goBack(){
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.popBackStackImmediate();
    }

    /**
     * The argument is the current do-not-record flag, and the button offers the opposite action.
     * With true the button shows the microphone and the record label; with false it shows the
     * muted icon and the don't-record label.
     */
    public void setRecordingState(boolean doNotRecord){

        int imageDrawable=doNotRecord ? R.drawable.microphone:R.drawable.muted;
        String buttonText=doNotRecord?getString(R.string.text_record):getString(R.string.text_don_t_record);

        doNotRecordBgLayout.setBackgroundResource(imageDrawable);
        doNotRecordText.setText(buttonText);
        doNotRecordText.setTextColor(getResources().getColor(R.color.text_color_header));
    }

    /**
     * Always enables the auto-save row, so callers invoke it only when toggling is allowed. When
     * saved is true the button offers to stop saving automatically; otherwise it offers automatic
     * saving.
     */
    public void setAutoSaveState(boolean saved){
        autoSaveLayout.setEnabled(true);
        autoSaveText.setTextColor(Color.WHITE);
        if(saved){
            autoSaveIconLayout.setBackgroundResource(R.drawable.ic_save_button_disable);
            autoSaveText.setText(getString(R.string.text_do_not_save_automatically));
        }else {
            autoSaveIconLayout.setBackgroundResource(R.drawable.ic_save_button);
            autoSaveText.setText(getString(R.string.text_automatic_save));
        }
   }


	/**
	 * Removes the database row first and then the audio file. It then refreshes widgets and the
	 * notification before popping the fragment, so the list underneath reflects the deletion.
	 */
	public void deleteCall(){
        callStore.deleteRecord(contact.getCallId());
        AppUtils.deleteFile(contact.getFilePath());

        AppUtils.showAlert(getActivity(), getActivity().getString(R.string.text_call_deleted), getActivity().getString(R.string.text_call_deleted_successfully));
        AppUtils.updateWidgets(getActivity());
        updateNotification();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.popBackStackImmediate();
    }

    /**
     * The flag is flipped in both the contact object and the database, keyed by mobileNumber. The
     * toast uses the old value: if the number was excluded (true), it now will be recorded.
     */
    public void toggleRecording() {
        boolean value = contact.getDoNotRecord();

        contact.setDoNotRecord(!value);
        callStore.updateDoNotRecord(mobileNumber, !value);

        setRecordingState(!value);

        String message = value ? getString(R.string.text_contact_will_be_recorded) : getString(R.string.text_contact_wll_not_be_recorded);
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

	/**
	 * Does nothing when no contact id is found for the number; otherwise it opens the contact
	 * entry whose URI ends with that id.
	 */
	public void openContact(){
        String lookupId = AppUtils.getContactId(getActivity(), contact.getPhoneNumber());
        if (lookupId != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(lookupId));
            intent.setData(uri);
            getActivity().startActivity(intent);
        }

	}

    /**
     * Matched in onActivityResult to recognise the return from the add-contact screen.
     */
    int contactRequestCode = 100;

    /**
     * Pre-fills the new contact with this call's number and waits for a result, so the displayed
     * name can be refreshed afterwards.
     */
    public void addContact(){
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobileNumber);
        startActivityForResult(intent, contactRequestCode);
	}


    /**
     * Refreshes the notification only when the "setting_show_in_notification" preference is true;
     * otherwise nothing is posted.
     */
    public void updateNotification(){
        boolean isNotify = settings.getBooleanOrFalse("setting_show_in_notification");
        if (isNotify){
            AppUtils.showNotification(getActivity(), isNotify);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == contactRequestCode){
           String name = AppUtils.lookupContactName(getActivity(), contact.getPhoneNumber())[1];
            userNameText.setText(name);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        int duration = mediaPlayer.getDuration()/1000;
        String totalDuration = formatTime(duration);
        startTimeText.setText(totalDuration);
        seekBar.setProgress(duration);
        handler.removeCallbacks(progressUpdater);
        playPauseLayout.setBackgroundResource(R.drawable.play);
        playbackPosition = 0;
    }

    ContactGetterSetters contact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callStore =DatabaseManager.getInstance(getActivity());
        preferences = PreferenceStoreProvider.getInstance(getActivity());
        handler = new Handler();
        googleDriveConnected = preferences.getBooleanOrFalse("is_google_drive_connected");
        settings = SettingsManager.getInstance(getActivity());
        typeface = FontManager.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_call_details, container, false);
        contact = getArguments().getParcelable("contact");
        mobileNumber = contact.getPhoneNumber();
        Log.e("Mobile number is",mobileNumber);
        initViews(v);
        getActivity().invalidateOptionsMenu();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {

        int duration = mp.getDuration()/1000;
        String totalDuration = formatTime(duration);
        endTimeText.setText(totalDuration);
       seekBar.setMax(duration);
       playPauseLayout.setBackgroundResource(R.drawable.pause);
       mp.start();
       mp.seekTo(playbackPosition);
      handler.postDelayed(progressUpdater, 0);
    }

    /**
     * Single listener instance attached to the seek bar in initViews.
     */
    SeekBar.OnSeekBarChangeListener seekListener =  new SeekListener();

    class SeekListener implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            handler.removeCallbacks(progressUpdater);
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    playbackPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    playPauseLayout.setBackgroundResource(R.drawable.play);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            playbackPosition = seekBar.getProgress() * 1000;
        }
    }

    /**
     * Runs on the handler once per second while audio plays. It moves the bar and start label and
     * keeps playbackPosition current, and it reschedules itself until removeCallbacks is called.
     */
    class ProgressUpdater implements Runnable {

        @Override
        public void run() {
            int currentDuration = (mediaPlayer.getCurrentPosition())/1000;
            startTimeText.setText(formatTime(currentDuration));
            seekBar.setProgress(currentDuration);
            playbackPosition = mediaPlayer.getCurrentPosition();
            //Auto update after 1 second
            handler.postDelayed(this, 1000);
        }
    }
    /**
     * Read in onCreate for the "is_google_drive_connected" flag.
     */
    PreferenceStore preferences;
    /**
     * One shared runnable, so removeCallbacks with this reference cancels every pending update.
     */
    Runnable progressUpdater = new ProgressUpdater();
}
