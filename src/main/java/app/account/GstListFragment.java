package app.account;

import app.AppFragment;
import app.BookingHelper;
import app.profile.company.CompanyFragment;
import app.profile.CompanyAdapter;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AppGST;
import aero.developer.itravel.foo.objects.UserProfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's GST entries. The floating button opens CompanyFragment to add one.
 */
public class GstListFragment extends AppFragment {
  public CompanyAdapter adapter;
  public final List<AppGST> gsts = new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.gst_list, container, false);

    FloatingActionButton addNewGst = inflate.findViewById(R.id.add_new_gst);
    addNewGst.setOnClickListener(v -> {
      CompanyFragment gstFragment = new CompanyFragment();
      DialogHelper.showFragment(getActivity(), gstFragment, true, true);
    });

    ListView list = inflate.findViewById(R.id.list);

    adapter = new CompanyAdapter(getActivity(), gsts);
    list.setAdapter(adapter);

    // A null profile list leaves gsts as it already was.
    if (UserProfile.getInstance().getAppGSTs() != null) {
      gsts.clear();
      gsts.addAll(UserProfile.getInstance().getAppGSTs());
    }

    // gsts is filled only after the adapter was built, so this notify is needed for the entries to
    // appear.
    adapter.notifyDataSetChanged();
    return inflate;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BookingHelper.trackScreen(getActivity(), R.string.COMPANIES);
  }

  @Override
  public void onResume() {
    super.onResume();
    getActivity().setTitle(getString(R.string.profilev2__profile_gst_title));
    DialogHelper.hideKeyboard(getContext());

    int gstSize = adapter.companies.size();
    // With no entries the screen goes back by itself, so it is never left showing an empty list.
    // It is posted: resumed by the pop after the last company's deletion, the fragment manager is
    // still executing that pop and refuses another back.
    if (gstSize == 0) {
      getView().post(() -> getActivity().onBackPressed());
    }
  }
}
