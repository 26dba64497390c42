/*
 * Dialog that shows a flight toolbar for the chosen selection type above an HTML-formatted footer
 * string. selectionType must be set before the view is created, since onCreateView hands it to the
 * toolbar before binding outbound data. onCreate sets the dialog style, onCreateDialog sets the
 * window animation and system-bar flag, and onCreateView builds the content.
 */
package app.booking.flights;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.selectflight.SelectFlightToolbar;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

public class ViewMoreDialogFragment extends DialogFragment
{

    public FlightSelectionType selectionType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before content is added to the dialog window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.view_more_dialog_fragment, container);
        SelectFlightToolbar toolbar = view.findViewById(R.id.flightsToolbar);
        toolbar.showNavigation();
        toolbar.setNavigationOnClickListener(v ->
        {
            // getDialog() is checked again at click time because the dialog may already be gone
            // when the click arrives.
            if (getDialog() != null)
            {
                getDialog().cancel();
            }
        });

        TextView textView = view.findViewById(R.id.text);

        toolbar.setType(selectionType);
        toolbar.bindOutboundData();
        // Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY, so block elements are separated by blank
        // lines.
        textView.setText(HtmlCompat.fromHtml(getString(R.string.booking_selection_flight_footer), 0));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Style 2 is DialogFragment.STYLE_NO_FRAME, so the dialog has no frame.
        setStyle(2, R.style.AppTheme2);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, hence the version check.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
        return dialog;
    }
}
