/*
 * Stand-in for com.baoyz.widget:PullRefreshLayout, which no registry here serves. It hands the
 * pull-to-refresh gesture, the spinner and the listener on to the support library's
 * SwipeRefreshLayout.
 */
package com.baoyz.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullRefreshLayout extends SwipeRefreshLayout {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
