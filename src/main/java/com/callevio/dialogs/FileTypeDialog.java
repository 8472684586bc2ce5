/*
 * Lets the user pick a recording file type by dragging a seek bar beneath three labels, then saves
 * the choice to the "setting_file_type" preference and copies it into the caller's TextView. The
 * bar runs from 0 to 50 with stops at 0, 25 and 50. Each move highlights the nearest label, and
 * releasing the bar snaps it to that stop. The highlighted label's text becomes selectedType,
 * which OK writes out and Cancel discards.
 */
package com.callevio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callevio.prefs.LegacyPreferenceStore;
import com.callevio.prefs.SettingsManager;
import com.mobitech.micallrecorder.R;

public class FileTypeDialog extends Dialog implements View.OnClickListener {
	/**
	 * Seek bar stops in the same order as the R.array.fileType entries, so entry i is placed at
	 * PROGRESS_VALUES[i].
	 */
	public static final int PROGRESS_VALUES[] = { 0, 25, 50 };
	Context context;
	SeekBar seekBar;
	TextView amrView, gpView, wavView;
	Button cancelButton, okButton;
	LegacyPreferenceStore preferences;
	TextView fileTypeView;
	SeekBar.OnSeekBarChangeListener seekListener = new FileTypeSeekListener();
	String selectedType;

	public FileTypeDialog(Context context, TextView fileTypeView) {
		super(context);
		this.context = context;
		preferences = SettingsManager.getInstance(context);
		this.fileTypeView = fileTypeView;
	}

	/**
	 * Drops every label to the parent's bottom in gray, then clears that rule on the chosen one (a
	 * rule value of 0 removes it) and turns it white, so only the chosen label sits raised; its
	 * text becomes the pending selection.
	 */
	public void highlightOption(TextView fileType) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gpView
				.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gpView.setTextColor(Color.GRAY);
		gpView.setLayoutParams(layoutParams);

		layoutParams = (RelativeLayout.LayoutParams) amrView.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		amrView.setTextColor(Color.GRAY);
		amrView.setLayoutParams(layoutParams);

		layoutParams = (RelativeLayout.LayoutParams) wavView.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		wavView.setTextColor(Color.GRAY);
		wavView.setLayoutParams(layoutParams);

		layoutParams = (RelativeLayout.LayoutParams) fileType.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		fileType.setTextColor(Color.WHITE);
		fileType.setLayoutParams(layoutParams);
		selectedType = fileType.getText().toString();
	}

	/**
	 * Moves the bar to the stop of the matching file type name; the resulting progress change runs
	 * the listener, which highlights that label. With no match the bar stays where it is.
	 */
	public void selectFileType(String selectedOption) {
		String fileTypeValue[] = context.getResources().getStringArray(
				R.array.fileType);
		for (int i = 0; i < fileTypeValue.length; i++) {
			if (fileTypeValue[i].equals(selectedOption)) {
				seekBar.setProgress(PROGRESS_VALUES[i]);
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnCancel:
			this.dismiss();
			break;
		case R.id.btnOk:
			preferences.putString("setting_file_type", selectedType);
			fileTypeView.setText(selectedType);
			this.dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.layout_file_type_dialog);
		setCanceledOnTouchOutside(false);

		gpView = (TextView) findViewById(R.id.tv3GP);
		amrView = (TextView) findViewById(R.id.tvAMR);
		wavView = (TextView) findViewById(R.id.tvWAV);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		okButton = (Button) findViewById(R.id.btnOk);
		cancelButton = (Button) findViewById(R.id.btnCancel);

		seekBar.setOnSeekBarChangeListener(seekListener);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The listener's thresholds assume a maximum of 50, and seeding selectedType from the
		// caller's text means OK without any drag keeps the current type.
		seekBar.setMax(50);
		selectedType = fileTypeView.getText().toString();
		selectFileType(selectedType);
	}

	class FileTypeSeekListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekbar, int progress,
				boolean changedByUser) {
			// Zones are 0 to 12 for the first stop, 13 to 37 for the middle one and 38 to 50 for
			// the last; for example, progress 30 highlights the 3GP label.
			if (progress > 12 && progress < 38) {
				highlightOption(gpView);
			} else if (progress > 37) {
				highlightOption(wavView);
			} else if (progress < 13) {
				highlightOption(amrView);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekbar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekbar) {
			int progress = seekbar.getProgress();
			if (progress > 12 && progress < 38) {
				// Snapping on release, so that 30 becomes 25, keeps the thumb on a stop that
				// selectFileType can reproduce the next time the dialog opens.
				seekbar.setProgress(25);
				highlightOption(gpView);
			} else if (progress > 37) {
				seekbar.setProgress(50);
				highlightOption(wavView);
			} else if (progress < 13) {
				seekbar.setProgress(0);
				highlightOption(amrView);
			}
		}
	}
}
