/*
 * Connects an EventRowHolder to its row view. The constructor looks up each view by resource id in
 * source and assigns it to the matching holder field, and unbind sets all those fields back to
 * null. The binding keeps the holder in target between the two calls, and unbind works only once:
 * a second call throws IllegalStateException.
 */
package zensator.com.agrotime.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fmsirvent.ParallaxEverywhere.PEWImageView;

import zensator.com.agrotime.R;

public class EventRowHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private EventRowHolder target;

  /**
   * Each lookup is required: findRequiredViewAsType throws, naming the field in its message, when
   * the id is missing from source or the view is not of the given class. A layout change that
   * drops or retypes a view therefore fails at row creation instead of leaving a field null.
   */
  @UiThread
  public EventRowHolder_ViewBinding(EventRowHolder target, View source) {
    this.target = target;

    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CardView.class);
    target.cvContent = Utils.findRequiredViewAsType(source, R.id.cv_content, "field 'cvContent'", LinearLayout.class);
    target.logoUrl = Utils.findRequiredViewAsType(source, R.id.logo_url, "field 'logoUrl'", ImageView.class);
    target.eventPhoto = Utils.findRequiredViewAsType(source, R.id.event_photo, "field 'eventPhoto'", PEWImageView.class);
    target.eventPriceContainer = Utils.findRequiredViewAsType(source, R.id.event_price_container, "field 'eventPriceContainer'", RelativeLayout.class);
    target.priceTopLabel = Utils.findRequiredViewAsType(source, R.id.price_top_label, "field 'priceTopLabel'", TextView.class);
    target.priceDownLabel = Utils.findRequiredViewAsType(source, R.id.price_down_label, "field 'priceDownLabel'", TextView.class);
    target.eventName = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'eventName'", TextView.class);
    target.eventTime = Utils.findRequiredViewAsType(source, R.id.event_time, "field 'eventTime'", TextView.class);
    target.calendarCheckBox = Utils.findRequiredViewAsType(source, R.id.calendar_checkbox, "field 'calendarCheckBox'", CheckBox.class);
    target.favouriteCheckBox = Utils.findRequiredViewAsType(source, R.id.favourite_checkbox, "field 'favouriteCheckBox'", CheckBox.class);
    target.eventTags = Utils.findRequiredViewAsType(source, R.id.event_tags, "field 'eventTags'", TextView.class);
    target.eventAddress = Utils.findRequiredViewAsType(source, R.id.event_address, "field 'eventAddress'", TextView.class);
    target.eventMenu = Utils.findRequiredViewAsType(source, R.id.event_menu, "field 'eventMenu'", FrameLayout.class);
    target.eventMenuButton = Utils.findRequiredViewAsType(source, R.id.event_menu_button, "field 'eventMenuButton'", ImageView.class);
    target.shareMenuContainer = Utils.findRequiredViewAsType(source, R.id.share_menu_container, "field 'shareMenuContainer'", FrameLayout.class);
    target.shareMenuText = Utils.findRequiredViewAsType(source, R.id.share_menu_text, "field 'shareMenuText'", TextView.class);
    target.shareMenuButton = Utils.findRequiredViewAsType(source, R.id.share_menu_button, "field 'shareMenuButton'", ImageView.class);
    target.favMenuContainer = Utils.findRequiredViewAsType(source, R.id.fav_menu_container, "field 'favMenuContainer'", FrameLayout.class);
    target.favMenuText = Utils.findRequiredViewAsType(source, R.id.fav_menu_text, "field 'favMenuText'", TextView.class);
    target.favMenuButton = Utils.findRequiredViewAsType(source, R.id.fav_menu_button, "field 'favMenuButton'", ImageView.class);
    target.calMenuContainer = Utils.findRequiredViewAsType(source, R.id.calendar_menu_container, "field 'calMenuContainer'", FrameLayout.class);
    target.calMenuText = Utils.findRequiredViewAsType(source, R.id.calendar_menu_text, "field 'calMenuText'", TextView.class);
    target.calMenuButton = Utils.findRequiredViewAsType(source, R.id.calendar_menu_button, "field 'calMenuButton'", ImageView.class);
    target.calMenuIcon = Utils.findRequiredViewAsType(source, R.id.cal_menu_icon, "field 'calMenuIcon'", ImageView.class);
    target.favMenuIcon = Utils.findRequiredViewAsType(source, R.id.fav_menu_icon, "field 'favMenuIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local and target cleared before the fields, so a repeated call
    // meets the null check.
    EventRowHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the holder's references to the row's views, so the holder alone no
    // longer keeps that view hierarchy reachable.
    target.cv = null;
    target.cvContent = null;
    target.logoUrl = null;
    target.eventPhoto = null;
    target.eventPriceContainer = null;
    target.priceTopLabel = null;
    target.priceDownLabel = null;
    target.eventName = null;
    target.eventTime = null;
    target.calendarCheckBox = null;
    target.favouriteCheckBox = null;
    target.eventTags = null;
    target.eventAddress = null;
    target.eventMenu = null;
    target.eventMenuButton = null;
    target.shareMenuContainer = null;
    target.shareMenuText = null;
    target.shareMenuButton = null;
    target.favMenuContainer = null;
    target.favMenuText = null;
    target.favMenuButton = null;
    target.calMenuContainer = null;
    target.calMenuText = null;
    target.calMenuButton = null;
    target.calMenuIcon = null;
    target.favMenuIcon = null;
  }
}
