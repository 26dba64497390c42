/*
 * Shows the saved notifications as a full-screen, frameless dialog with a toolbar whose back arrow
 * cancels it. onCreate sets the style before the dialog exists, onCreateDialog adjusts its window,
 * and onCreateView builds the toolbar and the list. On dismissal it calls onResume on the fragment
 * below, so that screen runs its resume logic again.
 */
package app.notifications;

import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.notifications.NotificationsHandler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class NotificationsFragment extends DialogFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.notifications_fragment, container, false);
    Toolbar toolbar = inflate.findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

    if (toolbar.getNavigationIcon() != null)
      DialogHelper.tintDrawable(toolbar.getNavigationIcon(), DialogHelper.getColorById(R.color.white));

    toolbar.setNavigationOnClickListener(v -> {
      // Cancelling also dismisses the dialog, so onDismiss runs as well.
      getDialog().cancel();
    });
    toolbar.setTitle(getContext().getString(R.string.Notifications));

    final RecyclerView list = inflate.findViewById(R.id.recyclerView);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    list.setLayoutManager(layoutManager);

    list.setAdapter(new NotificationsAdapter(NotificationsHandler.getSavedNotifications()));
    return inflate;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run here, because a style set after the dialog is created has no effect.
    setStyle(STYLE_NO_FRAME, R.style.AppTheme2);
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Lets the window draw the system bar backgrounds on Lollipop and newer; older versions lack
      // the flag.
      dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
    return dialog;
  }

  @Override public void onDismiss(DialogInterface dialog) {
    try {
      // resume the fragment lying below this dialog
      FragmentManager manager = getActivity().getSupportFragmentManager();
      // Takes the second-to-last fragment, counting on this dialog being the last one. With fewer
      // than two fragments the index is out of range; that exception, like any other here, is
      // ignored, so dismissal still completes.
      Fragment frFm = manager.getFragments().get(manager.getFragments().size() - 2);

      frFm.onResume();
    } catch (Exception e) {
    }

    super.onDismiss(dialog);
  }
}
