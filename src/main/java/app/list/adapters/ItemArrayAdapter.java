/*
 * Shows a fixed String array as spinner-style rows, using one single-choice layout for both the
 * closed view and the drop-down list. The count and items come straight from the array passed in,
 * so its length is the row count. Each row displays the translated text, lowercased, with only its
 * first letter uppercase.
 */
package app.list.adapters;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

public class ItemArrayAdapter extends ArrayAdapter {
    public final LayoutInflater inflater;
    public final String[] items;

    public ItemArrayAdapter(Context context, int textViewResourceId, String[] items) {
        super(context, textViewResourceId, items);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }


    @Override
    public Object getItem(int position) {
        return items[position];
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView);
    }

    /**
     * Shared by getView and getDropDownView; convertView is reused when given, and inflated with
     * no parent only when it is null.
     */
    public final View getItemView(int position, View convertView) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.select_dialog_singlechoice, null);
        }

        TextView text = convertView.findViewById(android.R.id.text1);
        // The text is translated, lowercased, then capitalized, so a translation "SPECIAL MEAL"
        // shows as "Special meal".
        text.setText(StringUtils.capitalize( TravelUtils.translateCapitalized(items[position]).toLowerCase() ));

        return convertView;
    }
}
