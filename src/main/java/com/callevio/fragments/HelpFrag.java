/*
 * Shows the static help screen and styles its text, with each help topic's heading set in bold and
 * its summary in the regular typeface. onCreate fetches the FontManager instance. onCreateView
 * then inflates the help layout and passes it to bindViews, so the styler must exist before the
 * view is built.
 */
package com.callevio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevio.util.FontManager;
import com.mobitech.micallrecorder.R;

public class HelpFrag extends Fragment {

	/**
	 * Shared font helper; null until onCreate runs, and bindViews dereferences it.
	 */
	FontManager viewStyler;

	/**
	 * Looks up every heading and summary TextView in the inflated view and applies the matching
	 * typeface pair; it only styles text and sets no content or listeners.
	 */
	public void bindViews(View view) {

		// Each id must exist in the layout passed in; findViewById returns null for an id that
		// view does not contain.
		TextView tvCallSummary = (TextView) view
				.findViewById(R.id.tvCallSummary);
		TextView tvContactDetailHeading = (TextView) view
				.findViewById(R.id.tvContactDetailHeading);
		TextView tvContactDetailSummary = (TextView) view
				.findViewById(R.id.tvContactDetailSummary);
		TextView tvDonnotRecordHeading = (TextView) view
				.findViewById(R.id.tvDonnotRecordHeading);
		TextView tvDonnoRecordSummary = (TextView) view
				.findViewById(R.id.tvDonnoRecordSummary);
		TextView tvCallNotesHeading = (TextView) view
				.findViewById(R.id.tvCallNotesHeading);
		TextView tvCallNotesSummary = (TextView) view
				.findViewById(R.id.tvCallNotesSummary);
		TextView tvDeleteHeading = (TextView) view
				.findViewById(R.id.tvDeleteHeading);
		TextView tvDeleteSummary = (TextView) view
				.findViewById(R.id.tvDeleteSummary);
		TextView tvSaveHeading = (TextView) view
				.findViewById(R.id.tvSaveHeading);
		TextView tvSaveSummary = (TextView) view
				.findViewById(R.id.tvSaveSummary);

		TextView tvAutomaticSaveHeading = (TextView) view
				.findViewById(R.id.tvAutomaticSaveHeading);
		TextView tvAutomaticSaveSummary = (TextView) view
				.findViewById(R.id.tvAutomaticSaveSummary);
		TextView tvShareHeading = (TextView) view
				.findViewById(R.id.tvShareHeading);
		TextView tvShareSummary = (TextView) view
				.findViewById(R.id.tvShareSummary);
		TextView tvHistoryHeading = (TextView) view
				.findViewById(R.id.tvHistoryHeading);
		TextView tvHistorySummary = (TextView) view
				.findViewById(R.id.tvHistorySummary);
		TextView tvVoiceCallHeading = (TextView) view
				.findViewById(R.id.tvVoiceCallHeading);
		TextView tvVoiceCallSummary = (TextView) view
				.findViewById(R.id.tvVoiceCallSummary);
		TextView tvVoiceUplinkHeading = (TextView) view
				.findViewById(R.id.tvVoiceUplinkHeading);
		TextView tvVoiceUplinkSummary = (TextView) view
				.findViewById(R.id.tvVoiceUplinkSummary);
		TextView tvVoiceDownLinkHeading = (TextView) view
				.findViewById(R.id.tvVoiceDownLinkHeading);
		TextView tvVoiceDownlinkSummary = (TextView) view
				.findViewById(R.id.tvVoiceDownlinkSummary);

		// The microphone topic is the last pair fetched and, below, the last one styled.
		TextView tvMicHeading = (TextView) view.findViewById(R.id.tvMicHeading);
		TextView tvMicSummary = (TextView) view
				.findViewById(R.id.tvMicSummary);

		// The first topic's heading is passed straight from findViewById without a local variable;
		// it gets the same bold style as the other headings.
		viewStyler.applyBoldTypeface(view.findViewById(R.id.tvCallHeading));
		viewStyler.applyRegularTypeface(tvCallSummary);

		// From here on, calls go in heading-then-summary pairs in the same order the views were
		// fetched above, which makes a missing pair easy to spot when adding a topic.
		viewStyler.applyBoldTypeface(tvContactDetailHeading);
		viewStyler.applyRegularTypeface(tvContactDetailSummary);
		viewStyler.applyBoldTypeface(tvDonnotRecordHeading);
		viewStyler.applyRegularTypeface(tvDonnoRecordSummary);

		viewStyler.applyBoldTypeface(tvCallNotesHeading);
		viewStyler.applyRegularTypeface(tvCallNotesSummary);

		viewStyler.applyBoldTypeface(tvDeleteHeading);
		viewStyler.applyRegularTypeface(tvDeleteSummary);

		viewStyler.applyBoldTypeface(tvSaveHeading);
		viewStyler.applyRegularTypeface(tvSaveSummary);

		viewStyler.applyBoldTypeface(tvAutomaticSaveHeading);
		viewStyler.applyRegularTypeface(tvAutomaticSaveSummary);

		viewStyler.applyBoldTypeface(tvShareHeading);
		viewStyler.applyRegularTypeface(tvShareSummary);

		viewStyler.applyBoldTypeface(tvHistoryHeading);
		viewStyler.applyRegularTypeface(tvHistorySummary);

		viewStyler.applyBoldTypeface(tvVoiceCallHeading);
		viewStyler.applyRegularTypeface(tvVoiceCallSummary);

		viewStyler.applyBoldTypeface(tvVoiceUplinkHeading);
		viewStyler.applyRegularTypeface(tvVoiceUplinkSummary);

		viewStyler.applyBoldTypeface(tvVoiceDownLinkHeading);
		viewStyler.applyRegularTypeface(tvVoiceDownlinkSummary);

		viewStyler.applyBoldTypeface(tvMicHeading);
		viewStyler.applyRegularTypeface(tvMicSummary);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so viewStyler is set by the time bindViews uses it.
		viewStyler = FontManager.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_help_frag, container,
				false);
		// Styling is applied to the freshly inflated view before it is returned to the fragment
		// manager.
		bindViews(view);
		return view;
	}

}
