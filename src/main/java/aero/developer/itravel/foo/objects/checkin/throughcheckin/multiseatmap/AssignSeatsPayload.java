package aero.developer.itravel.foo.objects.checkin.throughcheckin.multiseatmap;

import java.util.List;

/**
 * Body of the multi seat assignment request: the seats chosen for each passenger and flight.
 */
public class AssignSeatsPayload {
  public List<PassengerSeat> passengerSeat;

  public AssignSeatsPayload() {}

  public List<PassengerSeat> getPassengerSeat() {
    return passengerSeat;
  }

  public void setPassengerSeat(List<PassengerSeat> passengerSeat) {
    this.passengerSeat = passengerSeat;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("AssignSeatsPayload{");
    sb.append("passengerSeat=").append(passengerSeat);
    sb.append('}');
    return sb.toString();
  }
}
