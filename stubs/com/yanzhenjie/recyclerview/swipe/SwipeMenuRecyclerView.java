// Stand-in for yanzhenjie SwipeMenuRecyclerView (com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView):
// a RecyclerView whose rows, when the SwipeMenuCreator gives their view type a right menu, slide
// left under a horizontal swipe to show that menu's items; a click on an item calls the
// SwipeMenuItemClickListener. getAdapter() gives back the adapter that was set.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Only the right menu is ever shown, so rows slide left only. The left menu that the
 * SwipeMenuCreator fills is dropped here, while the library can also open a left menu when a row
 * is swiped right.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener itemClickListener;
    private MenuAdapter menuAdapter;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (menuAdapter != null) menuAdapter.inner.unregisterAdapterDataObserver(menuAdapter.forward);
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    @Override
    public Adapter getAdapter() {
        return menuAdapter == null ? null : menuAdapter.inner;
    }

    /** Shows the set adapter's rows, each inside a SwipeRow when its view type has a menu. */
    @SuppressWarnings("unchecked")
    private class MenuAdapter extends Adapter<ViewHolder> {
        final Adapter inner;
        final AdapterDataObserver forward = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start, count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        };

        MenuAdapter(Adapter inner) {
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(forward);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = inner.onCreateViewHolder(parent, viewType);
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            if (menuCreator != null) menuCreator.onCreateMenu(left, right, viewType);
            if (!right.items.isEmpty()) setItemView(holder, new SwipeRow(holder, right.items));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            inner.onBindViewHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (holder.itemView instanceof SwipeRow) holder.itemView.scrollTo(0, 0);
            inner.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            inner.onViewRecycled(holder);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            inner.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            inner.onViewDetachedFromWindow(holder);
        }
    }

    /** The holder keeps its own views; only the row that RecyclerView lays out is the SwipeRow. */
    private static void setItemView(ViewHolder holder, View row) {
        try {
            Field field = ViewHolder.class.getField("itemView");
            field.setAccessible(true);
            field.set(holder, row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A row: the item's view, with the menu items laid out right of it, shown by scrolling. */
    private class SwipeRow extends ViewGroup {
        private final View content;
        private final LinearLayout menu;
        private final int touchSlop;
        private float downX, downY;
        private int downScroll;
        private boolean dragging;

        SwipeRow(final ViewHolder holder, List<SwipeMenuItem> items) {
            super(holder.itemView.getContext());
            content = holder.itemView;
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
            if (lp instanceof RecyclerView.LayoutParams) {
                setLayoutParams(new RecyclerView.LayoutParams((RecyclerView.LayoutParams) lp));
            } else {
                setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            menu = new LinearLayout(getContext());
            for (int i = 0; i < items.size(); i++) {
                final int menuPosition = i;
                View item = items.get(i).makeView();
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(new SwipeMenuBridge(SwipeRow.this, holder.getAdapterPosition(), menuPosition));
                        }
                    }
                });
                menu.addView(item, new LinearLayout.LayoutParams(item.getLayoutParams()));
            }
            addView(menu);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            content.measure(getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int height = content.getMeasuredHeight();
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, b - t);
            menu.layout(width, 0, width + menu.getMeasuredWidth(), b - t);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    downScroll = getScrollX();
                    dragging = false;
                    // While open, a touch on the item's part closes the menu instead.
                    return getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return dragging;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    if (!dragging && Math.abs(dx) > touchSlop) dragging = true;
                    if (dragging) {
                        scrollTo(Math.max(0, Math.min(menu.getWidth(), downScroll - (int) dx)), 0);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scrollTo(dragging && getScrollX() > menu.getWidth() / 2 ? menu.getWidth() : 0, 0);
                    dragging = false;
                    return true;
            }
            return super.onTouchEvent(ev);
        }
    }
}
