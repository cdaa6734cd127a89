/*
 * Shows a horizontal strip of episodes, a horizontal strip of the selected episode's parts and a
 * seek bar that scrolls the episode strip, plus collection, share and feedback views that the host
 * gets through getters. Only the Context-only constructor inflates the layout and binds the views.
 * bindData and the setters store the episode list, the 1-based episode and part numbers and the
 * total count, then rebuild both adapters. Clicks come back from the adapters through
 * onEpisodeClick and onPartClick, which record currentDramaEpisode and forward to
 * OnOfficialClickPlayListener. The seek bar and the episode strip are kept in step by a
 * triangular-number mapping between progress and scroll offset.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.adapter.EpisodeAdapter;
import com.welsavo.app.brivetec.adapter.PartAdapter;
import com.welsavo.app.brivetec.common.DensityUtils;
import com.welsavo.app.brivetec.entity.Episode;
import com.welsavo.app.brivetec.entity.Part;
import com.welsavo.app.brivetec.widget.EpisodeItemDecoration;
import com.welsavo.app.brivetec.widget.PartItemDecoration;
import com.kuma.library.twitterfavo.TwitterFavoImageButton;

import java.util.Collections;
import java.util.List;

public class ExpandableOfficialControllerView extends RelativeLayout
        implements EpisodeAdapter.EpisodeClickListener, PartAdapter.PartClickListener {

    private String tag = getClass().getSimpleName();
    private View rootView;
    /**
     * 1-based number of the selected episode; refreshPartAdapter treats 0 as episode 1.
     */
    private int currentEpClickNum = 1;
    /**
     * 1-based number of the selected part, with 0 meaning none; whether it is non-zero is passed
     * to the episode adapter on each refresh.
     */
    private int currentEpPartClickNum = 0;
    private LinearLayoutManager episodeLayoutManager;
    private EpisodeAdapter episodeAdapter;
    private PartAdapter partAdapter;
    private List<Episode> episodes;
    private TextView feedbackView;
    private TextView shareView;
    private TextView totalEpNumView;
    private RecyclerView episodeRecycler;
    private RecyclerView partRecycler;
    private RelativeLayout partParent;
    /**
     * No-op default, so adapter clicks before setOnOfficialClickPlayListener is called do not hit
     * a null listener.
     */
    private OnOfficialClickPlayListener clickListener = new OnOfficialClickPlayListener() {
        @Override
        public void onPlayPart(Part part, int partClickNum) {
        }

        @Override
        public void onPlayPart(Part part, boolean input, int episodeClickNum) {
        }
    };
    private int totalEpisodeCount;
    /**
     * Set only by the two click handlers, so it stays null until the first episode or part click.
     */
    private Episode currentDramaEpisode = null;
    private TwitterFavoImageButton collectionButton;
    private TextView collectionTextView;
    private View collectionLayout;
    private ProgressBar partProgressBar;
    private LinearLayout feedbackLayout;
    private LinearLayout shareLayout;
    private SeekBar episodeSeekBar;
    /**
     * Progress at the previous drag step; each drag step scrolls by the offset difference from
     * this value, not to an absolute position.
     */
    private int lastSeekProgress = 0;
    /**
     * Stays true until computeSeekMax succeeds; it is set again whenever the episode strip is
     * refreshed, so the next layout recomputes the seek bar max.
     */
    private boolean maxPending = true;
    /**
     * True between touch start and touch stop on the seek bar, so the scroll listener does not
     * write progress back while the user drags.
     */
    private boolean userSeeking = false;

    public ExpandableOfficialControllerView(Context context) {
        super(context);
        // Starts empty, so isLastPartSelected returns false before any data is bound.
        episodes = Collections.emptyList();
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // inflateView inflates with a null parent, so the root's own layout params are dropped;
        // these MATCH_PARENT params replace them.
        addView(inflateView(), lp);
    }

    public ExpandableOfficialControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableOfficialControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnOfficialClickPlayListener(OnOfficialClickPlayListener listener) {
        clickListener = listener;
    }

    /**
     * The order matters: bindViews fills the recycler and seek bar fields that the later steps
     * use, and createAdapters must run before setupRecyclers attaches the adapters.
     */
    protected View inflateView() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.adapter_expandable_official_item, null);
        bindViews(rootView);
        createAdapters();
        setupRecyclers();
        bindListeners();
        return rootView;
    }

    private void bindListeners() {
        // Runs on every layout pass, but only recomputes the seek bar max while maxPending is set.
        // The value passed is the scrollable distance: with a range of 1000 and an extent of 400
        // it is 600.
        episodeRecycler.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int offset = episodeRecycler.computeHorizontalScrollExtent();
                        int range = episodeRecycler.computeHorizontalScrollRange();
                        if (maxPending) {
                            episodeSeekBar.setMax(computeSeekMax(range - offset));
                        }
                    }
                });

        // Mirrors the strip's scroll position onto the seek bar unless the user is dragging the
        // bar.
        episodeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!userSeeking) {
                    int offset = episodeRecycler.computeHorizontalScrollExtent();
                    int origin = episodeRecycler.computeHorizontalScrollOffset();
                    // Here offset holds the visible extent, so extent plus offset equals the range
                    // only when the strip is scrolled fully to the end.
                    boolean endOfScrolling = (offset + origin == episodeRecycler.computeHorizontalScrollRange());

                    if (endOfScrolling) {
                        // The progress mapping does not land exactly on the last offset, so the
                        // end of the strip is pinned to the bar's max.
                        episodeSeekBar.setProgress(episodeSeekBar.getMax());
                    } else {
                        episodeSeekBar.setProgress(progressForOffset(origin));
                    }
                }
            }
        });

        episodeSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            // progress p stands for a scroll offset of p * (p + 1) / 2
                            int currentScrollOffset = (lastSeekProgress * (lastSeekProgress + 1)) / 2;
                            int newScrollOffset = (progress * (progress + 1)) / 2;
                            // Both branches equal newScrollOffset - currentScrollOffset; moving
                            // from 10 (offset 55) to 12 (offset 78) scrolls by 23, and moving back
                            // scrolls by -23.
                            int difference = progress < lastSeekProgress ?
                                    -(currentScrollOffset - newScrollOffset) : newScrollOffset - currentScrollOffset;

                            lastSeekProgress = progress;
                            // scrollBy is relative, which is why only the difference between the
                            // two mapped offsets is applied.
                            episodeRecycler.scrollBy(difference, 0);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Captures the thumb position at touch start, so the first drag step is
                        // measured from where the thumb actually was.
                        lastSeekProgress = seekBar.getProgress();
                        userSeeking = true;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        userSeeking = false;
                    }
                });
    }

    private void bindViews(View view) {
        partParent = (RelativeLayout) view.findViewById(R.id.RelativeLayout_part);
        episodeSeekBar = (SeekBar) view.findViewById(R.id.seekBar_episodes);
        partRecycler = (RecyclerView) view.findViewById(R.id.recycleView_part);
        episodeRecycler = (RecyclerView) view.findViewById(R.id.recycleView_episode);
        feedbackView = (TextView) view.findViewById(R.id.iconFont_feedback);
        shareView = (TextView) view.findViewById(R.id.iconFont_share);
        totalEpNumView = (TextView) view.findViewById(R.id.textView_totallEpNum);
        collectionButton = (TwitterFavoImageButton) view.findViewById(R.id.like_button);
        collectionTextView = (TextView) view.findViewById(R.id.textView_adapter_expandable_official_item);
        collectionLayout = view.findViewById(R.id.linearLayout_Collection_Layout);
        partProgressBar = (ProgressBar) view.findViewById(R.id.recycleView_part_ProgressBar);
        feedbackLayout = (LinearLayout) view.findViewById(R.id.linearLayout_feedback);
        shareLayout = (LinearLayout) view.findViewById(R.id.linearLayout_share);
        // Share and feedback are icon glyphs drawn with the icon typeface rather than images.
        shareView.setTypeface(DensityUtils.getIconTypeface());
        feedbackView.setTypeface(DensityUtils.getIconTypeface());
    }

    /**
     * This class sets no listener on the collection, share or feedback views it hands out.
     */
    public View getCollectionLayout() {
        return collectionLayout;
    }

    public TwitterFavoImageButton getCollectionButton() {
        return collectionButton;
    }

    public TextView getCollectionTextView() {
        return collectionTextView;
    }

    public LinearLayout getLinearLayoutShare() {
        return shareLayout;
    }

    public LinearLayout getLinearLayoutFeedBack() {
        return feedbackLayout;
    }


    public int getCurrentEpClickNum() {
        return currentEpClickNum;
    }

    public int getCurrentEpPartClickNum() {
        return currentEpPartClickNum;
    }

    public RelativeLayout getRelativeLayoutPartParent() {
        return partParent;
    }

    public RecyclerView getRecyclerViewEpisode() {
        return episodeRecycler;
    }

    private void setupRecyclers() {
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        episodeLayoutManager = new LinearLayoutManager(getContext());
        episodeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        partRecycler.setLayoutManager(linearLayoutManager);
        partRecycler.addItemDecoration(new PartItemDecoration(getContext(), 0));
        partRecycler.setHasFixedSize(true);

        episodeRecycler.setLayoutManager(episodeLayoutManager);
        episodeRecycler.setHasFixedSize(true);
        episodeRecycler.addItemDecoration(new EpisodeItemDecoration(getContext(), 0));

        partRecycler.setAdapter(partAdapter);
        episodeRecycler.setAdapter(episodeAdapter);
    }

    private void createAdapters() {
        episodeAdapter = new EpisodeAdapter(this);
        partAdapter = new PartAdapter(this);
    }

    /**
     * episodeList must be non-empty, since its first element is read. epNum may exceed the list
     * size; larger episode numbers are then resolved by episode number instead of position.
     */
    public void bindData(List<Episode> episodeList, int episodeClickNum, int partClickNum, int epNum) {
        Log.d(tag, "notifyOfficialControllerView_MAIN=episodeClickNum=" + episodeClickNum + "/partClick=" + partClickNum);
        String epNumStr = "(" + String.valueOf(epNum) + ")";
        totalEpNumView.setText(epNumStr);
        this.episodes = episodeList;
        currentEpClickNum = episodeClickNum;
        currentEpPartClickNum = partClickNum;
        totalEpisodeCount = epNum;
        // Hides the part strip when the first episode has exactly one part; nothing in this class
        // makes it visible again.
        if (episodeList.get(0).getParts().size() == 1) {
            partParent.setVisibility(GONE);
        }
        // With fewer than 10 episodes the seek bar is made invisible but keeps its space, and
        // nothing here shows it again.
        if (episodeList.size() < 10) {
            episodeSeekBar.setVisibility(INVISIBLE);
        }
        refreshEpisodeAdapter(epNum, episodeClickNum);
        refreshPartAdapter(episodeClickNum, partClickNum);

    }

    public void setTotalEpisodes(int epNum) {
        String epNumStr = "(" + String.valueOf(epNum) + ")";
        totalEpNumView.setText(epNumStr);
        this.totalEpisodeCount = epNum;
        refreshEpisodeAdapter(totalEpisodeCount, currentEpClickNum);
        refreshPartAdapter(currentEpClickNum, currentEpPartClickNum);
    }

    public void setEpisodeList(List<Episode> episodeList) {
        this.episodes = episodeList;
        refreshEpisodeAdapter(totalEpisodeCount, currentEpClickNum);
        refreshPartAdapter(currentEpClickNum, currentEpPartClickNum);
    }

    public void setCurrentClickNums(int episodeClickNums, int partClickNums) {
        Log.d(tag, "notifyOfficialControllerView=episodeClickNum=" + episodeClickNums + "/partClick=" + partClickNums);
        currentEpClickNum = episodeClickNums;
        currentEpPartClickNum = partClickNums;
        refreshEpisodeAdapter(totalEpisodeCount, currentEpClickNum);
        refreshPartAdapter(episodeClickNums, partClickNums);
    }

    /**
     * The episode adapter is refreshed too, because it receives whether a part is selected.
     */
    public void setCurrentPartClickNum(int partClickNum) {
        this.currentEpPartClickNum = partClickNum;
        refreshEpisodeAdapter(totalEpisodeCount, currentEpClickNum);
        refreshPartAdapter(currentEpClickNum, partClickNum);
    }

    public void showLoading() {
        partRecycler.setVisibility(GONE);
        partProgressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        partRecycler.setVisibility(VISIBLE);
        partProgressBar.setVisibility(GONE);
    }

    /**
     * Marks the seek bar max as stale, because a new item count changes the strip's scroll range,
     * and the next global layout recomputes it.
     */
    private void refreshEpisodeAdapter(int totalEpisodeCount, int currentEpNumber) {
        episodeAdapter.setData(totalEpisodeCount, currentEpNumber, currentEpPartClickNum != 0);
        episodeAdapter.notifyDataSetChanged();
        maxPending = true;
    }

    /**
     * After clear() the episodes field is null, so bindData or setEpisodeList has to run before
     * this.
     */
    private void refreshPartAdapter(int episodeClickNum, int partClickNum) {
        List<Part> parts;
        if (episodeClickNum == 0) {
            episodeClickNum = 1;
        }
        // Numbers within the list size are read by position (episode n at index n - 1); larger
        // numbers are looked up by getEpisodeNumber through findEpisode.
        if (episodeClickNum > episodes.size()) {
            parts = findEpisode(episodeClickNum).getParts();
        } else {
            parts = episodes.get(episodeClickNum - 1).getParts();
        }
        partAdapter.setParts(parts, partClickNum);
        partAdapter.notifyDataSetChanged();
        // Part number n scrolls to position n - 1, so part 3 goes to position 2, and 0 maps to
        // position 0.
        int partPosition = partClickNum == 0 ? partClickNum : partClickNum - 1;
        partRecycler.scrollToPosition(partPosition);
    }

    public boolean isLastClicked() {
        return isLastEpisode() && isLastPartSelected();
    }

    /**
     * Compares against the total count given by bindData or setTotalEpisodes, not the size of the
     * loaded list.
     */
    public boolean isLastEpisode() {
        return currentEpClickNum == totalEpisodeCount;
    }

    /**
     * False for episode 0 or an episode beyond the loaded list. Otherwise true when the part
     * number equals the part count, so part 4 of a 4-part episode is the last one.
     */
    public boolean isLastPartSelected() {
        boolean result = false;
        if (currentEpClickNum != 0 && (currentEpClickNum - 1) < episodes.size()) {
            result = currentEpPartClickNum == episodes.get(currentEpClickNum - 1).getParts().size();
        }
        return result;
    }

    public Episode getCurrentDramaEpisode() {
        return currentDramaEpisode;
    }

    /**
     * Linear scan by episode number; when nothing matches it returns a fresh Episode.
     */
    private Episode findEpisode(int episodeClickNum) {
        for (Episode episode : episodes) {
            if (episode.getEpisodeNumber() == episodeClickNum) {
                return episode;
            }
        }
        return new Episode();
    }

    /**
     * Matches on getPartNumber, not on list position.
     */
    private boolean hasPartNumber(int partNum, Episode targetEpisode) {
        for (Part part : targetEpisode.getParts()) {
            if (part.getPartNumber() == partNum) {
                return true;
            }
        }
        return false;
    }

    /**
     * Neither click handler refreshes the adapters; the strips change only when bindData or a
     * setter runs.
     */
    @Override
    public void onEpisodeClick(int episodeClickNum) {
        boolean findEpisode = false;
        Log.d(tag, "onClickFromEpisode=" + episodeClickNum);
        currentEpClickNum = episodeClickNum;
        // Every episode click restarts at part 1, so both branches below hand over the part at
        // index 0.
        currentEpPartClickNum = 1;
        if (episodeClickNum > episodes.size()) {
            for (Episode episode : episodes) {
                if (episode.getEpisodeNumber() == episodeClickNum) {
                    currentDramaEpisode = episode;
                    // Beyond the loaded list, a matching episode is reported with a null part and
                    // false.
                    clickListener.onPlayPart(null, false, episodeClickNum);
                    findEpisode = true;
                    break;
                }
            }
        } else {
            for (Episode episode : episodes) {
                if (episode.getEpisodeNumber() == episodeClickNum) {
                    currentDramaEpisode = episode;
                    boolean episodeInOnePart = episode.getParts().size() == 1;
                    if (hasPartNumber(currentEpPartClickNum, episode) && currentEpPartClickNum != 0) {
                        clickListener.onPlayPart(episode.getParts().get(currentEpPartClickNum - 1), episodeInOnePart, episodeClickNum);
                    } else {
                        clickListener.onPlayPart(episode.getParts().get(0), episodeInOnePart, episodeClickNum);
                    }
                    findEpisode = true;
                    break;
                }
            }
        }
        if (!findEpisode) {
            // An unmatched episode number is still reported, with a null part, so the listener can
            // load that episode itself.
            clickListener.onPlayPart(null, false, episodeClickNum);
        }
    }

    /**
     * Records the episode matching currentEpClickNum but leaves currentEpPartClickNum unchanged;
     * the part number reaches the listener only as an argument.
     */
    @Override
    public void onPartClick(Part part, int partClickNum) {
        Log.d(tag, "onClickFromPart=" + partClickNum);
        for (Episode episode : episodes) {
            if (episode.getEpisodeNumber() == currentEpClickNum) {
                currentDramaEpisode = episode;
                break;
            }
        }
        clickListener.onPlayPart(part, partClickNum);
    }

    public void clear() {
        episodes = null;
        partAdapter.clear();
    }

    /**
     * Returns the smallest power whose sum 0 + ... + (power - 1) reaches maxOffset. For 600, power
     * 35 gives 595 and power 36 gives 630, so the result is 36. A maxOffset of 0 or less gives 1.
     * Reaching the target clears maxPending, which ends the outer loop.
     */
    private int computeSeekMax(int maxOffset) {
        int power = 0;

        while (maxPending) {
            power++;
            int count = 0;
            for (int i = 0; i < power; i++) {
                count += i;

                if (count >= maxOffset) {
                    maxPending = false;
                    break;
                }
            }
        }

        return power;
    }

    /**
     * Returns the smallest j whose sum 0 + ... + j, that is j(j + 1)/2, reaches offsetCurrent. An
     * offset of 100 gives 14 (105), because 13 only gives 91. An offset of 0 gives 0. If the max
     * is passed first, it returns max + 1, which SeekBar clamps to the max.
     */
    private int progressForOffset(int offsetCurrent) {
        int count = 0, j;

        for (j = 0; j <= episodeSeekBar.getMax(); j++) {
            count += j;

            if (count >= offsetCurrent) {
                break;
            }
        }

        return j;
    }


    /**
     * The two-argument form comes from part clicks. The three-argument form comes from episode
     * clicks, where the boolean is true for a single-part episode and the part is null when the
     * episode is beyond the loaded list or not found.
     */
    public interface OnOfficialClickPlayListener {
        void onPlayPart(Part part, int partClickNum);

        void onPlayPart(Part part, boolean input, int episodeClickNum);
    }
}
