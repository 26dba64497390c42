/*
 * Shows special service categories as groups of an expandable list, with each group's options as
 * single-choice radio rows. The constructor reads the group titles from the SpecialServices array
 * and builds a sorted option list for each of the four recognized categories. A tap on a row goes
 * through selectOption into one choice field per category and then triggers a rebind. Child and
 * group views read those fields to check the matching radio button and to show the choice as the
 * group subtitle. Only one group stays open, because onGroupExpanded collapses the previous group
 * through the host fragment's list.
 */
package app.list.adapters;

import app.booking.flight.ssr.SsrSelectFragment;
import app.booking.support.TravelUtils;
import app.passenger.form.validation.SpecialServiceFragment;
import app.passenger.form.validation.SpecialServiceHost;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExpandableServiceAdapter extends BaseExpandableListAdapter {

    public final androidx.appcompat.app.AppCompatActivity context;
    public final LayoutInflater inflater;
    /**
     * Raw group titles in array order; they are translated only when shown and resolved to a
     * resource id to pick the category.
     */
    public final List<String> specialServices = new ArrayList<>();
    /**
     * Indexed by group position. It lines up with specialServices only while every title maps to
     * one of the four categories in the constructor switch, since other titles add no entry here.
     */
    public final List<List<ServiceOption>> groupOptions = new ArrayList<>();

    /**
     * These four fields hold the chosen option name per category and stay null until a pick. They
     * are the only selection state, and they drive both the radio checks and the group subtitles.
     */
    public String mealsChoice;
    public String wheelChairChoice;
    public String deafChoice;
    public String blindChoice;
    /**
     * Position of the group last expanded, or -1 before any group has been expanded.
     */
    public int expandedGroup = -1;
    public SpecialServiceHost host;


    public ExpandableServiceAdapter(androidx.appcompat.app.AppCompatActivity context, SpecialServiceHost host) {
        this.host = host;
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (String serviceTitle : context.getResources().getStringArray(R.array.SpecialServices)) {
            int resId = TravelUtils.getStringResourceId(serviceTitle);
            specialServices.add(serviceTitle);

            // Each recognized category gets its options from its own string array. buildOptions
            // sorts them and, for meals, may reserve a banner row.
            switch (resId) {
                case R.string.SpecialMeals:
                    groupOptions.add(buildOptions(context.getResources().getStringArray(R.array.SpecialMealsItems)));
                    break;
                case R.string.WheelChair:
                    groupOptions.add(buildOptions(context.getResources().getStringArray(R.array.WheelChairItems)));
                    break;
                case R.string.Blind_BadVision:
                    groupOptions.add(buildOptions(context.getResources().getStringArray(R.array.BlindItems)));
                    break;
                case R.string.Deaf_HardOfHearing:
                    groupOptions.add(buildOptions(context.getResources().getStringArray(R.array.DeaefItems)));
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Resolves the group's category from its title, then stores the tapped option's raw name in
     * that category's field.
     */
    public final synchronized void selectOption(int groupPosition, int childPosition) {
        int resId = TravelUtils.getStringResourceId(specialServices.get(groupPosition));
        ServiceOption option = getChild(groupPosition, childPosition);
        switch (resId) {
            case R.string.SpecialMeals:
                mealsChoice = option.name;
                break;
            case R.string.WheelChair:
                wheelChairChoice = option.name;
                break;
            case R.string.Blind_BadVision:
                blindChoice = option.name;
                break;
            case R.string.Deaf_HardOfHearing:
                deafChoice = option.name;
                break;
            default:break;
        }

        // Rebinds every row, so the previously checked radio in the group is cleared and the group
        // subtitle shows the new choice.
        notifyDataSetChanged();
    }

    @Override
    public ServiceOption getChild(int groupPosition, int childPosition) {
        return groupOptions.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * The button is cleared first, then checked only when the stored choice equals the option
     * name, ignoring case. A null or empty choice leaves it unchecked.
     */
    public final void updateRadio(String choice, ChildHolder child, ServiceOption option) {
        child.rBtn.setChecked(false);
        if (!StringUtils.isEmpty(choice) && choice.equalsIgnoreCase(option.name))   {
            child.rBtn.setChecked(true);
        }
    }
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        int resId = TravelUtils.getStringResourceId(specialServices.get(groupPosition));
        // When TravelUtils.isAirlineAI() is true, row 0 of the meals group shows a banner in place
        // of an option. This is the row buildOptions fills with an empty placeholder.
        if (TravelUtils.isAirlineAI() && childPosition == 0 && resId == R.string.SpecialMeals) {
            View view = inflater.inflate(R.layout.ssr_banner_view, parent, false);
            BannerHolder holder = new BannerHolder();
            String bannerMessage = (String) context.getResources().getText(R.string.meals_experience);
            holder.bannerText = view.findViewById(R.id.ssr_banner_title);
            holder.bannerText.setText(HtmlCompat.fromHtml(bannerMessage, 0));
            holder.bannerText.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence charSequence = holder.bannerText.getText();
            if (charSequence instanceof Spannable) {
                int end = charSequence.length();
                Spannable sp = (Spannable) holder.bannerText.getText();
                // Link targets and ranges are read from the original text before clearSpans
                // empties the copy. As a result, the copy carries only the click spans, placed on
                // the same ranges as the original links.
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
                style.clearSpans();
                for (URLSpan urlSpan : urls) {
                    // Each link is replaced by a UrlClickSpan built from the activity, the link
                    // URL and the application title resource.
                    final SsrSelectFragment.UrlClickSpan myURLSpan = new SsrSelectFragment.UrlClickSpan(context,
                            urlSpan.getURL(),
                            R.string.application_Title);
                    style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.bannerText.setText(style);
            }

            view.setTag(holder);
            return view;
        }

        // Option rows are inflated anew on every call and convertView is not reused, so no state
        // carries over from another row.
        ChildHolder childHolder = new ChildHolder();
        View item_view = inflater.inflate(R.layout.expandable_service_child_item, parent, false);
        LinearLayout ll_childClick = item_view.findViewById(R.id.ll_child_action);
        childHolder.rBtn = item_view.findViewById(R.id.tv_child_title);
        item_view.setTag(childHolder);

        if (getChild(groupPosition, childPosition) != null) {
            ServiceOption option = getChild(groupPosition, childPosition);
            childHolder.rBtn.setText(TravelUtils.translateCapitalized(option.name));

            switch (resId) {
                case R.string.SpecialMeals:
                    updateRadio(mealsChoice, childHolder, option);
                    break;
                case R.string.WheelChair:
                    updateRadio(wheelChairChoice, childHolder, option);
                break;
                case R.string.Blind_BadVision:
                    updateRadio(blindChoice, childHolder, option);
                    break;
                case R.string.Deaf_HardOfHearing:
                    updateRadio(deafChoice, childHolder, option);
                    break;
                default:
                    break;
            }
        }

        // The lambda captures this row's group and child positions, so a tap records exactly this
        // option.
        childHolder.rBtn.setOnClickListener(v -> selectOption(groupPosition, childPosition));
        return item_view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupOptions.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return specialServices.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return specialServices.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * A choice that resolves to a resource id above 0 is shown and made visible, and null hides
     * the subtitle. A non-null choice that doesn't resolve leaves the recycled view's text and
     * visibility as they were.
     */
    public final void setGroupSubtitle(GroupHolder holder, String selectedTitle)     {
        if (selectedTitle != null) {
            int resId = TravelUtils.getStringResourceId(selectedTitle);
            if (resId > 0)  {
                holder.tv_title_info.setText(resId);
                holder.tv_title_info.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_title_info.setVisibility(View.GONE);
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // Group views are recycled, with the holder stored as the tag, so each bind must set the
        // title and subtitle again.
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = inflater.inflate(R.layout.expandable_service_group_item, parent, false);

            groupHolder.tv_title = convertView.findViewById(R.id.tv_title);
            groupHolder.tv_title_info = convertView.findViewById(R.id.tv_title_selected);

            convertView.setTag(groupHolder);
        }
        else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        String title = specialServices.get(groupPosition);
        if (title != null) {
            groupHolder.tv_title.setText(TravelUtils.translateCapitalized(specialServices.get(groupPosition)));
        }

        // Titles outside the four categories fall to default and leave the subtitle untouched.
        int resId = TravelUtils.getStringResourceId(specialServices.get(groupPosition));
        switch (resId) {
            case R.string.SpecialMeals:
                setGroupSubtitle(groupHolder, mealsChoice);
                break;
            case R.string.WheelChair:
                setGroupSubtitle(groupHolder, wheelChairChoice);
                break;
            case R.string.Blind_BadVision:
                setGroupSubtitle(groupHolder, blindChoice);
                break;
            case R.string.Deaf_HardOfHearing:
                setGroupSubtitle(groupHolder, deafChoice);
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public void onGroupExpanded(int groupPosition) {
        // Keeps one group expanded: opening a different group collapses the one recorded before.
        // The cast requires host to be a SpecialServiceFragment.
        if (expandedGroup != -1 && groupPosition != expandedGroup) {
            ((SpecialServiceFragment) host).ssrList.collapseGroup(expandedGroup);
        }
        super.onGroupExpanded(groupPosition);
        // Recorded after super so the next expansion knows which group to close.
        expandedGroup = groupPosition;
    }

    class GroupHolder {
        public TextView tv_title;
        public TextView  tv_title_info;
    }
    class ChildHolder {
        public RadioButton rBtn;
    }
    class BannerHolder {
        public TextView bannerText;
    }


    /**
     * Wraps one option's raw, untranslated name, which is what gets stored as a choice and
     * compared in updateRadio.
     */
    public class ServiceOption{
        public String name;
        public ServiceOption(String name, boolean isInf){
            this.name = name;
        }
    }

    public final List<ServiceOption> buildOptions(String[] arrayItems) {
        List<ServiceOption> list = new ArrayList<>();
        for (int i = 0; i < arrayItems.length; i++) {
            if (i == 0)
                list.add(new ServiceOption(arrayItems[i], true));
            else
                list.add(new ServiceOption(arrayItems[i], false));
        }

        // The comparison uses the translated, capitalized text, ignoring case, so the order
        // follows what the user reads. Sorting runs before the insert below, so the placeholder
        // stays at index 0.
        if (!list.isEmpty())  Collections.sort(list, (s1, s2) -> TravelUtils.translateCapitalized(s1.name).compareToIgnoreCase(TravelUtils.translateCapitalized(s2.name)));
        // empty first entry, its row is taken by the meals banner
        if (TravelUtils.isAirlineAI() && Arrays.equals(arrayItems, context.getResources().getStringArray(R.array.SpecialMealsItems))) {
            list.add(0,new ServiceOption("", false));
        }
        return list;
    }
}
