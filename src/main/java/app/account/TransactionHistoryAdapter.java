/*
 * Shows a miles summary card followed by one row per transaction. Position 0 holds the card (view
 * type 0), and each later position n shows transactions.get(n - 1) (view type 1), so getItemCount
 * adds one for the card. The card's miles breakdown is filled only when TravelUtils reports
 * airline AI, QV or KB; otherwise that section is hidden. The LoggedUser passed in feeds the card
 * and must not be null when the breakdown is shown.
 */
package app.account;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.LayoutCardWidget;
import aero.developer.itravel.foo.objects.LoggedUser;
import aero.developer.itravel.foo.objects.login.Transaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public List<Transaction> transactions;
  public LoggedUser loggedUser;

  public TransactionHistoryAdapter(List<Transaction> transactions, LoggedUser loggedUser) {
    this.transactions = transactions;
    this.loggedUser = loggedUser;
  }

  @Override
  public int getItemCount() {
    // Three transactions give 4 items and an empty list gives 1 (the card alone). A null list
    // gives 0, which hides the card too.
    return transactions != null ? transactions.size() + 1 : 0;
  }

  @Override public int getItemViewType(int position) {
    return position == 0 ? 0 : 1;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;

    // Type 0 inflates the card layout and type 1 a transaction tile.
    if (viewType == 0) {
      View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false);
      holder = new MilesCardHolder(inflate);
    } else {
      View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_detail_tilesv2, parent, false);
      holder = new TransactionHolder(inflate);
    }

    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);
    if (viewType == 1) {
      // Shifted by one for the card, so position 1 shows transactions.get(0).
      Transaction transaction = transactions.get(position - 1);
      // A null entry leaves the row's views untouched.
      if (transaction != null) {
        TransactionHolder transactionHolder = (TransactionHolder) holder;

        String label = transaction.getLabel();
        transactionHolder.titleView.setText(label);

        // Formatted with the app's locale rather than the device default.
        String points = String.format(AppController.getLocale(), "%d", transaction.getTransactionPoints());
        transactionHolder.pointsView.setText(points);

        String txnDate = transaction.getTransactionDate();
        // Dates arrive as yyyy-MM-dd. Arabic shows them as dd MMM, yyyy and every other language
        // as MMM dd, yyyy, both through the system date preference. A null date stays null.
        txnDate = txnDate == null ? null : TravelUtils.formatDateWithSystemPref(TravelUtils.parseDate(txnDate, "yyyy-MM-dd"),
            AppController.getLocale().getLanguage().equalsIgnoreCase("ar") ? "dd MMM, yyyy" : "MMM dd, yyyy");

        // With %s, a null date prints as the text null.
        txnDate = String.format(AppController.getLocale(), "%s", txnDate);
        transactionHolder.dateView.setText(txnDate);
      }
    } else if (viewType == 0) {
      MilesCardHolder milesCardHolder = (MilesCardHolder) holder;
      milesCardHolder.cardWidget.setLoggedUser(loggedUser);
      if (TravelUtils.isAirlineAI() || TravelUtils.isAirlineQV() || TravelUtils.isAirlineKB()) {
        milesCardHolder.milesContainer.setVisibility(View.VISIBLE);
        // The balance serves both the available-miles field and the next-expiry units field below.
        String availablePoints = TravelUtils.formatWholeAmount(loggedUser.getBalance());
        milesCardHolder.baseMilesView.setText(TravelUtils.formatWholeAmount((double) loggedUser.getBaseMiles()));
        milesCardHolder.bonusMilesView.setText(TravelUtils.formatWholeAmount((double) loggedUser.getBonusMiles()));

        // Positive used miles get a leading minus, so 1200 appears as a minus sign before the
        // formatted 1200. Zero or less is shown as formatted, without the added sign.
        if (loggedUser.getUsedMiles() > 0) {
          String usedMile = "-" + TravelUtils.formatWholeAmount((double) loggedUser.getUsedMiles());
          usedMile = String.format(AppController.getLocale(), "%s", usedMile);
          milesCardHolder.usedMilesView.setText(usedMile);
        } else {
          milesCardHolder.usedMilesView.setText(TravelUtils.formatWholeAmount((double) loggedUser.getUsedMiles()));
        }

        // Expired miles follow the same sign rule as used miles.
        if (loggedUser.getExpiredMiles() > 0) {
          String expiredMiles = "-" + TravelUtils.formatWholeAmount((double) loggedUser.getExpiredMiles());
          expiredMiles = String.format(AppController.getLocale(), "%s", expiredMiles);
          milesCardHolder.expiredMilesView.setText(expiredMiles);
        } else {
          milesCardHolder.expiredMilesView.setText(TravelUtils.formatWholeAmount((double) loggedUser.getExpiredMiles()));
        }

        milesCardHolder.availableMilesView.setText(availablePoints);
        milesCardHolder.nextExpireUnitsView.setText(availablePoints);
        // The tier expiry date is parsed as yyyy-MM-dd and shown as day and month only.
        milesCardHolder.nextExpireDateView.setText(TravelUtils.formatDateDayMonth(TravelUtils.formatParsedDate(loggedUser.getCurrentTierExpDate(), "yyyy-MM-dd")));
        String expiredDateText;
        if (TravelUtils.isAirlineAI()) {
          expiredDateText = AppController.getContext().getResources().getString(R.string.tier_expiry_date);
        } else {
          expiredDateText = AppController.getContext().getResources().getString(R.string.next_expiry_date);
        }
        milesCardHolder.expireDateLabel.setText(expiredDateText);
      } else {
        milesCardHolder.milesContainer.setVisibility(View.GONE);
      }

      // Hides the history heading when nothing follows the card.
      if (transactions == null || transactions.isEmpty()) {
        milesCardHolder.historyTitle.setVisibility(View.GONE);
      }

      // Only for AI does the card keep its layout padding; otherwise it gets 8 pixels on every
      // side.
      if (!TravelUtils.isAirlineAI()) {
        milesCardHolder.cardWidget.setPadding(8, 8, 8, 8);
      }
    }
  }

  /**
   * Row views for one transaction: title, date and points.
   */
  private class TransactionHolder extends RecyclerView.ViewHolder {
    public TextView dateView;
    public TextView pointsView;
    public TextView titleView;

    private TransactionHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.transaction_title);
      dateView = itemView.findViewById(R.id.transaction_date);
      pointsView = itemView.findViewById(R.id.transaction_points);
    }
  }

  /**
   * Views of the summary card, looked up once when the holder is created.
   */
  private class MilesCardHolder extends RecyclerView.ViewHolder {
    public View milesContainer;
    public TextView historyTitle;
    public TextView usedMilesView;
    public TextView bonusMilesView;
    public TextView expiredMilesView;
    public TextView baseMilesView;
    public TextView nextExpireDateView;
    public TextView nextExpireUnitsView;
    public TextView availableMilesView;
    public LayoutCardWidget cardWidget;
    public TextView expireDateLabel;

    private MilesCardHolder(View itemView) {
      super(itemView);

      milesContainer = itemView.findViewById(R.id.miles_container);
      historyTitle = itemView.findViewById(R.id.history_title);
      baseMilesView = itemView.findViewById(R.id.txtBaseMiles);
      bonusMilesView = itemView.findViewById(R.id.txtBonusMiles);
      usedMilesView = itemView.findViewById(R.id.txtUsedMiles);
      expiredMilesView = itemView.findViewById(R.id.txtExpiredMiles);
      nextExpireDateView = itemView.findViewById(R.id.txtNextExpireDate);
      nextExpireUnitsView = itemView.findViewById(R.id.txtNextExpireUnits);
      availableMilesView = itemView.findViewById(R.id.txtAvailableMiles);
      cardWidget = itemView.findViewById(R.id.layout_card_widget);
      expireDateLabel = itemView.findViewById(R.id.expireDateLbl);
    }
  }
}
