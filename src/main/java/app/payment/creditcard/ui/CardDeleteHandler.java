/*
 * Handles the message sent once a card deletion is confirmed. When the bundle's "message" flag is
 * true, it removes the card at "position", writes the list back to the traveler info and
 * UserProfile, and refreshes the adapter. It leaves the screen once no cards remain.
 */
package app.payment.creditcard.ui;

import aero.developer.itravel.foo.objects.UserProfile;

import android.os.Handler;
import android.os.Message;

public class CardDeleteHandler extends Handler {
	public final PaymentListFragment fragment;

	public CardDeleteHandler(PaymentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.getData().getBoolean("message")) {
			int position = msg.getData().getInt("position");
            // position indexes creditCards, and List.remove throws IndexOutOfBoundsException when
            // it is out of range.
            PaymentListFragment.getCreditCards(fragment).remove(position);
            PaymentListFragment.getTravelerInfo(fragment).setCreditCards(PaymentListFragment.getCreditCards(fragment));
			UserProfile.getInstance().setTravelerInfo(PaymentListFragment.getTravelerInfo(fragment));
            PaymentListFragment.getAdapter(fragment).notifyDataSetChanged();
			if (PaymentListFragment.getAdapter(fragment).cards.size() == 0) {
				fragment.getActivity().onBackPressed();
			}
		}
	}
}
