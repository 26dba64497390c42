/*
 * Shows deal offers for one departure airport in a list whose airport picker sits in the host
 * activity's layout. Deals either come preloaded from AppController.deals, when the "dealsBundle"
 * argument is true, or are requested through BookingHelper.fetchDeals with this fragment as the
 * handler. onJsonResponse parses each reply and turns its first warning into an empty-list message
 * or a dialog. showDeals then puts the first airport's deals into the DealsAdapter.
 * DealsAirportListener starts new fetches when the user picks another airport, and
 * RequestManager.cancelAll runs on both teardown callbacks.
 */
package app.ui.deals;

import app.AppFragment;
import app.BookingHelper;
import app.booking.support.IntentFactory;
import app.booking.support.TravelUtils;
import app.booking3.DealsLoader;
import app.list.adapters.DealsAdapter;
import app.net.request.RequestManager;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.fragments.dealsandoffersv2.DealsAndOffersActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.DealDetails;
import aero.developer.itravel.foo.objects.Deals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class DealsFragment extends AppFragment {

    /**
     * Shows the "no deals" text built in onJsonResponse.
     */
    public TextView emptyText;
    /**
     * Preloaded deals, set in onCreate before the view exists; null means onCreateView must fetch.
     */
    public Deals deals = null;
    /**
     * Looked up in the activity, not the fragment layout, so it outlives this fragment's view.
     */
    public AirportWidget airportWidget;
    /**
     * Starts empty; showDeals swaps its list and airport entry in place.
     */
    public DealsAdapter dealsAdapter;

    @Override
    public void onError(String errorMessage) {
        // The dialog is shown only while getContext() is non-null. Any exception thrown while showing it is
        // swallowed.
        try{
            if(getContext() != null){
                TravelUtils.showConfirmDialog(R.string.deals__dialog_Title,
                        errorMessage.trim(),
                        null,
                        getResources().getString(R.string.dialog__cancel),
                        getContext(),
                        null,
                        null, true);
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelAll goes through the getInstance singleton, so it acts on the shared manager and
        // not on a per-fragment one.
        RequestManager.getInstance().cancelAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same cancel runs here because the view can be destroyed without the fragment being
        // destroyed.
        RequestManager.getInstance().cancelAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen tracks it again and resets the title.
        BookingHelper.trackScreen(getActivity(), R.string.DEALS_LIST);
        setNavigationEnabled(true);
        getActivity().setTitle(R.string.DealsAndOffers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate layout
        final View  view = inflater.inflate(R.layout.dealsandoffers_v2_new, container, false);
        emptyText = (TextView) view.findViewById(R.id.past_empty_trips);
        // Assumes the host activity's layout holds the widget; findViewById on the fragment view
        // would not find it.
        airportWidget = (AirportWidget) getActivity().findViewById(R.id.departureAirport);
        ObservableListView listView = (ObservableListView) view.findViewById(R.id.list);

        // The adapter begins with no rows, so the empty view shows until deals arrive.
        ArrayList<DealDetails> dealList = new ArrayList<DealDetails>();
        dealsAdapter = new DealsAdapter(dealList, getContext());

        /** Padding header view */
        View paddingView = inflater.inflate(R.layout.padding, listView, false);
        // The header is added before the adapter is set below, because older ListView versions
        // reject headers added after an adapter.
        listView.addHeaderView(paddingView);

        /** listview init */
        listView.setScrollViewCallbacks((DealsAndOffersActivity) getActivity());
        listView.setEmptyView(view.findViewById(android.R.id.empty));

        // Default airport precedence: the marked-favorite string, then the nearest airport's code,
        // then the deals airport from IntentFactory, with each later non-null source winning. For
        // example, nearest "AAA" with an intent airport "BBB" gives "BBB".
        Airport selectedAirport = TravelUtils.getNearestAirport(getContext(), AppConfig.getInstance().getAirports());

        String deafaultAirport = getString(R.string.marked_favorite_airport);
        if (selectedAirport != null)
            deafaultAirport = selectedAirport.getCode();

        Airport dealsAirport = IntentFactory.instance.getDealsAirport(getActivity());
        if (dealsAirport != null) {
            deafaultAirport = dealsAirport.getCode();
        }

        DealsAirportListener airportListener = new DealsAirportListener(this);

        // findAirportByCode receives the chosen code, which may still be the resource string if
        // both lookups gave null.
        airportWidget.setSelectedAirport(TravelUtils.findAirportByCode(deafaultAirport));
        airportWidget.setOnClickCallBack(airportListener);
        listView.setAdapter(dealsAdapter);

        // Preloaded deals are used only if the first airport entry has a non-empty deal list;
        // otherwise a fresh fetch replaces them.
        if(deals != null
                && deals.getAirportDeals() != null
                && !deals.getAirportDeals().isEmpty()
                && deals.getAirportDeals().get(0).getListDeals() != null
                && !deals.getAirportDeals().get(0).getListDeals().isEmpty()){
            // The widget is switched to the preloaded airport, overriding the default chosen
            // above.
            airportWidget.setSelectedAirport(TravelUtils.findAirportByCode(
                    deals.getAirportDeals().get(0).getAirportCode()));
            showDeals(deals);
        } else {
            BookingHelper.fetchDeals(getContext(), deafaultAirport, this, true);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedState) {
        // The deals are assigned before super.onCreate, so they are in place by the time
        // onCreateView runs.
        if (getArguments() != null) {
            // When the "dealsBundle" flag is true, deals are taken from AppController.deals.
            if (getArguments().getBoolean("dealsBundle"))
                deals = AppController.deals;
        }
        super.onCreate(savedState);
    }

    @Override
    public void onJsonResponse(JSONObject object) {
        DealsLoader loader = new DealsLoader(object);
        // Only the first warning is examined; later ones are dropped.
        if (!loader.deals.getWarnings().isEmpty()) {
            String warning = loader.deals.getWarnings().get(0).getMessage();
            // A substring match: a warning containing this phrase fills the empty-list text
            // instead of opening a dialog.
            if (warning.contains("No deals returned")) {
                String noDealReturnedMsg = "";
                // With no widget or no selected airport, emptyText keeps its previous text.
                if (airportWidget != null && airportWidget.getSelectedAirport() != null) {
                    String selectedCity = airportWidget.getSelectedAirport().getAirportCityByLocale();
                    noDealReturnedMsg = getResources().getString(R.string.deals__no_deals_returned, selectedCity);
                    emptyText.setText(noDealReturnedMsg);
                }
            } else {
                try{
                    if(getContext() != null){
                        TravelUtils.showConfirmDialog(R.string.deals__dialog_Title,
                                warning.trim(),
                                null,
                                getResources().getString(R.string.dialog__cancel),
                                getContext(),
                                null,
                                null, true);

                    }
                }
                catch (Exception e)
                {

                }

            }
        }
        // Deals are shown after any warning, so a warning never blocks the list update.
        showDeals(loader.deals);
    }



    public final void showDeals(Deals deals) {
        // Only the first airport entry is displayed. When that entry's list is empty, the adapter
        // keeps its current rows; when there are no airport entries, the adapter is cleared.
        if (!deals.getAirportDeals().isEmpty()) {
            if (!deals.getAirportDeals().get(0).getListDeals().isEmpty()) {
                dealsAdapter.deals = deals.getAirportDeals().get(0).getListDeals();
                dealsAdapter.airportDeal = deals.getAirportDeals().get(0);
                dealsAdapter.notifyDataSetChanged();
                dealsAdapter.notifyDataSetChanged();
            }
        } else {
            dealsAdapter.deals = new ArrayList<DealDetails>();
            dealsAdapter.airportDeal = null;
            dealsAdapter.notifyDataSetChanged();
            dealsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static accessor used by DealsAirportListener to reach the widget.
     */
    public static AirportWidget getAirportWidget(DealsFragment fragment) {
        return fragment.airportWidget;
    }
}
