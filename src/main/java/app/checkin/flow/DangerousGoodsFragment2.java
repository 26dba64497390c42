package app.checkin.flow;

import aero.developer.iTravel.lao.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.DialogFragment;

/**
 * Full-screen dialog fragment that shows the dangerous goods notice. It has a toolbar title and a
 * close icon.
 */
public class DangerousGoodsFragment2 extends DialogFragment {
    public Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mytripsv2_baggage_dangerous_goods_fragment, container, false);

        toolbar = view.findViewById(R.id.toolbar);

        TextView title = toolbar.findViewById(R.id.title);
        title.setText(R.string.mytripsv2__dangerous_goods_title);

        // The margins are zeroed so the title gets no extra inset.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);

        title.setLayoutParams(layoutParams);

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        // The close icon cancels the dialog rather than dismissing it, so any cancel
        // handling runs too.
        toolbar.setNavigationOnClickListener(v -> getDialog().cancel());

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // the dialog is shown before and after being stretched to full screen
        super.onStart();

        // The window is resized only when both the dialog and its window exist. The second show
        // below still runs either way.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        super.onStart();
    }
}
