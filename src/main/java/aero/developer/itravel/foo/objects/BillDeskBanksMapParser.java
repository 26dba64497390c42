/*
 * Turns BillDesk JSON into objects of the config package's BillDeskBanksMap and BillDeskPayment
 * types, not the deprecated ones declared in this package. parse looks for four optional array
 * keys and hands each array to billDeskPaymentsParser, which builds one payment per JSON object
 * element.
 */
package aero.developer.itravel.foo.objects;

import app.booking.support.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillDeskBanksMapParser {

  /**
   * Each element is parsed inside its own try block. An element that raises JSONException is
   * skipped while the rest are kept, so for three elements where the second fails, two payments
   * are returned. An empty array gives an empty list.
   */
  public static List<aero.developer.itravel.foo.objects.config.BillDeskPayment> billDeskPaymentsParser(JSONArray data) {
    List<aero.developer.itravel.foo.objects.config.BillDeskPayment> billDeskPayments = new ArrayList<>();
    for (int i = 0; i < data.length(); i++) {
      try {
        JSONObject jsonObject = (JSONObject) data.get(i);
        // The optional JsonUtils helpers read cardTypes and each string field.
        List<String> cardTypes = JsonUtils.toStringList(JsonUtils.optJsonArrayOf(jsonObject, "cardTypes"));
        String bankId = JsonUtils.optNullableString(jsonObject, "bankId");
        String bankName = JsonUtils.optNullableString(jsonObject, "bankName");
        String api = JsonUtils.optNullableString(jsonObject, "api");
        String view = JsonUtils.optNullableString(jsonObject, "view");
        billDeskPayments.add(new aero.developer.itravel.foo.objects.config.BillDeskPayment(cardTypes, bankId, bankName, api, view));
      } catch (JSONException ignore) {
      }
    }
    return billDeskPayments;
  }

  /**
   * A key that is absent leaves that list at the default of the new map. One try block covers all
   * four keys. If a present key holds a non-array, getJSONArray throws, and the keys after it are
   * not read, while lists already set are kept. The map is returned in every case.
   */
  public static aero.developer.itravel.foo.objects.config.BillDeskBanksMap parse(JSONObject jsonObject) {
    aero.developer.itravel.foo.objects.config.BillDeskBanksMap billDeskBanksMap =
        new aero.developer.itravel.foo.objects.config.BillDeskBanksMap();
    try {

      if (jsonObject.has("creditCard")) {
        billDeskBanksMap.setCreditCard(billDeskPaymentsParser(jsonObject.getJSONArray("creditCard")));
      }

      if (jsonObject.has("debitCard")) {
        billDeskBanksMap.setDebitCard(billDeskPaymentsParser(jsonObject.getJSONArray("debitCard")));
      }

      if (jsonObject.has("netBanking")) {
        billDeskBanksMap.setNetBanking(billDeskPaymentsParser(jsonObject.getJSONArray("netBanking")));
      }

      if (jsonObject.has("amexEzeClick")) {
        billDeskBanksMap.setAmexEzeClick(billDeskPaymentsParser(jsonObject.getJSONArray("amexEzeClick")));
      }

    } catch (JSONException ignore) {
    }
    return billDeskBanksMap;
  }

}
