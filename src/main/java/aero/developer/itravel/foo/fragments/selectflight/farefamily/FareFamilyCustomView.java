/*
 * A LinearLayout that inflates the fare family item layout into itself and keeps references to its
 * text, checkmark, placeholder and divider-line views. Callers reach these through public fields
 * or getters. Every constructor calls initViews, so the references are filled before setData or
 * any getter is used. setData copies the type, local price and foreign price of a FareFamilyPrice
 * into the three text views. The checkmark, placeholders and lines are never touched here and are
 * left for callers to style.
 */
package aero.developer.itravel.foo.fragments.selectflight.farefamily;

import app.flight.farefamily.FareFamilyPrice;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FareFamilyCustomView extends LinearLayout {

    public TextView txtType;
    public TextView txtLocalPrice;
    public TextView txtForeignPrice;
    public ImageView imgCheckmark;
    public TextView placeholderForeignPrice;
    public TextView placeholderLocalPrice;
    public View leftLine;
    public View rightLine;

    public FareFamilyCustomView(Context context) {
        super(context);
        initViews();
    }

    public FareFamilyCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FareFamilyCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public FareFamilyCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Final, so a subclass cannot override a method that runs from inside the superclass
     * constructors, before any subclass fields are set.
     */
    public final void initViews() {
        // Passing this as the root attaches the inflated children to this view and returns this
        // view itself. That is why lookups on this and on view search the same tree.
        final View view = inflate(getContext(), R.layout.item_fare_family, this);
        txtType = findViewById(R.id.txt_type);
        txtLocalPrice = findViewById(R.id.txt_local_price);
        txtForeignPrice = findViewById(R.id.txt_foreign_price);
        imgCheckmark = view.findViewById(R.id.img_checkmark);
        placeholderForeignPrice = view.findViewById(R.id.placeholder_foreign_price);
        placeholderLocalPrice = view.findViewById(R.id.placeholder_local_price);
        leftLine = view.findViewById(R.id.left_line);
        rightLine = view.findViewById(R.id.right_line);
    }

    public ImageView getImgCheckmark() {
        return imgCheckmark;
    }

    public View getLeftLine() {
        return leftLine;
    }

    public TextView getPlaceholderForeignPrice() {
        return placeholderForeignPrice;
    }

    public TextView getPlaceholderLocalPrice() {
        return placeholderLocalPrice;
    }


    public View getRightLine() {
        return rightLine;
    }

    public TextView getTxtForeignPrice() {
        return txtForeignPrice;
    }

    public TextView getTxtLocalPrice() {
        return txtLocalPrice;
    }

    public TextView getTxtType() {
        return txtType;
    }

    /**
     * A null argument throws NullPointerException on the first line, before any text view has
     * changed.
     */
    public void setData(FareFamilyPrice fareFamilyPrice) {
        txtType.setText(fareFamilyPrice.type);
        txtLocalPrice.setText(fareFamilyPrice.localPrice);
        txtForeignPrice.setText(fareFamilyPrice.foreignPrice);
    }
}
