/*
 * Holds the views of one event_row card for EventAdapter. The constructor passes the row to
 * ButterKnife.bind, which fills each @BindView field by resource id through
 * EventRowHolder_ViewBinding, so every field is set once the constructor returns.
 */
package zensator.com.agrotime.events;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fmsirvent.ParallaxEverywhere.PEWImageView;

import zensator.com.agrotime.R;

/**
 * Fields are package-private so EventAdapter and the binding class in this package can read,
 * assign and clear them directly.
 */
public class EventRowHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cv) CardView cv;
    @BindView(R.id.cv_content) LinearLayout cvContent;
    @BindView(R.id.logo_url) ImageView logoUrl;
    @BindView(R.id.event_photo) PEWImageView eventPhoto;
    @BindView(R.id.event_price_container) RelativeLayout eventPriceContainer;
    @BindView(R.id.price_top_label) TextView priceTopLabel;
    @BindView(R.id.price_down_label) TextView priceDownLabel;
    @BindView(R.id.event_name) TextView eventName;
    @BindView(R.id.event_time) TextView eventTime;
    @BindView(R.id.calendar_checkbox) CheckBox calendarCheckBox;
    @BindView(R.id.favourite_checkbox) CheckBox favouriteCheckBox;
    @BindView(R.id.event_tags) TextView eventTags;
    @BindView(R.id.event_address) TextView eventAddress;
    @BindView(R.id.event_menu) FrameLayout eventMenu;
    /**
     * EventAdapter uses this view's rotation as the menu's open flag: 0 means closed.
     */
    @BindView(R.id.event_menu_button) ImageView eventMenuButton;
    @BindView(R.id.share_menu_container) FrameLayout shareMenuContainer;
    @BindView(R.id.share_menu_text) TextView shareMenuText;
    @BindView(R.id.share_menu_button) ImageView shareMenuButton;
    @BindView(R.id.fav_menu_container) FrameLayout favMenuContainer;
    @BindView(R.id.fav_menu_text) TextView favMenuText;
    @BindView(R.id.fav_menu_button) ImageView favMenuButton;
    @BindView(R.id.calendar_menu_container) FrameLayout calMenuContainer;
    @BindView(R.id.calendar_menu_text) TextView calMenuText;
    @BindView(R.id.calendar_menu_button) ImageView calMenuButton;
    @BindView(R.id.cal_menu_icon) ImageView calMenuIcon;
    @BindView(R.id.fav_menu_icon) ImageView favMenuIcon;

    public EventRowHolder(View view) {
        super(view);
        // A bound id that is absent from view or of the wrong type makes binding throw here, when
        // the row is created.
        ButterKnife.bind(this, view);
    }
}
