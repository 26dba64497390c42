/*
 * Holds the check-in settings of one configuration: three minute-based time windows relative to
 * departure, feature switches, a passenger cap, a list of excluded SSR codes, a map of route
 * entries and a nested CodeshareConfig. All values are set at once through the all-argument
 * constructor. After that they can be read or replaced through the getters and setters, or through
 * the public fields directly, with no checks in between. The class is Serializable, so every
 * object reachable from its fields, including whatever list and map instances are stored, must
 * also be serializable for Java serialization to succeed.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CheckinConfig
  implements Serializable
{
  /**
   * Must stay fixed for previously serialized instances to deserialize; changing it makes
   * ObjectInputStream reject them with InvalidClassException.
   */
  public static final long serialVersionUID = 8199672751603495068L;
  /**
   * All three window fields are raw minute counts; nothing in this class enforces a range or keeps
   * the min bound below the max bound.
   */
  public int allowCheckinMinMinutesBeforeDeparture;
  public int allowBPPDisplayMaxMinutesAfterDeparture;
  public int allowCheckinMaxMinutesBeforeDeparture;
  public boolean passbookEnabled;
  public boolean checkInEnabled;
  public boolean checkForOutOfSequenceCouponsEnabled;
  /**
   * The map is held by reference: the constructor, getter and setter neither copy nor wrap it, so
   * edits made through any of them are visible to every holder of this config.
   */
  public HashMap<String, MapCheckInEnabledRoute> mapCheckInEnabledRoutes;
  public int maxPaxForCheckin;
  /**
   * The same by-reference rule as the route map applies; a null list is stored as is and printed
   * as null.
   */
  public List<String> ineligibleSSRCodesForCheckin;
  public CodeshareConfig codeshareConfig;
  public boolean updateNationalityRequired;
  public boolean enableThruCheckIn;
  public boolean enablePartialCheckInWithIATCI;
  

  
  /**
   * Argument order matters: the three leading ints are min-before, BPP-max-after and max-before,
   * all the same type, so swapping two still compiles. Six booleans are split around the map, list
   * and codeshare arguments in the same way. With no no-argument constructor, every creation site
   * must supply all thirteen values.
   */
  public CheckinConfig(  int allowCheckinMinMinutesBeforeDeparture,  int allowBPPDisplayMaxMinutesAfterDeparture,  int allowCheckinMaxMinutesBeforeDeparture,  boolean passbookEnabled,  boolean checkInEnabled,  boolean checkForOutOfSequenceCouponsEnabled,  HashMap<String, MapCheckInEnabledRoute> mapCheckInEnabledRoutes,  int maxPaxForCheckin,  List<String> ineligibleSSRCodesForCheckin,  CodeshareConfig codeshareConfig,  boolean updateNationalityRequired,  boolean enableThruCheckIn,  boolean enablePartialCheckInWithIATCI)
  {
    this.allowCheckinMinMinutesBeforeDeparture = allowCheckinMinMinutesBeforeDeparture;
    this.allowBPPDisplayMaxMinutesAfterDeparture = allowBPPDisplayMaxMinutesAfterDeparture;
    this.allowCheckinMaxMinutesBeforeDeparture = allowCheckinMaxMinutesBeforeDeparture;
    this.passbookEnabled = passbookEnabled;
    this.checkInEnabled = checkInEnabled;
    this.checkForOutOfSequenceCouponsEnabled = checkForOutOfSequenceCouponsEnabled;
    this.mapCheckInEnabledRoutes = mapCheckInEnabledRoutes;
    this.maxPaxForCheckin = maxPaxForCheckin;
    this.ineligibleSSRCodesForCheckin = ineligibleSSRCodesForCheckin;
    this.codeshareConfig = codeshareConfig;
    this.updateNationalityRequired = updateNationalityRequired;
    this.enableThruCheckIn = enableThruCheckIn;
    this.enablePartialCheckInWithIATCI = enablePartialCheckInWithIATCI;
  }
  



  public int getAllowBPPDisplayMaxMinutesAfterDeparture()
  {
    return allowBPPDisplayMaxMinutesAfterDeparture;
  }
  



  public int getAllowCheckinMaxMinutesBeforeDeparture()
  {
    return allowCheckinMaxMinutesBeforeDeparture;
  }
  



  public int getAllowCheckinMinMinutesBeforeDeparture()
  {
    return allowCheckinMinMinutesBeforeDeparture;
  }
  



  public CodeshareConfig getCodeshareConfig()
  {
    return codeshareConfig;
  }
  



  public List<String> getIneligibleSSRCodesForCheckin()
  {
    return ineligibleSSRCodesForCheckin;
  }
  



  /**
   * Returns the stored map itself, so callers can add or remove route entries on the live config.
   */
  public HashMap<String, MapCheckInEnabledRoute> getMapCheckInEnabledRoutes()
  {
    return mapCheckInEnabledRoutes;
  }
  



  public int getMaxPaxForCheckin()
  {
    return maxPaxForCheckin;
  }
  



  public boolean isCheckForOutOfSequenceCouponsEnabled()
  {
    return checkForOutOfSequenceCouponsEnabled;
  }
  



  public boolean isCheckInEnabled()
  {
    return checkInEnabled;
  }
  



  public boolean isEnablePartialCheckInWithIATCI()
  {
    return enablePartialCheckInWithIATCI;
  }
  



  public boolean isEnableThruCheckIn()
  {
    return enableThruCheckIn;
  }
  



  public boolean isPassbookEnabled()
  {
    return passbookEnabled;
  }
  



  public boolean isUpdateNationalityRequired()
  {
    return updateNationalityRequired;
  }
  



  public void setAllowBPPDisplayMaxMinutesAfterDeparture(int allowBPPDisplayMaxMinutesAfterDeparture)
  {
    this.allowBPPDisplayMaxMinutesAfterDeparture = allowBPPDisplayMaxMinutesAfterDeparture;
  }
  



  public void setAllowCheckinMaxMinutesBeforeDeparture(int allowCheckinMaxMinutesBeforeDeparture)
  {
    this.allowCheckinMaxMinutesBeforeDeparture = allowCheckinMaxMinutesBeforeDeparture;
  }
  



  public void setAllowCheckinMinMinutesBeforeDeparture(int allowCheckinMinMinutesBeforeDeparture)
  {
    this.allowCheckinMinMinutesBeforeDeparture = allowCheckinMinMinutesBeforeDeparture;
  }
  



  public void setCheckForOutOfSequenceCouponsEnabled(boolean checkForOutOfSequenceCouponsEnabled)
  {
    this.checkForOutOfSequenceCouponsEnabled = checkForOutOfSequenceCouponsEnabled;
  }
  



  public void setCheckInEnabled(boolean checkInEnabled)
  {
    this.checkInEnabled = checkInEnabled;
  }
  



  public void setCodeshareConfig(CodeshareConfig codeshareConfig)
  {
    this.codeshareConfig = codeshareConfig;
  }
  



  public void setEnableThruCheckIn(boolean enableThruCheckIn)
  {
    this.enableThruCheckIn = enableThruCheckIn;
  }
  



  public void setIneligibleSSRCodesForCheckin(List<String> ineligibleSSRCodesForCheckin)
  {
    this.ineligibleSSRCodesForCheckin = ineligibleSSRCodesForCheckin;
  }
  



  /**
   * Replaces the reference wholesale; entries of the previous map are not merged in.
   */
  public void setMapCheckInEnabledRoutes(HashMap<String, MapCheckInEnabledRoute> mapCheckInEnabledRoutes)
  {
    this.mapCheckInEnabledRoutes = mapCheckInEnabledRoutes;
  }
  



  public void setMaxPaxForCheckin(int maxPaxForCheckin)
  {
    this.maxPaxForCheckin = maxPaxForCheckin;
  }
  



  public void setPassbookEnabled(boolean passbookEnabled)
  {
    this.passbookEnabled = passbookEnabled;
  }
  



  public void setUpdateNationalityRequired(boolean updateNationalityRequired)
  {
    this.updateNationalityRequired = updateNationalityRequired;
  }
  





  /**
   * Nested values print through their own toString, so the route map appears in HashMap iteration
   * order, which is unspecified, and any null reference prints as null.
   */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("CheckinConfig{");
    sb.append("allowCheckinMinMinutesBeforeDeparture=").append(allowCheckinMinMinutesBeforeDeparture);
    sb.append(", allowBPPDisplayMaxMinutesAfterDeparture=").append(allowBPPDisplayMaxMinutesAfterDeparture);
    sb.append(", allowCheckinMaxMinutesBeforeDeparture=").append(allowCheckinMaxMinutesBeforeDeparture);
    sb.append(", passbookEnabled=").append(passbookEnabled);
    sb.append(", checkInEnabled=").append(checkInEnabled);
    sb.append(", checkForOutOfSequenceCouponsEnabled=").append(checkForOutOfSequenceCouponsEnabled);
    sb.append(", mapCheckInEnabledRoutes=").append(mapCheckInEnabledRoutes);
    sb.append(", maxPaxForCheckin=").append(maxPaxForCheckin);
    sb.append(", ineligibleSSRCodesForCheckin=").append(ineligibleSSRCodesForCheckin);
    sb.append(", codeshareConfig=").append(codeshareConfig);
    sb.append(", updateNationalityRequired=").append(updateNationalityRequired);
    sb.append(", enableThruCheckIn=").append(enableThruCheckIn);
    sb.append(", enablePartialCheckInWithIATCI=").append(enablePartialCheckInWithIATCI);
    sb.append('}');
    return sb.toString();
  }
}
