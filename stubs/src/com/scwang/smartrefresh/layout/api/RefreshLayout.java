// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** A layout that refreshes its content when pulled down. */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Whether pulling down may start a refresh (default true). */
    RefreshLayout setEnableRefresh(boolean enabled);

    /** Whether pulling up may load more (default false here: this app loads pages through its adapters). */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Opens the header and starts a refresh as if pulled; false when one is already running or refresh is off. */
    boolean autoRefresh();

    /** Ends the running refresh and closes the header. */
    RefreshLayout finishRefresh();
}
