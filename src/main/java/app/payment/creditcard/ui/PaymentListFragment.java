/*
 * Shows the cards saved in UserProfile's traveler info in a grid, with a button that opens the
 * add-card form. A long press stores the position and asks for confirmation. It then passes
 * deleteHandler and that position to KeyChainHelper's password check. CardDeleteHandler reaches
 * this fragment's list, traveler info and adapter through the static getters. onDismiss always
 * rebuilds the list and adapter from UserProfile, and onResume does so only when the static
 * needsReload flag is set.
 */
package app.payment.creditcard.ui;

import app.AppFragment;
import app.BookingHelper;
import app.KeyChainHelper;
import app.callbacks2.DismissCallback;
import app.booking.tasks.DialogHelper;
import app.profile.cards.CardAdapter;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.TravelerInfo;
import aero.developer.itravel.foo.objects.UserProfile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class PaymentListFragment extends AppFragment implements DismissCallback {

	public TravelerInfo travelerInfo;
	public List<CreditCardPaymentInfo> creditCards;
	public ArrayList<String> validCreditCards;
	public GridView gridView;

	public CardAdapter adapter;
	public int selectedPosition; //variable for long click
	
	/**
	 * Makes the empty-list navigation happen at most once per creation. It is reset in onCreate.
	 */
	public boolean emptyPromptShown = false; 

	/**
	 * Static accessors that CardDeleteHandler uses to reach this fragment's state.
	 */
	public static List<CreditCardPaymentInfo> getCreditCards(PaymentListFragment fragment) {
		return fragment.creditCards;
	}

	public static TravelerInfo getTravelerInfo(PaymentListFragment fragment) {
		return fragment.travelerInfo;
	}

	public static CardAdapter getAdapter(PaymentListFragment fragment) {
		return fragment.adapter;
	}
	
	@Override
	public void onDismiss(){
		this.travelerInfo = UserProfile.getInstance().getTravelerInfo();
    	if (travelerInfo!=null) {
    		creditCards = travelerInfo.getCreditCards();
    		if (creditCards == null)
    			creditCards = new ArrayList<CreditCardPaymentInfo>();
    		// The adapter is replaced only when one already exists, so a dismiss before
    		// onCreateView only updates the fields.
    		if(adapter!=null){
    			adapter =  new CardAdapter(getActivity(), creditCards,this);
    			if(gridView!=null){
    				gridView.setAdapter(adapter);
    			}    			
    		}    		
    	}
	}

	/**
	 * Static flag that triggers one reload on the next onResume(), then clears itself.
	 */
	public static boolean needsReload = false;
	@Override
	public void onResume() {
		DialogHelper.hideKeyboard(getActivity());
		
		// The flag is static, so whichever instance resumes first clears it and the rest skip the
		// reload.
		if(needsReload){
			needsReload = false;
			this.travelerInfo = UserProfile.getInstance().getTravelerInfo();
        	if (travelerInfo!=null) {
        		creditCards = travelerInfo.getCreditCards();
        		if (creditCards == null)
        			creditCards = new ArrayList<CreditCardPaymentInfo>();
        		if(adapter!=null){
        			adapter =  new CardAdapter(getActivity(), creditCards,this);
        			if(gridView!=null){
        				gridView.setAdapter(adapter);
        			}    			
        		}    		
        	}
		}		
		super.onResume();	
		getActivity().setTitle(R.string.paymentinfov2__payment_list_title);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		final View view = inflater.inflate(R.layout.walletpayments_list, container, false);



		// Card codes passed under validCreditCards; a missing bundle or key gives an empty list.
		if (getArguments() != null ) {
			validCreditCards = getArguments()
					.getStringArrayList("validCreditCards");
		}

		if (validCreditCards == null){
			validCreditCards = new ArrayList<String>();
		}
		

		
		// With no profile entry, an empty TravelerInfo is used that this method does not store in
		// UserProfile.
		travelerInfo = UserProfile.getInstance().getTravelerInfo();
		if(travelerInfo==null){
			travelerInfo = new TravelerInfo();
		}
		gridView = (GridView) view.findViewById(R.id.listView1);

		creditCards = travelerInfo.getCreditCards();		
		if (creditCards == null) {
			creditCards = new ArrayList<>();
		}

		// With no saved cards, the add-card form opens once instead of an empty grid.
		if(!emptyPromptShown && creditCards.isEmpty()){
			emptyPromptShown = true;
			getActivity().runOnUiThread(() -> DialogHelper.showAddCreditCardFragment(getActivity()));
		}
		
   		
   		adapter =  new CardAdapter(getActivity(), creditCards,this);
		gridView.setAdapter(adapter); 

		FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.add_new_pay_method);
		fab.setOnClickListener((v) -> DialogHelper.showAddCreditCardFragment(getActivity()));

		gridView.setOnItemClickListener((p, aView, i, l) -> {
		});

		gridView.setOnItemLongClickListener((p, v, pos, i) -> {
			final CreditCardPaymentInfo cc = creditCards.get(pos);
			final String visibleUserInfoFormat = cc.getVisibleUserInfoFormat();


			// Kept in a field and passed to the password dialog; CardDeleteHandler removes the
			// entry at the position carried in its message.
			selectedPosition = pos;
			String serverName = cc.getServerName();


			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.profilev2__confirm_delete_credit_card));
			String delete = getString(R.string.profilev2__wallet_remove);
			builder.setMessage(getResources().getString(R.string.paymentinfov2__deletehint_Single))
					.setCancelable(false).setPositiveButton(delete, (dialo, which) -> {
				// Once too many attempts are recorded, the too-many-attempts dialog replaces the
				// password check.
				if(KeyChainHelper.hasExceededAttempts()) {
					KeyChainHelper.showTooManyAttemptsDialog(getContext(), this);
				} else {
					KeyChainHelper.showPasswordVerifyDialog(getContext(), visibleUserInfoFormat, deleteHandler, selectedPosition, this, serverName);
				}
				dialo.cancel();
				adapter.notifyDataSetChanged();
			})
					.setNegativeButton(getResources().getString(R.string.dialog__cancel), (dialog, id) -> dialog.cancel());

			AlertDialog alert = builder.create();
			alert.show();
			return true;
		});
		return view;
	}
	/**
	 * Built with this instance, so deletions always act on this fragment. The implicit Handler
	 * constructor binds it to the constructing thread's looper.
	 */
	public Handler deleteHandler = new CardDeleteHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reset before super.onCreate, so a recreated fragment with no cards opens the add-card
		// form again.
		emptyPromptShown = false;
		super.onCreate(savedInstanceState);

		BookingHelper.trackScreen(getActivity(), R.string.PAYMENTS);
	}
}
