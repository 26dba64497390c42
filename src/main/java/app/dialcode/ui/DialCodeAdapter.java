/*
 * Builds the rows for a searchable dial code list and shows each one as an upper-cased country
 * name next to its dial code. The constructor sorts the input and moves entries whose code appears
 * in the default_countries resource array to the front. getCount, getItem and getView always read
 * dialCodes. So whatever list DialCodeFilter publishes through the static setters is what the list
 * shows. The filter reaches both lists only through those static accessors.
 */
package app.dialcode.ui;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.DialCodeNumber;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dial code list with chosen default countries first. The filter swaps dialCodes, and the full
 * list is kept in allDialCodes.
 */
public class DialCodeAdapter extends BaseAdapter implements Filterable {

    public Context context;
    public List<DialCodeNumber> dialCodes;
    /**
     * Stays null until the first filter run copies dialCodes into it.
     */
    public List<DialCodeNumber> allDialCodes;

    @SuppressWarnings("unchecked")
    public DialCodeAdapter(Context context, List<DialCodeNumber> data) {
        this.context = context;

        // The caller's own list is sorted in place, in DialCodeNumber's natural order. A null
        // input becomes an empty list, which gives an empty adapter.
        if(data != null)
            Collections.sort(data);
        else
            data = new ArrayList<>();

        // The default codes come from the application's resources, not from the context passed in.
        Context applicationContext = AppController.getInstance().getApplicationContext();
        String[] defaultCountries = applicationContext.getResources().getStringArray(R.array.default_countries);

        List<DialCodeNumber> withoutDefaults = new ArrayList<>();
        List<DialCodeNumber> defaults = new ArrayList<>();

        for(int i = 0; i < data.size(); i++) {
            DialCodeNumber dialCode = data.get(i);
            boolean isDefaultCountry = false;

            // Codes are compared without regard to case. The break stops at the first match, so an
            // entry is added once even if the array lists its code twice.
            for(String code : defaultCountries)
                if(dialCode != null && dialCode.getCode().equalsIgnoreCase(code)) {
                    isDefaultCountry = true;
                    break;
                }

            if (isDefaultCountry)
                defaults.add(dialCode);
            else
                withoutDefaults.add(dialCode);
        }

        // Default countries go to the top of the list
        if(!defaults.isEmpty())
            withoutDefaults.addAll(0, defaults);

        // Example: a sorted A, B, C, D where C's code is in the array gives C, A, B, D. The
        // defaults keep their sorted order, not the order of the array.
        this.dialCodes = withoutDefaults;
    }

    /**
     * These accessors let DialCodeFilter read and replace both lists. Each setter returns the list
     * it stored.
     */
    public static List getDialCodes(DialCodeAdapter adapter){
        return adapter.dialCodes;
    }

    public static List setDialCodes(DialCodeAdapter adapter, List data){
        adapter.dialCodes = data;
        return data;
    }

    public static List getAllDialCodes(DialCodeAdapter adapter){
        return adapter.allDialCodes;
    }

    public static List setAllDialCodes(DialCodeAdapter adapter, List data){
        adapter.allDialCodes = data;
        return data;
    }

    @Override
    public int getCount() {
        return this.dialCodes.size();
    }

    @Override
    public Object getItem(int i) {
        return this.dialCodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        ViewHolder holder = new ViewHolder();

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.dialcode_listitem_in_adapter, viewGroup, false);

            holder.countryName = view.findViewById(R.id.country_name);
            holder.dialCode = view.findViewById(R.id.dial_code);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        DialCodeNumber data = this.dialCodes.get(pos);
        // toUpperCase without a locale uses the device's default locale.
        holder.countryName.setText(data.getName().toUpperCase());
        holder.dialCode.setText(data.getDial_code());
        return view;
    }

    private static class ViewHolder {
        public TextView countryName;
        public TextView dialCode;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter, but all of them work on this adapter's lists.
        return new DialCodeFilter(this);
    }
}
