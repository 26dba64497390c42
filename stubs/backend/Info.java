/*
 * Stand-in of the airline's backend, for tests and local runs: the information services. The
 * airline configuration the app fetches (built from the network), flight status (schedule, a
 * per-flight delay and the clock), timetable, deals (the cheapest fares of the coming weeks),
 * weather (climate table), currency exchange (rate table), additional flight details and the
 * plain web pages the app opens at the base address.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

final class Info {

    private final Network net;
    private final Offers offers;
    private final String base;
    private String lastUpdate;
    /** Through check-in (one check-in for all flights of a connection): off unless the airline turns it on. */
    boolean thruCheckIn;
    /** GST refunds (companies' tax details on bookings, listed in the profile): off unless the airline turns them on. */
    boolean gstRefund;
    /** The app versions the airline publishes for Android: none above the app's own (5220) until it publishes one. */
    String updateVersion = "5220", forceUpdateVersion = "5220";

    Info(Network net, Offers offers, String base) {
        this.net = net;
        this.offers = offers;
        this.base = base;
        this.lastUpdate = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").format(net.now());
    }

    // ---------------------------------------------------------------- airline configuration

    /** The configuration changed: a later lastUpdate (by a second at least), so that a running app takes it. */
    void changed() {
        java.time.LocalDateTime next = java.time.LocalDateTime.parse(lastUpdate).plusSeconds(1), now = net.now().toLocalDateTime();
        lastUpdate = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").format(now.isAfter(next) ? now : next);
    }

    /** config/2/QV: the configuration AppConfigLoader reads, built from the network. */
    JSONObject config() {
        JSONArray airports = new JSONArray();
        JSONObject routes = new JSONObject(), checkinRoutes = new JSONObject();
        for (Network.Airport a : net.airports.values()) {
            airports.put(net.airportJson(a.code));
            TreeSet<String> to = new TreeSet<>();
            for (Network.Airport b : net.airports.values()) {
                if (a != b && (net.served(a.code, b.code) || (!a.code.equals("VTE") && !b.code.equals("VTE")
                        && net.served(a.code, "VTE") && net.served("VTE", b.code)))) to.add(b.code);
            }
            Json.put(routes, a.code, new ArrayList<>(to));
            Json.put(checkinRoutes, a.code + ",*", Json.o("inhibitBPP", false, "passportRequired", !a.domestic(), "genderRequired", true,
                    "nationalityRequired", true, "depAirport", a.code, "arrAirport", "*"));
            // each route flown from here also under its own "DEP,ARR" key (the check-in reminder looks up only that key)
            for (String b : to) {
                if (net.served(a.code, b)) Json.put(checkinRoutes, a.code + "," + b, Json.o("inhibitBPP", false, "passportRequired", !a.domestic(),
                        "genderRequired", true, "nationalityRequired", true, "depAirport", a.code, "arrAirport", b));
            }
        }
        JSONObject c = Json.ok();
        Object[] kv = {"airlineName", Network.AIRLINE_NAME, "airlineCode", Network.AIRLINE, "lastUpdate", lastUpdate,
                "daysToMaxDepartDate", 330, "seatReservationMode", 1, "generalConditionsUrl", base + "info/general-conditions",
                "defaultAirport", "VTE", "defaultCurrency", Network.CURRENCY, "countryCodeISO3166", "LA", "lang", "en",
                "announcementMap", new JSONObject(),
                "nativeSpecificInfo", Json.o("appVersions", Json.o("Android", Json.o("forceUpdateVersion", forceUpdateVersion, "updateVersion", updateVersion))),
                "cabinClasses", Json.a("Economy", "Business"), "firstClassRBDs", Json.a("F", "A"), "businessClassRBDs", Json.a("C", "D", "J"),
                "airports", airports, "mapValidRoutes", routes,
                "callCenters", Json.a(Json.o("titles", Json.o("en", "Laos"), "contactDetails", Json.a(
                        Json.o("contact", "+856 21 000 100", "phone", true, "fax", false, "email", false,
                                "descriptions", Json.o("en", "Reservations", "EN", "Phone"), "textOnly", false),
                        Json.o("contact", "+856 21 000 199", "phone", true, "fax", false, "email", false,
                                "descriptions", Json.o("en", "International", "EN", "International"), "textOnly", false)))),
                "airlineOffices", Json.a(Json.o("officeID", "VTE01", "countryName", "Laos", "countryCode", "LA", "cityName", "Vientiane",
                        "address", Json.o("formatted", true, "addressLines", Json.a("1 Airport Road", "Vientiane")),
                        "listTelephones", Json.a(Json.o("formatted", true, "phoneLocationType", "OFFICE",
                                "phoneNumber", "+856 21 000 200", "phoneTechType", "VOICE")),
                        "geoLocation", Json.o("accuracy", "1", "latitude", "17.975", "longitude", "102.600"))),
                "passengerTypes", new JSONArray(),
                "termsAndConditions", Json.o("en", "<p>The conditions of carriage of " + Network.AIRLINE_NAME + " apply to every booking.</p>"),
                "privacyPolicy", Json.o("en", "<p>Your data is used to handle your bookings only.</p>"),
                "legalText", Json.o("en", "<p>" + Network.AIRLINE_NAME + "</p>"),
                "getAllowedFFPrograms", Json.a(Json.o("prefix", Network.AIRLINE, "title", "iTravel Miles#" + Network.AIRLINE,
                        "regExp", "^[0-9]{9}$", "allowSignUp", true, "airlineNativeFF", true)),
                "askForFFNumberWhenBooking", true, "askForFFNumberWhenCheckingIn", true, "askForFFNumberForNextPax", false,
                "functionAvailable", Json.o("allowChildBooking", true, "allowInfantBooking", true, "allowPromotion", true, "showContacts", true,
                        "showCreateBooking", true, "showDcsFlightStatus", false, "showDeals", true, "showFlightStatus", true,
                        "showFrequentFlyer", true, "showLoyaltyPlus", false, "showMyBooking", true, "showSitaFlightStatus", false,
                        "showTimetable", true, "showWorldtracer", true),
                "checkinConfig", Json.o("allowCheckinMinMinutesBeforeDeparture", CheckIn.CLOSES_MINUTES,
                        "allowCheckinMaxMinutesBeforeDeparture", CheckIn.OPENS_MINUTES, "allowBPPDisplayMaxMinutesAfterDeparture", 120,
                        "passbookEnabled", false, "checkInEnabled", true, "checkForOutOfSequenceCouponsEnabled", false,
                        "mapMobileCheckInEnabledRoutes", checkinRoutes, "maxPaxForCheckin", 9,
                        "ineligibleSSRCodesForCheckin", Json.a("UMNR", "STCR", "MEDA"), "codeshareConfig", new JSONObject(),
                        "updateNationalityRequired", false, "enableThruCheckIn", thruCheckIn, "enablePartialCheckInWithIATCI", false),
                "companyDetails", Json.o("brnNumber", "BRN-000001", "gstNumber", "GST-000001", "siteAddress", base),
                "addressPattern", "^[A-Za-z0-9 ,.'/#-]{1,100}$",
                "customerSupport", Json.o("LA", Json.o("name", "Laos", "freeText", "Daily 08:00-20:00", "groups", Json.a(Json.o("name", "Reservations",
                        "freeText", "Bookings and changes", "emails", Json.a(Json.o("label", "Email", "comment", "", "value", "support@itravel.localhost")),
                        "phones", Json.a(Json.o("label", "Phone", "comment", "", "value", "+856 21 000 100")))))),
                "payPalEnabled", true, "payPalSupportedCurrencies", Gateways.PAYPAL_CURRENCIES, "customerJourneyAirline", true,
                "billDeskBanksMap", Gateways.banksMap(),
                "cjpShowBookingsFromDay", 0, "oneWorldSupported", false, "enableGstRefund", gstRefund};
        for (int i = 0; i < kv.length; i += 2) Json.put(c, (String) kv[i], kv[i + 1]);
        return c;
    }

    /** config/additional/data.json: the home screen's destination slides, one per airport served. */
    JSONObject homeSlides() {
        JSONArray destinations = new JSONArray();
        for (Network.Airport a : net.airports.values()) {
            if (a.code.equals("VTE")) continue;
            destinations.put(Json.o("img", base + "images/destinations/" + Network.AIRLINE + "/" + a.code + ".jpg", "actionType", "book",
                    "airportCode", a.code, "cityName", a.city));
        }
        return Json.o("slides", new JSONArray(), "destinationSlides", destinations, "localizedDestinationSlides", Json.o("en", destinations),
                "operatedByAirlines", Json.a(Json.o("code", Network.AIRLINE, "name", Network.AIRLINE_NAME)), "extra_menu", Json.a(Json.o("title", "I_Terms_and_Conditions", "url", base + "info/conditions-of-carriage.pdf"),
                        Json.o("title", "I_Travel_Information", "url", base + "info/travel-guide")),
                "supportNumber", "+856 21 000 100", "signUpInviteText", Json.o("en", "Join iTravel Miles and earn miles on every flight"),
                "lastUpdate", lastUpdate);
    }

    /** images/...: a small picture for each image address the app shows (destinations, logos, weather). */
    static byte[] image(String name) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = name.hashCode() & 0x7F7F7F | 0x404040;
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? colour : colour | 0x202020);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** info/{name}.pdf: a one-page PDF of the airline's conditions of carriage (the extra menu's terms link). */
    static byte[] conditionsPdf() {
        String text = "(Conditions of carriage of " + Network.AIRLINE_NAME + ") Tj";
        String stream = "BT /F1 12 Tf 72 720 Td " + text + " ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** The web pages that the app and its configuration open at the base address: {address, title, what the page is for}. */
    static final String[][] PAGES = {{"", Network.AIRLINE_NAME, "The airline's web site"},
            {"loyalty/signup", "Join iTravel Miles", "Enrolment in the airline's frequent-flyer programme"},
            {"loyalty/reset-password", "Reset your iTravel Miles password", "A new password for a member of the frequent-flyer programme"},
            {"info/general-conditions", "General conditions of carriage", "The conditions that apply to every booking"},
            {"info/concession-fares", "Concession fares", "Who may book a concession fare and what to show at the airport"},
            {"info/travel-guide", "Travel guide", "The destinations the airline flies to"},
            {"info/upgrade", "Upgrade your flight", "An upgrade to Business on a booked flight"},
            {"partners/hotels", "Hotels", "Hotels at the airline's destinations"},
            {"timetable", "Timetable", "The airline's flights by route and day"}};

    /** The plain page of an address of PAGES, saying what it is; null for any other address. */
    static String page(String address) {
        for (String[] p : PAGES) {
            if (p[0].equals(address)) return "<html><head><title>" + p[1] + "</title></head><body><h1>" + p[1] + "</h1><p>" + p[2]
                    + ": a page of " + Network.AIRLINE_NAME + ".</p></body></html>";
        }
        return null;
    }

    // ---------------------------------------------------------------- flight status

    /** Minutes of delay of a flight date: most flights are on time, some run 5 to 35 minutes late. */
    static int delay(Offers.Leg leg) {
        int h = Math.abs((leg.def.number + "@" + leg.date).hashCode()) % 100;
        return h < 70 ? 0 : h - 65;
    }

    static String gate(Network.FlightDef f) {
        return String.valueOf(Integer.parseInt(f.number) * 7 % 12 + 1);
    }

    /** A flight leg as the flight status screens read it. */
    JSONObject status(Offers.Leg leg) {
        ZonedDateTime dep = net.departure(leg.def, leg.date), arr = net.arrival(leg.def, leg.date);
        int late = delay(leg);
        ZonedDateTime depEst = dep.plusMinutes(late), arrEst = arr.plusMinutes(late), now = net.now();
        String state = now.isAfter(arrEst) ? "Landed" : now.isAfter(depEst) ? "Departed"
                : now.isAfter(depEst.minusMinutes(40)) ? "Boarding" : late > 0 && now.isAfter(dep.minusHours(24)) ? "Delayed" : "On time";
        boolean known = now.isAfter(dep.minusHours(24));
        JSONObject f = net.flightJson(leg.def, leg.date);
        JSONObject from = f.optJSONObject("departureAirport");
        Json.put(from, "gate", known ? gate(leg.def) : null);
        Json.put(f.optJSONObject("arrivalAirport"), "gate", known ? String.valueOf(Integer.parseInt(leg.def.number) * 5 % 12 + 1) : null);
        Json.put(f, "depEstimated", known ? Network.stamp(depEst) : null);
        Json.put(f, "arrEstimated", known ? Network.stamp(arrEst) : null);
        Json.put(f, "depActual", now.isAfter(depEst) ? Network.stamp(depEst) : null);
        Json.put(f, "arrActual", now.isAfter(arrEst) ? Network.stamp(arrEst) : null);
        Json.put(f, "flightStatus", state);
        // the status times are the delay as a duration "HH:mm:ss.SSS" (FlightDetails.getFlightStatusToDisplay)
        String delayed = String.format(Locale.ROOT, "%02d:%02d:00.000", (known ? late : 0) / 60, (known ? late : 0) % 60);
        Json.put(f, "departureStatus", Json.o("time", delayed));
        Json.put(f, "arrivalStatus", Json.o("time", delayed));
        return f;
    }

    private JSONObject statusReply(List<Offers.Leg> legs) {
        JSONArray details = new JSONArray(), flat = new JSONArray();
        for (Offers.Leg leg : legs) {
            JSONObject s = status(leg);
            flat.put(s);
            details.put(Json.o("flightLegInfos", Json.a(s)));
        }
        JSONObject r = Json.ok();
        Json.put(r, "flightInfoDetails", details);
        Json.put(r, "flightLegInfoList", flat);
        return r;
    }

    /** flifo/1/QV/{number}/{date} and flifo/dcs/1/QV/{date}/{number or airport}. */
    JSONObject byNumber(String number, String date) {
        List<Offers.Leg> legs = new ArrayList<>();
        LocalDate d = Offers.date(date);
        if (number.matches("[A-Za-z]{3}")) {
            for (Network.FlightDef f : net.flights(number.toUpperCase(Locale.ROOT), null, d)) legs.add(new Offers.Leg(f, d));
        } else {
            Network.FlightDef f = net.flight(number);
            if (f != null && f.operatesOn(d)) legs.add(new Offers.Leg(f, d));
        }
        return statusReply(legs);
    }

    /** flifo/flights/1/QV/{dep or *}/{arr or *}/{date}?earliestTime=&latestTime= */
    JSONObject byRoute(String from, String to, String date, Map<String, String> q) {
        LocalDate d = Offers.date(date);
        LocalTime earliest = time(q.get("earliestTime")), latest = time(q.get("latestTime"));
        List<Offers.Leg> legs = new ArrayList<>();
        for (Network.FlightDef f : net.flights("*".equals(from) ? null : from.toUpperCase(Locale.ROOT), "*".equals(to) ? null : to.toUpperCase(Locale.ROOT), d)) {
            if ((earliest == null || !f.departure.isBefore(earliest)) && (latest == null || !f.departure.isAfter(latest))) legs.add(new Offers.Leg(f, d));
        }
        legs.sort((a, b) -> a.def.departure.compareTo(b.def.departure));
        return statusReply(legs);
    }

    private static LocalTime time(String t) {
        return t != null && t.matches("\\d{1,2}:\\d{2}(:\\d{2})?") ? LocalTime.parse(t.length() == 4 ? "0" + t : t) : null;
    }

    // ---------------------------------------------------------------- timetable

    /** timetable/1/QV/...: flights between the airports named in the path over the dates in it. */
    JSONObject timetable(List<String> rest) {
        List<String> codes = new ArrayList<>();
        List<LocalDate> dates = new ArrayList<>();
        for (String seg : rest) {
            for (String part : seg.split("[-_,]")) {
                if (net.airport(part) != null) codes.add(part.toUpperCase(Locale.ROOT));
            }
            if (seg.matches("\\d{4}-\\d{2}-\\d{2}.*")) dates.add(Offers.date(seg));
        }
        LocalDate from = dates.isEmpty() ? net.now().toLocalDate() : dates.get(0);
        LocalDate to = dates.size() > 1 ? dates.get(1) : from.plusDays(6);
        if (to.isAfter(from.plusDays(62))) to = from.plusDays(62);
        JSONArray options = new JSONArray();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            for (Network.FlightDef f : net.flights(codes.isEmpty() ? null : codes.get(0), codes.size() > 1 ? codes.get(1) : null, d)) {
                JSONObject flight = net.flightJson(f, d);
                Json.put(flight, "flightRPH", "1");
                options.put(Json.o("flights", Json.a(flight), "durationMinutes", f.minutes, "directFlight", true, "stopQuantity", 0,
                        "stopOvers", new JSONArray(), "eligibleForeTicketing", true));
            }
        }
        JSONObject r = Json.ok();
        Json.put(r, "originDestinationOptions", options);
        return r;
    }

    // ---------------------------------------------------------------- deals

    /** deals/1/QV/{airport}: the cheapest Saver fare to each destination over the coming weeks. */
    JSONObject deals(String airport) {
        Network.Airport from = net.airport(airport);
        if (from == null) throw new Json.BadRequest(404, "GENERAL_VALIDATION_ERROR", "110", "Unknown airport " + airport);
        LocalDate today = net.now().toLocalDate(), first = today.plusDays(7), last = today.plusDays(60);
        Network.Fare saver = net.fares("Economy").get(0);
        JSONArray deals = new JSONArray();
        for (Network.Airport to : net.airports.values()) {
            double best = Double.MAX_VALUE;
            TreeSet<Integer> days = new TreeSet<>();
            for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
                for (Network.FlightDef f : net.flights(from.code, to.code, d)) {
                    Offers.Leg leg = new Offers.Leg(f, d);
                    double fare = offers.legFare(leg, saver);
                    JSONArray taxes = offers.legTaxes(leg, "ADT");
                    for (int i = 0; i < taxes.length(); i++) fare += taxes.optJSONObject(i).optDouble("amount");
                    if (fare < best) best = fare;
                    days.add(d.getDayOfWeek().getValue());
                }
            }
            if (best == Double.MAX_VALUE) continue;
            StringBuilder dow = new StringBuilder();
            for (int d : days) dow.append(dow.length() == 0 ? "" : ",").append(java.time.DayOfWeek.of(d).getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
            deals.put(Json.o("currency", Network.CURRENCY, "fare", Network.money(best), "airportCode", to.code, "bookingClass", saver.name,
                    "returnFare", false, "rbdlist", saver.rbd, "faresAccountCode", "",
                    "bookBefore", Network.stamp(today.plusDays(14).atTime(23, 59).atZone(java.time.ZoneId.of(from.zone))),
                    "listDepartureDateRange", Json.a(Json.o("fromDate", first.toString(), "toDate", last.toString(), "dayOfWeek", dow.toString())),
                    "listReturnDateRange", new JSONArray(), "eligibleFlightNumbersList", new JSONArray()));
        }
        JSONObject r = Json.ok();
        if (deals.length() == 0) {
            Json.put(r, "Warnings", Json.a(Json.o("type", "DEALS", "message", "No deals returned")));
            return r;
        }
        JSONArray list = Json.a(Json.o("id", from.code, "airportCode", from.code, "dealName", "From " + from.city, "departure", true,
                "uniqueId", from.code + "-" + today, "listDeals", deals));
        Json.put(r, "listAirportDeals", list);
        Json.put(r, "actualListAirportDeals", list);
        return r;
    }

    // ---------------------------------------------------------------- weather and currency

    /** weather/forecast/{airport}?duration=&temperatureScale=: a forecast from the climate table. */
    JSONObject weather(String code, Map<String, String> q) {
        Network.Airport a = net.airport(code);
        if (a == null) throw new Json.BadRequest(404, "GENERAL_VALIDATION_ERROR", "110", "No forecast for " + code);
        boolean fahrenheit = "F".equalsIgnoreCase(q.get("temperatureScale"));
        int days = 7;
        try {
            days = Math.max(1, Math.min(15, Integer.parseInt(q.getOrDefault("duration", "7"))));
        } catch (NumberFormatException ignored) {
            // keep a week
        }
        JSONArray list = new JSONArray();
        LocalDate today = net.now().withZoneSameInstant(java.time.ZoneId.of(a.zone)).toLocalDate();
        for (int i = 0; i < days; i++) {
            LocalDate d = today.plusDays(i);
            int m = d.getMonthValue() - 1;
            int wobble = Math.abs((a.code + d).hashCode()) % 5 - 2;
            int rain = Math.max(0, Math.min(100, a.rain[m] + wobble * 5));
            double high = a.highs[m] + wobble, low = a.lows[m] + wobble / 2.0;
            String phrase = rain >= 70 ? "Thunderstorms" : rain >= 45 ? "Showers" : rain >= 25 ? "Partly sunny" : "Sunny";
            String icon = rain >= 70 ? "15" : rain >= 45 ? "12" : rain >= 25 ? "3" : "1";
            list.put(Json.o("forecastDate", d.toString(), "dayName", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                    "highTemperatureValue", temp(high, fahrenheit), "lowTemperatureValue", temp(low, fahrenheit),
                    "feelsLikeHighTemperature", temp(high + 2, fahrenheit), "feelsLikeLowTemperature", temp(low, fahrenheit),
                    "phrase", phrase, "icon", icon, "probabilityOfPrecip", String.valueOf(rain), "probabilityOfPrecipUnits", "%",
                    "nightPhrase", rain >= 45 ? "Rain at times" : "Clear", "nightIcon", rain >= 45 ? "40" : "33",
                    "nightProbabilityOfPrecip", String.valueOf(Math.max(0, rain - 10)), "nightProbabilityOfPrecipUnits", "%"));
        }
        return Json.o("temperatureScale", fahrenheit ? "F" : "C", "weatherForecast", list);
    }

    private static String temp(double celsius, boolean fahrenheit) {
        return String.valueOf(Math.round(fahrenheit ? celsius * 9 / 5 + 32 : celsius));
    }

    /** currency/1/QV/{from}/{to}/{amount}: amount of one currency in another, from the rate table. */
    JSONObject currency(String from, String to, String amount) {
        double a;
        try {
            a = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            a = 1;
        }
        Double rate = net.convert(1, from, to);
        if (rate == null) throw new Json.BadRequest(404, "GENERAL_VALIDATION_ERROR", "130", "No exchange rate from " + from + " to " + to);
        JSONObject r = Json.ok();
        Json.put(r, "rateOfExchange", rate);
        Json.put(r, "convertedAmount", (int) Math.round(a * rate));
        return r;
    }

    // ---------------------------------------------------------------- additional flight details

    /** POST shop/1/QV/details: details of the flights listed (AdditionalInformation). */
    JSONObject details(JSONObject body) {
        JSONArray infos = body.optJSONArray("flightInfos"), legs = new JSONArray();
        int minutes = 0, km = 0;
        for (int i = 0; infos != null && i < infos.length(); i++) {
            JSONObject fi = infos.optJSONObject(i);
            Offers.Leg leg = offers.leg(Json.s(fi, "flightNumber"), Json.s(fi, "depDate"));
            Network.FlightDef f = leg.def;
            minutes += f.minutes;
            km += net.distanceKm(f.from, f.to);
            legs.put(Json.o("departureAirport", net.airportJson(f.from), "arrivalAirport", net.airportJson(f.to), "flightRPH", i + 1,
                    "stopQuantity", 0, "departureAirportCode", f.from, "arrivalAirportCode", f.to, "mealIndicator", f.minutes >= 70 ? "M" : "S",
                    "mealName", f.minutes >= 70 ? "Meal" : "Snack", "flightNumber", f.number, "marketingAirline", Network.AIRLINE,
                    "operatingAirline", Network.AIRLINE, "equipment", f.equipment, "equipmentName", net.layouts.get(f.equipment).name,
                    "depScheduled", Network.stamp(net.departure(f, leg.date)), "arrScheduled", Network.stamp(net.arrival(f, leg.date)),
                    "eligibleForEticketing", true, "minutesToScheduledFlightDeparture", (int) net.minutesUntil(net.departure(f, leg.date)),
                    "comments", new JSONArray(), "allowedSsrs", net.allowedSsrs(f)));
        }
        JSONObject r = Json.ok();
        Json.put(r, "airDetailsList", Json.a(Json.o("totalFlightTime", (minutes / 60) + "h " + (minutes % 60) + "m",
                "totalMiles", String.valueOf(Math.round(km * 0.621)), "flightLegDetails", legs)));
        return r;
    }
}
