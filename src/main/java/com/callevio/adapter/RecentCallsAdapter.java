/*
 * Shows recording items in a list, reading their name, extra info and date into text views and
 * choosing an icon whose drawable resource name equals the item's type. The adapter is declared
 * with a raw type, so getItem is overridden to hand back the typed item from the list kept by this
 * class. Rows are reused when the list passes one in, but fonts and the icon lookup run again on
 * every bind.
 */
package com.callevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevio.gettersetters.RecordingItem;
import com.callevio.util.FontManager;
import com.mobitech.micallrecorder.R;

import java.util.List;

public class RecentCallsAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResource;
    private List<RecordingItem> items;
    FontManager helper;

    public RecentCallsAdapter(Context context, int layoutResource, List items) {
        super(context, layoutResource, items);
        this.context = context;
        this.layoutResource = layoutResource;
        this.items = items;

        helper = new FontManager(context);
    }

    /**
     * Typed accessor over the list passed to the constructor. It is also what getItem returns, so
     * both stay in step with that list.
     */
    public RecordingItem getRecordingItem(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getRecordingItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A row is inflated only when none is passed in for reuse. It is inflated with no parent,
        // so the root layout parameters from the XML are not applied.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutResource, null);
        }

        RecordingItem item = items.get(position);

        if (item != null) {
            TextView tvName = (TextView) view.findViewById(R.id.TextView01);
            TextView tvExtra = (TextView) view.findViewById(R.id.TextView02);
            TextView tvDate = (TextView) view.findViewById(R.id.TextViewDate);
            helper.applyBoldTypeface(tvName);
            helper.applyRegularTypeface(tvExtra);
            helper.applyRegularTypeface(tvDate);

            ImageView imageView = (ImageView) view.findViewById(R.id.fd_Icon1);

            // The icon is resolved by name at run time, so a type of "audio" would look up
            // drawable/audio in this app's package. A type with no matching drawable gives
            // identifier 0, which getDrawable rejects with Resources.NotFoundException.
            imageView.setImageDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("drawable/" + item.getType(), null, context.getPackageName())));

            // The text views are null-checked so that a layout without one of these ids still
            // binds the others.
            if (tvName != null) {
                tvName.setText(item.getName());
            }

            if (tvExtra != null) {
                tvExtra.setText(item.getExtraInfo());
            }

            if (tvDate != null) {
                tvDate.setText(item.getDate());
            }

        }


        return view;
    }

}
