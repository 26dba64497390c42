/*
 * Two sorting methods turn a mixed OptionObject list into a typed list through TravelUtils and
 * sort it by a tab's string resource id: duration, arrival, departure or price. Departure order is
 * used for any other id. sortOptionsWithFallback sorts return options and falls back to departure
 * order if sorting throws. sortOptionsByTab sorts outbound options, hands price sorting to
 * FlightSortTask and has no fallback. Each method returns a new list.
 */
package app.booking2;

import aero.developer.iTravel.lao.R;

import app.AppFragment;
import app.booking.flights.ViewMarker;
import app.booking.support.FlightSortTask;
import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.ReturnOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sorts flight options by the selected sort tab.
 */
public class OptionSorter extends AppFragment implements ViewMarker {

  public List<OptionObject> sortOptionsWithFallback(List<OptionObject> options, int tab) {
    // The result holds only what toReturnOptions gives back for the input.
    List<ReturnOption> returnOptions = TravelUtils.toReturnOptions(options);
    List<OptionObject> sortedOptions = new ArrayList<>();

    boolean hasOptions;
    try {
      switch(tab) {
        case R.string.booking__tabs_duration:
          hasOptions = !returnOptions.isEmpty();
          if (hasOptions) {
            // Collections.sort is stable, so options with equal durations keep the order
            // toReturnOptions gave them.
            Collections.sort(returnOptions, TravelUtils::compareReturnDurations);
          }
          sortedOptions.addAll(returnOptions);
          break;
        case R.string.booking__tabs_arrives:
          hasOptions = !returnOptions.isEmpty();
          if (hasOptions) {
            Collections.sort(returnOptions, TravelUtils::compareReturnArrivals);
          }
          sortedOptions.addAll(returnOptions);
          break;
        case R.string.booking__tabs_departs:
          hasOptions = !returnOptions.isEmpty();
          if (hasOptions) {
            Collections.sort(returnOptions, TravelUtils::compareReturnDepartures);
          }
          sortedOptions.addAll(returnOptions);
          break;
        case R.string.booking__tabs_price:
          hasOptions = !returnOptions.isEmpty();
          if (hasOptions) {
            Collections.sort(returnOptions, TravelUtils::compareReturnFares);
          }
          sortedOptions.addAll(returnOptions);
          break;
        // Any other id, for example 0, is sorted by departure, the same as the departs tab.
        default:
          boolean hasDefaultOptions = !returnOptions.isEmpty();
          if (hasDefaultOptions) {
            Collections.sort(returnOptions, TravelUtils::compareReturnDepartures);
          }
          sortedOptions.addAll(returnOptions);
          break;
      }
    } catch (Exception e) {
      // On failure fall back to sorting by departure
      boolean hasFallbackOptions = !returnOptions.isEmpty();
      if (hasFallbackOptions) {
        // Any exception lands here, including the IllegalArgumentException that Collections.sort
        // throws when a comparator breaks its contract.
        Collections.sort(returnOptions, TravelUtils::compareReturnDepartures);
      }
      // A failure in the switch is thrown by sort, before addAll, so sortedOptions is still empty
      // here; the list is sorted again from whatever partial order sort left.
      sortedOptions.addAll(returnOptions);
    }

    // Returns a fresh ArrayList copy, apart from the working list.
    return new ArrayList<>(sortedOptions);
  }

  /**
   * The same tab ids as sortOptionsWithFallback, but with outbound comparators. Any exception from
   * sorting reaches the caller here.
   */
  public List<OptionObject> sortOptionsByTab(List<OptionObject> options, int tab) {
    List<OutboundOption> outboundOptions = TravelUtils.toOutboundOptions(options);
    boolean hasOptions;
    List<OptionObject> sortedOptions = new ArrayList<>();

    switch(tab) {
      case R.string.booking__tabs_departs:
        hasOptions = !outboundOptions.isEmpty();
        if (hasOptions) {
          Collections.sort(outboundOptions, TravelUtils::compareDepartures);
        }
        sortedOptions.addAll(outboundOptions);
        break;
      case R.string.booking__tabs_duration:
        hasOptions = !outboundOptions.isEmpty();
        if (hasOptions) {
          Collections.sort(outboundOptions, TravelUtils::compareOutboundDurations);
        }
        sortedOptions.addAll(outboundOptions);
        break;
      case R.string.booking__tabs_arrives:
        hasOptions = !outboundOptions.isEmpty();
        if (hasOptions) {
          Collections.sort(outboundOptions, TravelUtils::compareOutboundArrivals);
        }
        sortedOptions.addAll(outboundOptions);
        break;
      case R.string.booking__tabs_price:
        // Price order comes from FlightSortTask sorting the list itself, with no empty-list check
        // in this method.
        FlightSortTask.sortByPrice(outboundOptions);
        sortedOptions.addAll(outboundOptions);
        break;
      default:
        hasOptions = !outboundOptions.isEmpty();
        if (hasOptions) {
          Collections.sort(outboundOptions, TravelUtils::compareDepartures);
        }
        sortedOptions.addAll(outboundOptions);
        break;
    }
    return new ArrayList<>(sortedOptions);
  }
}
