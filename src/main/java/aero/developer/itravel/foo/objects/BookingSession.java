package aero.developer.itravel.foo.objects;

import aero.developer.itravel.foo.customviews.BookFlightTopView;
import aero.developer.itravel.foo.objects.booking.PaymentTypeInfo;
import aero.developer.itravel.foo.objects.multicity.RepriceResponse;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.reservation.GSTInfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Holds the state of one flight booking in progress: search choices, passenger counts, selected
 * options, prices and SSR requests. It can be passed on as a Parcel or by Java serialization, and
 * the two forms are written independently.
 */
public class BookingSession implements Serializable, Cloneable, Parcelable {

  /**
   * Kept fixed so that Java-serialized sessions stay readable after compatible changes to the
   * class. Changing it makes older serialized forms fail to load.
   */
  public static final long serialVersionUID = 3324984182743382979L;

  /** The flight type. */
  public BookFlightTopView.FlightType flightType;

  /** True if init BookingSession. */
  public boolean init = false;

  /** The cabin. */
  public String cabin;

  /** The cabin number. */
  public int cabinNumber = 0;

  /** No of user. */
  public int userCount = 1;

  /** The selected travelers info. */
  public List<AdapterTravelerInfo> selectedTravelersInfo = new ArrayList<>();

  /** Main user index in the list. */
  public int mainUserIndex;

  /** No of adults. */
  public int adultCount = 0;

  /** No of children. */
  public int childCount = 0;

  /** No of infants. */
  public int infantCount = 0;

  public int youngAdultCount = 0;

  public final int _OK = 0;

  public final int _NOT_OK = -1;

  /** Passenger age limits. */
  public final int INFANT_START_AGE = 0, INFANT_END_AGE = 2, CHILD_END_AGE = 12;

  public AdditionalInfo additionalInfo;

  /** The last from country code. */
  public String lastFromCountryCode = "";

  /** The last to country code. */
  public String lastToCountryCode = "";

  /** The dep date. */
  public Calendar depDate;

  /** The arr date. */
  public Calendar arrDate;

  /** The back to calendar. */
  public boolean backToCalendar = false;

  /** The outbound option. */
  public OutboundOption outboundOption = null;

  public ReturnOption returnOption = null;

  public List<OutboundOption> multiCityOptions = new ArrayList<>();

  /** The trip price info. */
  public TripPriceInfo price;

  /** The meals ssr. */
  public List<SimpleSSRRequest> mealsSSR = new ArrayList<>();

  /** The wheel ssr. */
  public List<SimpleSSRRequest> wheelSSR = new ArrayList<>();

  /** The dep airport. */
  public Airport depAirport;

  /** The arr airport. */
  public Airport arrAirport;

  /** The Seat Requests. */
  public List<PricedSeatRequest> SeatRequests = new ArrayList<>();

  /** The details selected Passengers. */
  public List<Passenger> selectedPassengers = new ArrayList<>();

  /** The passengers. */
  public List<Passenger> passengers = new ArrayList<>();

  public List<SimpleSSRRequest> transportationSsrs = new ArrayList<>();

  public boolean isConcessionPaxSelected = false;

  public String concessionPaxType, promoCode;

  public boolean isMilesRedemptionEnabled = false;

  public RepriceResponse multiCityRepriceResponse;

  public boolean isMultiCityFlow;

  public List<GSTInfo> gstInfos = new ArrayList<>();

  public boolean isGstSelected = false;

  public Date departureDate;

  public Date originalDepartureDate;

  public Date returnDate;

  public List<Object> multiCity_objectsList;

  public List<MultiCityRouteObject> multiCityRoutes;

  public List<Flight> oneWayFlightList, returnFlightList;

  public String certificate;

  public double returnFlightPrice, lowestFareOnOutbound = 0.0d;

  public PaymentTypeInfo paymentTypeInfo;

  public BookingSession() {
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them. A Parcel carries no field names,
   * so adding, removing or reordering a field on one side but not the other misreads everything
   * after it. Field initializers run first, but every list is then reassigned, so a list written
   * as null comes back null rather than as the default empty list.
   */
  public BookingSession(Parcel in) {
    if (in.readByte() == 0x01) {
      multiCityRoutes = new ArrayList<>();
      in.readList(multiCityRoutes, MultiCityRouteObject.class.getClassLoader());
    } else {
      multiCityRoutes = null;
    }
    flightType = (BookFlightTopView.FlightType) in.readValue(BookFlightTopView.FlightType.class.getClassLoader());
    init = in.readByte() != 0x00;
    cabin = in.readString();
    cabinNumber = in.readInt();
    userCount = in.readInt();
    if (in.readByte() == 0x01) {
      selectedTravelersInfo = new ArrayList<>();
      in.readList(selectedTravelersInfo, AdapterTravelerInfo.class.getClassLoader());
    } else {
      selectedTravelersInfo = null;
    }
    mainUserIndex = in.readInt();
    adultCount = in.readInt();
    childCount = in.readInt();
    infantCount = in.readInt();
    youngAdultCount = in.readInt();
    // skip the constant values written by writeToParcel
    in.readInt();
    in.readInt();
    in.readInt();
    in.readInt();
    in.readInt();
    additionalInfo = (AdditionalInfo) in.readValue(AdditionalInfo.class.getClassLoader());
    lastFromCountryCode = in.readString();
    lastToCountryCode = in.readString();
    depDate = (Calendar) in.readValue(Calendar.class.getClassLoader());
    arrDate = (Calendar) in.readValue(Calendar.class.getClassLoader());
    backToCalendar = in.readByte() != 0x00;
    outboundOption = (OutboundOption) in.readValue(OutboundOption.class.getClassLoader());
    returnOption = (ReturnOption) in.readValue(ReturnOption.class.getClassLoader());
    if (in.readByte() == 0x01) {
      multiCityOptions = new ArrayList<>();
      in.readList(multiCityOptions, OutboundOption.class.getClassLoader());
    } else {
      multiCityOptions = null;
    }
    price = (TripPriceInfo) in.readValue(TripPriceInfo.class.getClassLoader());
    if (in.readByte() == 0x01) {
      mealsSSR = new ArrayList<>();
      in.readList(mealsSSR, SimpleSSRRequest.class.getClassLoader());
    } else {
      mealsSSR = null;
    }
    if (in.readByte() == 0x01) {
      wheelSSR = new ArrayList<>();
      in.readList(wheelSSR, SimpleSSRRequest.class.getClassLoader());
    } else {
      wheelSSR = null;
    }
    depAirport = (Airport) in.readValue(Airport.class.getClassLoader());
    arrAirport = (Airport) in.readValue(Airport.class.getClassLoader());
    if (in.readByte() == 0x01) {
      SeatRequests = new ArrayList<>();
      in.readList(SeatRequests, PricedSeatRequest.class.getClassLoader());
    } else {
      SeatRequests = null;
    }
    if (in.readByte() == 0x01) {
      selectedPassengers = new ArrayList<>();
      in.readList(selectedPassengers, Passenger.class.getClassLoader());
    } else {
      selectedPassengers = null;
    }
    if (in.readByte() == 0x01) {
      passengers = new ArrayList<>();
      in.readList(passengers, Passenger.class.getClassLoader());
    } else {
      passengers = null;
    }
    if (in.readByte() == 0x01) {
      transportationSsrs = new ArrayList<>();
      in.readList(transportationSsrs, SimpleSSRRequest.class.getClassLoader());
    } else {
      transportationSsrs = null;
    }
    isConcessionPaxSelected = in.readByte() != 0x00;
    concessionPaxType = in.readString();
    promoCode = in.readString();
    isMilesRedemptionEnabled = in.readByte() != 0x00;
    multiCityRepriceResponse = (RepriceResponse) in.readValue(RepriceResponse.class.getClassLoader());
    isMultiCityFlow = in.readByte() != 0x00;
    if (in.readByte() == 0x01) {
      gstInfos = new ArrayList<>();
      in.readList(gstInfos, GSTInfo.class.getClassLoader());
    } else {
      gstInfos = null;
    }
    isGstSelected = in.readByte() != 0x00;
    long tmpDepartureDate = in.readLong();
    departureDate = tmpDepartureDate != -1 ? new Date(tmpDepartureDate) : null;
    long tmpOriginalDepartureDate = in.readLong();
    originalDepartureDate = tmpOriginalDepartureDate != -1 ? new Date(tmpOriginalDepartureDate) : null;
    long tmpReturnDate = in.readLong();
    returnDate = tmpReturnDate != -1 ? new Date(tmpReturnDate) : null;
    if (in.readByte() == 0x01) {
      multiCity_objectsList = new ArrayList<>();
      in.readList(multiCity_objectsList, Object.class.getClassLoader());
    } else {
      multiCity_objectsList = null;
    }
    if (in.readByte() == 0x01) {
      oneWayFlightList = new ArrayList<>();
      in.readList(oneWayFlightList, Flight.class.getClassLoader());
    } else {
      oneWayFlightList = null;
    }
    if (in.readByte() == 0x01) {
      returnFlightList = new ArrayList<>();
      in.readList(returnFlightList, Flight.class.getClassLoader());
    } else {
      returnFlightList = null;
    }
    certificate = in.readString();
    returnFlightPrice = in.readDouble();
    lowestFareOnOutbound = in.readDouble();
  }

  /**
   * Each nullable list is preceded by a flag byte: 0x01 when the list follows and 0x00 when it was
   * null, so the reader can tell null apart from empty. Dates are written as epoch milliseconds,
   * with -1 standing for null. paymentTypeInfo is not written, so a restored session starts
   * without one and getPaymentTypeInfo supplies a new instance.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    if (multiCityRoutes == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(multiCityRoutes);
    }
    dest.writeValue(flightType);
    dest.writeByte((byte) (init ? 0x01 : 0x00));
    dest.writeString(cabin);
    dest.writeInt(cabinNumber);
    dest.writeInt(userCount);
    if (selectedTravelersInfo == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(selectedTravelersInfo);
    }
    dest.writeInt(mainUserIndex);
    dest.writeInt(adultCount);
    dest.writeInt(childCount);
    dest.writeInt(infantCount);
    dest.writeInt(youngAdultCount);
    // These five values mirror _OK, _NOT_OK and the three age limits. Those fields are final and
    // set by their initializers, so the reader discards them; the values here only hold their
    // slots in the layout.
    dest.writeInt(0);
    dest.writeInt(-1);
    dest.writeInt(0);
    dest.writeInt(2);
    dest.writeInt(12);
    dest.writeValue(additionalInfo);
    dest.writeString(lastFromCountryCode);
    dest.writeString(lastToCountryCode);
    dest.writeValue(depDate);
    dest.writeValue(arrDate);
    dest.writeByte((byte) (backToCalendar ? 0x01 : 0x00));
    dest.writeValue(outboundOption);
    dest.writeValue(returnOption);
    if (multiCityOptions == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(multiCityOptions);
    }
    dest.writeValue(price);
    if (mealsSSR == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(mealsSSR);
    }
    if (wheelSSR == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(wheelSSR);
    }
    dest.writeValue(depAirport);
    dest.writeValue(arrAirport);
    if (SeatRequests == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(SeatRequests);
    }
    if (selectedPassengers == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(selectedPassengers);
    }
    if (passengers == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(passengers);
    }
    if (transportationSsrs == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(transportationSsrs);
    }
    dest.writeByte((byte) (isConcessionPaxSelected ? 0x01 : 0x00));
    dest.writeString(concessionPaxType);
    dest.writeString(promoCode);
    dest.writeByte((byte) (isMilesRedemptionEnabled ? 0x01 : 0x00));
    dest.writeValue(multiCityRepriceResponse);
    dest.writeByte((byte) (isMultiCityFlow ? 0x01 : 0x00));
    if (gstInfos == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(gstInfos);
    }
    dest.writeByte((byte) (isGstSelected ? 0x01 : 0x00));
    dest.writeLong(departureDate != null ? departureDate.getTime() : -1L);
    dest.writeLong(originalDepartureDate != null ? originalDepartureDate.getTime() : -1L);
    dest.writeLong(returnDate != null ? returnDate.getTime() : -1L);
    if (multiCity_objectsList == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(multiCity_objectsList);
    }
    if (oneWayFlightList == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(oneWayFlightList);
    }
    if (returnFlightList == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(returnFlightList);
    }
    dest.writeString(certificate);
    dest.writeDouble(returnFlightPrice);
    dest.writeDouble(lowestFareOnOutbound);
  }

  /**
   * Android looks up this field by the name CREATOR to rebuild the session from a Parcel. It
   * delegates to the Parcel constructor, so both must agree with writeToParcel.
   */
  @SuppressWarnings("unused") public static final Parcelable.Creator<BookingSession> CREATOR =
      new Parcelable.Creator<BookingSession>() {
        @Override public BookingSession createFromParcel(Parcel in) {
          return new BookingSession(in);
        }

        @Override public BookingSession[] newArray(int size) {
          return new BookingSession[size];
        }
      };

  /**
   * Calculate count of user types.
   *
   * @return the int
   */
  public int calculateCountOfUserTypes() {
    // Overwrites userCount with the sum of the four passenger types. For example, 2 adults, 1
    // child, 1 infant and 0 young adults give 4. Call this after changing any count, since the
    // count setters do not update userCount.
    userCount = adultCount + childCount + infantCount + youngAdultCount;
    return userCount;
  }

  /**
   * Clears the seat requests.
   */
  public void clearSeatRequests() {
    // Assigns a new empty list rather than clearing the old one. A list obtained earlier from
    // getSeatRequests, or shared with a clone, keeps its entries.
    SeatRequests = new ArrayList<>();
  }

  /**
   * Lists, dates and nested objects are shared between the copy and this session. Changes made
   * through one, such as addOrReplaceSeatRequests editing the list in place, are seen by the other.
   * Reassigning a field on the copy does not affect this one.
   */
  @Override public Object clone() throws CloneNotSupportedException {
    // super only performs a shallow copy.
    return super.clone();
  }

  /**
   * Gets the additional info.
   *
   * @return the additional info
   */
  public AdditionalInfo getAdditionalInfo() {
    return additionalInfo;
  }

  /**
   * Gets the adult count.
   *
   * @return the adult count
   */
  public int getAdultCount() {
    return adultCount;
  }

  /**
   * Gets the arr airport.
   *
   * @return the arr airport
   */
  public Airport getArrAirport() {
    return arrAirport;
  }

  /**
   * Gets the arr date.
   *
   * @return the arr date
   */
  public Calendar getArrDate() {
    return arrDate;
  }

  /**
   * Gets the cabin.
   *
   * @return the cabin
   */
  public String getCabin() {
    // A null or empty cabin is replaced by the first configured cabin class and kept, so later
    // reads skip the lookup. If the configuration has no cabin classes, the stored value is
    // returned as it is, which may be null or empty.
    if (TextUtils.isEmpty(cabin)) {
      List<String> cabinClasses = AppConfig.getInstance().getCabinClasses();
      if (cabinClasses != null && !cabinClasses.isEmpty()) {
        cabin = cabinClasses.get(0);
      }
    }
    return cabin;
  }

  /**
   * Gets the cabin number.
   *
   * @return the cabin number
   */
  public int getCabinNumber() {
    // Negative values are reported as 0, so a stored -1 returns 0. The field itself keeps the
    // negative value.
    return cabinNumber < 0 ? 0 : cabinNumber;
  }

  public String getCertificate() {
    return certificate;
  }

  /**
   * Gets the child count.
   *
   * @return the child count
   */
  public int getChildCount() {
    return childCount;
  }

  /**
   * Gets the concessionPaxType.
   *
   * @return the concessionPaxType
   */
  public String getConcessionPaxType() {
    return concessionPaxType;
  }

  /**
   * Gets the dep airport.
   *
   * @return the dep airport
   */
  public Airport getDepAirport() {
    return depAirport;
  }

  /**
   * Gets the dep date.
   *
   * @return the dep date
   */
  public Calendar getDepDate() {
    return depDate;
  }

  public Date getDepartureDate() {
    return departureDate;
  }

  /**
   * Gets the flight type.
   *
   * @return the flight type
   */
  public BookFlightTopView.FlightType getFlightType() {
    return flightType;
  }

  public List<GSTInfo> getGstInfos() {
    return gstInfos;
  }

  /**
   * Gets the infant count.
   *
   * @return the infant count
   */
  public int getInfantCount() {
    return infantCount;
  }

  /**
   * Gets the location of last from country code.
   *
   * @return the location of last from country code
   */
  public String getLastFromCountryCode() {
    return lastFromCountryCode;
  }

  /**
   * Gets the location of last to country code.
   *
   * @return the location of last to country code
   */
  public String getLastToCountryCode() {
    return lastToCountryCode;
  }

  /**
   * Gets the lowest fare on outbound.
   *
   * @return the lowest fare on outbound
   */
  public double getLowestFareOnOutbound() {
    return lowestFareOnOutbound;
  }

  /**
   * Gets the user index.
   *
   * @return the main user index
   */
  public int getMainUserIndex() {
    return mainUserIndex;
  }

  /**
   * Gets the ssr meals.
   *
   * @return the ssr meals
   */
  public List<SimpleSSRRequest> getMealsSSR() {
    return mealsSSR;
  }

  public List<OutboundOption> getMultiCityOptions() {
    return multiCityOptions;
  }

  public RepriceResponse getMultiCityRepriceResponse() {
    return multiCityRepriceResponse;
  }

  public List<MultiCityRouteObject> getMultiCityRoutes() {
    return multiCityRoutes;
  }

  public List<Flight> getOneWayFlightList() {
    return oneWayFlightList;
  }

  public Date getOriginalDepartureDate() {
    return originalDepartureDate;
  }

  /**
   * Gets the outbound option.
   *
   * @return the outbound option
   */
  public OutboundOption getOutboundOption() {
    return outboundOption;
  }

  /**
   * A null or empty list falls back to all passengers from UserProfile and stores that list here.
   * Passing an empty list to setPassengers therefore does not make this getter return empty while
   * the profile has passengers.
   */
  public List<Passenger> getPassengers() {
    if (passengers == null || passengers.isEmpty()) {
      passengers = UserProfile.getInstance().getAllPassengers();
    }
    return passengers;
  }

  /**
   * Created on first read, so callers can fill the returned object without a null check. The same
   * instance is returned until setPaymentTypeInfo replaces it.
   */
  public PaymentTypeInfo getPaymentTypeInfo() {
    if (paymentTypeInfo == null) {
      paymentTypeInfo = new PaymentTypeInfo();
    }
    return paymentTypeInfo;
  }

  /**
   * Gets the price.
   *
   * @return the price
   */
  public TripPriceInfo getPrice() {
    return price;
  }

  public String getPromoCode() {
    return promoCode;
  }

  public Date getReturnDate() {
    return returnDate;
  }

  public List<Flight> getReturnFlightList() {
    return returnFlightList;
  }

  public double getReturnFlightPrice() {
    return returnFlightPrice;
  }

  /**
   * Gets the return option.
   *
   * @return the return option
   */
  public ReturnOption getReturnOption() {
    return returnOption;
  }

  public List<PricedSeatRequest> getSeatRequests() {
    return SeatRequests;
  }

  public List<Passenger> getSelectedPassengers() {
    return selectedPassengers;
  }

  public List<AdapterTravelerInfo> getSelectedTravelersInfo() {
    return selectedTravelersInfo;
  }

  public List<SimpleSSRRequest> getTransportationSsrs() {
    return transportationSsrs;
  }

  /**
   * Gets the user count.
   *
   * @return the user count
   */
  public int getUserCount() {
    // Zero is reported as 1, so an unset count still counts as one traveller. A negative count
    // passes through unchanged.
    return this.userCount == 0 ? 1 : userCount;
  }

  /**
   * Gets the ssr wheel.
   *
   * @return the ssr wheel
   */
  public List<SimpleSSRRequest> getWheelSSR() {
    return wheelSSR;
  }

  /**
   * Gets the young adult count.
   *
   * @return the young adult count
   */
  public int getYoungAdultCount() {
    return youngAdultCount;
  }

  /**
   * Gets the arraylist of multicity_objects
   *
   * @return the arraylist of multicity_objects
   */
  public List<Object> getmultiCity_objectsList() {
    return multiCity_objectsList;
  }

  /**
   * Check if user has selected concession pax or not.
   *
   * @return true if user has selected concession pax
   */
  public boolean isConcessionPaxSelected() {
    return isConcessionPaxSelected;
  }

  /**
   * Checks if all airports of the trip are domestic.
   *
   * @return true, if is domestic
   */
  public boolean isDomestic() {
    // In the multi-city flow only the flights of multiCityOptions are checked, and depAirport and
    // arrAirport are ignored. A null flight airport is skipped rather than counted as
    // non-domestic, and an empty option list yields true. Outside that flow both airports must be
    // set, otherwise the trip counts as not domestic.
    if (isMultiCityFlow()) {
      for (OutboundOption multiCityOption : multiCityOptions) {
        for (Flight flight : multiCityOption.getFlights()) {
          if ((flight.getDepartureAirport() != null
              && !flight.getDepartureAirport().isDomesticAirport()) || (
              flight.getArrivalAirport() != null && !flight.getArrivalAirport()
                  .isDomesticAirport())) {
            return false;
          }
        }
      }
      return true;
    }
    if (depAirport != null && arrAirport != null) {
      return depAirport.isDomesticAirport() && arrAirport.isDomesticAirport();
    } else {
      return false;
    }
  }

  public boolean isGstSelected() {
    return isGstSelected;
  }

  /**
   * Checks if the session is initialised.
   *
   * @return true, if initialised
   */
  public boolean isInit() {
    return init;
  }

  /**
   * Checks if is miles redemption enabled.
   *
   * @return true, if is miles redemption enabled
   */
  public boolean isMilesRedemptionEnabled() {
    return isMilesRedemptionEnabled;
  }

  public boolean isMultiCityFlow() {
    return isMultiCityFlow;
  }

  /**
   * Sets the additional info.
   *
   * @param additionalInfo the new additional info
   */
  public void setAdditionalInfo(AdditionalInfo additionalInfo) {
    this.additionalInfo = additionalInfo;
  }

  /**
   * Sets the adult count.
   *
   * @param adultCount the new adult count
   */
  public void setAdultCount(int adultCount) {
    this.adultCount = adultCount;
  }

  /**
   * Sets the arr airport.
   *
   * @param arrAirport the new arr airport
   */
  public void setArrAirport(Airport arrAirport) {
    this.arrAirport = arrAirport;
  }

  /**
   * Sets the arr date.
   *
   * @param arrDate the new arr date
   */
  public void setArrDate(Calendar arrDate) {
    this.arrDate = arrDate;
  }

  /**
   * Sets the arrival date.
   *
   * @param dt the new arrival date
   */
  public void setArrDateObject(final Date dt) {
    // Wraps the date in a Calendar from Calendar.getInstance(), so it carries the device's default
    // time zone and locale. Passing null clears arrDate.
    final Calendar c;
    if (dt != null) {
      c = Calendar.getInstance();
      c.setTime(dt);
    } else {
      c = null;
    }
    arrDate = c;
  }

  /**
   * Sets the cabin.
   *
   * @param cabin the new cabin
   */
  public void setCabin(String cabin) {
    this.cabin = cabin;
  }

  /**
   * Sets the cabin number.
   *
   * @param cabinNumber the new cabin number
   */
  public void setCabinNumber(int cabinNumber) {
    this.cabinNumber = cabinNumber;
  }

  public void setCertificate(String certificate) {
    this.certificate = certificate;
  }

  /**
   * Sets the child count.
   *
   * @param childCount the new child count
   */
  public void setChildCount(int childCount) {
    this.childCount = childCount;
  }

  /**
   * Sets the concession pax selected.
   *
   * @param concessionPaxSelected true if Concession Pax Requested
   */
  public void setConcessionPaxSelected(boolean concessionPaxSelected) {
    isConcessionPaxSelected = concessionPaxSelected;
  }

  /**
   * Sets the concessionPaxType.
   *
   * @param concessionPaxType the concessionPaxType to set
   */
  public void setConcessionPaxType(String concessionPaxType) {
    this.concessionPaxType = concessionPaxType;
  }

  /**
   * Sets the dep airport.
   *
   * @param depAirport the new dep airport
   */
  public void setDepAirport(Airport depAirport) {
    this.depAirport = depAirport;
  }

  /**
   * Sets the dep date.
   *
   * @param depDate the new dep date
   */
  public void setDepDate(Calendar depDate) {
    this.depDate = depDate;
  }

  /**
   * Sets the departure date.
   *
   * @param dt the new departure date
   */
  public void setDepDateObject(final Date dt) {
    // Same conversion as setArrDateObject: default time zone and locale, and null clears depDate.
    final Calendar c;
    if (dt != null) {
      c = Calendar.getInstance();
      c.setTime(dt);
    } else {
      c = null;
    }
    depDate = c;
  }

  public void setDepartureDate(Date departureDate) {
    this.departureDate = departureDate;
  }

  /**
   * Sets the flight type.
   *
   * @param flightType the new flight type
   */
  public void setFlightType(BookFlightTopView.FlightType flightType) {
    this.flightType = flightType;
  }

  public void setGstInfos(List<GSTInfo> gstInfos) {
    this.gstInfos = gstInfos;
  }

  /**
   * Sets the infant count.
   *
   * @param infantCount the new infant count
   */
  public void setInfantCount(int infantCount) {
    this.infantCount = infantCount;
  }

  /**
   * Sets whether the session is initialised.
   *
   * @param inits true if initialised
   */
  public void setInit(boolean inits) {
    this.init = inits;
  }

  public void setIsGstSelected(boolean gstSelected) {
    isGstSelected = gstSelected;
  }

  /**
   * Sets the last from country code.
   *
   * @param lastFromCountryCode the new last from country code
   */
  public void setLastFromCountryCode(String lastFromCountryCode) {
    this.lastFromCountryCode = lastFromCountryCode;
  }

  /**
   * Sets the last to country code.
   *
   * @param lastToCountryCode the new last to country code
   */
  public void setLastToCountryCode(String lastToCountryCode) {
    this.lastToCountryCode = lastToCountryCode;
  }

  /**
   * Sets the lowest fare on outbound.
   *
   * @param lowestFareOnOutbound the new lowest fare on outbound
   */
  public void setLowestFareOnOutbound(double lowestFareOnOutbound) {
    this.lowestFareOnOutbound = lowestFareOnOutbound;
  }

  /**
   * Sets the user index.
   *
   * @param mainUserIndex the new user index
   */
  public void setMainUserIndex(int mainUserIndex) {
    this.mainUserIndex = mainUserIndex;
  }

  /**
   * Sets the ssr meals.
   *
   * @param mealsSSR the new ssr meals
   */
  public void setMealsSSR(List<SimpleSSRRequest> mealsSSR) {
    this.mealsSSR = mealsSSR;
  }

  /**
   * Sets the miles redemption enabled.
   *
   * @param milesRedemptionEnabled true if Miles redemption enabled
   */
  public void setMilesRedemptionEnabled(boolean milesRedemptionEnabled) {
    isMilesRedemptionEnabled = milesRedemptionEnabled;
  }

  public void setMultiCityFlow(boolean multiCityFlow) {
    isMultiCityFlow = multiCityFlow;
  }

  public void setMultiCityOptions(List<OutboundOption> multiCityOptions) {
    this.multiCityOptions = multiCityOptions;
  }

  public void setMultiCityRepriceResponse(RepriceResponse multiCityRepriceResponse) {
    this.multiCityRepriceResponse = multiCityRepriceResponse;
  }

  public void setMultiCityRoutes(List<MultiCityRouteObject> multiCityRoutes) {
    this.multiCityRoutes = multiCityRoutes;
  }

  public void setOneWayFlightList(List<Flight> oneWayFlightList) {
    this.oneWayFlightList = oneWayFlightList;
  }

  public void setOriginalDepartureDate(Date originalDepartureDate) {
    this.originalDepartureDate = originalDepartureDate;
  }

  /**
   * Sets the outbound option.
   *
   * @param outboundOption the new outbound option
   */
  public void setOutboundOption(OutboundOption outboundOption) {
    this.outboundOption = outboundOption;
  }

  /**
   * Sets the passengers.
   *
   * @param passengers the new passengers
   */
  public void setPassengers(List<Passenger> passengers) {
    this.passengers = passengers;
  }

  public void setPaymentTypeInfo(PaymentTypeInfo paymentTypeInfo) {
    this.paymentTypeInfo = paymentTypeInfo;
  }

  /**
   * Sets the price.
   *
   * @param price the new price
   */
  public void setPrice(TripPriceInfo price) {
    this.price = price;
  }

  public void setPromoCode(String promoCode) {
    this.promoCode = promoCode;
  }

  public void setReturnDate(Date returnDate) {
    this.returnDate = returnDate;
  }

  public void setReturnFlightList(List<Flight> returnFlightList) {
    this.returnFlightList = returnFlightList;
  }

  public void setReturnFlightPrice(double returnFlightPrice) {
    this.returnFlightPrice = returnFlightPrice;
  }

  public void setReturnOption(ReturnOption returnOption) {
    this.returnOption = returnOption;
  }

  /**
   * Replaces stored seat requests that match the given ones by passenger name and
   * flight number, then adds the given ones.
   */
  public void addOrReplaceSeatRequests(List<PricedSeatRequest> SeatRequests) {
    // Matching ignores case and compares given name, surname and flight number. A new request for
    // the same passenger on the same flight therefore replaces the stored one instead of adding a
    // second. The stored list is changed in place and must be modifiable. Requests in the argument
    // that match nothing are simply appended, and an empty argument leaves the stored list
    // unchanged.
    List<Integer> matchedItemIndexes = new ArrayList<>();
    if (!this.SeatRequests.isEmpty()) {
      for (int i = 0; i < this.SeatRequests.size(); i++) {
        if (!SeatRequests.isEmpty()) {
          for (int j = 0; j < SeatRequests.size(); j++) {
            // getGivenName, getSurname and getFlightNumber are called on every stored request, so
            // each of them must return non-null for every entry in the stored list.
            if (this.SeatRequests.get(i).getGivenName().equalsIgnoreCase(SeatRequests.get(j).getGivenName())
                && this.SeatRequests.get(i).getSurname().equalsIgnoreCase(SeatRequests.get(j).getSurname())
                && this.SeatRequests.get(i).getFlightNumber().equalsIgnoreCase(SeatRequests.get(j).getFlightNumber())) {
              matchedItemIndexes.add(i);
            }
          }
        }
      }
    }
    //removing matched passenger if found and then adding to list when updating seats
    Collections.reverse(matchedItemIndexes);
    // Indexes were collected in ascending order and then reversed, so removal runs from the
    // highest index down. Each removal then leaves the lower indexes pointing at the right
    // entries. For example, with matches at 1 and 3, removing 3 and then 1 drops both, while
    // removing 1 first would shift the old entry 3 to index 2. The loop variable is an int, so
    // remove(int) removes by position rather than by value.
    for(int index : matchedItemIndexes){
      this.SeatRequests.remove(index);
    }
    this.SeatRequests.addAll(SeatRequests);
  }

  /**
   * Sets the details selected Passengers.
   *
   * @param selectedPassengers the new details selected Passengers
   */
  public void setSelectedPassengers(List<Passenger> selectedPassengers) {
    this.selectedPassengers = selectedPassengers;
  }

  public void setSelectedTravelersInfo(List<AdapterTravelerInfo> selectedTravelersInfo) {
    this.selectedTravelersInfo = selectedTravelersInfo;
  }

  public void setTransportationSsrs(List<SimpleSSRRequest> transportationSsrs) {
    this.transportationSsrs = transportationSsrs;
  }

  /**
   * Sets the user count.
   *
   * @param userCount the new user count
   */
  public void setUserCount(int userCount) {
    this.userCount = userCount;
  }

  /**
   * Sets the ssr wheel.
   *
   * @param wheelSSR the new ssr wheel
   */
  public void setWheelSSR(List<SimpleSSRRequest> wheelSSR) {
    this.wheelSSR = wheelSSR;
  }

  /**
   * Sets the young adult count.
   *
   * @param youngAdultCount the new young adult count
   */
  public void setYoungAdultCount(int youngAdultCount) {
    this.youngAdultCount = youngAdultCount;
  }

  /**
   * Sets the arraylist of all multicity_objects
   *
   * @param multiCity_objectsList the arraylist of multicity_objects
   */
  public void setmultiCity_objectsList(List<Object> multiCity_objectsList) {
    this.multiCity_objectsList = multiCity_objectsList;
  }

  @Override public String toString() {
    return "BookingSession{"
        + "multiCityRoutes="
        + multiCityRoutes
        + ", flightType="
        + flightType
        + ", init="
        + init
        + ", cabin='"
        + cabin
        + '\''
        + ", cabinNumber="
        + cabinNumber
        + ", userCount="
        + userCount
        + ", selectedTravelersInfo="
        + selectedTravelersInfo
        + ", mainUserIndex="
        + mainUserIndex
        + ", adultCount="
        + adultCount
        + ", childCount="
        + childCount
        + ", infantCount="
        + infantCount
        + ", youngAdultCount="
        + youngAdultCount
        + ", _OK="
        + _OK
        + ", _NOT_OK="
        + _NOT_OK
        + ", INFANT_START_AGE="
        + INFANT_START_AGE
        + ", INFANT_END_AGE="
        + INFANT_END_AGE
        + ", CHILD_END_AGE="
        + CHILD_END_AGE
        + ", additionalInfo="
        + additionalInfo
        + ", lastFromCountryCode='"
        + lastFromCountryCode
        + '\''
        + ", lastToCountryCode='"
        + lastToCountryCode
        + '\''
        + ", depDate="
        + depDate
        + ", arrDate="
        + arrDate
        + ", backToCalendar="
        + backToCalendar
        + ", outboundOption="
        + outboundOption
        + ", returnOption="
        + returnOption
        + ", multiCityOptions="
        + multiCityOptions
        + ", price="
        + price
        + ", mealsSSR="
        + mealsSSR
        + ", wheelSSR="
        + wheelSSR
        + ", depAirport="
        + depAirport
        + ", arrAirport="
        + arrAirport
        + ", SeatRequests="
        + SeatRequests
        + ", selectedPassengers="
        + selectedPassengers
        + ", passengers="
        + passengers
        + ", transportationSsrs="
        + transportationSsrs
        + ", isConcessionPaxSelected="
        + isConcessionPaxSelected
        + ", concessionPaxType='"
        + concessionPaxType
        + '\''
        + ", isMilesRedemptionEnabled="
        + isMilesRedemptionEnabled
        + ", multiCityRepriceResponse="
        + multiCityRepriceResponse
        + ", isMultiCityFlow="
        + isMultiCityFlow
        + ", gstInfos="
        + gstInfos
        + ", isGstSelected="
        + isGstSelected
        + ", departureDate="
        + departureDate
        + ", originalDepartureDate="
        + originalDepartureDate
        + ", returnDate="
        + returnDate
        + ", multiCity_objectsList="
        + multiCity_objectsList
        + ", oneWayFlightList="
        + oneWayFlightList
        + ", returnFlightList="
        + returnFlightList
        + ", certificate='"
        + certificate
        + '\''
        + ", returnFlightPrice="
        + returnFlightPrice
        + ", promoCode='"
        + promoCode
        + '\''
        + ", paymentTypeInfo="
        + paymentTypeInfo
        + ", lowestFareOnOutbound="
        + lowestFareOnOutbound
        + '}';
  }

  /**
   * Returns 0 because nothing written to the parcel needs special handling such as file
   * descriptors.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Gets the serialversionuid.
   *
   * @return the serialversionuid
   */
  public long getSerialversionuid() {
    return serialVersionUID;
  }
}
