/*
 * A per-passenger-type row of a price break-down: it inflates one item layout and fills it from
 * one of four sources: a base fare with taxes, a reprice result, a multi-city fare breakdown or a
 * PriceInfo. Each setter writes the type label, passenger count in parentheses, total and base
 * fare. Except for reprice, it then hands a tax list to setUpTaxesAndFees, which builds one row
 * per tax under either a taxes or a fees heading. Type labels use getPassengerTypeLabel in
 * right-to-left locales and a formatted string with the concession label elsewhere. initViews, run
 * by the constructor, must bind the child views before any setter is called.
 */
package app.ui.pricebreakdown;

import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.AutoResizeTextView;
import aero.developer.itravel.foo.objects.PriceInfo;
import aero.developer.itravel.foo.objects.RepriceDetail;
import aero.developer.itravel.foo.objects.Tax;
import aero.developer.itravel.foo.objects.TaxBreakdown;
import aero.developer.itravel.foo.objects.multicity.PtcFareBreakdown;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PassengerFareView extends LinearLayout {
    public TextView paxCountView;
    public TextView baseFareCurrencyView;
    public TextView baseFareValueView;
    public TextView baseFareTitle;
    public TextView totalCurrencyView;
    public TextView totalValueView;
    public TextView taxesTitle;
    public TextView feesTitle;
    public AutoResizeTextView totalPerType;
    public TextView perWhatType;
    public LinearLayout taxesBreakdownContainer;
    public LinearLayout feesBreakdownContainer;
    public LinearLayout breakdownContainer;
    public RelativeLayout baseFareContainer;
    public LinearLayout modifyContainer;
    public TextView modifyFareCurrency;
    public TextView modifyPenaltyCurrency;
    public TextView modifyPenaltyValue;
    public TextView modifyFareValue;

    public PassengerFareView(Context context) {
        super(context);
        initViews();
    }

    public void initViews() {
        // In edit mode the lookups are skipped and every field stays null, and each setter then
        // throws on its first view access.
        inflate(getContext(), R.layout.price_break_down_per_type_item, this);
        if (!isInEditMode()) {
            paxCountView = (TextView) findViewById(R.id.type_count);
            baseFareCurrencyView = (TextView) findViewById(R.id.currency_base_fare);
            baseFareValueView = (TextView) findViewById(R.id.value_base_fare);
            baseFareTitle = (TextView) findViewById(R.id.baseFare_title);
            totalCurrencyView = (TextView) findViewById(R.id.total_per_type_currency);
            totalValueView = (TextView) findViewById(R.id.total_per_type_value);
            taxesTitle = (TextView) findViewById(R.id.taxes_title);
            feesTitle = (TextView) findViewById(R.id.charges_title);
            modifyContainer = (LinearLayout) findViewById(R.id.modifyContainer);
            totalPerType = (AutoResizeTextView) findViewById(R.id.total_per_type);
            perWhatType = (TextView) findViewById(R.id.per_what_type);
            baseFareContainer = (RelativeLayout) findViewById(R.id.baseFareContainer);
            taxesBreakdownContainer = (LinearLayout) findViewById(R.id.taxes_breakdown_container);
            feesBreakdownContainer = (LinearLayout) findViewById(R.id.fees_breakdown_container);
            breakdownContainer = (LinearLayout) findViewById(R.id.breakdown_container);
            modifyFareCurrency = (TextView) findViewById(R.id.modifyFareCurrency);
            modifyFareValue = (TextView) findViewById(R.id.modifyFareValue);
            modifyPenaltyCurrency = (TextView) findViewById(R.id.modifyPenaltyCurrency);
            modifyPenaltyValue = (TextView) findViewById(R.id.modifyPenaltyValue);
        }

    }

    /**
     * The total is base fare plus totalTaxAmount; taxesList is only itemised, never added. For example,
     * 100.0 and 25.5 give "125.5" to formatPrice.
     */
    public void setBaseFareData(int passengerCount, String currencyCode, double baseFare, List<Tax> taxesList, double totalTaxAmount, String typeCode) {
        // The resource text is lowercased and then capitalized, so "BASE FARE" shows as "Base
        // fare".
        baseFareTitle.setText(StringUtils.capitalize(getContext().getResources().getString(R.string.booking__search_result_basefare).toLowerCase()));
        totalCurrencyView.setText(currencyCode);

        double total = baseFare + totalTaxAmount;
        totalValueView.setText(TravelUtils.toWesternDigits(TravelUtils.formatPrice(Double.toString(total))));
        // Digits go through toWesternDigits, so a count of 2 shows as "(2)" in every locale.
        paxCountView.setText(ItineraryUtils.newBuilder("(").append(TravelUtils.toWesternDigits("" + passengerCount)).append(")").toString());

        String baseFareStr = TravelUtils.toWesternDigits(TravelUtils.formatPrice(Double.toString(baseFare)));
        // A base fare that formats to "0" blanks both the currency and the value rather than
        // showing zero, while the total above still shows.
        if (baseFareStr.equalsIgnoreCase("0")) {
            baseFareCurrencyView.setText("");
            baseFareValueView.setText("");
        } else {
            baseFareCurrencyView.setText(currencyCode);
            baseFareValueView.setText(baseFareStr);
        }
        // In right-to-left locales an unrecognized type code gives an empty label.
        if (TravelUtils.isRightToLeft())
            totalPerType.setText(getPassengerTypeLabel(typeCode));
        else
            totalPerType.setText(getContext().getString(R.string.booking__flight_summary_total_per_passengerType, TravelUtils.getConcessionPassengerLabel(typeCode)));
        perWhatType.setText(getContext().getString(R.string.paymean_breakdown_perPassengerType, TravelUtils.getConcessionPassengerLabel(typeCode)));
        setUpTaxesAndFees(taxesList);
    }

    public void setRepriceData(int passengerCount, RepriceDetail repriceDetail) {
        // The base-fare row and the tax and fee breakdown are hidden even when repriceDetail is
        // null, and the modify block is shown in their place.
        baseFareContainer.setVisibility(View.GONE);
        breakdownContainer.setVisibility(View.GONE);
        modifyContainer.setVisibility(View.VISIBLE);

        if (repriceDetail != null) {

            // Stays empty when there is no ticketing info, which makes getPassengerTypeLabel
            // return an empty label.
            String typeCode = "";
            if (repriceDetail.getTicketingInfoObj() != null && !TextUtils.isEmpty(repriceDetail.getTicketingInfoObj().getPaxTypeCode()))
                typeCode = repriceDetail.getTicketingInfoObj().getPaxTypeCode();
            if (TravelUtils.isRightToLeft())
                totalPerType.setText(getPassengerTypeLabel(typeCode));
            else
                totalPerType.setText(getContext().getString(R.string.booking__flight_summary_total_per_passengerType, TravelUtils.getConcessionPassengerLabel(typeCode)));
            perWhatType.setText(getContext().getString(R.string.paymean_breakdown_perPassengerType, TravelUtils.getConcessionPassengerLabel(typeCode)));
            paxCountView.setText(ItineraryUtils.newBuilder("(").append(TravelUtils.toWesternDigits(passengerCount + "")).append(")").toString());

            // The fare-collect amount and the penalty amount are parsed from text and added: "80"
            // and "20.5" give 100.5, shown through formatPrice. Text that is not a number throws
            // NumberFormatException.
            double totalAmount = 0;
            if (repriceDetail.getPaymentDetails() != null) {


                modifyFareValue.setText(repriceDetail.getPaymentDetails().getFareCollectAmount());
                modifyFareCurrency.setText(repriceDetail.getPaymentDetails().getPaymentCurrencyCode());
                totalAmount += 0 + Double.valueOf(repriceDetail.getPaymentDetails().getFareCollectAmount());
            }
            if (repriceDetail.getPenaltyPaymentDetails() != null) {
                modifyPenaltyValue.setText(repriceDetail.getPenaltyPaymentDetails().getPenaltyAmount());
                modifyPenaltyCurrency.setText(repriceDetail.getPenaltyPaymentDetails().getPaymentCurrencyCode());
                // The total currency comes only from the penalty details, so without them
                // totalCurrencyView keeps whatever text it had.
                totalCurrencyView.setText(repriceDetail.getPenaltyPaymentDetails().getPaymentCurrencyCode());
                totalAmount += 0 + Double.valueOf(repriceDetail.getPenaltyPaymentDetails().getPenaltyAmount());
            }
            totalValueView.setText(TravelUtils.toWesternDigits(TravelUtils.formatPrice(String.valueOf(totalAmount))));
        }
    }

    /**
     * The match ignores case, and CHD and CNN both map to the child label. Every other code, YA
     * included, gives an empty string, and a null code throws.
     */
    public final String getPassengerTypeLabel(String typeCode) {
        if (typeCode.equalsIgnoreCase("ADT"))
            return ItineraryUtils.getAppString(R.string.booking__flight_summary_total_per_adult);
        else if (typeCode.equalsIgnoreCase("CHD") || typeCode.equalsIgnoreCase("CNN"))
            return ItineraryUtils.getAppString(R.string.booking__flight_summary_total_per_child);
        else if (typeCode.equalsIgnoreCase("INF"))
            return ItineraryUtils.getAppString(R.string.booking__flight_summary_total_per_infant);
        return "";
    }

    /**
     * Headings are capitalized and underlined, and both containers are hidden until a row is added
     * to them. Rows are appended without removing earlier ones, so a second call on the same view
     * adds to what the first left.
     */
    private void setUpTaxesAndFees(List<Tax> taxesList) {

        SpannableString content = new SpannableString(StringUtils.capitalize(getContext().getResources().getString(R.string.booking__search_result_taxes).toLowerCase()));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        taxesTitle.setText(content);

        content = new SpannableString(StringUtils.capitalize(getContext().getResources().getString(R.string.FeesBreakDown).toLowerCase()));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        feesTitle.setText(content);

        taxesBreakdownContainer.setVisibility(GONE);
        feesBreakdownContainer.setVisibility(GONE);

        if (taxesList != null && !taxesList.isEmpty()) {
            for (Tax tax : taxesList) {

                // Only a type equal to "fee" in any case goes to fees. A missing or other type is
                // listed under taxes.
                boolean isFee = !TextUtils.isEmpty(tax.getType() ) && tax.getType().equalsIgnoreCase("fee");
                View item = LayoutInflater.from(getContext()).inflate(R.layout.tax_breakdown_item, null, false);

                TextView titleView = (TextView) item.findViewById(R.id.tax_breakdown_title);
                TextView currencyView = (TextView) item.findViewById(R.id.tax_breakdown_currency);
                TextView valueView = (TextView) item.findViewById(R.id.tax_breakdown_value);

                // A named tax shows as its name plus code, for example "airport tax" with code
                // "XY" gives "Airport tax (XY)". An unnamed one shows the code alone.
                if(!TextUtils.isEmpty(tax.getName()))
                    titleView.setText(StringUtils.capitalize(tax.getName()) + " (" + tax.getCode() + ")" );
                else
                    titleView.setText(tax.getCode());

                currencyView.setText(tax.getCurrency());
                valueView.setText(TravelUtils.toWesternDigits(TravelUtils.formatPrice(tax.getAmount())));

                // The title, currency, value and row itself are all set right-to-left so the row
                // lines up with the rest of the view.
                if(TravelUtils.isRightToLeft()){
                    ViewCompat.setLayoutDirection(item.findViewById(R.id.tax_breakdown_title), View.LAYOUT_DIRECTION_RTL);
                    ViewCompat.setLayoutDirection(item.findViewById(R.id.tax_breakdown_currency), View.LAYOUT_DIRECTION_RTL);
                    ViewCompat.setLayoutDirection(item.findViewById(R.id.tax_breakdown_value), View.LAYOUT_DIRECTION_RTL);
                    ViewCompat.setLayoutDirection(item, View.LAYOUT_DIRECTION_RTL);
                }

                if (isFee) {
                    feesBreakdownContainer.setVisibility(VISIBLE);
                    feesBreakdownContainer.addView(item);
                } else {
                    taxesBreakdownContainer.setVisibility(VISIBLE);
                    taxesBreakdownContainer.addView(item);
                }
            }
        }
        // With a null or empty list neither container receives a row, so the whole breakdown
        // section is hidden.
        if (taxesBreakdownContainer.getVisibility() == GONE && feesBreakdownContainer.getVisibility() == GONE)
            breakdownContainer.setVisibility(GONE);
    }

    public void setMultiCityData(PtcFareBreakdown ptcFareBreakdown) {
        if (ptcFareBreakdown != null) {
            String typeCode = ptcFareBreakdown.getPassengerTypeCode();
            // Only null falls back to ADT. An empty code stays empty, gives an adult count below
            // and an empty right-to-left label.
            if (ptcFareBreakdown.getPassengerTypeCode() == null)
                typeCode = "ADT";
            String paxCount;
            // The count comes from the booking session by type: YA reads young adults, CHD or CNN
            // children, INF infants and any other code adults.
            if (typeCode.equalsIgnoreCase("YA"))
                paxCount = String.valueOf(AppController.getBookingSession().getYoungAdultCount());
            else if (typeCode.equalsIgnoreCase("CHD") || typeCode.equalsIgnoreCase("CNN"))
                paxCount = String.valueOf(AppController.getBookingSession().getChildCount());
            else if (typeCode.equalsIgnoreCase("INF"))
                paxCount = String.valueOf(AppController.getBookingSession().getInfantCount());
            else
                paxCount = String.valueOf(AppController.getBookingSession().getAdultCount());
            if (TravelUtils.isRightToLeft())
                totalPerType.setText(getPassengerTypeLabel(typeCode));
            else
                totalPerType.setText(getContext().getString(R.string.booking__flight_summary_total_per_passengerType, TravelUtils.getConcessionPassengerLabel(typeCode)));
            perWhatType.setText(getContext().getString(R.string.paymean_breakdown_perPassengerType, TravelUtils.getConcessionPassengerLabel(typeCode)));
            paxCountView.setText(ItineraryUtils.newBuilder("(").append(TravelUtils.toWesternDigits(paxCount)).append(")").toString());
            totalCurrencyView.setText(ptcFareBreakdown.getEquivCurrencyForMultiCity());
            totalValueView.setText(TravelUtils.toWesternDigits(TravelUtils.formatPrice(ptcFareBreakdown.getTotalFare())));
            baseFareCurrencyView.setText(ptcFareBreakdown.getEquivCurrencyForMultiCity());
            baseFareValueView.setText(TravelUtils.toWesternDigits(TravelUtils.formatPrice(ptcFareBreakdown.getEquivFareForMultiCity())));
            // Each tax takes the name of the first breakdown entry whose code matches, ignoring
            // case. Taxes with no match keep their name. The Tax objects in ptcFareBreakdown are
            // changed in place before they are displayed.
            for (Tax tax : ptcFareBreakdown.getTaxes()) {
                for (TaxBreakdown taxBreakdown : ptcFareBreakdown.getListTaxBreakdowns()) {
                    if (taxBreakdown.getTaxCode().equalsIgnoreCase(tax.getCode())) {
                        tax.setName( taxBreakdown.getTaxName() );
                        break;
                    }
                }

            }
            setUpTaxesAndFees(ptcFareBreakdown.getTaxes());
        }
    }

    public void setPriceInfo(PriceInfo priceInfo, int totalPassengers) {
        if (priceInfo != null) {
            String typeCode = priceInfo.getPassengerTypeCode();
            // Unlike setMultiCityData, an empty code also falls back to ADT here, and the count
            // comes from the caller rather than the booking session.
            if (TextUtils.isEmpty(priceInfo.getPassengerTypeCode()))
                typeCode = "ADT";
            if (TravelUtils.isRightToLeft())
                totalPerType.setText(getPassengerTypeLabel(typeCode));
            else
                totalPerType.setText(getContext().getString(R.string.booking__flight_summary_total_per_passengerType, TravelUtils.getConcessionPassengerLabel(typeCode)));
            perWhatType.setText(getContext().getString(R.string.paymean_breakdown_perPassengerType, TravelUtils.getConcessionPassengerLabel(typeCode)));
            paxCountView.setText(ItineraryUtils.newBuilder("(").append(TravelUtils.toWesternDigits(String.valueOf(totalPassengers))).append(")").toString());
            totalCurrencyView.setText(priceInfo.getEquivCurrencyForDisplay());
            totalValueView.setText(TravelUtils.toWesternDigits(TravelUtils.formatPrice(priceInfo.getTotalFare())));
            baseFareCurrencyView.setText(priceInfo.getEquivCurrencyForDisplay());
            baseFareValueView.setText(TravelUtils.toWesternDigits(TravelUtils.formatPrice(priceInfo.getEquivFareForDisplay())));
            // Names are copied as in setMultiCityData, so the Tax objects inside priceInfo are
            // changed in place.
            for (Tax tax : priceInfo.getTaxes()) {
                for (TaxBreakdown taxBreakdown : priceInfo.getListTaxBreakdowns()) {
                    if (taxBreakdown.getTaxCode().equalsIgnoreCase(tax.getCode())) {
                        tax.setName( taxBreakdown.getTaxName() );
                        break;
                    }
                }

            }
            setUpTaxesAndFees(priceInfo.getTaxes());
            // Must follow setUpTaxesAndFees: it replaces the underlined taxes heading set there
            // with the plain combined taxes-and-fees title.
            taxesTitle.setText(R.string.taxes_and_fees_title);
        }
    }
}
