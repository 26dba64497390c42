/*
 * Handles the customer support response. On success it reads every country under "customerSupport"
 * into a country object with a name, free text and groups, where each group carries a name, free
 * text, emails and phones. The countries are wrapped in a CustomerSupport, which is stored on the
 * requesting CustomerSupportFragment and bound to that fragment's support view. Errors are shown
 * as a dialog in the request's activity.
 */
package app.info;

import app.booking3.CustomerSupportContactsParser;
import app.booking.support.JsonUtils;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.CountryCustomerSupport;
import aero.developer.itravel.foo.objects.CustomerSupport;
import aero.developer.itravel.foo.objects.CustomerSupportGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.ResponseListener;

public class CustomerSupportCallback implements ResponseListener {

    /**
     * Provides the fragment and activity that started the request.
     */
    public final SupportRequest holder;

    public CustomerSupportCallback(SupportRequest h) {
        this.holder = h;
    }

    @Override
    public void onJsonResponse(JSONObject paramJSONObject) {
        CustomerSupport result = null;

        // Anything other than a present, true "success" leaves result null, and the null is still
        // stored and bound below.
        if (paramJSONObject != null && paramJSONObject.has("success") && JsonUtils.optBooleanOrDefault(paramJSONObject, "success")) {
            List<CountryCustomerSupport> countries = new ArrayList<>();

            // 국가자료로부터 고객봉사자료를 판독한다.
            if (paramJSONObject.has("customerSupport") && (!paramJSONObject.isNull("customerSupport"))) {
                try {
                    JSONObject customerSupport = paramJSONObject.getJSONObject("customerSupport");
                    Iterator<String> keys = customerSupport.keys();
                    // Countries are added in the iteration order of the JSON object's keys.
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject countryJsonObject = customerSupport.getJSONObject(key);
                        CountryCustomerSupport country = new CountryCustomerSupport();
                        country.setName(JsonUtils.optNullableString(countryJsonObject, "name"));
                        country.setFreeText(JsonUtils.optNullableString(countryJsonObject, "freeText"));

                        List<CustomerSupportGroup> groups = new ArrayList<>();

                        // The group loop runs over this array, and each entry is cast to a
                        // JSONObject.
                        JSONArray jsonGroups = JsonUtils.optJsonArrayOf(countryJsonObject, "groups");

                        for (int i = 0; i < jsonGroups.length(); i++) {
                            JSONObject groupJson = (JSONObject) jsonGroups.get(i);
                            CustomerSupportGroup group = new CustomerSupportGroup();
                            group.setName(JsonUtils.optNullableString(groupJson, "name"));
                            group.setFreeText(JsonUtils.optNullableString(groupJson, "freeText"));

                            group.setEmails(CustomerSupportContactsParser.parseCustomerSupportContacts(groupJson, "emails"));
                            group.setPhones(CustomerSupportContactsParser.parseCustomerSupportContacts(groupJson, "phones"));

                            groups.add(group);
                        }
                        country.setGroups(groups);
                        countries.add(country);
                    }
                } catch (JSONException ignored) {
                }
            }

            result = new CustomerSupport(countries);
        }

        // The holder's fragment must be a CustomerSupportFragment whose supportView is already
        // assigned, since it is used directly.
        CustomerSupportFragment fragment = (CustomerSupportFragment) this.holder.fragment;
        fragment.customerSupport = result;
        fragment.supportView.bind(fragment.getActivity(), result);
    }

    @Override
    public void onError(String paramString) {
        TravelUtils.showErrorDialog(R.string.airLineOffices__customerSupport, paramString, null, this.holder.activity);
    }
}
