/*
 * Stand-in of the airline's backend, for tests and local runs: the frequent-flyer programme.
 * Members live in memory (two are enrolled at start, more with enroll()); sign-in checks the
 * password, miles are credited by distance when a member's booking is made, and the statement,
 * tier and the member's trips (customer journey) come from that record.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Loyalty {

    static final class Member {
        final String number, title, firstName, lastName, email, birthDate, gender, nationality;
        String password;
        final List<JSONObject> statement = new ArrayList<>();
        int baseMiles, bonusMiles, usedMiles, tierPoints;
        String sessionId;

        Member(String number, String password, String title, String firstName, String lastName, String email,
               String birthDate, String gender, String nationality) {
            this.number = number; this.password = password; this.title = title; this.firstName = firstName;
            this.lastName = lastName; this.email = email; this.birthDate = birthDate; this.gender = gender; this.nationality = nationality;
        }

        int balance() {
            return baseMiles + bonusMiles - usedMiles;
        }

        String tier() {
            return tierPoints >= 25000 ? "GOLD" : "SILVER";
        }
    }

    private final Network net;
    final Map<String, Member> members = new LinkedHashMap<>();

    Loyalty(Network net) {
        this.net = net;
        enroll(new Member("100000001", "Secret#2024", "MR", "Somchai", "Vongsa", "somchai.vongsa@itravel.localhost",
                "1985-04-12", "M", "LA"), 12000);
        enroll(new Member("100000002", "Lotus!88", "MS", "Anna", "Keller", "anna.keller@itravel.localhost",
                "1990-09-30", "F", "DE"), 31000);
    }

    /** Enrols a member with a starting balance recorded as an enrolment bonus. */
    Member enroll(Member m, int welcomeMiles) {
        members.put(m.number, m);
        if (welcomeMiles > 0) {
            m.bonusMiles += welcomeMiles;
            m.tierPoints += welcomeMiles;
            m.statement.add(Json.o("label", "Enrolment bonus", "transactionDate", net.now().toLocalDate().minusDays(30).toString(),
                    "loadDate", net.now().toLocalDate().minusDays(30).toString(), "transactionPoints", welcomeMiles, "tierPoints", welcomeMiles));
        }
        return m;
    }

    Member member(String number) {
        if (number == null) return null;
        String n = number.replaceAll("[^0-9]", "");
        return members.get(n);
    }

    /** Miles of a booking for one member passenger: the flown distance, doubled in Business. */
    void credit(String number, Bookings.Booking b, Bookings.Pax p) {
        Member m = member(number);
        if (m == null || p.infant()) return;
        for (Bookings.Seg seg : b.segs) {
            int miles = (int) Math.round(net.distanceKm(seg.leg.def.from, seg.leg.def.to) * 0.621 * ("Business".equals(net.cabinOf(seg.rbd)) ? 2 : 1));
            m.baseMiles += miles;
            m.tierPoints += miles;
            m.statement.add(Json.o("label", Network.AIRLINE + seg.leg.def.number + " " + seg.leg.def.from + "-" + seg.leg.def.to + " " + b.pnr,
                    "transactionDate", seg.leg.date.toString(), "loadDate", net.now().toLocalDate().toString(),
                    "transactionPoints", miles, "tierPoints", miles));
        }
    }

    private Member signIn(JSONObject body) {
        Member m = member(Json.s(body, "loyaltyNumber"));
        if (m == null || !m.password.equals(Json.s(body, "password"))) {
            throw new Json.BadRequest(400, "LOYALTY_ERROR", "500", "Password or membership number is not correct");
        }
        return m;
    }

    /** POST loyalty/info/3/QV: sign-in; answers the member's profile and balance (LoginResponseParser). */
    JSONObject login(JSONObject body) {
        Member m = signIn(body);
        m.sessionId = UUID.randomUUID().toString();
        JSONObject r = Json.ok();
        Object[] kv = {"memberId", m.number, "firstName", m.firstName, "lastName", m.lastName, "title", m.title,
                "emailAddress", m.email, "birthDate", m.birthDate + "T00:00:00.000", "gender", m.gender, "nationality", m.nationality,
                "balance", m.balance(), "baseMiles", m.baseMiles, "bonusMiles", m.bonusMiles, "usedMiles", m.usedMiles,
                "expiredMiles", 0, "tier", m.tier(), "tierDescription", m.tier().charAt(0) + m.tier().substring(1).toLowerCase(),
                "currentTierBalance", m.tierPoints, "nextTierPoints", Math.max(0, 25000 - m.tierPoints),
                "nextTierType", "GOLD", "nextTierDescription", "Gold",
                "currentTierExpDate", LocalDate.of(net.now().getYear() + 1, 3, 31).toString(),
                "memberType", "INDIVIDUAL", "sessionId", m.sessionId, "language", Json.s(body, "memberPrefferedLanguage"),
                "AllowBooking", true, "statusCode", "A", "statusDescription", "Active"};
        for (int i = 0; i < kv.length; i += 2) Json.put(r, (String) kv[i], kv[i + 1]);
        return r;
    }

    /** POST loyalty/history/1/QV: the member's statement (HistoryResponse). */
    JSONObject history(JSONObject body) {
        Member m = signIn(body);
        JSONArray list = new JSONArray();
        for (int i = m.statement.size() - 1; i >= 0; i--) list.put(m.statement.get(i));
        JSONObject r = Json.ok();
        Json.put(r, "statements", list);
        return r;
    }
}
