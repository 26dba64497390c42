/*
 * Shows a RecyclerView list of companies as single-choice radio rows, followed by one trailing row
 * that opens CompanyFragment to add a company. The AppGST list is wrapped as AppGSTChild items,
 * and an empty placeholder is appended last. getItemViewType marks the placeholder as type 0 and
 * company rows as type 1, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it. The selection is held in three places that one click listener keeps in step:
 * selectedIndex, selectedCompany and each item's selected flag. refresh rebuilds the list from
 * PaymentFragment and clears the selection.
 */
package app.flight;

import app.booking.tasks.DialogHelper;
import app.booking.payment2.PaymentFragment;
import app.booking.support.TravelUtils;
import app.profile.company.CompanyFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.objects.AppGST;
import aero.developer.itravel.foo.objects.AppGSTChild;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CompanyChoiceAdapter extends RecyclerView.Adapter
{
    public List<AppGSTChild> items;
    /**
     * The field is static, so every instance shares it, and the latest constructor call replaces
     * it for all adapters.
     */
    public static PaymentFragment host;
    /**
     * -1 means no company is chosen; any other value is the position of the one item whose
     * selected flag is true.
     */
    public int selectedIndex = -1;
    /**
     * The AppGST bound at selectedIndex, or null whenever selectedIndex is -1.
     */
    public AppGST selectedCompany;




    public CompanyChoiceAdapter(List<AppGST> appGSTList, PaymentFragment host) {
        // The companies keep their order, so a company's position here matches its index in
        // appGSTList.
        items = toChildren(appGSTList);
        // The empty child must stay last, because getItemViewType and onBindViewHolder both treat
        // the final position as the add-new row. With 3 companies the size is 4 and position 3 is
        // the placeholder.
        items.add( new AppGSTChild() );

        CompanyChoiceAdapter.host = host;
    }

    /**
     * Wraps each AppGST in a new AppGSTChild, in the same order. An empty input gives an empty
     * list, presized to the input size.
     */
    public static List<AppGSTChild> toChildren(List<AppGST> appGSTList) {
        List<AppGSTChild> appGSTChildren = new ArrayList<>(appGSTList.size());
        for (AppGST appGST : appGSTList) {
            AppGSTChild appGSTChild = new AppGSTChild(appGST);
            appGSTChildren.add(appGSTChild);
        }
        return appGSTChildren;
    }


    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
    {
        // AppGSTChild items are read through their AppGST type, so gst is the same object later
        // stored in selectedCompany.
        final AppGST gst = items.get( position );
        ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) holder;

        // Every position but the last is a company row. The last one falls to the else branch as
        // the add-new row.
        if (position < items.size()-1)
        {
            if (gst != null)
            {
                ChoiceViewHolder.getNameText( choiceViewHolder ).setText( gst.getName() );
                ChoiceViewHolder.getBrnText( choiceViewHolder ).setText( gst.getBrn() );
                // The radio button's state comes from the item's own flag, which is why the click
                // listener updates flags before calling notifyDataSetChanged.
                ChoiceViewHolder.getSelector( choiceViewHolder ).setChecked( items.get( position ).isSelected() );
                // The first character of the name becomes the letter icon, so a company name must
                // be non-null and non-empty here.
                ChoiceViewHolder.getLetterIcon( choiceViewHolder ).setTitleText( gst.getName().substring( 0, 1 ) );
                ChoiceViewHolder.getLetterIcon( choiceViewHolder ).setBackgroundColor(TravelUtils.getAlternateRowColor( position ));

                View.OnClickListener listener = (l) -> {
                    // Clears the old row's flag first, so at most one item is ever flagged.
                    if( selectedIndex > -1 ) items.get( selectedIndex ).setSelected( false );
                    String selectedIndexText = "selected index: " + selectedIndex;
                    String selectedPositionText = "selected position: " + position;

                    // Tapping the row that is already chosen toggles it off. For example, with
                    // selectedIndex 2, tapping row 2 leaves no selection. With selectedIndex 2,
                    // tapping row 0 unflags 2, flags 0 and sets selectedIndex to 0.
                    if( selectedIndex == position )  // deselect
                    {
                        selectedIndex = -1;
                        selectedCompany = null;
                    }
                    else   // select new based on position
                    {
                        items.get( position ).setSelected( true );
                        selectedIndex = position;
                        selectedCompany = gst;
                    }
                    // Rebinds every row so that each radio button reflects the updated flags.
                    notifyDataSetChanged();
                };

                // The container and the radio button share one listener, so a tap on either
                // toggles the same way.
                ChoiceViewHolder.getContainer( choiceViewHolder ).setOnClickListener( listener );
                ChoiceViewHolder.getSelector( choiceViewHolder ).setOnClickListener( listener );
            }
        }
        else
        {
            // Uses the same position-based colour call as the company rows, keeping the
            // alternation unbroken on the last row.
            ChoiceViewHolder.getImageContainer( choiceViewHolder ).setBackgroundColor( TravelUtils.getAlternateRowColor( position ) );
            choiceViewHolder.itemView.setOnClickListener( (v) ->
               {
                   // Opens CompanyFragment as a dialog through DialogHelper, using the shared
                   // host's activity, with the host set as the fragment's listener.
                   CompanyFragment companyFragment = new CompanyFragment();
                   if( host != null ) companyFragment.listener = host;
                   DialogHelper.showFragment( CompanyChoiceAdapter.host.getActivity(), companyFragment, true, true );
               } );

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Create a new view.
        final View view;
        // The view type comes from getItemViewType: 0 for the trailing add-new row, 1 for a
        // company row.
        if (viewType == 0){      // Last item adds a new company
            view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.company_add_new, parent, false );
        }else if (viewType == 1){
            view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.company_choice_item, parent, false );
        }

        else{
            view = null;
        }
        
        return new ChoiceViewHolder( view, viewType);
    }

    @Override
    public int getItemViewType(final int position){
        // Only the final position gets type 0. In a list of 4, position 3 returns 0 and positions
        // 0 to 2 return 1.
        if (position+1 == items.size())
        {
            return 0;
        }
        else
        {
            return 1;
        }
        
    }

    /**
     * Rebuilds from PaymentFragment.getAppGSTs and re-adds the trailing placeholder.
     * selectedIndex and selectedCompany are reset here.
     */
    public void refresh()
    {
        items = toChildren(PaymentFragment.getAppGSTs());
        selectedIndex = -1;
        selectedCompany = null;
        // The placeholder is appended after the rebuild, so it is again the last item, as
        // getItemViewType expects.
        items.add( new AppGSTChild() );
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views of either row kind. Only the fields for its own viewType are looked up, so
     * the others stay null.
     */
    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, brnText;
        public AppCompatRadioButton selector;
        public RoundedLetterView letterIcon;
        public LinearLayout container;
        public RoundedLetterView imageContainer;

        public ChoiceViewHolder(View view, int viewType)
        {
            super(view);

            // An add-new row only needs its image container, which onBindViewHolder colours.
            if (viewType == 0){
                view.setClickable(true);
                imageContainer = (RoundedLetterView)view.findViewById(R.id.image_container);
            }
            else if (viewType ==1 ){
                nameText = (TextView) view.findViewById( R.id.company_name );
                brnText = (TextView) view.findViewById( R.id.company_brn );
                selector = (AppCompatRadioButton) view.findViewById( R.id.company_selector );
                letterIcon = (RoundedLetterView) view.findViewById( R.id.company_letter_icon );
                container = (LinearLayout) view.findViewById( R.id.company_container );

                view.setClickable(true);
            }
        }

        public static TextView getNameText( ChoiceViewHolder choiceViewHolder ) {return choiceViewHolder.nameText;}

        public static TextView getBrnText( ChoiceViewHolder choiceViewHolder ) {return choiceViewHolder.brnText;}

        public static AppCompatRadioButton getSelector( ChoiceViewHolder choiceViewHolder ) {return choiceViewHolder.selector;}

        public static RoundedLetterView getLetterIcon( ChoiceViewHolder choiceViewHolder ) {return choiceViewHolder.letterIcon;}

        public static LinearLayout getContainer( ChoiceViewHolder choiceViewHolder ) {return choiceViewHolder.container;}

        public static RoundedLetterView getImageContainer( ChoiceViewHolder choiceViewHolder ) { return choiceViewHolder.imageContainer; }
    }


}
