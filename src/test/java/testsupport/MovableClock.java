package testsupport;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;

/** The airline's clock for a test's Backend: a test moves it on (e.g. past a departure or a check-in window). */
public final class MovableClock extends Clock {
    public volatile Duration ahead = Duration.ZERO;

    @Override
    public ZoneId getZone() {
        return ZoneId.systemDefault();
    }

    @Override
    public Clock withZone(ZoneId zone) {
        return this;
    }

    @Override
    public Instant instant() {
        return Instant.now().plus(ahead);
    }
}
