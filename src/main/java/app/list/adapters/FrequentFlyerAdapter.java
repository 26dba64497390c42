/*
 * Backs a spinner-style selector of frequent flyer programs. The closed view shows a program
 * title, and the drop-down uses a single-choice row with a custom check mark. Programs are
 * compared by prefix, ignoring case, both to avoid duplicates when adding and to find a program's
 * position.
 */
package app.list.adapters;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AllowedFFProgram;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class FrequentFlyerAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public List<AllowedFFProgram> programs;
    public final int itemLayoutId;
    /**
     * When false, getView draws titles in light gray; disableHighlight clears it and redraws.
     */
    public boolean highlighted = true;

    public FrequentFlyerAdapter(Context context, int itemLayoutId, List<AllowedFFProgram> programs) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.programs = programs;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * Adds the program only if no existing one shares its prefix, ignoring case. So adding AB when
     * ab exists changes nothing and triggers no refresh.
     */
    public void addProgram(AllowedFFProgram program) {
        boolean contains = false;
        for (AllowedFFProgram ffp : programs) {
            if (ffp.getPrefix().equalsIgnoreCase(program.getPrefix())) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            programs.add(program);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first index whose prefix matches. A missing program, a null list or an empty
     * list all give 0, the same result as a match in the first position.
     */
    public int indexOfProgram(AllowedFFProgram program){
        int index = 0;
        if (programs != null && !programs.isEmpty()) {
            for (int i = 0; i < programs.size(); i++) {
                if (programs.get(i).getPrefix().equalsIgnoreCase(program.getPrefix())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on each call, so the gray color set
        // below never carries over to a later call.
        convertView = inflater.inflate(itemLayoutId, null);
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(programs.get(position).getTitle());
        convertView.setBackgroundResource(android.R.color.transparent);
        if (!highlighted) {
            text.setTextColor(ContextCompat.getColor(AppController.getContext(), R.color.light_gray));
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Drop-down rows are recycled, since each one is rebuilt the same way with a new title and
        // the same check mark.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_dialog_singlechoice, null);
        }
        String title = programs.get(position).getTitle();
        CheckedTextView checkedTextView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        checkedTextView.setText(title);
        checkedTextView.setCheckMarkDrawable(R.drawable.booking_checkable_custom_selector);
        return convertView;
    }

    public void disableHighlight() {
        highlighted = false;
        notifyDataSetChanged();
    }
}
