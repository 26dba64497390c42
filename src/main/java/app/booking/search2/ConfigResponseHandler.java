package app.booking.search2;

import app.booking3.ShopFlightsParser;
import app.net.request.ResponseListener;

import org.json.JSONObject;

/**
 * Both success and error end in continueSearch(). On error the shared flights are set to null, so
 * no earlier result remains.
 */
public class ConfigResponseHandler implements ResponseListener {
    public final BookingSearchPresenter presenter;

    public ConfigResponseHandler(BookingSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        ShopFlightsParser parser = new ShopFlightsParser();
        parser.parseResponse(response.toString());
        BookingSearchPresenter.sharedShopFlights = parser.shopFlights;
        presenter.continueSearch();
    }

    @Override
    public void onError(String error) {
        BookingSearchPresenter.sharedShopFlights = null;
        presenter.continueSearch();
    }
}
