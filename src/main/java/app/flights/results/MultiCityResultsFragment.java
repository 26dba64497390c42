/*
 * Shows the priced multi-city itinerary: an itinerary summary, a toolbar listing each leg's
 * departure date, and a list of options whose cards open the flight picker dialog. It also shows
 * the fare in its own currency and, when a conversion applies, an approximate local price with a
 * currency note. Callers set options, additionalInfoMap, priceText and currencyCode before the
 * view is created, since onCreateView reads them once. Confirm moves on to the passenger list, and
 * in the modify-booking flow the currency code decides which payment flag travels with it.
 */
package app.flights.results;

import app.AppFragment;
import app.DrawerMenuActivity;
import app.booking.tasks.DialogHelper;
import app.booking.flights.FlightSelectionType;
import app.booking.flights.ViewMoreDialogFragment;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.multicity.MultiCityFlightDetails;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.fragments.selectflight.SelectFlightToolbar;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.CurrencyExchange;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OriginalDestinationOptions;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MultiCityResultsFragment extends AppFragment{

    public SelectFlightToolbar toolbar;

    public List<OptionObject> options = new ArrayList<>();
    public HashMap<Integer, AdditionalInformation> additionalInfoMap = new HashMap<>();
    /**
     * Read when the fragment object is constructed, not when its view is created, while the
     * itinerary view in onCreateView reads the same source afresh.
     */
    public List<OriginalDestinationOptions> originDestinationOptions = AppController.shopFlights.getOriginDestinationOptionsList();

    public String priceText;
    public String currencyCode;

    /**
     * Shared by the adapter's cards and the summary card, so every tap opens a new picker built
     * over the same options and additionalInfoMap.
     */
    public View.OnClickListener onCardClickListener = view -> {

        FlightSelectionDialogFragment flightSelection = new FlightSelectionDialogFragment();
        // pickerDialog is assigned before the dialog is shown, as
        // FlightSelectionDialogFragment.onCreateView needs it at once.
        flightSelection.pickerDialog = new MultiCityItemsBuilder(AppController.getInstance().getApplicationContext(), flightSelection, options, additionalInfoMap);

        DialogHelper.showFragment(getActivity(), flightSelection, true, true);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.multi_city_results_view, container, false);

        ((DrawerMenuActivity) getActivity()).hideAppBar();

        toolbar = rootView.findViewById(R.id.flightsToolbar);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        TextView currency_text = rootView.findViewById(R.id.currency_text);
        TextView price_text = rootView.findViewById(R.id.price_text);
        TextView local_currency_text = rootView.findViewById(R.id.local_currency_text);
        TextView local_price_text = rootView.findViewById(R.id.local_price_text);
        CardView cardView = rootView.findViewById(R.id.card_view);
        TextView noteTextView = rootView.findViewById(R.id.noteTextView);
        TextView viewMoreTextView = rootView.findViewById(R.id.viewMoreTextView);
        TextView confirmTextView = rootView.findViewById(R.id.confirmTextView);
        MultiCityFlightDetails multiCityDetails = rootView.findViewById(R.id.multiCityDetails);


        multiCityDetails.showItinerary(AppController.shopFlights.getOriginDestinationOptionsList());

        confirmTextView.setOnClickListener(view -> {

            Intent i = new Intent(getContext(), ListOfPassengersActivity.class);

            // Outside the modify-booking flow no payment flag is added; inside it, currencyCode
            // "INR" in any case picks the bill-desk flag, and any other or empty code picks the
            // select-payment flag.
            if(BookFlightActivity.isModifyBookingFlow()) {
                if (!TextUtils.isEmpty(currencyCode) && currencyCode.equalsIgnoreCase("INR")) {

                    i.putExtra("OPEN_BILL_DESK_FLOW", true);
                } else {
                    i.putExtra("OPEN_SELECT_PAYMENT", true);
                }
            }
            startActivity(i);
        });

        toolbar.showNavigation();

        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        StringBuilder s = new StringBuilder();
        for(int i = 0; i < originDestinationOptions.size(); i++) {

            // Uses the first flight of the first option of each leg, so every leg needs at least
            // one option holding at least one flight.
            Flight flight = originDestinationOptions.get(i).getOriginalDestinationOptions().get(0).getFlights().get(0);

            Date depDate = TravelUtils.parseDate(flight.getDepScheduled(), "yyyy-MM-dd'T'HH:mm:ss.SSS");

            // A separator goes in only once something is written, so two legs give "A, B" with no
            // leading comma.
            if (!s.toString().equalsIgnoreCase("")) s.append(", ");
            s.append(TravelUtils.formatDateInAppLocale(depDate, "MMM d"));
        }

        toolbar.setMultiCityData(s.toString());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        MultiCityFlightsAdapter adapter = new MultiCityFlightsAdapter(options, onCardClickListener);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();


        // Fare and currency are shown together or not at all; either one empty hides both.
        if(TextUtils.isEmpty(priceText) || TextUtils.isEmpty(currencyCode)) {

            price_text.setVisibility(View.GONE);
            currency_text.setVisibility(View.GONE);

        } else {

            price_text.setText(priceText);
            currency_text.setText(currencyCode);
            price_text.setVisibility(View.VISIBLE);
            currency_text.setVisibility(View.VISIBLE);
        }

        String deviceCurrency = TravelUtils.getCurrencyCodeFromSim();
        CurrencyExchange currencyExchange = AppController.getInstance().getCurrencyExchange();

        // stays 0 unless the price is converted to the device currency
        double price = 0.0d;

        try {

            if (!TextUtils.isEmpty(priceText)) {

                // Double.valueOf accepts plain decimals such as "250.00"; anything else throws and
                // lands in the catch, leaving price at 0.
                double basePrice = Double.valueOf(priceText);

                // Converts only when a currency code and exchange rate exist and the device
                // currency differs. Example: priceText "250", rate 0.9 and a different device
                // currency give 225.0; the same currency leaves 0.
                if(!TextUtils.isEmpty(currencyCode) && currencyExchange != null && !deviceCurrency.equalsIgnoreCase(currencyCode)) {

                    price = basePrice * currencyExchange.getRateOfExchange();
                }
            }

        } catch (NumberFormatException e) {

            price = 0.0d;
        }

        // Truncating to int means a converted price below 1, such as 0.5, also counts as zero and
        // hides the local price.
        int i = (int) price;

        if(i == 0) {

            // if users currency code is equal to currency code, dont' show LOCAL PRICE and CURRENCY
            local_price_text.setVisibility(View.GONE);
            local_currency_text.setVisibility(View.GONE);

        }else {

            local_price_text.setText(TravelUtils.toWesternDigits(TravelUtils.formatPrice(price+"")));
            // The "~" marks the local figure as approximate; price+"" passes text such as "225.0"
            // to formatPrice.
            local_currency_text.setText("~"+TravelUtils.getCurrencyCodeFromSim());

            local_price_text.setVisibility(View.VISIBLE);
            local_currency_text.setVisibility(View.VISIBLE);
        }


        cardView.setOnClickListener(onCardClickListener);

        String termsAndConditions = DialogHelper.getBookingSubtitle(false, currencyCode, null);

        // The same zero check ties the note to the local price, and a null or empty subtitle also
        // hides it.
        if(i == 0 || termsAndConditions == null || termsAndConditions.isEmpty()) {
            //dont' show the currency notes when no local price is shown
            noteTextView.setVisibility(View.GONE);

        }else {
            noteTextView.setVisibility(View.VISIBLE);
            noteTextView.setText(termsAndConditions);
        }


        viewMoreTextView.setOnClickListener(v -> {

            ViewMoreDialogFragment viewMoreDialogFragment = new ViewMoreDialogFragment();
            // Opens the view-more screen in place of this one, under its class-name tag, with the
            // multi-city selection type.
            viewMoreDialogFragment.selectionType = FlightSelectionType.MULTI_CITY_OBJECT;

            DialogHelper.replaceFragment(getActivity(), viewMoreDialogFragment, "ViewMoreDialogFragment");

        });

        return rootView;
    }
}
