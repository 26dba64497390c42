package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.MainNavigation;
import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.textfield.TextInputLayout;

import app.DrawerMenuActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The user's ways in: the home screen with the airline's configuration, its drawer, the airport picker. */
public final class Screens {
    private Screens() {
    }

    /**
     * Opens the home screen as the launcher does and waits for the backend's configuration (the bundled
     * one carries lastUpdate 2024-01-01). Touch mode is on, as on a phone, so no widget takes focus by
     * itself (a focused airport widget opens its picker).
     */
    public static MainNavigation home() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainNavigation home = Robolectric.buildActivity(MainNavigation.class, new Intent()).setup().get();
        Wait.until(() -> AppConfig.getInstance().getLastUpdate() != null && !AppConfig.getInstance().getLastUpdate().startsWith("2024-01-01"));
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Opens the drawer and taps an entry (main list or footer) by its key and returns the intent it starts (null if none). */
    public static Intent tapDrawer(DrawerMenuActivity screen, String key) {
        screen.getDrawerLayout().openDrawer(GravityCompat.START, false);
        int main = screen.mainMenuItems.indexOf(key);
        if (main >= 0) {
            int position = screen.drawerList.getHeaderViewsCount() + main;
            tapItem(screen.drawerList, position, false);
        } else {
            int footer = screen.footerItems.indexOf(key);
            assertNotNull("no drawer entry " + key, footer >= 0 ? Boolean.TRUE : null);
            // the footer entries sit below the main ones: the drawer is scrolled down to them
            for (int p = screen.drawerList.getHeaderViewsCount() + screen.mainMenuItems.size(); !shows(screen.footerList) && p < screen.drawerList.getCount(); p++) {
                screen.drawerList.setSelection(p);
                shadowOf(Looper.getMainLooper()).idle();
            }
            tapItem(screen.footerList, footer, false);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Taps a drawer entry and starts the screen it opens, which must be of the given class. */
    public static <T extends Activity> T openFromDrawer(DrawerMenuActivity screen, String key, Class<T> expected) {
        Intent next = tapDrawer(screen, key);
        assertNotNull(key + " opened nothing", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Opens the airport picker of a widget and taps the airport with the code. */
    public static void pickAirport(FragmentActivity screen, AirportWidget widget, String code) {
        pick(screen, widget, "FilterAirportDialog", item -> code.equals(((Airport) item).getCode()), code);
    }

    /** Opens a widget's picker dialog (by its fragment tag) and taps the first entry that matches. */
    public static void pick(FragmentActivity screen, View widget, String tag, Predicate<Object> match, String what) {
        tap(widget);
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no picker " + tag, picker);
        ListView list = picker.getDialog().findViewById(R.id.airport_widget_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (match.test(list.getAdapter().getItem(i))) {
                tapItem(list, i, false);
                return;
            }
        }
        throw new AssertionError("the picker offers no " + what);
    }

    /** The message of the dialog shown last; null when none has one. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** The texts of the dialog showing last (message, title, buttons), joined by " | "; "" when none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The texts of a view tree, joined by " | ". */
    public static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " | ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** A view as a user sees it: shown, with a size and a text (an empty field its hint, or its input layout's) or an image; a group, a child that shows. */
    public static boolean shows(View view) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return false;
        if (view instanceof TextView) {
            CharSequence hint = ((TextView) view).getHint();
            for (ViewParent p = view.getParent(); TextUtils.isEmpty(hint) && p instanceof View; p = p.getParent()) {
                if (p instanceof TextInputLayout) hint = ((TextInputLayout) p).getHint();
            }
            return ((TextView) view).getText().length() > 0 || !TextUtils.isEmpty(hint);
        }
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /**
     * Taps a view as a user can: it shows, once laid out, and stands on the screen, scrolled into view as a user
     * scrolls to it (again while the screen moves it, e.g. a header that collapses); itself, or for a label the
     * nearest clickable view around it.
     */
    public static void tap(View view) {
        try {
            Wait.until(() -> broughtOnScreen(view), 10000);
        } catch (AssertionError e) {
            throw new AssertionError(view + " can't be seen");
        }
        press(view);
    }

    /** A view that shows, once laid out, scrolled into view as a user scrolls to it; true once it stands on the screen. */
    public static boolean broughtOnScreen(View view) {
        if (!shows(view) || view.isLayoutRequested()) return false;
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        frame(view.getRootView());
        return !view.isLayoutRequested() && onScreen(view);
    }

    private static void press(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        Wait.until(() -> true);
    }

    /** A view that shows (see shows) and stands, at least in part, on the screen. */
    public static boolean onScreen(View view) {
        return shows(view) && view.getGlobalVisibleRect(new Rect());
    }

    /** Draws the window once, as the phone's screen does each frame: animated scrolls (a pager turning to a tab's page) move on. */
    private static void frame(View root) {
        if (root.getWidth() > 0 && root.getHeight() > 0) root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps a list's row at a position as a user can: scrolled to, the row is laid out and shows; long, a long press. */
    public static void tapItem(AdapterView<?> list, int position, boolean longPress) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " of " + list + " can't be seen: " + row, shows(row));
        if (longPress) list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        else list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Wait.until(() -> true);
    }

    /** Taps the one view shown under root that shows the word (its text, or an image button's label), or the view that it labels, once it is laid out. */
    public static void tap(View root, String word) {
        List<View> found = new ArrayList<>();
        View[] target = new View[1];
        try {
            // found again each try: a list may bind the view anew meanwhile
            Wait.until(() -> {
                found.clear();
                labelled(root, word, found);
                if (found.size() != 1 || found.get(0).isLayoutRequested() || !shows(found.get(0))) return false;
                View shown = found.get(0);
                target[0] = shown.getLabelFor() == View.NO_ID ? shown : shown.getRootView().findViewById(shown.getLabelFor());
                return broughtOnScreen(target[0]);
            });
        } catch (AssertionError e) {
            throw new AssertionError(found.size() + " views show " + word + ": " + found);
        }
        press(target[0]);
    }

    private static void labelled(View view, String word, List<View> out) {
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view instanceof ImageView ? view.getContentDescription() : null;
        if (view.isShown() && label != null && word.contentEquals(label)) out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) labelled(((ViewGroup) view).getChildAt(i), word, out);
    }

    /** The first view of a type in a view tree (null if none). */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The first text view showing exactly this text in a view tree (null if none). */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Drags a finger over the list, up (-1) or down (1), as on the phone's screen. */
    public static void swipe(Activity screen, View list, int direction) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y + direction * step * list.getHeight() / 25f, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y + direction * 10 * list.getHeight() / 25f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
