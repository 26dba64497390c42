/*
 * Feeds a horizontal RecyclerView of cards built from a map of section names to
 * BookSearchCriteria. setSections swaps in a new map, computes one shared itemWidth from the
 * screen width and the card count, and re-attaches itself to the RecyclerView. onCreateViewHolder
 * then sizes every card with that width. Unless TravelUtils.isAirlineKB or isAirlineIA is true,
 * position 0 is a BookFlightButton and map entries start at position 1; otherwise entries start at
 * position 0. getItemViewType, getItemCount and onBindViewHolder all derive positions from the
 * map's iteration order, so that order must stay stable between calls.
 */
package app.airport.ui;

import app.booking.search.BookSearchCriteria;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.home.widgets.RecentSearchItemView;
import app.ui.homebuttons.BookFlightButton;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

public class CardRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * The insertion order of this map defines card order; setSections replaces the whole map
     * rather than editing it.
     */
    public Map<String, BookSearchCriteria> items;
    /**
     * Pixel width given to every card's layout params; setSections computes it, so it must run
     * before any view holder is created.
     */
    public int itemWidth;

    /**
     * Right-hand gap in pixels between cards, set to 2 dp in the constructor.
     */
    public int spacing = 0;

    public CardRecyclerAdapter(Context context) {
        this.items = new LinkedHashMap<>();
        this.context = context;
        spacing = DialogHelper.dpToPx(context, 2);
    }

    public void setSections(RecyclerView recyclerView, Map<String, BookSearchCriteria> sections) {
        // Lets the method return early, leaving the adapter and its views untouched, when the new
        // map matches the current one.
        boolean areTheSame = false;

        if (sections == null) {
            sections = new LinkedHashMap<>();
        }

        if (null != items) {
            // The maps count as unchanged only when their sizes match and every old key maps to a
            // value equal to the new one; a key missing from the new map yields null, which equals
            // rejects.
            if (items.size() == sections.size()) {
                areTheSame = true;

                for (final String section : items.keySet()) {
                    BookSearchCriteria oldValue = items.get(section);
                    BookSearchCriteria newValue = sections.get(section);
                    if (!oldValue.equals(newValue)) {
                        areTheSame = false;
                        break;
                    }
                }
            }
        }
        if (areTheSame) {
            return;
        }

        // Emptying items and notifying first makes the attached list drop its old rows before the
        // new map is installed.
        this.items = new LinkedHashMap<>();
        notifyDataSetChanged();
        this.items = sections;

        // context must be an Activity here, or the cast throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(dm);

        // Card count, including the leading book-flight card whenever that card is shown.
        int size = !(TravelUtils.isAirlineKB() || TravelUtils.isAirlineIA()) ? sections.size() + 1 : sections.size();

        int screenWidth = dm.widthPixels;
        float cardSpacing = DialogHelper.dpToPixels(2.0F);

        // Align viewing for the many cards
        if (size >= 3.5) {
            // With 3.5 or more cards, each card takes screenWidth/3.5, so about three and a half
            // fit on screen and the rest scroll; for example, 1080 px and 5 cards give 308.57, so
            // itemWidth is 308.
            double cardWidth = (screenWidth/3.5);  // how much horizontal screen space to show
            if ((cardWidth*size) >= screenWidth) {
                itemWidth = (int)cardWidth;
            }
            else {
                cardWidth = (screenWidth - (cardSpacing*(size+1)))/size;
                itemWidth = Math.round((float)cardWidth);
            }
        }
        else {
            // Fewer cards share the whole screen, with cardSpacing on each side and between them;
            // for example, 1080 px, 2 cards and 4 px spacing give (1080 - 4*3)/2 = 534 px.
            double cardWidth = (screenWidth - (cardSpacing*(size+1)))/size;
            itemWidth = Math.round((float)cardWidth); // how much horizontal screen space to show
        }

        // Setting the adapter again makes RecyclerView drop its current view holders, so new ones
        // are created with the freshly computed itemWidth.
        recyclerView.setAdapter(this);
    }

    /**
     * Type 0 is the book-flight card, type 2 the last card and type 1 any other card. The repeated
     * expression equals getItemCount minus one, so with an empty map it is -1 and no position
     * matches it. Under KB or IA no position gets type 0, so no book-flight card appears.
     */
    @Override
    public int getItemViewType(int position) {
        if (TravelUtils.isAirlineIA() || TravelUtils.isAirlineKB()) {
            if (position == (items.isEmpty() ? 0 : (TravelUtils.isAirlineKB() || TravelUtils.isAirlineIA() ? items.size() : items.size() + 1)) - 1) {
                return 2;
            }
            return 1;
        }

        if (position == 0) {
            return 0;
        }
        if (position == (items.isEmpty() ? 0 : (TravelUtils.isAirlineKB() || TravelUtils.isAirlineIA() ? items.size() : items.size() + 1)) - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * Type 0 builds a BookFlightButton and every other type a RecentSearchItemView; both get
     * itemWidth and the full parent height.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Book flight (first) card view
        if (viewType == 0) {
            final BookFlightButton bookFlightButton = new BookFlightButton(context, false);
            bookFlightButton.setRadius(0);

            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT);
            // Margins depend on the airline flag: QV keeps only a right gap, AI a gap on both
            // sides, and any other airline none.
            if (TravelUtils.isAirlineQV()) {
                layoutParams.setMargins(0,0,spacing,0);
            } else if (TravelUtils.isAirlineAI()) {
                layoutParams.setMargins(spacing,0,spacing,0);
            }
            bookFlightButton.setLayoutParams(layoutParams);
            viewHolder = new CardRecyclerAdapter.EmptyViewHolder(bookFlightButton);
        } else {
            final RecentSearchItemView recentSearchItemView = new RecentSearchItemView(context);
            RecyclerView.LayoutParams layoutParams;

            // Under QV the last card (type 2) gets no right margin, so no gap trails the list;
            // every other card keeps the spacing gap on its right.
            if (TravelUtils.isAirlineQV() && viewType == 2) {
                layoutParams = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0,0,0, 0);
            }
            else {
                layoutParams = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0,0, spacing, 0);
            }
            recentSearchItemView.setLayoutParams(layoutParams);
            viewHolder = new CardRecyclerAdapter.CardViewHolder(recentSearchItemView);
        }

        return viewHolder;
    }

    /**
     * Walks the map to the entry whose index matches the position, because the map has no indexed
     * access. Under KB or IA the index equals the position. Otherwise position 0 is the
     * book-flight card and is left unbound, and the entry index is position minus one, so position
     * 3 binds the third entry.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int i = 0;

        if (TravelUtils.isAirlineKB()) {
            for (Map.Entry<String, BookSearchCriteria> entry : items.entrySet()) {
                if (position == i) {
                    CardRecyclerAdapter.CardViewHolder cardViewHolder = ((CardRecyclerAdapter.CardViewHolder) viewHolder);
                    final String section = entry.getKey();
                    final BookSearchCriteria criteria = entry.getValue();
                    cardViewHolder.cardView.bindRoute(section, criteria);
                    break;
                }
                ++i;
            }
        } else {
            if (TravelUtils.isAirlineIA()) {
                for (Map.Entry<String, BookSearchCriteria> entry : items.entrySet()) {
                    if (position == i) {
                        CardRecyclerAdapter.CardViewHolder cardViewHolder = ((CardRecyclerAdapter.CardViewHolder) viewHolder);
                        final String section = entry.getKey();
                        final BookSearchCriteria criteria = entry.getValue();
                        cardViewHolder.cardView.bindRoute(section, criteria);
                        break;
                    }
                    ++i;
                }
            }

            // Skipped under IA because that case was bound above; KB never reaches this branch.
            if (!TravelUtils.isAirlineIA() && position != 0) {
                i = 0;
                for (Map.Entry<String, BookSearchCriteria> entry : items.entrySet()) {
                    if (position - 1 == i) {
                        CardRecyclerAdapter.CardViewHolder cardViewHolder = ((CardRecyclerAdapter.CardViewHolder) viewHolder);
                        final String section = entry.getKey();
                        final BookSearchCriteria criteria = entry.getValue();
                        cardViewHolder.cardView.bindRoute(section, criteria);
                        break;
                    }
                    ++i;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty map yields zero items, hiding even the book-flight card; otherwise there is one
        // extra item for that card unless KB or IA is set.
        return items.isEmpty() ? 0 : (TravelUtils.isAirlineKB() || TravelUtils.isAirlineIA()) ? items.size() : items.size() + 1;
    }

    /**
     * Casts its view directly, so it must only wrap a RecentSearchItemView.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public RecentSearchItemView cardView;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardView = (RecentSearchItemView) itemView;
        }
    }

    /**
     * Holds the BookFlightButton, which onBindViewHolder never binds.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
