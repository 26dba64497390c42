/*
 * A ListView whose top and bottom edge glows are blanked and whose vertical overscroll is widened.
 * At construction, initEdgeGlow reaches AbsListView's private mEdgeGlowTop and mEdgeGlowBottom by
 * reflection. It replaces the mEdge and mGlow drawables in each with transparent ColorDrawables,
 * then computes overscrollDistance from the screen density. overScrollBy passes that distance as
 * the vertical overscroll limit while the user is touching.
 */
package aero.developer.itravel.foo.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;

public class OverscrollListView extends ListView {

	public final Context context;
	public int overscrollDistance;

	public OverscrollListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Assigned before initEdgeGlow because that method reads the display metrics through this
		// field.
		this.context = context;
		initEdgeGlow();
	}

	public OverscrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initEdgeGlow();
	}

	public OverscrollListView(Context context) {
		super(context);
		this.context = context;
		initEdgeGlow();
	}

	public final void initEdgeGlow() {
		// Top and bottom share one try block, so any reflection failure in the top half also skips
		// the bottom half.
		try {
			// Goes two steps up from the runtime class: to ListView, then to AbsListView, which
			// declares the glow fields. A subclass of this view would shift the result by one
			// level.
			Class<?> superclass = getClass().getSuperclass().getSuperclass();
			// TOP
			Field edgeGlowTopField = superclass
					.getDeclaredField("mEdgeGlowTop");
			edgeGlowTopField.setAccessible(true);
			// Now we have Object EdgeGlow
			Object edgeGlowTopObj = edgeGlowTopField.get(this);

			// A null top glow object is skipped, and the bottom glow is still handled.
			if (edgeGlowTopObj != null) {

				// Get Class
				Class<?> edgeGlowStretchClass = edgeGlowTopObj.getClass();

				// mEdge
				Field edgeTopField = edgeGlowStretchClass
						.getDeclaredField("mEdge");
				edgeTopField.setAccessible(true);
				edgeTopField.set(edgeGlowTopObj, new ColorDrawable(
						Color.TRANSPARENT));

				// mGlow
				Field glowTopField = edgeGlowStretchClass
						.getDeclaredField("mGlow");
				glowTopField.setAccessible(true);
				glowTopField.set(edgeGlowTopObj, new ColorDrawable(
						Color.TRANSPARENT));

				// Set to Listview
				edgeGlowTopField.set(this, edgeGlowTopObj);
			}

			// BOTTOM
			Field edgeGlowBottomField = superclass
					.getDeclaredField("mEdgeGlowBottom");
			edgeGlowBottomField.setAccessible(true);
			// Now we have Object EdgeGlow
			Object edgeGlowBottomObj = edgeGlowBottomField.get(this);

			// Same replacement as the top glow, applied to the bottom glow object when it exists.
			if (edgeGlowBottomObj != null) {

				// Get Class
				Class<?> edgeGlowStretchClass = edgeGlowBottomObj.getClass();

				// mEdge
				Field edgeBottomField = edgeGlowStretchClass
						.getDeclaredField("mEdge");
				edgeBottomField.setAccessible(true);
				edgeBottomField.set(edgeGlowBottomObj, new ColorDrawable(
						Color.TRANSPARENT));

				// mGlow
				Field glowBottomField = edgeGlowStretchClass
						.getDeclaredField("mGlow");
				glowBottomField.setAccessible(true);
				glowBottomField.set(edgeGlowBottomObj, new ColorDrawable(
						Color.TRANSPARENT));

				// Set to Listview
				edgeGlowBottomField.set(this, edgeGlowBottomObj);
			}
		} catch (Exception ex) {
			// Keep the default edge glow if the fields are unavailable
		}

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// 500 dp converted to pixels; for example, density 2.0 gives 1000. It is computed outside
		// the try, so it is set even when reflection fails.
		overscrollDistance = (int) (metrics.density * 500.0f);
	}

	/**
	 * These four overrides only delegate to ListView.
	 */
	@Override
	public SparseBooleanArray getCheckedItemPositions() {
		return super.getCheckedItemPositions();
	}

	@Override
	public void clearChoices() {
		super.clearChoices();
	}

	@Override
	public void setEmptyView(View emptyView) {
		super.setEmptyView(emptyView);
	}

	@Override
	public void setItemChecked(int position, boolean value) {
		super.setItemChecked(position, value);
	}

	@Override
	public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// During touch the vertical limit is overscrollDistance. Otherwise it is 90% of the
		// current offset, truncated to int; for example, scrollY -200 gives 180.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX,
				isTouchEvent ? overscrollDistance : (int) (Math
				.abs(scrollY) * 0.9f), isTouchEvent);
	}
}
