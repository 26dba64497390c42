/*
 * Backs a ListView of companies in the profile with a BaseAdapter. Each row shows the name, the
 * value from getBrn and a first-letter icon, and has an edit area that opens CompanyFragment with
 * the row's index. getView reuses rows through a view holder stored as the view's tag.
 */
package app.profile;

import app.booking.tasks.DialogHelper;
import app.profile.company.CompanyFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.objects.AppGST;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends BaseAdapter {

    public List<AppGST> companies = new ArrayList<AppGST>();
    public final FragmentActivity context;
    public final LayoutInflater inflater;

    public CompanyAdapter(FragmentActivity context, List<AppGST> companies) {
        this.context = context;
        this.companies = companies;
        // The inflater comes from the system service of the passed FragmentActivity instance.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() { return companies.size(); }

    @Override
    public Object getItem(int position) { return companies.get(position); }

    /**
     * Row ids are just positions, so they change when the list changes.
     */
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View localView = convertView;
        CompanyViewHolder viewHolder;
        // A new row inflates the layout and stores the holder as its tag. A recycled row takes the
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new CompanyViewHolder();
            localView = inflater.inflate(R.layout.profilev2_company_item, null);
            viewHolder.editContainer = localView.findViewById(R.id.rl_action_detailEdit);
            viewHolder.nameText = localView.findViewById(R.id.tv_company_name);
            viewHolder.taxText = localView.findViewById(R.id.tv_company_tax_val);
	        viewHolder.letterView = localView.findViewById(R.id.rlv_name_view);
            localView.setTag(viewHolder);
        } else {
            viewHolder = (CompanyViewHolder) localView.getTag();
        }
        AppGST company = companies.get(position);
        // Rows with a null company or a null name skip the text setters, so a recycled view keeps
        // its earlier text.
        if (company != null && company.getName()!=null) {
            viewHolder.nameText.setText(company.getName());
	        viewHolder.taxText.setText(company.getBrn());
	        String companyName = company.getName();
	        // Takes the first character, so the name must be non-empty.
	        viewHolder.letterView.setTitleText(companyName.substring(0,1));
        }
        // The listener is set again on each call, so it captures the current position and not the
        // one the view was first built for.
        viewHolder.editContainer.setOnClickListener((v) -> {
            Bundle args = new Bundle();
            // CompanyFragment receives the row under the key "index", which is the position in
            // companies.
            args.putInt("index", position);
            CompanyFragment companyFragment = new CompanyFragment();
            companyFragment.setArguments(args);
            DialogHelper.showFragment(this.context, companyFragment, true, true);
        });
        return localView;
    }

    private static class CompanyViewHolder {
        public RoundedLetterView letterView;
        public TextView nameText;
        public TextView taxText;
        public LinearLayout editContainer;
    }

}
