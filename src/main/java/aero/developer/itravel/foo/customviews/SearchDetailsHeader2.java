/*
 * Shows a simplified trip summary: cabin class, passenger count, departure date and, for a return
 * trip, the return date. It is filled either from a confirmed Book through setHeaderBook or from a
 * search through setInfo and the shared booking session. The constructor inflates the simple
 * layout, binds the child views, hides the inbound block with GONE and applies the styleable
 * background colour. Dates pass through formatDate, which parses yyyy-MM-dd and returns a
 * localized long form.
 */
package aero.developer.itravel.foo.customviews;

import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.ShopFlights;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.commons.collections.CollectionUtils;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public class SearchDetailsHeader2 extends LinearLayout {

    public AutoResizeTextView cabinClassText;

    public AutoResizeTextView outDateText;

    public AutoResizeTextView returnDateText;

    public TextView paxCountText;

    public LinearLayout inboundBlock;


    public SearchDetailsHeader2(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayout.inflate(getContext(), R.layout.bookingv2_searchdetail_header_simple, this);

        cabinClassText = findViewById(R.id.cabinClass);
        outDateText = findViewById(R.id.out_date);
        paxCountText = findViewById(R.id.PaxCount);
        inboundBlock = findViewById(R.id.inboundBlock);
        returnDateText = findViewById(R.id.return_date);

        // This block runs at runtime only, so the layout editor preview keeps the layout's own
        // visibility and background.
        if (!isInEditMode()) {
            // GONE frees the return block's space entirely, unlike the INVISIBLE that
            // SearchDetailsHeader uses.
            inboundBlock.setVisibility(GONE);

            // The selected-background colour attribute falls back to transparent when
            // unset. The TypedArray is recycled right after use.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomView);
            setBackgroundColor(typedArray.getColor(R.styleable.CustomView_cv_selectedBackgroundColor, DialogHelper.getColorById(R.color.transparent)));
            typedArray.recycle();
        }
    }

    /**
     * Only the yyyy-MM-dd part is parsed. The "dd" pattern pads the day, so day 4 is shown as 04,
     * after the weekday and short month names.
     */
    public final String formatDate(String timestamp) {
        Date date = TravelUtils.parseDate(timestamp, "yyyy-MM-dd");
        return TravelUtils.formatDateLocalized(date, "EEEE, LLL dd, yyyy");
    }

    /**
     * A null book leaves every field unchanged. inboundBlock is looked up again before use so the
     * field refers to the current child view.
     */
    public void setHeaderBook(Book book) {
        inboundBlock = findViewById(R.id.inboundBlock);
        if (book != null) {

            //set pax count
            List<?> passengersList = book.getAirReservations().getPassengers();
            // The count is the passenger list size of the reservation, passed through toWesternDigits
            // for display.
            int paxCount = passengersList.size();
            paxCountText.setText(TravelUtils.toWesternDigits(String.valueOf(paxCount)));


            //check for return date
            Flight bookedFlight = TravelUtils.getBookedFlight(book);
            // The departure date comes from the first flight of the first origin-destination
            // option. The return date comes from bookedFlight, which TravelUtils.getBookedFlight
            // derives from the book.
            List<OriginDestinationOption> originDestinationOptions = book.getAirReservations().getOriginDestinationOptions();

            // CollectionUtils.isEmpty treats null and empty alike, so a book with no options or no
            // flights leaves the departure date as it was.
            if (!CollectionUtils.isEmpty(originDestinationOptions)) {
                if (!CollectionUtils.isEmpty(originDestinationOptions.get(0).getFlights())) {//set departure date
                    String departureDate = formatDate(originDestinationOptions.get(0).getFlights().get(0).getDepByPriority());
                    outDateText.setText(TravelUtils.toWesternDigits(departureDate));
                }
            }

            // When there is no booked flight, the return block keeps its state and the cabin is
            // cleared to an empty string.
            if (bookedFlight != null) {

                // isRoundTrip on the options list decides whether the block shows. The else branch
                // hides it again, so a header reused for a one-way book drops an earlier return
                // date.
                if (TravelUtils.isRoundTrip(originDestinationOptions)) {
                    inboundBlock.setVisibility(VISIBLE);
                    String returnDate = formatDate(bookedFlight.getDepByPriority());
                    returnDateText.setText(TravelUtils.toWesternDigits(returnDate));

                } else {
                    inboundBlock.setVisibility(GONE);
                }
                cabinClassText.setText(BookingHelper.getCabinClass(book, bookedFlight));

            } else {
                cabinClassText.setText("");
            }
        }
    }

    /**
     * The count is set first, from the session, and the flight fields only when flights is
     * non-null. The cabin comes from the session's cabin value, translated and then capitalized
     * per word, not from the flights.
     */
    public void setInfo(ShopFlights flights) {

        BookingSession session = AppController.getBookingSession();
        setPassengerCount(session);


        if (flights != null) {
            cabinClassText.setText(WordUtils.capitalizeFully(TravelUtils.translateCapitalized(session.getCabin())));

            List<OutboundOption> outbounds = flights.getOutboundOptions();
            if (outbounds != null && !outbounds.isEmpty()) {
                OptionObject option = outbounds.get(0);
                List<Flight> dep = option.getFlights();
                if (dep != null && !dep.isEmpty()) {
                    Flight depFlight = dep.get(0);

                    String departureDate = formatDate(depFlight.getDepByPriority());
                    outDateText.setText(departureDate);
                }

                // The return date is taken from the return option stored in the booking session,
                // which is fetched again here, rather than from the outbound option's return
                // options.
                OptionObject returnOption = AppController.getBookingSession().getReturnOption();

                if (returnOption != null && returnOption.getFlights()!=null && !returnOption.getFlights().isEmpty()) {

                    List<Flight> returnFlights = returnOption.getFlights();
                    if (returnFlights != null && !returnFlights.isEmpty()) {

                        Flight flightDep = returnFlights.get(0);

                        String returnDate = formatDate(flightDep.getDepByPriority());
                        returnDateText.setText(returnDate);

                        // setInfo never sets the block back to GONE; only the constructor and
                        // setHeaderBook hide it.
                        inboundBlock.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * The sum also counts young adults, which SearchDetailsHeader leaves out. For example, 2
     * adults, 1 child, 0 infants and 1 young adult give 4. A null session clears the text.
     */
    public void setPassengerCount(BookingSession session) {
        if (session != null) {
            int paxCount = session.getAdultCount() + session.getChildCount() + session.getInfantCount() + session.getYoungAdultCount();
            paxCountText.setText(TravelUtils.toWesternDigits(String.valueOf(paxCount)));
        } else {
            paxCountText.setText(null);
        }
    }

}
