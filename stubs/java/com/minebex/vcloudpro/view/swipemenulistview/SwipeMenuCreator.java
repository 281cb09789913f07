package com.minebex.vcloudpro.view.swipemenulistview;

/**
 * Local replacement for the SwipeMenuListView library: fills the swipe menu of a row when the
 * row is first built.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
