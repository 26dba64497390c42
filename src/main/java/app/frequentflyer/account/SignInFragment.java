/*
 * Sign-in page of the account dialog. It inflates number and password fields with their
 * TextInputLayouts and a reset-password link. FrequentFlyerAccountFragment reads the four public
 * view fields to fetch input and show errors, and they stay null until onCreateView runs.
 */
package app.frequentflyer.account;

import app.AppFragment;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public class SignInFragment extends AppFragment implements AccountPage {

    public EditText numberInput;
    public EditText passwordInput;
    public TextInputLayout numberLayout;
    public TextInputLayout passwordLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ff_program_sign_in, container, false);
        TextView resetPassword = view.findViewById(R.id.ff_reset_password);
        numberLayout = view.findViewById(R.id.input_layout_number);
        passwordLayout = view.findViewById(R.id.input_layout_password);
        numberInput = view.findViewById(R.id.input_ff_sign_in_number);
        passwordInput = view.findViewById(R.id.input_ff_sign_in_password);
        // Replaces any filters on the number field with the single filter that DialogHelper
        // builds.
        numberInput.setFilters(new InputFilter[]{DialogHelper.createInputFilter(false, true, false)});

        // Hints come from string resources, formatted with an empty argument array.
        numberLayout.setHint(getString(R.string.enrich_sign_in_number_title, new Object[]{}));
        passwordLayout.setHint(getString(R.string.enrich_sign_in_password_title, new Object[]{}));
        // The reset link opens the URL from the ff_reset_password_link string resource through
        // DialogHelper.
        resetPassword.setOnClickListener(v -> {
            DialogHelper.openUrl(getString(R.string.ff_reset_password_link), null);
        });
        return view;
    }

}
