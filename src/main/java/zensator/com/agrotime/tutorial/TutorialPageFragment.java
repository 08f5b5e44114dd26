/*
 * Shows one tutorial page. newInstance stores the title, text and drawable resource ids in the
 * argument bundle, and onInit reads them back to fill the bound title, text and image views.
 */
package zensator.com.agrotime.tutorial;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import zensator.com.agrotime.R;
import zensator.com.agrotime.additional.MyFragment;

/**
 * Tutorial Page Fragment (single page shown in TutorialFragment's pager)
 */
public class TutorialPageFragment extends MyFragment {

    @BindView(R.id.image) ImageView image;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.text) TextView text;

    @Override
    public FragmentData setFragmentData() {
        return new FragmentData(R.layout.tutorial_first);
    }

    @Override
    public void onInit() {
        // The keys "title", "text" and "drawable" must match those written in newInstance. A
        // missing key makes getInt return 0, which getString cannot resolve.
        title.setText(getActivity().getResources().getString(getArguments().getInt("title")));
        text.setText(getActivity().getResources().getString(getArguments().getInt("text")));
        image.setImageResource(getArguments().getInt("drawable"));
    }

    public static TutorialPageFragment newInstance(int title, int text, int drawable) {
        TutorialPageFragment f = new TutorialPageFragment();
        Bundle b = new Bundle();
        b.putInt("title", title);
        b.putInt("text", text);
        b.putInt("drawable", drawable);
        // Passing the ids through setArguments keeps them available when the system recreates the
        // fragment.
        f.setArguments(b);
        return f;
    }

}
