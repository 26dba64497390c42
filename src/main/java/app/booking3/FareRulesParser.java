/*
 * Converts a JSON array of fare rules into the fareRules list, one entry per element.
 * parseFareRules builds each top-level rule, which then gets its priority and two nested lists,
 * listFareRules and listFareNotes. parseFareRulesList builds those nested lists with the same
 * per-object reader, but nested entries get no priority and no further nesting.
 */
package app.booking3;

import app.booking.support.JsonUtils;

import aero.developer.itravel.foo.objects.FareRules;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * fareRules stays null when the constructor gets a null array.
 */
public class FareRulesParser {

    public List<FareRules> fareRules;

    public FareRulesParser(final JSONArray jsonFareRules) {

        if (jsonFareRules != null) {
            List<FareRules> parsedRules = new ArrayList<>();

            for (int idx = 0; idx < jsonFareRules.length(); idx++) {
                // When optJsonObjectAt gives null, null is still added to the list, so list
                // positions match the input indexes.
                FareRules fareRule = null;

                final JSONObject jsonFareRule = JsonUtils.optJsonObjectAt(jsonFareRules, idx);
                if (jsonFareRule != null) {
                    fareRule = parseFareRules(jsonFareRule);

                    // The priority is read and applied
                    int priority = JsonUtils.optInt(jsonFareRule, "priority");

                    fareRule.setPriority(priority);

                    // A missing nested key leaves that list null, not empty, because
                    // parseFareRulesList returns null for a null array.
                    List<FareRules> listFareRules = parseFareRulesList(JsonUtils.optJsonArrayOf(jsonFareRule, "listFareRules"));

                    List<FareRules> listFareNotes = parseFareRulesList(JsonUtils.optJsonArrayOf(jsonFareRule, "listFareNotes"));

                    fareRule.setListFareRules(listFareRules);
                    fareRule.setListFareNotes(listFareNotes);
                }

                parsedRules.add(fareRule);
            }

            fareRules = parsedRules;
        }
    }

    public final List<FareRules> parseFareRulesList(final JSONArray jsonFareRules) {
        if (jsonFareRules != null) {
            List<FareRules> fareRulesList = new ArrayList<>();
            for (int i = 0; i < jsonFareRules.length(); i++) {
                final JSONObject jsonFareRule = JsonUtils.optJsonObjectAt(jsonFareRules, i);
                FareRules afareRules = parseFareRules(jsonFareRule);
                fareRulesList.add(afareRules);
            }
            return fareRulesList;
        }
        return null;
    }

    /**
     * Returns null for null input. id and order come from optInt, and the other fields are
     * nullable strings passed to FareRules in the order id, order, code, name, value, rbds.
     */
    public final FareRules parseFareRules(final JSONObject jsonFareRule) {
        if (jsonFareRule != null) {
            int id = JsonUtils.optInt(jsonFareRule, "id");
            int order = JsonUtils.optInt(jsonFareRule, "order");
            String code = JsonUtils.optNullableString(jsonFareRule, "code");
            String name = JsonUtils.optNullableString(jsonFareRule, "name");
            String value = JsonUtils.optNullableString(jsonFareRule, "value");
            String rbds = JsonUtils.optNullableString(jsonFareRule, "rbds");

            return new FareRules(id, order, code, name, value, rbds);
        } else {
            return null;
        }
    }

}
