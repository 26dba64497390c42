package testsupport;

import backend.AirlineBackend;

import org.junit.rules.ExternalResource;

/** Runs the airline backend stand-in on the port the app's URLs name (127.0.0.1:8765) around each test. */
public class Backend extends ExternalResource {
    public static final int PORT = 8765;
    public AirlineBackend server;

    @Override
    protected void before() throws Throwable {
        server = new AirlineBackend().start(PORT);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
