/*
 * Builds a full-screen, three-page swipeable tutorial with a circle page indicator at the bottom.
 * The pages are the light, forward and voice teach pages, in that order. Selecting a page shows it
 * and hides the other two. The learn gesture on the first two pages scrolls to the next page. The
 * close buttons, the voice page's button and the voice page's learn gesture all call the
 * listener's onFinish. Only the constructor that takes a listener builds this content.
 */
package com.welsavo.app.brivetec.views.playerteach;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welsavo.app.brivetec.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 播放器操作教學頁面
 *
 */
public class PlayerTeachControllerView extends RelativeLayout {

    /**
     * Alias for this view; it is the parent for both children and supplies the id passed to the
     * indicator's layout rules.
     */
    private RelativeLayout container;
    private ViewPager pager;
    /**
     * Set only by the listener constructor; the XML constructors leave it null.
     */
    private OnTeachDoneListener listener;
    private CirclePageIndicator indicator;

    /**
     * Callback the host implements to dismiss the tutorial; every close path in this view ends
     * here.
     */
    public interface OnTeachDoneListener {

        public void onFinish();

    }

    /**
     * Order matters: createViewPager assigns the pager field that bindIndicator reads, and adding
     * the indicator second draws it on top of the pager.
     */
    public PlayerTeachControllerView(Context context, OnTeachDoneListener listener) {
        super(context);
        container = this;
        container.addView(createViewPager());
        container.addView(createIndicator());
        // The listener can be assigned after the pages are built because it is read only when a
        // click or learn callback fires later.
        this.listener = listener;
        bindIndicator();
    }

    /**
     * The XML constructors add no children, so an inflated instance stays empty.
     */
    public PlayerTeachControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerTeachControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ViewPager createViewPager() {
        // The same list backs the adapter and the page-change callback, so positions in both refer
        // to the same page objects.
        final ArrayList<View> pages = getPlayerTeachPageList();
        RelativeLayout.LayoutParams params
                = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pager = new ViewPager(getContext());
        pager.setLayoutParams(params);
        pager.setPageTransformer(true, new TeachPageTransformer());
        pager.setAdapter(new TeachPagerAdapter(pages));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                showPage(pages.get(position));
                if (position == 0) {
                    hidePage(pages.get(1));
                    hidePage(pages.get(2));
                } else if (position == 1) {
                    hidePage(pages.get(0));
                    hidePage(pages.get(2));
                } else if (position == 2) {
                    hidePage(pages.get(0));
                    hidePage(pages.get(1));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // ViewPager does not fire onPageSelected for the initial item, so page 0 is shown
        // explicitly here.
        showPage(pages.get(0));
        return pager;
    }

    /**
     * Every element of the page list must be a TeachPage, or this cast throws.
     */
    private void showPage(View view) {
        ((TeachPage) view).show();
    }

    private void hidePage(View view) {
        ((TeachPage) view).hide();
    }

    /**
     * List order defines pager positions: 0 light, 1 forward, 2 voice. The setCurrentItem targets
     * and the onPageSelected branches depend on this order.
     */
    private ArrayList<View> getPlayerTeachPageList() {
        ArrayList<View> poll = new ArrayList<>();
        poll.add(getLightTeachPageViewView());
        poll.add(getForwardTeachPageView());
        poll.add(getVoiceTeachPageView());
        return poll;
    }

    private LightTeachPageView getLightTeachPageViewView() {
        LightTeachPageView lightTeachPageView = new LightTeachPageView(getContext());
        lightTeachPageView.getTextViewClose().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFinish();
            }
        });
        // The learn gesture on the first page smoothly scrolls to the forward page.
        lightTeachPageView.setOnTouchLearnListener(new TeachPage.OnTouchLearnListener() {
            @Override
            public void onLearn() {
                pager.setCurrentItem(1, true);
            }
        });
        return lightTeachPageView;
    }

    private VoiceTeachPageView getVoiceTeachPageView() {
        VoiceTeachPageView voiceTeachPageView = new VoiceTeachPageView(getContext());
        voiceTeachPageView.getButtonIknow().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFinish();
            }
        });
        // The last page ends the tutorial on its learn gesture instead of moving to another page.
        voiceTeachPageView.setOnTouchLearnListener(new TeachPage.OnTouchLearnListener() {
            @Override
            public void onLearn() {
                listener.onFinish();
            }
        });
        return voiceTeachPageView;
    }


    private ForwardTeachPageView getForwardTeachPageView() {
        ForwardTeachPageView forwardTeachPageView = new ForwardTeachPageView(getContext());
        forwardTeachPageView.getTextViewClose().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFinish();
            }
        });
        // The learn gesture on the forward page smoothly scrolls to the voice page.
        forwardTeachPageView.setOnTouchLearnListener(new TeachPage.OnTouchLearnListener() {
            @Override
            public void onLearn() {
                pager.setCurrentItem(2, true);
            }
        });
        return forwardTeachPageView;
    }

    private CirclePageIndicator createIndicator() {
        indicator = new CirclePageIndicator(getContext());
        indicator.setFillColor(getResources().getColor(R.color.white));
        indicator.setPageColor(getResources().getColor(R.color.alpha35white));
        indicator.setStrokeWidth(0);
        indicator.setCentered(true);
        indicator.setPadding(5, 5, 5, 5);
        RelativeLayout.LayoutParams params
                = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, container.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, container.getId());
        // The margin is in raw pixels, not dp.
        params.bottomMargin = 25;
        indicator.setLayoutParams(params);
        return indicator;
    }

    /**
     * Must run after both the pager and the indicator fields are assigned.
     */
    protected void bindIndicator() {
        indicator.setViewPager(pager);
    }

    /**
     * Serves the prebuilt page views; none are recreated, so each page keeps its state across
     * swipes.
     */
    private class TeachPagerAdapter extends PagerAdapter {

        ArrayList<View> pages = new ArrayList<>();

        public TeachPagerAdapter(ArrayList<View> pollList) {
            this.pages = pollList;
        }

        /**
         * Attaches the existing view to the pager. A view can have only one parent, which is why
         * destroyItem detaches it again.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * The key object returned by instantiateItem is the page view itself, so an identity check
         * suffices.
         */
        @Override
        public boolean isViewFromObject(final View view, final Object o) {
            return view == o;
        }


    }

    /**
     * The position argument is the page's offset from the current page, where 0 is centred and ±1
     * is one full page away.
     */
    public class TeachPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(0.85F, 1 - Math.abs(position));
                // With width 1000, height 600 and scale 0.85, horzMargin is 75 and vertMargin is
                // 45.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Shifts shrunken pages back toward the centre. In the example above, a page on
                // the left moves by 75 - 22.5 = 52.5 px.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                // Maps scale 0.85..1 onto alpha 0.5..1. At offset 0.1, scale is 0.9 and alpha is
                // 0.5 + 0.05/0.15*0.5 ≈ 0.67.
                view.setAlpha(0.5F + (scaleFactor - 0.85F) / (1F - 0.85F) * (1F - 0.5F));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }

    }

}
