/*
 * Lists the configured call centers, inflating one item view per center and one row per contact
 * detail inside it. All views go into a plain container, and the expandable list in the layout is
 * hidden. Titles and descriptions are looked up in the current language, with "ms" mapped to the
 * "BM" key, then fall back to the "EN" key, and are hidden if neither exists. Contacts are styled
 * by type: email addresses are linkified, fax numbers get a label, and phone rows open the dialer
 * when tapped.
 */
package app.info;

import app.AppFragment;
import app.BookingHelper;
import app.DrawerMenuActivity;
import app.booking.tasks.DialogHelper;
import app.account.PreferencesFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.CallCenter;
import aero.developer.itravel.foo.objects.ContactDetails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.itinerary.util.ItineraryUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CallCentersFragment extends AppFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup paramViewGroup, Bundle paramBundle) {

        final View layout = inflater.inflate(R.layout.callcenterslist_v2, paramViewGroup, false);

        LinearLayout callCenterContainer = layout.findViewById(R.id.call_center_container);
        ExpandableListView expandableListView = layout.findViewById(R.id.expandableListView);
        List<CallCenter> callCenters = AppConfig.getInstance().getCallCenters();

        String currentLanguage = PreferencesFragment.getCurrentLanguage();
        // Maps language code "ms" to key "BM"; other codes are used as returned, and the fallback
        // key below is uppercase "EN".
        if (currentLanguage.equalsIgnoreCase("ms")) {
            currentLanguage = "BM";
        }

        expandableListView.setVisibility(View.GONE);

        if (callCenters != null && !callCenters.isEmpty()) {
            for (CallCenter center : callCenters) {
                // Item views are inflated without a parent and attached later with addView.
                View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.call_center_item_layout, null, false);
                TextView title = layoutView.findViewById(R.id.title);
                TextView descriptionLink = layoutView.findViewById(R.id.description_url);
                LinearLayout groupContainer = layoutView.findViewById(R.id.group_container);

                // Uses the current-language title, else the "EN" title, else hides the title view.
                if (center.getTitles().containsKey(currentLanguage)) {
                    title.setText(center.getTitles().get(currentLanguage));
                } else if (center.getTitles().containsKey("EN")) {
                    title.setText(center.getTitles().get("EN"));
                } else {
                    title.setVisibility(View.GONE);
                }

                // The description link is shown as plain text, and a null link hides the view.
                if (center.getDescriptionLink() != null) {
                    descriptionLink.setText(center.getDescriptionLink());
                } else {
                    descriptionLink.setVisibility(View.GONE);
                }

                // A center is added to the screen only inside this branch, so a center with a null
                // or empty contact list is not shown at all, including its title.
                if (center.getContactDetails() != null && !center.getContactDetails().isEmpty()) {
                    for (ContactDetails details : center.getContactDetails()) {

                        View contactDetailsView = LayoutInflater.from(getContext()).inflate(R.layout.call_center_contact_item_layout, null, false);
                        TextView description = contactDetailsView.findViewById(R.id.description);
                        TextView contact = contactDetailsView.findViewById(R.id.contact);
                        TextView contactType = contactDetailsView.findViewById(R.id.contact_type);
                        ImageView icon = contactDetailsView.findViewById(R.id.icon);

                        if (details.getDescriptions().containsKey(currentLanguage)) {
                            description.setText(details.getDescriptions().get(currentLanguage));
                        } else if (details.getDescriptions().containsKey("EN")) {
                            description.setText(details.getDescriptions().get("EN"));
                        } else {
                            description.setVisibility(View.GONE);
                        }

                        if (details.getContact() != null) {
                            contact.setText(details.getContact());
                        } else {
                            contact.setVisibility(View.GONE);
                        }

                        // Types are tested in the order email, fax, phone, so a detail flagged as
                        // more than one takes the first match; with none, the type label and icon
                        // are hidden.
                        if (details.isEmail()) {
                            contactType.setVisibility(View.GONE);
                            icon.setVisibility(View.GONE);
                            // Turns an email address in the contact text into a tappable mail
                            // link.
                            Linkify.addLinks(contact, Linkify.EMAIL_ADDRESSES);
                            contact.setLinksClickable(true);
                        } else if (details.isFax()) {
                            // The four trailing spaces separate the label from the contact text.
                            contactType.setText(getString(R.string.airLineOffices__FAX) + "    ");
                            icon.setVisibility(View.GONE);
                        } else if (details.isPhone()) {
                            contactDetailsView.setClickable(true);
                            contactDetailsView.setOnClickListener(v -> {
                                // Builds a tel: URI with dashes and spaces removed; for example
                                // "+856 21-123 456" becomes "tel:+85621123456". ACTION_DIAL opens
                                // the dialer with the number filled in but does not place the
                                // call.
                                String contactUrl = ItineraryUtils.newBuilder("tel:").append(details.getContact().replace("-", "")).toString().replace(" ",
                                        "");
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(contactUrl));
                                // Starts the dialer only when some activity can handle the intent,
                                // so on a device with none the tap does nothing instead of
                                // throwing.
                                if (intent.resolveActivity(AppController.getContext().getPackageManager()) != null) {
                                    startActivity(intent);
                                }
                            });
                            contactType.setText(getString(R.string.airLineOffices__TEL) + "    ");
                            icon.setImageDrawable(DialogHelper.getDrawableById(R.drawable.ic_phone_back_24dp));
                        } else {
                            contactType.setVisibility(View.GONE);
                            icon.setVisibility(View.GONE);
                        }
                        // Contact rows are added in list order under their center.
                        groupContainer.addView(contactDetailsView);
                    }
                    callCenterContainer.addView(layoutView);
                }
            }
        }

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        BookingHelper.trackScreen(getActivity(), R.string.AIRLINE_INFO_CALL_CENTERS);
        setNavigationEnabled(true);
        ((DrawerMenuActivity) getActivity()).setToolbarLogoVisible(false);
        getActivity().setTitle(StringUtils.capitalize(getString(R.string.airLineOffices__callCenters).toLowerCase()));
    }
}
