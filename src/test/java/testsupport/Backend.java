package testsupport;

import backend.AirlineBackend;

import org.junit.rules.ExternalResource;

/**
 * Runs the airline backend stand-in on the port the app's URLs name (127.0.0.1:8765) around each test, on a fresh
 * installation of the app (FreshInstall).
 */
public class Backend extends ExternalResource {
    public static final int PORT = 8765;
    public AirlineBackend server;
    private final java.time.Clock clock;

    public Backend() {
        this(java.time.Clock.systemDefaultZone());
    }

    /** A backend whose check-in windows, flight states and prices follow the given clock. */
    public Backend(java.time.Clock clock) {
        this.clock = clock;
    }

    @Override
    protected void before() throws Throwable {
        FreshInstall.reset();
        // Test runs of other people share the port: wait for it to be free (up to 10 minutes)
        long end = System.currentTimeMillis() + 600000;
        while (true) {
            try {
                server = new AirlineBackend(clock).start(PORT);
                return;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(500);
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
    }
}
