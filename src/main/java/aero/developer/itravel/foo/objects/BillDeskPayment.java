/*
 * Describes one BillDesk bank option: the card types it accepts, the bank's id and name, and api
 * and view strings. It is a plain Serializable holder with accessors and a readable toString.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class BillDeskPayment implements Serializable {

  public static final long serialVersionUID = -3934911173912566877L;

  /**
   * The stored cardTypes list is the caller's own reference, as passed to the constructor or
   * setCardTypes. A change to that list shows up here too.
   */
  public List<String> cardTypes;
  public String bankId;
  public String bankName;
  public String api;
  public String view;

  public BillDeskPayment() {
  }

  /**
   * Stores all five values as given. Null is accepted for any of them.
   */
  public BillDeskPayment(List<String> cardTypes, String bankId, String bankName, String api, String view) {
    this.cardTypes = cardTypes;
    this.bankId = bankId;
    this.bankName = bankName;
    this.api = api;
    this.view = view;
  }

  public String getApi() {
    return api;
  }

  public String getBankId() {
    return bankId;
  }

  public String getBankName() {
    return bankName;
  }

  public List<String> getCardTypes() {
    return cardTypes;
  }

  public String getView() {
    return view;
  }

  public void setApi(String api) {
    this.api = api;
  }

  public void setBankId(String bankId) {
    this.bankId = bankId;
  }

  public void setBankName(String bankName) {
    this.bankName = bankName;
  }

  public void setCardTypes(List<String> cardTypes) {
    this.cardTypes = cardTypes;
  }

  public void setView(String view) {
    this.view = view;
  }

  /**
   * String fields are printed in quotes and the card type list uses its own toString, so a null
   * field appears as 'null'.
   */
  @Override
  public String toString() {
    return "BillDeskPayment{" +
        "cardTypes=" + cardTypes +
        ", bankId='" + bankId + '\'' +
        ", bankName='" + bankName + '\'' +
        ", api='" + api + '\'' +
        ", view='" + view + '\'' +
        '}';
  }
}
