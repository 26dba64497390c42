package app.seatmap;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * One seat cell of the seat map. It holds a SeatInfo and keeps the label, text colour, background
 * and bitmap in step with whether the seat is selected.
 */
public class SeatView extends LinearLayout {

    /**
     * Seat info
     */
    public SeatInfo seatInfo;
    /**
     * Seat image
     */
    public ImageView seatImage;
    /**
     * Seat name
     */
    public TextView seatName;


    /**
     * Seat view constructor
     *
     * @param context  context
     * @param seatInfo seat info
     */
    public SeatView(Context context, SeatInfo seatInfo, OnClickListener myOnClickListener) {
        super(context);
        // This is assigned before initView runs, because initView reads the label, size, image key
        // and background from seatInfo.
        this.seatInfo = seatInfo;
        setOnClickListener(myOnClickListener);
        initView();
    }

    /**
     * View init
     */
    public void initView() {
        inflate(getContext(), R.layout.seat_item_view, this);
        seatImage = findViewById(R.id.seatImage);
        seatName = findViewById(R.id.seatName);
        seatName.setText(seatInfo.seatLabel);
        // The label is only ever shrunk: a label larger than 12 is set to 12, and a smaller one
        // keeps its size.
        if (seatName.getTextSize() > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics())) {
            seatName.setTextSize(12);
        }
        // The cell is square, using seatInfo.size for both width and height.
        setLayoutParams(new LinearLayout.LayoutParams(seatInfo.size, seatInfo.size));
        seatName.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        seatImage.setImageBitmap(SeatMapManager.loadSeatBitmap(seatInfo.imageKey));
        seatImage.setBackgroundResource(seatInfo.backgroundRes);
    }

    /**
     * Deselect seat
     */
    public void deselect() {
        // Restores the same label, colour, background and bitmap that initView set, so a
        // deselected seat looks freshly built.
        seatInfo.selected = false;
        seatName.setText(seatInfo.seatLabel);
        seatName.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        seatImage.setBackgroundResource(seatInfo.backgroundRes);
        seatImage.setImageBitmap(SeatMapManager.loadSeatBitmap(seatInfo.imageKey));
    }

    /**
     * Update selected seat
     */
    public void updateSeat(String nameAbbreviation, long selectedIndex) {
        // When selected, the cell shows nameAbbreviation instead of the seat label. The background is
        // cleared so the getSeatBitmap image shows on its own.
        seatInfo.selected = true;
        seatInfo.selectedIndex = (int) selectedIndex;
        seatName.setText(nameAbbreviation);
        seatName.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.text_red));
        seatImage.setBackgroundResource(R.color.transparent);
        seatImage.setImageBitmap(SeatMapManager.getSeatBitmap(seatInfo));
    }

    /**
     * @return seat info content
     */
    public SeatInfo getViewContent() {
        return seatInfo;
    }

    /**
     * Return selected image background for passenger seats of out of hand.
     */
    public void refreshBackground() {
        seatImage.setBackgroundResource(seatInfo.backgroundRes);
    }

    /**
     * resets all styles to default styles
     */
    public void clearBackground() {
        seatImage.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * @param seatView SeatView
     * @return true if it is the same seat, otherwise false
     */
    public boolean isSameSeat(SeatView seatView) {
        // A null argument gives false. Two seats count as the same when both label and number
        // match, ignoring case.
        return seatView != null && seatInfo.seatLabel.equalsIgnoreCase(seatView.getViewContent().seatLabel) &&
                seatInfo.seatNumber.equalsIgnoreCase(seatView.getViewContent().seatNumber);
    }
}
