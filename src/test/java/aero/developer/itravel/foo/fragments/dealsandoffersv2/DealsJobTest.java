/*
 * Opens the deals screen in two ways: from the home screen's DealsAndOffersButton and from the
 * drawer. Each test reads the deals from the fragment's adapter once its list is filled.
 * destinations() turns that list into airport codes in adapter order, so the assertions check the
 * order as well as the content. The second test changes the departure airport and waits for the
 * adapter's airportDeal to switch before comparing.
 */
package aero.developer.itravel.foo.fragments.dealsandoffersv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.DealDetails;

import app.ui.deals.DealsFragment;
import app.ui.homebuttons.DealsAndOffersButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Screens;
import testsupport.Wait;

/** Deals and offers from the home screen's button: the cheapest one-way fares from an airport. */
@RunWith(RobolectricTestRunner.class)
public class DealsJobTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Keeps the adapter's order, so the expected lists must match position by position.
     */
    private static List<String> destinations(DealsFragment deals) {
        List<String> out = new ArrayList<>();
        for (DealDetails deal : deals.dealsAdapter.deals) out.add(deal.getAirportCode());
        return out;
    }

    /** The home button opens the deals from the favourite airport (VTE): one per destination, in USD. */
    @Test
    public void dealsFromHomeButton() {
        aero.developer.itravel.foo.MainNavigation home = Screens.home();
        Screens.tap(Screens.find(home.getWindow().getDecorView(), DealsAndOffersButton.class), home.getString(R.string.DealsAndOffers));
        android.content.Intent next = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(DealsAndOffersActivity.class.getName(), next.getComponent().getClassName());
        DealsAndOffersActivity screen = Robolectric.buildActivity(DealsAndOffersActivity.class, next).setup().get();
        // The first fragment in the manager is taken as the deals list.
        DealsFragment deals = (DealsFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // The deals arrive asynchronously; until then the adapter's list is empty.
        Wait.until(() -> !deals.dealsAdapter.deals.isEmpty());
        assertEquals("VTE", deals.airportWidget.getSelectedAirportCode());
        assertEquals(Arrays.asList("LPQ", "PKZ", "BKK", "HAN", "SIN", "CCU"), destinations(deals));
        for (DealDetails deal : deals.dealsAdapter.deals) {
            assertEquals("USD", deal.getCurrency());
            // The fare is a string; it is parsed to a double and must be above zero, and the raw
            // string is the failure message.
            assertTrue(deal.getFare(), Double.parseDouble(deal.getFare()) > 0);
        }
    }

    /** Another departure airport reloads the list with that airport's destinations. */
    @Test
    public void dealsFromOtherAirport() {
        DealsAndOffersActivity screen = Screens.openFromDrawer(Screens.home(), "DealsAndOffers", DealsAndOffersActivity.class);
        DealsFragment deals = (DealsFragment) screen.getSupportFragmentManager().getFragments().get(0);
        Wait.until(() -> !deals.dealsAdapter.deals.isEmpty());
        Screens.pickAirport(screen, deals.airportWidget, "LPQ");
        // The list is already filled with the VTE deals, so a wait for a non-empty list would pass
        // at once; waiting for the adapter's airportDeal to become LPQ makes sure the reload has
        // arrived.
        Wait.until(() -> "LPQ".equals(deals.dealsAdapter.airportDeal.getAirportCode()));
        assertEquals(Arrays.asList("VTE", "BKK", "HAN"), destinations(deals));
    }
}
