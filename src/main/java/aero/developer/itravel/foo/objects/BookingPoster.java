/*
 * Gathers the data for one booking request into a Serializable object: passengers, card or PayPal
 * payment details, the client IP, company details and GST information. The constructor fills only
 * those seven fields. The PNR, SSRs, seat requests, redirect URLs, member ID, OTP, reference
 * number, certificate, payment type and member info are attached afterwards through setters. Every
 * field except seatRequests stays null until it is assigned. There is no Parcelable support, so
 * the object moves only through Java serialization or whatever code reads its public fields and
 * getters.
 */
package aero.developer.itravel.foo.objects;

import aero.developer.itravel.foo.objects.booking.MemberInfo;
import aero.developer.itravel.foo.objects.reservation.GSTInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookingPoster implements Serializable {

    /**
     * Fixed serialization ID; changing it stops previously serialized instances from being read
     * back.
     */
    public static final long serialVersionUID = -7204924539895651244L;

    public String magicString = null;
    public List<NormalPassenger> passengers;
    public CreditCardPaymentInfo creditCardPaymentInfo;
    public PaypalPaymentInfo paypalPaymentInfo;
    public String ipAddressClient = null;
    public CompanyDetails companyDetails;
    public String pnr;
    public List<SimpleSSRRequest> ssrs;
    /**
     * The only list that starts non-null, so callers can add seat requests right away; passengers,
     * ssrs and indiaGstInfos must be set first or they stay null.
     */
    public List<PricedSeatRequest> seatRequests = new ArrayList<>();
    public List<GSTInfo> indiaGstInfos;
    /**
     * A boxed Integer, so null means never set and is distinct from 0; unboxing it while null
     * throws NullPointerException.
     */
    public Integer cardValidationInd;

    /**
     * None of these redirect fields is touched by the constructor; they stay null until their
     * setters run.
     */
    public String successRedirectUrl = null;
    public String cancelRedirectUrl = null;
    public String billDeskSuccess = null;
    public String billDeskFailed = null;

    /**
     * These member and verification fields are also left null by the constructor and are set only
     * through their setters.
     */
    public String memberId = null;
    public String otp = null;
    public String refNumber = null;
    public String certificate = null;
    public String hpsPaymentType = null;
    public MemberInfo memberInfo = null;

    /**
     * Stores every argument as given, with no null checks and no copying, so the passenger and GST
     * lists are the caller's own list objects and later changes to them show up here.
     */
    public BookingPoster(String magicString, List<NormalPassenger> passengers, CreditCardPaymentInfo creditCardPaymentInfo, PaypalPaymentInfo paypalPaymentInfo, String ipAddressClient, CompanyDetails companyDetails, List<GSTInfo> indiaGstInfos) {
        this.magicString = magicString;
        this.passengers = passengers;
        this.creditCardPaymentInfo = creditCardPaymentInfo;
        this.paypalPaymentInfo = paypalPaymentInfo;
        this.ipAddressClient = ipAddressClient;
        this.companyDetails = companyDetails;
        this.indiaGstInfos = indiaGstInfos;
    }

    public String getBillDeskFailed() {
        return billDeskFailed;
    }

    public String getBillDeskSuccess() {
        return billDeskSuccess;
    }

    public String getCancelRedirectUrl() {
        return cancelRedirectUrl;
    }

    /**
     * Returns null when setCardValidationInd was never called, so assigning the result to an int
     * throws NullPointerException.
     */
    public Integer getCardValidationInd() {
        return cardValidationInd;
    }

    public String getCertificate() {
        return certificate;
    }

    public CompanyDetails getCompanyDetails() {
        return companyDetails;
    }

    public CreditCardPaymentInfo getCreditCardPaymentInfo() {
        return creditCardPaymentInfo;
    }

    public String getHpsPaymentType() {
        return hpsPaymentType;
    }

    public List<GSTInfo> getIndiaGstInfos() {
        return indiaGstInfos;
    }

    public String getIpAddressClient() {
        return ipAddressClient;
    }

    public String getMagicString() {
        return magicString;
    }

    public String getMemberId() {
        return memberId;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public String getOtp() {
        return otp;
    }

    /**
     * Returns the stored list itself, not a copy; changes made through it alter this request, and
     * it may be null.
     */
    public List<NormalPassenger> getPassengers() {
        return passengers;
    }

    public PaypalPaymentInfo getPaypalPaymentInfo() {
        return paypalPaymentInfo;
    }

    public String getPnr() {
        return pnr;
    }

    public String getRefNumber() {
        return refNumber;
    }

    /**
     * Non-null unless setSeatRequests was given null, because the field starts as an empty list.
     */
    public List<PricedSeatRequest> getSeatRequests() {
        return seatRequests;
    }

    public List<SimpleSSRRequest> getSsrs() {
        return ssrs;
    }

    public String getSuccessRedirectUrl() {
        return successRedirectUrl;
    }

    public void setBillDeskFailed(String billDeskFailed) {
        this.billDeskFailed = billDeskFailed;
    }

    public void setBillDeskSuccess(String billDeskSuccess) {
        this.billDeskSuccess = billDeskSuccess;
    }

    public void setCancelRedirectUrl(String cancelRedirectUrl) {
        this.cancelRedirectUrl = cancelRedirectUrl;
    }

    public void setCardValidationInd(Integer cardValidationInd) {
        this.cardValidationInd = cardValidationInd;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setCompanyDetails(CompanyDetails companyDetails) {
        this.companyDetails = companyDetails;
    }

    public void setCreditCardPaymentInfo(CreditCardPaymentInfo creditCardPaymentInfo) {
        this.creditCardPaymentInfo = creditCardPaymentInfo;
    }

    public void setHpsPaymentType(String hpsPaymentType) {
        this.hpsPaymentType = hpsPaymentType;
    }

    public void setIndiaGstInfos(List<GSTInfo> indiaGstInfos) {
        this.indiaGstInfos = indiaGstInfos;
    }

    public void setIpAddressClient(String ipAddressClient) {
        this.ipAddressClient = ipAddressClient;
    }

    public void setMagicString(String magicString) {
        this.magicString = magicString;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPassengers(List<NormalPassenger> passengers) {
        this.passengers = passengers;
    }

    public void setPaypalPaymentInfo(PaypalPaymentInfo paypalPaymentInfo) {
        this.paypalPaymentInfo = paypalPaymentInfo;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setRefNumber(String refNumber) {
        this.refNumber = refNumber;
    }

    /**
     * Replaces the starting empty list outright; passing null makes getSeatRequests return null.
     */
    public void setSeatRequests(List<PricedSeatRequest> seatRequests) {
        this.seatRequests = seatRequests;
    }

    public void setSsrs(List<SimpleSSRRequest> ssrs) {
        this.ssrs = ssrs;
    }

    public void setSuccessRedirectUrl(String successRedirectUrl) {
        this.successRedirectUrl = successRedirectUrl;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order but leaves out indiaGstInfos, cardValidationInd
        // and hpsPaymentType; memberInfo is wrapped in quotes even though it is an object, so its
        // own toString appears between them.
        return "BookingPoster{" +
                "magicString='" + magicString + '\'' +
                ", passengers=" + passengers +
                ", creditCardPaymentInfo=" + creditCardPaymentInfo +
                ", paypalPaymentInfo=" + paypalPaymentInfo +
                ", ipAddressClient='" + ipAddressClient + '\'' +
                ", companyDetails=" + companyDetails +
                ", pnr='" + pnr + '\'' +
                ", ssrs=" + ssrs +
                ", seatRequests=" + seatRequests +
                ", successRedirectUrl='" + successRedirectUrl + '\'' +
                ", cancelRedirectUrl='" + cancelRedirectUrl + '\'' +
                ", billDeskSuccess='" + billDeskSuccess + '\'' +
                ", billDeskFailed='" + billDeskFailed + '\'' +
                ", memberId='" + memberId + '\'' +
                ", otp='" + otp + '\'' +
                ", refNumber='" + refNumber + '\'' +
                ", certificate='" + certificate + '\'' +
                ", memberInfo='" + memberInfo + '\'' +
                '}';
    }
}
