/*
 * Stand-in of the airline's backend, for tests and local runs: the airline itself. Its airports
 * (the network of the app's airline configuration), its weekly schedule and aircraft, its fare
 * families, taxes, exchange rates and climate table. Everything the other parts answer is computed
 * from these tables and the clock.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Network {

    static final String AIRLINE = "QV";
    static final String AIRLINE_NAME = "iTravel Airlines";
    static final String CURRENCY = "USD";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx", Locale.ENGLISH);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);

    static final class Airport {
        final String code, name, city, country, countryCode, zone, currency;
        final double lat, lng;
        final int departureTax;           // USD per departing passenger (infants exempt)
        final int[] highs, lows, rain;    // monthly climate: mean high, mean low (C), rain chance (%)

        Airport(String code, String name, String city, String country, String countryCode, String zone, String currency,
                double lat, double lng, int departureTax, int[] highs, int[] lows, int[] rain) {
            this.code = code; this.name = name; this.city = city; this.country = country; this.countryCode = countryCode;
            this.zone = zone; this.currency = currency; this.lat = lat; this.lng = lng; this.departureTax = departureTax;
            this.highs = highs; this.lows = lows; this.rain = rain;
        }

        boolean domestic() {
            return "LA".equals(countryCode);
        }
    }

    /** One scheduled flight: number, route, local departure time, block time, aircraft, days. */
    static final class FlightDef {
        final String number, from, to, equipment;
        final LocalTime departure;
        final int minutes;
        final String days; // ISO days of week it operates, "1234567"

        FlightDef(String number, String from, String to, String departure, int minutes, String equipment, String days) {
            this.number = number; this.from = from; this.to = to; this.departure = LocalTime.parse(departure);
            this.minutes = minutes; this.equipment = equipment; this.days = days;
        }

        boolean operatesOn(LocalDate date) {
            return days.indexOf((char) ('0' + date.getDayOfWeek().getValue())) >= 0;
        }
    }

    /** A fare family: booking class, cabin, price factor on the route base, conditions. */
    static final class Fare {
        final String rbd, cabin, name;
        final double factor;
        final int changeFee;        // USD per passenger and segment; -1 = no changes
        final int refundFee;        // USD per passenger; -1 = not refundable
        final int baggageKg;

        Fare(String rbd, String cabin, String name, double factor, int changeFee, int refundFee, int baggageKg) {
            this.rbd = rbd; this.cabin = cabin; this.name = name; this.factor = factor;
            this.changeFee = changeFee; this.refundFee = refundFee; this.baggageKg = baggageKg;
        }
    }

    /** Seat layout of an aircraft type: business rows then economy rows. */
    static final class Layout {
        final String name;
        final int businessRows, lastRow;
        final String businessLetters, economyLetters, businessGroups, economyGroups;
        final int[] exitRows;

        Layout(String name, int businessRows, int lastRow, String businessLetters, String businessGroups,
               String economyLetters, String economyGroups, int... exitRows) {
            this.name = name; this.businessRows = businessRows; this.lastRow = lastRow;
            this.businessLetters = businessLetters; this.businessGroups = businessGroups;
            this.economyLetters = economyLetters; this.economyGroups = economyGroups; this.exitRows = exitRows;
        }

        String letters(int row) {
            return row <= businessRows ? businessLetters : economyLetters;
        }

        boolean exit(int row) {
            for (int r : exitRows) if (r == row) return true;
            return false;
        }

        int capacity(String cabin) {
            return "Business".equals(cabin) ? businessRows * businessLetters.length()
                    : (lastRow - businessRows) * economyLetters.length();
        }
    }

    final Map<String, Airport> airports = new LinkedHashMap<>();
    final List<FlightDef> schedule = new ArrayList<>();
    final List<Fare> fares = new ArrayList<>();
    final Map<String, Layout> layouts = new LinkedHashMap<>();
    /** Units of each currency for one USD. */
    final Map<String, Double> rates = new LinkedHashMap<>();
    final Clock clock;

    Network(Clock clock) {
        this.clock = clock;
        airport("VTE", "Wattay International", "Vientiane", "Laos", "LA", "Asia/Vientiane", "LAK", 17.988, 102.563, 15,
                new int[]{28, 30, 33, 34, 33, 32, 31, 31, 31, 31, 29, 28}, new int[]{16, 18, 21, 24, 25, 25, 25, 25, 24, 22, 19, 16},
                new int[]{5, 10, 15, 30, 55, 70, 75, 80, 65, 30, 10, 5});
        airport("LPQ", "Luang Prabang International", "Luang Prabang", "Laos", "LA", "Asia/Vientiane", "LAK", 19.897, 102.161, 15,
                new int[]{27, 30, 33, 35, 34, 33, 32, 31, 32, 31, 29, 26}, new int[]{13, 14, 17, 21, 23, 24, 24, 24, 23, 20, 17, 13},
                new int[]{5, 10, 15, 35, 60, 70, 75, 80, 60, 30, 10, 5});
        airport("PKZ", "Pakse International", "Pakse", "Laos", "LA", "Asia/Vientiane", "LAK", 15.132, 105.781, 15,
                new int[]{31, 33, 35, 36, 34, 32, 31, 31, 31, 31, 31, 30}, new int[]{19, 21, 23, 25, 25, 25, 24, 24, 24, 23, 21, 19},
                new int[]{5, 10, 20, 40, 65, 75, 80, 85, 70, 35, 10, 5});
        airport("BKK", "Suvarnabhumi", "Bangkok", "Thailand", "TH", "Asia/Bangkok", "THB", 13.69, 100.75, 25,
                new int[]{32, 33, 34, 35, 34, 33, 33, 32, 32, 32, 32, 31}, new int[]{22, 24, 25, 27, 26, 26, 26, 25, 25, 25, 24, 22},
                new int[]{5, 10, 15, 25, 55, 60, 65, 70, 75, 55, 20, 5});
        airport("HAN", "Noi Bai International", "Hanoi", "Vietnam", "VN", "Asia/Ho_Chi_Minh", "VND", 21.221, 105.807, 20,
                new int[]{19, 20, 23, 27, 32, 33, 33, 32, 31, 29, 25, 22}, new int[]{14, 15, 18, 21, 24, 26, 26, 26, 25, 22, 18, 15},
                new int[]{25, 35, 45, 45, 50, 60, 65, 70, 55, 35, 20, 15});
        airport("SIN", "Changi", "Singapore", "Singapore", "SG", "Asia/Singapore", "SGD", 1.364, 103.991, 30,
                new int[]{30, 31, 32, 32, 32, 31, 31, 31, 31, 31, 31, 30}, new int[]{24, 24, 25, 25, 26, 26, 25, 25, 25, 25, 24, 24},
                new int[]{60, 45, 50, 55, 55, 50, 50, 50, 50, 55, 65, 70});
        airport("CCU", "Netaji Subhas Chandra Bose International", "Kolkata", "India", "IN", "Asia/Kolkata", "INR", 22.655, 88.447, 12,
                new int[]{26, 29, 34, 36, 36, 34, 32, 32, 32, 32, 30, 27}, new int[]{12, 16, 21, 25, 26, 27, 26, 26, 26, 24, 18, 13},
                new int[]{5, 10, 10, 15, 30, 65, 80, 80, 70, 30, 5, 5});

        // number, from, to, local departure, block minutes, aircraft, days
        schedule.add(new FlightDef("101", "VTE", "LPQ", "07:30", 50, "AT7", "1234567"));
        schedule.add(new FlightDef("102", "LPQ", "VTE", "09:00", 50, "AT7", "1234567"));
        schedule.add(new FlightDef("103", "VTE", "LPQ", "15:00", 50, "AT7", "1234567"));
        schedule.add(new FlightDef("104", "LPQ", "VTE", "16:45", 50, "AT7", "1234567"));
        schedule.add(new FlightDef("201", "VTE", "PKZ", "08:15", 75, "AT7", "1234567"));
        schedule.add(new FlightDef("202", "PKZ", "VTE", "10:20", 75, "AT7", "1234567"));
        schedule.add(new FlightDef("203", "VTE", "PKZ", "17:40", 75, "AT7", "1234567"));
        schedule.add(new FlightDef("204", "PKZ", "VTE", "19:25", 75, "AT7", "1234567"));
        schedule.add(new FlightDef("301", "VTE", "BKK", "10:00", 70, "320", "1234567"));
        schedule.add(new FlightDef("302", "BKK", "VTE", "12:30", 70, "320", "1234567"));
        schedule.add(new FlightDef("303", "VTE", "BKK", "18:00", 70, "320", "1234567"));
        schedule.add(new FlightDef("304", "BKK", "VTE", "20:30", 70, "320", "1234567"));
        schedule.add(new FlightDef("401", "VTE", "HAN", "11:20", 80, "320", "1234567"));
        schedule.add(new FlightDef("402", "HAN", "VTE", "13:40", 80, "320", "1234567"));
        schedule.add(new FlightDef("501", "VTE", "SIN", "09:10", 190, "320", "1357"));
        schedule.add(new FlightDef("502", "SIN", "VTE", "14:00", 190, "320", "1357"));
        schedule.add(new FlightDef("601", "LPQ", "BKK", "12:00", 90, "320", "1234567"));
        schedule.add(new FlightDef("602", "BKK", "LPQ", "14:30", 90, "320", "1234567"));
        schedule.add(new FlightDef("611", "LPQ", "HAN", "10:30", 75, "AT7", "246"));
        schedule.add(new FlightDef("612", "HAN", "LPQ", "13:00", 75, "AT7", "246"));
        schedule.add(new FlightDef("701", "PKZ", "BKK", "11:00", 70, "AT7", "1234567"));
        schedule.add(new FlightDef("702", "BKK", "PKZ", "13:15", 70, "AT7", "1234567"));
        schedule.add(new FlightDef("801", "VTE", "CCU", "13:00", 150, "320", "1234567"));
        schedule.add(new FlightDef("802", "CCU", "VTE", "15:30", 150, "320", "1234567"));

        // rbd, cabin, name, factor on the route base, change fee, refund fee, baggage
        fares.add(new Fare("V", "Economy", "Economy Saver", 1.0, 50, -1, 20));
        fares.add(new Fare("Y", "Economy", "Economy Flex", 1.6, 0, 30, 30));
        fares.add(new Fare("C", "Business", "Business Flex", 2.8, 0, 0, 40));

        layouts.put("AT7", new Layout("ATR 72", 0, 18, "", "", "ACDF", "2,2", 1));
        layouts.put("320", new Layout("Airbus A320", 3, 27, "ACDF", "2,2", "ABCDEF", "3,3", 12, 13));

        rates.put("USD", 1.0); rates.put("LAK", 20850.0); rates.put("THB", 35.6); rates.put("VND", 25350.0);
        rates.put("SGD", 1.34); rates.put("EUR", 0.92); rates.put("GBP", 0.79); rates.put("INR", 83.2);
        rates.put("JPY", 151.0); rates.put("CNY", 7.23); rates.put("AUD", 1.52); rates.put("KRW", 1365.0);
    }

    private void airport(String code, String name, String city, String country, String countryCode, String zone, String currency,
                         double lat, double lng, int tax, int[] highs, int[] lows, int[] rain) {
        airports.put(code, new Airport(code, name, city, country, countryCode, zone, currency, lat, lng, tax, highs, lows, rain));
    }

    ZonedDateTime now() {
        return ZonedDateTime.now(clock);
    }

    Airport airport(String code) {
        return code == null ? null : airports.get(code.trim().toUpperCase(Locale.ROOT));
    }

    /** "QV101", "0101" and "101" all name flight 101. */
    static String normalizeNumber(String number) {
        if (number == null) return "";
        String n = number.trim().toUpperCase(Locale.ROOT);
        if (n.startsWith(AIRLINE)) n = n.substring(AIRLINE.length());
        while (n.length() > 1 && n.charAt(0) == '0') n = n.substring(1);
        int dot = n.indexOf('.');
        return dot > 0 ? n.substring(0, dot) : n;
    }

    FlightDef flight(String number) {
        String n = normalizeNumber(number);
        for (FlightDef f : schedule) if (f.number.equals(n)) return f;
        return null;
    }

    List<FlightDef> flights(String from, String to, LocalDate date) {
        List<FlightDef> out = new ArrayList<>();
        for (FlightDef f : schedule) {
            if ((from == null || f.from.equals(from)) && (to == null || f.to.equals(to)) && (date == null || f.operatesOn(date))) {
                out.add(f);
            }
        }
        return out;
    }

    boolean served(String from, String to) {
        return !flights(from, to, null).isEmpty();
    }

    ZonedDateTime departure(FlightDef f, LocalDate date) {
        return ZonedDateTime.of(date, f.departure, ZoneId.of(airports.get(f.from).zone));
    }

    ZonedDateTime arrival(FlightDef f, LocalDate date) {
        return departure(f, date).plusMinutes(f.minutes).withZoneSameInstant(ZoneId.of(airports.get(f.to).zone));
    }

    static String stamp(ZonedDateTime t) {
        return STAMP.format(t);
    }

    long minutesUntil(ZonedDateTime t) {
        return Duration.between(now(), t).toMinutes();
    }

    int distanceKm(String a, String b) {
        Airport x = airports.get(a), y = airports.get(b);
        double p1 = Math.toRadians(x.lat), p2 = Math.toRadians(y.lat), dl = Math.toRadians(y.lng - x.lng);
        double c = Math.acos(Math.min(1, Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl)));
        return (int) Math.round(c * 6371);
    }

    boolean international(FlightDef f) {
        return !(airports.get(f.from).domestic() && airports.get(f.to).domestic());
    }

    Fare fare(String rbd) {
        for (Fare f : fares) if (f.rbd.equalsIgnoreCase(rbd)) return f;
        return null;
    }

    List<Fare> fares(String cabin) {
        List<Fare> out = new ArrayList<>();
        for (Fare f : fares) if (cabin == null || f.cabin.equalsIgnoreCase(cabin)) out.add(f);
        return out;
    }

    String cabinOf(String rbd) {
        Fare f = fare(rbd);
        return f == null ? "Economy" : f.cabin;
    }

    /** Adult one-way base fare of a route segment in the Saver family, in USD. */
    double routeBase(FlightDef f) {
        return Math.round(35 + 0.11 * distanceKm(f.from, f.to));
    }

    /** Meals on flights of 70 minutes or more; wheelchair and assistance on every flight. */
    JSONObject allowedSsrs(FlightDef f) {
        JSONObject m = new JSONObject();
        try {
            if (f.minutes >= 70) {
                for (String meal : new String[]{"VGML", "AVML", "MOML", "HNML", "DBML", "CHML"}) {
                    m.put(meal, new JSONObject().put("ssrDescription", meal).put("individualSsr", true).put("groupName", "MEAL"));
                }
            }
            for (String wc : new String[]{"WCHR", "WCHS", "WCHC"}) {
                m.put(wc, new JSONObject().put("ssrDescription", wc).put("individualSsr", true).put("groupName", "WHEELCHAIR"));
            }
            m.put("BLND", new JSONObject().put("ssrDescription", "BLND").put("individualSsr", true).put("groupName", "ASSISTANCE"));
            m.put("DEAF", new JSONObject().put("ssrDescription", "DEAF").put("individualSsr", true).put("groupName", "ASSISTANCE"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }

    boolean ssrAllowed(FlightDef f, String code) {
        return allowedSsrs(f).has(code);
    }

    JSONObject airportJson(String code) {
        Airport a = airports.get(code);
        return Json.o("code", a.code, "name", a.name, "city", a.city, "country", a.country, "lat", a.lat, "lng", a.lng,
                "terminal", "1", "timezone", a.zone, "fullFare", false, "allowBooking", true,
                "domesticAirport", a.domestic(), "allowRewardBooking", true, "preferredCurrency", a.currency);
    }

    /** The schedule-only fields of one flight on one date, in the app's Flight JSON shape. */
    JSONObject flightJson(FlightDef f, LocalDate date) {
        ZonedDateTime dep = departure(f, date), arr = arrival(f, date);
        return Json.o("flightNumber", f.number, "airlineCode", AIRLINE, "marketingAirline", AIRLINE, "operatingAirline", AIRLINE,
                "departureAirport", airportJson(f.from), "arrivalAirport", airportJson(f.to),
                "equipment", f.equipment, "equipmentName", layouts.get(f.equipment).name,
                "depScheduled", stamp(dep), "arrScheduled", stamp(arr),
                "durationMinutes", f.minutes, "minutesToScheduledFlightDeparture", String.valueOf(minutesUntil(dep)),
                "stopQuantity", "0", "status", "HK", "mealIndicator", f.minutes >= 70 ? "M" : "S",
                "allowedSsrs", allowedSsrs(f), "bookingClassAvails", new JSONArray(), "comments", new JSONArray(),
                "eligibleForEticketing", true, "apiRequired", international(f), "mobileBPSupported", true);
    }

    /** Exchange of amount from one currency into another, or null for an unknown currency. */
    Double convert(double amount, String from, String to) {
        Double a = rates.get(from == null ? null : from.toUpperCase(Locale.ROOT));
        Double b = rates.get(to == null ? null : to.toUpperCase(Locale.ROOT));
        return a == null || b == null ? null : amount / a * b;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

}
