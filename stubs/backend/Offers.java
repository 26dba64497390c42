/*
 * Stand-in of the airline's backend, for tests and local runs: what the airline sells. Flight
 * search (shop), reprice, fare rules and seat maps, all computed from the schedule, the fare
 * families and the seats sold so far (fares rise as flights fill up and as departure nears).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Offers {

    /** One flight on one date. */
    static final class Leg {
        final Network.FlightDef def;
        final LocalDate date;
        String currency = Network.CURRENCY;   // what the journey of this leg is sold in (sellIn)

        Leg(Network.FlightDef def, LocalDate date) {
            this.def = def;
            this.date = date;
        }

        String key() {
            return def.number + "@" + date;
        }
    }

    /** What a magic string stands for: the legs of each direction, the fare and the party. */
    static final class Selection {
        final List<Leg> outbound = new ArrayList<>(), inbound = new ArrayList<>();
        String rbd, returnRbd, cabin;
        String promo;   // a known promotion code (PROMOTIONS), priced into the fares
        int adults, youngAdults, children, infants;

        int seated() {
            return adults + youngAdults + children;
        }

        List<Leg> all() {
            List<Leg> l = new ArrayList<>(outbound);
            l.addAll(inbound);
            return l;
        }

        String rbdOf(Leg leg) {
            return inbound.contains(leg) && returnRbd != null ? returnRbd : rbd;
        }
    }

    /** Seats sold and seats assigned on one flight date. */
    static final class Inventory {
        final Map<String, Integer> sold = new HashMap<>();   // cabin -> seats sold
        final Map<String, String> seats = new HashMap<>();   // seat -> "PNR/ref"
    }

    /** Currencies the airline sells in on journeys that touch their country; every other journey is sold in USD. */
    static final List<String> LOCAL_SALES = Collections.singletonList("INR");

    /** Promotion codes the airline runs, with the share they take off the base fares. */
    static final Map<String, Double> PROMOTIONS = Map.of("SAVE10", 0.10, "WELCOME20", 0.20);

    private final Network net;
    private final Map<String, Inventory> inventory = new HashMap<>();

    Offers(Network net) {
        this.net = net;
    }

    Inventory inventory(Leg leg) {
        return inventory.computeIfAbsent(leg.key(), k -> new Inventory());
    }

    int seatsLeft(Leg leg, String cabin) {
        Network.Layout layout = net.layouts.get(leg.def.equipment);
        return layout.capacity(cabin) - inventory(leg).sold.getOrDefault(cabin, 0);
    }

    void sell(Leg leg, String cabin, int seats) {
        inventory(leg).sold.merge(cabin, seats, Integer::sum);
    }

    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (RuntimeException e) {
            throw new Json.BadRequest("invalid date " + text);
        }
    }

    // ---------------------------------------------------------------- journeys and prices

    /** Direct flights, else connections over the hub with 45 minutes to 10 hours between them. */
    List<List<Leg>> journeys(String from, String to, LocalDate date) {
        List<List<Leg>> out = new ArrayList<>();
        for (Network.FlightDef f : net.flights(from, to, date)) {
            List<Leg> j = new ArrayList<>();
            j.add(new Leg(f, date));
            out.add(sellIn(j));
        }
        if (out.isEmpty() && !from.equals("VTE") && !to.equals("VTE")) {
            for (Network.FlightDef a : net.flights(from, "VTE", date)) {
                ZonedDateTime arr = net.arrival(a, date);
                for (int d = 0; d <= 1; d++) {
                    LocalDate day = date.plusDays(d);
                    for (Network.FlightDef b : net.flights("VTE", to, day)) {
                        long gap = ChronoUnit.MINUTES.between(arr, net.departure(b, day));
                        if (gap >= 45 && gap <= 600) {
                            List<Leg> j = new ArrayList<>();
                            j.add(new Leg(a, date));
                            j.add(new Leg(b, day));
                            out.add(sellIn(j));
                        }
                    }
                }
            }
        }
        return out;
    }

    /** Marks the legs of one journey with the currency it is sold in: a local one where it touches such a country. */
    List<Leg> sellIn(List<Leg> legs) {
        String currency = Network.CURRENCY;
        for (Leg leg : legs) {
            for (String code : new String[]{leg.def.from, leg.def.to}) {
                if (LOCAL_SALES.contains(net.airports.get(code).currency)) currency = net.airports.get(code).currency;
            }
        }
        for (Leg leg : legs) leg.currency = currency;
        return legs;
    }

    /** Units of a leg's sale currency for one USD. */
    double rate(Leg leg) {
        return net.rates.get(leg.currency);
    }

    /** Adult base fare of one leg in one fare family, from the route base, load and days left. */
    double legFare(Leg leg, Network.Fare fare) {
        Network.Layout layout = net.layouts.get(leg.def.equipment);
        int capacity = Math.max(1, layout.capacity(fare.cabin));
        double load = inventory(leg).sold.getOrDefault(fare.cabin, 0) / (double) capacity;
        long days = ChronoUnit.DAYS.between(net.now().toLocalDate(), leg.date);
        double demand = 1 + 0.6 * load + (days < 7 ? 0.25 : days < 21 ? 0.1 : 0);
        return Math.round(net.routeBase(leg.def) * fare.factor * demand * rate(leg));
    }

    static double typeShare(String paxType) {
        return "INF".equals(paxType) ? 0.1 : "CNN".equals(paxType) ? 0.75 : 1.0;
    }

    /** Taxes of one passenger on one leg: departure tax and fuel surcharge; infants pay neither. */
    JSONArray legTaxes(Leg leg, String paxType) {
        JSONArray taxes = new JSONArray();
        if (!"INF".equals(paxType)) {
            taxes.put(Json.o("code", "AP", "name", "Airport tax " + leg.def.from, "type", "TAX",
                    "amount", Network.money(Math.round(net.airports.get(leg.def.from).departureTax * rate(leg))), "currency", leg.currency));
            taxes.put(Json.o("code", "YQ", "name", "Fuel surcharge", "type", "SURCHARGE", "amount", Network.money(Math.round(8 * rate(leg))),
                    "currency", leg.currency));
        }
        return taxes;
    }

    /** The app's fareDetails of a set of legs for a party, each leg priced in its fare family. */
    JSONObject fareDetails(Selection s, List<Leg> legs) {
        String[] types = {"ADT", "YA", "CNN", "INF"};
        int[] counts = {s.adults, s.youngAdults, s.children, s.infants};
        JSONArray fares = new JSONArray(), taxes = new JSONArray();
        double base = 0, total = 0, adultTotal = 0, keep = 1 - (s.promo == null ? 0 : PROMOTIONS.get(s.promo));
        for (int t = 0; t < types.length; t++) {
            if (counts[t] == 0 && !"ADT".equals(types[t])) continue;
            double fare = 0, tax = 0;
            JSONArray items = new JSONArray();
            for (Leg leg : legs) {
                fare += Math.round(legFare(leg, net.fare(s.rbdOf(leg))) * typeShare(types[t]) * keep);
                JSONArray lt = legTaxes(leg, types[t]);
                for (int i = 0; i < lt.length(); i++) {
                    items.put(lt.optJSONObject(i));
                    tax += Double.parseDouble(lt.optJSONObject(i).optString("amount"));
                }
            }
            fares.put(Json.o("passengerType", types[t], "fare", Network.money(fare), "currencyCode", legs.get(0).currency));
            taxes.put(Json.o("passengerType", types[t], "totalTax", Network.money(tax), "taxes", items));
            base += fare * counts[t];
            total += (fare + tax) * counts[t];
            if ("ADT".equals(types[t])) adultTotal = fare + tax;
        }
        return Json.o("journeyFare", Network.money(adultTotal), "totalTripFare", Network.round2(total), "baseTripFare", Network.money(base),
                "fareCurrency", legs.get(0).currency, "totalTripMilesFare", 0, "journeyMilesFare", 0,
                "perPassengerJourneyFares", fares, "perPassengerTripTaxes", taxes);
    }

    /** Total price of a selection in its sale currency (the amount a booking of it costs). */
    double total(Selection s) {
        return fareDetails(s, s.all()).optDouble("totalTripFare");
    }

    // ---------------------------------------------------------------- magic strings

    static String magic(Selection s) {
        StringBuilder b = new StringBuilder("QV1;C=").append(s.cabin).append(";P=").append(s.adults).append(',')
                .append(s.youngAdults).append(',').append(s.children).append(',').append(s.infants).append(";O=").append(s.rbd).append(':');
        legs(b, s.outbound);
        if (!s.inbound.isEmpty()) {
            b.append(";R=").append(s.returnRbd).append(':');
            legs(b, s.inbound);
        }
        if (s.promo != null) b.append(";D=").append(s.promo);
        return b.toString();
    }

    private static void legs(StringBuilder b, List<Leg> legs) {
        for (int i = 0; i < legs.size(); i++) {
            b.append(i == 0 ? "" : "+").append(legs.get(i).def.number).append('@').append(legs.get(i).date);
        }
    }

    Selection parseMagic(String magic) {
        String m = magic == null ? "" : magic.trim();
        if (m.startsWith("\"") && m.endsWith("\"")) m = m.substring(1, m.length() - 1);
        if (!m.startsWith("QV1;")) throw new Json.BadRequest("unknown fare selection");
        Selection s = new Selection();
        try {
            for (String part : m.substring(4).split(";")) {
                String v = part.substring(2);
                switch (part.charAt(0)) {
                    case 'C':
                        s.cabin = v;
                        break;
                    case 'P': {
                        String[] n = v.split(",");
                        s.adults = Integer.parseInt(n[0]); s.youngAdults = Integer.parseInt(n[1]);
                        s.children = Integer.parseInt(n[2]); s.infants = Integer.parseInt(n[3]);
                        break;
                    }
                    case 'O':
                    case 'R': {
                        String rbd = v.substring(0, v.indexOf(':'));
                        List<Leg> legs = part.charAt(0) == 'O' ? s.outbound : s.inbound;
                        if (part.charAt(0) == 'O') s.rbd = rbd; else s.returnRbd = rbd;
                        for (String l : v.substring(v.indexOf(':') + 1).split("\\+")) {
                            Network.FlightDef f = net.flight(l.substring(0, l.indexOf('@')));
                            LocalDate d = LocalDate.parse(l.substring(l.indexOf('@') + 1));
                            if (f == null || !f.operatesOn(d)) throw new Json.BadRequest("flight " + l + " does not operate");
                            legs.add(new Leg(f, d));
                        }
                        break;
                    }
                    case 'D':
                        if (PROMOTIONS.containsKey(v)) s.promo = v;
                        break;
                    default:
                        break;
                }
            }
        } catch (RuntimeException e) {
            if (e instanceof Json.BadRequest) throw e;
            throw new Json.BadRequest("unreadable fare selection");
        }
        if (s.outbound.isEmpty() || net.fare(s.rbd) == null) throw new Json.BadRequest("unreadable fare selection");
        sellIn(s.all());
        return s;
    }

    // ---------------------------------------------------------------- shop

    /** shop/2/QV/{from}/{to}/{dep}/{ret}/{adults}/{youngAdults}/{children}/{infants}/{cabin}[?promotionCode=] */
    JSONObject shop(List<String> p, Map<String, String> q) {
        if (p.size() < 11) throw new Json.BadRequest("incomplete search");
        String from = p.get(3).toUpperCase(Locale.ROOT), to = p.get(4).toUpperCase(Locale.ROOT);
        if (net.airport(from) == null || net.airport(to) == null || from.equals(to)) {
            throw new Json.BadRequest("the airline does not fly between " + from + " and " + to);
        }
        LocalDate dep = date(p.get(5));
        LocalDate ret = p.get(6).matches("\\d{4}-\\d{2}-\\d{2}") ? date(p.get(6)) : null;
        Selection party = new Selection();
        party.adults = count(p.get(7)); party.youngAdults = count(p.get(8)); party.children = count(p.get(9)); party.infants = count(p.get(10));
        party.cabin = p.size() > 11 && !p.get(11).equals("shopCabin") ? p.get(11) : "Economy";
        if (party.adults + party.youngAdults < 1) throw new Json.BadRequest("at least one adult must travel");
        if (party.infants > party.adults + party.youngAdults) throw new Json.BadRequest("each infant must travel on an adult's lap");
        if (party.seated() > 9) throw new Json.BadRequest("at most 9 passengers can book together");
        LocalDate today = net.now().toLocalDate();
        if (dep.isBefore(today) || (ret != null && ret.isBefore(dep))) throw new Json.BadRequest("the travel dates are not valid");
        String code = q.get("promotionCode");
        if (code != null && PROMOTIONS.containsKey(code)) party.promo = code;

        JSONArray options = new JSONArray();
        int[] ids = {1};
        String currency = Network.CURRENCY;
        for (List<Leg> out : journeys(from, to, dep)) {
            currency = out.get(0).currency;
            for (Network.Fare fare : net.fares(party.cabin)) {
                if (!bookable(out, fare, party)) continue;
                Selection s = copy(party);
                s.outbound.addAll(out);
                s.rbd = fare.rbd;
                JSONObject option = option(s, out, fare.rbd, ids[0]++);
                if (ret != null) {
                    JSONArray returns = new JSONArray();
                    for (List<Leg> back : journeys(to, from, ret)) {
                        if (!net.departure(back.get(0).def, back.get(0).date)
                                .isAfter(net.arrival(out.get(out.size() - 1).def, out.get(out.size() - 1).date).plusMinutes(120))) continue;
                        for (Network.Fare rf : net.fares(party.cabin)) {
                            if (!bookable(back, rf, party)) continue;
                            Selection r = copy(s);
                            r.inbound.addAll(back);
                            r.returnRbd = rf.rbd;
                            JSONObject ro = option(r, back, rf.rbd, ids[0]++);
                            Json.put(ro, "magicString", magic(r));
                            Json.put(ro, "fareDetails", fareDetails(r, r.all()));
                            returns.put(ro);
                        }
                    }
                    if (returns.length() == 0) continue;
                    Json.put(option, "returnOptions", returns);
                    // the trip's total is each return option's; the outbound alone has none
                    // (PriceBreakDown reads a null total as missing and takes the return's)
                    Json.put(option.optJSONObject("fareDetails"), "totalTripFare", JSONObject.NULL);
                } else {
                    Json.put(option, "magicString", magic(s));
                }
                options.put(option);
            }
        }
        if (options.length() == 0) {
            throw new NoFlights();
        }
        JSONObject reply = Json.ok();
        Json.put(reply, "outboundOptions", options);
        Json.put(reply, "departureAirport", net.airportJson(from));
        Json.put(reply, "arrivalAirport", net.airportJson(to));
        Json.put(reply, "fareRules", shopFareRules(party.cabin));
        Json.put(reply, "validCreditCards", Json.a("VI", "CA", "AX"));
        Json.put(reply, "paypal", Gateways.PAYPAL_CURRENCIES.contains(currency));
        Json.put(reply, "billDesk", Gateways.BILLDESK_CURRENCY.equals(currency));
        Json.put(reply, "apiRequired", !net.airport(from).domestic() || !net.airport(to).domestic());
        if (code != null && party.promo == null) {
            // an unknown code: the fares without it, and the warning that names it
            Json.put(reply, "Warnings", Json.a(Json.o("type", "PROMOTION_VALIDATION_WARNING", "code", "1",
                    "message", "The promotion code " + code + " is not valid", "details", Json.o("promocode", code))));
        }
        return reply;
    }

    /** No flight of the airline matches the search: answered with the "filtered out" warning. */
    static final class NoFlights extends RuntimeException {
        NoFlights() {
            super("All flights were filtered out");
        }
    }

    private static int count(String v) {
        try {
            return Math.max(0, Integer.parseInt(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Selection copy(Selection p) {
        Selection s = new Selection();
        s.adults = p.adults; s.youngAdults = p.youngAdults; s.children = p.children; s.infants = p.infants; s.cabin = p.cabin;
        s.outbound.addAll(p.outbound); s.rbd = p.rbd; s.promo = p.promo;
        return s;
    }

    boolean bookable(List<Leg> legs, Network.Fare fare, Selection party) {
        for (Leg leg : legs) {
            if (net.departure(leg.def, leg.date).isBefore(net.now().plusHours(2))) return false;
            if (net.layouts.get(leg.def.equipment).capacity(fare.cabin) == 0 || seatsLeft(leg, fare.cabin) < party.seated()) return false;
        }
        return true;
    }

    /** One shop option of the legs of one direction in one fare family. */
    JSONObject option(Selection s, List<Leg> legs, String rbd, int id) {
        Network.Fare fare = net.fare(rbd);
        JSONArray flights = new JSONArray(), seats = new JSONArray(), stops = new JSONArray();
        int lowest = Integer.MAX_VALUE;
        for (int i = 0; i < legs.size(); i++) {
            Leg leg = legs.get(i);
            int left = Math.min(9, seatsLeft(leg, fare.cabin));
            lowest = Math.min(lowest, left);
            seats.put(left);
            JSONObject f = net.flightJson(leg.def, leg.date);
            Json.put(f, "flightRPH", String.valueOf(i + 1));
            sellable(f, fare, left);
            flights.put(f);
            if (i > 0) {
                Leg prev = legs.get(i - 1);
                long gap = ChronoUnit.MINUTES.between(net.arrival(prev.def, prev.date), net.departure(leg.def, leg.date));
                stops.put(Json.o("airport", net.airportJson(leg.def.from), "duration", String.valueOf(gap),
                        "durationAsString", (gap / 60) + "h " + (gap % 60) + "m"));
            }
        }
        Leg first = legs.get(0), last = legs.get(legs.size() - 1);
        long elapsed = ChronoUnit.MINUTES.between(net.departure(first.def, first.date), net.arrival(last.def, last.date));
        Selection one = new Selection();
        one.adults = s.adults; one.youngAdults = s.youngAdults; one.children = s.children; one.infants = s.infants; one.rbd = rbd;
        one.promo = s.promo;
        return Json.o("optionId", id, "flights", flights, "seatsAvailable", seats, "lowestSeatCount", String.valueOf(lowest),
                "durationMinutes", elapsed, "directFlight", legs.size() == 1, "stopQuantity", legs.size() - 1, "stopOvers", stops,
                "eligibleForeTicketing", true, "flightCanBeHeld", false, "corporateAccount", false,
                "fareDetails", fareDetails(one, legs));
    }

    /** Adds the fare fields of one sold leg to its flight JSON. */
    static void sellable(JSONObject flight, Network.Fare fare, int seatsLeft) {
        Json.put(flight, "cabin", fare.cabin);
        Json.put(flight, "cabinClassName", fare.cabin);
        Json.put(flight, "rbd", fare.rbd);
        Json.put(flight, "resBookDesigCode", fare.rbd);
        Json.put(flight, "fareMarketingType", fare.name);
        Json.put(flight, "seatsAvailable", seatsLeft);
        Json.put(flight, "bookingClassAvails", Json.a(Json.o("code", fare.rbd, "quantity", String.valueOf(seatsLeft), "statusCode", "OK",
                "rph", flight.optString("flightRPH"))));
    }

    // ---------------------------------------------------------------- reprice and fare rules

    /** The fare of a magic string priced again against the current sales. */
    JSONObject reprice(String magic) {
        Selection s = parseMagic(magic);
        check(s);
        JSONArray flights = new JSONArray();
        List<Leg> legs = s.all();
        for (int i = 0; i < legs.size(); i++) {
            Leg leg = legs.get(i);
            JSONObject f = net.flightJson(leg.def, leg.date);
            Json.put(f, "flightRPH", String.valueOf(i + 1));
            sellable(f, net.fare(s.rbdOf(leg)), Math.min(9, seatsLeft(leg, net.cabinOf(s.rbdOf(leg)))));
            flights.put(f);
        }
        JSONObject reply = Json.ok();
        Json.put(reply, "pricedAvailOption", Json.o("magicString", magic(s), "flights", flights, "fareDetails", fareDetails(s, legs),
                "directFlight", s.outbound.size() == 1, "eligibleForeTicketing", true));
        Json.put(reply, "fareRules", fareRules(s));
        return reply;
    }

    /** Refuses a selection that can no longer be sold. */
    void check(Selection s) {
        for (Leg leg : s.all()) {
            if (!bookable(Collections.singletonList(leg), net.fare(s.rbdOf(leg)), s)) {
                throw new Json.BadRequest(409, "SOLD_OUT", "200", "Flight " + Network.AIRLINE + leg.def.number + " on " + leg.date
                        + " can no longer be booked in this fare");
            }
        }
    }

    /** Fare rules of every leg of a selection (FareRulesResponse / RepriceObject shape). */
    JSONArray fareRules(Selection s) {
        JSONArray rules = new JSONArray();
        for (Leg leg : s.all()) {
            Network.Fare fare = net.fare(s.rbdOf(leg));
            Network.Airport a = net.airports.get(leg.def.from), b = net.airports.get(leg.def.to);
            rules.put(Json.o("fareReference", fare.name, "fareReferenceRbd", fare.rbd, "departureAirport", a.city, "arrivalAirport", b.city,
                    "departureAirportCode", a.code, "arrivalAirportCode", b.code, "departureDate", leg.date.toString(),
                    "success", true, "airline", Network.AIRLINE,
                    "sections", Json.a(section("Changes", changeText(fare)), section("Cancellation", refundText(fare)),
                            section("Baggage", fare.baggageKg + " kg checked baggage and 7 kg cabin baggage"))));
        }
        return rules;
    }

    private static JSONObject section(String header, String text) {
        return Json.o("header", header, "lines", Json.a(Json.o("text", text)));
    }

    static String changeText(Network.Fare f) {
        return f.changeFee < 0 ? "Changes are not permitted" : f.changeFee == 0 ? "Changes are free of charge; any fare difference applies"
                : "Changes cost USD " + f.changeFee + " per passenger and flight plus any fare difference";
    }

    static String refundText(Network.Fare f) {
        return f.refundFee < 0 ? "The fare is not refundable; taxes are refunded" : f.refundFee == 0 ? "Fully refundable"
                : "Refundable less USD " + f.refundFee + " per passenger";
    }

    /** The fare families of a cabin in the shop's fareRules shape (FareRulesParser). */
    JSONArray shopFareRules(String cabin) {
        JSONArray rules = new JSONArray();
        int id = 1;
        for (Network.Fare f : net.fares(cabin)) {
            rules.put(Json.o("id", id, "order", id++, "code", f.rbd, "name", f.name, "value", f.cabin, "rbds", f.rbd,
                    "listFareRules", Json.a(Json.o("id", 1, "order", 1, "code", "CHANGE", "name", "Changes", "value", changeText(f)),
                            Json.o("id", 2, "order", 2, "code", "REFUND", "name", "Cancellation", "value", refundText(f)),
                            Json.o("id", 3, "order", 3, "code", "BAGGAGE", "name", "Baggage", "value", f.baggageKg + " kg")),
                    "listFareNotes", Json.a(Json.o("id", 1, "order", 1, "code", "NOTE", "name", "Seats",
                            "value", "Standard seats are free; front and extra-legroom seats are charged"))));
        }
        return rules;
    }

    // ---------------------------------------------------------------- seat maps

    /** Charge band of an economy seat: "1" front rows, "2" extra legroom; null when free. */
    static String band(Network.Layout layout, int row) {
        if (row <= layout.businessRows) return null;
        if (layout.exit(row)) return "2";
        return row - layout.businessRows <= 3 && layout.businessRows > 0 ? "1" : null;
    }

    static double bandFee(String band) {
        return "1".equals(band) ? 12 : "2".equals(band) ? 20 : 0;
    }

    /** The seat map of one flight date; priced adds the seat fees of the booking flow. */
    JSONObject seatMap(Leg leg, boolean priced) {
        Network.Layout layout = net.layouts.get(leg.def.equipment);
        Inventory inv = inventory(leg);
        JSONArray cabins = new JSONArray();
        for (String cabin : new String[]{"Business", "Economy"}) {
            int firstRow = "Business".equals(cabin) ? 1 : layout.businessRows + 1;
            int lastRow = "Business".equals(cabin) ? layout.businessRows : layout.lastRow;
            if (lastRow < firstRow) continue;
            String letters = layout.letters(firstRow);
            String groups = "Business".equals(cabin) ? layout.businessGroups : layout.economyGroups;
            JSONArray rows = new JSONArray();
            for (int row = firstRow; row <= lastRow; row++) {
                if ("Economy".equals(cabin) && row == 13 && !layout.exit(13)) continue;
                JSONArray seats = new JSONArray();
                int split = Integer.parseInt(groups.split(",")[0]);
                for (int i = 0; i < letters.length(); i++) {
                    String number = row + String.valueOf(letters.charAt(i));
                    String band = priced ? band(layout, row) : null;
                    seats.put(Json.o("seatLetter", String.valueOf(letters.charAt(i)), "rowNumber", row, "seatNumber", number,
                            "windowSeat", i == 0 || i == letters.length() - 1, "aisleToTheLeft", i == split,
                            "aisleToTheRight", i == split - 1, "validSeat", true, "available", !inv.seats.containsKey(number),
                            "exitRow", false, "bassinet", false, "suitableForAdultWithInfant", false, "rearFacingSeat", false,
                            "seatServiceRPH", band));
                }
                rows.put(Json.o("rowNumber", row, "maxNumOfSeats", letters.length(), "exitRow", layout.exit(row),
                        "bulkhead", row == firstRow, "overWingRow", false, "lavatory", false, "galley", false, "upperDeck", false,
                        "seatConfiguration", groups, "seatConfigurationLetters", letters, "seats", seats));
            }
            JSONObject c = Json.o("className", cabin, "numOfSeatsInWidestRow", letters.length(), "seatRows", rows,
                    "cabinClasses", "Business".equals(cabin) ? Json.a("C") : Json.a("Y", "V"));
            if (priced && "Economy".equals(cabin)) {
                Json.put(c, "fees", Json.o("1", Json.o("amount", bandFee("1"), "currency", Network.CURRENCY),
                        "2", Json.o("amount", bandFee("2"), "currency", Network.CURRENCY)));
            }
            cabins.put(c);
        }
        JSONObject reply = Json.ok();
        Json.put(reply, "seatMaps", Json.a(Json.o("flightNumber", leg.def.number, "departureAirport", leg.def.from, "arrivalAirport", leg.def.to,
                "departureDateTime", Network.stamp(net.departure(leg.def, leg.date)), "equipmentCode", leg.def.equipment,
                "operatingAirline", Network.AIRLINE, "cabins", cabins)));
        return reply;
    }

    /** The cabin of a seat number on a flight, or null when the aircraft has no such seat. */
    String seatCabin(Leg leg, String seat) {
        Network.Layout layout = net.layouts.get(leg.def.equipment);
        try {
            int row = Integer.parseInt(seat.replaceAll("[^0-9]", ""));
            String letter = seat.replaceAll("[0-9]", "").toUpperCase(Locale.ROOT);
            if (row < 1 || row > layout.lastRow || letter.length() != 1 || layout.letters(row).indexOf(letter.charAt(0)) < 0) return null;
            return row <= layout.businessRows ? "Business" : "Economy";
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Leg leg(String number, String date) {
        Network.FlightDef f = net.flight(number);
        if (date == null) throw new Json.BadRequest("no departure date for flight " + number);
        LocalDate d;
        try {
            d = LocalDate.parse(date.substring(0, Math.min(10, date.length())));
        } catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
            throw new Json.BadRequest("invalid date " + date);
        }
        if (f == null || !f.operatesOn(d)) throw new Json.BadRequest(404, "INVALID_FLIGHT", "300", "Flight " + number + " does not operate on " + date);
        return new Leg(f, d);
    }
}
