package app.seatmap;

import aero.developer.itravel.foo.objects.Fee;

/**
 * Plain data holder for one seat, with public fields set directly by callers. size is used as both
 * width and height of its SeatView. imageKey and backgroundRes give the unselected look.
 * selectedIndex is -1 until SeatView.updateSeat sets it along with selected.
 */
public class SeatInfo {

    /**
     * Class (RBD) of the seat's cabin
     */
    public String cabinClass;
    /**
     * Seat label
     */
    public String seatLabel;
    /**
     * Seat number
     */
    public String seatNumber;
    /**
     * The seat's seatServiceRPH, also its price code
     */
    public String seatServiceRph;
    /**
     * Seat image key
     */
    public String imageKey;
    /**
     * Fee
     */
    public Fee fee;
    /**
     * Background resource for the seat icon
     */
    public int backgroundRes;
    /**
     * Row number
     */
    public int rowNumber;
    /**
     * User selected
     */
    public boolean selected;
    /**
     * Exit row or not
     */
    public boolean exitRow;
    /**
     * Rear facing or not
     */
    public boolean rearFacing;
    /**
     * Valid seat or not
     */
    public boolean validSeat;
    /**
     * whether this seat has a bassinet or not.
     */
    public boolean bassinet;
    /**
     * whether this seat is available on an own-airline flight or not.
     */
    public boolean bookable;
    /**
     * whether this seat suits an adult with an infant or not
     */
    public boolean infantSuitable;
    /**
     * size
     */
    public int size;
    /**
     * whether this seat is in the cabin of the booked RBD or not
     */
    public boolean inBookedCabin;
    /**
     * index of seat in selection list. -1 means the seat is not selected
     */
    public int selectedIndex = -1;

    public String getCabinClass(){
        return cabinClass;
    }

    public boolean isInBookedCabin(){
        return inBookedCabin;
    }
}
