/*
 * Groups BillDesk payment options into four lists: credit card, debit card, net banking and Amex
 * ezeClick. It is Serializable but not Parcelable.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BillDeskBanksMap implements Serializable {

  public static final long serialVersionUID = 7317554026703019609L;

  /**
   * All four lists start empty rather than null. The setters replace them with the caller's list
   * reference as given.
   */
  public List<BillDeskPayment> creditCard = new ArrayList<>();
  public List<BillDeskPayment> debitCard = new ArrayList<>();
  public List<BillDeskPayment> netBanking = new ArrayList<>();
  public List<BillDeskPayment> amexEzeClick = new ArrayList<>();

  public List<BillDeskPayment> getAmexEzeClick() {
    return amexEzeClick;
  }

  public List<BillDeskPayment> getCreditCard() {
    return creditCard;
  }

  public List<BillDeskPayment> getDebitCard() {
    return debitCard;
  }

  public List<BillDeskPayment> getNetBanking() {
    return netBanking;
  }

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
   * Prints each list using the list's own toString, which in turn calls BillDeskPayment.toString
   * for each entry.
   */
  @Override
  public String toString() {
    return "BillDeskBanksMap{" +
        "creditCard=" + creditCard +
        ", debitCard=" + debitCard +
        ", netBanking=" + netBanking +
        ", amexEzeClick=" + amexEzeClick +
        '}';
  }
}
