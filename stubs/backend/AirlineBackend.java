/*
 * Stand-in of the airline's backend, for tests and local runs. A small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 that answers every backend address the app builds from its
 * one base address (strings api_URL / url_*, UrlBuilder): configuration, shop, reprice, fare
 * rules, booking and payment, trips, manage booking, seats, check-in and boarding passes, flight
 * status, timetable, deals, weather, currency, loyalty, e-mails and delayed bags. It keeps an
 * in-memory airline (Network) and its state (Offers, Bookings, CheckIn, Loyalty) and computes every
 * answer from them.
 *
 *     AirlineBackend backend = new AirlineBackend().start(8765);
 *     ...
 *     backend.stop();
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AirlineBackend {

    private final Clock clock;
    private HttpServer server;
    private ExecutorService executor;
    private Network net;
    private Offers offers;
    private Bookings bookings;
    private Loyalty loyalty;
    private CheckIn checkIn;
    private Info info;
    private Gateways gateways;

    /** An airline running on the system clock. */
    public AirlineBackend() {
        this(Clock.systemDefaultZone());
    }

    /** An airline running on the given clock (flight status, check-in windows and fares follow it). */
    public AirlineBackend(Clock clock) {
        this.clock = clock;
    }

    /** Starts serving on 127.0.0.1:port with a fresh airline (no bookings yet). */
    public synchronized AirlineBackend start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        String base = "http://127.0.0.1:" + port + "/";
        net = new Network(clock);
        offers = new Offers(net);
        loyalty = new Loyalty(net);
        bookings = new Bookings(net, offers, loyalty);
        checkIn = new CheckIn(net, offers, bookings, base);
        info = new Info(net, offers, base);
        gateways = bookings.gateways = new Gateways(offers, bookings, base);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "airline-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Turns the airline's through check-in on or off in the configuration it serves (checkinConfig enableThruCheckIn). */
    public synchronized void thruCheckIn(boolean on) {
        info.thruCheckIn = on;
        info.changed();
    }

    /** Turns GST refunds on or off in the configuration it serves (enableGstRefund). */
    public synchronized void gstRefund(boolean on) {
        info.gstRefund = on;
        info.changed();
    }

    /** Publishes a new Android app version in the configuration (nativeSpecificInfo appVersions), as a forced update or a suggested one. */
    public synchronized void publishAppVersion(String version, boolean forced) {
        info.updateVersion = version;
        if (forced) info.forceUpdateVersion = version;
        info.changed();
    }

    /** The member changes the password at the airline (the app still keeps the old one). */
    public synchronized void changePassword(String memberNumber, String password) {
        loyalty.member(memberNumber).password = password;
    }

    /** The 6-character reference of a booking, as the reservation system of the travel agents gives it (the add-trip form's flight form searches by it). */
    public synchronized String locator(String pnr) {
        return bookings.get(pnr).locator;
    }

    /** Lets the payment gateways' pages approve (PayPal's buyer approves, BillDesk's bank pays); by default they answer unpaid. */
    public synchronized void approveGatewayPayments(boolean on) {
        gateways.approve = on;
    }

    /** The e-mails the airline was asked to send, as "to | subject" lines (nothing is sent). */
    public synchronized List<String> outbox() {
        List<String> out = new ArrayList<>();
        for (Bookings.Mail m : bookings.outbox) out.add(m.to + " | " + m.subject);
        return out;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object reply;
        try {
            List<String> path = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) path.add(decode(s));
            Map<String, String> query = new LinkedHashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            String body = read(ex.getRequestBody());
            synchronized (this) {
                reply = route(ex.getRequestMethod().toUpperCase(), path, query, body);
            }
        } catch (Offers.NoFlights e) {
            status = 404;
            reply = Json.o("success", false, "airline", Network.AIRLINE, "Errors", new JSONArray(),
                    "Warnings", Json.a(Json.o("type", "SHOP", "code", "1", "message", e.getMessage())));
        } catch (Json.BadRequest e) {
            status = e.status;
            reply = Json.error(e.code, e.type, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = Json.error("999", "SYSTEM_ERROR", "The request could not be handled: " + e);
        }
        if (reply instanceof Gateways.Redirect) {
            ex.getResponseHeaders().set("Location", ((Gateways.Redirect) reply).location);
            status = 303;
            reply = "";
        }
        byte[] bytes;
        String type;
        if (reply instanceof byte[]) {
            bytes = (byte[]) reply;
            type = bytes.length > 4 && bytes[0] == '%' && bytes[1] == 'P' ? "application/pdf" : "image/png";
        } else if (reply instanceof String) {
            bytes = ((String) reply).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    /** The path segments after the airline code (the app's "…/{version}/QV/…" addresses). */
    private static List<String> after(List<String> path) {
        for (int i = 1; i < path.size(); i++) {
            if (path.get(i).equalsIgnoreCase(Network.AIRLINE)) return path.subList(i + 1, path.size());
        }
        throw new Json.BadRequest(404, "GENERAL_VALIDATION_ERROR", "102", "No airline code in " + path);
    }

    private static String seg(List<String> path, int i) {
        return i < path.size() ? path.get(i) : "";
    }

    private static String arg(List<String> a, int i) {
        if (i >= a.size()) throw new Json.BadRequest("the address is incomplete");
        return a.get(i);
    }

    // ---------------------------------------------------------------- routes

    private Object route(String method, List<String> path, Map<String, String> q, String body) {
        String top = seg(path, 0), second = seg(path, 1);
        switch (top) {
            case "config":
                return second.equals("additional") ? info.homeSlides() : info.config();
            case "images":
                return Info.image(String.join("/", path));
            case "info":
                if (path.get(path.size() - 1).endsWith(".pdf")) return Info.conditionsPdf();
                break;
            case "shop":
                if (path.get(path.size() - 1).equals("details")) return info.details(Json.object(body));
                if (second.equals("concession")) break;
                return offers.shop(path, q);
            case "reprice":
                return offers.reprice(body);
            case "farerules": {
                JSONObject r = Json.ok();
                Json.put(r, "fareRules", offers.fareRules(offers.parseMagic(body)));
                return r;
            }
            case "modify":
                return modify(second, after(path), body);
            case "reservations":
                return reservations(method, second, path, q, body);
            case "seatmap": {
                List<String> a = after(path);
                Offers.Leg leg = offers.leg(arg(a, 0), arg(a, 1));
                if (a.size() > 2 && !leg.def.from.equalsIgnoreCase(a.get(2))) throw new Json.BadRequest("flight " + a.get(0) + " does not depart from " + a.get(2));
                return offers.seatMap(leg, true);
            }
            case "checkin":
                return checkin(second, path, q, body);
            case "baggage":
                if (!second.equals("delayed")) break;
                return method.equals("POST") ? checkIn.fileDelayedBag(Json.object(body)) : checkIn.delayedBag(arg(after(path), 0));
            case "flifo": {
                List<String> a = after(path);
                if (second.equals("flights")) return info.byRoute(arg(a, 0), arg(a, 1), arg(a, 2), q);
                if (second.equals("dcs")) return info.byNumber(arg(a, 1), arg(a, 0));
                return info.byNumber(arg(a, 0), arg(a, 1));
            }
            case "timetable":
                if (path.size() == 1) break;
                return info.timetable(after(path));
            case "deals":
                return info.deals(arg(after(path), 0));
            case "weather":
                return info.weather(path.get(path.size() - 1), q);
            case "currency": {
                List<String> a = after(path);
                return info.currency(arg(a, 0), arg(a, 1), a.size() > 2 ? a.get(2) : "1");
            }
            case "loyalty":
                if (second.equals("info")) return loyalty.login(Json.object(body));
                if (second.equals("history")) return loyalty.history(Json.object(body));
                break;
            case "cj":
                return journey(after(path), q);
            case "merchandising":
                return merchandising(second, path, q, body);
            case "payment":
                if (second.equals("paypal") && seg(path, 2).equals("redirect")) return gateways.payPalSetUp(Json.object(body));
                if (second.equals("billdesk") && seg(path, 2).equals("result")) return gateways.billDeskResult(q);
                if (second.equals("billdesk") && seg(path, 2).equals("paymentFailed")) return gateways.failure(q);
                break;
            case "gateway":
                if (second.equals("paypal")) return gateways.payPalPage(q);
                if (second.equals("billdesk")) return gateways.bankPage(body);
                break;
            case "trips":
                if (second.equals("confirmation")) return "<html><body><h1>Booking confirmation</h1><pre>" + escape(bookings.itinerary(bookings.get(seg(path, 2)))) + "</pre></body></html>";
                return gateways.confirmation(seg(path, 1), seg(path, 2));
            default:
                break;
        }
        String page = Info.page(String.join("/", path));
        if (page != null) return page;
        throw new Json.BadRequest(404, "GENERAL_VALIDATION_ERROR", "103", "The airline offers no service at /" + String.join("/", path));
    }

    private Object modify(String what, List<String> a, String body) {
        switch (what) {
            case "farerules":
                return bookings.bookedFareRules(arg(a, 0));
            case "update":
                return bookings.repriceChange(arg(a, 0), Json.object(body));
            case "noreissue":
                return bookings.applyChange(arg(a, 0));
            default:
                throw new Json.BadRequest(402, "PAYMENT_ERROR", "409", "Changes that need a payment are taken by the payment page, which this airline does not offer in the app");
        }
    }

    private Object reservations(String method, String what, List<String> path, Map<String, String> q, String body) {
        switch (what) {
            case "worldline":
                return bookings.create(Json.object(body), q);
            case "billdesk":
                return gateways.billDeskOrder(after(path), Json.object(body), q);
            case "3": {
                List<String> a = after(path);
                return bookings.json(bookings.find(arg(a, 0), arg(a, 1)));
            }
            case "cancel":
                return bookings.cancel(arg(after(path), 0));
            case "modify": {
                String pnr = arg(after(path), 0);
                if (seg(path, 2).equalsIgnoreCase("Add")) return bookings.add(pnr, body);
                if (seg(path, 2).equalsIgnoreCase("Delete")) return bookings.delete(pnr, body);
                break;
            }
            case "seats":
                return bookings.seats(arg(after(path), 0), body, method.equals("DELETE"));
            case "addGst": {
                List<String> a = after(path);
                return bookings.gst(arg(a, 0), arg(a, 1), body);
            }
            case "sendmail": {
                Bookings.Booking b = bookings.get(q.get("pnr"));
                bookings.mail(q.get("email"), "Request for booking " + b.pnr + " (" + q.get("type") + ")", body);
                return Json.ok();
            }
            case "resend": {
                List<String> a = after(path);
                Bookings.Booking b = bookings.find(arg(a, 0), arg(a, 1));
                String to = q.get("email") == null || q.get("email").isEmpty() ? b.email : q.get("email");
                if (to == null || !to.contains("@")) throw new Json.BadRequest("no e-mail address to send the confirmation to");
                bookings.mail(to, "Booking confirmation " + b.pnr, bookings.itinerary(b));
                return Json.ok();
            }
            default:
                break;
        }
        throw new Json.BadRequest(404, "GENERAL_VALIDATION_ERROR", "103", "The airline offers no service at /" + String.join("/", path));
    }

    private Object checkin(String step, List<String> path, Map<String, String> q, String body) {
        if (step.equals("bp")) return checkIn.barcode(path.subList(2, path.size()));
        List<String> a = after(path);
        switch (step) {
            case "passengers":
                return checkIn.find(a, q);
            case "thru":
                if (seg(path, 2).equals("identify")) return checkIn.find(a, q);
                if (seg(path, 2).equals("seats")) {
                    return seg(path, 3).equals("assign") ? checkIn.assignSeats(Json.object(body)) : checkIn.seatMaps(Json.object(body));
                }
                return checkIn.bulk(Json.object(body), false);
            case "api":
                return checkIn.api(a, Json.object(body));
            case "seatmap": {
                Offers.Leg leg = offers.leg(arg(a, 1), arg(a, 0));
                return offers.seatMap(leg, false);
            }
            case "seat":
                return checkIn.seat(a);
            case "flow":
                return checkIn.checkIn(a, q);
            case "boardingpass":
                return checkIn.boardingPasses(a);
            case "cancel":
                return checkIn.bulk(Json.object(body), true);
            case "fqtv":
                return checkIn.fqtv(a);
            default:
                throw new Json.BadRequest(404, "GENERAL_VALIDATION_ERROR", "103", "The airline offers no service at /" + String.join("/", path));
        }
    }

    /** cj/2/QV/{member number}/{last name}?futureOnly=&showCancelled=: the member's bookings. */
    private Object journey(List<String> a, Map<String, String> q) {
        Loyalty.Member m = loyalty.member(arg(a, 0));
        if (m == null || !Bookings.same(m.lastName, arg(a, 1))) {
            throw new Json.BadRequest(404, "LOYALTY_ERROR", "501", "No member " + a.get(0) + " with that last name");
        }
        JSONArray list = new JSONArray();
        for (Bookings.Booking b : bookings.ofMember(m.number, !"false".equals(q.get("futureOnly")), "true".equals(q.get("showCancelled")))) {
            list.put(bookings.json(b));
        }
        JSONObject r = Json.ok();
        Json.put(r, "journeyList", list);
        return r;
    }

    /**
     * POST merchandising/1/QV/?channel=&generateDeepLink=: the address of the seat page of a booking;
     * GET merchandising/web/{pnr}: that page, listing the seats held, with a link back to the app.
     */
    private Object merchandising(String what, List<String> path, Map<String, String> q, String body) {
        if (what.equals("web")) {
            Bookings.Booking b = bookings.get(seg(path, 2));
            StringBuilder html = new StringBuilder("<html><body><h1>Seats of booking ").append(b.pnr).append("</h1><ul>");
            for (Bookings.Seg s : b.segs) {
                for (Bookings.Pax p : b.pax) {
                    if (p.infant()) continue;
                    html.append("<li>").append(Network.AIRLINE).append(s.leg.def.number).append(' ').append(s.leg.def.from).append('-')
                            .append(s.leg.def.to).append(": ").append(escape(p.name())).append(' ')
                            .append(s.of(p).seat == null ? "no seat yet" : s.of(p).seat).append("</li>");
                }
            }
            String back = q.get("callbackurl");
            html.append("</ul>").append(back == null ? "" : "<a href=\"" + escape(back) + "\">Done</a>").append("</body></html>");
            return html.toString();
        }
        JSONObject payload = Json.object(body);
        Bookings.Booking b = bookings.find(Json.s(payload, "rloc"), Json.s(payload, "surname"));
        String back = Json.s(payload, "callbackurl");
        JSONObject r = Json.ok();
        Json.put(r, "deepLinkURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/merchandising/web/" + b.pnr
                + (back == null ? "" : "?callbackurl=" + encode(back)));
        return r;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
