/*
 * The two special service kinds this screen handles: meals and wheelchairs.
 */
package app.booking.flight.ssr;

import java.io.Serializable;

public enum SsrType implements Serializable {

    MEAL,
    WHEELCHAIR,
}
