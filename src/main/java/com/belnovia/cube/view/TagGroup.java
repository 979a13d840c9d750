/*
 * Flow layout of TextView tags. The last child is always the input tag, created with
 * appendInputTag. submitTag turns that input into a normal tag, tells the OnTagChangeListener, and
 * then appends a fresh input. onMeasure and onLayout share one flow pass, which wraps tags into
 * rows; the first pass only computes the height, and the second also places the children. Each
 * TagView redraws its rounded border and fill from its state and checked flag in refresh.
 */
package com.belnovia.cube.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovia.cube.R;

/**
 * Tags laid out in rows, with one input tag at the end: Enter (or a click on the group) turns the
 * input into a tag, backspace on an empty input checks and then deletes the last tag.
 */
public class TagGroup extends ViewGroup {
    private static final int STATE_NORMAL = 1, STATE_INPUT = 2;

    public interface OnTagChangeListener {
        void onAppend(TagGroup tagGroup, String tag);

        void onDelete(TagGroup tagGroup, String tag);
    }

    OnTagChangeListener onTagChangeListener;
    private final int spacing;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
        setOnClickListener(new TagGroupClickListener(this));
        // The group starts with one empty input tag, which keeps the rule that the last child is
        // the input.
        appendInputTag();
    }

    void appendInputTag() {
        TagView input = new TagView(getContext(), STATE_INPUT);
        addView(input);
        input.requestFocus();
    }

    /**
     * Turns the input tag into a normal one and starts a new input.
     */
    void submitTag() {
        // The last child is taken as the input tag; if the group has no children, nothing is
        // submitted.
        TagView input = getChildCount() == 0 ? null : (TagView) getChildAt(getChildCount() - 1);
        // An empty input, or a last tag that is already normal, is not submitted.
        if (input != null && input.isInputAvailable()) {
            // The tag is made normal before the listener runs, and the new input is added only
            // after the listener runs.
            input.endInput();
            if (onTagChangeListener != null) {
                onTagChangeListener.onAppend(this, input.getText().toString());
            }
            appendInputTag();
        }
    }

    TagView getLastNormalTagView() {
        // Walks back from the end to skip the input tag, returning the last normal tag, or null if
        // there is none.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            TagView tag = (TagView) getChildAt(i);
            if (tag.state == STATE_NORMAL) {
                return tag;
            }
        }
        return null;
    }

    TagView getCheckedTag() {
        // Returns the first checked tag from the start, or null if no tag is checked.
        for (int i = 0; i < getChildCount(); i++) {
            TagView tag = (TagView) getChildAt(i);
            if (tag.checked) {
                return tag;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, because flow reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The first flow pass only computes the height; the full width of the spec is used as the
        // row limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(flow(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    /**
     * Places the tags left to right, wrapping at the width; returns the height used.
     */
    private int flow(int width, boolean place) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A wrap happens only when the row already holds a tag; for example, with a width of
            // 300, spacing 8 and tags 120 wide, the third tag would start at 256 and end past 300,
            // so it goes to a new row. A tag wider than the row still gets a row to itself.
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // The height runs to the bottom of the last row plus the bottom padding; with no children
        // it is just the two paddings.
        return y + rowHeight + getPaddingBottom();
    }

    class TagView extends TextView {
        final TagGroup tagGroup = TagGroup.this;
        boolean checked;
        private int state;

        TagView(Context context, int state) {
            super(context);
            this.state = state;
            int pad = spacing;
            // The horizontal padding is three times the vertical padding, both taken from spacing.
            setPadding(pad * 3 / 2, pad / 2, pad * 3 / 2, pad / 2);
            setGravity(Gravity.CENTER);
            // The long-click listener is given the state at creation, which is why endInput
            // installs a new one.
            setOnLongClickListener(new TagLongClickListener(this, TagGroup.this, state));
            if (state == STATE_INPUT) {
                setInputType(InputType.TYPE_CLASS_TEXT);
                setFocusableInTouchMode(true);
                // A minimum width keeps an empty input tag large enough to tap.
                setMinWidth(pad * 8);
                setOnEditorActionListener(new TagEditorActionListener(this, TagGroup.this));
                setOnKeyListener(new TagKeyListener(this, TagGroup.this));
                addTextChangedListener(new TagTextWatcher(this, TagGroup.this));
            }
            refresh();
        }

        boolean isInputAvailable() {
            return state == STATE_INPUT && getText().length() > 0;
        }

        void endInput() {
            state = STATE_NORMAL;
            // Removing the key listener stops the text from being edited once the tag is normal.
            setKeyListener(null);
            setFocusable(false);
            setOnLongClickListener(new TagLongClickListener(this, TagGroup.this, state));
            refresh();
        }

        void setChecked(boolean checked) {
            this.checked = checked;
            refresh();
        }

        private void refresh() {
            int accent = ContextCompat.getColor(getContext(), R.color.accent);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(spacing * 2);
            // A grey border marks the input tag; normal tags use the accent colour, and a checked
            // tag is filled with accent and shows white text.
            background.setStroke(2, state == STATE_INPUT ? Color.GRAY : accent);
            background.setColor(checked ? accent : Color.TRANSPARENT);
            setBackgroundDrawable(background);
            setTextColor(checked ? Color.WHITE : accent);
        }
    }

    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        SavedState(Parcel source) {
            super(source);
        }
    }
}
