/*
 * Runs the first-start flow, or skips it when categories were already selected and goes straight
 * to EventsActivity. Otherwise a muted, looping background video plays while the frame container
 * shows the tutorial, then the category picker, then the place picker. Each call to Go moves on
 * one step, using three flags that record the current step. The bottom button slides in and out by
 * animating its bottom margin, driven by the picker fragment's callbacks. isShow records whether
 * the button is currently out.
 */
package zensator.com.agrotime.main;

import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

import zensator.com.agrotime.R;
import zensator.com.agrotime.additional.MyActivity;
import zensator.com.agrotime.additional.StaticMethod;
import zensator.com.agrotime.categoryplaces.CategoryPlaceAdapter;
import zensator.com.agrotime.categoryplaces.FragmentCategoryPlace;
import zensator.com.agrotime.events.EventsActivity;
import zensator.com.agrotime.network.RetrofitException;
import zensator.com.agrotime.tutorial.TutorialFragment;

public class WelcomeActivity extends MyActivity {
    /**
     * Go clears the current flag before the next init sets its own flag, so at most one of these
     * is true at a time.
     */
    private boolean isTutorialShow = false, isCategoryShow = false, isPlaceShow = false;

    @BindView(R.id.video_view) ScalableVideoView mVideoView;
    @BindView(R.id.titleContainer) RelativeLayout titleContainer;
    @BindView(R.id.bottomButton) FrameLayout bottomButton;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Starts false, but initMovie sets it to true, so the first showCollapseButton(false) really
     * animates the button away.
     */
    private boolean isShow;

    @Override
    public ActivityData setActivityData() {
        return new ActivityData(R.layout.activity_welcome);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // With a stored selection, the video, the tutorial and the screen analytics are all
        // skipped.
        if(CategoryPlaceAdapter.isSelectedCategories(getCurrentContext()))
            goActivity(true, EventsActivity.class);
        else {
            initMovie();
            initTutorial();
            StaticMethod.postScreenAnalytics(R.string.analytics_ekran_powitalny, getApp());
        }
    }

    @Override
    public void onItemNumber(int itemType, int number) {

    }

    /**
     * Builds a picker fragment whose TYPE argument selects categories or places. Its listener
     * keeps the bottom button visible after an error or empty data, so the user can still go on.
     * Otherwise the button shows only while the selection count is nonzero: selecting 2 items
     * shows it, and deselecting back to 0 hides it.
     */
    private FragmentCategoryPlace getFragmentCategoryPlace(int type){
        FragmentCategoryPlace fragmentCategoryPlace = new FragmentCategoryPlace();

        Bundle bundle = new Bundle();
        bundle.putInt(FragmentCategoryPlace.TYPE, type);
        fragmentCategoryPlace.setArguments(bundle);

        fragmentCategoryPlace.setDataListener(new FragmentCategoryPlace.DataListener() {
            @Override
            public void onErrorOccurred(final Throwable throwable) {
                showCollapseButton(true);
                RetrofitException.showErrorMessage(getCurrentContext(), throwable, null);
            }

            @Override
            public void onEmptyData() {
                showCollapseButton(true);
            }

            @Override
            public void onItemsNumberSelectedChange(int number) {
                showCollapseButton(number != 0);
            }
        });

        return fragmentCategoryPlace;
    }

    /**
     * Sets the place flag at once and hides the button. The fragment swap waits 350 ms, the same
     * length as the button animation.
     */
    private void initPlaces() {
        isPlaceShow = true;

        titleContainer.setVisibility(View.VISIBLE);
        showCollapseButton(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getFragmentTransaction()
                        .replace(R.id.frame_container, getFragmentCategoryPlace(FragmentCategoryPlace.PLACE_TYPE))
                        .commit();
            }
        }, 350);
    }

    /**
     * Same sequence as initPlaces, but for the category picker.
     */
    private void initCategory() {
        isCategoryShow  = true;

        titleContainer.setVisibility(View.VISIBLE);
        showCollapseButton(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getFragmentTransaction()
                        .replace(R.id.frame_container, getFragmentCategoryPlace(FragmentCategoryPlace.CATEGORY_TYPE))
                        .commit();
            }
        }, 350);
    }

    /**
     * The tutorial replaces the container at once, with no delay, and leaves the button state
     * unchanged.
     */
    private void initTutorial() {
        isTutorialShow = true;
        getFragmentTransaction()
                .replace(R.id.frame_container, new TutorialFragment())
                .commit();
    }

    /**
     * Marks the button as shown before playback is set up. Playback is muted, loops and is
     * center-cropped, and start is called only once the player reports it is prepared.
     */
    private void initMovie(){
        setShow(true);
        try {
            mVideoView.setRawData(R.raw.video);
            mVideoView.setVolume(0, 0);
            mVideoView.setLooping(true);
            mVideoView.setScalableType(ScalableType.CENTER_CROP);
            mVideoView.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                   mVideoView.start();
                }
            });
        } catch (IOException e) {
        }
    }

    /**
     * Each call advances one step: tutorial to categories, categories to places, places to
     * EventsActivity. When no flag is set, as after the last step or after the direct skip in
     * onInit, the call does nothing.
     */
    public void Go(View view){
        if(isTutorialShow) {
            isTutorialShow = false;
            initCategory();
        }
        else if(isCategoryShow){
            isCategoryShow = false;
            initPlaces();
        } else if(isPlaceShow) {
            isPlaceShow = false;
            goActivity(true, EventsActivity.class);
        }
    }

    private void showCollapseButton(boolean show) {
        // Returning early when the state is unchanged keeps repeated count callbacks from
        // restarting the animation.
        if (show == isShow())
            return;

        setShow(show);

        // Example: with a button_height of 48 px, showing animates the bottom margin from -48 to
        // 0, sliding the button up into view, and hiding animates from 0 to -48.
        int startMargin = show ? -getResources().getDimensionPixelSize(R.dimen.button_height) : 0;
        int endMargin = show ? 0 : -getResources().getDimensionPixelSize(R.dimen.button_height);

        ValueAnimator va = ValueAnimator.ofInt(startMargin, endMargin);
        va.setDuration(350);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomButton.getLayoutParams();
                // Only the bottom margin changes. requestLayout makes the new margin take effect
                // on each animation frame.
                layoutParams.setMargins(0, 0, 0, value);
                bottomButton.requestLayout();
            }
        });

        va.start();
    }
}
