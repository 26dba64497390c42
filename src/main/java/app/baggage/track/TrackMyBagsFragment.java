/*
 * Lets the user enter a ten-character tracking reference, requests the delayed-baggage record for
 * it, and opens BaggageResultFragment with the parsed result. onCreateView restores the last
 * reference from the "WRTNUM" preference and limits input to 10 upper-case characters.
 * afterTextChanged shows the track button only when the trimmed text is exactly 10 long. A click
 * sends the request with this fragment as callback, saves the reference and hides the keyboard.
 * onJsonResponse and onError both first dismiss the progress dialog. A reply without errors is
 * turned into a Baggage and pushed as a result screen; otherwise an alert is shown.
 */
package app.baggage.track;

import app.AppFragment;
import app.BookingHelper;
import app.booking.support.JsonUtils;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.booking.tasks.DialogHelper;
import app.booking3.BaggagesPhoneNumberListType;
import app.booking3.DelayedBagListType;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Address;
import aero.developer.itravel.foo.objects.Baggage;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackMyBagsFragment extends AppFragment implements TextWatcher {


    public TextInputEditText trackingNumberInput;
    /**
     * Set on each click from the trimmed, upper-cased input and used to build the request URL and
     * the saved preference.
     */
    public String trackingNumber;
    public TextView trackButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trackmybagsv2_track_my_bags, container, false);

        trackingNumberInput = view.findViewById(R.id.wrt_num);
        trackButton = view.findViewById(R.id.track_baggage);

        // Only a non-empty saved reference is restored into the field.
        if (!BookingHelper.getStringPref("WRTNUM").equalsIgnoreCase(""))
            trackingNumberInput.setText(BookingHelper.getStringPref("WRTNUM"));
        // The text watcher is added only afterwards, so the restored text does not reach
        // afterTextChanged; the button's visibility is therefore set here by hand.
        if (trackingNumberInput.getText() != null && trackingNumberInput.getText().toString().trim().length() ==10) {
            trackButton.setVisibility(View.VISIBLE);
        }
        trackingNumberInput.addTextChangedListener(this);
        // The filters are set after the restored text, so that text is not passed through them.
        // LengthFilter caps typed input at 10 characters, so the length check can only pass at the
        // cap.
        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = new InputFilter.LengthFilter(10);
        FilterArray[1] = new InputFilter.AllCaps();
        trackingNumberInput.setFilters(FilterArray);
        trackButton.setOnClickListener(view1 -> {
            // Trimming and upper-casing here also cover a restored value that bypassed the
            // filters.
            trackingNumber = trackingNumberInput.getText().toString().trim().toUpperCase();
            if (trackingNumber.length() > 0) {
                Bundle extras = new Bundle();
                extras.putString("WRTNUM", trackingNumber);
                // The URL is the base URL, the delayed-baggage path, the airline code, a slash and
                // the reference. For example, reference ABC1234567 ends the URL with
                // "/ABC1234567".
                BookingHelper.sendRequest(getActivity(), UrlBuilder.apiBaseUrl + UrlBuilder.baggageDelayedUrl + UrlBuilder.airlineCode + "/" + trackingNumber, null, this, true);
                // The reference is saved before any reply arrives, so it is restored on the next
                // visit even if the lookup fails.
                BookingHelper.setStringPref("WRTNUM", trackingNumber);
                if (getActivity() != null && getView() != null) {
                    // The keyboard is hidden using the fragment view's window token; this is
                    // skipped when the fragment has no activity or view.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    }
                }

            }
        });
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means padded input fails the test; for example, "AB12 " trims to 4 characters
        // and the button is hidden.
        if (trackingNumberInput != null && trackingNumberInput.getText() != null && trackingNumberInput.getText().toString().trim().length() ==10) {
            trackButton.setVisibility(View.VISIBLE);
        } else {
            trackButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
         // The host activity is read before super.onCreate, and the screen is tracked once per
         // creation, not on every resume.
         FragmentActivity hostActivity=getActivity();
        super.onCreate(savedInstanceState);
        BookingHelper.trackScreen(hostActivity, R.string.BAGS_TRACK_SEARCH);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().setTitle(R.string.TrackMyBags);
        }
        setNavigationEnabled(true);
    }
    @Override
    public void onJsonResponse(JSONObject jsonObject) {
        // The progress dialog is dismissed before anything else, even when the fragment is no
        // longer attached.
        DialogHelper.dismissProgressDialog();

        // A detached fragment has no context and ignores the reply, since getString and the
        // navigation below need one.
        if (getContext() != null && jsonObject != null) {
            Baggage baggage = new Baggage();
            try {
                // The metadata, the errors and the warnings are read for every reply; the
                // passenger and bag details are read only when no errors were parsed.
                baggage.setProcessingDurationMillis(JsonUtils.optNullableString(jsonObject, "processingDurationMillis"));
                baggage.setAuthorisedAPI(JsonUtils.optBooleanOrDefault(jsonObject, "authorisedAPI"));
                baggage.setSuccess(JsonUtils.optBooleanOrDefault(jsonObject, "success"));
                baggage.setAirline(JsonUtils.optNullableString(jsonObject, "airline"));
                baggage.setErrors(BookingHelper.parseErrors(jsonObject));
                JSONArray warnings = JsonUtils.optJsonArrayOf(jsonObject, "Warnings");
                List<String> warningsList = new ArrayList<>();
                // A missing "Warnings" array leaves an empty list rather than null.
                if (warnings != null) for (int i = 0; i < warnings.length(); i++) {
                    warningsList.add(JsonUtils.optStringAt(warnings, i));
                }
                baggage.setWarnings(warningsList);
                if (baggage.getErrors().isEmpty()) {
                    Gson gson = new Gson();
                    List<String> fullNames = new ArrayList<>();
                    // Names and surnames are copied element by element into new lists before being
                    // stored.
                    JSONArray jsonArrayFullName = JsonUtils.optJsonArrayOf(jsonObject, "passengerFullNames");
                    int size = jsonArrayFullName.length();
                    for (int i = 0; i < size; i++) {
                        fullNames.add(JsonUtils.optStringAt(jsonArrayFullName, i));
                    }
                    List<String> names = new ArrayList<>();
                    JSONArray jsonArraySurnames = JsonUtils.optJsonArrayOf(jsonObject, "passengerSurnames");
                    int sizeSurnames = jsonArraySurnames.length();
                    for (int i = 0; i < sizeSurnames; i++) {
                        names.add(JsonUtils.optStringAt(jsonArraySurnames, i));
                    }
                    baggage.setPassengerFullNames(fullNames);
                    baggage.setPassengerSurnames(names);
                    // Gson decodes these fields, with list types taken from the TypeToken-style
                    // helpers. getString throws when a key is missing, which ends the try block.
                    // For example, with no "delayedBags" the phones are kept but the bags and
                    // addresses stay unset, and the result screen hides those sections.
                    baggage.setPhones((List) gson.fromJson(jsonObject.getString("phones"), new BaggagesPhoneNumberListType().getType()));
                    baggage.setDelayedBags((List) gson.fromJson(jsonObject.getString("delayedBags"), new DelayedBagListType().getType()));
                    baggage.setDeliveryAddress(gson.fromJson(jsonObject.getString("deliveryAddress"), Address.class));
                    baggage.setTempAddress(gson.fromJson(jsonObject.getString("tempAddress"), Address.class));
                    baggage.setPermanentAddress(gson.fromJson(jsonObject.getString("permanentAddress"), Address.class));
                    baggage.setTempAddressValidityDate(JsonUtils.optNullableString(jsonObject, "tempAddressValidityDate"));
                    baggage.setDeliveryInstructions(JsonUtils.optNullableString(jsonObject, "deliveryInstructions"));
                }
            } catch (Exception e) {
                // parsing stops at the first failure, what was set so far is kept
            }
            // Any parsed error shows the generic invalid-reference alert. Otherwise the Baggage,
            // even if partially filled, is handed to the result screen.
            if (baggage.getErrors() != null && !baggage.getErrors().isEmpty()) {
                TravelUtils.showAlertDialog(getString(R.string.deals__dialog_Title), getString(R.string.baggageTracker_invalid), null, getActivity(), true);
            } else {
                Bundle extras = new Bundle();
                extras.putParcelable("Baggages", baggage);
                Fragment fragment = new BaggageResultFragment();
                // arguments may not be replaced once the fragment is active and its state saved
                // "Baggages" must match the key BaggageResultFragment reads.
                fragment.setArguments(extras);
                DialogHelper.showFragment(getActivity(), fragment, true, true);
            }
        }
    }

    @Override
    public void onError(String message) {
        // A failed request shows the same alert text as a reply that reports errors, so the user
        // sees no difference between the two.
        DialogHelper.dismissProgressDialog();
        if (getContext() != null) {
            TravelUtils.showAlertDialog(getString(R.string.deals__dialog_Title), getString(R.string.baggageTracker_invalid), null, getActivity(), true);
        }
    }

}
