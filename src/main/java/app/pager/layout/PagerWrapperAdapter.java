package app.pager.layout;

import aero.developer.itravel.foo.customview.recyclerpager.RecyclerViewPager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards every adapter call to wrappedAdapter, and forces each bound page view to fill the
 * pager.
 */
public class PagerWrapperAdapter<VH extends RecyclerView.x>
extends RecyclerView.a_2<VH> {
    public final RecyclerViewPager pager;
    public RecyclerView.a_2<VH> wrappedAdapter;

    /**
     * Copies the wrapped adapter's stable-id flag onto this adapter and writes it back to the
     * wrapped one. This throws if observers are already registered here, so it must run before the
     * adapter is attached.
     */
    public PagerWrapperAdapter(RecyclerViewPager recyclerViewPager, RecyclerView.a_2<VH> adapter) {
        this.wrappedAdapter = adapter;
        this.pager = recyclerViewPager;
        // Take over the stable-id setting of the wrapped adapter
        boolean hasStableIds = this.wrappedAdapter.b_4;
        if (this.a_5.a()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        this.b_4 = hasStableIds;
        this.wrappedAdapter.a(hasStableIds);
    }

    @Override
    public boolean a(VH holder) {
        return this.wrappedAdapter.a(holder);
    }

    @Override
    public VH b(ViewGroup parent, int viewType) {
        return this.wrappedAdapter.b(parent, viewType);
    }

    @Override
    public void c(VH holder) {
        this.wrappedAdapter.c(holder);
    }

    @Override
    public void d(VH holder) {
        this.wrappedAdapter.d(holder);
    }

    @Override
    public void a(RecyclerView recyclerView) {
        this.wrappedAdapter.a(recyclerView);
    }

    @Override
    public void b(RecyclerView recyclerView) {
        this.wrappedAdapter.b(recyclerView);
    }

    @Override
    public int a() {
        return this.wrappedAdapter.a();
    }

    @Override
    public int b(int position) {
        return this.wrappedAdapter.b(position);
    }

    @Override
    public long a(int position) {
        return this.wrappedAdapter.a(position);
    }

    @Override
    public void b(VH holder) {
        this.wrappedAdapter.b(holder);
    }

    /**
     * The wrapped adapter binds first, so any size it sets along the scroll axis is overwritten
     * below.
     */
    @Override
    public void b(VH holder, int position) {
        this.wrappedAdapter.b(holder, position);
        View view = holder.b;
        ViewGroup.LayoutParams layoutParams;
        if (view.getLayoutParams() == null) {
            // Views without params fill both dimensions; existing params keep their cross-axis
            // size.
            layoutParams = new ViewGroup.LayoutParams(-1, -1);
        } else {
            layoutParams = view.getLayoutParams();
            // Each page fills the pager along its scroll direction
            if (this.pager.getLayoutManager().a()) {
                layoutParams.width = -1;
            } else {
                layoutParams.height = -1;
            }
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Keeps both adapters in step. Like the constructor, this throws once any observer is
     * registered.
     */
    @Override
    public void a(boolean hasStableIds) {
        if (this.a_5.a()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        this.b_4 = hasStableIds;
        this.wrappedAdapter.a(hasStableIds);
    }

    /**
     * Each observer is registered on both adapters, so notifications from the wrapped adapter
     * reach it directly.
     */
    @Override
    public void a(RecyclerView.c_2 observer) {
        this.a_5.registerObserver(observer);
        this.wrappedAdapter.a(observer);
    }

    @Override
    public void b(RecyclerView.c_2 observer) {
        this.a_5.unregisterObserver(observer);
        this.wrappedAdapter.b(observer);
    }
}
