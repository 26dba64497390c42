/*
 * Adapter that wraps another RecyclerView adapter for a RecyclerViewPager and passes each
 * overridden call through to it. On bind it also forces the item view to fill the pager along the
 * scroll axis. Stable ids and data observers are applied to both the wrapper and the wrapped
 * adapter.
 */
package app.pager.layout;

import aero.developer.itravel.foo.customview.recyclerpager.RecyclerViewPager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class PagerWrapperAdapter<VH extends RecyclerView.ViewHolder>
extends RecyclerView.Adapter<VH> {
    public final RecyclerViewPager pager;
    public RecyclerView.Adapter<VH> wrappedAdapter;

    public PagerWrapperAdapter(RecyclerViewPager recyclerViewPager, RecyclerView.Adapter<VH> adapter) {
        this.wrappedAdapter = adapter;
        this.pager = recyclerViewPager;
        // Take over the stable-id setting of the wrapped adapter
        boolean hasStableIds = this.wrappedAdapter.hasStableIds();
        // Calls super directly to set the wrapper's own flag, and the next line gives the wrapped
        // adapter the same value.
        super.setHasStableIds(hasStableIds);
        this.wrappedAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public boolean onFailedToRecycleView(VH holder) {
        return this.wrappedAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        this.wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(VH holder) {
        this.wrappedAdapter.onViewRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * The count, view types and ids come straight from the wrapped adapter, so positions map one
     * to one.
     */
    @Override
    public int getItemCount() {
        return this.wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return this.wrappedAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return this.wrappedAdapter.getItemId(position);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        this.wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The wrapped adapter binds first, and its layout params are then overridden along the
        // scroll axis.
        this.wrappedAdapter.onBindViewHolder(holder, position);
        View view = holder.itemView;
        ViewGroup.LayoutParams layoutParams;
        // A view with no params gets match_parent in both directions.
        if (view.getLayoutParams() == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = view.getLayoutParams();
            // Each page fills the pager along its scroll direction
            if (this.pager.getLayoutManager().canScrollHorizontally()) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        // setLayoutParams is called even when the params object already belongs to the view, so
        // the view requests a new layout.
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        this.wrappedAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The observer is registered on both adapters, so notify calls made on the wrapped adapter
        // reach the RecyclerView. The unregister method removes it from both in the same way.
        super.registerAdapterDataObserver(observer);
        this.wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        this.wrappedAdapter.unregisterAdapterDataObserver(observer);
    }
}
