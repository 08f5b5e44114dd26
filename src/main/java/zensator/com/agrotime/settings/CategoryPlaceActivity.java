/*
 * Hosts one category or place picker fragment, chosen by the TYPE int extra on the launching
 * intent. onInit reads the extra and builds the fragment with that type and the COMPLEX_TYPE
 * layout. It then puts the fragment into frame_container and commits the transaction. The title
 * stays the categories string unless the type is PLACE_TYPE. When the extra is missing or equals
 * -1, no fragment is added and the frame stays empty.
 */
package zensator.com.agrotime.settings;

import android.content.Intent;
import android.os.Bundle;

import zensator.com.agrotime.R;
import zensator.com.agrotime.additional.MyActivity;
import zensator.com.agrotime.categoryplaces.FragmentCategoryPlace;

public class CategoryPlaceActivity extends MyActivity
{
    @Override
    public ActivityData setActivityData()
    {
        return new ActivityData(R.layout.content_category_place, R.string.categories);
    }

    @Override
    public void onInit(Bundle savedInstanceState)
    {
        Intent i = getIntent();
        // -1 serves as the marker for an absent extra. The value is read again inside the block to
        // get the type.
        if (i != null && i.getIntExtra(FragmentCategoryPlace.TYPE, -1) != -1)
        {
            int type = i.getIntExtra(FragmentCategoryPlace.TYPE, -1);
            getFragmentTransaction().replace(R.id.frame_container, getFragmentCategoryPlace(type)).commit();
            if (type == FragmentCategoryPlace.PLACE_TYPE)
            {
                setTitle(R.string.places);
            }
        }
    }

    /**
     * Left empty, so this screen shows no item count.
     */
    @Override
    public void onItemNumber(int type, int count)
    {

    }

    private FragmentCategoryPlace getFragmentCategoryPlace(int type)
    {
        FragmentCategoryPlace fragmentCategoryPlace = new FragmentCategoryPlace();
        // The fragment receives its type and layout mode only through these arguments, which are
        // set before it is attached.
        Bundle bundle = new Bundle();
        bundle.putInt(FragmentCategoryPlace.TYPE, type);
        bundle.putInt(FragmentCategoryPlace.LAYOUT_TYPE, FragmentCategoryPlace.COMPLEX_TYPE);
        fragmentCategoryPlace.setArguments(bundle);
        // Every callback is empty, so selection-count changes, errors and empty data from the
        // fragment cause no reaction on this screen.
        fragmentCategoryPlace.setDataListener(new FragmentCategoryPlace.DataListener()
        {
            @Override
            public void onItemsNumberSelectedChange(int v)
            {
            }

            @Override
            public void onErrorOccurred(Throwable t)
            {
            }

            @Override
            public void onEmptyData()
            {

            }
        });
        return fragmentCategoryPlace;
    }
}
