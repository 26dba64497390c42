/*
 * Robolectric tests that open the airline information pages from the home screen's drawer and
 * check what they show and which intents they start. Each test reaches AirlineInfoFragmentActivity
 * or CustomMenuItemsActivity through the drawer. It reads the visible text through page, which
 * first runs the main looper's queued work. It then asserts on that text, on a WebView's recorded
 * content, or on the next intent the activity shadow captured instead of launching. installApp
 * registers a handling activity with the shadow package manager so that dial and view intents
 * resolve; HomeJobTest reuses it.
 */
package aero.developer.itravel.foo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;

import app.booking2.PdfViewerFragment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Screens;
import testsupport.Wait;

/** The airline's information pages of the drawer footer, and the extra menu's pages (a PDF and a web page). */
@RunWith(RobolectricTestRunner.class)
public class AirlineInfoJobTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Idles the main looper before reading, so text set by posted callbacks is included; each
     * call, including those used only as assertion messages, idles again.
     */
    private static String page(AirlineInfoFragmentActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.texts(screen.findViewById(R.id.container));
    }

    /** Offices: the Vientiane office; its address opens the map at the office's coordinates; a search no office matches says so. */
    @Test
    public void officeAddressOpensMap() {
        AirlineInfoFragmentActivity screen = Screens.openFromDrawer(Screens.home(), "airLineOffices__airLineOffices", AirlineInfoFragmentActivity.class);
        // Passing the whole page text as the message shows what the screen held when the office
        // name is missing.
        assertTrue(page(screen), page(screen).contains("Vientiane"));
        ExpandableListView offices = screen.findViewById(R.id.list);
        // Expanding group 0 turns its children into rows of the list, so the tapped row 2 can be
        // one of that office's lines, here its address.
        offices.expandGroup(0);
        Screens.tapItem(offices, 2, false);
        // The shadow records each startActivity call instead of launching it, so the next recorded
        // intent is the one the address tap sent.
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(AirlinInfoMap.class.getName(), map.getComponent().getClassName());
        assertEquals("1 Airport Road\nVientiane", map.getStringExtra("address"));
        assertEquals("17.975,102.600", map.getStringExtra("coordinates"));
        // Building the map activity from that intent checks that it can start from these extras
        // without throwing.
        Robolectric.buildActivity(AirlinInfoMap.class, map).setup();

        MenuItem search = screen.toolbar.getMenu().findItem(R.id.action_search);
        // Expanding the action view creates the SearchView; setQuery with false does not submit,
        // so the list must filter on the text change alone.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Paris", false);
        View empty = Screens.findText(screen.findViewById(R.id.container), "No office matches your search.");
        // The message must be found, shown and laid out with non-zero height, so a message present
        // but collapsed to zero height fails.
        assertTrue(page(screen), empty != null && empty.isShown() && empty.getHeight() > 0);
    }

    /** Installs an app (a dialler, a browser) that handles the action for addresses of the scheme. */
    public static void installApp(String action, String scheme) {
        // The scheme is used as the package name and the action as the class name, giving each
        // scheme and action pair its own handler component.
        ComponentName app = new ComponentName(scheme, action);
        // Registers the activity first, so the filter added below has an activity to attach to.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so a filter without it
        // would not match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** Call centres: each number is listed, and tapping one hands it to the dialler without spaces. */
    @Test
    public void callCentreNumberDials() {
        // Installed first, so the ACTION_DIAL tel: intent sent by the tap resolves to an activity.
        installApp(Intent.ACTION_DIAL, "tel");
        AirlineInfoFragmentActivity screen = Screens.openFromDrawer(Screens.home(), "airLineOffices__callCenters", AirlineInfoFragmentActivity.class);
        assertTrue(page(screen), page(screen).contains("+856 21 000 100") && page(screen).contains("+856 21 000 199"));
        Screens.tap(Screens.findText(screen.findViewById(R.id.container), "+856 21 000 199"));
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The expected data is the shown number with its spaces removed: "+856 21 000 199" becomes
        // tel:+85621000199.
        assertEquals(Uri.parse("tel:+85621000199"), call.getData());
    }

    /** Customer support, terms, privacy, legal terms and about: each shows the airline's own content. */
    @Test
    public void supportLegalAndAboutPages() {
        MainNavigation home = Screens.home();
        // One home activity serves all the pages below, each opened again from its drawer entry.
        AirlineInfoFragmentActivity screen = Screens.openFromDrawer(home, "airLineOffices__customerSupport", AirlineInfoFragmentActivity.class);
        assertTrue(page(screen), page(screen).contains("support@itravel.localhost") && page(screen).contains("Daily 08:00-20:00"));
        // Each pair is a footer key and a phrase its HTML must contain; these pages render in a
        // WebView, so their text is read from the loaded data rather than from views.
        String[][] texts = {{"airLineOffices__terms_and_conditions", "conditions of carriage"},
                {"airLineOffices__privacyPolicy", "handle your bookings"}, {"airLineOffices__legalTerms", "iTravel Airlines"}};
        for (String[] entry : texts) {
            screen = Screens.openFromDrawer(home, entry[0], AirlineInfoFragmentActivity.class);
            // Idles first, so a posted loadDataWithBaseURL call has happened before the shadow is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // The shadow keeps the arguments of the latest loadDataWithBaseURL call; data is the
            // HTML string passed.
            String html = shadowOf(Screens.find(screen.findViewById(R.id.container), WebView.class)).getLastLoadDataWithBaseURL().data;
            assertTrue(entry[0] + ": " + html, html.contains(entry[1]));
        }
        screen = Screens.openFromDrawer(home, "airLineOffices__aboutThisApp", AirlineInfoFragmentActivity.class);
        assertTrue(page(screen), page(screen).contains("BRN: BRN-000001"));
    }

    /** The drawer's extra menu (the configuration's, in the drawer's first footer): its conditions entry is a PDF that its page downloads into the viewer; its travel information entry shows its web page. */
    @Test
    public void extraMenuPdfAndPage() throws Exception {
        MainNavigation home = Screens.home();
        HeaderViewListAdapter drawer = (HeaderViewListAdapter) home.drawerList.getAdapter();
        // Adapter positions list the header rows first, then the wrapped adapter's items, so the
        // first footer comes right after them; for example, 1 header and 6 items put it at
        // position 7.
        int footer = drawer.getHeadersCount() + drawer.getWrappedAdapter().getCount();
        home.getDrawerLayout().openDrawer(GravityCompat.START, false);
        // The list creates views only for visible rows, so the footer is selected to bring it into
        // view.
        home.drawerList.setSelection(footer);
        // getChildAt takes an index among the visible children, so the adapter position is offset
        // by the first visible position; the wait covers the layout pass.
        Wait.until(() -> home.drawerList.getChildAt(footer - home.drawerList.getFirstVisiblePosition()) != null);
        ListView extraMenu = home.drawerList.getChildAt(footer - home.drawerList.getFirstVisiblePosition()).findViewById(R.id.menu_footer_listView);
        // The nested list is filled later; more than one child means both entries used below
        // exist.
        Wait.until(() -> extraMenu.getAdapter() != null && extraMenu.getChildCount() > 1);
        assertTrue(Screens.texts(extraMenu.getChildAt(1)).startsWith("Travel information | "));
        Screens.tapItem(extraMenu, 0, false);
        // Advances the main looper's clock by 200 ms, so work posted with a delay up to that long
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomMenuItemsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/info/conditions-of-carriage.pdf", page.getStringExtra("loadUrl"));
        Robolectric.buildActivity(CustomMenuItemsActivity.class, page).setup();
        // The viewer is held in a static field of PdfViewerFragment; the test waits until the
        // download has handed it the file's bytes.
        Wait.until(() -> PdfViewerFragment.pdfView.getDocument() != null);
        // ISO-8859-1 maps each byte to one char, so this checks that the first bytes are the PDF
        // signature %PDF.
        assertTrue(new String(PdfViewerFragment.pdfView.getDocument(), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        Screens.tapItem(extraMenu, 1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        CustomMenuItemsActivity info = Robolectric.buildActivity(CustomMenuItemsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        String url = shadowOf(Screens.find(info.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8765/info/travel-guide", url);
        // The shadow WebView records the URL but loads nothing, so the page is fetched directly;
        // the \A delimiter makes the Scanner read the whole stream as one token.
        String html = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("<h1>Travel guide</h1>"));
    }
}
