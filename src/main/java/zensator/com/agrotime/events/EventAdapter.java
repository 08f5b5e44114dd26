/*
 * Backs a RecyclerView of event cards: onBindViewHolder fills each EventRowHolder from the Event
 * at its position in eventList and wires the card and its slide-out menu of calendar, favourite
 * and share items. The menu's open state is kept only as the menu button's rotation, which
 * collapseExpand reads to choose between expanding and collapsing and then flips by animating to
 * 225 or back to 0 degrees. clear, remove, addNewEvent and replace edit eventList and send the
 * matching notify call. setEventListener must be called before the card, calendar or favourite
 * item is tapped, since those handlers call mEventListener without a null check.
 */
package zensator.com.agrotime.events;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import zensator.com.agrotime.R;
import zensator.com.agrotime.additional.StaticMethod;
import zensator.com.agrotime.categoryplaces.CategoryPlaceAdapter;
import zensator.com.agrotime.model.Event;
import zensator.com.agrotime.model.Tag;

/**
 * Adapter for the event list. Each row is a card with a slide-out menu of calendar, favourite and
 * share actions. Rows map to eventList by position.
 */
public class EventAdapter extends RecyclerView.Adapter<EventRowHolder> {

    /**
     * Activity used for resources, Picasso loads and sharing; it is held for the adapter's whole
     * lifetime.
     */
    private Activity ctx;
    /**
     * Adapter position i is eventList.get(i); getEventList hands out this same list, so edits made
     * through it need their own notify call.
     */
    private List<Event> eventList;
    private List<List<Tag>> tagList;

    private EventListener mEventListener;

    public EventAdapter(Activity activity) {
        this.ctx = activity;
        eventList = new ArrayList<>();
        tagList = new ArrayList<>();

    }

    @Override
    public EventRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_row, null);
        return new EventRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final EventRowHolder holder, int i) {

        final Event event = eventList.get(i);
        holder.cv.setCardBackgroundColor(event.is_highlighted() ? ctx.getResources().getColor(R.color.content_highlighted_color) : ctx.getResources().getColor(android.R.color.white));
        // Cards for which StaticMethod.isFutureEvent returns false are drawn at half opacity.
        holder.cv.setAlpha(StaticMethod.isFutureEvent(event.getDatetime_start(), event.getDatetime_end(), ctx) ? 1.0f : 0.50f);
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The position is looked up with indexOf at click time rather than taken from i,
                // so it follows later removals; indexOf matches by equals and gives -1 if the
                // event has left the list.
                mEventListener.onItemViewClicked(event, eventList.indexOf(event));
            }
        });
        // The logo is shown only for a non-empty string matching Patterns.WEB_URL; otherwise the
        // view is GONE and takes no space.
        if (!TextUtils.isEmpty(event.getLogo_url()) && Patterns.WEB_URL.matcher(event.getLogo_url()).matches()) {
            holder.logoUrl.setVisibility(View.VISIBLE);
            Picasso.with(ctx)
                    .load(event.getLogo_url())
                    .into(holder.logoUrl);
        } else {
            holder.logoUrl.setVisibility(View.GONE);
        }

        if (event.getPhoto_url() != null && Patterns.WEB_URL.matcher(event.getPhoto_url()).matches()) {
            Picasso.with(ctx)
                    .load(event.getPhoto_url())
                    .placeholder(R.drawable.event_placeholder)
                    .error(R.drawable.event_placeholder)
                    .into(holder.eventPhoto);
        } else {
            // A recycled holder may still have a load for the previous event's photo pending;
            // cancelling it keeps that image from landing over the placeholder.
            Picasso.with(ctx).cancelRequest(holder.eventPhoto);
            holder.eventPhoto.setImageResource(R.drawable.event_placeholder);
        }

        // Price text is "FREE" for "0", "?" for null and the raw string otherwise: "0" gives FREE,
        // "15" gives 15.
        if (event.getPrice_from() != null && event.getPrice_from().equals("0")) {
            holder.priceDownLabel.setText("FREE");
        } else {
            holder.priceDownLabel.setText(event.getPrice_from() != null ? event.getPrice_from() : "?");
        }

        holder.eventName.setText(event.getName());
        holder.eventTime.setText(StaticMethod.getFormatedTime(event.getDatetime_start(), event.is_time_start_not_known(), event.getDatetime_end(), event.is_time_end_not_known(), ctx, true));

        holder.eventTags.setText(StaticMethod.getTagsText(event.getTags()));

        // A recycled row may still have the previous event's menu open; it is closed here.
        if (holder.eventMenuButton.getRotation() != 0) collapseExpand(holder);
        // Each tap toggles the menu; the direction comes from the button's current rotation.
        holder.eventMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                collapseExpand(holder);
            }
        });

        // The same three favourite views are redrawn by the favourite handler below after a
        // toggle.
        holder.favMenuButton.setImageResource(event.isFavourite() ? R.drawable.button_favourites_remove : R.drawable.button_favourites_add);
        holder.favMenuIcon.setAlpha(event.isFavourite() ? 1.0f : 0.3f);
        holder.favMenuText.setText(event.isFavourite() ? ctx.getResources().getString(R.string.remove_from_favourites) : ctx.getResources().getString(R.string.add_to_favourites));

        holder.eventAddress.setText(StaticMethod.getShortAddress(event.getAddress()));

        holder.calMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseExpand(holder);
                // The Handler belongs to the thread running onClick, and the 500 ms delay lets the
                // collapse animations run before the listener acts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEventListener.onItemAddCalendar(event);
                    }
                }, 500);
            }
        });

        holder.favMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseExpand(holder);
                // The flag is flipped on the Event object itself so a later rebind shows the new
                // state; the row's views are then updated in place without a notify call.
                event.setIsFavourite(!event.isFavourite());
                mEventListener.onItemChangeSelectedListener(event.isFavourite(), event);
                holder.favMenuButton.setImageResource(event.isFavourite() ? R.drawable.button_favourites_remove : R.drawable.button_favourites_add);
                holder.favMenuIcon.setAlpha(event.isFavourite() ? 1.0f : 0.3f);
                holder.favMenuText.setText(event.isFavourite() ? ctx.getResources().getString(R.string.remove_from_favourites) : ctx.getResources().getString(R.string.add_to_favourites));
            }
        });

        holder.shareMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseExpand(holder);
                StaticMethod.share(StaticMethod.getShareText(event, ctx).toString(), ctx);
            }
        });

    }

    /**
     * Rotation exactly 0 means closed. The three items get delays of 200, 100 and 0 ms for
     * calendar, favourite and share, so they move in a staggered order.
     */
    private void collapseExpand(EventRowHolder holder){

        boolean expand = holder.eventMenuButton.getRotation() == 0;
        showHideAnim(holder.calMenuContainer, holder.calMenuText, R.dimen.translate_1_level, expand, 200);
        showHideAnim(holder.favMenuContainer, holder.favMenuText, R.dimen.translate_2_level, expand, 100);
        showHideAnim(holder.shareMenuContainer, holder.shareMenuText, R.dimen.translate_3_level, expand, 0);
        // Target is 225 when opening and 0 when closing; a button caught mid-rotation counts as
        // open, since only exactly 0 counts as closed.
        holder.eventMenuButton.animate().setDuration(350).rotation(holder.eventMenuButton.getRotation() == 0 ? 225 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {


            }
        });
    }

    /**
     * Slides frameLayout by animating its bottomMargin between 0 and the translateLevel dimension
     * over 200 ms and fades its label. On expand, the slide starts after delay and anim handles
     * the label. On collapse, the label fades and shifts right by R.dimen.translate_text after
     * delay, and the slide back starts after twice the delay.
     */
    private void showHideAnim(FrameLayout frameLayout, TextView textView, int translateLevel, boolean expand, int delay) {

        if (expand) {
            int margin = ctx.getResources().getDimensionPixelSize(translateLevel);
            Animation slideAnim = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                    // With a 120 px margin at interpolatedTime 0.25, the margin is 30 when
                    // expanding and 90 when collapsing.
                    params.bottomMargin = expand ? (int) (margin * interpolatedTime) : (int) (margin * (1 - interpolatedTime));
                    frameLayout.setLayoutParams(params);
                }
            };
            slideAnim.setStartOffset(delay);
            slideAnim.setDuration(200);
            frameLayout.startAnimation(slideAnim);
            anim(textView, expand, delay);
        } else {
            if (expand) {
                textView.setVisibility(View.VISIBLE);
            }
            textView.animate().setDuration(300).setStartDelay(delay).alpha(expand ? 1 : 0).translationX(expand ? 0 : ctx.getResources().getDimensionPixelSize(R.dimen.translate_text)).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    textView.setVisibility(expand ? View.VISIBLE : View.GONE);
                }
            });
            int margin = ctx.getResources().getDimensionPixelSize(translateLevel);
            Animation slideAnim = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                    params.bottomMargin = expand ? (int) (margin * interpolatedTime) : (int) (margin * (1 - interpolatedTime));
                    frameLayout.setLayoutParams(params);
                }
            };
            // For the calendar item, delay 200 starts the slide back at 400 ms, after its label
            // has begun fading.
            slideAnim.setStartOffset(delay * 2);
            slideAnim.setDuration(200);
            frameLayout.startAnimation(slideAnim);
        }
    }

    /**
     * A shown label is made visible first so its fade-in is seen. A hidden one fades out, moves
     * 160 px right and becomes GONE only when the animation ends.
     */
    public void anim(final TextView textView, final boolean show, int delay) {
        if (show) {
            textView.setVisibility(View.VISIBLE);
        }
        textView.animate().setDuration(300).setStartDelay(delay).alpha(show ? 1 : 0).translationX(show ? 0 : 160).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                textView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null check lets an empty or missing list report zero rows.
        return (null != eventList ? eventList.size() : 0);
    }

    public void clear() {
        if(eventList != null){
            // The size is read before clearing, because notifyItemRangeRemoved needs the count of
            // rows that were there.
            int size = eventList.size();
            eventList.clear();
            notifyItemRangeRemoved(0, size);
        }

    }

    public void remove(Event item) {
        if(eventList != null){
            // Only the first equal entry is removed. If none matches, the list is unchanged but a
            // full refresh is still sent.
            eventList.remove(item);
            notifyDataSetChanged();
        }

    }

    public void addNewEvent(Event the_new_element) {
        // The favourite flag is set from CategoryPlaceAdapter.checkCategoryPlaceState before the
        // event is stored, so the first bind already shows it.
        the_new_element.setIsFavourite(CategoryPlaceAdapter.checkCategoryPlaceState(null, null, the_new_element, ctx));
        eventList.add(the_new_element);
        tagList.add(null);
        notifyDataSetChanged();
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    public List<Event> getEventList() {
        return eventList;
    }

    /**
     * In the favourites part, an event no longer marked favourite is dropped rather than updated,
     * and emptying the list triggers onShowEmptyContainer(true). Otherwise the entry at position
     * is swapped for event. position must be a valid index.
     */
    public void replace(Event event, int position, boolean isFavouriteEventsPart) {
        if(isFavouriteEventsPart && !event.isFavourite()){
            eventList.remove(position);
            notifyItemRemoved(position);
            if(eventList.size() == 0){
                mEventListener.onShowEmptyContainer(true);
            }
        }else{
            eventList.remove(position);
            eventList.add(position, event);
            notifyItemChanged(position);
        }
    }

    /**
     * Callbacks from row taps; the host supplies them through setEventListener.
     */
    public interface EventListener {
        void onItemAddCalendar(Event event);

        void onItemChangeSelectedListener(boolean isChecked, Event event);

        void onShowEmptyContainer(boolean show);

        void onItemViewClicked(Event event, int position);
    }
}
