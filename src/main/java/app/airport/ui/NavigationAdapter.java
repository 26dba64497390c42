/*
 * Lists navigation entries held in a JSONArray, showing only a title on each row. Each row's
 * holder is built once at inflation, with the icon and count views hidden. getView then sets the
 * title from the string resource that TravelUtils.getStringResourceId maps the item's title key
 * to.
 */
package app.airport.ui;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationAdapter extends BaseAdapter {
    public Context context;
    /**
     * Each element is read as a JSON object with a title field.
     */
    public JSONArray items;

    public NavigationAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the element at this position is not a JSON object.
        try {
            return items.getJSONObject(position);
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        NavigationViewHolder holder;

        if (convertView == null) {
            holder = new NavigationViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.main_navigation_item, null);
            holder.title = (TextView) view.findViewById(R.id.titletext);
            holder.icon  = (ImageView) view.findViewById(R.id.NavItemIcon);
            holder.icon.setVisibility(View.GONE);
            holder.count = (TextView) view.findViewById(R.id.NavItemcount);
            holder.count.setVisibility(View.GONE);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NavigationViewHolder) view.getTag();
        }

        JSONObject item = null;
        try {
            item = items.getJSONObject(position);
        } catch (JSONException e) {
        }

        if (item != null) {
            // Any failure here, such as a missing title or a failed resource lookup, is ignored,
            // and the row keeps whatever title it already showed.
            try {
                holder.title.setText(TravelUtils.getStringResourceId(item.getString("title")));
            } catch (Exception ex) {
            }
        }

        return view;
    }

    public class NavigationViewHolder {
        public TextView title;
        public ImageView icon;
        public TextView count;

    }
}
