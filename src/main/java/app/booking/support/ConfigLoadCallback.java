/*
 * Receives a loaded AdditionalConfig together with a flag saying whether it changed.
 */
package app.booking.support;

import aero.developer.itravel.foo.objects.additionaldata.AdditionalConfig;

public interface ConfigLoadCallback {
    void onConfigLoaded(AdditionalConfig config, boolean configChanged);
}
