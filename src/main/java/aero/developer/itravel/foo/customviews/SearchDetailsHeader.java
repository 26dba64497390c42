/*
 * Shows a compact summary of a flight search: cabin class, passenger total, outbound route and
 * date, and the inbound route and date when the first outbound option has a return leg. Each
 * constructor inflates a layout and stores the child views in public fields. setInfo then fills
 * those fields from the shared booking session and the given ShopFlights. The inbound block starts
 * invisible and is made visible only when a return option with flights is found.
 */
package aero.developer.itravel.foo.customviews;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.ReturnOption;
import aero.developer.itravel.foo.objects.ShopFlights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.itinerary.util.ItineraryUtils;

import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public class SearchDetailsHeader extends LinearLayout {

    public CTextView cabinClassText;

    public CTextView outDateText;

    public CTextView returnDateText;

    public CTextView outboundFlightText;

    public CTextView inboundFlightText;
    public TextView paxCountText;

    /**
     * setInfo only ever switches this to VISIBLE. No method here hides it again after
     * construction.
     */
    public LinearLayout inboundBlock;

    public SearchDetailsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * The inflate must come first because the ids looked up below exist only once the layout is
     * attached to this view.
     */
    public final void initViews() {

        LinearLayout.inflate(getContext(), R.layout.bookingv2_searchdetail_header, this);

        cabinClassText = findViewById(R.id.cabinClass);
        outDateText = findViewById(R.id.out_date);
        returnDateText = findViewById(R.id.return_date);
        outboundFlightText = findViewById(R.id.outboundFlight);
        inboundFlightText = findViewById(R.id.inboundFlight);
        inboundBlock = findViewById(R.id.inboundBlock);
        // In the layout editor preview the block keeps its layout-defined visibility. At runtime
        // INVISIBLE hides it but still reserves its space, unlike GONE.
        if (!isInEditMode()) {
            inboundBlock.setVisibility(View.INVISIBLE);
        }
        paxCountText = findViewById(R.id.PaxCount);
    }

    /**
     * The passenger count and the flight fields are filled independently, so a null session clears
     * the count but the flight fields are still set. Only the first outbound option is read, and
     * only the first of its return options.
     */
    public void setInfo(ShopFlights flights) {

        BookingSession session = AppController.getBookingSession();

        if (session != null) {
            // Adults, children and infants are summed, e.g. 2 + 1 + 1 gives 4, and the sum is
            // appended to a builder started from an empty string to get text.
            paxCountText.setText(ItineraryUtils.newBuilder("").append(session.getAdultCount() + session.getChildCount() + session.getInfantCount()).toString());
        } else {
            paxCountText.setText(null);
        }

        if (flights != null) {

            // The cabin comes from the first outbound option and is put into the
            // booking__class_header format. capitalizeFully then lowercases each word and
            // capitalizes its first letter, so "ECONOMY CLASS" becomes "Economy Class".
            if (flights.getOutboundOptions() != null && !flights.getOutboundOptions().isEmpty()) {
                OutboundOption outboundOption = flights.getOutboundOptions().get(0);

                String value = WordUtils.capitalizeFully(String.format(getContext().getString(R.string.booking__class_header), outboundOption.getCabinFromFirstFlight()));
                cabinClassText.setText(value);
            }

            // The same first outbound option is read again here as an OptionObject so that its
            // flights and return options can be reached.
            List<OutboundOption> outbounds = flights.getOutboundOptions();

            if (outbounds != null && !outbounds.isEmpty()) {
                OptionObject option = outbounds.get(0);

                List<Flight> dep = option.getFlights();
                if (dep != null && !dep.isEmpty()) {

                    Flight depFlight = dep.get(0);
                    // The route pairs the departure code of the first flight with the arrival code
                    // of the flight getFromEnd selects with offset 1. For example, codes AAA and
                    // CCC give "AAA - CCC".
                    Flight arrFlight = ItineraryUtils.getFromEnd(dep, 1);

                    String depAir = depFlight.getDepartureAirport().getCode();
                    String arrAir = arrFlight.getArrivalAirport().getCode();

                    outboundFlightText.setText(depAir + " - " + arrAir);

                    // The timestamp chosen by getDepByPriority is parsed as yyyy-MM-dd and shown
                    // as the full weekday name on one line, with short month, day and year on the
                    // next.
                    String departureDate = TravelUtils.formatDate(TravelUtils.parseDate(depFlight.getDepByPriority(), "yyyy-MM-dd"), "EEEE\nLLL d, yyyy");
                    outDateText.setText(departureDate);
                }

                // Return options are taken from the first outbound option, not from ShopFlights
                // itself.
                List<ReturnOption> returns = option.getReturnOptions();
                if (returns != null && !returns.isEmpty()) {

                    ReturnOption returnOption = returns.get(0);

                    if (returnOption != null && returnOption.getFlights()!=null && !returnOption.getFlights().isEmpty()) {

                        List<Flight> returnFlights = returnOption.getFlights();
                        if (returnFlights != null && !returnFlights.isEmpty()) {

                            Flight flightDep = returnFlights.get(0);
                            Flight flightArr = ItineraryUtils.getFromEnd(returnFlights, 1);

                            String depCode = flightDep.getDepartureAirport().getCode();
                            String arr = flightArr.getArrivalAirport().getCode();

                            // Uses the same parse and format as the outbound date, applied to the
                            // first return flight.
                            String returnDate = TravelUtils.formatDate(TravelUtils.parseDate(flightDep.getDepByPriority(), "yyyy-MM-dd"), "EEEE\nLLL d, yyyy");
                            returnDateText.setText(returnDate);

                            inboundFlightText.setText(depCode + " - " + arr);
                            inboundBlock.setVisibility(VISIBLE);
                        }
                    }
                }
            }

        }
    }

    /**
     * The code-only constructor runs the same initViews as the XML constructor.
     */
    public SearchDetailsHeader(Context context) {
        super(context);

        initViews();
    }

    /**
     * Inflates a caller-supplied layout and binds only the cabin, out-date, return-block and
     * passenger-count views. The other view fields stay null with this constructor.
     */
    public SearchDetailsHeader(Context context, int layoutId) {
        super(context);

        // Outside the preview, the supplied layout must define inboundBlock, because its
        // visibility is set right after the lookup.
        LinearLayout.inflate(getContext(), layoutId, this);

        cabinClassText = findViewById(R.id.cabinClass);
        outDateText = findViewById(R.id.out_date);
        inboundBlock = findViewById(R.id.inboundBlock);
        if (!isInEditMode()) {
            inboundBlock.setVisibility(INVISIBLE);
        }
        paxCountText = findViewById(R.id.PaxCount);
    }
}
