/*
 * A card for one leg of a multi-city search, shown in one of three states. setFlightData fills
 * only the unselected summary: airport codes, date and arrival airport image. bindFlight switches
 * to the detailed container and adds flight numbers and departure time. showAirport hides both
 * text containers and shows only an airport image at a fixed height. setFlightSelected toggles a
 * highlight border, and setFlightSelectionDone marks the leg done and binds it without reloading
 * the image. Every setter touches views found in initViews, so the constructor must have run
 * outside edit mode.
 */
package app.flights.multicity;

import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.AutoResizeTextView;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OutboundOption;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Date;

public class MultiCityFlightItemView extends RelativeLayout {

    public Context context;
    public TextView date;
    public TextView airports;
    public ImageView flightImage;
    public TextView flightNumber;
    public ImageView doneImage;
    public AutoResizeTextView unselectedDate;
    public TextView unselectedAirports;
    public RelativeLayout itemContainer;
    public LinearLayout detailsContainer;
    public LinearLayout unselectedDetailsContainer;
    /**
     * Written by both setFlightData and bindFlight, so the later call decides these values.
     */
    public Airport arrivalAirport;
    public Airport departureAirport;
    public TextView departureTime;
    /**
     * Kept in step with the border by setFlightSelected.
     */
    public boolean selected;
    /**
     * Set only by setFlightSelectionDone; nothing here clears it.
     */
    public boolean selectionDone = false;
    public int index;

    public MultiCityFlightItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void initViews() {
        inflate(context, R.layout.multi_city_flight_item, this);
        // In the layout editor the lookups are skipped, so every view field stays null there.
        if (!isInEditMode()) {
            flightImage = (ImageView) findViewById(R.id.flight_image);
            doneImage = (ImageView) findViewById(R.id.flight_done);
            unselectedDate = (AutoResizeTextView) findViewById(R.id.unselected_flight_date);
            unselectedAirports = (TextView) findViewById(R.id.unselected_flight_airports);
            flightNumber = (TextView) findViewById(R.id.flight_number);
            airports = (TextView) findViewById(R.id.flight_airports);
            date = (TextView) findViewById(R.id.flight_date);
            departureTime = (TextView) findViewById(R.id.flight_departure_time);
            itemContainer = (RelativeLayout) findViewById(R.id.flight_item_container);
            detailsContainer = (LinearLayout) findViewById(R.id.flight_details_container);
            unselectedDetailsContainer = (LinearLayout) findViewById(R.id.unselected_flight_details_container);
        }
    }

    public boolean isFlightSelected(){
        return this.selected;
    }

    public boolean isSelectionDone(){return this.selectionDone;}

    public int getIndex(){return this.index;}

    public void setDetailedFlightData(OutboundOption option) {
        bindFlight(option, true);
    }

    /**
     * Changes only the summary texts and the image, leaving container visibility as it is. A null
     * option or a null first flight changes nothing.
     */
    public void setFlightData(OutboundOption option) {
        if (option != null) {
            Flight firstFlight = option.getFlights().get(0);
            if(firstFlight != null) {
                this.departureAirport = firstFlight.getDepartureAirport();
                // A direct option takes the arrival of its first flight. Otherwise the arrival
                // comes from the flight that ItineraryUtils.flightFromEnd returns when called with
                // 1.
                if (option.isDirectFlight()) {
                    this.arrivalAirport = firstFlight.getArrivalAirport();
                } else {
                    Flight lastFlight = (Flight) ItineraryUtils.flightFromEnd(option, 1, option.getFlights());
                    this.arrivalAirport = lastFlight.getArrivalAirport();
                }
                // Example: codes VTE and BKK give VTE-BKK.
                String airportsText = String.format(AppController.getLocale(), "%s-%s", this.departureAirport.getCode(), this.arrivalAirport.getCode());
                unselectedAirports.setText(airportsText);
                // The first flight's getDepByPriority string is parsed with millisecond precision
                // and shown as month name and day, for example March 5.
                Date dateTime = TravelUtils.parseDate(firstFlight.getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                this.unselectedDate.setText(TravelUtils.formatDateInAppLocale(dateTime, "MMMM d"));
                DialogHelper.loadAirportImage(this.arrivalAirport, this.flightImage);
            }
        }
    }

    public void setFlightSelected(boolean selected){
        if(selected){
            itemContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.border_quaternary_color));
            // Padding is in pixels: 6 on each side when selected, 2 otherwise.
            itemContainer.setPadding(6,6,6,6);
            this.selected = true;
        }else {
            itemContainer.setBackground(null);
            itemContainer.setPadding(2,2,2,2);
            this.selected = false;
        }
    }

    /**
     * The cast needs data to be an OutboundOption or null. Passing false means the image already
     * on the card is kept.
     */
    public void setFlightSelectionDone(OptionObject data){
        this.selectionDone = true;
        this.doneImage.setVisibility(View.VISIBLE);
        bindFlight((OutboundOption) data, false);
    }

    public void setIndex(int index){
        this.index = index;
    }

    public final void bindFlight(OutboundOption data, boolean showImage){
        // The containers switch to the detailed state even when data is null. In that case the
        // detailed texts keep their earlier values.
        detailsContainer.setVisibility(View.VISIBLE);
        unselectedDetailsContainer.setVisibility(View.GONE);
        if (data != null) {
            Flight firstFlight = data.getFlights().get(0);
            if(firstFlight != null) {
                this.departureAirport = firstFlight.getDepartureAirport();
                if (data.isDirectFlight()) {
                    this.arrivalAirport = firstFlight.getArrivalAirport();
                } else {
                    Flight lastFlight = (Flight) ItineraryUtils.flightFromEnd(data, 1, data.getFlights());
                    this.arrivalAirport = lastFlight.getArrivalAirport();
                }
                String airportsText = String.format(AppController.getLocale(), "%s-%s", this.departureAirport.getCode(), this.arrivalAirport.getCode());
                airports.setText(airportsText);
                Date dateTime = TravelUtils.parseDate(firstFlight.getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                this.date.setText(TravelUtils.formatDateInAppLocale(dateTime, "MMMM d"));
                this.flightNumber.setText(TravelUtils.joinFlightLabels(data.getFlights()));
                // Scheduled departure in 12-hour form, for example 07:30 PM.
                this.departureTime.setText(firstFlight.getReadableDepatureDateScheduled("hh:mm aa"));
                if(showImage) DialogHelper.loadAirportImage(this.arrivalAirport, this.flightImage);
            }
        }
    }

    /**
     * Hides both text containers. For a non-null airport it loads that airport's image and sets
     * the card height to 175 dp, for example 350 px at density 2.0. A null airport only hides the
     * containers.
     */
    public void showAirport(Airport airport){
        unselectedDetailsContainer.setVisibility(View.GONE);
        detailsContainer.setVisibility(View.GONE);
        if(airport != null) {
            DialogHelper.loadAirportImage(airport, flightImage);
            itemContainer.getLayoutParams().height = (int) (175 * this.getResources().getDisplayMetrics().density);
        }
    }
}
