/*
 * Reads the array stored under a key the caller chooses and turns each element into a
 * CustomerSupportContacts holding label, comment and value strings. The result is null when the
 * key gives no array, and an empty list when the array is empty, so callers must tell those two
 * cases apart.
 */
package app.booking3;

import app.booking.support.JsonUtils;

import aero.developer.itravel.foo.objects.CustomerSupportContacts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerSupportContactsParser {

    public static List<CustomerSupportContacts> parseCustomerSupportContacts(final JSONObject jsonCustomerSupportContactsObject, final String key) {

        List<CustomerSupportContacts> customerSupportContacts = null;
        final JSONArray jsonCustomerSupportContactsArray = JsonUtils.optJsonArrayOf(jsonCustomerSupportContactsObject, key);
        if (jsonCustomerSupportContactsArray != null) {

            customerSupportContacts = new ArrayList<>();

            for (int i = 0; i < jsonCustomerSupportContactsArray.length(); i++) {
                // A JSONException while reading element i drops only that element, because add is
                // the last step in the block and the loop goes on with i + 1.
                try {
                    final JSONObject jsonCustomerSupportContact = (JSONObject) jsonCustomerSupportContactsArray.get(i);

                    final CustomerSupportContacts customerSupportContact = new CustomerSupportContacts();
                    customerSupportContact.setLabel(JsonUtils.optNullableString(jsonCustomerSupportContact, "label"));
                    customerSupportContact.setComment(JsonUtils.optNullableString(jsonCustomerSupportContact, "comment"));
                    customerSupportContact.setValue(JsonUtils.optNullableString(jsonCustomerSupportContact, "value"));

                    customerSupportContacts.add(customerSupportContact);

                } catch (JSONException e) {
                }
            }
        }

        return customerSupportContacts;
    }

}
