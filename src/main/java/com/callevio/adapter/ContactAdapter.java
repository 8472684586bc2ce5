/*
 * Binds call records to list rows. Each row shows the looked-up contact name, duration, time, a
 * photo with a fallback drawable and a call-direction icon, plus a date header only when the item
 * is flagged as the first of its day. A row is inflated once and its child views are cached in a
 * ViewHolder stored as the view's tag, so recycled rows skip the view lookups and font setup.
 * Binding also writes back into the item, setting its contact name and in-contacts flag from the
 * lookup, so items change as a side effect of being shown.
 */
package com.callevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevio.gettersetters.ContactGetterSetters;
import com.callevio.util.AppUtils;
import com.callevio.util.FontManager;
import com.mobitech.micallrecorder.R;

import java.util.List;

public class ContactAdapter extends ArrayAdapter<ContactGetterSetters> {
    List<ContactGetterSetters> contacts;
    Context context;
    LayoutInflater inflater;
    FontManager helper;
    int layoutResource;

    public ContactAdapter(Context context, int layoutResource, List<ContactGetterSetters> contacts) {
        super(context, layoutResource, contacts);
        this.context = context;
        this.layoutResource = layoutResource;
        this.contacts = contacts;
        inflater = LayoutInflater.from(context);
        helper = FontManager.getInstance(context);
    }

    /**
     * Caches a row's child views so a recycled row can be rebound without searching its view tree
     * again.
     */
    public static class ViewHolder {
        LinearLayout header;
        LinearLayout contactBar;
        TextView callDate;
        TextView callDay;
        TextView userName;
        TextView callTime;
        TextView callDuration;
        ImageView userImage;
        ImageView callTypeIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated from layout_row_contact, not from the layoutResource given to the
        // constructor. Fonts are applied only here because a recycled row keeps the typefaces it
        // already has.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_row_contact, parent, false);

            holder.header = (LinearLayout) convertView.findViewById(R.id.llHeader);
            holder.contactBar = (LinearLayout) convertView.findViewById(R.id.llContactBar);
            holder.callDate = (TextView) convertView.findViewById(R.id.tvCallDate);
            holder.callDay = (TextView) convertView.findViewById(R.id.tvCallDay);
            holder.userName = (TextView) convertView.findViewById(R.id.tvUserName);
            holder.callTime = (TextView) convertView.findViewById(R.id.tvCallTime);
            holder.callDuration = (TextView) convertView.findViewById(R.id.tvCallDuration);

            holder.userImage = (ImageView) convertView.findViewById(R.id.ivUser);
            holder.callTypeIcon = (ImageView) convertView.findViewById(R.id.ivCallType);

            helper.applyBoldTypeface(holder.callDate);
            helper.applyBoldTypeface(holder.callDay);
            helper.applyRegularTypeface(holder.callTime);
            helper.applyRegularTypeface(holder.callDuration);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ContactGetterSetters item = contacts.get(position);

        // The header must be hidden explicitly in the else branch, because a recycled row may
        // still be showing the header from an earlier item.
        if (item.getFirstOfDay()) {
            holder.header.setVisibility(View.VISIBLE);
            holder.callDay.setText(item.getCallDay());
            holder.callDate.setText(item.getCallDate());
        } else {
            holder.header.setVisibility(View.GONE);
        }

        // The lookup runs on every bind. Index 1 of the result is used as the display name, and
        // index 0 is compared with "1" further down to mark the item as a saved contact.
        String data[] = AppUtils.lookupContactName(context, item.getPhoneNumber());
        item.setContactName(data[1]);
        holder.userName.setText(data[1]);
        holder.callDuration.setText(item.getDurationLabel());
        holder.callTime.setText(item.getCallTime());

        // setImageURI can leave the view with no drawable when the URI cannot be loaded, so that
        // case falls back to the default user image, just as a null URI does.
        if (item.getPhotoUri() != null) {
            holder.userImage.setImageURI(item.getPhotoUri());
            if (holder.userImage.getDrawable() == null) {
                holder.userImage.setImageResource(R.drawable.user);
            }
        } else {
            holder.userImage.setImageResource(R.drawable.user);
        }

        String callType = item.getCallType();

        // Only the exact strings "incomming" and "outgoing" set an icon. Any other value leaves
        // whatever icon the recycled view showed last.
        if (callType.equals("incomming")) {
            holder.callTypeIcon.setImageResource(R.drawable.leftarrow);
        } else if (callType.equals("outgoing")) {
            holder.callTypeIcon.setImageResource(R.drawable.ic_outgoing);
        }

        // The flag is only ever set to true here and is never cleared on a later bind.
        if (data[0].equals("1")) {
            item.setInContacts(true);
        }

        if (item.getSelected()) {
            holder.contactBar.setBackgroundResource(R.drawable.whitegradient);
        } else {
            holder.contactBar.setBackgroundResource(R.drawable.whitegradient);
        }
        return convertView;
    }
}
