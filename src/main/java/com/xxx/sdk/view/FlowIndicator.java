/*
 * Indicator interface for a ViewFlow: it receives view-switch events, the flow it tracks, and that
 * flow's scroll changes.
 */
package com.xxx.sdk.view;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    /**
     * Set the current ViewFlow.
     */
    public void setViewFlow(ViewFlow view);

    /**
     * Notify the indicator that the scroll position has changed.
     */
    public void onScrolled(int h, int v, int oldl, int oldt);
}
