/*
 * Home screen fragment. onCreate builds four section fragments, and onViewCreated pages them in a
 * ViewPager whose tabs show icons from the home_tab_image array. Selecting a page updates the host
 * DMHomeActivity toolbar. When scrolling settles, the current page receives onVisible and the
 * others receive onHidden through FragmentVisibility. onResume reads and removes a key_from extra
 * from the activity intent to hand deep links and notifications to their routers. The adapter is
 * built in onCreate, before any view exists, and onViewCreated relies on that order.
 */
package com.welsavo.app.brivetec.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.adapter.HomePagerAdapter;
import com.welsavo.app.brivetec.activity.DMHomeActivity;
import com.welsavo.app.brivetec.arch.BaseFragment;
import com.welsavo.app.brivetec.arch.FragmentVisibility;
import com.welsavo.app.brivetec.deeplink.DeepLinkRouter;
import com.welsavo.app.brivetec.notification.NotificationRouter;
import com.welsavo.app.brivetec.ui.personal.PersonalSection;
import com.welsavo.app.brivetec.ui.campaign.CampaignSection;
import com.welsavo.app.brivetec.ui.explore.ExploreSection;
import com.welsavo.app.brivetec.ui.recommend.RecommendSection;
import com.welsavo.utils.DensityUtils;

public class DMHomeFragment extends BaseFragment {
    private static final String TAG = "DMHomeFragment";

    private ViewPager viewPager;
    private HomePagerAdapter adapter;

    private RecommendSection recommendSection;
    private CampaignSection campaignSection;
    private PersonalSection personalSection;
    private ExploreSection exploreSection;
    private TabLayout tabLayout;
    /**
     * Holds the last selected page index, written in onPageSelected and read once scrolling goes
     * idle. It starts at 0, matching the tab marked selected at setup.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tabs
        recommendSection = RecommendSection.Companion.create();
        campaignSection = CampaignSection.Companion.create();
        personalSection = PersonalSection.Companion.create();
        exploreSection = ExploreSection.Companion.create();
        // The explore section's callback moves the pager to index 1, the second page added below.
        exploreSection.setSwitchListener(() -> switchToDramas());

        adapter = new HomePagerAdapter(getChildFragmentManager());

        // The order of these addPage calls fixes page indices 0 to 3. onPageSelected and
        // switchToDramas depend on those indices.
        adapter.addPage(recommendSection, "");
        adapter.addPage(campaignSection, "");
        adapter.addPage(personalSection, "");
        adapter.addPage(exploreSection, "");
    }

    private void switchToDramas() {
        // viewPager is assigned only in onViewCreated, so this must not run before the view
        // exists. The true argument makes the move animate.
        viewPager.setCurrentItem(1, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.home_tabs);
        viewPager = view.findViewById(R.id.home_viewpager);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages stay created.
        viewPager.setOffscreenPageLimit(0);
        // Setting the adapter before setupWithViewPager lets the TabLayout create one tab per
        // adapter page.
        setupPageListener(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.home_tab_image);

        // Each tab gets an ImageView whose icon is read from home_tab_image at the tab's index.
        // getResourceId returns -1 when that entry is missing.
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(typedArray.getResourceId(i, -1));
            // Only the first tab starts selected, which matches currentPosition 0.
            imageView.setSelected(i == 0);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(25.0F),
                    DensityUtils.dpToPx(25.0F)
            ));

            tabLayout.getTabAt(i).setCustomView(imageView);
        }
        // Recycling returns the TypedArray to the system, so it must come after the loop's last
        // read.
        typedArray.recycle();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Guards tabs that have no custom view before clearing their selected state.
                if (tab.getCustomView() != null)
                tab.getCustomView().setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupPageListener(ViewPager viewPager) {
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(TAG, "positionOffset: " + positionOffset + " positionPixels: " + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "position: " + position);
                // Stored so onPageScrollStateChanged can report visibility only after the swipe
                // ends.
                currentPosition = position;

                // Page 0 gets the logo drawable and the others get a title string. The cast
                // requires the host activity to be a DMHomeActivity.
                switch (position) {
                    case 0:
                        ((DMHomeActivity) getActivity()).setToolbarResource(R.drawable.vector_app_logo);
                        break;
                    case 1:
                        ((DMHomeActivity) getActivity()).setToolbarResource(R.string.home_title_campaign);
                        break;
                    case 2:
                        ((DMHomeActivity) getActivity()).setToolbarResource(R.string.home_title_personal);
                        break;
                    case 3:
                        ((DMHomeActivity) getActivity()).setToolbarResource(R.string.home_title_dramas);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Reporting only on idle keeps a swipe across several pages from toggling each
                // page it passes.
                if(state == ViewPager.SCROLL_STATE_IDLE) {
                    notifyPageVisibility(currentPosition);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null) {
            // The extra is removed right after being read, so a later onResume on the same intent
            // does not route a second time.
            String from = getActivity().getIntent().getStringExtra("key_from");
            getActivity().getIntent().removeExtra("key_from");

            // A missing extra or any unmatched value skips routing.
            if(from != null){
                switch (from) {
                    case "value_from_deep_link":
                        // Both routers receive personalSection and the pager, letting them change
                        // page or act on that section.
                        DeepLinkRouter.Companion.route(getActivity(), getActivity().getIntent(), personalSection, viewPager);
                        break;
                    case "value_from_notification":
                        NotificationRouter.Companion.route(getActivity(), getActivity().getIntent(), personalSection, viewPager);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls release on the adapter, then nulls two of the four section fields. personalSection
        // and campaignSection keep their references.
        adapter.release();
        recommendSection = null;
        exploreSection = null;
    }

    private void notifyPageVisibility(int currentPosition) {
        // Indices outside 0 to count minus 1 are ignored.
        if (currentPosition < 0 || adapter.getCount() <= currentPosition) return;

        for(int i = 0; i < adapter.getCount(); i++) {
            try {
                // A page that is not a FragmentVisibility throws ClassCastException. The empty
                // catch swallows it, so that page gets no visibility call.
                FragmentVisibility fragmentVisibility = (FragmentVisibility) adapter.getItem(i);
                if (i == currentPosition)
                    fragmentVisibility.onVisible();
                else
                    fragmentVisibility.onHidden();
            } catch (Exception e) {}
        }
    }

    /**
     * Returns null before onViewCreated has run.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }
}
