/*
 * Shows the details of one Event received as a parcelable extra stored under the Event class's
 * canonical name. onCreate binds the views and hands the event to setData, which fills the header
 * image, logo, tags, address, an HTML description, a map (geocoding the address when a coordinate
 * is zero), price, time, contact buttons and the favourite state. Link targets are copied into
 * string fields that the click handlers read. A floating menu with share, favourite and calendar
 * items opens and closes through collapseExpand, which tracks its state by the menu button's
 * rotation. On back, the event, with any changed favourite flag or geocoded coordinates, is
 * returned as the result together with the position the caller sent.
 */
package zensator.com.agrotime.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import zensator.com.agrotime.R;
import zensator.com.agrotime.additional.StaticMethod;
import zensator.com.agrotime.model.Event;

public class DetailsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_layout) CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.event_photo) ImageView imageView;
    @BindView(R.id.event_tags) TextView eventTags;
    @BindView(R.id.event_address) TextView eventAddress;
    @BindView(R.id.short_content) TextView shortContent;
    @BindView(R.id.html_text) HtmlTextView htmlText;
    @BindView(R.id.mapContainer) FrameLayout mapContainer;
    @BindView(R.id.price_down_label) TextView priceDownLabel;
    @BindView(R.id.event_time) TextView timeLabel;
    @BindView(R.id.event_menu) FrameLayout eventMenu;
    @BindView(R.id.event_menu_button) ImageView eventMenuButton;
    @BindView(R.id.price_top_label) TextView priceTopLabel;
    @BindView(R.id.share_menu_button) ImageView shareMenuButton;
    @BindView(R.id.share_menu_container) FrameLayout shareMenuContainer;
    @BindView(R.id.share_menu_text) TextView shareMenuText;
    @BindView(R.id.fav_menu_button) ImageView favMenuButton;
    @BindView(R.id.fav_menu_container) FrameLayout favMenuContainer;
    @BindView(R.id.fav_menu_text) TextView favMenuText;
    @BindView(R.id.cal_menu_icon) ImageView calMenuIcon;
    @BindView(R.id.fav_menu_icon) ImageView favMenuIcon;
    @BindView(R.id.calendar_menu_button) ImageView calMenuButton;
    @BindView(R.id.calendar_menu_text) TextView calMenuText;
    @BindView(R.id.calendar_menu_container) FrameLayout calMenuContainer;
    @BindView(R.id.tags_address_container) LinearLayout tagsAddressContainer;
    @BindView(R.id.tags_address_line_devider) View tagsAddressLineDevider;
    @BindView(R.id.event_price_container) RelativeLayout eventPriceContainer;

    @BindView(R.id.logo_url) ImageView logoUrl;

    @BindView(R.id.fbButton)
    FrameLayout fbButton;
    @BindView(R.id.homeButton)
    FrameLayout homeButton;
    @BindView(R.id.registerButton)
    FrameLayout registerButton;
    @BindView(R.id.twitterButton)
    FrameLayout twitterButton;
    @BindView(R.id.phoneButton)
    FrameLayout phoneButton;
    @BindView(R.id.emailButton)
    FrameLayout emailButton;
    @BindView(R.id.contactUrlButton)
    FrameLayout contactUrlButton;

    private Event event;

    private SupportMapFragment mapFragment;

    private String fb_url;
    private String home_url;
    private String reg_url;
    private String tw_url;
    private String phone;
    private String email;
    private String contact_url;

    private LatLng location;

    /**
     * Wraps the base context with Calligraphy so its font handling applies to this activity's
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns the launching intent as the result, echoing its "position" (-1 if the caller sent
     * none) and adding the current event so the caller can update that item.
     */
    @Override
    public void onBackPressed() {
        Intent i = getIntent();
        i.putExtra("position", i.getIntExtra("position", -1));
        i.putExtra(Event.class.getCanonicalName(), event);
        setResult(RESULT_OK, i);
        finish();
        super.onBackPressed();
    }

    /**
     * Closes the menu, then shares the text StaticMethod builds from the event.
     */
    @OnClick(R.id.share_menu_container)
    void shareMenuContainer() {
        collapseExpand();
        StaticMethod.share(StaticMethod.getShareText(event, this).toString(), this);
    }

    /**
     * Flips the favourite flag on the in-memory event only; the caller sees the change through the
     * result set in onBackPressed.
     */
    @OnClick(R.id.fav_menu_container)
    void favMenuContainer() {
        collapseExpand();
        event.setIsFavourite(!event.isFavourite());

        Toast.makeText(this,
                event.isFavourite() ? getString(R.string.event_added_to_favourites_short_content)
                        : getString(R.string.event_removed_from_favourites_short_content),
                Toast.LENGTH_LONG).show();

        // Same three updates as the end of setData; the two places must stay in step to show one
        // favourite state.
        favMenuButton.setImageResource(event.isFavourite() ? R.drawable.button_favourites_remove : R.drawable.button_favourites_add);
        favMenuIcon.setAlpha(event.isFavourite() ? 1f : 0.3f);
        favMenuText.setText(event.isFavourite() ?
                getResources().getString(R.string.remove_from_favourites) : getResources().getString(R.string.add_to_favourites));
    }

    /**
     * The calendar action runs 500 ms after the menu collapse has started.
     */
    @OnClick(R.id.calendar_menu_container)
    void calendarMenuContainer() {
        collapseExpand();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StaticMethod.addCalendar(DetailsActivity.this, event);
            }
        }, 500);
    }

    @OnClick(R.id.event_menu_button)
    void eventMenuButton() {
        collapseExpand();
    }

    /**
     * The menu is taken as closed when the button's rotation is exactly 0, so a tap at rest
     * expands it and rotates to 225, and a tap at 225 collapses it back to 0. A tap mid-animation,
     * say at 100 degrees, is treated as open and collapses.
     */
    private void collapseExpand() {

        boolean expand = (eventMenuButton.getRotation() == 0f);

        // Expand delays are 200, 100 and 0 ms, so the share item moves first and the calendar item
        // last; on collapse the slide offsets are doubled to 400, 200 and 0 ms.
        showHideAnim(calMenuContainer, calMenuText, R.dimen.translate_1_level, expand, 200);
        showHideAnim(favMenuContainer, favMenuText, R.dimen.translate_2_level, expand, 100);
        showHideAnim(shareMenuContainer, shareMenuText, R.dimen.translate_3_level, expand, 0);
        // The empty listener replaces any listener left on the button's animator from an earlier
        // call.
        eventMenuButton.animate()
                .setDuration(350)
                .rotation(eventMenuButton.getRotation() == 0f ? 225f : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
    }

    /**
     * Animates the container's top margin between 0 and the pixel size of dimenId over 200 ms and
     * fades its label. Expanding starts both after delay; collapsing fades the label out after
     * delay and shrinks the margin after twice the delay, for example 100 ms gives a fade from 100
     * ms and a slide from 200 ms.
     */
    private void showHideAnim(final FrameLayout frameLayout, final TextView textView, int dimenId,
                              final boolean expand, final int delay) {

        if (expand) {

            // Converted from the dimension resource to whole pixels, the full top margin at the
            // end of the slide.
            final int margin = getResources().getDimensionPixelSize(dimenId);

            Animation slideAnim = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    FrameLayout.LayoutParams params =
                            (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                    // Within this branch expand is true, so the margin grows from 0 to the full
                    // dimension.
                    params.topMargin = expand ? (int) (margin * interpolatedTime)
                            : (int) (margin * (1 - interpolatedTime));
                    frameLayout.setLayoutParams(params);
                }
            };
            // The slide waits the same delay as the label fade started next.
            slideAnim.setStartOffset(delay);
            slideAnim.setDuration(200);
            frameLayout.startAnimation(slideAnim);

            // The label is made visible and fades in, sliding back to translationX 0.
            anim(textView, expand, delay);
        } else {

            if (expand) {
                textView.setVisibility(View.VISIBLE);
            }
            // The label fades out while sliding right by translate_text pixels, and only becomes
            // GONE when the animation ends.
            textView.animate()
                    .setDuration(300)
                    .setStartDelay(delay)
                    .alpha(expand ? 1f : 0f)
                    .translationX(expand ? 0f : getResources().getDimensionPixelSize(R.dimen.translate_text))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            textView.setVisibility(expand ? View.VISIBLE : View.GONE);
                        }
                    });


            // Within this branch expand is false, so the margin shrinks from the full dimension to 0.
            final int margin = getResources().getDimensionPixelSize(dimenId);

            Animation slideAnim = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {

                    FrameLayout.LayoutParams params =
                            (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                    params.topMargin = expand ? (int) (margin * interpolatedTime)
                            : (int) (margin * (1 - interpolatedTime));
                    frameLayout.setLayoutParams(params);
                }
            };
            // On collapse the slide starts after twice the delay, so the label has started fading
            // out first.
            slideAnim.setStartOffset(delay * 2);
            slideAnim.setDuration(200);
            frameLayout.startAnimation(slideAnim);
        }
    }

    /**
     * Showing sets VISIBLE before the fade so the alpha change can be seen; hiding fades to 0,
     * shifts the view by 160 pixels and sets GONE at the end so it no longer takes space.
     */
    public void anim(final TextView textView, final boolean show, int delay) {
        if (show) {
            textView.setVisibility(View.VISIBLE);
        }
        textView.animate()
                .setDuration(300)
                .setStartDelay(delay)
                .alpha(show ? 1f : 0f)
                .translationX(show ? 0f : 160)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        textView.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        StaticMethod.setCollapsingToolbarCustomFont(collapsingToolbarLayout);

        // Looked up before setData because setData hands the map callback to this fragment.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // Without the event extra setData is not called, the views keep their layout defaults and
        // event stays null.
        if (getIntent().getExtras() != null && getIntent().getExtras().getParcelable(Event.class.getCanonicalName()) != null) {
            event = getIntent().getExtras().getParcelable(Event.class.getCanonicalName());
            setData(event);
        }
    }

    /**
     * Fills every view from the event and copies its link fields for the click handlers.
     */
    private void setData(Event event) {
        tagsAddressContainer.setBackgroundColor(event.is_highlighted() ? getResources().getColor(R.color.content_highlighted_color) :
                getResources().getColor(android.R.color.white));

        collapsingToolbarLayout.setTitle(event.getName());

        // The photo is fetched only for a string matching Patterns.WEB_URL; the placeholder shows
        // while loading, on error and for any other value.
        if (event.getPhoto_url() != null && Patterns.WEB_URL.matcher(event.getPhoto_url()).matches()) {
            Picasso.with(this)
                    .load(event.getPhoto_url())
                    .placeholder(R.drawable.event_placeholder)
                    .error(R.drawable.event_placeholder)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.event_placeholder);
        }

        // The logo view is shown only for a non-empty string matching Patterns.WEB_URL, and hidden
        // otherwise.
        if (!TextUtils.isEmpty(event.getLogo_url())
                && Patterns.WEB_URL.matcher(event.getLogo_url()).matches()) {
            logoUrl.setVisibility(View.VISIBLE);
            Picasso
                    .with(this)
                    .load(event.getLogo_url())
                    .into(logoUrl);
        } else {
            logoUrl.setVisibility(View.GONE);
        }

        eventTags.setText(StaticMethod.getTagsText(event.getTags()));
        eventAddress.setText(StaticMethod.getAddress(event.getAddress()));
        shortContent.setText(event.getShort_content());

        // Short content followed by a bold-labelled line for the organizer and one for the
        // contact, each part added only when non-empty. For example, short content "A" and
        // organizer "B" give "A<br/><b>" plus the organizer label plus "</b>: B".
        String htmlTextContent = "";
        if (!TextUtils.isEmpty(event.getShort_content()))
            htmlTextContent += event.getShort_content();
        if (!TextUtils.isEmpty(event.getOrganizer_name()))
            htmlTextContent += "<br/><b>" + getString(R.string.organizer_name) + "</b>: " + event.getOrganizer_name();
        if (!TextUtils.isEmpty(event.getContact_name()))
            htmlTextContent += "<br/><b>" + getString(R.string.contact_name) + "</b>: " + event.getContact_name();
        htmlText.setHtmlFromString(htmlTextContent, new HtmlTextView.LocalImageGetter());

        location = new LatLng(event.getAddress() != null ? event.getAddress().getLat() : 0.0,
                event.getAddress() != null ? event.getAddress().getLon() : 0.0);

        // Geocoding runs when there is no address or either coordinate is exactly 0.0, so lat 0.0
        // with lon 21.0 is also looked up.
        if (event.getAddress() == null || event.getAddress().getLat() == 0.0 || event.getAddress().getLon() == 0.0) {
            // No coordinates known: look the address up with the geocoder
            Geocoder geocoder = new Geocoder(this);
            List<Address> addresses = null;
            try {
                // Asks for at most one match for the search text StaticMethod builds from the
                // address.
                addresses = geocoder.getFromLocationName(StaticMethod
                        .getGeoSearchAddress(event.getAddress()), 1);
                // The first match drives the map. Its coordinates are written back into the event,
                // when it has an address, so that the returned event and the map button carry them.
                if (addresses.size() > 0) {
                    mapFragment.getMapAsync(MapsActivity.setMap(
                            this,
                            new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude()),
                            event.getName(),
                            StaticMethod.getAddress(event.getAddress())));
                    if (this.event.getAddress() != null) {
                        this.event.getAddress().setLat(addresses.get(0).getLatitude());
                        this.event.getAddress().setLon(addresses.get(0).getLongitude());
                    }
                } else {
                    // With no match the whole map container is hidden.
                    mapContainer.setVisibility(View.GONE);
                }
            } catch (IOException e) {
                // A geocoder I/O failure also hides the map container.
                mapContainer.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            // Both coordinates are non-zero here, so the stored position is used without a lookup.
            mapFragment.getMapAsync(MapsActivity.setMap(
                    this,
                    new LatLng(event.getAddress() != null ? event.getAddress().getLat() : 0.0,
                            event.getAddress() != null ? event.getAddress().getLon() : 0.0),
                    event.getName(),
                    StaticMethod.getAddress(event.getAddress())));
        }

        // A price of "0" is shown as "FREE", a null price as "?", and any other string as it is.
        if (event.getPrice_from() != null && event.getPrice_from().equals("0")) {
            priceDownLabel.setText("FREE");
        } else {
            priceDownLabel.setText(event.getPrice_from() != null ? event.getPrice_from() : "?");
        }

        // Start and end times, each with its not-known flag, are formatted by StaticMethod.
        timeLabel.setText(StaticMethod
                .getFormatedTime(event.getDatetime_start(), event.is_time_start_not_known(),
                        event.getDatetime_end(), event.is_time_end_not_known(), this, false));

        // Kept in fields because the click handlers below read them after setData has returned.
        fb_url = event.getFb_url();
        home_url = event.getWww_url();
        reg_url = event.getTickets_url();
        tw_url = event.getTw_url();
        phone = event.getPhone();
        email = event.getEmail();
        contact_url = event.getContact_url();

        // The four link buttons are only ever switched to VISIBLE here; when a link is empty,
        // their visibility stays as the layout set it.
        if (!TextUtils.isEmpty(event.getFb_url())) {
            fbButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(event.getWww_url())) {
            homeButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(event.getTickets_url())) {
            registerButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(event.getTw_url())) {
            twitterButton.setVisibility(View.VISIBLE);
        }
        // Phone and email buttons need both a non-empty value and a match against Patterns.PHONE
        // or Patterns.EMAIL_ADDRESS; the contact URL button needs only a non-empty value.
        phoneButton.setVisibility(!TextUtils.isEmpty(event.getPhone()) &&
                Patterns.PHONE.matcher(event.getPhone()).matches() ? View.VISIBLE : View.GONE);
        emailButton.setVisibility(!TextUtils.isEmpty(event.getEmail()) &&
                Patterns.EMAIL_ADDRESS.matcher(event.getEmail()).matches() ? View.VISIBLE : View.GONE);
        contactUrlButton.setVisibility(!TextUtils.isEmpty(event.getContact_url()) ? View.VISIBLE : View.GONE);


        // Sets the menu's starting favourite state from the received event.
        favMenuButton.setImageResource(event.isFavourite() ? R.drawable.button_favourites_remove : R.drawable.button_favourites_add);
        favMenuIcon.setAlpha(event.isFavourite() ? 1f : 0.3f);
        favMenuText.setText(event.isFavourite() ?
                getResources().getString(R.string.remove_from_favourites) : getResources().getString(R.string.add_to_favourites));

    }

    @OnClick(R.id.fbButton)
    void fb() {
        goUrl(fb_url);
    }

    @OnClick(R.id.homeButton)
    void www() {
        goUrl(home_url);
    }

    @OnClick(R.id.registerButton)
    void reg() {
        goUrl(reg_url);
    }

    @OnClick(R.id.twitterButton)
    void tw() {
        goUrl(tw_url);
    }

    @OnClick(R.id.phoneButton)
    void phone() {
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        Uri number = Uri.parse("tel:" + phone);
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        startActivity(callIntent);
    }

    @OnClick(R.id.emailButton)
    void email() {
        // A mailto URI with the stored address goes through a chooser so the user picks the mail
        // app.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null)), "Send email..."));
    }

    @OnClick(R.id.contactUrlButton)
    void contactUrlButton() {
        goUrl(contact_url);
    }

    @OnClick(R.id.registerButton2)
    void reg2() {
        // Unlike the first register button, this one opens the link only when it is non-null and
        // matches Patterns.WEB_URL.
        if(reg_url != null && Patterns.WEB_URL.matcher(reg_url).matches())
            goUrl(reg_url);
    }

    @OnClick(R.id.mapButton)
    void mapButton() {
        // Passes the event's address coordinates, which setData may have filled by geocoding, plus
        // name and address text to MapsActivity.
        if(event != null &&  event.getAddress() != null) {
            Intent i = new Intent(this, MapsActivity.class);
            i.putExtra("lat", event.getAddress().getLat());
            i.putExtra("lon", event.getAddress().getLon());
            i.putExtra("title", event.getName());
            i.putExtra("subtitle", StaticMethod.getAddress(event.getAddress()));
            startActivity(i);
        }
    }

    private void goUrl(String url) {
        // The URI is built from the raw string by StaticMethod.getWebUri.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, StaticMethod.getWebUri(url));
        startActivity(browserIntent);
    }
}
