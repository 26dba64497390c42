package app.seatmap;

import aero.developer.itravel.foo.objects.Fee;

/**
 * Plain data holder for one seat, with public fields set directly by callers. size is used as both
 * width and height of its SeatView. imageKey and backgroundRes give the unselected look.
 * selectedIndex is -1 until SeatView.updateSeat sets it along with selected.
 */
public class SeatInfo {

    /**
     * Seat id
     */
    public String seatId;
    /**
     * Seat label
     */
    public String seatLabel;
    /**
     * Seat number
     */
    public String seatNumber;
    /**
     * Seat description
     */
    public String description;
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
     * Blocked or not
     */
    public boolean blocked;
    /**
     * Available or not
     */
    public boolean available;
    /**
     * Chargeable seat or not
     */
    public boolean chargeable;
    /**
     * whether this seat is reserved or not.
     */
    public boolean reserved;
    /**
     * whether this seat is occupied or not.
     */
    public boolean occupied;
    /**
     * whether this seat is selectable or not
     */
    public boolean selectable;
    /**
     * size
     */
    public int size;
    /**
     * paid or not
     */
    public boolean paid;
    /**
     * index of seat in selection list. -1 means the seat is not selected
     */
    public int selectedIndex = -1;

    public String getSeatId(){
        return seatId;
    }

    public boolean isPaid(){
        return paid;
    }
}
