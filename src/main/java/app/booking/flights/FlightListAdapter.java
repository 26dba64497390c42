/*
 * Builds a RecyclerView list from a mixed items list, choosing each row's view type from the
 * item's runtime class in getItemViewType. Flight items become flight detail rows, HashMaps become
 * layover rows, TripHeaderItems become trip headers, and Strings become date headers or, for
 * "MULTI_CITY_WEATHER", weather footers. One extra position past the end can add a footer.
 * onBindViewHolder reads the view types of neighbouring positions to decide headers and layover
 * margins. Trip headers carry per-trip flights, option, additional info and airport, which
 * applyTripHeader writes into the adapter's fields before flight rows pass them to bindFlight.
 */
package app.booking.flights;

import app.flights.results.TripHeaderItem;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.weathercustomview.WeatherView;
import aero.developer.itravel.foo.fragments.selectflight.FlightDetailsView;
import aero.developer.itravel.foo.fragments.selectflight.LayOverView;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.ShopFlights;
import aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord;

import app.callbacks2.AdditionalInfoCallback;

import app.flight.farefamily.FareFamilyAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlightListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Mixed row data; the class of each element decides its row type, so adding a new item class
	 * needs a new branch in getItemViewType.
	 */
	public List<Object> items;
	public Context context;
	public String fareCurrency, localCurrency;
	/**
	 * Passed unchanged to every flight row until a trip header is applied, which sets the prices
	 * to zero.
	 */
	public double totalPrice, localPrice, miles;
	public List<Flight> flights = new ArrayList<>();
	public AdditionalInformation additionalInfo;
	public AdditionalInfoCallback callback;
	/**
	 * With hasFooter set and footerShown clear, getItemCount reports one position beyond items for
	 * the footer.
	 */
	public boolean hasFooter;
	public Airport airport;
	public OptionObject optionObject;
	public boolean hasInbound;
	public boolean multiCityFlow;
	public FlightSelectionType selectionType;
	public boolean showDetails, footerShown;

	/**
	 * Single-itinerary setup: the caller supplies all pricing and booking context, while
	 * multi-city mode is read from the booking session rather than passed in.
	 */
	public FlightListAdapter(Context con, List<Object> items, double totalPrice, String fareCurrency,
			double localPrice, String localCurrency,
			List<Flight> flights, AdditionalInfoCallback callback, boolean hasFooter,
			AdditionalInformation additionalInfo, Airport airport, OptionObject optionObject,
			boolean hasInbound, double miles, FlightSelectionType selectionType, boolean showDetails)
	{
		this.items = items;
		this.context = con;
		this.fareCurrency = fareCurrency;
		this.localPrice = localPrice;
		this.localCurrency = localCurrency;
		this.totalPrice = totalPrice;
		this.flights = flights;
		this.additionalInfo = additionalInfo;
		this.callback = callback;
		this.hasFooter = hasFooter;
		this.airport = airport;
		this.optionObject = optionObject;
		this.hasInbound = hasInbound;
		this.miles = miles;
		this.multiCityFlow = AppController.getBookingSession().isMultiCityFlow();
		this.selectionType = selectionType;
		this.showDetails = showDetails;
	}

	/**
	 * Setup driven by trip headers: pricing, option and airport fields keep their defaults (null
	 * or zero) until a TripHeaderItem is applied, and multi-city mode comes from the caller.
	 */
	public FlightListAdapter(Context con, List<Object> items, AdditionalInfoCallback callback, boolean hasFooter,
			boolean multiCityFlow, boolean hasInbound, boolean footerShown)
	{
		this.items = items;
		this.context = con;
		this.hasFooter = hasFooter;
		this.callback = callback;
		this.multiCityFlow = multiCityFlow;
		this.hasInbound = hasInbound;
		this.footerShown = footerShown;
	}

	@Override
	public int getItemViewType(int position)
	{
		// The position == items.size() test runs first so the extra footer slot never reaches
		// items.get; with 5 items and a footer, position 5 maps to FOOTER_ITEM.
		if ((position == items.size()
				|| (items.get(position) instanceof String && ((String) items.get(position))
				.equalsIgnoreCase("MULTI_CITY_WEATHER"))))
		{
			return FlightSectionItems.FOOTER_ITEM.getValue();
		}
		else if (items.get(position) instanceof Flight)
		{
			return FlightSectionItems.FLIGHT_ITEM.getValue();
		}
		else if (items.get(position) instanceof HashMap)
		{
			return FlightSectionItems.LAYOVER_ITEM.getValue();
		}
		else if (items.get(position) instanceof TripHeaderItem)
		{
			return FlightSectionItems.TRIP_HEADER_ITEM.getValue();
		}
		else if (!multiCityFlow && items.get(position) instanceof String)
		{
			return FlightSectionItems.FLIGHT_DETAIL_HEADER_ITEM.getValue();
		}
		return FlightSectionItems.BLANK.getValue();
	}

	@Override
	public int getItemCount()
	{
		// Example: 4 items, hasFooter true and footerShown false give 5 positions; setting
		// footerShown drops the count back to 4.
		return hasFooter && !footerShown ? items.size() + 1 : items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view;
		RecyclerView.ViewHolder viewHolder = null;
		if (viewType == FlightSectionItems.FOOTER_ITEM.getValue())
		{
			view = LayoutInflater.from(context).inflate(R.layout.weather_view_holder, parent, false);
			// The multi-city flag lets the holder fill single-itinerary weather once at creation,
			// while multi-city footers are filled per position in onBindViewHolder.
			viewHolder = new WeatherViewHolder(view, multiCityFlow);
		}
		else if (viewType == FlightSectionItems.FLIGHT_ITEM.getValue())
		{
			view = LayoutInflater.from(context).inflate(R.layout.flight_details_view_holder, parent, false);
			viewHolder = new FlightDetailsViewHolder(view);
		}
		else if (viewType == FlightSectionItems.LAYOVER_ITEM.getValue())
		{
			view = LayoutInflater.from(context).inflate(R.layout.layover_view_holder, parent, false);
			viewHolder = new LayOverViewHolder(view);
		}
		else if (viewType == FlightSectionItems.TRIP_HEADER_ITEM.getValue())
		{
			view = LayoutInflater.from(context).inflate(R.layout.multi_city_trip_header, parent, false);
			viewHolder = new TripHeaderViewHolder(view);
		}
		else if (viewType == FlightSectionItems.FLIGHT_DETAIL_HEADER_ITEM.getValue())
		{
			view = LayoutInflater.from(context).inflate(R.layout.flight_details_header, parent, false);
			viewHolder = new FlightDetailsHeaderViewHolder(view);
		}
		else if (viewType == FlightSectionItems.FARE_FAMILY_ITEM.getValue())
		{
			view = LayoutInflater.from(context).inflate(R.layout.fare_family_view_holder, parent, false);
			viewHolder = new FareFamilyViewHolder(view);
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
	{
		int itemType = getItemViewType(position);
		if (itemType == FlightSectionItems.FLIGHT_ITEM.getValue())
		{
			// showDash is true when a row sits above and it is neither a date header nor a trip
			// header. showHeader is true without a dash, or when the row two above is a header.
			// Example [header, flight, layover, flight]: position 1 gets a header; position 3 has
			// a dash and a flight two above, so it gets none.
			boolean showDash = position - 1 >= 0 && getItemViewType(position - 1)
					!= FlightSectionItems.FLIGHT_DETAIL_HEADER_ITEM.getValue() && getItemViewType(
					position - 1) != FlightSectionItems.TRIP_HEADER_ITEM.getValue();
			boolean showHeader =
					!showDash || (position - 2 >= 0 && (getItemViewType(position - 2)
							== FlightSectionItems.FLIGHT_DETAIL_HEADER_ITEM.getValue()
							|| getItemViewType(position - 2)
							== FlightSectionItems.TRIP_HEADER_ITEM.getValue()));
			// RecyclerView binds rows out of order while scrolling, so the last applied header may
			// belong to another trip. With no trip header above, the fields keep whatever was set
			// last.
			for (int i = position - 1; i >= 0; i--)
			{
				if (items.get(i) instanceof TripHeaderItem)
				{
					applyTripHeader((TripHeaderItem) items.get(i));
					break;
				}
			}
			((FlightDetailsViewHolder) holder).flightDetailsView
					.bindFlight((Flight) items.get(position), totalPrice, fareCurrency, localPrice, localCurrency,
							position, flights, additionalInfo, airport, optionObject, multiCityFlow, hasInbound,
							showHeader, miles, selectionType, showDetails);
			((FlightDetailsViewHolder) holder).flightDetailsView.setCallback(callback);
		}
		else if (getItemViewType(position) == FlightSectionItems.LAYOVER_ITEM.getValue())
		{
			// Layover rows are string-keyed maps whose duration, airport, city and airportCode
			// values are cast to String, so another value type there throws ClassCastException.
			HashMap<String, Object> map = (HashMap<String, Object>) items.get(position);
			((LayOverViewHolder) holder).layOverView
					.bindLayOver((String) map.get("duration"), (String) map.get("airport"),
							(String) map.get("city"), (String) map.get("airportCode"), false);
			ViewGroup.MarginLayoutParams params =
					(ViewGroup.MarginLayoutParams) ((LayOverViewHolder) holder).layOverView.getLayoutParams();
			// A layover at position 0 or straight after a trip header gets a 16dp top margin.
			// Otherwise it gets a 16dp bottom margin only when it is the last item or the next row
			// is a trip or date header.
			if (position != 0 && getItemViewType(position - 1)
					!= FlightSectionItems.TRIP_HEADER_ITEM.getValue())
			{
				// Only a layover that closes a section gets a bottom margin
				if (position != items.size() - 1 && getItemViewType(
						position + 1) != FlightSectionItems.TRIP_HEADER_ITEM.getValue()
						&& getItemViewType(position + 1) != FlightSectionItems.FLIGHT_DETAIL_HEADER_ITEM
						.getValue())
				{
					return;
				}
				// 16 dp converted to pixels by screen density; at density 2.0 the margin is 32 px.
				params.setMargins(0, 0, 0, (int) (16
						* AppController.getInstance().getApplicationContext().getResources()
						.getDisplayMetrics().density));
				((LayOverViewHolder) holder).layOverView.setLayoutParams(params);
			}
			else
			{
				params.setMargins(0, (int) (16 * AppController.getInstance()
						.getApplicationContext().getResources().getDisplayMetrics().density), 0, 0);
				((LayOverViewHolder) holder).layOverView.setLayoutParams(params);
			}
		}
		else if (getItemViewType(position) == FlightSectionItems.FLIGHT_DETAIL_HEADER_ITEM.getValue())
		{
			((FlightDetailsHeaderViewHolder) holder).headerText
					.setText(context.getResources().getString(R.string.flightDateSecTitle, items.get(position))
							.toUpperCase());
		}
		else if (getItemViewType(position) == FlightSectionItems.TRIP_HEADER_ITEM.getValue())
		{
			TripHeaderItem item = (TripHeaderItem) items.get(position);
			if (item != null)
			{
				((TripHeaderViewHolder) holder).headerText.setText(item.title);
				// Binding a trip header changes adapter state that the flight rows below it read.
				// flights is replaced with a copy, and the prices are reset to zero. Flight rows
				// reapply their nearest preceding header before binding.
				applyTripHeader(item);
			}
		}
		else if (getItemViewType(position) == FlightSectionItems.FOOTER_ITEM.getValue() && multiCityFlow)
		{
			// Looks one, then two positions back for the flight whose arrival the weather
			// describes. For [flight, layover, "MULTI_CITY_WEATHER"], position 2 uses the flight
			// at position 0. The key joins arrival airport code and arrival date, e.g. code, a
			// dash and yyyy-MM-dd.
			Flight flightFooter = items.get(position - 1) instanceof Flight ? (Flight) items.get(position - 1)
					: items.get(position - 2) instanceof Flight ? (Flight) items.get(position - 2) : null;
			String key = flightFooter != null ? flightFooter.getArrivalAirport()
					.getCode() + "-" + flightFooter.getArrivalDate("yyyy-MM-dd") : null;
			ShopFlights shopFlights = AppController.shopFlights;
			// Weather is shown only when the shop data, its forecast map, the key and a forecast
			// for that key all exist; otherwise the view is set to GONE so the row takes no space.
			if (shopFlights != null && shopFlights.getCitiesWeatherForecastMap() != null && key != null
					&& shopFlights
					.getCitiesWeatherForecastMap().get(key) != null)
			{
				ForecastWeatherRecord weatherForecast = shopFlights.getCitiesWeatherForecastMap().get(key);
				((WeatherViewHolder) holder).weatherView.showLocationWeather(weatherForecast, flightFooter.getArrivalAirport());
			}
			else
			{
				((WeatherViewHolder) holder).weatherView.setVisibility(View.GONE);
			}
		}
		else if (getItemViewType(position) == FlightSectionItems.FARE_FAMILY_ITEM.getValue())
		{
			ArrayList fareFamilies = (ArrayList) items.get(position);
			FareFamilyAdapter fareFamilyAdapter = new FareFamilyAdapter(context, fareFamilies, ((FareFamilyViewHolder) holder).fareTypeText);
			LinearLayoutManager manager  = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
			((FareFamilyViewHolder) holder).recyclerView.setLayoutManager(manager);
			((FareFamilyViewHolder) holder).recyclerView.setAdapter(fareFamilyAdapter);
			((FareFamilyViewHolder) holder).recyclerView.setNestedScrollingEnabled(true);
		}
	}

	/**
	 * Sets the per-trip fields that flight rows pass to bindFlight. It overwrites rather than
	 * merges, so the most recently applied header holds until another is applied.
	 */
	private void applyTripHeader(TripHeaderItem item)
	{
		flights = new ArrayList<>(item.flights);
		optionObject = item.option;
		additionalInfo = item.additionalInfo;
		airport = item.arrivalAirport;
		fareCurrency = "";
		localPrice = 0;
		localCurrency = "";
		totalPrice = 0;
	}

	/**
	 * Integer view-type ids handed to RecyclerView; they must stay distinct because
	 * onCreateViewHolder matches on them to pick a layout.
	 */
	private enum FlightSectionItems
	{
		BLANK(0),
		FLIGHT_ITEM(1),
		LAYOVER_ITEM(2),
		FOOTER_ITEM(3),
		TRIP_HEADER_ITEM(4),
		FARE_FAMILY_ITEM(5),
		FLIGHT_DETAIL_HEADER_ITEM(6);

		private int value;

		private FlightSectionItems(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	private static class TripHeaderViewHolder extends RecyclerView.ViewHolder
	{

		public TextView headerText;

		public TripHeaderViewHolder(View itemView)
		{
			super(itemView);
			headerText = itemView.findViewById(R.id.trip_header);
		}
	}

	private static class FlightDetailsHeaderViewHolder extends RecyclerView.ViewHolder
	{
		public TextView headerText;

		public FlightDetailsHeaderViewHolder(View itemView)
		{
			super(itemView);
			headerText = itemView.findViewById(R.id.flight_details_header);
		}
	}

	private static class FlightDetailsViewHolder extends RecyclerView.ViewHolder
	{

		public FlightDetailsView flightDetailsView;

		public FlightDetailsViewHolder(View itemView)
		{
			super(itemView);
			flightDetailsView = itemView.findViewById(R.id.flight_details_view);
		}
	}

	private static class LayOverViewHolder extends RecyclerView.ViewHolder
	{

		public LayOverView layOverView;

		public LayOverViewHolder(View itemView)
		{
			super(itemView);
			layOverView = itemView.findViewById(R.id.layover_view);
		}
	}

	private static class WeatherViewHolder extends RecyclerView.ViewHolder
	{

		public WeatherView weatherView;

		public WeatherViewHolder(View itemView, boolean multiCityFlow)
		{
			super(itemView);
			weatherView = itemView.findViewById(R.id.weather_view);

			// Single-itinerary footers do not depend on position, so they are shown and filled
			// from AppController.shopFlights once per holder. Multi-city holders stay as inflated
			// until bound.
			if (!multiCityFlow)
			{
				weatherView.setVisibility(View.VISIBLE);
				weatherView.setWeatherInfoFromShopFlight(AppController.shopFlights);
			}
		}
	}

	private static class FareFamilyViewHolder extends RecyclerView.ViewHolder
	{
		public RecyclerView recyclerView;
		public TextView fareTypeText;

		public FareFamilyViewHolder(View itemView)
		{
			super(itemView);
			recyclerView = itemView.findViewById(R.id.list);
			fareTypeText = itemView.findViewById(R.id.txt_fair_type);
		}
	}
}
