/*
 * Callback pair that delivers either the loaded fare rules or an error message.
 */
package app.farerules2;

import aero.developer.itravel.foo.objects.farerules.FareRule;

import java.util.List;

public interface FareRulesListener {

    void onFareRulesLoaded(List<FareRule> fareRules);
    void onFareRulesError(String error);
}
