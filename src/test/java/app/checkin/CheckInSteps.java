package app.checkin;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayDeque;

import aero.developer.iTravel.lao.R;
import app.seatmap.SeatView;
import testsupport.Screens;
import testsupport.Wait;

/** What a user does on the check-in screens: pick a flight to book, countries, dates and seats. */
final class CheckInSteps {
    static final ZoneId LAOS = ZoneId.of("Asia/Vientiane");
    /** Daily flights {number, local departure, origin}. */
    static final String[][] DOMESTIC = {{"101", "07:30", "VTE"}, {"201", "08:15", "VTE"}, {"102", "09:00", "LPQ"},
            {"202", "10:20", "PKZ"}, {"103", "15:00", "VTE"}, {"104", "16:45", "LPQ"}, {"203", "17:40", "VTE"}, {"204", "19:25", "PKZ"}};
    static final String[][] INTERNATIONAL = {{"301", "10:00", "VTE"}, {"302", "12:30", "BKK"}, {"303", "18:00", "VTE"}, {"304", "20:30", "BKK"}};

    private CheckInSteps() {
    }

    /** {number, date, origin, departure}: the first of the flights departing between minHours and maxHours from now. */
    static Object[] flightWithin(String[][] flights, double minHours, double maxHours) {
        ZonedDateTime now = ZonedDateTime.now(LAOS);
        for (String[] f : flights) {
            for (int d = 0; d < 10; d++) {
                ZonedDateTime dep = ZonedDateTime.of(now.toLocalDate().plusDays(d), LocalTime.parse(f[1]), LAOS);
                double h = (dep.toEpochSecond() - now.toEpochSecond()) / 3600.0;
                if (h >= minHours && h <= maxHours) return new Object[]{f[0], dep.toLocalDate(), f[2], dep};
            }
        }
        throw new IllegalStateException("no flight departs in that span");
    }

    /** A request made straight to the backend (another device, the airport desk); returns the reply. */
    static String backendGet(String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + testsupport.Backend.PORT + "/" + path).openConnection();
        try (java.util.Scanner in = new java.util.Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
            return c.getResponseCode() + " " + in.useDelimiter("\\A").next();
        }
    }

    /** The passenger checks in at the airport: GET checkin/flow for a flight {number, date, origin}. */
    static void checkInElsewhere(Object[] f, String first, String last) throws Exception {
        String r = backendGet("checkin/flow/1/QV/" + f[1] + "/" + f[0] + "/" + f[2] + "/0/" + last + "/" + first);
        if (!r.startsWith("200")) throw new AssertionError(r);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app and the backend work for a while (replies, follow-up requests). */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Fragment shown(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static void waitFor(FragmentActivity a, Class<? extends Fragment> screen) {
        Wait.until(() -> screen.isInstance(shown(a)));
    }

    static void confirm(FragmentActivity a) {
        Screens.tap(a.getWindow().getDecorView(), a.getString(R.string.paymentinfov2__Continue));
    }

    /** Taps a country widget, filters the list and takes the first country. */
    static void pickCountry(FragmentActivity a, int widgetId, String filter) {
        Screens.tap(a.findViewById(widgetId));
        idle();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("FilterCountryDialog");
        ((EditText) d.getView().findViewById(R.id.airport_widget_filterTextView)).setText(filter);
        idle();
        ListView list = d.getView().findViewById(R.id.airport_widget_list);
        Screens.tapItem(list, 0, false);
        idle();
    }

    /** Taps a date field and sets the date in the picker it opens. */
    static void pickDate(FragmentActivity a, int fieldId, LocalDate date) {
        Screens.tap(a.findViewById(fieldId));
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(300);
    }

    /** The action (Check in, Boarding pass) of a passenger's row on the trip's flight card, once the row shows it, scrolled on the screen as a user drags to it. */
    static View passengerAction(FragmentActivity trip, String name, String action) {
        View[] row = new View[1];
        Wait.until(() -> {
            row[0] = Screens.findText(trip.findViewById(R.id.passengers_list), name);
            while (row[0] != null && !(row[0].getParent() instanceof RecyclerView)) row[0] = (View) row[0].getParent();
            if (row[0] == null || !action.equals(((TextView) row[0].findViewById(R.id.check_btn)).getText().toString())) return false;
            return Screens.broughtOnScreen(row[0]);
        }, 10000);
        return row[0].findViewById(R.id.check_btn);
    }

    /** The image of a seat on the map, which a user taps. */
    static View seat(FragmentActivity a, String number) {
        return find(a.getWindow().getDecorView(), SeatView.class, s -> number.equalsIgnoreCase(s.getViewContent().seatNumber)).findViewById(R.id.seatImage);
    }

    /** The first view of a type under root that matches. */
    static <T extends View> T find(View root, Class<T> type, java.util.function.Predicate<T> test) {
        ArrayDeque<View> q = new ArrayDeque<>();
        q.add(root);
        while (!q.isEmpty()) {
            View v = q.poll();
            if (type.isInstance(v) && test.test(type.cast(v))) return type.cast(v);
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) q.add(((ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("no such " + type.getSimpleName());
    }

    /** The message of the latest alert dialog, or null. */
    static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        android.widget.TextView m = d.findViewById(android.R.id.message);
        return m == null ? null : String.valueOf(m.getText());
    }
}
