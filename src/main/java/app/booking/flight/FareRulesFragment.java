/*
 * Renders a FareRules object into a fare rules screen: a header with its code and "name for
 * value", one row per fare rule, and one text row per fare note. The caller must assign fareRules
 * before the view is created, because onCreateView reads it only once. When it is null,
 * onCreateView returns the bare layout. The title string is fetched during view creation and
 * applied to the activity again on every resume.
 */
package app.booking.flight;

import app.AppFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.FareRules;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FareRulesFragment extends AppFragment {

    public FareRules fareRules;
    public View rootView;

    public String title = "";

    public FareRulesFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Overwrites an extra on the hosting activity's intent, so any code that later reads
        // fromCalendar from that intent sees false once this screen has opened.
        getActivity().getIntent().putExtra("fromCalendar", false);
        rootView = inflater.inflate(R.layout.book_flight_farerules,
                container, false);
        // Kept in a field so onResume can put it on the activity each time it runs.
        title = getString(R.string.booking__search_result_farerulesandnotes);
        if (fareRules != null) {
            TextView tvTitle = rootView.findViewById(R.id.tv_book_flight_farerulesAndnotes_title_title);
            TextView tvSubtitle = rootView.findViewById(R.id.tv_book_flight_farerulesAndnotes_title_sub);
            tvTitle.setText(fareRules.getCode());
            tvSubtitle.setText(fareRules.getName() + " for " + fareRules.getValue());


            LinearLayout parentFareRules = rootView.findViewById(R.id.book_flight_farerulesAndnotes_farerules);

            // Every rule row keeps its separator except the final one, so with three rules the
            // first two show a separator. The list entries are cast to FareRules.
            int fareCount = fareRules.getListFareRules().size();
            for (int i = 0; i < fareCount; i++) {
                boolean isLastItem = i == fareCount - 1;
                FareRules fr = (FareRules) fareRules.getListFareRules().get(i);
                @SuppressLint("InflateParams") View inflatedLayout = getActivity().getLayoutInflater().inflate(R.layout.book_flight_farerules_item, null);
                TextView tvLeft = inflatedLayout.findViewById(R.id.tv_book_flight_farerules_item_left);
                TextView tvRight = inflatedLayout.findViewById(R.id.tv_book_flight_farerules_item_right);
                tvLeft.setText(fr.getName());
                tvRight.setText(fr.getValue());
                if (isLastItem) {
                    View separator = inflatedLayout.findViewById(R.id.v_book_flight_farerules_item_separator);
                    separator.setVisibility(View.GONE);
                }
                parentFareRules.addView(inflatedLayout);
            }

            LinearLayout parentFareNotes = rootView.findViewById(R.id.book_flight_farerulesAndnotes_farenotes);

            int notesCount = fareRules.getListFareNotes().size();
            // When there are no notes, the container is hidden rather than left empty.
            if (notesCount > 0) {
                for (int i = 0; i < fareRules.getListFareNotes().size(); i++) {
                    boolean isLastItem = i == notesCount - 1;
                    FareRules fr = (FareRules) fareRules.getListFareNotes().get(i);
                    @SuppressLint("InflateParams") View inflatedLayout = getActivity().getLayoutInflater().inflate(R.layout.book_flight_farenotes_item, null);
                    TextView tv = inflatedLayout.findViewById(R.id.tv_book_flight_farenotes_item);

                    // With three notes, the first gets no prefix and no newline, the middle one
                    // gets a trailing newline, and the last gets a leading "* " and no newline. A
                    // single note counts as the last, so it is shown as "* " followed by its name
                    // and value.
                    String prefix = isLastItem || i == 0 ? "" : "\n";
                    String asteric = isLastItem ? "* " : "";
                    tv.setText(new StringBuilder(asteric).append(fr.getName()).append(fr.getValue()).append(prefix).toString());

                    parentFareNotes.addView(inflatedLayout);
                }
                parentFareNotes.setVisibility(View.VISIBLE);

            } else {
                parentFareNotes.setVisibility(View.GONE);
            }

        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clearing these lets the instance drop the data and the view tree. A new fareRules must
        // be set before the view is built again.
        fareRules = null;
        rootView = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(title);
    }
}
