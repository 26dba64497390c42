package aero.developer.itravel.foo.customview.recyclerpager;

import app.pager.layout.PagerInitialLayoutListener;
import app.pager.layout.PagerSmoothScroller;
import app.pager.layout.PagerWrapperAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows one page at a time: each page fills the view, a fling moves one page
 * and a drag settles on the nearest page. Listeners hear of every page change.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    public PagerWrapperAdapter<?> pagerAdapter;
    public List<OnPageChangedListener> pageChangedListeners;
    public boolean snapToPage = true;
    /** The page the last scroll was sent to. */
    public int targetPosition = NO_POSITION;
    /** The page shown when the last scroll began. */
    public int previousPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static int getTargetPosition(RecyclerViewPager pager) {
        return pager.targetPosition;
    }

    public static int getPreviousPosition(RecyclerViewPager pager) {
        return pager.previousPosition;
    }

    public static int getPageCount(RecyclerViewPager pager) {
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getItemCount();
    }

    public static List<OnPageChangedListener> getPageChangedListeners(RecyclerViewPager pager) {
        return pager.pageChangedListeners;
    }

    public void setSnapToPage(boolean snapToPage) {
        this.snapToPage = snapToPage;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        if (pageChangedListeners == null) {
            pageChangedListeners = new ArrayList<>();
        }
        pageChangedListeners.add(listener);
    }

    /**
     * Pages are shown through a PagerWrapperAdapter; getAdapter still returns the adapter given
     * here.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        pagerAdapter = adapter == null ? null : new PagerWrapperAdapter<>(this, adapter);
        super.setAdapter(pagerAdapter);
    }

    @Override
    public Adapter getAdapter() {
        return pagerAdapter == null ? null : pagerAdapter.wrappedAdapter;
    }

    /**
     * The adapter position of the page nearest the middle of the view, or the last target while
     * no page is laid out.
     */
    public int getCurrentPosition() {
        boolean horizontal = getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
        int middle = horizontal ? getWidth() / 2 : getHeight() / 2;
        int position = NO_POSITION;
        int distance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childMiddle = horizontal ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
            if (Math.abs(childMiddle - middle) < distance && getChildAdapterPosition(child) != NO_POSITION) {
                distance = Math.abs(childMiddle - middle);
                position = getChildAdapterPosition(child);
            }
        }
        return position == NO_POSITION ? Math.max(targetPosition, 0) : position;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        if (getScrollState() == SCROLL_STATE_IDLE) {
            previousPosition = getCurrentPosition();
        }
        targetPosition = position;
        if (getLayoutManager() instanceof LinearLayoutManager && position != NO_POSITION) {
            PagerSmoothScroller scroller = new PagerSmoothScroller(this, getContext());
            scroller.setTargetPosition(position);
            getLayoutManager().startSmoothScroll(scroller);
        } else {
            super.smoothScrollToPosition(position);
        }
    }

    /**
     * Jumps to the page; the listeners hear of it once the next layout has placed it.
     */
    @Override
    public void scrollToPosition(int position) {
        previousPosition = getCurrentPosition();
        targetPosition = position;
        super.scrollToPosition(position);
        getViewTreeObserver().addOnGlobalLayoutListener(new PagerInitialLayoutListener(this));
    }

    /**
     * A fling moves one page in its direction.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (!snapToPage || getLayoutManager() == null) {
            return super.fling(velocityX, velocityY);
        }
        boolean horizontal = getLayoutManager().canScrollHorizontally();
        int velocity = horizontal ? velocityX : velocityY;
        boolean reversed = getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).getReverseLayout();
        if (horizontal && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            reversed = !reversed;
        }
        int position = getCurrentPosition();
        if (velocity != 0) {
            position += (velocity > 0) != reversed ? 1 : -1;
        }
        smoothScrollToPosition(Math.max(0, Math.min(position, getPageCount(this) - 1)));
        return true;
    }

    /**
     * Once the pager rests on a page other than the one the scroll began on, the listeners are
     * told; a drag that stopped between pages then settles on the nearest one.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            previousPosition = getCurrentPosition();
        } else if (state == SCROLL_STATE_IDLE) {
            int position = getCurrentPosition();
            targetPosition = position;
            if (previousPosition != position && pageChangedListeners != null) {
                for (OnPageChangedListener listener : pageChangedListeners) {
                    if (listener != null) {
                        listener.OnPageChanged(previousPosition, position);
                    }
                }
            }
            previousPosition = position;
            LayoutManager layoutManager = getLayoutManager();
            View page = layoutManager == null ? null : layoutManager.findViewByPosition(position);
            if (snapToPage && page != null) {
                LayoutParams params = (LayoutParams) page.getLayoutParams();
                boolean aligned = layoutManager.canScrollHorizontally()
                        ? layoutManager.getDecoratedLeft(page) - params.leftMargin == getPaddingLeft()
                        : layoutManager.getDecoratedTop(page) - params.topMargin == getPaddingTop();
                if (!aligned) {
                    smoothScrollToPosition(position);
                }
            }
        }
    }
}
