/*
 * RecyclerView adapter that shows one row per BillDesk bank with its name. It sends each tap back
 * to the BankListFragment it was built with, together with that fragment's payment method code.
 */
package app.booking.payment.ui;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.config.BillDeskPayment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BankOptionsAdapter extends RecyclerView.Adapter<BankOptionsAdapter.BankViewHolder> {

    public List<BillDeskPayment> banks;
    public int paymentMethod;

    /**
     * Static, so every adapter instance shares it. Building a new adapter repoints taps from rows
     * of any older adapter to the newest fragment.
     */
    public static BankListFragment listener;

    public BankOptionsAdapter(List<BillDeskPayment> banks, BankListFragment listener, int paymentMethod) {
        this.banks = banks;
        this.listener = listener;
        this.paymentMethod = paymentMethod;
    }

    /**
     * Keeps the row root, for the click listener, and the text view that shows the bank name.
     */
    public static class BankViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private View itemView;

        public BankViewHolder(View view) {
            super(view);
            itemView = view;
            nameView = view.findViewById(R.id.card_name);
        }
    }

    @Override
    public void onBindViewHolder(BankViewHolder viewHolder, final int position) {
        final BillDeskPayment payment = banks.get(position);
        viewHolder.nameView.setText(payment.getBankName());
        // The lambda captures this row's payment. Rebinding the holder for another position
        // replaces the listener with that position's bank.
        viewHolder.itemView.setOnClickListener(v -> {
            listener.selectBank(paymentMethod, payment);
        });
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list; the fragment supplies an empty one by default.
        return banks.size();
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_desk_option, parent, false);
        BankViewHolder vh = new BankViewHolder(layoutView);
        return vh;
    }
}
