/*
 * Stand-in of the payment gateways the airline's backend sends the app to, for tests and local runs:
 * PayPal (the backend sets up a payment, the buyer approves it on PayPal's page, the booking then
 * captures it) and BillDesk net banking (the backend holds a booking reference for an order of a fare
 * sold in rupees, the bank's page takes it, the app's own return addresses lead to the trip or to the
 * failure page). As a billing stand-in, each gateway page answers unpaid (the buyer did not approve,
 * the bank declined) unless a test has called AirlineBackend.approveGatewayPayments(true). Nothing
 * is charged anywhere.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;

final class Gateways {

    static final List<String> PAYPAL_CURRENCIES = Collections.singletonList(Network.CURRENCY);
    static final String BILLDESK_CURRENCY = "INR";
    static final String MERCHANT = "QVITRAVEL";

    /** An answer that sends the browser on to another address (HTTP 303). */
    static final class Redirect {
        final String location;

        Redirect(String location) {
            this.location = location;
        }
    }

    /** A gateway payment as the booking takes it: its reference, the booking reference held for it, its method. */
    static final class Paid {
        final String auth, pnr, method;

        Paid(String auth, String pnr, String method) {
            this.auth = auth; this.pnr = pnr; this.method = method;
        }
    }

    /** One payment at a gateway; state is null while it waits for the buyer or the bank. */
    private static final class Order {
        String id, pnr, bankId, approveUrl, cancelUrl, state;
        double amount;
        JSONObject poster;
        Map<String, String> query;
    }

    /** Set only by a test (AirlineBackend.approveGatewayPayments): the buyer approves and the bank pays. */
    boolean approve;
    private final Offers offers;
    private final Bookings bookings;
    private final String base;
    private final Map<String, Order> payPal = new LinkedHashMap<>();     // by token
    private final Map<String, Order> billDesk = new LinkedHashMap<>();   // by order number
    private final Random random = new Random();

    Gateways(Offers offers, Bookings bookings, String base) {
        this.offers = offers;
        this.bookings = bookings;
        this.base = base;
    }

    /** The configuration's billDeskBanksMap: the banks taking net banking through BillDesk. */
    static JSONObject banksMap() {
        return Json.o("creditCard", Json.a(), "debitCard", Json.a(), "amexEzeClick", Json.a(), "netBanking", Json.a(
                bank("HDF", "HDFC Bank"), bank("ICI", "ICICI Bank"), bank("SBI", "State Bank of India")));
    }

    private static JSONObject bank(String id, String name) {
        return Json.o("bankId", id, "bankName", name, "api", "redirect", "view", "redirect", "cardTypes", Json.a());
    }

    /** A payment of the fare a booking request names, in a currency the gateway takes. */
    private Order order(JSONObject poster, List<String> currencies) {
        Offers.Selection s = offers.parseMagic(Json.s(poster, "magicString"));
        offers.check(s);
        if (!currencies.contains(s.outbound.get(0).currency)) {
            throw new Json.BadRequest(402, "PAYMENT_ERROR", "420", "The gateway takes no payments in " + s.outbound.get(0).currency);
        }
        Order o = new Order();
        o.amount = offers.total(s);
        o.poster = poster;
        return o;
    }

    // ---------------------------------------------------------------- PayPal

    /** POST payment/paypal/redirect/1/QV: sets up a PayPal payment of the fare and answers the address of its page. */
    JSONObject payPalSetUp(JSONObject poster) {
        Order o = order(poster, PAYPAL_CURRENCIES);
        JSONObject info = poster.optJSONObject("paypalPaymentInfo");
        o.approveUrl = Json.s(info, "returnURL");
        o.cancelUrl = Json.s(info, "cancelURL");
        if (o.approveUrl == null || o.cancelUrl == null) throw new Json.BadRequest("PayPal needs the app's return and cancel addresses");
        do o.id = "EC-" + code(17); while (payPal.containsKey(o.id));
        payPal.put(o.id, o);
        JSONObject r = Json.ok();
        Json.put(r, "payPalToken", o.id);
        Json.put(r, "correlationId", code(13).toLowerCase());
        Json.put(r, "payPalURL", base + "gateway/paypal/checkout");
        Json.put(r, "redirectUrlParams", "?token=" + o.id);
        return r;
    }

    /** GET gateway/paypal/checkout?token=: PayPal's page; the buyer approves only where a test said so. */
    Redirect payPalPage(Map<String, String> q) {
        Order o = payPal.get(q.get("token"));
        if (o == null || o.state != null) throw new Json.BadRequest(404, "PAYMENT_ERROR", "422", "No PayPal payment waits under this token");
        o.state = approve ? "APPROVED" : "CANCELLED";
        return new Redirect(join(approve ? o.approveUrl : o.cancelUrl, "token=" + o.id + (approve ? "&PayerID=" + code(13) : "")));
    }

    // ---------------------------------------------------------------- BillDesk

    /** POST reservations/billdesk/1/QV/redirect/{bankId}: an order of the fare with a booking reference held for it. */
    JSONObject billDeskOrder(List<String> a, JSONObject poster, Map<String, String> query) {
        String bankId = a.size() > 1 && a.get(0).equals("redirect") ? a.get(1) : "";
        boolean offered = false;
        JSONArray banks = banksMap().optJSONArray("netBanking");
        for (int i = 0; i < banks.length(); i++) offered |= bankId.equals(banks.optJSONObject(i).optString("bankId"));
        if (!offered) throw new Json.BadRequest("BillDesk offers no net banking with bank " + bankId);
        Order o = order(poster, Collections.singletonList(BILLDESK_CURRENCY));
        o.approveUrl = Json.s(poster, "successRedirectUrl");
        o.cancelUrl = Json.s(poster, "cancelRedirectUrl");
        if (o.approveUrl == null || o.cancelUrl == null) throw new Json.BadRequest("BillDesk needs the app's return addresses");
        o.query = query;
        o.bankId = bankId;
        do o.pnr = bookings.newPnr(5); while (held(o.pnr));
        o.id = Network.AIRLINE + "-" + o.pnr + "-" + (billDesk.size() + 1);
        billDesk.put(o.id, o);
        String msg = MERCHANT + "|" + o.id + "|NA|" + Network.money(o.amount) + "|" + bankId + "|NA|NA|" + BILLDESK_CURRENCY + "|NA|R|NA|NA|NA|F|"
                + o.pnr + "|NA|NA|NA|NA|NA|NA|" + base + "gateway/billdesk/pay";
        JSONObject r = Json.ok();
        Json.put(r, "postUrl", base + "gateway/billdesk/pay");
        Json.put(r, "paramList", Json.o("msg", msg + "|" + checksum(msg)));
        Json.put(r, "txnrefno", o.id);
        return r;
    }

    private boolean held(String pnr) {
        for (Order o : billDesk.values()) if (pnr.equals(o.pnr)) return true;
        return false;
    }

    /** POST gateway/billdesk/pay (msg=): the bank's page; it pays only where a test said so, and books what it paid. */
    Redirect bankPage(String form) {
        String msg = field(form, "msg");
        int end = msg.lastIndexOf('|');
        Order o = billDesk.get(msg.split("\\|").length > 1 ? msg.split("\\|")[1] : "");
        if (o == null || o.state != null || !checksum(msg.substring(0, Math.max(0, end))).equals(msg.substring(end + 1))) {
            throw new Json.BadRequest(404, "PAYMENT_ERROR", "423", "No BillDesk payment waits under this order");
        }
        o.state = approve ? "APPROVED" : "DECLINED";
        if (approve) {
            try {
                bookings.create(o.poster, o.query);
                o.state = "PAID";
            } catch (Json.BadRequest e) {
                o.state = "REFUNDED";
            }
        }
        String answer = MERCHANT + "|" + o.id + "|" + code(12) + "|" + Network.money(o.amount) + "|" + o.bankId + "|"
                + ("PAID".equals(o.state) ? "0300" : "0399");
        return new Redirect(join("PAID".equals(o.state) ? o.approveUrl : o.cancelUrl, "msg=" + encode(answer + "|" + checksum(answer))));
    }

    /** GET payment/billdesk/result?msg=: the app's return address; on to the trip when the order was booked, else to the failure page. */
    Redirect billDeskResult(Map<String, String> q) {
        String msg = q.get("msg") == null ? "" : q.get("msg");
        Order o = billDesk.get(msg.split("\\|").length > 1 ? msg.split("\\|")[1] : "");
        if (o == null || !"PAID".equals(o.state)) return new Redirect(base + "payment/billdesk/paymentFailed?order=" + (o == null ? "" : o.id));
        String lastName = o.poster.optJSONArray("passengers").optJSONObject(0).optString("surname");
        return new Redirect(base + "trips/" + o.pnr + "/" + encode(lastName));
    }

    /** GET trips/{pnr}/{last name}: the page the paid return leads to, confirming the booking. */
    String confirmation(String pnr, String lastName) {
        Bookings.Booking b = bookings.find(pnr, lastName);
        return "<html><body><h1>Booking " + b.pnr + " is confirmed</h1><p>Paid: " + Network.money(b.paid) + " "
                + b.segs.get(0).leg.currency + "</p></body></html>";
    }

    /** GET payment/billdesk/paymentFailed?order=: the page the unpaid return leads to. */
    String failure(Map<String, String> q) {
        Order o = billDesk.get(q.get("order") == null ? "" : q.get("order"));
        return "<html><body><h1>The bank did not pay" + (o == null ? "" : " order " + o.id) + "; nothing was booked</h1></body></html>";
    }

    /** The payment a booking request carries when it is a gateway's (null for a card): PayPal once approved, BillDesk once the bank paid. */
    Paid capture(JSONObject poster, double amount) {
        JSONObject info = poster.optJSONObject("paypalPaymentInfo");
        if (info != null) {
            Order o = payPal.get(Json.s(info, "payPalToken"));
            if (o == null || !"APPROVED".equals(o.state) || !Json.s(o.poster, "magicString").equals(Json.s(poster, "magicString"))) {
                throw new Json.BadRequest(402, "PAYMENT_ERROR", "421", "Payment refused: the buyer has not approved this PayPal payment");
            }
            o.state = "CAPTURED";
            o.amount = amount;
            return new Paid(code(17), null, "PP");
        }
        for (Order o : billDesk.values()) {
            if (o.poster == poster && "APPROVED".equals(o.state)) return new Paid(o.id, o.pnr, "NB");
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private String code(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(letters.charAt(random.nextInt(letters.length())));
        return b.toString();
    }

    private static String checksum(String text) {
        CRC32 crc = new CRC32();
        crc.update((MERCHANT + text).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue()).toUpperCase();
    }

    private static String join(String url, String params) {
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    private static String field(String form, String name) {
        for (String pair : form == null ? new String[0] : form.split("&")) {
            if (pair.startsWith(name + "=")) {
                try {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    return "";
                }
            }
        }
        return "";
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
