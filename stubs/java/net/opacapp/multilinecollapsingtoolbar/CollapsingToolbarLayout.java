/*
 * Stand-in for net.opacapp:multiline-collapsingtoolbar, which no registry here serves. It hands
 * on to the design library's CollapsingToolbarLayout, whose title keeps to one line.
 */
package net.opacapp.multilinecollapsingtoolbar;

import android.content.Context;
import android.util.AttributeSet;

public class CollapsingToolbarLayout extends android.support.design.widget.CollapsingToolbarLayout {

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
