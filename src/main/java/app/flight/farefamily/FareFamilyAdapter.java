/*
 * Shows one row per fare family price and keeps a single highlighted choice among the rows, with
 * the header text showing the chosen type. Each bind sets the row data and records the row's
 * custom view in a shared list. It then builds a fresh FareFamilySelector over that list and wires
 * the row's click to it. Once the list holds as many views as there are items, the rows are sized
 * and their side lines toggled by how many there are.
 */
package app.flight.farefamily;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.selectflight.farefamily.FareFamilyCustomView;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every bound row view is appended once to customViews, and the selectors created per bind all share that
 * list.
 */
public class FareFamilyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<FareFamilyPrice> items;
    /**
     * Its size is compared with the item count to tell when every row view has been bound at least
     * once.
     */
    public List<FareFamilyCustomView> customViews;
    /**
     * Owned by the caller; each selection writes the chosen type's text into it.
     */
    public TextView headerText;

    public FareFamilyAdapter(Context context, List<FareFamilyPrice> items, TextView headerText) {
        this.context = context;
        this.items = items;
        this.customViews = new ArrayList<>();
        this.headerText = headerText;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_farefamily, parent, false);
        return new FareFamilyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder x, int position) {
        // contains uses the view's equals, so a recycled holder whose view is already listed is
        // not added again.
        boolean isNewView = !customViews.contains(getCustomView(((FareFamilyViewHolder) x)));
        if (isNewView) {
            customViews.add(getCustomView(((FareFamilyViewHolder) x)));
        }
        // Data is set before the selection, so the header set by the first bind shows its type.
        getCustomView(((FareFamilyViewHolder) x)).setData(items.get(position));

        // A new selector is made for every bind. All of them share customViews by reference, so a
        // click on any row can reset every listed view.
        final FareFamilySelector fareFamilySelector = new FareFamilySelector(context, items, headerText);

        final FareFamilyCustomView clickedViewToDraw = getCustomView(((FareFamilyViewHolder) x));

        fareFamilySelector.fareFamilyViews = customViews;

        // The loop body runs at most once: only the bind that adds the first view selects it and
        // sets the header to its type.
        for (FareFamilyCustomView selectedView : fareFamilySelector.fareFamilyViews) {
            if (isNewView && customViews.size() == 1) {
                fareFamilySelector.selectItem(fareFamilySelector.fareFamilyViews.get(0));
            }
            break;
        }

        // This runs on every bind after all views are registered. Example: 2 items on a
        // 1080-pixel-wide screen give each view a width of 540 and no side lines, and 1 item gives
        // 1080. Three or more views keep their width and show both lines.
        if (customViews.size() == fareFamilySelector.items.size()) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) fareFamilySelector.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;

            if (fareFamilySelector.fareFamilyViews.size() >= 3) {
                for (FareFamilyCustomView c : fareFamilySelector.fareFamilyViews) {
                    c.getLeftLine().setVisibility(View.VISIBLE);
                    c.getRightLine().setVisibility(View.VISIBLE);

                }
            } else {
                if (fareFamilySelector.fareFamilyViews.size() == 2) {
                    for (FareFamilyCustomView c : fareFamilySelector.fareFamilyViews) {
                        c.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
                        c.getLeftLine().setVisibility(View.GONE);
                        c.getRightLine().setVisibility(View.GONE);
                    }
                }
                if (fareFamilySelector.fareFamilyViews.size() == 1) {
                    for (FareFamilyCustomView c : fareFamilySelector.fareFamilyViews) {
                        c.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                        c.getLeftLine().setVisibility(View.GONE);
                        c.getRightLine().setVisibility(View.GONE);
                    }
                }
            }
        }

        // The lambda captures this bind's selector and view, so a click goes through the selector
        // from the latest bind of that holder.
        getCustomView(((FareFamilyViewHolder) x)).setOnClickListener(v -> {
            fareFamilySelector.onItemClick(clickedViewToDraw, v);
        });
    }

    private static class FareFamilyViewHolder extends RecyclerView.ViewHolder {
        public FareFamilyCustomView customView;

        public FareFamilyViewHolder(View itemView) {
            super(itemView);
            customView = itemView.findViewById(R.id.farefamilyCustomView);
        }
    }

    private static FareFamilyCustomView getCustomView(FareFamilyViewHolder x) {
        return x.customView;
    }


}
