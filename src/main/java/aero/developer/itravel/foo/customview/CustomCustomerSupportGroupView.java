/*
 * Renders customer support contacts as nested rows: one view per country, one per group inside it,
 * and one per phone number or email address inside each group. bind clears the container and
 * rebuilds the whole tree, so calling it again replaces earlier content. It also stores the host
 * activity that phone rows later use to open the dialer. Null text parts and empty lists collapse
 * their views with GONE.
 */
package aero.developer.itravel.foo.customview;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.CountryCustomerSupport;
import aero.developer.itravel.foo.objects.CustomerSupport;
import aero.developer.itravel.foo.objects.CustomerSupportContacts;
import aero.developer.itravel.foo.objects.CustomerSupportGroup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class CustomCustomerSupportGroupView extends LinearLayout {

    /**
     * Set in initViews; stays null when the view is inflated in the layout editor.
     */
    public LinearLayout container;

    /**
     * Stored by bind and read only when a phone row is tapped, so bind must run before any tap.
     */
    public FragmentActivity hostActivity;

    public CustomCustomerSupportGroupView(Context context) {
        super(context);
        initViews();
    }

    public CustomCustomerSupportGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomCustomerSupportGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    public final void initViews() {

        inflate(getContext(), R.layout.customer_support_custom_layout, this);

        if (!isInEditMode()) {
            container = findViewById(R.id.container);
        }
    }

    public void bind(FragmentActivity hostActivity, CustomerSupport customerSupport) {
        this.hostActivity = hostActivity;

        container.removeAllViews();
        // A null support object or an empty country list leaves the container empty after the
        // clear above.
        if (customerSupport != null && customerSupport.getCustomerSupport() != null && !customerSupport.getCustomerSupport().isEmpty()) {
            for (CountryCustomerSupport countryCustomerSupport : customerSupport.getCustomerSupport()) {
                container.addView(createCountryView(countryCustomerSupport));
            }
        }
    }

    public View createCountryView(CountryCustomerSupport countryCustomerSupport) {
        // Inflating with a null parent means the XML root's layout_ attributes are not applied;
        // addView supplies default layout params instead. The same holds for group and contact
        // rows.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.customer_support_item_layout, null, false);

        TextView countryName = view.findViewById(R.id.country_name);
        TextView freetext = view.findViewById(R.id.country_freeText);
        LinearLayout groupContainer = view.findViewById(R.id.group_container);

        // Only null hides the country name; an empty name is still set and shows blank.
        if (countryCustomerSupport.getName() != null) {
            countryName.setText(countryCustomerSupport.getName());
        } else {
            countryName.setVisibility(View.GONE);
        }

        // Free text is hidden when null or empty; comparing with "" through equalsIgnoreCase is
        // just an emptiness test.
        if (countryCustomerSupport.getFreeText() != null && !countryCustomerSupport.getFreeText().equalsIgnoreCase("")) {
            freetext.setText(countryCustomerSupport.getFreeText());
        } else {
            freetext.setVisibility(View.GONE);
        }

        if (countryCustomerSupport.getGroups() != null && !countryCustomerSupport.getGroups().isEmpty()) {
            for (CustomerSupportGroup groups : countryCustomerSupport.getGroups()) {
                groupContainer.addView(createGroupView(groups));
            }
        } else {
            groupContainer.setVisibility(View.GONE);
        }

        return view;
    }

    public View createGroupView(CustomerSupportGroup customerSupportGroup) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.customer_support_group_layout, null, false);

        TextView groupName = view.findViewById(R.id.group_name);
        TextView freetext = view.findViewById(R.id.group_freeText);
        LinearLayout emailContainer = view.findViewById(R.id.email_container);
        LinearLayout phoneContainer = view.findViewById(R.id.phone_container);

        if (customerSupportGroup.getName() != null && !customerSupportGroup.getName().equalsIgnoreCase("")) {
            groupName.setText(customerSupportGroup.getName());
        } else {
            groupName.setVisibility(View.GONE);
        }

        if (customerSupportGroup.getFreeText() != null && !customerSupportGroup.getFreeText().equalsIgnoreCase("")) {
            freetext.setText(customerSupportGroup.getFreeText());
        } else {
            freetext.setVisibility(View.GONE);
        }

        if (customerSupportGroup.getPhones() != null && !customerSupportGroup.getPhones().isEmpty()) {
            for (CustomerSupportContacts phones : customerSupportGroup.getPhones()) {
                phoneContainer.addView(createContactView(phones));
            }
        } else {
            // The separator is made visible when either the phone list or the email list is absent
            // or empty. Otherwise its state comes from the layout.
            phoneContainer.setVisibility(View.GONE);
            view.findViewById(R.id.separator).setVisibility(View.VISIBLE);
        }

        if (customerSupportGroup.getEmails() != null && !customerSupportGroup.getEmails().isEmpty()) {
            for (CustomerSupportContacts emails : customerSupportGroup.getEmails()) {
                emailContainer.addView(createContactView(emails));
            }
        } else {
            view.findViewById(R.id.separator).setVisibility(View.VISIBLE);
            emailContainer.setVisibility(View.GONE);
        }

        return view;
    }

    public View createContactView(CustomerSupportContacts customerSupportContacts) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.customer_support_contact_layout, null, false);

        TextView value = view.findViewById(R.id.contact_value);
        TextView comment = view.findViewById(R.id.contact_comment);
        TextView label = view.findViewById(R.id.contact_label);
        ImageView image = view.findViewById(R.id.image);

        if (customerSupportContacts.getLabel() != null && !customerSupportContacts.getLabel().equalsIgnoreCase("")) {
            // The label gets " :" appended, so "Sales" shows as "Sales :".
            label.setText(customerSupportContacts.getLabel() + " :");
        } else {
            label.setVisibility(GONE);
        }

        if (customerSupportContacts.getValue() != null && !customerSupportContacts.getValue().equalsIgnoreCase("")) {
            value.setText(customerSupportContacts.getValue());

            // Any value containing "@" is treated as an email: it becomes a mailto link, and the
            // icon turns INVISIBLE, keeping its space, rather than GONE. Any other value makes the
            // whole row a dial target.
            if (customerSupportContacts.getValue().contains("@")) {
                image.setVisibility(INVISIBLE);
                Linkify.addLinks(value, Linkify.EMAIL_ADDRESSES);
                value.setLinksClickable(true);
            } else {

                view.setClickable(true);
                view.setOnClickListener(v -> {
                    // Dashes are removed from the value and spaces from the whole URI, so "+1
                    // 234-567" becomes "tel:+1234567". ACTION_DIAL only opens the dialer with the
                    // number filled in and does not place the call.
                    String uri = new StringBuilder("tel:").append(customerSupportContacts.getValue().replace("-", "")).toString().replace(" ", "");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                    hostActivity.startActivity(intent);
                });
            }
        } else {
            value.setVisibility(GONE);
        }

        if (customerSupportContacts.getComment() != null && !customerSupportContacts.getComment().equalsIgnoreCase("")) {
            comment.setText(customerSupportContacts.getComment());
        } else {
            comment.setVisibility(GONE);
        }
        return view;
    }
}
