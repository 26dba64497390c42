package testsupport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Makes a paid booking on the backend stand-in through its booking endpoint (as the app's booking
 * flow posts it), for tests of the jobs that start from an existing booking.
 */
public final class BookingFactory {
    private BookingFactory() {
    }

    /** One adult on one flight ("101", fare family "V"/"Y"/"C") on a date; returns the booking. */
    public static JSONObject book(String flight, LocalDate date, String rbd, String given, String surname) {
        return book(flight, date, rbd, adult(given, surname));
    }

    /**
     * Adults (see adult(); add "passportInfo", or "ffqNumber" + "ffqAirline", to one as the booking form
     * does) on one flight; the first one's name is on the card. Returns the booking.
     */
    public static JSONObject book(String flight, LocalDate date, String rbd, JSONObject... adults) {
        String cabin = "C".equals(rbd) ? "Business" : "Economy";
        JSONObject poster = new JSONObject();
        try {
            poster.put("magicString", "QV1;C=" + cabin + ";P=" + adults.length + ",0,0,0;O=" + rbd + ":" + flight + "@" + date);
            JSONArray passengers = new JSONArray();
            for (JSONObject a : adults) passengers.put(a);
            poster.put("passengers", passengers);
            poster.put("creditCardPaymentInfo", new JSONObject().put("cardNumber", "4111111111111111").put("cardCode", "VI")
                    .put("expireDate_MMyyyy", "12" + (LocalDate.now().getYear() + 3)).put("ccv", "123")
                    .put("cardHolderName", adults[0].optString("givenName") + " " + adults[0].optString("surname")));
            return new JSONObject(post("reservations/worldline/1/QV?sendEmailConfirmation=false", poster.toString()));
        } catch (Exception e) {
            throw new AssertionError("booking failed", e);
        }
    }

    /** An adult passenger as the booking form sends it (e-mail given@example.com). */
    public static JSONObject adult(String given, String surname) {
        try {
            return new JSONObject().put("paxType", "ADT").put("title", "MR").put("givenName", given).put("surname", surname)
                    .put("dateOfBirth", "1980-05-01").put("email", given.toLowerCase() + "@example.com").put("phoneNumber", "2055512345");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The reference of a booking reply. */
    public static String pnr(JSONObject booking) {
        return booking.optJSONObject("airReservation").optString("bookingReferenceID");
    }

    public static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.PORT + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        String text = b.toString("UTF-8");
        if (status >= 400) throw new AssertionError("HTTP " + status + ": " + text);
        return text;
    }
}
