/*
 * Holds the result of a refund: a success flag, Error and Warning lists, several money totals kept
 * as strings, two penalties as RefundFare, the original payments as RefundPaymentDetails, and two
 * lists of RefundFareDetails. Every field is public, and each also has a getter and setter that
 * pass the value through unchanged, so callers may use either route. Nothing here computes or
 * checks the totals; they are stored exactly as supplied.
 */
package aero.developer.itravel.foo.objects.reservation.cancelbooking;

import aero.developer.itravel.foo.objects.Warning;

import java.util.List;

public class RefundResponse {

    /**
     * Primitive, so it reads false until something sets it.
     */
    public boolean success;
    public String originalTicketValue;
    public String originalTaxesAndFees;
    public String taxesToBeRefunded;
    public String cancellationPenalty;
    public String notUsedTicketValue;
    /**
     * Stored on its own; no code here derives it from the ticket value, taxes or penalty fields,
     * so it can disagree with them.
     */
    public String totalAmountToBeRefunded;
    /**
     * refundPenalty and ticketedPenalty share the type RefundFare but are set separately, and
     * neither is derived from the other.
     */
    public RefundFare refundPenalty;
    public RefundFare ticketedPenalty;
    public List<aero.developer.itravel.foo.objects.Error> Errors;
    public List<Warning> Warnings;
    /**
     * Each element describes one original payment; the list stays null until it is set.
     */
    public List<RefundPaymentDetails> originalPaymentDetailsList;
    /**
     * passengerFareDetails and ticketedFareDetails hold the same element type, so which list a
     * RefundFareDetails belongs in is decided by whoever fills the response.
     */
    public List<RefundFareDetails> passengerFareDetails;
    public List<RefundFareDetails> ticketedFareDetails;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getOriginalTicketValue() {
        return originalTicketValue;
    }

    public void setOriginalTicketValue(String originalTicketValue) {
        this.originalTicketValue = originalTicketValue;
    }

    public String getOriginalTaxesAndFees() {
        return originalTaxesAndFees;
    }

    public void setOriginalTaxesAndFees(String originalTaxesAndFees) {
        this.originalTaxesAndFees = originalTaxesAndFees;
    }

    public String getTaxesToBeRefunded() {
        return taxesToBeRefunded;
    }

    public void setTaxesToBeRefunded(String taxesToBeRefunded) {
        this.taxesToBeRefunded = taxesToBeRefunded;
    }

    public String getCancellationPenalty() {
        return cancellationPenalty;
    }

    public void setCancellationPenalty(String cancellationPenalty) {
        this.cancellationPenalty = cancellationPenalty;
    }

    public String getNotUsedTicketValue() {
        return notUsedTicketValue;
    }

    public void setNotUsedTicketValue(String notUsedTicketValue) {
        this.notUsedTicketValue = notUsedTicketValue;
    }

    public String getTotalAmountToBeRefunded() {
        return totalAmountToBeRefunded;
    }

    public void setTotalAmountToBeRefunded(String totalAmountToBeRefunded) {
        this.totalAmountToBeRefunded = totalAmountToBeRefunded;
    }

    public RefundFare getRefundPenalty() {
        return refundPenalty;
    }

    public void setRefundPenalty(RefundFare refundPenalty) {
        this.refundPenalty = refundPenalty;
    }

    public RefundFare getTicketedPenalty() {
        return ticketedPenalty;
    }

    public void setTicketedPenalty(RefundFare ticketedPenalty) {
        this.ticketedPenalty = ticketedPenalty;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes are seen
     * through this response.
     */
    public List<aero.developer.itravel.foo.objects.Error> getErrors() {
        return Errors;
    }

    public void setErrors(List<aero.developer.itravel.foo.objects.Error> Errors) {
        this.Errors = Errors;
    }

    public List<Warning> getWarnings() {
        return Warnings;
    }

    public void setWarnings(List<Warning> Warnings) {
        this.Warnings = Warnings;
    }

    public List<RefundPaymentDetails> getOriginalPaymentDetailsList() {
        return originalPaymentDetailsList;
    }

    public void setOriginalPaymentDetailsList(List<RefundPaymentDetails> originalPaymentDetailsList) {
        this.originalPaymentDetailsList = originalPaymentDetailsList;
    }

    public List<RefundFareDetails> getPassengerFareDetails() {
        return passengerFareDetails;
    }

    public void setPassengerFareDetails(List<RefundFareDetails> passengerFareDetails) {
        this.passengerFareDetails = passengerFareDetails;
    }

    public List<RefundFareDetails> getTicketedFareDetails() {
        return ticketedFareDetails;
    }

    public void setTicketedFareDetails(List<RefundFareDetails> ticketedFareDetails) {
        this.ticketedFareDetails = ticketedFareDetails;
    }
}
