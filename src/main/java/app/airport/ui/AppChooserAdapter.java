/*
 * Shows ResolveInfo entries as rows, each with the app's label and icon loaded through the package
 * manager. Items arrive as plain Objects and are cast to ResolveInfo where they are read, so each
 * element must be a ResolveInfo.
 */
package app.airport.ui;

import aero.developer.iTravel.lao.R;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class AppChooserAdapter extends ArrayAdapter {

    public final Activity activity;
    public final int layoutResourceId;
    public final Object data[];

    public AppChooserAdapter(Activity activity, int layoutResourceId, Object[] data) {
        super(activity, layoutResourceId, data);
        this.activity = activity;
        this.data = data;
        this.layoutResourceId = layoutResourceId;
    }

    /**
     * A null array counts as zero rows instead of throwing.
     */
    public int getCount() {
        if (data != null) {
            return data.length;
        }
        return 0;
    }

    public Object getItem(int position) {
        ResolveInfo item = (ResolveInfo) data[position];
        return item;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so the label and icon
        // are loaded again for each bind.
        View row = activity.getLayoutInflater().inflate(layoutResourceId, null);
        TextView tv = row.findViewById(R.id.text_appName);
        tv.setText(((ResolveInfo) data[position]).activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString());
        ImageView im = row.findViewById(R.id.logo_appIcon);
        im.setImageDrawable(((ResolveInfo) data[position]).activityInfo.applicationInfo.loadIcon(activity.getPackageManager()));
        return row;
    }

}
