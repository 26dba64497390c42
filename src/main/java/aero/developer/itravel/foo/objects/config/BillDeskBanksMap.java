/*
 * Groups BillDeskPayment options into four lists under their field names, and the object is
 * Java-serialized as a whole. Each list starts empty, so a fresh instance never yields null from
 * its getters until a setter stores null. Getters return the live lists, so any change made
 * through them changes this object.
 */
package aero.developer.itravel.foo.objects.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillDeskBanksMap implements Serializable {
    /**
     * A fixed UID keeps previously serialized instances readable after compatible edits to the
     * class.
     */
    public static final long serialVersionUID = -2329364018293906490L;

    /**
     * BillDeskPayment must stay Serializable, or serializing a non-empty list fails with
     * NotSerializableException.
     */
    public List<BillDeskPayment> creditCard = new ArrayList<BillDeskPayment>();
    public List<BillDeskPayment> debitCard = new ArrayList<BillDeskPayment>();
    public List<BillDeskPayment> netBanking = new ArrayList<BillDeskPayment>();
    public List<BillDeskPayment> amexEzeClick = new ArrayList<BillDeskPayment>();

    public List<BillDeskPayment> getAmexEzeClick() {
        return this.amexEzeClick;
    }

    public List<BillDeskPayment> getCreditCard() {
        return this.creditCard;
    }

    public List<BillDeskPayment> getDebitCard() {
        return this.debitCard;
    }

    public List<BillDeskPayment> getNetBanking() {
        return this.netBanking;
    }

    /**
     * Setters replace the list reference and do not copy it, so the caller and this object share
     * one list afterwards.
     */
    public void setAmexEzeClick(List<BillDeskPayment> amexEzeClick) {
        this.amexEzeClick = amexEzeClick;
    }

    public void setCreditCard(List<BillDeskPayment> creditCard) {
        this.creditCard = creditCard;
    }

    public void setDebitCard(List<BillDeskPayment> debitCard) {
        this.debitCard = debitCard;
    }

    public void setNetBanking(List<BillDeskPayment> netBanking) {
        this.netBanking = netBanking;
    }

    /**
     * Each list prints through its own toString, which calls BillDeskPayment.toString for every
     * element.
     */
    public String toString() {
        return "BillDeskBanksMap{creditCard=" + this.creditCard + ", debitCard=" + this.debitCard + ", netBanking=" + this.netBanking + ", " +
                "amexEzeClick=" + this.amexEzeClick + '}';
    }
}
