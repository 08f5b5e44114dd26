/*
 * Supplies the five tutorial pages to a ViewPager. Each page is a TutorialPageFragment built from
 * a fixed title string, text string and drawable resource chosen by position.
 */
package zensator.com.agrotime.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import zensator.com.agrotime.R;

public class TutorialAdapter extends FragmentPagerAdapter {

    public TutorialAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int pos) {
        switch(pos) {
            case 0:
                return TutorialPageFragment.newInstance(R.string.welcome_title_1, R.string.welcome_text_1, R.drawable.welcome_logo);
            case 1:
                return TutorialPageFragment.newInstance(R.string.welcome_title_2, R.string.welcome_text_2, R.drawable.welcome_explore);
            case 2:
                return TutorialPageFragment.newInstance(R.string.welcome_title_3, R.string.welcome_text_3, R.drawable.welcome_recommended);
            case 3:
                return TutorialPageFragment.newInstance(R.string.welcome_title_4, R.string.welcome_text_4, R.drawable.welcome_favourites);
            case 4:
                return TutorialPageFragment.newInstance(R.string.welcome_title_5, R.string.welcome_text_5, R.drawable.welcome_warning);
            // Positions outside 0–4 fall back to the first page's content. With getCount returning
            // 5, the pager only asks for 0–4.
            default:
                return TutorialPageFragment.newInstance(R.string.welcome_title_1, R.string.welcome_text_1, R.drawable.welcome_logo);
        }
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem. Raising it without adding a case would show
        // the first page's content again at the new positions.
        return 5;
    }
}
