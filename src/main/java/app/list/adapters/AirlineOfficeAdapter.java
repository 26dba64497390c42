/*
 * Shows airline offices in an expandable list, one group per office labelled with its city and
 * country. Each group's children are the office's telephone numbers, followed by one address child
 * when the address is not blank. getChild decides by index: positions below the telephone count
 * are Telephone objects, and the position equal to that count is the address lines joined with
 * newlines. getChildType, getChildView and isChildSelectable branch on that result. getGroupView
 * also reorders the list returned by getListTelephones in place, so that tech type 3 entries come
 * after the others.
 */
package app.list.adapters;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AirlineOffice;
import aero.developer.itravel.foo.objects.Telephone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.itinerary.util.ItineraryUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AirlineOfficeAdapter extends BaseExpandableListAdapter {
    public final LayoutInflater inflater;
    public List<AirlineOffice> offices;

    public AirlineOfficeAdapter(List<AirlineOffice> offices, Context context) {
        this.offices = offices;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * An index equal to the telephone count means the address child; getChildrenCount counts that
     * extra slot only when the joined address is non-empty and not the text null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (offices.get(groupPosition).getListTelephones().size() == childPosition) {
            return StringUtils.join(offices.get(groupPosition).getAddress().getAddressLines(), "\n");
        } else {
            return offices.get(groupPosition).getListTelephones().get(childPosition);
        }
    }

    /**
     * Every id is 0, which is workable only because hasStableIds returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Builds a latitude,longitude string and requires the office to have a geolocation.
     */
    public String getCoordinates(int groupPosition) {
        return offices.get(groupPosition).getGeoLocation().getLatitude() + "," + offices.get(groupPosition).getGeoLocation().getLongitude();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        OfficeViewHolder holder;
        // The child type decides which layout is inflated; getChildType reports the same split, so
        // a recycled convertView comes from the matching layout and carries the matching holder.
        boolean isTelephone = getChild(groupPosition, childPosition) instanceof Telephone;


        if (isTelephone) {
            if (convertView == null) {
                holder = new OfficeViewHolder();
                convertView = inflater.inflate(R.layout.airlineofficechildv2, parent, false);
                holder.primaryText = (TextView) convertView.findViewById(R.id.tv_number);
                holder.secondaryText = (TextView) convertView.findViewById(R.id.tv_type);
                holder.signalIcon = (ImageView) convertView.findViewById(R.id.image);
                holder.locationIcon = (ImageView) convertView.findViewById(R.id.imageLocation);
                convertView.setTag(holder);
            } else {
                holder = (OfficeViewHolder) convertView.getTag();
            }

            // Only the first child of a group shows the signal icon; the else branch restores the
            // icon on recycled views.
            if(childPosition > 0){
                holder.signalIcon.setVisibility(View.INVISIBLE);
            }else{
                holder.signalIcon.setVisibility(View.VISIBLE);
            }

            holder.secondaryText.setVisibility(View.VISIBLE);
        } else {
            if (convertView == null) {
                holder = new OfficeViewHolder();
                convertView = inflater.inflate(R.layout.airlineofficechild_addressv2, parent, false);
                holder.primaryText = (TextView) convertView.findViewById(R.id.tv_type);
                holder.locationIcon = (ImageView) convertView.findViewById(R.id.imageLocation);
                convertView.setTag(holder);

            } else {
                holder = (OfficeViewHolder) convertView.getTag();
            }
        }



        Object object = getChild(groupPosition, childPosition);
        if (object instanceof Telephone) {
            Telephone telephone = (Telephone) object;
            String number = "";
            // Area code and number are each appended only when present and not the literal text
            // null, so a missing part is skipped instead of being printed.
            if (telephone.getAreaCityCode() != null && !telephone.getAreaCityCode().equalsIgnoreCase("null")) {
                number = ItineraryUtils.newBuilder(number).append(telephone.getAreaCityCode()).toString();
            }

            if (telephone.getPhoneNumber() != null && !telephone.getPhoneNumber().equalsIgnoreCase("null")) {
                number = ItineraryUtils.newBuilder(number).append(telephone.getPhoneNumber()).toString();
            }
            // Tech type 3 gets the fax label and anything else the telephone label; the same value
            // is treated as fax when sorting and in isChildSelectable.
            if (telephone.getPhoneTechType().equalsIgnoreCase("3")) {
                holder.secondaryText.setText(R.string.airLineOffices__FAX);
            } else {
                holder.secondaryText.setText(R.string.airLineOffices__TEL);
            }
            holder.primaryText.setText(number);
        } else {
            holder.primaryText.setText((String) object);
            // The location icon shows only when both coordinates exist and are neither null, the
            // text null, nor 0.0.
            if(holder.locationIcon != null){
                if(offices.get(groupPosition).getGeoLocation() != null && offices.get(groupPosition).getGeoLocation().getLatitude() != null && !offices.get(groupPosition).getGeoLocation().getLatitude().equalsIgnoreCase("null") && !offices.get(groupPosition).getGeoLocation().getLatitude().equalsIgnoreCase("0.0")
                        && offices.get(groupPosition).getGeoLocation().getLongitude() != null && !offices.get(groupPosition).getGeoLocation().getLongitude().equalsIgnoreCase("null") && !offices.get(groupPosition).getGeoLocation().getLongitude().equalsIgnoreCase("0.0") ){
                    holder.locationIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.locationIcon.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        // StringUtils.join returns null for a null input, so the null check also covers offices
        // without address lines.
        String addressString = StringUtils.join(offices.get(groupPosition).getAddress().getAddressLines(), "\n");
        if (addressString != null && !addressString.equalsIgnoreCase("") && !addressString.equalsIgnoreCase("null")) {
            size = offices.get(groupPosition).getListTelephones().size() + 1;
        } else {
            size = offices.get(groupPosition).getListTelephones().size();
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return offices.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return offices.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        OfficeViewHolder holder;
        if (convertView == null) {
            holder = new OfficeViewHolder();
            convertView = inflater.inflate(R.layout.airlineofficegroupv2, parent, false);
            holder.primaryText = (TextView) convertView.findViewById(R.id.tv_location);
            holder.secondaryText = (TextView) convertView.findViewById(R.id.tv_address);
            holder.locationIcon = (ImageView) convertView.findViewById(R.id.imageLocation);
            convertView.setTag(holder);
        } else {
            holder = (OfficeViewHolder) convertView.getTag();
        }

        AirlineOffice current = offices.get(groupPosition);
        // Fax numbers are moved to the end of the list
        List telephones = current.getListTelephones();
        int count = telephones.size();
        // Moves each fax to the end with add then remove(i), keeping i unchanged because the next
        // entry shifts into it. seen stops after the original count, so moved faxes are not
        // revisited. Example: [F1, T1, F2, T2] becomes [T1, T2, F1, F2], keeping the relative
        // order within each kind.
        for (int i = 0, seen = 0; seen < count; seen++) {
            Telephone t = (Telephone) telephones.get(i);
            if (t.getPhoneTechType().equalsIgnoreCase("3")) {
                telephones.add(telephones.get(i));
                telephones.remove(i);
            } else {
                i++;
            }
        }

        holder.primaryText.setText(current.getCityName());
        holder.secondaryText.setText(current.getCountryName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // A non-fax telephone is selectable and a fax is not. The address is selectable only with
        // usable coordinates, the same rule that shows the location icon in getChildView.
        Object object = getChild(groupPosition, childPosition);
        boolean isSelectable = object instanceof Telephone;
        if(isSelectable){
            isSelectable = !((Telephone)object).getPhoneTechType().equalsIgnoreCase("3");
        }else if(object instanceof String) {
            AirlineOffice office = offices.get(groupPosition);
            isSelectable = office.getGeoLocation() != null && office.getGeoLocation().getLatitude() != null && !office.getGeoLocation().getLatitude().equalsIgnoreCase("null") && !office.getGeoLocation().getLatitude().equalsIgnoreCase("0.0")
                    && office.getGeoLocation().getLongitude() != null && !office.getGeoLocation().getLongitude().equalsIgnoreCase("null") && !office.getGeoLocation().getLongitude().equalsIgnoreCase("0.0");
        }else{
            isSelectable = true;
        }
        return isSelectable;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    class OfficeViewHolder {
        public TextView primaryText;
        public TextView secondaryText;
        public ImageView signalIcon;
        public ImageView locationIcon;
    }

    /**
     * Two child layouts: type 0 for telephones and type 1 for the address, as returned by
     * getChildType.
     */
    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {

        int type = 1;
        if (getChild(groupPosition, childPosition) instanceof Telephone) {
            type = 0;
        }
        return type;
    }
}
