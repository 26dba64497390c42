/*
 * Binds a list of Airport objects to autocomplete rows that show the city, the name and country, a
 * code badge and an optional preferred label. It also supplies an AirportFilter that narrows the
 * list by typed text. The filter writes airports and allAirports on this adapter directly, so
 * getCount, getItem and getView always read whatever list the filter last published.
 */
package app.airport.ui;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.objects.Airport;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.List;

/**
 * The list shown is always airports. The filter swaps that list out, and allAirports keeps
 * the full list taken on the first filter.
 */
public class AirportAdapter extends BaseAdapter implements Filterable {

    /**
     * Read by every count, item and row lookup and replaced whole by AirportFilter.publishResults.
     * It must not be null, or getCount throws.
     */
    public List<Airport> airports;

    public List<Airport> allAirports;

    /**
     * Used only to get the layout inflater service in getView.
     */
    public final Activity activity;

    /**
     * allAirports stays null until the first filter runs.
     */
    public AirportAdapter(Activity activity, List<Airport> airports) {
        this.airports = airports;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return airports.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call, but every one of them keeps its state in this
        // adapter's fields, so the saved full list carries over from one filter instance to the
        // next.
        return new AirportFilter(this);
    }

    @Override
    public Object getItem(int position) {
        return airports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever filtering changes the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AirportViewHolder viewHolder;
        // A row is inflated only when no recycled view is passed in; the holder stored as the tag
        // spares later binds the findViewById lookups.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.book_autocomplete_item, null);
            viewHolder = new AirportViewHolder();
            viewHolder.titleView = view.findViewById(R.id.text_line_one);
            viewHolder.subtitleView = view.findViewById(R.id.text_line_two);
            viewHolder.preferredTextView = view.findViewById(R.id.tv_preferedText);
            viewHolder.codeView = view.findViewById(R.id.keyword);
            view.setTag(viewHolder);
        } else viewHolder = (AirportViewHolder) view.getTag();

        // Preferred rows show their text; other rows use INVISIBLE rather than GONE, so the label
        // still takes up its space in the layout.
        if (airports.get(position).isPrefered()) {
            viewHolder.preferredTextView.setVisibility(View.VISIBLE);
            viewHolder.preferredTextView.setText(airports.get(position).getPreferedText());
        } else
            viewHolder.preferredTextView.setVisibility(View.INVISIBLE);


        String primaryText = "Refresh";
        String secondaryText = "";

        if (airports.size() > position) {
            primaryText = airports.get(position).getAirportCityByLocale();
            // The subtitle joins name and country with a comma, so name X and country Y give "X,
            // Y"; a null part is printed as the text null.
            secondaryText = airports.get(position).getAirportNameByLocale() + ", " + airports.get(position).getAirportCountryByLocale();
        }

        // With no city, the title is shown empty while subtitle, code and color are still set.
        if (primaryText == null) primaryText = "";
        if (primaryText != null) {
            viewHolder.titleView.setText(primaryText);
            viewHolder.subtitleView.setText(secondaryText);
            viewHolder.codeView.setTitleText(airports.get(position).getCode());
            // The badge color is derived from the row position, so the same airport can get a
            // different color after filtering moves it.
            viewHolder.codeView.setBackgroundColor(TravelUtils.getAlternateRowColor(position));

        }
        return view;
    }

    /**
     * The fields are filled once, when getView inflates the row, and are reused for each later
     * bind of that row.
     */
    public static class AirportViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView preferredTextView;
        public RoundedLetterView codeView;
    }
}
