/*
 * Handles a loaded boarding pass image. It turns the bitmap into PNG bytes and stores them on the
 * owner fragment's boarding pass. It then writes that pass back into the stored trip for the
 * owner's booking reference and shows the image in the owner's QR code view. The owner fragment
 * supplies the pass, the booking reference and the target view through static accessors on
 * CheckInCarouselFragment2.
 */
package app.checkin.boardingpass;

import app.BookingHelper;
import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.BoardingPass;
import aero.developer.itravel.foo.objects.TripBoarding;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.VolleyError;

import com.android.volley.toolbox.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Image listener that caches the loaded boarding pass image,
 * saves it with the trip and shows it.
 */
public class BoardingPassImageListener implements ImageLoader.ImageListener {

    public final CheckInCarouselFragment2 owner;

    public BoardingPassImageListener(CheckInCarouselFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.getMessage();
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean b) {

        // A response without a bitmap does nothing, so nothing is cached, saved or shown.
        if (response.getBitmap() != null) {

            Bitmap bm = response.getBitmap();
            BitmapDrawable drawable = new BitmapDrawable(AppController.getContext().getResources(), bm);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 0 does not lower the quality of the
            // stored image.
            bm.compress(Bitmap.CompressFormat.PNG, 0, baos);
            byte[] data = baos.toByteArray();
            BoardingPass boardingPass = CheckInCarouselFragment2.getBoardingPass(owner);
            boardingPass.setCachedBoardingPassImage(data);

            TripBoarding trip = TravelUtils.findTripByBookingRef(CheckInCarouselFragment2.getBookRef(owner));
            List<BoardingPass> bps = trip.getBoardingPasses();

            // A pass is identified by its ID, departure airport, arrival airport and e-ticket
            // joined into one string, and compared without regard to case. Every matching entry is
            // replaced by the owner's pass, and the trip is saved once for each match.
            String selectedBP = CheckInCarouselFragment2.getBoardingPass(owner).getBpId()+ CheckInCarouselFragment2.getBoardingPass(owner).getDepAirport()+ CheckInCarouselFragment2.getBoardingPass(owner).getArrivalAirport()+ CheckInCarouselFragment2.getBoardingPass(owner).geteTicket();
            for (int i = 0; i < bps.size(); i++){
                String bp = bps.get(i).getBpId()+bps.get(i).getDepAirport()+bps.get(i).getArrivalAirport()+bps.get(i).geteTicket();
                if(selectedBP.equalsIgnoreCase(bp)){
                    bps.set(i, CheckInCarouselFragment2.getBoardingPass(owner));
                    trip.setBoardingPasses(bps);
                    BookingHelper.saveTripBoarding(trip);
                }
            }

            CheckInCarouselFragment2.getQrCodeView(owner).setImageDrawable(drawable);
        }
    }
}
