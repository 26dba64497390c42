/*
 * Works out a vertical scroll offset for an ExpandableListView, which has no direct offset of its
 * own. It keeps a cache of row heights by position and a running sum of the heights of the rows
 * that have scrolled off the top. init puts ExpandableScrollListener in as the list's real scroll
 * listener; setOnScrollListener only stores the caller's listener, which getScrollListener hands
 * out, and dispatchScrollChanged lets outside code run onScrollChanged. Touch handling marks the
 * start and end of a drag for the callbacks. The running totals and the height cache are saved and
 * restored through SavedState, so the offset carries on after the view is recreated.
 */
package aero.developer.itravel.foo.customviews;

import app.home.widgets.ExpandableListCreator;
import app.home.widgets.ExpandableScrollListener;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

/**
 * ExpandableListView that reports its vertical scroll position and the user's touches to an
 * ObservableScrollViewCallbacks. A scroll listener set on it still hears every scroll event.
 */
public class ObservableExpandsableListView extends ExpandableListView {

    public ObservableScrollViewCallbacks callbacks;
    public OnScrollListener originalScrollListener;
    /**
     * Maps an adapter position to the height its row had when last visible.
     */
    public SparseIntArray childrenHeights = new SparseIntArray();
    public int prevFirstVisiblePosition;
    /**
     * -1 until a first row has been measured; onScrollChanged raises it to at least 0.
     */
    public int prevFirstVisibleChildHeight = -1;
    /**
     * Sum of the heights of the rows above the current first visible row.
     */
    public int prevScrolledChildrenHeight;
    public int prevScrollY;
    public int scrollY;
    /**
     * Direction of the last offset change, passed to onUpOrCancelMotionEvent.
     */
    public ScrollState scrollState;
    /**
     * Set on ACTION_DOWN and cleared after the next report, so only the first offset of a drag is
     * flagged.
     */
    public boolean firstScroll;
    public boolean dragging;

    public ObservableExpandsableListView(Context context) {
        super(context);
        init();
    }

    public ObservableExpandsableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableExpandsableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        // Calls super because this class's own setOnScrollListener only stores the listener.
        super.setOnScrollListener(new ExpandableScrollListener(this));
    }

    public static OnScrollListener getScrollListener(ObservableExpandsableListView view) {
        return view.originalScrollListener;
    }

    public static void dispatchScrollChanged(ObservableExpandsableListView view) {
        view.onScrollChanged();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Does not call super, so the listener that init installed stays in place.
        originalScrollListener = l;
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Works out the scroll offset from the heights of the rows scrolled past, as far as they have
     * been seen, and passes it on with the scroll direction.
     */
    public final void onScrollChanged() {
        if (callbacks == null || getChildCount() == 0) {
            return;
        }
        int firstVisiblePosition = getFirstVisiblePosition();
        // j is the child index and i the matching adapter position; every visible row's height
        // goes into the cache.
        for (int i = firstVisiblePosition, j = 0; i <= getLastVisiblePosition(); i++, j++) {
            childrenHeights.put(i, getChildAt(j).getHeight());
        }
        View firstVisibleChild = getChildAt(0);
        // Scrolled down. The old first row's height is added, together with the rows skipped in
        // between. For example, if the first row moves from 2 (height 40) to 5, and rows 4 and 3
        // have cached heights 30 and 50, the sum grows by 40 + 80 = 120. A row with no cached
        // height counts as the current first row's height.
        if (prevFirstVisiblePosition < firstVisiblePosition) {
            int skippedChildrenHeight = 0;
            if (firstVisiblePosition - prevFirstVisiblePosition != 1) {
                for (int i = firstVisiblePosition - 1; i > prevFirstVisiblePosition; i--) {
                    skippedChildrenHeight += childrenHeights.get(i, firstVisibleChild.getHeight());
                }
            }
            prevScrolledChildrenHeight += prevFirstVisibleChildHeight + skippedChildrenHeight;
            prevFirstVisibleChildHeight = firstVisibleChild.getHeight();
        } else if (firstVisiblePosition < prevFirstVisiblePosition) {
            int skippedChildrenHeight = 0;
            if (prevFirstVisiblePosition - firstVisiblePosition != 1) {
                for (int i = prevFirstVisiblePosition - 1; i > firstVisiblePosition; i--) {
                    skippedChildrenHeight += childrenHeights.get(i, firstVisibleChild.getHeight());
                }
            }
            prevScrolledChildrenHeight -= firstVisibleChild.getHeight() + skippedChildrenHeight;
            prevFirstVisibleChildHeight = firstVisibleChild.getHeight();
        } else if (firstVisiblePosition == 0) {
            prevFirstVisibleChildHeight = firstVisibleChild.getHeight();
            prevScrolledChildrenHeight = 0;
        }
        if (prevFirstVisibleChildHeight < 0) {
            prevFirstVisibleChildHeight = 0;
        }
        // Offset = rows above + the part of the first row hidden above the top. A sum of 120 with
        // the first row's top at -15 and no padding gives 135.
        scrollY = prevScrolledChildrenHeight - firstVisibleChild.getTop() + getPaddingTop();
        prevFirstVisiblePosition = firstVisiblePosition;

        // firstScroll is reported before it is cleared, so only the first report after a
        // touch-down carries true.
        callbacks.onScrollChanged(scrollY, firstScroll, dragging);
        if (firstScroll) {
            firstScroll = false;
        }
        // A growing offset is recorded as UP and a shrinking one as DOWN.
        if (prevScrollY < scrollY) {
            scrollState = ScrollState.UP;
        } else if (scrollY < prevScrollY) {
            scrollState = ScrollState.DOWN;
        } else {
            scrollState = ScrollState.STOP;
        }
        prevScrollY = scrollY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Done during interception, which sees the down event before any child can take it.
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = dragging = true;
            callbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending the touch clears both flags and hands over the direction of the last
                    // offset change.
                    firstScroll = dragging = false;
                    callbacks.onUpOrCancelMotionEvent(scrollState);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.prevFirstVisiblePosition = prevFirstVisiblePosition;
        ss.prevFirstVisibleChildHeight = prevFirstVisibleChildHeight;
        ss.prevScrolledChildrenHeight = prevScrolledChildrenHeight;
        ss.prevScrollY = prevScrollY;
        ss.scrollY = scrollY;
        // The live SparseIntArray itself is stored, not a copy.
        ss.childrenHeights = childrenHeights;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        prevFirstVisiblePosition = ss.prevFirstVisiblePosition;
        prevFirstVisibleChildHeight = ss.prevFirstVisibleChildHeight;
        prevScrolledChildrenHeight = ss.prevScrolledChildrenHeight;
        prevScrollY = ss.prevScrollY;
        scrollY = ss.scrollY;
        childrenHeights = ss.childrenHeights;
        // The fields are restored first, and the base state after them.
        super.onRestoreInstanceState(ss.getSuperState());
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new ExpandableListCreator();
        public int prevFirstVisiblePosition;
        /**
         * Matches the view's own starting value of -1.
         */
        public int prevFirstVisibleChildHeight = -1;
        public int prevScrolledChildrenHeight;
        public int prevScrollY;
        public int scrollY;
        public SparseIntArray childrenHeights;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            prevFirstVisiblePosition = in.readInt();
            prevFirstVisibleChildHeight = in.readInt();
            prevScrolledChildrenHeight = in.readInt();
            prevScrollY = in.readInt();
            scrollY = in.readInt();
            childrenHeights = new SparseIntArray();
            // Followed by that many position and height pairs, in the order writeToParcel writes
            // them.
            int numOfChildren = in.readInt();
            for (int i = 0; i < numOfChildren; i++) {
                childrenHeights.put(in.readInt(), in.readInt());
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(prevFirstVisiblePosition);
            out.writeInt(prevFirstVisibleChildHeight);
            out.writeInt(prevScrolledChildrenHeight);
            out.writeInt(prevScrollY);
            out.writeInt(scrollY);
            // A null cache is written as zero entries, and reading it back gives an empty map.
            int numOfChildren = childrenHeights == null ? 0 : childrenHeights.size();
            out.writeInt(numOfChildren);
            for (int i = 0; i < numOfChildren; i++) {
                out.writeInt(childrenHeights.keyAt(i));
                out.writeInt(childrenHeights.valueAt(i));
            }
        }
    }
}
