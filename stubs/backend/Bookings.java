/*
 * Stand-in of the airline's backend, for tests and local runs: the reservation system. Creates
 * bookings (PNR, passengers, e-tickets, seats, SSRs) from the app's booking request after the card
 * payment is accepted, keeps them in memory, and serves retrieval, cancellation, changes of
 * flights, SSRs (meals, wheelchairs, frequent-flyer numbers, documents, GST), seat assignment and
 * the e-mails the app asks for (recorded in an outbox, never sent).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.YearMonth;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Bookings {

    static final class Pax {
        int ref, parentRef = -1;
        String type, title, given, surname, dob, email, phone, ffAirline, ffNumber, ticket;
        JSONObject passport;

        boolean infant() {
            return "INF".equals(type);
        }

        String name() {
            return (given == null ? "" : given) + " " + surname;
        }
    }

    /** State of one passenger on one segment. */
    static final class SegPax {
        String seat;
        double seatFee;
        boolean checkedIn;
        int sequence;
        JSONObject documents;
    }

    static final class Seg {
        int rph, odo;
        Offers.Leg leg;
        String rbd;
        double fare;   // fare and taxes paid for this segment, all passengers
        final Map<Integer, SegPax> pax = new LinkedHashMap<>();

        SegPax of(Pax p) {
            return pax.computeIfAbsent(p.ref, k -> new SegPax());
        }
    }

    static final class Ssr {
        final String code;
        final int ref, rph;

        Ssr(String code, int ref, int rph) {
            this.code = code; this.ref = ref; this.rph = rph;
        }
    }

    static final class Booking {
        String pnr, cardMasked, cardCode, holder, authCode, email, phone;
        /** The booking's 6-character reference in the reservation system of the travel agents. */
        String locator;
        boolean cancelled;
        double paid;
        ZonedDateTime created;
        final List<Pax> pax = new ArrayList<>();
        final List<Seg> segs = new ArrayList<>();
        final List<Ssr> ssrs = new ArrayList<>();
        final List<String> remarks = new ArrayList<>();
        JSONArray gst = new JSONArray();
        JSONObject pendingChange;

        Pax pax(int ref) {
            for (Pax p : pax) if (p.ref == ref) return p;
            throw new Json.BadRequest("passenger " + ref + " is not in booking " + pnr);
        }

        Seg seg(int rph) {
            for (Seg s : segs) if (s.rph == rph) return s;
            throw new Json.BadRequest("flight " + rph + " is not in booking " + pnr);
        }

        Seg seg(String flightNumber, String from) {
            for (Seg s : segs) {
                if (s.leg.def.number.equals(Network.normalizeNumber(flightNumber)) && (from == null || s.leg.def.from.equalsIgnoreCase(from))) return s;
            }
            throw new Json.BadRequest("flight " + flightNumber + " is not in booking " + pnr);
        }

        Pax byName(String given, String surname) {
            for (Pax p : pax) {
                if (same(p.surname, surname) && (given == null || same(p.given, given))) return p;
            }
            throw new Json.BadRequest("no passenger " + given + " " + surname + " in the booking");
        }
    }

    static final class Mail {
        final String to, subject, body;
        final ZonedDateTime at;

        Mail(String to, String subject, String body, ZonedDateTime at) {
            this.to = to; this.subject = subject; this.body = body; this.at = at;
        }
    }

    private final Network net;
    private final Offers offers;
    private final Loyalty loyalty;
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    /** Every e-mail the backend was asked to send; nothing leaves the machine. */
    final List<Mail> outbox = new ArrayList<>();
    private final Random random = new Random();
    private long nextTicket = 1000000001L;
    Gateways gateways;

    Bookings(Network net, Offers offers, Loyalty loyalty) {
        this.net = net;
        this.offers = offers;
        this.loyalty = loyalty;
    }

    static String norm(String name) {
        return name == null ? "" : name.replaceAll("[^\\p{L}]", "").toUpperCase(Locale.ROOT);
    }

    static boolean same(String a, String b) {
        return norm(a).equals(norm(b)) && !norm(a).isEmpty();
    }

    /** A booking by its reference or by its 6-character reference (locator). */
    Booking get(String pnr) {
        Booking b = bookings.get(pnr == null ? "" : pnr.trim().toUpperCase(Locale.ROOT));
        for (Booking o : bookings.values()) if (b == null && pnr != null && o.locator.equalsIgnoreCase(pnr.trim())) b = o;
        if (b == null) throw new Json.BadRequest(404, "GENERAL_VALIDATION_ERROR", "101", "Booking " + pnr + " was not found");
        return b;
    }

    /** A booking found by reference and the last name of one of its passengers. */
    Booking find(String pnr, String lastName) {
        Booking b = get(pnr);
        for (Pax p : b.pax) if (same(p.surname, lastName)) return b;
        throw new Json.BadRequest(404, "GENERAL_VALIDATION_ERROR", "104", "Passenger is not associated with this booking");
    }

    void mail(String to, String subject, String body) {
        if (to != null && to.contains("@")) outbox.add(new Mail(to, subject, body, net.now()));
    }

    // ---------------------------------------------------------------- creation and payment

    /** POST reservations/worldline/1/QV: the booking request (BookingPoster) with its card. */
    JSONObject create(JSONObject poster, Map<String, String> query) {
        Offers.Selection s = offers.parseMagic(Json.s(poster, "magicString"));
        offers.check(s);
        JSONArray people = poster.optJSONArray("passengers");
        if (people == null || people.length() == 0) throw new Json.BadRequest("the booking has no passengers");

        Booking b = new Booking();
        int adults = 0, youngAdults = 0, children = 0, infants = 0;
        for (int i = 0; i < people.length(); i++) {
            JSONObject o = people.optJSONObject(i);
            Pax p = new Pax();
            p.ref = i + 1;
            p.type = Json.s(o, "paxType") == null ? "ADT" : Json.s(o, "paxType").toUpperCase(Locale.ROOT);
            p.title = Json.s(o, "title");
            p.given = Json.s(o, "givenName");
            p.surname = Json.s(o, "surname");
            p.dob = isoDate(Json.s(o, "dateOfBirth"));
            p.email = Json.s(o, "email");
            p.phone = Json.s(o, "phoneNumber");
            p.passport = o.optJSONObject("passportInfo");
            if (norm(p.surname).isEmpty()) throw new Json.BadRequest("passenger " + p.ref + " has no last name");
            switch (p.type) {
                case "INF": infants++; break;
                case "CNN": case "CHD": p.type = "CNN"; children++; break;
                case "YA": youngAdults++; break;
                default: p.type = "ADT"; adults++; break;
            }
            String ffNumber = Json.s(o, "ffqNumber");
            if (ffNumber != null) linkMember(p, Json.s(o, "ffqAirline"), ffNumber);
            b.pax.add(p);
        }
        if (adults != s.adults || youngAdults != s.youngAdults || children != s.children || infants != s.infants) {
            throw new Json.BadRequest("the passengers do not match the fare that was priced");
        }
        int lap = 0;
        List<Pax> grown = new ArrayList<>();
        for (Pax p : b.pax) if ("ADT".equals(p.type) || "YA".equals(p.type)) grown.add(p);
        for (Pax p : b.pax) if (p.infant()) p.parentRef = grown.get(lap++).ref;

        List<Offers.Leg> legs = s.all();
        for (int i = 0; i < legs.size(); i++) {
            Seg seg = new Seg();
            seg.rph = i + 1;
            seg.leg = legs.get(i);
            seg.odo = s.inbound.contains(legs.get(i)) ? 1 : 0;
            seg.rbd = s.rbdOf(legs.get(i));
            Offers.Selection one = new Offers.Selection();
            one.adults = s.adults; one.youngAdults = s.youngAdults; one.children = s.children; one.infants = s.infants;
            one.rbd = seg.rbd;
            one.promo = s.promo;
            seg.fare = offers.fareDetails(one, Collections.singletonList(seg.leg)).optDouble("totalTripFare");
            for (Pax p : b.pax) seg.of(p);
            b.segs.add(seg);
        }

        double seatFees = 0;
        JSONArray seats = poster.optJSONArray("seatRequests");
        for (int i = 0; seats != null && i < seats.length(); i++) {
            JSONObject r = seats.optJSONObject(i);
            Seg seg = b.seg(Json.s(r, "flightNumber"), Json.s(r, "depAirport"));
            Pax p = b.byName(Json.s(r, "givenName"), Json.s(r, "surname"));
            String seat = Json.s(r, "seatNumber");
            double fee = seatFee(seg, p, seat);
            if (r.has("amount") && Math.abs(r.optDouble("amount", 0) - fee) > 0.005) {
                throw new Json.BadRequest(409, "SEAT_ERROR", "210", "The price of seat " + seat + " is USD " + Network.money(fee));
            }
            seg.of(p).seat = seat.toUpperCase(Locale.ROOT);
            seg.of(p).seatFee = fee;
            seatFees += fee;
        }
        JSONArray ssrs = poster.optJSONArray("ssrs");
        for (int i = 0; ssrs != null && i < ssrs.length(); i++) {
            JSONObject r = ssrs.optJSONObject(i);
            String code = Json.s(r, "ssrcode");
            if (code == null) continue;
            Pax p = b.byName(Json.s(r, "givenName"), Json.s(r, "surname"));
            for (Seg seg : b.segs) {
                if (Json.s(r, "flightNum") != null && !seg.leg.def.number.equals(Network.normalizeNumber(Json.s(r, "flightNum")))) continue;
                addSsr(b, p, seg, code.toUpperCase(Locale.ROOT));
            }
        }

        double amount = Network.round2(offers.total(s) + seatFees);
        JSONObject card = poster.optJSONObject("creditCardPaymentInfo");
        Gateways.Paid gateway = gateways.capture(poster, amount);
        String auth = gateway != null ? gateway.auth : charge(card, amount);

        b.pnr = gateway != null && gateway.pnr != null ? gateway.pnr : newPnr(5);
        b.locator = newPnr(6);
        b.created = net.now();
        b.paid = amount;
        b.authCode = auth;
        b.cardCode = gateway != null ? gateway.method : brand(digits(Json.s(card, "cardNumber")));
        b.cardMasked = mask(digits(Json.s(card, "cardNumber")));
        b.holder = Json.s(card, "cardHolderName");
        b.email = first(b, true);
        b.phone = first(b, false);
        for (Pax p : b.pax) p.ticket = "930" + (nextTicket++);
        b.remarks.add("PAID TRANSACTION ID " + auth);
        for (Seg seg : b.segs) {
            offers.sell(seg.leg, net.cabinOf(seg.rbd), s.seated());
            for (Map.Entry<Integer, SegPax> e : seg.pax.entrySet()) {
                if (e.getValue().seat != null) offers.inventory(seg.leg).seats.put(e.getValue().seat, b.pnr + "/" + e.getKey());
            }
        }
        bookings.put(b.pnr, b);
        for (Pax p : b.pax) if (p.ffNumber != null) loyalty.credit(p.ffNumber, b, p);
        if (!"false".equals(query.get("sendEmailConfirmation"))) {
            mail(b.email, "Booking confirmation " + b.pnr, itinerary(b) + "\nTotal paid: " + legs.get(0).currency + " " + Network.money(amount));
        }
        return json(b);
    }

    private static String first(Booking b, boolean email) {
        for (Pax p : b.pax) {
            String v = email ? p.email : p.phone;
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    static String isoDate(String d) {
        if (d == null) return null;
        if (d.matches("\\d{2}/\\d{2}/\\d{4}")) return d.substring(6) + "-" + d.substring(3, 5) + "-" + d.substring(0, 2);
        return d.length() >= 10 ? d.substring(0, 10) : d;
    }

    String newPnr(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        String pnr;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < length; i++) b.append(letters.charAt(random.nextInt(letters.length())));
            pnr = b.toString();
        } while (bookings.containsKey(pnr));
        return pnr;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9*]", "");
    }

    static String mask(String number) {
        return number.length() < 4 ? number : "************".substring(0, Math.max(0, number.length() - 4)) + number.substring(number.length() - 4);
    }

    static String brand(String number) {
        if (number.matches("4\\d{12}(\\d{3})?")) return "VI";
        if (number.matches("3[47]\\d{13}")) return "AX";
        if (number.matches("(5[1-5]\\d{2}|222[1-9]|22[3-9]\\d|2[3-6]\\d{2}|27[01]\\d|2720)\\d{12}")) return "CA";
        return null;
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /**
     * The card check of the payment: number (Luhn, brand the airline accepts, matching the card
     * code sent), expiry, security code, holder name, and the single-payment limit of USD 10000.
     * Returns the authorisation code, or refuses with the reason.
     */
    String charge(JSONObject card, double amount) {
        if (card == null) throw new Json.BadRequest(402, "PAYMENT_ERROR", "400", "No payment card was given");
        String number = digits(Json.s(card, "cardNumber"));
        if (number.contains("*") || number.length() < 13 || !luhn(number)) decline("401", "The card number is not valid");
        String brand = brand(number);
        if (brand == null) decline("402", "This card type is not accepted");
        String code = Json.s(card, "cardCode");
        if (code != null && !brand.equals(cardCode(code))) decline("403", "The card number does not match the card type");
        YearMonth expiry = expiry(Json.s(card, "expireDate_MMyyyy"));
        if (expiry == null || expiry.isBefore(YearMonth.from(net.now()))) decline("404", "The card has expired");
        String cvv = Json.s(card, "ccv");
        if (cvv != null && !cvv.matches("AX".equals(brand) ? "\\d{4}" : "\\d{3}")) decline("405", "The security code is not valid");
        if (norm(Json.s(card, "cardHolderName")).isEmpty()) decline("406", "The card holder's name is missing");
        if (amount > 10000) decline("407", "The payment exceeds the card's single payment limit");
        return String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
    }

    private static void decline(String code, String message) {
        throw new Json.BadRequest(402, "PAYMENT_ERROR", code, "Payment refused: " + message);
    }

    static String cardCode(String code) {
        String c = code.trim().toUpperCase(Locale.ROOT);
        if (c.startsWith("VI")) return "VI";
        if (c.startsWith("MA") || c.equals("CA") || c.equals("MC")) return "CA";
        if (c.startsWith("AM") || c.equals("AX")) return "AX";
        return c;
    }

    static YearMonth expiry(String text) {
        String d = text == null ? "" : text.replaceAll("[^0-9]", "");
        try {
            if (d.length() == 6) return YearMonth.of(Integer.parseInt(d.substring(2)), Integer.parseInt(d.substring(0, 2)));
            if (d.length() == 4) return YearMonth.of(2000 + Integer.parseInt(d.substring(2)), Integer.parseInt(d.substring(0, 2)));
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    private void linkMember(Pax p, String airline, String number) {
        if (airline != null && !airline.equalsIgnoreCase(Network.AIRLINE)) {
            p.ffAirline = airline.toUpperCase(Locale.ROOT);
            p.ffNumber = number;
            return;
        }
        Loyalty.Member m = loyalty.member(number);
        if (m == null || !same(m.lastName, p.surname)) {
            throw new Json.BadRequest(400, "GENERAL_VALIDATION_ERROR", "120", "Frequent flyer number " + number + " does not belong to " + p.name());
        }
        p.ffAirline = Network.AIRLINE;
        p.ffNumber = m.number;
    }

    /** Seat fee, after checking the seat exists in the passenger's cabin and is free. */
    double seatFee(Seg seg, Pax p, String seat) {
        if (p.infant()) throw new Json.BadRequest("infants sit on an adult's lap");
        if (seat == null || !net.cabinOf(seg.rbd).equals(offers.seatCabin(seg.leg, seat))) {
            throw new Json.BadRequest(409, "SEAT_ERROR", "211", "Seat " + seat + " is not available in this cabin");
        }
        String owner = offers.inventory(seg.leg).seats.get(seat.toUpperCase(Locale.ROOT));
        if (owner != null && !owner.endsWith("/" + p.ref)) {
            throw new Json.BadRequest(409, "SEAT_ERROR", "212", "Seat " + seat + " is already taken");
        }
        int row = Integer.parseInt(seat.replaceAll("[^0-9]", ""));
        return Offers.bandFee(Offers.band(net.layouts.get(seg.leg.def.equipment), row));
    }

    void setSeat(Booking b, Seg seg, Pax p, String seat) {
        SegPax sp = seg.of(p);
        if (sp.seat != null) offers.inventory(seg.leg).seats.remove(sp.seat);
        sp.seat = seat == null ? null : seat.toUpperCase(Locale.ROOT);
        if (sp.seat != null) offers.inventory(seg.leg).seats.put(sp.seat, b.pnr + "/" + p.ref);
    }

    /** Adds an SSR; a new meal or wheelchair replaces the passenger's earlier one on that flight. */
    void addSsr(Booking b, Pax p, Seg seg, String code) {
        if (!net.ssrAllowed(seg.leg.def, code)) {
            throw new Json.BadRequest(400, "SSR_ERROR", "220", code + " is not offered on flight " + Network.AIRLINE + seg.leg.def.number);
        }
        String group = net.allowedSsrs(seg.leg.def).optJSONObject(code).optString("groupName");
        Iterator<Ssr> it = b.ssrs.iterator();
        while (it.hasNext()) {
            Ssr s = it.next();
            if (s.ref == p.ref && s.rph == seg.rph && net.allowedSsrs(seg.leg.def).optJSONObject(s.code) != null
                    && group.equals(net.allowedSsrs(seg.leg.def).optJSONObject(s.code).optString("groupName"))) {
                it.remove();
            }
        }
        b.ssrs.add(new Ssr(code, p.ref, seg.rph));
    }

    // ---------------------------------------------------------------- the booking JSON

    /** The booking in the shape BookingResponseParser reads. */
    JSONObject json(Booking b) {
        String currency = b.segs.get(0).leg.currency;
        JSONArray odos = new JSONArray(), statuses = new JSONArray(), itn = new JSONArray();
        for (int odo = 0; odo <= 1; odo++) {
            JSONArray flights = new JSONArray(), stops = new JSONArray();
            Seg prev = null;
            for (Seg seg : b.segs) {
                if (seg.odo != odo) continue;
                flights.put(segFlight(b, seg));
                if (prev != null) {
                    long gap = java.time.Duration.between(net.arrival(prev.leg.def, prev.leg.date), net.departure(seg.leg.def, seg.leg.date)).toMinutes();
                    stops.put(Json.o("airport", net.airportJson(seg.leg.def.from), "duration", String.valueOf(gap),
                            "durationAsString", (gap / 60) + "h " + (gap % 60) + "m"));
                }
                prev = seg;
            }
            if (flights.length() == 0) continue;
            odos.put(Json.o("flights", flights, "stopOvers", stops, "directFlight", flights.length() == 1));
            itn.put(flights.optJSONObject(0).optJSONObject("departureAirport").optString("code") + "-"
                    + flights.optJSONObject(flights.length() - 1).optJSONObject("arrivalAirport").optString("code"));
        }
        for (Seg seg : b.segs) {
            JSONObject w = window(b, seg);
            Json.put(w, "flightRPH", seg.rph);
            statuses.put(w);
        }
        JSONArray passengers = new JSONArray(), ssrs = new JSONArray(), seats = new JSONArray(), prices = new JSONArray();
        for (Pax p : b.pax) {
            String ref = String.valueOf(p.ref);
            passengers.put(Json.o("passengerTypeCode", p.type, "farePTC", p.type, "namePrefix", p.title, "givenName", p.given,
                    "surname", p.surname, "travelerRefNumber", ref, "dob", p.dob, "infant", p.infant(), "child", "CNN".equals(p.type),
                    "parentTravelerRefNumber", p.infant() ? String.valueOf(p.parentRef) : null,
                    "telephones", p.phone == null ? new JSONArray() : Json.a(Json.o("phoneNumber", p.phone, "phoneLocationType", "MOBILE",
                            "phoneTechType", "MOBILE", "formatted", false, "travlerRefNbr", ref)),
                    "emails", p.email == null ? new JSONArray() : Json.a(Json.o("email", p.email, "travlerRefNbr", ref)),
                    "addresses", new JSONArray()));
            int coupon = 1;
            StringBuilder all = new StringBuilder();
            for (Seg seg : b.segs) {
                String owner = p.infant() ? String.valueOf(p.parentRef) : ref;
                ssrs.put(Json.o("ssrcode", "TKNE", "travlerRefNbr", owner, "flightRefNbr", String.valueOf(seg.rph), "status", b.cancelled ? "HX" : "HK",
                        "airlineCode", Network.AIRLINE, "serviceQuantity", "1",
                        "request", (p.infant() ? "INF" : "") + p.ticket + "C" + coupon++));
                all.append(all.length() == 0 ? "" : " ").append(seg.rph);
                SegPax sp = seg.pax.get(p.ref);
                if (sp != null && sp.seat != null) {
                    Network.Layout layout = net.layouts.get(seg.leg.def.equipment);
                    String letters = layout.letters(Integer.parseInt(sp.seat.replaceAll("[^0-9]", "")));
                    char l = sp.seat.charAt(sp.seat.length() - 1);
                    // the app shows seatNumber + seatRow (BookingEditor, TravelerSSRWidget): row digits, then the letter
                    seats.put(Json.o("flightNumber", seg.leg.def.number, "departureAirport", seg.leg.def.from, "arrivalAirport", seg.leg.def.to,
                            "paxRef", ref, "seatNumber", sp.seat.replaceAll("[^0-9]", ""), "seatRow", sp.seat.replaceAll("[0-9]", ""),
                            "fee", Network.money(sp.seatFee),
                            "currencyCode", Network.CURRENCY, "windowSeat", l == letters.charAt(0) || l == letters.charAt(letters.length() - 1),
                            "aisleSeat", "CD".indexOf(l) >= 0, "bulkheadSeat", false));
                }
            }
            if (p.passport != null) {
                // DOCS: P/issuing country/number/nationality/birth date/gender/expiry/surname/given name
                JSONObject d = p.passport;
                ssrs.put(Json.o("ssrcode", "DOCS", "travlerRefNbr", p.infant() ? String.valueOf(p.parentRef) : ref, "flightRefNbr", all.toString(),
                        "status", "HK", "airlineCode", Network.AIRLINE, "serviceQuantity", "1",
                        "request", "P/" + opt(d, "docIssueCountryCode") + "/" + opt(d, "docId") + "/" + opt(d, "nationality") + "/"
                                + docsDate(Json.s(d, "birthDate") != null ? Json.s(d, "birthDate") : p.dob) + "/"
                                + (Json.s(d, "gender") != null ? Json.s(d, "gender") : "MR".equalsIgnoreCase(p.title) ? "M" : "F") + (p.infant() ? "I" : "") + "/"
                                + docsDate(Json.s(d, "expireDate")) + "/" + norm(Json.s(d, "surname") != null ? Json.s(d, "surname") : p.surname) + "/"
                                + norm(Json.s(d, "givenName") != null ? Json.s(d, "givenName") : p.given)));
            }
            if (p.ffNumber != null) {
                ssrs.put(Json.o("ssrcode", "FQTV", "travlerRefNbr", ref, "flightRefNbr", all.toString(), "status", "HK",
                        "airlineCode", p.ffAirline, "serviceQuantity", "1", "request", p.ffAirline + p.ffNumber));
            }
        }
        // a service request (meal, wheelchair, assistance) carries no free text, which is how the app tells it apart
        for (Ssr s : b.ssrs) {
            ssrs.put(Json.o("ssrcode", s.code, "travlerRefNbr", String.valueOf(s.ref), "flightRefNbr", String.valueOf(s.rph),
                    "status", "HK", "airlineCode", Network.AIRLINE, "serviceQuantity", "1", "request", ""));
        }
        double totalTax = 0;
        for (String type : new String[]{"ADT", "YA", "CNN", "INF"}) {
            int n = 0;
            for (Pax p : b.pax) if (p.type.equals(type)) n++;
            if (n == 0) continue;
            double base = 0, tax = 0;
            for (Seg seg : b.segs) {
                base += Math.round(offers.legFare(seg.leg, net.fare(seg.rbd)) * Offers.typeShare(type));
                JSONArray t = offers.legTaxes(seg.leg, type);
                for (int i = 0; i < t.length(); i++) tax += t.optJSONObject(i).optDouble("amount");
            }
            totalTax += tax * n;
            prices.put(Json.o("pricingSource", "PUBLISHED", "passengerTypeCode", type, "passengerQuantity", n, "currencyCode", currency,
                    "baseFare", Network.money(base), "totalTaxAmount", Network.money(tax), "totalFare", Network.money(base + tax),
                    "fareBasisCodes", new JSONArray(), "taxes", new JSONArray()));
        }
        JSONObject air = Json.o("bookingReferenceID", b.pnr, "originDestinationOptions", odos, "passengers", passengers,
                "ticketing", Json.o("ticketType", "ETICKET", "travelerRefNumber", "1", "ticketingStatus", b.cancelled ? "CANCELLED" : "TICKETED"),
                "remarks", remarks(b), "SSRs", ssrs, "seatRequests", seats, "priceInfo", prices,
                "flightFare", Network.money(b.paid), "fareCurrency", currency,
                "fareBreakdown", Json.o("totalFare", Network.money(b.paid), "currencyCode", currency,
                        "equivFare", Network.money(b.paid), "equivCurrencyCode", currency));
        JSONObject reply = Json.ok();
        Json.put(reply, "pnrticketed", !b.cancelled);
        Json.put(reply, "refundable", refundable(b));
        Json.put(reply, "repricable", !b.cancelled);
        Json.put(reply, "cancelable", cancelable(b) == null);
        Json.put(reply, "checkInStatus", statuses);
        Json.put(reply, "ITN", itn);
        Json.put(reply, "airReservation", air);
        Json.put(reply, "paymentInformation", Json.a(Json.o("authCode", b.authCode, "creditCard", b.cardMasked, "nameOnCard", b.holder,
                "amount", Network.money(b.paid), "currencyCode", currency, "cardType", b.cardCode)));
        Json.put(reply, "bookingWarnings", new JSONArray());
        return reply;
    }

    private static String opt(JSONObject o, String key) {
        return Json.s(o, key) == null ? "" : Json.s(o, key).toUpperCase(Locale.ROOT);
    }

    /** A document date (yyyy-MM-dd, dd/MM/yyyy or ddMMMyy) as DOCS writes it: 05JAN30. */
    static String docsDate(String d) {
        if (d == null) return "";
        if (d.matches("\\d{2}[A-Za-z]{3}\\d{2}")) return d.toUpperCase(Locale.ROOT);
        try {
            return java.time.LocalDate.parse(isoDate(d)).format(java.time.format.DateTimeFormatter.ofPattern("ddMMMyy", Locale.ENGLISH)).toUpperCase(Locale.ROOT);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private JSONArray remarks(Booking b) {
        JSONArray r = new JSONArray();
        for (String text : b.remarks) r.put(Json.o("remark", text, "airlineCode", Network.AIRLINE, "operation", "ADD"));
        return r;
    }

    /** A booked segment as the app's Flight JSON, with its fare, check-in window and status. */
    JSONObject segFlight(Booking b, Seg seg) {
        JSONObject f = net.flightJson(seg.leg.def, seg.leg.date);
        Json.put(f, "flightRPH", String.valueOf(seg.rph));
        Offers.sellable(f, net.fare(seg.rbd), Math.min(9, offers.seatsLeft(seg.leg, net.cabinOf(seg.rbd))));
        Json.put(f, "status", b.cancelled ? "HX" : "HK");
        Json.put(f, "checkinOption", window(b, seg));
        boolean all = !b.cancelled;
        for (Pax p : b.pax) if (!p.infant() && !seg.of(p).checkedIn) all = false;
        Json.put(f, "checkedIn", all);
        Json.put(f, "checkedInStatus", all ? 2 : 0);
        return f;
    }

    /** The check-in window of a segment: opens 24 hours and closes 60 minutes before departure. */
    JSONObject window(Booking b, Seg seg) {
        long minutes = net.minutesUntil(net.departure(seg.leg.def, seg.leg.date));
        boolean open = !b.cancelled && minutes <= CheckIn.OPENS_MINUTES && minutes >= CheckIn.CLOSES_MINUTES;
        String reason = b.cancelled ? "The booking is cancelled" : minutes < CheckIn.CLOSES_MINUTES ? "Check-in has closed"
                : minutes > CheckIn.OPENS_MINUTES ? "Check-in opens 24 hours before departure" : null;
        return Json.o("eligible", !b.cancelled && minutes >= CheckIn.CLOSES_MINUTES, "openNow", open,
                "notEligibleCode", b.cancelled ? 2 : minutes < CheckIn.CLOSES_MINUTES ? 3 : 0, "notEligibleReason", reason,
                "timeToOpenMins", (int) Math.max(0, minutes - CheckIn.OPENS_MINUTES));
    }

    String itinerary(Booking b) {
        StringBuilder t = new StringBuilder("Booking reference ").append(b.pnr).append('\n');
        for (Seg s : b.segs) {
            t.append(Network.AIRLINE).append(s.leg.def.number).append(' ').append(s.leg.def.from).append('-').append(s.leg.def.to)
                    .append(' ').append(Network.stamp(net.departure(s.leg.def, s.leg.date))).append(' ').append(net.fare(s.rbd).name).append('\n');
        }
        for (Pax p : b.pax) t.append(p.title == null ? "" : p.title + " ").append(p.name()).append(" e-ticket ").append(p.ticket).append('\n');
        return t.toString();
    }

    // ---------------------------------------------------------------- cancellation

    private boolean refundable(Booking b) {
        for (Seg s : b.segs) if (net.fare(s.rbd).refundFee < 0) return false;
        return !b.cancelled;
    }

    /** Why the booking can't be cancelled, or null when it can. */
    private String cancelable(Booking b) {
        if (b.cancelled) return "The booking is already cancelled";
        for (Seg s : b.segs) {
            if (!net.departure(s.leg.def, s.leg.date).isAfter(net.now())) return "A flight of the booking has already departed";
            for (SegPax sp : s.pax.values()) if (sp.checkedIn) return "Passengers are checked in; cancel the check-in first";
        }
        return null;
    }

    /** POST/PUT reservations/cancel/2/QV/{pnr}: cancels, releases seats and refunds by fare rules. */
    JSONObject cancel(String pnr) {
        Booking b = get(pnr);
        String why = cancelable(b);
        if (why != null) throw new Json.BadRequest(409, "CANCEL_ERROR", "230", why);
        double refund = 0;
        for (Seg seg : b.segs) {
            Network.Fare fare = net.fare(seg.rbd);
            int seated = 0;
            for (Pax p : b.pax) if (!p.infant()) seated++;
            offers.sell(seg.leg, fare.cabin, -seated);
            double taxes = 0;
            for (Pax p : b.pax) {
                JSONArray t = offers.legTaxes(seg.leg, p.type);
                for (int i = 0; i < t.length(); i++) taxes += t.optJSONObject(i).optDouble("amount");
                setSeat(b, seg, p, null);
            }
            refund += fare.refundFee < 0 ? taxes : Math.max(0, seg.fare - fare.refundFee * b.pax.size());
        }
        b.cancelled = true;
        b.remarks.add("CANCELLED REFUND USD " + Network.money(refund));
        mail(b.email, "Booking " + b.pnr + " cancelled", itinerary(b) + "\nRefund: USD " + Network.money(refund));
        JSONObject reply = Json.ok();
        Json.put(reply, "bookingRef", b.pnr);
        Json.put(reply, "totalAmountToBeRefunded", Network.money(refund) + " " + Network.CURRENCY);
        return reply;
    }

    // ---------------------------------------------------------------- manage booking

    private void changeable(Booking b, Seg seg) {
        if (b.cancelled) throw new Json.BadRequest(409, "MODIFY_ERROR", "240", "The booking is cancelled");
        if (seg != null && net.minutesUntil(net.departure(seg.leg.def, seg.leg.date)) < CheckIn.CLOSES_MINUTES) {
            throw new Json.BadRequest(409, "MODIFY_ERROR", "241", "Flight " + Network.AIRLINE + seg.leg.def.number + " can no longer be changed");
        }
    }

    /** POST reservations/modify/Add/1/QV/{pnr}: SSRs, frequent-flyer numbers, documents. */
    JSONObject add(String pnr, String body) {
        Booking b = get(pnr);
        changeable(b, null);
        JSONArray items = Json.array(body);
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            if (o == null) continue;
            String ref = Json.s(o, "travlerRefNbr") != null ? Json.s(o, "travlerRefNbr") : Json.s(o, "travelerRefNumber");
            Pax p = b.pax(Integer.parseInt(ref.trim()));
            if (Json.s(o, "ssrcode") != null) {
                JSONArray rphs = o.optJSONArray("listFlightRefNbr");
                for (int k = 0; rphs != null && k < rphs.length(); k++) {
                    Seg seg = b.seg(Integer.parseInt(rphs.optString(k).trim()));
                    changeable(b, seg);
                    addSsr(b, p, seg, Json.s(o, "ssrcode").toUpperCase(Locale.ROOT));
                }
            }
            if (Json.s(o, "ffqNumber") != null) linkMember(p, Json.s(o, "ffqAirline"), Json.s(o, "ffqNumber"));
            JSONObject doc = o.optJSONObject("nationalIdInfo");
            if (doc != null) {
                // an update replaces the fields it carries and keeps the others (DOCS needs them all)
                JSONObject merged = new JSONObject();
                for (JSONObject from : new JSONObject[]{p.passport, doc}) {
                    for (Iterator<String> keys = from == null ? Collections.<String>emptyIterator() : from.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        if (Json.s(from, key) != null) Json.put(merged, key, Json.s(from, key));
                    }
                }
                p.passport = merged;
            }
        }
        return json(b);
    }

    /** POST reservations/modify/Delete/1/QV/{pnr}: removes the listed SSRs. */
    JSONObject delete(String pnr, String body) {
        Booking b = get(pnr);
        changeable(b, null);
        JSONArray items = Json.array(body);
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            String code = Json.s(o, "ssrcode");
            String ref = Json.s(o, "travlerRefNbr");
            if (code == null || ref == null) continue;
            if (code.equalsIgnoreCase("FQTV") || code.equalsIgnoreCase("FQTR")) {
                Pax p = b.pax(Integer.parseInt(ref.trim()));
                p.ffNumber = null;
                p.ffAirline = null;
                continue;
            }
            String rphs = " " + (Json.s(o, "flightRefNbr") == null ? "" : Json.s(o, "flightRefNbr")) + " ";
            b.ssrs.removeIf(s -> s.code.equalsIgnoreCase(code) && String.valueOf(s.ref).equals(ref.trim())
                    && (rphs.trim().isEmpty() || rphs.contains(" " + s.rph + " ")));
        }
        return json(b);
    }

    /** POST (assign) or DELETE (release) reservations/seats/1/QV/{pnr}; charged seats need payment. */
    JSONObject seats(String pnr, String body, boolean release) {
        Booking b = get(pnr);
        JSONArray requests = Json.object(body).optJSONArray("seatRequests");
        for (int i = 0; requests != null && i < requests.length(); i++) {
            JSONObject r = requests.optJSONObject(i);
            Seg seg = b.seg(Integer.parseInt(Json.s(r, "flightRefNbr").trim()));
            Pax p = b.pax(Integer.parseInt(Json.s(r, "travelerRefNbr").trim()));
            changeable(b, seg);
            if (seg.of(p).checkedIn) throw new Json.BadRequest(409, "SEAT_ERROR", "213", p.name() + " is checked in on this flight");
            if (release) {
                setSeat(b, seg, p, null);
                seg.of(p).seatFee = 0;
                continue;
            }
            String seat = Json.s(r, "seatNumber");
            double fee = seatFee(seg, p, seat);
            if (fee > seg.of(p).seatFee) {
                throw new Json.BadRequest(402, "SEAT_ERROR", "214", "Seat " + seat + " costs USD " + Network.money(fee)
                        + " and can only be bought with a booking");
            }
            setSeat(b, seg, p, seat);
        }
        return json(b);
    }

    /** POST reservations/addGst/1/QV/{pnr}/{lastName}: the GST details of the booking. */
    JSONObject gst(String pnr, String lastName, String body) {
        Booking b = find(pnr, lastName);
        b.gst = Json.array(body);
        return json(b);
    }

    // ---------------------------------------------------------------- flight changes

    /** POST modify/update/1/QV/{pnr}/{dep}: prices a change of flights (ModifyRepriceResponse). */
    JSONObject repriceChange(String pnr, JSONObject body) {
        Booking b = get(pnr);
        changeable(b, null);
        JSONArray olds = body.optJSONArray("oldFlightSegments"), news = body.optJSONArray("updatedFlightSegments");
        if (olds == null || news == null || news.length() == 0) throw new Json.BadRequest("no flights to change");
        List<Seg> replaced = new ArrayList<>();
        for (int i = 0; i < olds.length(); i++) {
            JSONObject o = olds.optJSONObject(i);
            Seg seg = Json.s(o, "flightRPH") != null ? b.seg(Integer.parseInt(Json.s(o, "flightRPH").trim()))
                    : b.seg(Json.s(o, "flightNumber"), Json.s(o, "departureAirport"));
            changeable(b, seg);
            if (net.fare(seg.rbd).changeFee < 0) throw new Json.BadRequest(409, "MODIFY_ERROR", "242", "The fare does not permit changes");
            replaced.add(seg);
        }
        Offers.Selection s = new Offers.Selection();
        for (Pax p : b.pax) {
            if (p.infant()) s.infants++; else if ("CNN".equals(p.type)) s.children++; else if ("YA".equals(p.type)) s.youngAdults++; else s.adults++;
        }
        String rbd = replaced.get(0).rbd;
        for (int i = 0; i < news.length(); i++) {
            JSONObject n = news.optJSONObject(i);
            s.outbound.add(offers.leg(Json.s(n, "flightNumber"), Json.s(n, "departureDate")));
            if (Json.s(n, "resBookDesigCode") != null && net.fare(Json.s(n, "resBookDesigCode")) != null) rbd = Json.s(n, "resBookDesigCode").toUpperCase(Locale.ROOT);
        }
        s.rbd = rbd;
        s.cabin = net.cabinOf(rbd);
        offers.check(s);
        double newFare = offers.total(s), oldFare = 0, fees = 0;
        for (Seg seg : replaced) {
            oldFare += seg.fare;
            fees += net.fare(seg.rbd).changeFee * (s.seated());
        }
        double due = Network.round2(Math.max(0, newFare - oldFare) + fees);
        b.pendingChange = Json.o("old", olds, "new", news, "rbd", rbd, "due", due);
        JSONArray details = new JSONArray();
        for (Pax p : b.pax) {
            details.put(Json.o("ticketingInfoObj", Json.o("paxRPH", p.ref, "paxTypeCode", p.type, "emailAddress", p.email),
                    "paymentDetails", Json.o("paymentType", "CC", "paymentCurrencyCode", Network.CURRENCY,
                            "fareCollectAmount", Network.money(due / b.pax.size()), "reissueChangeFee", Network.money(fees / b.pax.size()),
                            "reissueTotalRefund", "0.00")));
        }
        Offers.Leg first = s.outbound.get(0);
        JSONObject reply = Json.ok();
        Json.put(reply, "oldFlightSegments", olds);
        Json.put(reply, "updatedFlightSegments", news);
        Json.put(reply, "reissueTotalFare", Network.round2(newFare));
        Json.put(reply, "consolidatedReissueAmount", due);
        Json.put(reply, "reissueFareCurrency", Network.CURRENCY);
        Json.put(reply, "repriceDetails", details);
        Json.put(reply, "departureAirport", net.airportJson(first.def.from));
        Json.put(reply, "arrivalAirport", net.airportJson(s.outbound.get(s.outbound.size() - 1).def.to));
        Json.put(reply, "departureDate", first.date.toString());
        return reply;
    }

    /** POST modify/noreissue/1/QV/{pnr}: applies the priced change when nothing is left to pay. */
    JSONObject applyChange(String pnr) {
        Booking b = get(pnr);
        JSONObject change = b.pendingChange;
        if (change == null) throw new Json.BadRequest("no change of flights was priced for " + pnr);
        if (change.optDouble("due") > 0) {
            throw new Json.BadRequest(402, "PAYMENT_ERROR", "408", "The change costs USD " + Network.money(change.optDouble("due")) + " and needs a payment");
        }
        JSONArray olds = change.optJSONArray("old"), news = change.optJSONArray("new");
        List<Seg> replaced = new ArrayList<>();
        for (int i = 0; i < olds.length(); i++) {
            JSONObject o = olds.optJSONObject(i);
            replaced.add(Json.s(o, "flightRPH") != null ? b.seg(Integer.parseInt(Json.s(o, "flightRPH").trim()))
                    : b.seg(Json.s(o, "flightNumber"), Json.s(o, "departureAirport")));
        }
        int odo = replaced.get(0).odo, at = b.segs.indexOf(replaced.get(0));
        int seated = 0;
        for (Pax p : b.pax) if (!p.infant()) seated++;
        for (Seg seg : replaced) {
            offers.sell(seg.leg, net.cabinOf(seg.rbd), -seated);
            for (Pax p : b.pax) setSeat(b, seg, p, null);
            b.segs.remove(seg);
            b.ssrs.removeIf(s -> s.rph == seg.rph);
        }
        String rbd = change.optString("rbd");
        for (int i = 0; i < news.length(); i++) {
            JSONObject n = news.optJSONObject(i);
            Seg seg = new Seg();
            seg.leg = offers.leg(Json.s(n, "flightNumber"), Json.s(n, "departureDate"));
            seg.odo = odo;
            seg.rbd = rbd;
            Offers.Selection one = new Offers.Selection();
            for (Pax p : b.pax) {
                if (p.infant()) one.infants++; else if ("CNN".equals(p.type)) one.children++; else one.adults++;
                seg.of(p);
            }
            one.rbd = rbd;
            seg.fare = offers.fareDetails(one, Collections.singletonList(seg.leg)).optDouble("totalTripFare");
            offers.sell(seg.leg, net.cabinOf(rbd), seated);
            b.segs.add(Math.min(at + i, b.segs.size()), seg);
        }
        for (int i = 0; i < b.segs.size(); i++) b.segs.get(i).rph = i + 1;
        b.pendingChange = null;
        b.remarks.add("FLIGHTS CHANGED " + net.now().toLocalDate());
        mail(b.email, "Booking " + b.pnr + " changed", itinerary(b));
        JSONObject reply = Json.ok();
        Json.put(reply, "bookingRef", b.pnr);
        return reply;
    }

    /** modify/farerules/1/QV/{pnr}/{dep}: the fare rules of the booked flights. */
    JSONObject bookedFareRules(String pnr) {
        Booking b = get(pnr);
        Offers.Selection s = new Offers.Selection();
        for (Seg seg : b.segs) {
            (seg.odo == 0 ? s.outbound : s.inbound).add(seg.leg);
            if (seg.odo == 0) s.rbd = seg.rbd; else s.returnRbd = seg.rbd;
        }
        JSONObject reply = Json.ok();
        Json.put(reply, "fareRules", offers.fareRules(s));
        return reply;
    }

    /** Bookings of a frequent flyer, for the customer journey. */
    List<Booking> ofMember(String number, boolean futureOnly, boolean withCancelled) {
        List<Booking> out = new ArrayList<>();
        for (Booking b : bookings.values()) {
            if (b.cancelled && !withCancelled) continue;
            boolean member = false;
            for (Pax p : b.pax) if (number.equals(p.ffNumber)) member = true;
            Seg last = b.segs.get(b.segs.size() - 1);
            if (member && (!futureOnly || net.arrival(last.leg.def, last.leg.date).isAfter(net.now()))) out.add(b);
        }
        return out;
    }
}
