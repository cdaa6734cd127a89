/*
 * Lays out tag chips in rows that wrap to the available width. Each chip is a pill-shaped
 * LinearLayout holding an icon and a title with an optional "+count" suffix. setTags clears the
 * group and builds one TagView per TagObject, or a single liked placeholder when the list is null
 * or empty. onMeasure and onLayout then walk the children with the same wrap rule and the shared
 * tagSpacing and lineSpacing. Styling is read once in the constructor and used by the inner
 * TagView class; a quick tap on an unliked tag marks it liked and reports to the listener, or
 * calls onLoginRequired when not logged in.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.entity.TagObject;
import com.welsavo.chocomembersso.ChocoMemberSSORefactor;
import com.welsavo.utils.DensityUtils;

import java.util.Calendar;
import java.util.List;

public class CustomTagGroup extends ViewGroup {


    /**
     * onTagClick fires after a tag has already been marked liked, and onLoginRequired fires when a
     * tap arrives while ChocoMemberSSORefactor reports no login.
     */
    public interface OnTagClickListener {
        void onTagClick(TagView view, TagObject tag);
        void onLoginRequired();
    }

    /**
     * Opaque white, the fill for unliked tags when the fill attribute is absent.
     */
    private final int backgroundColor = 0xFFFFFFFF;
    private final int defaultSelectedColor = Color.rgb(73, 193, 32);
    private final int defaultBorderColor = Color.rgb(170, 170, 170);
    private final int defaultTextColor = Color.rgb(73, 193, 32);
    private final int defaultShadowColor = Color.argb(0x80, 0x00, 0x00, 0x00);
    private final int defaultDarkTextColor = Color.argb(0xDE, 0x00, 0x00, 0x00); // 87%
    private final int defaultIconColor = Color.rgb(73, 193, 32);
    private final int defaultEmptyColor = Color.rgb(0xFF, 0xFF, 0xFF);
    private final int defaultCountColor = Color.rgb(0xFF, 0xFF, 0xFF);

    private final int defaultLikeColor = Color.rgb(73, 193, 32);
    private final int likedFillColor = Color.rgb(0xED, 0xED, 0xED);


    /**
     * These are converted from dp/sp to pixels once, when the view is created, and serve only as
     * fallbacks for missing attributes.
     */
    private final float defaultStrokeWidth = DensityUtils.dpToPx(0.5f);
    private final float defaultTextSize = DensityUtils.spToPx(13f);
    private final float defaultTagSpacing = DensityUtils.dpToPx(8f);
    private final float defaultLineSpacing = DensityUtils.dpToPx(4f);
    private final float defaultPaddingHorizontal = DensityUtils.dpToPx(12f);
    private final float defaultPaddingVertical = DensityUtils.dpToPx(3f);

    private int fillColor;
    private int strokeColor;
    private int textColor;
    private int shadowColor;
    private int darkTextColor;

    private int dividerColor;
    private int iconColor;
    private int countColor;

    private int likeStrokeColor;
    private int likeFillColor;
    private int likeTextColor;

    private float strokeWidth;
    private float textSize;

    /**
     * Horizontal gap after each tag and vertical gap between rows, in pixels; onMeasure and
     * onLayout must apply them the same way so measured and laid-out rows agree.
     */
    private int tagSpacing;
    private int lineSpacing;

    // Tag Horizontal padding.
    private int paddingHorizontal;

    // Tag Vertical padding.
    private int paddingVertical;

    private CharSequence emptyText;
    private OnTagClickListener tagClickListener;
    private Typeface typeface;
    private boolean isEmpty = true;
    private boolean showCount;

    public CustomTagGroup(Context context) {
        this(context, null);
    }

    public CustomTagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.tagGroupStyle);
    }

    /**
     * Values come from the XML attributes first, then from the theme's tagGroupStyle, then from
     * R.style.TagGroup, and finally from the defaults above.
     */
    public CustomTagGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray array =
                context.obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyle, R.style.TagGroup);
        // Attributes are read by raw index into R.styleable.TagGroup, so each number must match
        // its attribute's position in that styleable; reordering the declarations would silently
        // swap values. The recycle in finally runs even if a read throws.
        try {
            showCount = array.getBoolean(13, false);
            emptyText = array.getText(10);
            strokeColor = array.getColor(1, defaultSelectedColor);
            textColor = array.getColor(15, defaultTextColor);
            fillColor = array.getColor(0, backgroundColor);
            dividerColor = array.getColor(7, defaultBorderColor);
            shadowColor = array.getColor(11, defaultShadowColor);
            darkTextColor = array.getColor(12, defaultDarkTextColor);
            iconColor = array.getColor(4, defaultIconColor);
            likeTextColor = array.getColor(6, defaultEmptyColor);
            countColor = array.getColor(5, defaultCountColor);

            likeStrokeColor = array.getColor(3, defaultLikeColor);
            likeFillColor = array.getColor(14, likedFillColor);

            strokeWidth = array.getDimension(2, defaultStrokeWidth);
            textSize = array.getDimension(16, defaultTextSize);
            // Spacing and padding are truncated to whole pixels for the integer layout math, while
            // stroke width and text size keep their fractions.
            tagSpacing = (int) array.getDimension(9, defaultTagSpacing);
            lineSpacing = (int) array.getDimension(18, defaultLineSpacing);
            paddingHorizontal =
                    (int) array.getDimension(8, defaultPaddingHorizontal);
            paddingVertical =
                    (int) array.getDimension(17, defaultPaddingVertical);
        } finally {
            array.recycle();
        }
    }

    /**
     * The typeface is stored for tags created later and applied at once to existing tags' text,
     * which TagView always places at child index 1.
     */
    public void setTypeface(Typeface tf) {
        typeface = tf;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) {
                ((TextView) ((TagView) child).getChildAt(1)).setTypeface(tf);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured against this group's specs first, because the wrap decisions below
        // need their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int totalHeight = 0;
        int row = 0; //行数
        int rowWidth = 0;//行宽
        int rowMaxHeight = 0;//行最大高度

        int rowCount = getChildCount();
        for (int j = 0; j < rowCount; j++) {
            View child = getChildAt(j);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (child.getVisibility() != GONE) {
                // rowWidth already includes the gap after the previous tag, so this is the new
                // tag's right edge without a trailing gap. Example: available width 300,
                // tagSpacing 8 and three 100 px tags give 100 and 208, which fit, then 316, which
                // does not, so the third tag starts row 1 and rowWidth becomes 108.
                int nextWidth = rowWidth + childWidth;
                // Wrapping is skipped with no parent or inside a HorizontalScrollView, so all tags
                // then stay on one row and the group grows sideways.
                if (nextWidth > widthSize - getPaddingLeft() - getPaddingRight() && getParent() != null && !(getParent() instanceof HorizontalScrollView)) {
                    //需要换行
                    totalHeight += rowMaxHeight + lineSpacing;
                    row++;
                    nextWidth = childWidth;
                    rowMaxHeight = childHeight;
                } else {
                    //不换行
                    rowMaxHeight = Math.max(rowMaxHeight, childHeight);
                }
                //添加子view之间的横向间隔
                rowWidth = nextWidth + tagSpacing;
            }
        }
        // totalHeight holds each finished row's tallest tag plus lineSpacing; the last row's
        // tallest tag and the vertical padding are added here.
        int height = getPaddingTop() + getPaddingBottom() + (totalHeight + rowMaxHeight);
        // A single row reports its content width, which includes one trailing tagSpacing (two 100
        // px tags with spacing 8 give 216 plus padding). Once any wrap happens, the full offered
        // width is used, and EXACTLY specs override both.
        int width = (row == 0) ? (getPaddingLeft() + getPaddingRight() + rowWidth) : widthSize;
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Replays the measure rule with absolute positions: rowWidth is the next tag's left edge
        // and rowHeight the current row's top, both starting at the padding.
        int width = r - l;
        int rowWidth = getPaddingLeft(), rowHeight = getPaddingTop();
        int rowMaxHeight = 0;

        int rowCount = getChildCount();
        for (int j = 0; j < rowCount; j++) {
            View child = getChildAt(j);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (child.getVisibility() != GONE) {
                // A tag whose right edge would pass the right padding moves to a new row at the
                // left padding, placed below the previous row's tallest tag plus lineSpacing.
                if (rowWidth + childWidth > width - getPaddingRight()) {
                    //换行
                    rowHeight += rowMaxHeight + lineSpacing;
                    rowWidth = getPaddingLeft();
                    rowMaxHeight = childHeight;
                } else {
                    rowMaxHeight = Math.max(rowMaxHeight, childHeight);
                }
                // Tags are top-aligned within their row, so shorter tags are not centred against
                // the tallest one.
                child.layout(rowWidth, rowHeight, rowWidth + childWidth, rowHeight + childHeight);
                rowWidth += childWidth + tagSpacing;
            }
        }
    }

    /**
     * Replaces the tags of this TagGroup; shows a placeholder tag when the list is empty.
     */
    public void setTags(List<TagObject> tagList, int recommendGroup) {

        // All previous tag views are dropped, so each call rebuilds the group from scratch.
        this.removeAllViews();

        // A null or empty list shows the placeholder instead, so the group is not left childless
        // after this call.
        if (tagList == null || tagList.size() == 0 ) {
            isEmpty = true;
            addTagView(getNonTagObject(), recommendGroup);
            return;
        }

        isEmpty = false;

        for (TagObject tag : tagList) {
            addTagView(tag,recommendGroup);
        }
    }

    /**
     * The placeholder is marked liked, so it takes the like colours and its touches go to default
     * handling instead of liking it.
     */
    private TagObject getNonTagObject() {
        // add default empty tagObject
        TagObject defaultTag = new TagObject();
        defaultTag.setLike(true);
        defaultTag.setIconRes(R.drawable.ic_nomessage);
        defaultTag.setTitle("目前尚無點評");

        return defaultTag;
    }

    /**
     * Creates a tag view and adds it to TagGroup.
     */
    protected void addTagView(final TagObject tag, int recommendGroup) {
        // Each TagView copies the group's current style fields when built, so later style changes
        // reach it only through setTypeface.
        final TagView tagView = new TagView(getContext(), tag, recommendGroup, tag.getIconRes());
        addView(tagView);
    }

    /***
     *
     * 自定義TagView, 背景、文字顏色、佈局、padding
     *
     */
    public class TagView extends LinearLayout {
        /**
         * The tag's like flag decides both the colours and whether taps are handled.
         */
        private TagObject tag;

        /**
         * Paints and shapes for the pill background; onSizeChanged recomputes them and onDraw
         * paints them.
         */
        private Paint fillPaint;
        private Paint strokePaint;
        private RectF leftArcRect;
        private Rect drawingRect;
        private RectF rightArcRect;

        private RectF leftRect;
        private RectF rightRect;

        private Path outlinePath;

        /**
         * Wall-clock time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a long
         * press.
         */
        private long lastDownTime;

        public TagView(Context context, TagObject tagObject, int recommendGroup, int icon) {
            super(context);
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            leftArcRect = new RectF();
            rightArcRect = new RectF();
            leftRect = new RectF();
            rightRect = new RectF();
            outlinePath = new Path();
            drawingRect = new Rect();

            tag = tagObject;

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);

            // The padding keeps the icon and text clear of the rounded ends drawn behind them.
            setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            setOrientation(LinearLayout.HORIZONTAL);
            setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The icon goes first and the text second; setTypeface, updateColors and onTouchEvent
            // all cast child 1 to TextView, so this order must hold.
            ImageView imageView = createIconView(icon);

            addView(imageView);

            String countStr = "";
            // A nonzero count is appended after the title, e.g. count 3 gives "Title +3"; a zero
            // count shows the title alone.
            if (tagObject.getCount() != 0) {
                countStr = " +" + tagObject.getCount();
            } else {
                countStr = "";
            }

            TextView textView = createTextView(tagObject.getTitle() + countStr);

            addView(textView);


            // LinearLayout, like other ViewGroups, skips onDraw by default; clearing the flag lets
            // the pill background be painted.
            setWillNotDraw(false);
            // This must run after the TextView is added, because updateColors sets the text colour
            // through child index 1.
            updateColors();
        }

        private TextView createTextView(String countStr) {
            LayoutParams layoutParams =
                    new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            TextView textView = new TextView(getContext());
            // textSize is already in pixels, so the PX unit avoids scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
            textView.setText(countStr);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(layoutParams);

            return textView;
        }

        private ImageView createIconView(int icon) {
            ImageView imageView01 = new ImageView(getContext());
            LayoutParams layoutParams01 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The 8 dp right margin separates the icon from the title.
            layoutParams01.setMargins(0, 0, DensityUtils.dpToPx(8f), 0);
            layoutParams01.gravity = Gravity.CENTER_VERTICAL;
            imageView01.setLayoutParams(layoutParams01);
            imageView01.setImageResource(icon);

            return imageView01;
        }

        private void updateColors() {

            // Liked tags use likeFillColor for both fill and outline, so the border merges into
            // the fill; unliked tags get separate fill and stroke colours and the normal text
            // colour.
            if (tag.isLike()) {
                ((TextView) getChildAt(1)).setTextColor(likeTextColor);
                fillPaint.setColor(likeFillColor);
                strokePaint.setColor(likeFillColor);
            } else {
                ((TextView) getChildAt(1)).setTextColor(textColor);
                fillPaint.setColor(fillColor);
                strokePaint.setColor(strokeColor);
            }

        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Four pie wedges (useCenter true) form half-discs at the ends. The left wedges sweep
            // 180 to 270 and 90 to 180 degrees, the right ones 270 to 360 and 0 to 90, measured
            // clockwise from the positive x axis.
            canvas.drawArc(leftArcRect, -180, 90, true, fillPaint);
            canvas.drawArc(leftArcRect, -270, 90, true, fillPaint);

            canvas.drawArc(rightArcRect, -90, 90, true, fillPaint);
            canvas.drawArc(rightArcRect, 0, 90, true, fillPaint);
            // Two crossing rects fill the body between the half-discs, and the outline is drawn
            // last so it sits on top of the fill.
            canvas.drawRect(leftRect, fillPaint);
            canvas.drawRect(rightRect, fillPaint);

            canvas.drawPath(outlinePath, strokePaint);

            super.onDraw(canvas);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The shape is inset by the stroke width so the centred outline stays inside the view.
            // Example: strokeWidth 2, w 200 and h 60 give left = top = 2, right = 198, bottom =
            // 58, diameter 56 and r 28, so the half-discs span x 2 to 58 and 142 to 198.
            final int off = (int) strokeWidth;

            int left = off;
            int top = off;
            int right = (int) (w + off - (strokeWidth * 2));
            int bottom = (int) (h + off - (strokeWidth * 2));
            // The end circles take their diameter from the height, which makes the ends
            // semicircles.
            final int diameter = bottom - top;
            // left arc
            leftArcRect.set(left, top, left + diameter, top + diameter);
            // right arc
            rightArcRect.set(right - diameter, top, right, top + diameter);
            // outline
            outlinePath.reset();
            outlinePath.addArc(leftArcRect, -180, 90);
            outlinePath.addArc(leftArcRect, -270, 90);

            outlinePath.addArc(rightArcRect, -90, 90);
            outlinePath.addArc(rightArcRect, 0, 90);
            // draw lines
            int r = diameter / 2;
            // Straight edges join the arcs; since the diameter equals the height, the side
            // segments are at most one pixel long.
            outlinePath.moveTo(left + r, top);
            outlinePath.lineTo(right - r, top);
            outlinePath.moveTo(left + r, bottom);
            outlinePath.lineTo(right - r, bottom);
            outlinePath.moveTo(left, top + r);
            outlinePath.lineTo(left, bottom - r);
            outlinePath.moveTo(right, top + r);
            outlinePath.lineTo(right, bottom - r);
            // fill rects
            leftRect.set(left, top + r, right, bottom - r);
            rightRect.set(left + r, top, right - r, bottom);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Liked tags, the placeholder included, fall back to default handling, so they cannot
            // be liked again.
            if (tag.isLike()) return super.onTouchEvent(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastDownTime = Calendar.getInstance().getTimeInMillis();
                    break;

                case MotionEvent.ACTION_UP:

                    long downTime = Calendar.getInstance().getTimeInMillis();
                    // Only a release within 200 ms of the press counts as a tap; longer presses do
                    // nothing.
                    if (downTime - lastDownTime < 200) {
                        // When logged in, or when no listener exists to ask for a login, the tag
                        // is liked locally at once. The label shows one more than the stored count
                        // (count 4 shows "+5", count 0 shows "+1"), and the listener is told
                        // afterward.
                        if (ChocoMemberSSORefactor.getInstance().isLogin() || tagClickListener == null) {
                            getDrawingRect(drawingRect);

                            tag.setLike(true);
                            updateColors();
                            invalidate();

                            String countStr = "";
                            if (tag.getCount() != 0) {
                                countStr = " +" + (tag.getCount() + 1);
                            } else {
                                countStr = " +1";
                            }

                            ((TextView)getChildAt(1)).setText(tag.getTitle() + countStr);

                            if (tagClickListener != null) {
                                tagClickListener.onTagClick(this, tag);
                            }


                        } else if (tagClickListener != null) {
                            // Logged out with a listener: the tag stays unchanged and the listener
                            // decides how to obtain a login.
                            tagClickListener.onLoginRequired();
                            return super.onTouchEvent(event);
                        }
                    }
                    break;
            }
            // Returning true, including for ACTION_DOWN, keeps the gesture on this view so the
            // matching ACTION_UP arrives.
            return true;
        }
    }
}
