/*
 * Extends AppGST with a selection flag. The copy constructor wraps an existing record so it can be
 * marked as selected.
 */
package aero.developer.itravel.foo.objects;

public class AppGSTChild extends AppGST {

  public boolean selected = false;

  public AppGSTChild() {
  }

  /**
   * Copies all seven fields through the setters. The Country reference is shared with the source
   * record, not duplicated. The selected flag starts as false and is not part of the parent's
   * equals, hashCode or Parcel output.
   */
  public AppGSTChild(AppGST appGST) {
    this.setName(appGST.getName());
    this.setEmail(appGST.getEmail());
    this.setBrn(appGST.getBrn());
    this.setAddress(appGST.getAddress());
    this.setCity(appGST.getCity());
    this.setState(appGST.getState());
    this.setCountry(appGST.getCountry());
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
