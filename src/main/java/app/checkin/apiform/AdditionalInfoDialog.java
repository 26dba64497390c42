/*
 * Shows the privacy information text in a full-screen dialog. onCreate picks a frameless theme and
 * colours the status bar. onCreateView then builds a toolbar with a bold title and a close icon,
 * shows the app version, and adds a section whose HTML text has clickable links.
 */
package app.checkin.apiform;

import aero.developer.iTravel.lao.R;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import androidx.core.text.HtmlCompat;

import androidx.fragment.app.DialogFragment;

public class AdditionalInfoDialog extends DialogFragment
{
    public Toolbar toolbar;

    public static AdditionalInfoDialog current;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The window feature has to be requested before the dialog sets its content view, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Inflated with a null parent, so the root's layout params from the XML are not applied;
        // the view is returned and attached by the DialogFragment.
        View aboutView = inflater.inflate(R.layout.additional_info_dialog_layout, null);
        LinearLayout container_about = (LinearLayout)aboutView.findViewById(R.id.container);
        toolbar = (Toolbar)aboutView.findViewById(R.id.toolbar);

        TextView version = (TextView)aboutView.findViewById(R.id.view_build_number);
        TravelUtils.showAppVersion(version);

        TextView view = (TextView) toolbar.findViewById(R.id.title);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // These margins are raw pixels, not dp, so the visible gap changes with screen density.
        params.setMargins(48,0,0,0);
        params.gravity = Gravity.START;
        view.setLayoutParams(params);
        view.setTypeface(null, Typeface.BOLD);
        view.setText(getString(R.string.checkin_pax_info_us_privacy_information));

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        // cancel() rather than dismiss(), so cancel listeners run when the close icon is pressed.
        toolbar.setNavigationOnClickListener(v -> getDialog().cancel());


        View additionalInfoSection = LayoutInflater.from(getContext()).inflate(R.layout.more_info_view, null, false);
        TextView infoText = (TextView)additionalInfoSection.findViewById(R.id.info_text);

        String additionalInfoValues = getString(R.string.checkin_pax_info_us_privacy_information_text);
        // Flag 0 is the legacy HTML mode; LinkMovementMethod on the next line is what makes the
        // anchors in the text respond to taps.
        infoText.setText(HtmlCompat.fromHtml(additionalInfoValues, 0));
        infoText.setMovementMethod(LinkMovementMethod.getInstance());
        container_about.addView(additionalInfoSection);
        return aboutView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme2);

        //On API 21 and above the status bar color is set here
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Sets the hosting activity's window colour, not the dialog's, so the colour remains
            // after the dialog closes.
            Window window = getActivity().getWindow();
            window.setStatusBarColor(DialogHelper.getColorById(R.color.toolbar_background));
        }
    }
}
