/*
 * Caches one measured header view per header id and uses it twice. getItemOffsets reserves its
 * height above each group's first row. onDrawOver paints the pinned header and later group
 * headers. getHeader builds, binds, measures and lays out a header on first use. startsGroup
 * compares adjacent header ids to find group starts. After the adapter's data changes,
 * invalidateHeaders must run so that stale cached views are rebuilt.
 */
package com.bigkoo.quicksidebardemo;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a StickyRecyclerHeadersAdapter's headers over an androidx RecyclerView: space above the first row of each
 * header group, that group's header drawn in it, and the header of the top row pinned to the top until the next
 * group's header pushes it up.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter mAdapter;
    /**
     * Header views keyed by header id; each is bound once, with the data of the first position
     * that asked for it.
     */
    private final LongSparseArray<View> mHeaderViews = new LongSparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Drops the cached header views, so the next draw binds them again.
     */
    public void invalidateHeaders() {
        mHeaderViews.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            // The space equals the header's measured height, so the header drawn in onDrawOver
            // fills the gap exactly.
            outRect.top = getHeader(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int count = parent.getChildCount();
        // -1 means nothing drawn yet; negative ids are skipped below, so it never matches a real
        // id.
        long drawnId = -1;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children whose position is invalid or past the adapter's count are passed over, so
            // getHeaderId only sees positions in range.
            if (position == RecyclerView.NO_POSITION || position >= mAdapter.getItemCount()) {
                continue;
            }
            long headerId = mAdapter.getHeaderId(position);
            if (headerId < 0 || headerId == drawnId) {
                continue;
            }
            // The first header drawn belongs to the top visible row and is pinned even if that row
            // is mid-group; later ones are drawn only where a group starts.
            boolean pinned = drawnId == -1;
            if (!pinned && !startsGroup(position)) {
                continue;
            }
            View header = getHeader(parent, position);
            int top = child.getTop() - header.getHeight();
            if (pinned) {
                // Pinned headers stay below the top padding even when their group has scrolled
                // above it.
                top = Math.max(parent.getPaddingTop(), top);
                View next = nextGroupChild(parent, i, headerId);
                if (next != null) {
                    int nextHeaderTop = next.getTop() - getHeader(parent, parent.getChildAdapterPosition(next)).getHeight();
                    // Pushes the pinned header up: with headers 50 high and the next group's row
                    // at 120, its header top is 70, so the pinned header's top becomes at most 20.
                    top = Math.min(top, nextHeaderTop - header.getHeight());
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
            drawnId = headerId;
        }
    }

    private View nextGroupChild(RecyclerView parent, int from, long headerId) {
        for (int j = from + 1; j < parent.getChildCount(); j++) {
            View child = parent.getChildAt(j);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position < mAdapter.getItemCount()
                    && mAdapter.getHeaderId(position) != headerId && startsGroup(position)) {
                return child;
            }
        }
        return null;
    }

    private boolean startsGroup(int position) {
        long headerId = mAdapter.getHeaderId(position);
        if (headerId < 0) {
            return false;
        }
        return position == 0 || mAdapter.getHeaderId(position - 1) != headerId;
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        View header = mHeaderViews.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Headers are measured to the list's inner width and an unbounded height, then laid
            // out at the origin, since drawing translates the canvas.
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int widthSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), 0,
                    header.getLayoutParams().width);
            int heightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0,
                    header.getLayoutParams().height);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            // A header built while the list has no width is returned but not kept, so it is
            // rebuilt once a width exists.
            if (width > 0) {
                mHeaderViews.put(headerId, header);
            }
        }
        return header;
    }
}
