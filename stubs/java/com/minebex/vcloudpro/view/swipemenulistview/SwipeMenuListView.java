/*
 * Sorts each gesture into a sideways swipe or a vertical scroll. dispatchTouchEvent records the
 * down point, the row under it and that row's starting offset. If the gesture only closes a
 * different open row, dispatchTouchEvent swallows it through to up or cancel. Once a move passes
 * the touch slop and is more sideways than vertical, onInterceptTouchEvent and onTouchEvent drive
 * the row's offset and cancel the list's own press handling once. On up, the row settles and
 * openRow is updated to match. MenuAdapter closes a recycled row at once and clears openRow if it
 * pointed there.
 */
package com.minebex.vcloudpro.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * Local replacement for the SwipeMenuListView library (not served by any registry here): a
 * ListView whose rows show a menu (made by the SwipeMenuCreator) when swiped to the left. A tap
 * on a menu button reports the row's position, the menu and the button's index to the
 * OnMenuItemClickListener; when that returns false the menu closes. A touch on another row
 * closes an open menu.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_SCROLL = 2;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    private final int touchSlop;
    private float downX;
    private float downY;
    private int touchState = STATE_NONE;
    private boolean pressCancelled;
    private boolean swallowing;
    private int startOffset;
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    void onMenuItemClicked(SwipeMenuLayout row, int index) {
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        if (!keepOpen) {
            row.smoothClose();
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            swallowing = false;
            downX = ev.getX();
            downY = ev.getY();
            touchState = STATE_NONE;
            pressCancelled = false;
            int position = pointToPosition((int) downX, (int) downY);
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touchRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
            if (openRow != null && openRow != touchRow && openRow.isOpen()) {
                // A touch outside the open row only closes its menu.
                openRow.smoothClose();
                openRow = null;
                swallowing = true;
                return true;
            }
            startOffset = touchRow == null ? 0 : touchRow.getOffset();
        } else if (swallowing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowing = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && detectSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (detectSwipe(ev)) {
                    if (!pressCancelled) {
                        // The list itself must not take the swipe as a press or a scroll.
                        pressCancelled = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    touchRow.setOffset(startOffset + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == STATE_SWIPE) {
                    touchState = STATE_NONE;
                    if (touchRow.settle()) {
                        openRow = touchRow;
                    } else if (openRow == touchRow) {
                        openRow = null;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean detectSwipe(MotionEvent ev) {
        if (touchState == STATE_NONE && touchRow != null && touchRow.hasMenu()) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            if (dx > touchSlop && dx > dy) {
                touchState = STATE_SWIPE;
            } else if (dy > touchSlop) {
                touchState = STATE_SCROLL;
            }
        }
        return touchState == STATE_SWIPE;
    }

    /**
     * Wraps each row of the app's adapter in a SwipeMenuLayout; everything else is the app's
     * adapter's own answer.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                row.setContentView(adapter.getView(position, row.getContentView(), parent));
                row.closeNow();
                if (openRow == row) {
                    openRow = null;
                }
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeMenuLayout(adapter.getView(position, null, parent), menu, SwipeMenuListView.this);
            }
            row.setPosition(position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
