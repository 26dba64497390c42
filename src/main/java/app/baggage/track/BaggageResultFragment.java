/*
 * Renders one tracked-baggage result, taken from the "Baggages" parcelable argument, into a fixed
 * layout. onCreateView finds six section/container pairs. Each part of the Baggage then either
 * adds rows to its container or hides its section when the data is null or empty. The parts are
 * passenger names, phone numbers, delivery, temporary and permanent address lines, and delayed
 * bags. Text entries become one styled TextView each, and each delayed bag becomes one
 * DelayedBaggagesWidget. onResume records the screen view and sets the activity title; with no
 * argument, every section stays exactly as inflated.
 */
package app.baggage.track;

import app.AppFragment;
import app.BookingHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.DelayedBaggagesWidget;
import aero.developer.itravel.foo.objects.Baggage;
import aero.developer.itravel.foo.objects.BaggagesPhoneNumber;
import aero.developer.itravel.foo.objects.DelayedBag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * Implements TrackingMarker, which declares no methods, so this only tags the class with that
 * type.
 */
public class BaggageResultFragment extends AppFragment implements  TrackingMarker {

    /**
     * Each section is the outer block hidden when its data is absent, while the matching container
     * receives the generated rows; all are null until onCreateView runs.
     */
    public LinearLayout nameSection;
    public LinearLayout phoneSection;
    public LinearLayout delayedBagsSection;
    public LinearLayout nameContainer;
    public LinearLayout phonesContainer;
    public LinearLayout delayedBagsContainer;
    /**
     * Filled from the argument that TrackMyBagsFragment sets under "Baggages"; when it stays null,
     * no section is filled or hidden.
     */
    public Baggage baggage;
    public LinearLayout deliveryAddressSection;
    public LinearLayout deliveryAddressContainer;
    public LinearLayout tempAddressSection;
    public LinearLayout tempAddressContainer;
    public LinearLayout permAddressSection;
    public LinearLayout permAddressContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trackmybagsv2_baggage_list, container, false);
        // Checking getArguments() first avoids a null dereference when the fragment was created
        // without arguments; baggage then keeps its null default.
        if (getArguments() != null && getArguments().getParcelable("Baggages") != null) {
            baggage = getArguments().getParcelable("Baggages");
        }
        // The context is needed to build the row views; the fragment is attached while
        // onCreateView runs, so it is available here.
        Context ctx = getContext();
        TextView tv;

        // Find sub section containers
        nameContainer = view.findViewById(R.id.name_container);
        nameSection = view.findViewById(R.id.name_section);
        phonesContainer = view.findViewById(R.id.phones_container);
        phoneSection = view.findViewById(R.id.phone_section);
        deliveryAddressSection = view.findViewById(R.id.delivery_address_section);
        deliveryAddressContainer = view.findViewById(R.id.delivery_address_container);
        tempAddressSection = view.findViewById(R.id.temp_address_section);
        tempAddressContainer = view.findViewById(R.id.temp_address_container);
        permAddressSection = view.findViewById(R.id.perm_address_section);
        permAddressContainer = view.findViewById(R.id.perm_address_container);
        delayedBagsSection = view.findViewById(R.id.delayed_bags_section);
        delayedBagsContainer = view.findViewById(R.id.delayed_bags_container);

        // All filling and hiding is skipped without a result, so the layout is returned untouched.
        if (baggage != null) {
            // Add the name
            if (baggage.getPassengerFullNames() != null && !baggage.getPassengerFullNames().isEmpty()) {
                // Each full name becomes its own line, in list order, so three names give three
                // stacked TextViews.
                for (String s : baggage.getPassengerFullNames()) {
                    // Build line text view
                    tv = new TextView(ctx);
                    tv.setText(s);
                    // The same text style is applied at runtime to every generated row in every
                    // section, through the compat helper.
                    TextViewCompat.setTextAppearance(tv, R.style.text_xsmall_darkgry);
                    // Add to layout
                    if (nameContainer != null) nameContainer.addView(tv);
                }
            } else {
                nameSection.setVisibility(View.GONE);
            }

            // Add the phone
            if (baggage.getPhones() != null && !baggage.getPhones().isEmpty()) {
                // Only the number of each phone entry is shown; the rest of the
                // BaggagesPhoneNumber object is ignored.
                for (BaggagesPhoneNumber s : baggage.getPhones()) {
                    String number = s.getNumber();
                    // Build line text view
                    tv = new TextView(ctx);
                    tv.setText(number);
                    TextViewCompat.setTextAppearance(tv, R.style.text_xsmall_darkgry);
                    // Add to layout
                    if (phonesContainer != null) phonesContainer.addView(tv);
                }
            } else {
                phoneSection.setVisibility(View.GONE);
            }

            // Add the delivery address
            if (baggage.getDeliveryAddress() != null && baggage.getDeliveryAddress().getAddressLines() != null && !baggage.getDeliveryAddress().getAddressLines().isEmpty()) {
                for (String s : baggage.getDeliveryAddress().getAddressLines()) {
                    // Build line text view
                    tv = new TextView(ctx);
                    tv.setText(s);
                    TextViewCompat.setTextAppearance(tv, R.style.text_xsmall_darkgry);
                    // Add to layout
                    if (deliveryAddressContainer != null)
                        deliveryAddressContainer.addView(tv);
                }
            } else {
                deliveryAddressSection.setVisibility(View.GONE);
            }

            // Add the temp address
            if (baggage.getTempAddress() != null && baggage.getTempAddress().getAddressLines() != null && !baggage.getTempAddress().getAddressLines().isEmpty()) {
                for (String s : baggage.getTempAddress().getAddressLines()) {
                    // Build line text view
                    tv = new TextView(ctx);
                    tv.setText(s);
                    TextViewCompat.setTextAppearance(tv, R.style.text_xsmall_darkgry);
                    // Add to layout
                    if (tempAddressContainer != null) tempAddressContainer.addView(tv);
                }
            } else {
                tempAddressSection.setVisibility(View.GONE);
            }

            // Add the permanent address
            if (baggage.getPermanentAddress() != null && baggage.getPermanentAddress().getAddressLines() != null && !baggage.getPermanentAddress().getAddressLines().isEmpty()) {
                for (String s : baggage.getPermanentAddress().getAddressLines()) {
                    // Build line text view
                    tv = new TextView(ctx);
                    tv.setText(s);
                    TextViewCompat.setTextAppearance(tv, R.style.text_xsmall_darkgry);
                    // Add to layout
                    if (permAddressContainer != null) permAddressContainer.addView(tv);
                }
            } else {
                permAddressSection.setVisibility(View.GONE);
            }

            // Add the delayed bags
            if (baggage.getDelayedBags() != null && !baggage.getDelayedBags().isEmpty()) {
                // Each delayed bag gets a fresh widget instance that fills itself through showBag
                // before it is added, so two bags give two widgets.
                for (DelayedBag g : baggage.getDelayedBags()) {
                    DelayedBaggagesWidget delayedBagsWidget = new DelayedBaggagesWidget(ctx);
                    delayedBagsWidget.showBag(g);
                    if (delayedBagsContainer != null) delayedBagsContainer.addView(delayedBagsWidget);
                }
            } else {
                delayedBagsSection.setVisibility(View.GONE);
            }

        }
        return view;

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen from the back stack records the view
        // again.
        BookingHelper.trackScreen(getActivity(), R.string.BAGS_TRACK_RESULT);
        // The title is set on resume rather than creation, so it is restored after another
        // fragment in the same activity changes it.
        getActivity().setTitle(R.string.TrackMyBags);
    }
}
