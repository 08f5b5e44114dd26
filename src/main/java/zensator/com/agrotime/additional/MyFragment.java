/*
 * Base fragment that works like MyActivity. onCreateView inflates the layout given by
 * setFragmentData, binds views to the fragment, then calls onInit, so subclasses find bound fields
 * ready there. The API service is created on the first getApiService call with the host activity
 * as context, then cached.
 */
package zensator.com.agrotime.additional;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import zensator.com.agrotime.network.APIService;
import zensator.com.agrotime.network.ServiceGenerator;

public abstract class MyFragment extends Fragment {

    protected APIService apiService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentData fragmentData = setFragmentData();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(fragmentData.getContentLayout(), container, false);
        ButterKnife.bind(this, v);
        onInit();
        return v;
    }

    public FragmentManager getSupportFragmentManager(){
        // getActivity returns null while the fragment is detached, so this method and
        // getApiService need an attached fragment.
        return getActivity().getSupportFragmentManager();
    }

    public abstract FragmentData setFragmentData();

    public abstract void onInit();


    public class FragmentData {
        int contentLayout;

        public int getContentLayout() {
            return contentLayout;
        }


        public FragmentData(int contentLayout) {
            this.contentLayout = contentLayout;
        }

    }

    public Activity getCurrentContext() {
        return getActivity();
    }

    public APIService getApiService() {
        if (apiService != null) {
            return apiService;
        } else {
            apiService = ServiceGenerator.createService(APIService.class, getCurrentContext());
            return apiService;
        }
    }
}
