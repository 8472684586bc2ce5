/*
 * Builds the rows of a menu list, each showing an item's name in the regular typeface beside an
 * icon taken from a drawable resource id that the item carries.
 */
package com.callevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevio.gettersetters.NameCount;
import com.callevio.util.FontManager;
import com.mobitech.micallrecorder.R;

import java.util.List;

public class MenuAdapter extends ArrayAdapter<NameCount> {
    List<NameCount> items;
    Context context;
    LayoutInflater inflater;
    FontManager helper;
    int layoutResource;

    public MenuAdapter(Context context, int layoutResource, List<NameCount> items) {
        super(context, layoutResource, items);
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutResource = layoutResource;
        helper = FontManager.getInstance(context);
    }

    public static class MenuViewHolder {
        public ImageView icon;
        public TextView label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a fresh row from layoutResource and ignores convertView. No view is
        // reused, and the holder lives only for this call.
        MenuViewHolder holder = new MenuViewHolder();

        convertView = inflater.inflate(layoutResource, parent, false);

        holder.label = (TextView) convertView.findViewById(R.id.tvMenu);
        holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);

        helper.applyRegularTypeface(holder.label);


        NameCount item = items.get(position);

        holder.label.setText(item.getName());
        // getIcon is used directly as a drawable resource id.
        holder.icon.setImageResource(item.getIcon());

        return convertView;
    }
}
