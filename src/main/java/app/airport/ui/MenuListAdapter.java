/*
 * Renders side-menu rows from a list of menu keys, giving each row an icon, a translated title
 * and, for a few keys, a count badge. Icons come from a TypedArray, picked by fixed index for
 * known keys and by row position otherwise. Counts are computed while each row is drawn, from
 * AppConfig's airline offices, UserProfile's bookings and NotificationsHandler's saved
 * notifications. updateData swaps the keys and icons and asks the list to redraw.
 */
package app.airport.ui;

import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.notifications.NotificationsHandler;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.UserProfile;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MenuListAdapter extends ArrayAdapter {

    public LayoutInflater inflater;
    /**
     * The keys drive both the icon switch and the translated title.
     */
    public List<String> itemKeys;
    /**
     * Read by fixed slots and by row position, so its order must match the key list; when it is
     * null every icon is hidden.
     */
    public TypedArray icons;
    public int layoutId;

    public MenuListAdapter(Context context, int layoutId, List<String> itemMenuNames, TypedArray icons) {
        super(context, layoutId, itemMenuNames);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemKeys = itemMenuNames;
        this.icons = icons;
        this.layoutId = layoutId;
    }

    /**
     * getCount and getItem read itemKeys, so the list passed here takes effect even though
     * ArrayAdapter keeps the constructor's list.
     */
    public void updateData(List<String> itemMenuNames, TypedArray icons) {
        this.itemKeys = itemMenuNames;
        this.icons = icons;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemKeys.size();
    }

    @Override
    public Object getItem(int position) {
        return itemKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh row on every call instead of reusing convertView, so no state carries over
     * between rows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final View view = inflater.inflate(layoutId, null);
        ImageView icon;
        final View divider = view.findViewById(R.id.divider_list);
        icon = (ImageView) view.findViewById(R.id.NavItemIcon);

        // Draw star icon when winner
        ImageView sweepstakeImageStar = null;
        // The star view is looked up only when this resource lookup returns a non-zero id;
        // otherwise it stays null and the winner-star step below is skipped.
        final int idn = getContext().getResources().getIdentifier(String.valueOf(R.id.NavItemIcon), "drawable", getContext().getPackageName());
        if (idn != 0) {
            sweepstakeImageStar = (ImageView) view.findViewById(R.id.ic_sweeptakes_star);
        }
        // Set the icon
        if (icons != null) {
            switch (itemKeys.get(position)) {
                case "home_screen":
                    icon.setImageDrawable(icons.getDrawable(0));
                    icon.getDrawable().setCallback(null);
                    divider.setVisibility(View.VISIBLE);
                    break;
                case "CheckFlightStatus":
                    icon.setImageDrawable(icons.getDrawable(4));
                    icon.getDrawable().setCallback(null);
                    divider.setVisibility(View.VISIBLE);
                    break;
                case "airLineOffices__timetable":
                    icon.setImageDrawable(icons.getDrawable(6));
                    icon.getDrawable().setCallback(null);
                    break;
                case "TrackMyBags":
                    icon.setImageDrawable(icons.getDrawable(7));
                    icon.getDrawable().setCallback(null);
                    break;
                // Uses the icon at the row's own position and shows the star only while
                // TravelUtils.hasWinnerCoupon is true.
                case "profile_settings":
                    icon.setImageDrawable(icons.getDrawable(position));
                    icon.getDrawable().setCallback(null);
                    divider.setVisibility(View.VISIBLE);
                    if (sweepstakeImageStar != null) {
                        if (TravelUtils.hasWinnerCoupon()) {
                            sweepstakeImageStar.setVisibility(View.VISIBLE);
                        } else {
                            sweepstakeImageStar.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "bookingcom":
                    icon.setImageDrawable(DialogHelper.getDrawableById(R.drawable.bookingcom));
                    icon.getDrawable().setCallback(null);
                    break;
                case "Notifications":
                    icon.setImageDrawable(icons.getDrawable(8));
                    icon.getDrawable().setCallback(null);
                    break;
                case "mhupgrade":
                    icon.setImageDrawable(DialogHelper.getDrawableById(R.drawable.mhupgrade));
                    break;
                default:
                    // Other keys take the icon at their position, shifted by one when the main
                    // user is not logged in; for example, row 2 uses index 3 when logged out.
                    if (TravelUtils.isMainUserLogged()) {
                        icon.setImageDrawable(icons.getDrawable(position));
                    } else {
                        icon.setImageDrawable(icons.getDrawable(position + 1));
                    }
                    icon.getDrawable().setCallback(null);
                    break;
            }
        } else {
            icon.setVisibility(View.GONE);
        }
        // Set the menu item title
        TextView tempTextView = (TextView) view.findViewById(R.id.titletext);

        String txtList;

        // These keys keep the translated text exactly as returned. All other titles are
        // lower-cased and then get only their first letter capitalized, so "MY TRIPS" becomes "My
        // trips".
        if (itemKeys.get(position).equalsIgnoreCase("airLineOffices__rateThisApp") || itemKeys.get(position).equalsIgnoreCase("DealsAndOffers") || itemKeys.get(position).equalsIgnoreCase("HappinesSMiles")) {
            txtList = TravelUtils.translateKey(itemKeys.get(position));
        } else if (itemKeys.get(position).equalsIgnoreCase("mhupgrade")) {
            txtList = TravelUtils.translateKey(itemKeys.get(position));
        } else {
            txtList = StringUtils.capitalize(TravelUtils.translateKey(itemKeys.get(position)).toLowerCase());
        }
        tempTextView.setText(txtList);

        // Set the menu item count
        TextView countView = (TextView) view.findViewById(R.id.NavItemcount);
        // The key's string resource id selects which badge, if any, the row shows.
        int strKey = TravelUtils.getStringResourceId(itemKeys.get(position));
        // For airline offices menu item, we show the number of airline offices
        if (strKey == R.string.airLineOffices__airLineOffices) {
            int officesCount = 0;
            if (AppConfig.getInstance().getAirlineOffices() != null) {
                officesCount = AppConfig.getInstance().getAirlineOffices().size();
            }
            // With zero offices the badge is INVISIBLE and keeps its space, whereas the other
            // empty cases below use GONE.
            if (officesCount > 0) {
                countView.setText(TravelUtils.toWesternDigits(String.valueOf(officesCount)));
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setText("");
                countView.setVisibility(View.INVISIBLE);
            }
        } else if (TravelUtils.getStringResourceId(itemKeys.get(position)) == R.string.MyTrips) {
            // todayPlus7 is captured before the calendar is reused for return dates below, so
            // later changes to the calendar do not move it.
            Date today = new Date();
            Calendar calendar = new GregorianCalendar();
            calendar.add(Calendar.DATE, 7);
            Date todayPlus7 = calendar.getTime();
            int bookingsCount = 0;
            List<Book> bookings = UserProfile.getInstance().getAllBookings();
            // A booking counts when its first flight departs between now and seven days from now;
            // a flight 3 days ahead counts and one 10 days ahead does not.
            for (Book b : bookings) {
                String departureDate = null;
                Date possibleReturnDate = null;
                Flight firstFlight = ItineraryUtils.firstFlight(b);
                if (firstFlight != null) {
                    departureDate = firstFlight.getDepByPriority();
                } else if (!ItineraryUtils.hasNoOptions(b)) {
                    List<OriginDestinationOption> options = b.getAirReservations().getOriginDestinationOptions();
                    int lastOptionIndex = b.getAirReservations().getOriginDestinationOptions().size() - 1;
                    if (lastOptionIndex > -1) {
                        OriginDestinationOption lastOption = options.get(lastOptionIndex);
                        List<Flight> f = lastOption.getFlights();
                        String arrivalDate = f.get(0).getArrByPriority();
                        possibleReturnDate = TravelUtils.parseDate(arrivalDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        if (possibleReturnDate != null) {
                            calendar.setTime(possibleReturnDate);
                            calendar.add(Calendar.HOUR, 6);
                            possibleReturnDate = calendar.getTime();
                        }
                    }
                }
                Date bookingDate = TravelUtils.parseDate(departureDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                boolean shouldCount = false;
                // A null departure becomes the epoch, which always passes the
                // bookingDate-before-todayPlus7 test. Such bookings therefore count only while
                // possibleReturnDate is still ahead: an arrival two hours ago leaves four hours
                // and counts.
                if (bookingDate == null) {
                    bookingDate = new Date(0L);
                }
                if (today.getTime() <= bookingDate.getTime() && bookingDate.getTime() <= todayPlus7.getTime()) {
                    shouldCount = true;
                } else if (possibleReturnDate != null && bookingDate.getTime() <= todayPlus7.getTime() && today.getTime() <= possibleReturnDate.getTime()) {
                    shouldCount = true;
                }
                if (shouldCount) {
                    bookingsCount++;
                }
            }

            // A zero count hides the badge instead of showing 0.
            String s = "";
            if (bookingsCount > 0)
                s = String.valueOf(bookingsCount);

            if (s.isEmpty()) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setText(TravelUtils.toWesternDigits(s));
                countView.setVisibility(View.VISIBLE);
            }
        } else if (TravelUtils.getStringResourceId(itemKeys.get(position)) == R.string.Notifications) {
            // The notifications badge stays visible even when the count is zero.
            String s = String.valueOf(NotificationsHandler.getSavedNotifications().size());
            countView.setText(TravelUtils.toWesternDigits(s));
            countView.setVisibility(View.VISIBLE);
        } else {
            // hide all other counters
            countView.setVisibility(View.GONE);
        }
        return view;
    }
}
