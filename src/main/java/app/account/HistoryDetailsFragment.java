/*
 * Displays a user's miles card and transaction history in a vertical list. The caller fills
 * transactions before the view is built. onCreateView hands that list and the main user's
 * logged-in account to TransactionHistoryAdapter, and onResume sets the screen title.
 */
package app.account;

import app.AppFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.LoggedUser;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.login.Transaction;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HistoryDetailsFragment extends AppFragment {

  /**
   * Read once, when the view is created. A null list gives the adapter zero items, so not even the
   * card is shown.
   */
  public List<Transaction> transactions;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_history_details, container, false);
    RecyclerView historyListView = view.findViewById(R.id.history_list);
    historyListView.setLayoutManager(new LinearLayoutManager(getContext()));

    final Passenger user = UserProfile.getInstance().getMainUser();
    // Without a main user or a logged-in account, no adapter is attached and the list stays empty.
    if (user != null && user.getLoggedUser() != null) {
      final LoggedUser loggedUser = user.getLoggedUser();
      TransactionHistoryAdapter adapter = new TransactionHistoryAdapter(transactions, loggedUser);
      historyListView.setAdapter(adapter);
      // tell the adapter's observers that the data changed
      adapter.notifyDataSetChanged();
    }

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    getActivity().setTitle(getResources().getString(R.string.miles_overview));
  }
}
