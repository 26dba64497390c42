/*
 * Builds one card of the check-in carousel: a boarding pass when the flight is checked in and a
 * boarding pass was passed in, otherwise a flight summary with a check-in status line. onCreate
 * copies the argument bundle into public fields, and onCreateView reads those fields to fill every
 * view. onCreateView needs an attached MyFlightsActivity and a non-null flight. It also finds the
 * sibling CheckInCarouselFragment by the shared "checkInCarousel" tag and rebinds that fragment's
 * check-in button. The QR image comes from cached bytes or, through loadQrImage, from the disk
 * cache with a BoardingPassImageListener that holds this fragment; the static accessors read its
 * fields.
 */
package app.checkin.boardingpass;

import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.checkin.ui.HostListener;
import app.booking.support.TripViewMode;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.AutoResizeTextView;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.BoardingPass;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.DialogFragment;

import java.net.URI;
import java.net.URL;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Shown as a dialog, so the close button and the parent carousel can dismiss it.
 */
public class CheckInCarouselFragment2 extends DialogFragment {

    public Book book;
    public TripBoarding tripBoarding;
    public String bookRef;
    public Flight flight;
    public PassengerApi passenger;
    public BoardingPass boardingPass;
    /**
     * False until onCreateView runs; then true only when the flight is not checked in and its
     * check-in state is not HIDDEN.
     */
    public boolean checkInAllowed = false;
    /**
     * Kept as a field so the image listener started by loadQrImage can reach the view after
     * onCreateView returns.
     */
    public ImageView qrCodeView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, and onCreateView then fails on flight.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Keys must match those used by whoever builds this fragment's argument bundle; a
            // missing key leaves its field null.
            tripBoarding = arguments.getParcelable("tripBoardingExtra");
            book = arguments.getParcelable("bookExtra");
            flight = arguments.getParcelable("flightExtra");
            passenger = arguments.getParcelable("passengerExtra");
            boardingPass = arguments.getParcelable("boardingPassExtra");
            bookRef = arguments.getString("bookRefExtra");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.check_in_carousel_view, container, false);
        // For right-to-left locales the whole card is mirrored by a 180 degree turn about the Y
        // axis.
        if (TravelUtils.isRightToLeft()) {
            view.setRotationY(180);
        }


        TextView versionText = view.findViewById(R.id.view_build_number);
        TravelUtils.showAppVersion(versionText);

        TextView titleText = view.findViewById(R.id.title);
        TextView titleText2 = view.findViewById(R.id.pax_name);

        titleText.setTypeface(null, Typeface.BOLD);
        titleText.setText(this.flight.isCheckedIn() ? getString(R.string.mytripsv2__boarding_pass) : getString(R.string.mytripsv2__check_in));
        // This needs passenger and flight from the arguments; flight is read before the flight null
        // check below, and the passenger line is skipped without a passenger.
        if (passenger != null) {
            titleText2.setText(getString(R.string.mytripsv2__checkin_title_passenger, passenger.getFirstName(), passenger.getLastName(), flight.getOperatingAirline(), flight.getFlightNumber()));
        }
        ((MyFlightsActivity) getActivity()).updateCheckInTitle(2, true, null, passenger);

        ImageView airplaneIcon = view.findViewById(R.id.airplane);
        ImageView closeButton = view.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is case-insensitive, and every fragment with the "checkInCarousel" tag
                // is handled, not just the first. Only dialog fragments are dismissed.
                for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                    if (fragment.getTag() != null && fragment.getTag().equalsIgnoreCase("checkInCarousel")) {
                        if (fragment instanceof DialogFragment) {
                            DialogFragment myFragment = (DialogFragment) fragment;
                            myFragment.dismissAllowingStateLoss();
                        }


                    }
                }

            }
        });

        // Stays null when no CheckInCarouselFragment carries the tag, and then the check-in button
        // is left unbound.
        CheckInCarouselFragment checkInCarouselFragment = null;
        for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().equalsIgnoreCase("checkInCarousel")) {
                if (fragment instanceof CheckInCarouselFragment) {
                    checkInCarouselFragment = (CheckInCarouselFragment) fragment;
                    break;
                }
            }
        }






        qrCodeView = view.findViewById(R.id.qr_code_img);
        View qrDivider = view.findViewById(R.id.view7);
        TextView depTimeText = view.findViewById(R.id.departure_time_value);
        TextView arrTimeLabel = view.findViewById(R.id.arrival_text);
        TextView arrTimeText = view.findViewById(R.id.arrival_time_value);
        TextView fromCodeText = view.findViewById(R.id.from_code);
        TextView toCodeText = view.findViewById(R.id.to_code);
        AutoResizeTextView paxNameText = view.findViewById(R.id.passenger_name_value);
        TextView seatText = view.findViewById(R.id.seat_value);
        TextView flightDateText = view.findViewById(R.id.date_value);
        TextView flightNumberText = view.findViewById(R.id.flight_number_value);
        TextView bookRefText = view.findViewById(R.id.book_ref_value);
        TextView cabinClassText = view.findViewById(R.id.cabin_value);
        TextView eticketText = view.findViewById(R.id.eticket_value);
        TextView boardingTimeText = view.findViewById(R.id.boarding_time_value);
        TextView fqtvLabel = view.findViewById(R.id.fqtv_text);
        TextView fqtvText = view.findViewById(R.id.fqtv_value);
        TextView sequenceLabel = view.findViewById(R.id.sequence_text);
        TextView sequenceText = view.findViewById(R.id.sequence_value);
        TextView msgText = view.findViewById(R.id.note_msg);
        AutoResizeTextView fromNameText = view.findViewById(R.id.from_name);
        AutoResizeTextView toNameText = view.findViewById(R.id.to_name);
        TextView statusText = view.findViewById(R.id.status_msg);

        // The airplane icon is flipped again so it points in the reading direction.
        if (TravelUtils.isRightToLeft()) {
            airplaneIcon.setScaleX(-1f);
        }

        bookRefText.setText(bookRef);


        if (flight != null) {

            checkInAllowed = !flight.isCheckedIn();

            // boardingTime starts as null, so the boarding time stays empty unless the boarding-pass
            // branch sets it.
            String airlineNumber, fqtv, fromCode, toCode, lastFirstName, eticket, boardingTime = null, cabinClassName, seatNumber, fqtvLevel;
            Date depDate, arrDate;
            // A checked-in flight without a boarding pass takes the flight branch, showing a
            // summary without the QR block.
            if (flight.isCheckedIn() && boardingPass != null) {
                statusText.setVisibility(View.INVISIBLE);
                // Airline code joined to the flight number, after DialogHelper strips the leading
                // zero.
                airlineNumber = boardingPass.getOperatingAirline() + DialogHelper.stripLeadingZero(boardingPass.getFlightNumber());
                fromCode = boardingPass.getDepAirport();
                toCode = boardingPass.getArrivalAirport();
                eticket = boardingPass.geteTicket();
                cabinClassName = boardingPass.getCabinClassName();
                // The boarding-pass dates are parsed without a zone part, unlike the zone-aware
                // pattern used for the countdown further down.
                depDate = TravelUtils.parseDate(boardingPass.getDepartureDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                arrDate = TravelUtils.parseDate(boardingPass.getArrivalDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                lastFirstName = boardingPass.getLastName() + " " + boardingPass.getFirstName();
                seatNumber = boardingPass.getSeat();
                // Shown in 12-hour form with an AM/PM marker.
                boardingTime = TravelUtils.formatDate(TravelUtils.parseDate(boardingPass.getBoardingDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS"), "hh:mm aa");

                if (TravelUtils.hasValue(boardingPass.getFqtv())) {
                    // Append the frequent flyer tier to the number
                    fqtv = "";
                    fqtvLevel = boardingPass.getFfnLevel();
                    // Worked example: on the AI airline with operating airline "AI", number
                    // "12345" and level "GEC", the text is "12345.AI*G/GEC"; level "SEC" gives
                    // "12345.AI*S/SEC"; any other non-empty level gives "12345." plus that level;
                    // an empty level appends nothing.
                    if (TravelUtils.isAirlineAI()) {
                        if (fqtvLevel != null && (fqtvLevel.equalsIgnoreCase("TMC") || fqtvLevel.equalsIgnoreCase("GEC"))) {
                            fqtv = "." + boardingPass.getOperatingAirline() + "*G/" + fqtvLevel;
                        } else if (fqtvLevel != null && (fqtvLevel.equalsIgnoreCase("SEC"))) {
                            fqtv = "." + boardingPass.getOperatingAirline() + "*S/" + fqtvLevel;
                        } else if (TravelUtils.hasValue(fqtvLevel))
                            fqtv = "." + fqtvLevel;
                    } else if (TravelUtils.hasValue(fqtvLevel))
                        fqtv = "." + fqtvLevel;
                    fqtvText.setText(boardingPass.getFqtv() + fqtv);
                } else {
                    fqtvText.setVisibility(View.GONE);
                    fqtvLabel.setVisibility(View.GONE);
                }

                sequenceText.setText(boardingPass.getSequence());

                // When the boarding pass is inhibited, the QR is hidden and the passenger is sent
                // to an agent.
                if (!boardingPass.isBpInhibit()) {
                    // An empty URL or the literal text "null" means there is no image, so a
                    // print-the-pass message is shown instead.
                    if (!TextUtils.isEmpty(boardingPass.getPngImageUrl()) && !boardingPass.getPngImageUrl().equalsIgnoreCase("null")) {
                        msgText.setVisibility(View.GONE);

                        // Cached bytes are tried first; the network load runs when there are none
                        // or when they fail to decode into a bitmap.
                        if (boardingPass.getCachedBoardingPassImage() == null) {
                            loadQrImage(boardingPass.getPngImageUrl());
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(boardingPass.getCachedBoardingPassImage(), 0, boardingPass.getCachedBoardingPassImage().length);
                            if (bitmap != null) {
                                qrCodeView.setImageDrawable(new BitmapDrawable(AppController.getContext().getResources(), bitmap));
                            } else {
                                loadQrImage(boardingPass.getPngImageUrl());
                            }

                        }
                        // Each of the three outcomes (image, print by email, agent) is tracked as
                        // a separate screen.
                        BookingHelper.trackScreen(getActivity(), R.string.CHECKIN_BP_IMAGE);
                    } else {
                        qrCodeView.setVisibility(View.INVISIBLE);
                        msgText.setText(getString(R.string.mytripsv2__print_boardingpass));
                        BookingHelper.trackScreen(getActivity(), R.string.CHECKIN_BP_EMAIL);
                    }
                } else {
                    qrCodeView.setVisibility(View.INVISIBLE);
                    msgText.setText(getString(R.string.mytripsv2__visit_agent_to_get_boardingpass));
                    BookingHelper.trackScreen(getActivity(), R.string.CHECKIN_BP_AGENT);
                }
            } else {

                // Flight branch: data comes from the flight and passenger because there is no
                // boarding pass to read.
                msgText.setVisibility(View.GONE);
                cabinClassName = flight.getCabinClassName();
                airlineNumber = TravelUtils.getFlightLabel(flight);
                fromCode = flight.getDepartureAirport() != null ? flight.getDepartureAirport().getCode() : null;
                toCode = flight.getArrivalAirport() != null ? flight.getArrivalAirport().getCode() : null;

                // Arrival is parsed only when the departure string is present; otherwise both
                // dates stay null.
                if (flight.getDepByPriority() != null && !flight.getDepByPriority().isEmpty()) {
                    depDate = TravelUtils.parseDate(flight.getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                    arrDate = TravelUtils.parseDate(flight.getArrByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                } else {
                    depDate = null;
                    arrDate = null;
                }

                if (passenger != null) {
                    lastFirstName = passenger.getLastName() + " " + passenger.getFirstName();
                    eticket = TravelUtils.normalizeTicketNumber(passenger.geteTicketNumber());
                } else {
                    lastFirstName = null;
                    eticket = "";
                }

                seatNumber = flight.getSeatNumber();
                // The seat on the flight can be empty or "null", so the booking is searched for
                // this passenger's seat on this flight.
                if (TextUtils.isEmpty(seatNumber) || seatNumber.equalsIgnoreCase("null")) {
                    seatNumber = BookingHelper.getSeatNumberForFlight(book, passenger, flight);
                }


                // Sequence, frequent flyer and QR divider belong only to an issued boarding pass.
                sequenceLabel.setVisibility(View.GONE);
                sequenceText.setVisibility(View.GONE);
                fqtvLabel.setVisibility(View.GONE);
                fqtvText.setVisibility(View.GONE);
                qrDivider.setVisibility(View.GONE);


                if (checkInCarouselFragment != null) {
                    final CheckInCarouselFragment finalCheckInCarouselFragment = checkInCarouselFragment;
                    // This button belongs to the parent carousel fragment, so each card reaching
                    // this branch replaces its listener and the last card built wins. A click does
                    // nothing without an mListener, which must be a HostListener.
                    checkInCarouselFragment.checkInButton.setOnClickListener(v -> {
                        if (finalCheckInCarouselFragment.mListener != null) {
                            ((HostListener) finalCheckInCarouselFragment.mListener).host.openCheckIn(null, passenger);
                            finalCheckInCarouselFragment.dismiss();
                        }
                    });
                }


                // HIDDEN means check-in cannot start now, so the status line explains why.
                TripViewMode checkinState = BookingHelper.getCheckinState(book, tripBoarding, passenger, flight);
                if (checkinState == TripViewMode.HIDDEN) {
                    checkInAllowed = false;
                    int stage = BookingHelper.getCheckinStage(book, tripBoarding);
                    // Stage 2 shows the not-eligible message; any other stage leads to the
                    // opening-time countdown.
                    if (stage == 2) {
                        statusText.setText(R.string.bpass_mobile_checkin_noteligible);
                    } else {
                        // Parsed with a zone offset, so the difference below is taken against the
                        // current time in the departure airport's zone.
                        Date depFlightDate = TravelUtils.parseDate(flight.getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        // Stays 0 when there is no check-in config, so the countdown then runs to
                        // departure itself.
                        int baggageCutOffLimit = 0;
                        if (AppConfig.getInstance().getCheckinConfig() != null) {
                            baggageCutOffLimit = AppConfig.getInstance().getCheckinConfig().getAllowCheckinMaxMinutesBeforeDeparture();
                        }

                        if (depFlightDate != null) {
                            // Worked example: if minutesBetween gives 300 and the limit is 240,
                            // minutesRemaining is 60, so the not-open message is shown and the QR
                            // hidden; a negative result sets no message.
                            int minutesRemaining = TravelUtils.minutesBetween(depFlightDate.getTime(), TravelUtils.getCurrentTimeInZone(flight.getDepartureAirport().getTimezone()).getTime()) - baggageCutOffLimit;
                            String formattedCheckinTime = TravelUtils.formatRemainingMinutes(depFlightDate, minutesRemaining);
                            if(minutesRemaining >= 0){
                                String baggageCutOffLimitString = TravelUtils.formatRemainingMinutes(depFlightDate, baggageCutOffLimit);
                                statusText.setText(getString(R.string.bpass_mobile_checkin_notopen, formattedCheckinTime, baggageCutOffLimitString));
                                qrCodeView.setVisibility(View.INVISIBLE);
                            }

                        }
                    }

                } else {
                    // Check-in is possible, so the status line asks the passenger to check in.
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.bpass_mobile_notcheckedin);
                }
            }


            // Both branches meet here, and each field is displayed from whichever source the
            // branch used.
            flightNumberText.setText(airlineNumber);
            eticketText.setText(eticket);


            if (cabinClassName != null && !cabinClassName.isEmpty()) {
                // Worked example: "ECONOMY" becomes "economy", then "Economy", then the translated
                // label; an empty or null cabin leaves the layout text.
                cabinClassText.setText(TravelUtils.translateKey(StringUtils.capitalize(cabinClassName.toLowerCase())));
            }

            fromCodeText.setText(fromCode);
            toCodeText.setText(toCode);
            String formattedDepDate = TravelUtils.formatDate(depDate, "hh:mm aa");
            String formattedArrDate = TravelUtils.formatDate(arrDate, "hh:mm aa");
            String flightDate = TravelUtils.formatDate(depDate, "EEEE, LLLL dd, yyyy");

            depTimeText.setText(formattedDepDate);
            // An arrival time that is null or empty after formatting hides both its label and its
            // value.
            if (formattedArrDate != null && !formattedArrDate.isEmpty()) {
                arrTimeText.setText(formattedArrDate);
            } else {
                arrTimeLabel.setVisibility(View.GONE);
                arrTimeText.setVisibility(View.GONE);
            }
            flightDateText.setText(flightDate);
            paxNameText.setText(lastFirstName);
            seatText.setText(seatNumber);
            boardingTimeText.setText(boardingTime);


            // Airport names are always taken from the flight, even when the codes came from the
            // boarding pass.
            fromNameText.setText(flight.getDepartureAirport() != null ? flight.getDepartureAirport().getAirportNameByLocale() : null);
            toNameText.setText(flight.getArrivalAirport() != null ? flight.getArrivalAirport().getAirportNameByLocale() : null);
        }


        return view;
    }

    /**
     * Normalises the URL, then asks the disk cache for the image, and BoardingPassImageListener
     * receives the result. A bad URL or URI syntax error throws, the catch stops the lookup, and
     * the QR view keeps its current content.
     */
    public final void loadQrImage(String url) {
        try {
            URL url1 = new URL(url);
            // Rebuild through URI so that illegal characters get escaped
            URI uri = new URI(
                    url1.getProtocol(), url1.getUserInfo(), url1.getHost(), url1.getPort(),
                    url1.getPath(), url1.getQuery(), url1.getRef());
            // The rebuilt URI escapes characters that URL accepts but that would make a malformed
            // request.
            url1 = uri.toURL();
            // The escaped URL string is the cache key, so the same image is fetched once and then
            // reused.
            AppController.getInstance().createCache(AppController.StorageType.DISK).get(url1.toString(), new BoardingPassImageListener(this));

        } catch (Exception e) {
            // Invalid URLs are ignored
        }
    }


    /**
     * Lets code that holds only the fragment reach its QR view.
     */
    public static ImageView getQrCodeView(CheckInCarouselFragment2 fragment) {
        return fragment.qrCodeView;
    }

    /**
     * Returns null when no boarding pass was passed in the arguments.
     */
    public static BoardingPass getBoardingPass(CheckInCarouselFragment2 boardingPassFragment) {
        return boardingPassFragment.boardingPass;
    }

    /**
     * Returns the booking reference string from the arguments.
     */
    public static String getBookRef(CheckInCarouselFragment2 checkInCarouselFragment) {
        return checkInCarouselFragment.bookRef;
    }

}
