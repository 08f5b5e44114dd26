/*
 * Holds the text, checkbox and clickable container of one category or place row, which ButterKnife
 * finds by id when the holder is built so the adapter can bind and toggle them.
 */
package zensator.com.agrotime.categoryplaces;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import zensator.com.agrotime.R;

public class CategoryPlaceRowHolder extends RecyclerView.ViewHolder {
    /**
     * These fields are package-private because ButterKnife cannot bind private fields. Both row
     * layouts must provide these ids.
     */
    @BindView(R.id.text)
    TextView text;

    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;

    @BindView(R.id.container)
    LinearLayout container;

    public CategoryPlaceRowHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
