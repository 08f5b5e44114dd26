/*
 * Hosts the tutorial screen: inflates content_tutorial, fills the bound ViewPager with
 * TutorialAdapter's pages and links the circle indicator to that pager.
 */
package zensator.com.agrotime.tutorial;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.viewpagerindicator.CirclePageIndicator;

import zensator.com.agrotime.R;
import zensator.com.agrotime.additional.MyFragment;

/**
 * Tutorial Fragment to manage all pages inside the viewpager
 */
public class TutorialFragment extends MyFragment {

    @BindView(R.id.viewPager) ViewPager pager;
    @BindView(R.id.titles) CirclePageIndicator titleIndicator;

    @Override
    public FragmentData setFragmentData() {
        return new FragmentData(R.layout.content_tutorial);
    }

    @Override
    public void onInit() {
        pager.setAdapter(new TutorialAdapter(getSupportFragmentManager()));
        // CirclePageIndicator.setViewPager needs the pager to already have an adapter, so this
        // call must come after setAdapter.
        titleIndicator.setViewPager(pager);
    }

}
