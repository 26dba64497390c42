/*
 * Declares a one-method callback that hands an AdditionalInformation object to its implementer.
 */
package app.callbacks2;

import aero.developer.itravel.foo.objects.AdditionalInformation;

public interface AdditionalInfoCallback {
    void onInfo(AdditionalInformation additionalInfo);
}
