/*
 * One selectable special service choice: its display label, its code, and whether it is currently
 * selected.
 */
package app.booking.flight.ssr;

public class SsrOption {
    public SsrOption(String label, String code, boolean selected) {
        this.label = label;
        this.selected = selected;
        this.code = code;
    }

    public String label = null;
    public boolean selected = false;
    public String code = null;
}
