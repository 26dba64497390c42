/*
 * Supplies Country rows for a list or drop-down, each row showing a name, an abbreviation and a
 * flag image read from the app assets. The constructor sorts the given list and moves the
 * countries named in the default_countries resource to the front. The result becomes
 * filteredCountries, which every count, item and view method reads. The CountryFilter returned by
 * getFilter copies that list into allCountries the first time it runs, then replaces
 * filteredCountries with its matches.
 */
package app.airport.ui;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Country;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryAdapter extends BaseAdapter implements Filterable {

	public final Context context;
    /**
     * Rows currently shown; positions in getView, getItem and getDropDownView index into this
     * list.
     */
    public List<Country> filteredCountries;
    /**
     * Full list used for filtering; it stays null until CountryFilter first runs.
     */
    public List<Country> allCountries;

    public CountryAdapter(Context context, List<Country> countries) {
        super();
		this.context = context;
		// Sort the countries by their natural order
		if (countries != null) {
			// Collections.sort reorders the caller's own list in place, using Country's natural
			// ordering.
			Collections.sort(countries);
			// Set the default countries on top of the list
			String[] defaultCountries = AppController.getInstance().getApplicationContext().getResources()
					.getStringArray(R.array.default_countries);
			List<Country> tempCountries = new ArrayList<>();
			List<Country> defaults = new ArrayList<>();
			// A country is a default when its abbreviation matches any array entry, ignoring case.
			// Defaults keep their sorted order and go first: with a sorted A, B, C and default C,
			// the result is C, A, B.
			for (int i = 0; i < countries.size(); i++) {
				Country country = countries.get(i);
				boolean isDefault = false;
				for (String defaultCountry : defaultCountries) {
					if (country.getAbbreviation().equalsIgnoreCase(defaultCountry)) {
						isDefault = true;
						break;
					}
				}
				if (isDefault) {
					defaults.add(country);
				} else {
					tempCountries.add(country);
				}
			}
			if (!defaults.isEmpty()) {
				tempCountries.addAll(0, defaults);
			}
			countries = tempCountries;
		}

        this.filteredCountries = countries;
    }

	@Override
	public int getCount() {
		return filteredCountries.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.country_listitem, null);
		}
		ImageView flagIcon = view.findViewById(R.id.country_icon);
		TextView nameText = view.findViewById(R.id.country_name);
		TextView abbrevText = view.findViewById(R.id.country_abbrev);

		Country country = filteredCountries.get(position);

		nameText.setText(country.getName());

		Bitmap bmp = loadFlag(country);
		if (bmp != null) {
			flagIcon.setImageBitmap(bmp);
		}
		abbrevText.setText(country.getAbbreviation());

		return view;
	}

	@Override
	public Filter getFilter() {
		return new CountryFilter(this);
	}

	@Override
	public Object getItem(int position) {
		return filteredCountries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
		CountryViewHolder viewHolder = new CountryViewHolder();

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.country_listitem_in_adapter, parent, false);

			viewHolder.flagIcon = view.findViewById(R.id.country_icon);
			viewHolder.nameText = view.findViewById(R.id.country_name);

			if (TravelUtils.isRightToLeft()) {
				viewHolder.nameText.setGravity(Gravity.END);
			} else {
				viewHolder.nameText.setGravity(Gravity.START);
			}
			viewHolder.abbrevText = view.findViewById(R.id.country_abbrev);
			view.setTag(viewHolder);
		} else {
			viewHolder = (CountryViewHolder) view.getTag();
		}

		Country country = filteredCountries.get(position);

		viewHolder.nameText.setText(country.getName());
		Bitmap bmp = loadFlag(country);
		if (bmp != null) {
			viewHolder.flagIcon.setImageBitmap(bmp);
		}
		viewHolder.abbrevText.setText(country.getAbbreviation());

		return view;
	}

    public List<Country> getFilteredCountries() {
        return this.filteredCountries;
    }

    public void setFilteredCountries(final List<Country> filteredCountries) {
        this.filteredCountries = filteredCountries;
    }

    public List<Country> getAllCountries() {
        return this.allCountries;
    }

    public void setAllCountries(final List<Country> allCountries) {
        this.allCountries = allCountries;
    }

	/**
	 * Opens flags/ followed by the country's resource id from the app assets and decodes it. An
	 * IOException while opening yields null, so callers must check for null.
	 */
	public Bitmap loadFlag(Country country) {
		Bitmap image = null;
		try {
			String fileName = "flags/" + country.getResourceId();
			AssetManager am = context.getAssets();
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
		}
		return image;
	}

	private static class CountryViewHolder {
        public ImageView flagIcon;
        public TextView nameText;
        public TextView abbrevText;
    }
}
