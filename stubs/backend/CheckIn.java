/*
 * Stand-in of the airline's backend, for tests and local runs: the departure control system.
 * Check-in state (documents, seat, checked in, boarding sequence) is kept per passenger and
 * flight of the stored bookings; check-in is open from 24 hours to 60 minutes before departure.
 * Boarding passes are built from the booking, with an IATA BCBP barcode rendered as a QR image.
 * Delayed-bag files (as the arrival airport's baggage desk opens them) can be traced by reference.
 */
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class CheckIn {

    static final int OPENS_MINUTES = 1440, CLOSES_MINUTES = 60;

    private final Network net;
    private final Offers offers;
    private final Bookings bookings;
    private final String base;
    /** Delayed-bag files by reference ("LPQQV10001": arrival station, airline, number). */
    private final Map<String, JSONObject> bagFiles = new LinkedHashMap<>();

    CheckIn(Network net, Offers offers, Bookings bookings, String base) {
        this.net = net;
        this.offers = offers;
        this.bookings = bookings;
        this.base = base;
    }

    /** The booked segment of a flight date departing from an airport. */
    private Bookings.Seg seg(Bookings.Booking b, String date, String number, String from) {
        Offers.Leg leg = offers.leg(number, date);
        for (Bookings.Seg s : b.segs) {
            if (s.leg.key().equals(leg.key()) && (from == null || s.leg.def.from.equalsIgnoreCase(from))) return s;
        }
        throw new Json.BadRequest(404, "CHECKIN_ERROR", "600", "Booking " + b.pnr + " has no seat on flight " + Network.AIRLINE + leg.def.number + " on " + leg.date);
    }

    private Bookings.Pax pax(Bookings.Booking b, String ticket, String lastName, String firstName) {
        String t = ticket == null ? "" : ticket.replaceAll("[^0-9]", "");
        for (Bookings.Pax p : b.pax) if (!t.isEmpty() && p.ticket.equals(t)) return p;
        for (Bookings.Pax p : b.pax) {
            if (Bookings.same(p.surname, lastName) && (firstName == null || Bookings.same(p.given, firstName))) return p;
        }
        throw new Json.BadRequest(404, "CHECKIN_ERROR", "601", "The passenger was not found in booking " + b.pnr);
    }

    /** The booking holding a ticket number (or else a passenger of that name) on a flight date. */
    private Bookings.Booking byTicket(String ticket, String lastName, String date, String number) {
        String t = ticket == null ? "" : ticket.replaceAll("[^0-9]", "");
        String key = offers.leg(number, date).key();
        for (int pass = 0; pass < 2; pass++) {
            for (Bookings.Booking b : bookings.bookings.values()) {
                boolean flies = false;
                for (Bookings.Seg s : b.segs) if (s.leg.key().equals(key)) flies = true;
                for (Bookings.Pax p : b.pax) {
                    if (flies && (pass == 0 ? !t.isEmpty() && p.ticket.equals(t) : Bookings.same(p.surname, lastName))) return b;
                }
            }
        }
        throw new Json.BadRequest(404, "CHECKIN_ERROR", "602", "No booking was found for ticket " + ticket + " on this flight");
    }

    private void open(Bookings.Booking b, Bookings.Seg seg) {
        if (b.cancelled) throw new Json.BadRequest(409, "CHECKIN_ERROR", "610", "The booking is cancelled");
        long minutes = net.minutesUntil(net.departure(seg.leg.def, seg.leg.date));
        if (minutes > OPENS_MINUTES) throw new Json.BadRequest(409, "CHECKIN_ERROR", "611", "Check-in opens 24 hours before departure");
        if (minutes < CLOSES_MINUTES) throw new Json.BadRequest(409, "CHECKIN_ERROR", "612", "Check-in for this flight has closed");
    }

    // ---------------------------------------------------------------- replies

    /** The check-in passengers reply (CheckInHandler / CheckInFlowUtils.applyCheckInResponse). */
    JSONObject passengers(Bookings.Booking b, Bookings.Seg focus) {
        JSONArray legs = new JSONArray(), list = new JSONArray();
        for (Bookings.Seg s : b.segs) {
            if (s.odo == focus.odo) {
                JSONObject f = bookings.segFlight(b, s);
                Json.put(f, "flightStatus", "SCHEDULED");
                Json.put(f, "inhibitBarcode", false);
                legs.put(f);
            }
        }
        for (Bookings.Pax p : b.pax) {
            JSONObject entry = paxJson(b, p);
            if (!p.infant()) {
                // a passenger without a lap infant says so (the app reads a missing key as an empty infant)
                Json.put(entry, "infantOnLap", JSONObject.NULL);
                for (Bookings.Pax i : b.pax) if (i.infant() && i.parentRef == p.ref) Json.put(entry, "infantOnLap", paxJson(b, i));
            }
            list.put(entry);
        }
        JSONObject r = Json.ok();
        Json.put(r, "DCSCodes", Json.o("success", true, "airline", Network.AIRLINE));
        Json.put(r, "flightLegInfos", legs);
        Json.put(r, "passengers", list);
        Json.put(r, "searchParameters", Json.o("bookingReferenceID", b.pnr, "flightNumber", focus.leg.def.number, "flightCarrierCode", Network.AIRLINE,
                "dateOfDeparture", focus.leg.date.toString(), "departureLocationCode", focus.leg.def.from));
        return r;
    }

    private JSONObject paxJson(Bookings.Booking b, Bookings.Pax p) {
        JSONArray flights = new JSONArray(), codes = new JSONArray();
        JSONObject docs = null;
        for (Bookings.Seg s : b.segs) {
            Bookings.SegPax sp = s.of(p);
            JSONObject f = bookings.segFlight(b, s);
            Json.put(f, "checkedIn", sp.checkedIn);
            Json.put(f, "checkedInStatus", sp.checkedIn ? 2 : 0);
            Json.put(f, "seatNumber", sp.seat);
            Json.put(f, "passengerSequenceNumber", sp.checkedIn ? String.valueOf(sp.sequence) : null);
            Json.put(f, "boarded", false);
            Json.put(f, "frequentFlyerNbr", p.ffNumber);
            Json.put(f, "frequentFlyerProgram", p.ffAirline);
            if (sp.checkedIn) Json.put(f, "barcodeData", bcbp(b, s, p));
            flights.put(f);
            if (sp.documents != null) docs = sp.documents;
        }
        for (Bookings.Ssr s : b.ssrs) if (s.ref == p.ref && !contains(codes, s.code)) codes.put(s.code);
        return Json.o("paxRPH", p.ref, "namePrefix", p.title, "firstName", p.given, "lastName", p.surname,
                "gender", "MR".equalsIgnoreCase(p.title) || "MSTR".equalsIgnoreCase(p.title) ? "M" : "F",
                "bookingReference", b.pnr, "bagCount", 0, "parentPassengerRPH", p.parentRef, "eTicketNumber", p.ticket,
                "apiInfo", docs, "child", "CNN".equals(p.type), "infant", p.infant(), "ineligibleSSRs", false, "onwardFlight", false,
                "SSRs", codes, "flights", flights);
    }

    private static boolean contains(JSONArray a, String v) {
        for (int i = 0; i < a.length(); i++) if (v.equals(a.optString(i))) return true;
        return false;
    }

    // ---------------------------------------------------------------- the check-in steps

    /**
     * GET checkin/passengers/1/QV/{date}/{flight}/{dep}?bookingLocator= (and thru/identify with lastName). Each
     * step takes the path segments after the airline code.
     */
    JSONObject find(List<String> p, Map<String, String> q) {
        String ref = q.get("bookingLocator") != null ? q.get("bookingLocator") : q.get("unknownIdentificationParam");
        Bookings.Booking b = q.get("lastName") != null && ref != null ? bookings.find(ref, q.get("lastName"))
                : ref != null ? bookings.get(ref) : byTicket(q.get("eTicket"), q.get("lastName"), p.get(0), p.get(1));
        return passengers(b, seg(b, p.get(0), p.get(1), at(p, 2)));
    }

    /** POST checkin/api/1/QV/{date}/{flight}/{dep}/{ticket}/{last}/{first}: advance passenger data. */
    JSONObject api(List<String> p, JSONObject body) {
        Bookings.Booking b = byTicket(at(p, 3), at(p, 4), p.get(0), p.get(1));
        Bookings.Seg seg = seg(b, p.get(0), p.get(1), p.get(2));
        open(b, seg);
        Bookings.Pax pax = pax(b, at(p, 3), at(p, 4), at(p, 5));
        if (body.optBoolean("infant")) {
            for (Bookings.Pax i : b.pax) if (i.infant() && i.parentRef == pax.ref) pax = i;
        }
        documents(seg, pax, body);
        return passengers(b, seg);
    }

    /** Keeps a passenger's advance passenger data ({infant, documents, addresses}) for a flight; checks the passport. */
    private void documents(Bookings.Seg seg, Bookings.Pax pax, JSONObject body) {
        JSONArray docs = body.optJSONArray("documents");
        if (net.international(seg.leg.def)) {
            JSONObject d = docs == null ? null : docs.optJSONObject(0);
            if (d == null || Json.s(d, "docId") == null || Json.s(d, "expireDate") == null) {
                throw new Json.BadRequest(400, "CHECKIN_ERROR", "620", "A passport is required for this flight");
            }
            if (Offers.date(Json.s(d, "expireDate")).isBefore(seg.leg.date.plusMonths(6))) {
                throw new Json.BadRequest(400, "CHECKIN_ERROR", "621", "The passport must be valid for six months after travel");
            }
        }
        seg.of(pax).documents = body;
    }

    /** GET checkin/seat/1/QV/{date}/{flight}/{dep}/{seat}/{last}/{first}/{ticket}/{mobileBP}: seat at check-in. */
    JSONObject seat(List<String> p) {
        Bookings.Booking b = byTicket(at(p, 6), at(p, 4), p.get(0), p.get(1));
        Bookings.Seg seg = seg(b, p.get(0), p.get(1), p.get(2));
        open(b, seg);
        Bookings.Pax pax = pax(b, at(p, 6), at(p, 4), at(p, 5));
        String seat = at(p, 3);
        if (seat == null || !net.cabinOf(seg.rbd).equals(offers.seatCabin(seg.leg, seat))) {
            throw new Json.BadRequest(409, "SEAT_ERROR", "211", "Seat " + seat + " is not available in this cabin");
        }
        String owner = offers.inventory(seg.leg).seats.get(seat.toUpperCase(Locale.ROOT));
        if (owner != null && !owner.equals(b.pnr + "/" + pax.ref)) throw new Json.BadRequest(409, "SEAT_ERROR", "212", "Seat " + seat + " is already taken");
        bookings.setSeat(b, seg, pax, seat);
        return passengers(b, seg);
    }

    /** GET checkin/flow/1/QV/{date}/{flight}/{dep}/{ticket}/{last}/{first}?hasInfantOnLap=: checks the passenger in. */
    JSONObject checkIn(List<String> p, Map<String, String> q) {
        Bookings.Booking b = byTicket(at(p, 3), at(p, 4), p.get(0), p.get(1));
        Bookings.Seg seg = seg(b, p.get(0), p.get(1), p.get(2));
        Bookings.Pax pax = pax(b, at(p, 3), at(p, 4), at(p, 5));
        checkIn(b, seg, pax);
        if (q.get("emailAddress") != null) {
            bookings.mail(q.get("emailAddress"), "Boarding pass " + b.pnr, "Boarding pass of " + pax.name() + "\n" + bcbp(b, seg, pax));
        }
        return passengers(b, seg);
    }

    void checkIn(Bookings.Booking b, Bookings.Seg seg, Bookings.Pax pax) {
        open(b, seg);
        if (pax.infant()) pax = b.pax(pax.parentRef);
        Bookings.SegPax sp = seg.of(pax);
        if (net.international(seg.leg.def) && sp.documents == null) {
            throw new Json.BadRequest(400, "CHECKIN_ERROR", "620", "Passport details are required before check-in");
        }
        for (Bookings.Ssr s : b.ssrs) {
            if (s.ref == pax.ref && (s.code.equals("UMNR") || s.code.equals("STCR") || s.code.equals("MEDA"))) {
                throw new Json.BadRequest(409, "CHECKIN_ERROR", "613", "Please check in at the airport");
            }
        }
        if (sp.checkedIn) return;
        if (sp.seat == null) bookings.setSeat(b, seg, pax, freeSeat(seg));
        sp.checkedIn = true;
        sp.sequence = nextSequence(seg);
        for (Bookings.Pax i : b.pax) {
            if (i.infant() && i.parentRef == pax.ref) {
                seg.of(i).checkedIn = true;
                seg.of(i).sequence = nextSequence(seg);
            }
        }
    }

    private String freeSeat(Bookings.Seg seg) {
        Network.Layout layout = net.layouts.get(seg.leg.def.equipment);
        boolean business = "Business".equals(net.cabinOf(seg.rbd));
        for (int row = layout.lastRow; row >= 1; row--) {
            if ((row <= layout.businessRows) != business) continue;
            for (char l : layout.letters(row).toCharArray()) {
                String s = row + String.valueOf(l);
                if (!offers.inventory(seg.leg).seats.containsKey(s) && Offers.band(layout, row) == null) return s;
            }
        }
        throw new Json.BadRequest(409, "SEAT_ERROR", "215", "No seat is left on this flight");
    }

    private int nextSequence(Bookings.Seg seg) {
        int n = 0;
        for (Bookings.Booking b : bookings.bookings.values()) {
            for (Bookings.Seg s : b.segs) {
                if (s.leg.key().equals(seg.leg.key())) for (Bookings.SegPax sp : s.pax.values()) n = Math.max(n, sp.sequence);
            }
        }
        return n + 1;
    }

    /** POST checkin/cancel/1/QV and checkin/thru/1/QV: the through-check-in payload. */
    JSONObject bulk(JSONObject body, boolean cancel) {
        Bookings.Booking b = bookings.get(Json.s(body, "bookingReferenceId"));
        JSONArray flights = body.optJSONArray("flights"), people = body.optJSONArray("passengers");
        if (flights == null || flights.length() == 0 || people == null) throw new Json.BadRequest("no flights or passengers to check in");
        Bookings.Seg first = null;
        // check-in takes every passenger's documents first, so that a refused passport checks in on no flight
        for (int pass = cancel ? 1 : 0; pass < 2; pass++) for (int i = 0; i < flights.length(); i++) {
            JSONObject f = flights.optJSONObject(i);
            Bookings.Seg seg = seg(b, Json.s(f, "departureDate"), Json.s(f, "flightNumber"), Json.s(f, "departureAirport"));
            if (first == null) first = seg;
            for (int k = 0; k < people.length(); k++) {
                JSONObject who = people.optJSONObject(k).optJSONObject("passenger");
                Bookings.Pax pax = pax(b, Json.s(who, "ticketNumber"), Json.s(who, "lastName"), Json.s(who, "firstName"));
                if (pass == 0) {
                    // the travel documents come with the passenger (and the lap infant's with the infant)
                    JSONObject docs = who.optJSONObject("travelDocument"), lap = people.optJSONObject(k).optJSONObject("infantOnLap");
                    if (docs != null && docs.optJSONArray("documents") != null) documents(seg, pax, docs);
                    for (Bookings.Pax inf : b.pax) {
                        if (lap != null && lap.optJSONObject("apiInfo") != null && inf.infant() && inf.parentRef == pax.ref) documents(seg, inf, lap.optJSONObject("apiInfo"));
                    }
                    continue;
                }
                if (!cancel) {
                    checkIn(b, seg, pax);
                    continue;
                }
                if (!net.departure(seg.leg.def, seg.leg.date).isAfter(net.now().plusMinutes(CLOSES_MINUTES))) {
                    throw new Json.BadRequest(409, "CHECKIN_ERROR", "614", "Check-in can no longer be cancelled");
                }
                for (Bookings.Pax x : b.pax) {
                    if (x == pax || (x.infant() && x.parentRef == pax.ref)) {
                        seg.of(x).checkedIn = false;
                        seg.of(x).sequence = 0;
                    }
                }
            }
        }
        return passengers(b, first);
    }

    /** POST checkin/thru/seats/1/QV: seat maps of several flights. */
    JSONObject seatMaps(JSONObject body) {
        JSONArray requests = body.optJSONArray("seatMapRequests"), maps = new JSONArray();
        for (int i = 0; requests != null && i < requests.length(); i++) {
            JSONObject r = requests.optJSONObject(i);
            maps.put(offers.seatMap(offers.leg(Json.s(r, "flightNumber"), Json.s(r, "depDate")), false).optJSONArray("seatMaps").optJSONObject(0));
        }
        JSONObject reply = Json.ok();
        Json.put(reply, "seatMaps", maps);
        return reply;
    }

    /** POST checkin/thru/seats/assign/1/QV: seats of several passengers. */
    JSONObject assignSeats(JSONObject body) {
        JSONArray seats = body.optJSONArray("passengerSeat");
        for (int i = 0; seats != null && i < seats.length(); i++) {
            JSONObject s = seats.optJSONObject(i), f = s.optJSONObject("flight");
            Bookings.Booking b = byTicket(Json.s(s, "ticketNumber"), Json.s(s, "lastName"), Json.s(f, "departureDate"), Json.s(f, "flightNumber"));
            List<String> path = new ArrayList<>(Arrays.asList(Json.s(f, "departureDate"), Json.s(f, "flightNumber"), Json.s(f, "departureAirport"), Json.s(s, "seatNumber"),
                    Json.s(s, "lastName"), Json.s(s, "firstName"), Json.s(s, "ticketNumber"), "true"));
            seat(path);
            if (i == seats.length() - 1) return passengers(b, seg(b, Json.s(f, "departureDate"), Json.s(f, "flightNumber"), Json.s(f, "departureAirport")));
        }
        return Json.ok();
    }

    /** GET checkin/fqtv/1/QV/{date}/{flight}/{dep}/{ticket}/{last}/{first}/{number}: adds a frequent-flyer number. */
    JSONObject fqtv(List<String> p) {
        Bookings.Booking b = byTicket(at(p, 3), at(p, 4), p.get(0), p.get(1));
        Bookings.Seg seg = seg(b, p.get(0), p.get(1), p.get(2));
        Bookings.Pax pax = pax(b, at(p, 3), at(p, 4), at(p, 5));
        String number = at(p, 6);
        if (number != null) {
            JSONObject item = Json.o("travelerRefNumber", String.valueOf(pax.ref), "ffqNumber", number.replaceAll("^[A-Za-z]{2}", ""),
                    "ffqAirline", number.matches("^[A-Za-z]{2}.*") ? number.substring(0, 2) : Network.AIRLINE);
            bookings.add(b.pnr, Json.a(item).toString());
        }
        return passengers(b, seg);
    }

    private static String at(List<String> p, int i) {
        return i < p.size() ? p.get(i) : null;
    }

    // ---------------------------------------------------------------- boarding passes

    /** GET checkin/boardingpass/1/QV/{pnr}/{ticket}/{date}/{flight}/{dep}/{last}: passes of the checked-in party. */
    JSONObject boardingPasses(List<String> p) {
        int d = 1;
        while (d < p.size() && !p.get(d).matches("\\d{4}-\\d{2}-\\d{2}")) d++;   // the ticket segment is left out when unknown
        Bookings.Booking b = bookings.find(p.get(0), at(p, d + 3));
        Bookings.Seg asked = seg(b, at(p, d), at(p, d + 1), at(p, d + 2));
        JSONArray list = new JSONArray();
        // the passes of the asked flight and of the journey's other flights the party is checked in on (through check-in)
        for (Bookings.Seg seg : b.segs) for (Bookings.Pax pax : b.pax) {
            if (seg.odo != asked.odo) continue;
            Bookings.SegPax sp = seg.of(pax);
            if (!sp.checkedIn || pax.infant()) continue;
            ZonedDateTime dep = net.departure(seg.leg.def, seg.leg.date), boarding = dep.minusMinutes(seg.leg.def.equipment.equals("AT7") ? 30 : 40);
            list.put(Json.o("bpId", seg.rph * 100 + pax.ref, "depAirport", seg.leg.def.from, "arrivalAirport", seg.leg.def.to, "seat", sp.seat,
                    "cabinClassName", net.cabinOf(seg.rbd), "sequence", String.format(Locale.ROOT, "%03d", sp.sequence), "bpInhibit", false,
                    "pngImageUrl", base + "checkin/bp/" + b.pnr + "/" + seg.rph + "/" + pax.ref + ".png",
                    "webPageUrl", base + "checkin/bp/" + b.pnr + "/" + seg.rph + "/" + pax.ref + ".png",
                    "firstName", pax.given, "lastName", pax.surname, "flightNumber", seg.leg.def.number, "bookingRef", b.pnr,
                    "eTicket", pax.ticket, "mobileCheckIn", true, "operatingAirline", Network.AIRLINE,
                    "boardingHHmm", String.format(Locale.ROOT, "%02d:%02d", boarding.getHour(), boarding.getMinute()),
                    "boardingDate", Network.stamp(boarding), "departureDate", Network.stamp(dep),
                    "arrivalDate", Network.stamp(net.arrival(seg.leg.def, seg.leg.date)),
                    "fqtv", pax.ffNumber == null ? null : pax.ffAirline + pax.ffNumber, "ffnLevel", null));
        }
        boolean onAsked = false;
        for (int i = 0; i < list.length(); i++) onAsked |= asked.leg.def.number.equals(list.optJSONObject(i).optString("flightNumber"));
        if (!onAsked) throw new Json.BadRequest(404, "CHECKIN_ERROR", "630", "No passenger of this booking is checked in on the flight");
        JSONObject r = Json.ok();
        Json.put(r, "boardingPassList", list);
        return r;
    }

    /** The IATA bar-coded boarding pass string (format M, one leg). */
    String bcbp(Bookings.Booking b, Bookings.Seg seg, Bookings.Pax pax) {
        String seat = seg.of(pax).seat == null ? "" : seg.of(pax).seat;
        String seatField = seat.isEmpty() ? "    " : String.format(Locale.ROOT, "%03d%s", Integer.parseInt(seat.replaceAll("[^0-9]", "")),
                seat.replaceAll("[0-9]", ""));
        return "M1" + pad((Bookings.norm(pax.surname) + "/" + Bookings.norm(pax.given)), 20) + "E" + pad(b.pnr, 7)
                + seg.leg.def.from + seg.leg.def.to + pad(Network.AIRLINE, 3) + pad(String.format(Locale.ROOT, "%04d", Integer.parseInt(seg.leg.def.number)), 5)
                + String.format(Locale.ROOT, "%03d", seg.leg.date.getDayOfYear()) + ("Business".equals(net.cabinOf(seg.rbd)) ? "C" : "Y")
                + seatField + pad(String.format(Locale.ROOT, "%04d", seg.of(pax).sequence), 5) + "1" + "00";
    }

    private static String pad(String s, int n) {
        StringBuilder b = new StringBuilder(s.length() > n ? s.substring(0, n) : s);
        while (b.length() < n) b.append(' ');
        return b.toString();
    }

    /** GET checkin/bp/{pnr}/{rph}/{ref}.png: the boarding pass barcode as a QR image. */
    byte[] barcode(List<String> p) {
        Bookings.Booking b = bookings.get(p.get(0));
        Bookings.Seg seg = b.seg(Integer.parseInt(p.get(1)));
        Bookings.Pax pax = b.pax(Integer.parseInt(p.get(2).replace(".png", "")));
        if (!seg.of(pax).checkedIn) throw new Json.BadRequest(404, "CHECKIN_ERROR", "630", "The passenger is not checked in");
        try {
            BitMatrix m = new QRCodeWriter().encode(bcbp(b, seg, pax), BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- delayed baggage

    /**
     * POST baggage/delayed/1/QV: the baggage desk files a delayed bag of a passenger of a booking
     * ({bookingReference, lastName, bagTag, color, type, brand, descriptor, deliveryAddress: [lines],
     * deliveryInstructions}); answers {fileReference}.
     */
    JSONObject fileDelayedBag(JSONObject body) {
        Bookings.Booking b = bookings.find(Json.s(body, "bookingReference"), Json.s(body, "lastName"));
        Bookings.Pax pax = pax(b, null, Json.s(body, "lastName"), null);
        Bookings.Seg last = b.segs.get(b.segs.size() - 1);
        String ref = last.leg.def.to + Network.AIRLINE + (10001 + bagFiles.size());
        JSONArray lines = body.optJSONArray("deliveryAddress");
        JSONObject bag = Json.o("bagTag", Json.s(body, "bagTag"), "color", Json.s(body, "color"), "type", Json.s(body, "type"),
                "brand", Json.s(body, "brand"), "descriptor", Json.s(body, "descriptor"),
                "status", Json.a("Filed: " + Network.stamp(net.now()).substring(0, 16).replace('T', ' ') + " at " + last.leg.def.to,
                        "Tracing: flight " + Network.AIRLINE + last.leg.def.number + " from " + last.leg.def.from));
        bagFiles.put(ref, Json.o("pnr", b.pnr, "ref", pax.ref, "bag", bag, "delivery", lines == null ? new JSONArray() : lines,
                "instructions", Json.s(body, "deliveryInstructions")));
        JSONObject r = Json.ok();
        Json.put(r, "fileReference", ref);
        return r;
    }

    /** GET baggage/delayed/1/QV/{reference}: the delayed-bag file (TrackMyBagsFragment reads it). */
    JSONObject delayedBag(String reference) {
        JSONObject file = bagFiles.get(reference == null ? "" : reference.trim().toUpperCase(Locale.ROOT));
        if (file == null) throw new Json.BadRequest(404, "BAGGAGE_ERROR", "701", "No delayed baggage file " + reference);
        Bookings.Booking b = bookings.get(file.optString("pnr"));
        Bookings.Pax pax = b.pax(file.optInt("ref"));
        JSONObject none = Json.o("formatted", false, "addressLines", new JSONArray());
        JSONObject r = Json.ok();
        Json.put(r, "passengerFullNames", Json.a(pax.name()));
        Json.put(r, "passengerSurnames", Json.a(pax.surname));
        Json.put(r, "phones", pax.phone == null ? new JSONArray() : Json.a(Json.o("type", "MOBILE", "phoneNumber", pax.phone)));
        Json.put(r, "delayedBags", Json.a(file.optJSONObject("bag")));
        Json.put(r, "deliveryAddress", Json.o("formatted", false, "addressLines", file.optJSONArray("delivery")));
        Json.put(r, "tempAddress", none);
        Json.put(r, "permanentAddress", none);
        Json.put(r, "deliveryInstructions", Json.s(file, "instructions"));
        return r;
    }
}
