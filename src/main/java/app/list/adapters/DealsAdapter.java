/*
 * Adapts a list of deal details to a list view, rendering each one through a DealsWidget bound
 * with the shared airportDeal.
 */
package app.list.adapters;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.DealsWidget;
import aero.developer.itravel.foo.objects.AirportDeal;
import aero.developer.itravel.foo.objects.DealDetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class DealsAdapter extends BaseAdapter {

    public List<DealDetails> deals = new ArrayList<>();
    public final LayoutInflater inflater;
    /**
     * Read each time a row is bound, so a change reaches rows only when they are bound again, for
     * example after notifyDataSetChanged.
     */
    public AirportDeal airportDeal;

    private static class DealViewHolder {
        public DealsWidget dealWidget;
    }

    public DealsAdapter(List<DealDetails> deals, Context context) {
        this.deals = deals;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return deals.size();
    }

    @Override
    public Object getItem(int position) {
        return deals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DealViewHolder holder;
        // Reuses the holder stored on a recycled view, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new DealViewHolder();
            convertView = inflater.inflate(R.layout.dealsv2_item, null);
            holder.dealWidget = (DealsWidget) convertView.findViewById(R.id.dealitem);
            convertView.setTag(holder);
        } else {
            holder = (DealViewHolder) convertView.getTag();
        }

        DealDetails dealDetails = deals.get(position);
        // A null entry skips binding, and the row is returned as it is.
        if (dealDetails != null) {
            holder.dealWidget.bind(dealDetails, airportDeal);
        }
        return convertView;
    }
}
