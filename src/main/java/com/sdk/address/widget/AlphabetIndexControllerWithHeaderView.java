/*
 * Builds a vertical letter index from a grouped city list and turns touches on it into list jumps.
 * buildIndexViews reduces runs of cities that share a group to one entry each. It then adds one
 * child per entry: a star image for the hot group, otherwise a TextView holding the group's first
 * character. dispatchTouchEvent maps the touch Y to a child, shows that child's label in tipView,
 * and asks the SectionIndexer for the list position of the label's first character. When that
 * character has no section, it tries later letters up to 'Z', then '#'. setTextView must be called
 * before any touch arrives, because dispatchTouchEvent uses tipView directly.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sdk.address.R;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.UiUtils;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

public class AlphabetIndexControllerWithHeaderView extends LinearLayout {
    public TextView tipView;

    public PinnedHeaderListView listView;

    public SectionIndexer sectionIndexer = null;

    /**
     * List position last selected through a direct section match; -1 until one happens.
     */
    public int currentPosition = -1;

    /**
     * Child views are added in this order, so child i shows groups.get(i).
     */
    public ArrayList<String> groups = new ArrayList<>();

    /**
     * Fixed width of every index child: 30 dp, converted to pixels once at construction.
     */
    public int itemWidth = UiUtils.dp2px(getContext(), 30f);

    public InputMethodManager inputMethodManager;

    public AlphabetIndexControllerWithHeaderView(Context context) {
        super(context);
        initLayout();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public AlphabetIndexControllerWithHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Only adjacent duplicates collapse, compared case-insensitively: groups A, A, B, a, A give A,
     * B, A. Null entries are skipped. If nothing is collected, the old child views stay as they
     * were.
     */
    public void buildIndexViews(@NonNull ArrayList<RpcCity> summarizeCities) {
        groups.clear();
        RpcCity lastInsertCity = null;
        for (RpcCity rpcCity : summarizeCities) {
            // The first non-null city always opens a group.
            if (lastInsertCity == null && rpcCity != null) {
                groups.add(rpcCity.group);
            } else if (lastInsertCity != null && rpcCity != null && !lastInsertCity.group.equalsIgnoreCase(rpcCity.group)) {
                groups.add(rpcCity.group);
            } else {
                // Null cities and same-group repeats leave lastInsertCity unchanged, so the
                // comparison is always against the last group added.
                continue;
            }
            lastInsertCity = rpcCity;
        }

        // Returning before removeAllViews keeps the previous index on screen when the input gives
        // no groups.
        if (CollectionUtil.isEmpty(groups)) {
            return;
        }

        this.removeAllViews();

        TextView tvLetter;
        for (String group : groups) {
            ImageView imgLocation;
            // The hot group name is matched case-insensitively against a string resource. An
            // ImageView at index 0 is what dispatchTouchEvent treats as the star row.
            if (getContext().getString(R.string.poi_one_address_search_hot_group_name_without_star).equalsIgnoreCase(group)) {
                imgLocation = new ImageView(getContext());
                imgLocation.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                imgLocation.setImageResource(R.drawable.poi_one_address_alpha_star);
                this.addView(imgLocation);
            } else {
                tvLetter = new TextView(getContext());
                tvLetter.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                tvLetter.setGravity(Gravity.CENTER);
                // Only the first character is shown, so "ABC" shows "A". Null or empty group text
                // is set unchanged.
                if (!TextUtils.isEmpty(group) && group.length() >= 1) {
                    tvLetter.setText(group.substring(0, 1));
                } else {
                    tvLetter.setText(group);
                }
                tvLetter.setTextSize(12);
                this.addView(tvLetter);
            }
        }
    }

    public void initLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        this.setLayoutParams(layoutParams);
    }

    /**
     * The first child's measured height is the boundary for the top row. Rows below it are equal
     * slices of the remaining height when the first child is the star, or of the full height
     * otherwise. Example: star 40 px, view 300 px, 11 children gives itemHeight (300-40)/10 = 26,
     * and y=100 gives (100-40)/26+1 = 3. The event is consumed (true) except where the branches
     * below return false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (inputMethodManager.isActive()) {
            // Any touch on the strip first hides an open soft keyboard.
            inputMethodManager.hideSoftInputFromWindow(tipView.getApplicationWindowToken(), 0);
        }
        int childCount = this.getChildCount();
        View linearLayOut = getChildAt(0);
        int linearLayOutHeight = linearLayOut.getMeasuredHeight();
        int itemHeight = 0;
        if (event.getY() > linearLayOutHeight) {
            if (linearLayOut instanceof ImageView) {
                if (childCount > 1) {
                    itemHeight = (getMeasuredHeight() - linearLayOutHeight) / (childCount - 1);
                }
            } else {
                itemHeight = (getMeasuredHeight()) / childCount;
            }
        }
        int sectionIndex = 0;
        // A touch at or above the first child's bottom edge selects index 0.
        if (event.getY() <= linearLayOutHeight) {
            sectionIndex = 0;
        } else if (childCount == 1) {
            // No row lies below the first one.
            sectionIndex = childCount;
        } else {
            // Integer division floors the offset, and +1 skips the first row.
            sectionIndex = (((int) event.getY()) - linearLayOutHeight) / (itemHeight) + 1;
        }
        // An index past the last child (for example a touch below the strip, or the single-child
        // case above) hides the tip but still consumes the event.
        if (sectionIndex >= 0 && sectionIndex < childCount) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    tipView.setVisibility(View.VISIBLE);
                    String title = "";
                    // The star row takes its label from a string resource, not from child text.
                    if (sectionIndex == 0 && linearLayOut instanceof ImageView) {
                        title = getResources().getString(R.string.poi_one_address_star);
                    } else {
                        title = ((TextView) this.getChildAt(sectionIndex)).getText().toString();
                    }
                    tipView.setText(title);
                    // The indexer is recovered lazily from the wrapped adapter behind the list's
                    // HeaderViewListAdapter. With no list or no adapter, the tip is hidden and the
                    // touch is not consumed.
                    if (sectionIndexer == null) {
                        if (this.listView == null || null == this.listView.getAdapter()) {
                            tipView.setVisibility(View.INVISIBLE);
                            return false;
                        } else {
                            sectionIndexer = (SectionIndexer) ((HeaderViewListAdapter) this.listView.getAdapter()).getWrappedAdapter();
                        }
                    }
                    // The char widens to an int, so the indexer receives the character code as its
                    // section value.
                    int position = sectionIndexer.getPositionForSection(title.toCharArray()[0]);

                    if (position != -1) {
                        currentPosition = position;
                        // A position outside 0..count-1 returns false without scrolling, and the
                        // tip stays visible.
                        if (currentPosition < 0) {
                            return false;
                        }
                        if (currentPosition >= listView.getCount()) {
                            return false;
                        }
                        listView.setSelection(currentPosition);
                        return true;
                    } else {
                        // 当前字母没有对应分组时，向后查找下一个有分组的字母，超过 'Z' 则定位到 '#'
                        int nextPosition = -1;
                        int letterCodeOffset = 0;
                        do {
                            letterCodeOffset++;
                            // Example: 'C' with no section tries 'D', 'E' and so on. Once the code
                            // passes 'Z', the '#' position is used whether or not it exists. A
                            // lowercase 'c' (99) is already past 'Z' (90), so it goes straight to
                            // '#'.
                            int letterCode = title.toCharArray()[0] + letterCodeOffset;
                            if (letterCode <= 'Z') {
                                nextPosition = sectionIndexer.getPositionForSection(letterCode);
                            } else {
                                nextPosition = sectionIndexer.getPositionForSection('#');
                                break;
                            }
                        } while (nextPosition == -1);

                        // If '#' also has no section, the tip is hidden and the touch is not
                        // consumed.
                        if (nextPosition != -1) {
                            listView.setSelection(nextPosition);
                            return true;
                        }
                    }
                    tipView.setVisibility(View.INVISIBLE);
                    return false;
                default:
                    // UP, CANCEL and other actions hide the tip and fall through to return true.
                    tipView.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            tipView.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    public void setListView(PinnedHeaderListView _list) {
        listView = _list;
        // The adapter itself is cast to SectionIndexer; a non-indexer adapter throws
        // ClassCastException. A null adapter leaves the indexer null until a touch recovers it.
        sectionIndexer = (SectionIndexer) _list.getAdapter();
    }

    public void setTextView(TextView _tipView) {
        tipView = _tipView;
        if (tipView != null) {
            // The tip starts GONE and appears only while a touch is on a valid row.
            tipView.setVisibility(View.GONE);
        }
    }
}
