/*
 * Lists saved payment cards, showing the last four digits and a brand icon, with a delete button
 * on each row. Deleting is two-step. The confirmation dialog here hands the position and
 * DeleteHandler to KeyChainHelper's password check, and DeleteHandler later removes the card. If
 * too many attempts have been made, a blocking dialog is shown instead.
 */
package app.profile.cards;

import app.KeyChainHelper;
import app.booking.tasks.DialogHelper;
import app.callbacks2.DismissCallback;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.SquareImageView;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CardAdapter extends BaseAdapter
{

    public List<CreditCardPaymentInfo> cards;
    public  Handler handler;
    public final LayoutInflater inflater;

    public CardAdapter(Activity activity, List<CreditCardPaymentInfo> cards, DismissCallback callback)
    {
    	// The handler is given this adapter so it can remove a card from cards and refresh the
    	// list once a deletion message arrives.
    	this.handler = new DeleteHandler(this);
        this.cards = cards;
        inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Returns the live list, not a copy, so DeleteHandler's removal changes what this adapter
     * shows.
     */
    public static List getCards(CardAdapter adapter)
    {
        return adapter.cards;
    }
    
	public final Activity activity;
	public final DismissCallback callback;
	
    @Override
    public int getCount()
    {
    	// Delegates to cards.size() with no null check, so the adapter must be built with a
    	// non-null list.
    	return cards.size();
    }

    @Override
    public Object getItem(int position)
    {
    	return cards.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	View localView = convertView;
        
        CardViewHolder viewHolder;
        
        // Looked up before the view is bound, so a null entry leaves a recycled row showing its
        // previous card.
        CreditCardPaymentInfo cardForRow = cards.get(position);

        if (convertView == null)
        {
        	viewHolder = new CardViewHolder();
            localView = inflater.inflate(R.layout.profilev2_payment_info_item, null);
            viewHolder.numberText = localView.findViewById(R.id.titletext);
            viewHolder.iconView = localView.findViewById(R.id.card_type_icon);
            viewHolder.deleteButton = localView.findViewById(R.id.delete_card);
            localView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (CardViewHolder) localView.getTag();
        }
        
        String last4ofCC = null;
        if(cardForRow != null){
        	// Keeps the last four characters of the card number. A 16-character number yields
        	// characters 12 to 15, and a number shorter than four characters throws.
        	last4ofCC = cardForRow.getCardNumber().substring( 
                    cardForRow.getCardNumber().length() - 4 );
        	viewHolder.numberText.setText(last4ofCC);
        	
        	Drawable image = null;
        	
        	// The code is matched ignoring case and must be non-null. The three codes rupay, RU
        	// and RP share one icon, and any unmatched code, including an empty one, gets the
        	// American Express icon.
        	String cardType = cardForRow.getCardCode();
        	if (cardType.equalsIgnoreCase("mastercard"))
        	{
        		image = DialogHelper.getDrawableById( R.drawable.master_card_icon_large );
        	}
        	else if (cardType.equalsIgnoreCase("visa"))
        	{
        		image = DialogHelper.getDrawableById( R.drawable.visa_icon_large );
        	}
        	else if (cardType.equalsIgnoreCase("maestro"))
        	{
        		image = DialogHelper.getDrawableById( R.drawable.maestro_large );
        	}
        	else if (cardType.equalsIgnoreCase("rupay"))
        	{
        		image = DialogHelper.getDrawableById( R.drawable.rupay_large );
        	}
        	else if (cardType.equalsIgnoreCase("RU"))
        	{
        		image = DialogHelper.getDrawableById( R.drawable.rupay_large );
        	}
        	else if (cardType.equalsIgnoreCase("RP"))
        	{
        		image = DialogHelper.getDrawableById( R.drawable.rupay_large );
        	}
        	else if (cardType.equalsIgnoreCase("JC"))
        	{
        		image = DialogHelper.getDrawableById( R.drawable.jcb_large );
        	}
        	else{                		
        		image = DialogHelper.getDrawableById( R.drawable.american_express_icon_large );		                		
        	}
        	
        	viewHolder.iconView.setImageDrawable( image );
            
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	
                 // Reads the card again at click time, by the position captured when the row was
                 // bound.
                 CreditCardPaymentInfo cardForRow = cards.get(position);
                 
                 // Copied into final locals so the nested positive-button listener can pass them
                 // to the password dialog.
                 final String visibleUserInfoFormat = cardForRow.getVisibleUserInfoFormat();
                 final String serverName = cardForRow.getServerName();
                 
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    
                    String title = activity.getString(R.string.profilev2__confirm_delete_credit_card);
		            alertDialogBuilder.setTitle(title);
                    
                    String removeLabel = 
		            activity.getString(R.string.profilev2__wallet_remove);

		            String deleteHint = 
		            activity.getString(R.string.paymentinfov2__deletehint_Single);

		            // setCancelable(false) stops back presses and outside taps from dismissing the
		            // dialog, so it closes only through Remove or Cancel.
		            alertDialogBuilder.setMessage(deleteHint).setCancelable(false)
                    .setPositiveButton(removeLabel,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                 
                        	// Once the attempt limit has been reached, the password prompt is
                        	// never shown, and the card stays in the list.
                        	if(KeyChainHelper.hasExceededAttempts())
                			{
                				KeyChainHelper.showTooManyAttemptsDialog(activity, callback);
                				
                			}
                			else{
                				// The handler and position go along so that a verified password
                				// can lead to DeleteHandler removing that row.
                				KeyChainHelper.showPasswordVerifyDialog(
                						activity,
                						visibleUserInfoFormat,
                						handler,
                						position,
                						callback,
                						serverName);
                			}
                        	
                        	dialog.cancel();
                        	
                        	// This refresh runs before any removal happens. The list itself
                        	// changes later in DeleteHandler.handleMessage.
                        	notifyDataSetChanged();
                        }
                      })
                    .setNegativeButton(activity.getResources().
		            getString(R.string.dialog__cancel),
                      new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                          dialog.cancel();
                        }
                      });
                    
                    AlertDialog alertDialog = alertDialogBuilder.create();
                 
                    alertDialog.show();	
                }
            });
        }   
        
        return localView;
    }

    private static class CardViewHolder {
    	public TextView numberText;
    	public SquareImageView iconView;
    	public ImageView deleteButton;
    }

}
