/*
 * Shows a paged list of events from the API service in one of three modes (favourites,
 * recommended, explore), with sorting, a date range, a name search and pull-to-refresh. The
 * drawer, sort buttons, date pickers, search box, refresh gesture and endless scroll all end in
 * init(boolean) and then addItems. addItems builds an EventFilter from the shared fields
 * ACTUAL_TYPE, SORT_BY, dateFromString, dateToString and query, plus the adapter's current size,
 * then appends the response and picks an empty-state view. onInit must create eventAdapter before
 * any of these paths run. An event edited in DetailsActivity comes back through onActivityResult
 * and replaces its row.
 */
package zensator.com.agrotime.events;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.widget.PullRefreshLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zensator.com.agrotime.R;
import zensator.com.agrotime.additional.EndlessRecyclerOnScrollListener;
import zensator.com.agrotime.additional.MyActivity;
import zensator.com.agrotime.additional.StaticMethod;
import zensator.com.agrotime.categoryplaces.CategoryPlaceAdapter;
import zensator.com.agrotime.details.DetailsActivity;
import zensator.com.agrotime.model.Event;
import zensator.com.agrotime.model.EventFilter;
import zensator.com.agrotime.network.Requests;
import zensator.com.agrotime.network.RetrofitException;
import zensator.com.agrotime.settings.SettingsActivity;
import zensator.com.agrotime.warning.WarningActivity;

/**
 * The activity is itself the listener for the sort buttons, the app bar offset, the search box and
 * the refresh gesture, so each callback below changes shared fields and then reloads.
 */
public class EventsActivity extends MyActivity implements RadioGroup.OnCheckedChangeListener,
        AppBarLayout.OnOffsetChangedListener, SearchView.OnQueryTextListener, PullRefreshLayout.OnRefreshListener {
    /**
     * Holds the mode currently shown and is compared against the type constants below. It is 0
     * until initEvents sets it. Because it is static, every instance of this activity shares it
     * within the process.
     */
    private static int ACTUAL_TYPE;
    private static int FAVOURITE_TYPE = 1;
    private static int RECOMENDED_TYPE = 2;
    private static int EXPLORE_TYPE = 3;
    private static int WARNING_TYPE = 4;
    /**
     * Codes passed to setErrorContainer: OK_RESPONSE hides the empty-state view, and each other
     * code picks an image and two texts.
     */
    private static int OK_RESPONSE = 0;
    private static int ERROR_FAV = 1;
    private static int ERROR_REC = 2;
    private static int ERROR_EVENT = 3;
    private static int ERROR_SEARCH = 4;
    private static int ERROR_CON = 5;
    /**
     * Total matching events reported by the last response. onLoadMore stops paging once the
     * adapter holds this many, and the counter shows it as the denominator.
     */
    private int EVENTS_COUNT;
    /**
     * Set when a counter fade starts and cleared when a fade ends. A fade-out only sets the
     * counter to GONE while this is still true.
     */
    private boolean isAnimationRunning = false;
    /**
     * Index of the last item reported by onItemShow. It starts at -1 so the first report always
     * fades the counter in.
     */
    private int actualNumber = -1;
    /**
     * The page number sent to the server is derived from the adapter size divided by this value,
     * so the derivation assumes pages of this size.
     */
    private int ITEMS_ON_PAGE = 15;
    private int TOTAL_PAGES = 0;
    /**
     * 0 or 1, chosen by the two sort buttons and sent unchanged as sort_by.
     */
    private int SORT_BY = 0;
    /**
     * Must match the code checked in onActivityResult, or edited events are never written back
     * into the list.
     */
    private int DETAILS_REQUEST_CODE = 555;
    /**
     * Milliseconds the progress dialog stays open after a response arrives.
     */
    private long DELAY = 1000;
    /**
     * True while a request is in flight. onLoadMore checks it so a fast scroll does not enqueue
     * the same page twice.
     */
    private boolean loading = false;
    /**
     * Raised while init(int, boolean) clears the search box, so the onQueryTextChange("") that
     * this triggers does not start a second reload.
     */
    private boolean blockSearchView = false;
    /**
     * Null means no name filter. Any non-null value also makes an empty result show the search
     * empty state.
     */
    private String query;
    private EventFilter eventFilter;
    private EventAdapter eventAdapter;
    private SearchView search;
    private MenuItem searchMenuItem;
    /**
     * Date bounds in yyyy-MM-dd'T'HH:mm form, or null when unset. Both are sent with every
     * request.
     */
    private String dateFromString, dateToString;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.favBadge)
    TextView favBadge;
    @BindView(R.id.recBadge)
    TextView recBadge;
    @BindView(R.id.expBadge)
    TextView expBadge;
    @BindView(R.id.sort_by_radio_group)
    SegmentedGroup sortByRadioGroup;
    @BindView(R.id.date_from_button)
    Button dateFromButton;
    @BindView(R.id.date_to_button)
    Button dateToButton;
    @BindView(R.id.counter)
    TextView counter;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout pullRefreshLayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK && requestCode == DETAILS_REQUEST_CODE && intent != null &&
                intent.getIntExtra("position", -1) != -1 &&
                intent.getParcelableExtra(Event.class.getCanonicalName()) != null) {
            Event event = intent.getParcelableExtra(Event.class.getCanonicalName());
            int position = intent.getIntExtra("position", -1);
            if (eventAdapter != null) {
                // The third argument tells the adapter whether the favourites list is the one
                // showing.
                eventAdapter.replace(event, position, ACTUAL_TYPE == FAVOURITE_TYPE);
            }
            // Stores the returned event's favourite flag through the same helper the row checkbox
            // uses, so changes made in the details screen persist as well.
            CategoryPlaceAdapter.saveCategoryPlaceState(null, null, event, event.isFavourite(), getCurrentContext());
        }
    }

    @Override
    public ActivityData setActivityData() {
        return new ActivityData(R.layout.activity_main, R.string.recommended);
    }

    @Override
    public void onInit(final Bundle savedInstanceState) {
        downloadBadgeData();
        setDrawer();
        sortByRadioGroup.setOnCheckedChangeListener(this);
        pullRefreshLayout.setOnRefreshListener(this);
        eventAdapter = new EventAdapter(EventsActivity.this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EventsActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(eventAdapter);
        // Endless scroll appends the next page with init(false), which keeps the current items and
        // shows no progress dialog.
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // For example, with 30 items loaded out of 42 and no request pending, this
                // requests page 30 / 15 + 1 = 3.
                if (!loading && eventAdapter.getItemCount() < EVENTS_COUNT) {
                    init(false);
                }
            }

            @Override
            public void onItemShow(final int number) {
                // The counter shows a 1-based position, so index 4 with 42 events reads "5", the
                // of string, then "42".
                counter.setText(TextUtils.concat(Integer.toString(number + 1), " ", getString(R.string.of),
                        " ", Integer.toString(EVENTS_COUNT)));
                // The counter fades in only when the visible index changes. Each report schedules
                // a check one second later that fades it out only if no newer index arrived, so it
                // stays visible while scrolling and hides after a one-second pause.
                if (number != actualNumber) {
                    anim(true);
                    actualNumber = number;
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (number == actualNumber) {
                            anim(false);
                        }
                    }
                }, 1000);
            }
        });
        eventAdapter.setEventListener(new EventAdapter.EventListener() {
            @Override
            public void onItemViewClicked(Event eventModel, int position) {
                StaticMethod.postScreenAnalytics(getString(R.string.analytics_wydarzenie_szczegoly, eventModel.getName()), getApp());
                Intent intent = new Intent(getCurrentContext(), DetailsActivity.class);
                intent.putExtra("position", position);
                intent.putExtra(Event.class.getCanonicalName(), eventModel);
                startActivityForResult(intent, DETAILS_REQUEST_CODE);
            }

            @Override
            public void onItemChangeSelectedListener(boolean isChecked, Event event) {
                CategoryPlaceAdapter.saveCategoryPlaceState(null, null, event, isChecked, getCurrentContext());
                Toast.makeText(getCurrentContext(), isChecked ? getString(R.string.event_added_to_favourites_short_content) :
                        getString(R.string.event_removed_from_favourites_short_content), Toast.LENGTH_LONG).show();
                // In favourites mode the list is built from the stored favourite events. An
                // unchecked event must disappear, so the list reloads from page 1. This also keeps
                // the page derived from the item count consistent.
                if (ACTUAL_TYPE == FAVOURITE_TYPE && !isChecked) {
                    init(true);
                }
                downloadBadgeData();
            }

            @Override
            public void onItemAddCalendar(Event event) {
                StaticMethod.addCalendar(getCurrentContext(), event);
            }

            @Override
            public void onShowEmptyContainer(boolean show) {
            }
        });
        initEvents();
    }

    @Override
    public void onItemNumber(int type, int number) {
        if (type == FAVOURITE_TYPE) {
            favBadge.setVisibility(number >= 1 ? View.VISIBLE : View.GONE);
            favBadge.setText(Integer.toString(number));
        } else if (type == RECOMENDED_TYPE) {
            recBadge.setVisibility(number >= 1 ? View.VISIBLE : View.GONE);
            recBadge.setText(Integer.toString(number));
        } else if (type == EXPLORE_TYPE) {
            expBadge.setVisibility(number >= 1 ? View.VISIBLE : View.GONE);
            expBadge.setText(Integer.toString(number));
        }
    }

    /**
     * Fades the counter over 500 ms. Fading in sets VISIBLE first so the alpha change can be seen,
     * and fading out switches the counter to GONE in onAnimationEnd.
     */
    private void anim(final boolean show) {
        isAnimationRunning = true;
        if (show)
            counter.setVisibility(View.VISIBLE);
        counter.animate()
                .setDuration(500)
                .alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!show && isAnimationRunning)
                            counter.setVisibility(View.GONE);
                        isAnimationRunning = false;
                    }
                });
    }

    /**
     * Always clears the search text and query first. A drawer tap on a different mode resets both
     * date bounds, sets the mode and title, and reloads. A drawer tap on the mode already shown
     * only clears the search box. With fromClick false, the mode is set and reloaded but the dates
     * are kept.
     */
    private void init(final int type, final boolean fromClick) {
        blockSearchView = true;
        query = null;
        if (search != null) {
            search.setQuery("", false);
            search.clearFocus();
        }
        blockSearchView = false;
        if (ACTUAL_TYPE != type && fromClick) {
            dateFromButton.setText(getResources().getString(R.string.date_from));
            dateFromString = null;
            dateToButton.setText(getResources().getString(R.string.date_to));
            dateToString = null;
            ACTUAL_TYPE = type;
            // The title falls back to the app name for any type other than the three list modes.
            setTitle(ACTUAL_TYPE == FAVOURITE_TYPE ? getResources().getString(R.string.favourites) :
                    ACTUAL_TYPE == RECOMENDED_TYPE ? getResources().getString(R.string.recommended) :
                            (ACTUAL_TYPE == EXPLORE_TYPE ? getResources().getString(R.string.explore) :
                                    getResources().getString(R.string.app_name)));
            init(true);
        } else if (!fromClick) {
            ACTUAL_TYPE = type;
            setTitle(ACTUAL_TYPE == FAVOURITE_TYPE ? getResources().getString(R.string.favourites) :
                    ACTUAL_TYPE == RECOMENDED_TYPE ? getResources().getString(R.string.recommended) :
                            (ACTUAL_TYPE == EXPLORE_TYPE ? getResources().getString(R.string.explore) :
                                    getResources().getString(R.string.app_name)));
            init(true);
        }
    }

    /**
     * needClean true expands the app bar, empties the adapter and requests page 1 behind a
     * progress dialog. False appends the next page with no dialog, because addItems receives the
     * same flag as showDialog.
     */
    private void init(boolean needClean) {
        recyclerView.invalidate();
        if (needClean) {
            appBarLayout.setExpanded(true);
            eventAdapter.clear();
        }
        addItems(needClean);
    }

    /**
     * The first load goes straight to addItems in recommended mode, so the title stays the
     * recommended string that setActivityData supplied.
     */
    private void initEvents() {
        ACTUAL_TYPE = RECOMENDED_TYPE;
        addItems(true);
    }

    /**
     * Builds a fresh EventFilter on every call, so fields a mode does not set keep the filter's
     * defaults. The dialog is always built but only shown when showDialog is true.
     */
    private void addItems(final boolean showDialog) {
        loading = true;
        final MaterialDialog materialDialog = new MaterialDialog.Builder(EventsActivity.this)
                .title(R.string.please_wait_title)
                .content(R.string.please_wait_content)
                .progress(true, 0)
                .build();
        if (showDialog) {
            materialDialog.show();
        }
        EventFilter eventFilter = new EventFilter();
        eventFilter.setSort_by(SORT_BY);
        eventFilter.setDatetime_start(dateFromString);
        eventFilter.setDatetime_end(dateToString);
        // The page is derived from what is already loaded: 0 items gives page 1, and 45 items
        // gives page 4.
        eventFilter.setPage(eventAdapter.getItemCount() / ITEMS_ON_PAGE + 1);
        eventFilter.setName(query);
        // Favourites sends the stored favourite events, recommended sends the stored places and
        // categories, and explore clears events and categories so the server applies no preference
        // filter.
        if (ACTUAL_TYPE == FAVOURITE_TYPE) {
            eventFilter.setEvents(CategoryPlaceAdapter.getFavEvents(getCurrentContext()));
            eventFilter.setCategories(null);
        } else if (ACTUAL_TYPE == RECOMENDED_TYPE) {
            eventFilter.setEvents(null);
            eventFilter.setPlaces(CategoryPlaceAdapter.getPlaces(getCurrentContext()));
            eventFilter.setCategories(CategoryPlaceAdapter.getCategories(getCurrentContext()));
        } else if (ACTUAL_TYPE == EXPLORE_TYPE) {
            eventFilter.setEvents(null);
            eventFilter.setCategories(null);
        }
        getApiService().getEvents(eventFilter).enqueue(new Callback<Requests.Events>() {
            @Override
            public void onResponse(Call<Requests.Events> call, Response<Requests.Events> response) {
                // loading is cleared first, so scrolling can request again whatever happens next.
                loading = false;
                dismiss(materialDialog);
                // An unsuccessful response or a missing body leaves the list and the error
                // container unchanged and shows the generic error message.
                if (response.isSuccessful() && response.body() != null && response.body().getEvents() != null) {
                    // The totals are overwritten by each response, and the counter and onLoadMore
                    // read the newest values.
                    TOTAL_PAGES = response.body().getPage_count();
                    EVENTS_COUNT = response.body().getEvents_count();
                    for (Event eventModel : response.body().getEvents()) {
                        eventAdapter.addNewEvent(eventModel);
                    }
                    // An empty list with no date bound and no query shows the mode's own empty
                    // state. If any of these filters is set, it shows the search empty state
                    // instead. Sort order does not count as a filter.
                    if (eventAdapter.getItemCount() == 0) {
                        if (dateFromString == null && dateToString == null && query == null) {
                            if (ACTUAL_TYPE == FAVOURITE_TYPE) {
                                setErrorContainer(ERROR_FAV);
                            } else if (ACTUAL_TYPE == RECOMENDED_TYPE) {
                                setErrorContainer(ERROR_REC);
                            } else if (ACTUAL_TYPE == EXPLORE_TYPE) {
                                setErrorContainer(ERROR_EVENT);
                            }
                        } else {
                            setErrorContainer(ERROR_SEARCH);
                        }
                    } else {
                        setErrorContainer(OK_RESPONSE);
                    }
                } else {
                    RetrofitException.showErrorMessage(getCurrentContext(), null, null);
                }
            }

            @Override
            public void onFailure(Call<Requests.Events> call, Throwable t) {
                // A transport failure leaves the list as it was, releases the loading guard and
                // reports the throwable.
                loading = false;
                dismiss(materialDialog);
                RetrofitException.showErrorMessage(getCurrentContext(), t, null);
            }
        });
    }

    /**
     * Stops the pull-to-refresh spinner at once and closes the dialog DELAY ms later. It is called
     * whether or not the dialog was shown.
     */
    private void dismiss(final MaterialDialog dialog) {
        pullRefreshLayout.setRefreshing(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, DELAY);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.menu_search);
        search = (SearchView) searchMenuItem.getActionView();
        search.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        search.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_rate_us) {
            goUrl(getResources().getString(R.string.google_play_url));
        } else if (id == R.id.action_like_us) {
            goUrl(getResources().getString(R.string.fb_url));
        } else if (id == R.id.action_share_us) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_share));
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == R.id.action_contact_us) {
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
            intent.setData(Uri.fromParts("mailto", getResources().getString(R.string.email_address), null));
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
            startActivity(Intent.createChooser(intent, "Send email..."));
        } else if (id == R.id.open_source_licenses) {
            new MaterialDialog.Builder(EventsActivity.this)
                    .title("Notices for libraries")
                    .content(R.string.licenses)
                    .show();
            StaticMethod.postScreenAnalytics(R.string.analytics_info, getApp());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.button21) {
            SORT_BY = 0;
            init(true);
        } else if (i == R.id.button22) {
            SORT_BY = 1;
            init(true);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        pullRefreshLayout.setEnabled(i == 0);
    }

    @Override
    public boolean onQueryTextSubmit(final String query_) {
        if (!blockSearchView) {
            this.search.clearFocus();
            this.query = query_;
            this.init(true);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String query_) {
        if (!blockSearchView) {
            if (query_.length() == 0) {
                this.search.clearFocus();
                this.query = null;
                this.init(true);
            }
        }
        return false;
    }

    @Override
    public void onRefresh() {
        init(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @OnClick(R.id.date_from_button)
    void dateFromButton() {
        setDate(true);
    }

    @OnClick(R.id.date_to_button)
    void dateToButton() {
        setDate(false);
    }

    /**
     * Handles drawer item views by id. Settings and warnings open other activities, and the three
     * list entries switch mode through init(int, true). The drawer closes for any id.
     */
    public void MenuItem(final View view) {
        int id = view.getId();
        if (id == R.id.settings_menu) {
            goActivity(true, SettingsActivity.class);
        } else if (id == R.id.favourite_menu) {
            init(FAVOURITE_TYPE, true);
            StaticMethod.postScreenAnalytics(R.string.analytics_ulubione, getApp());
        } else if (id == R.id.recomended_menu) {
            init(RECOMENDED_TYPE, true);
            StaticMethod.postScreenAnalytics(R.string.analytics_twoj_wybor, getApp());
        } else if (id == R.id.explore_menu) {
            init(EXPLORE_TYPE, true);
            StaticMethod.postScreenAnalytics(R.string.analytics_wszystkie, getApp());
        } else if (id == R.id.warning_menu) {
            goActivity(false, WarningActivity.class);
        }
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * Looks up the empty-state views on each call. Nothing happens if the container is missing. A
     * non-OK code with any missing child view also leaves the container as it was.
     */
    private void setErrorContainer(int type) {
        View v = findViewById(R.id.error_container);
        ImageView image = (ImageView) findViewById(R.id.error_image);
        TextView text1 = (TextView) findViewById(R.id.error_text1);
        TextView text2 = (TextView) findViewById(R.id.error_text2);
        if (v != null) {
            if (type == OK_RESPONSE) {
                v.setVisibility(View.GONE);
            } else if (image != null && text1 != null && text2 != null) {
                v.setVisibility(View.VISIBLE);
                if (type == ERROR_FAV) {
                    image.setImageResource(R.drawable.icon_no_favourites);
                    text1.setText(R.string.no_favorites_title);
                    text2.setText(R.string.no_favorites_content);
                } else if (type == ERROR_REC) {
                    image.setImageResource(R.drawable.icon_no_events);
                    text1.setText(R.string.no_recommended_title);
                    // The recommended hint depends on whether any categories are stored, which
                    // separates having no preferences from having preferences that match nothing.
                    text2.setText(CategoryPlaceAdapter.getCategories(getCurrentContext()).size() == 0 ? R.string.no_recommended_content : R.string.no_recommended_content_2);
                } else if (type == ERROR_EVENT) {
                    image.setImageResource(R.drawable.icon_no_events);
                    text1.setText(R.string.no_explore_title);
                    text2.setText(R.string.no_explore_content);
                } else if (type == ERROR_SEARCH) {
                    image.setImageResource(R.drawable.icon_no_events);
                    text1.setText(R.string.no_results_title);
                    text2.setText(R.string.no_results_content);
                } else if (type == ERROR_CON) {
                    image.setImageResource(R.drawable.icon_error);
                    text1.setText(R.string.no_internet_connection_title);
                    text2.setText(R.string.no_internet_connection_content);
                }
            }
        }
    }

    /**
     * The picker opens on today's date. A from-date is stored at 00:00 and a to-date at 23:59, so
     * the range covers both chosen days whole. The button shows only the day.
     */
    private void setDate(final boolean isFromDate) {
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // Calendar.set(year, month, day) keeps the current time fields, so hour
                        // and minute are overwritten and seconds zeroed right after.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        newDate.set(Calendar.HOUR_OF_DAY, isFromDate ? 0 : 23);
                        newDate.set(Calendar.MINUTE, isFromDate ? 0 : 59);
                        newDate.set(Calendar.SECOND, 0);
                        (isFromDate ? dateFromButton : dateToButton).setText(dateFormat.format(newDate.getTime()));
                        if (isFromDate) {
                            dateFromString = dateTimeFormat.format(newDate.getTime());
                        } else {
                            dateToString = dateTimeFormat.format(newDate.getTime());
                        }
                        init(true);
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The negative button doubles as "clear": if this bound is set, it resets the button text,
        // nulls the bound and reloads. If the bound is unset, it only closes the picker.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    if (isFromDate && dateFromString != null) {
                        dateFromButton.setText(getResources().getString(R.string.date_from));
                        dateFromString = null;
                        init(true);
                    } else if (!isFromDate && dateToString != null) {
                        dateToButton.setText(getResources().getString(R.string.date_to));
                        dateToString = null;
                        init(true);
                    }
                }
            }
        });
        datePickerDialog.show();
    }

    /**
     * The toggle ties the toolbar's navigation icon to the drawer, and syncState makes the icon
     * match the drawer's current open or closed state.
     */
    private void setDrawer() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
    }
}
