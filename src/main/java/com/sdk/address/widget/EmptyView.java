/*
 * Shows an empty-state panel built from an inflated layout with an error title, a list of
 * suggestion rows, an "add one" link and a "select from map" link. Clicks go out through two
 * listener fields. A plain View.OnClickListener handles the error area and tip rows. An
 * OnEmptyAddressListener handles picked addresses, map selection and adding a new address. Both
 * fields are read at click time, so they can be set before or after the links are shown.
 */
package com.sdk.address.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;

import java.util.ArrayList;

public class EmptyView<T> extends FrameLayout {
    public View errorLayout = null;
    public TextView errorTitleView = null;
    public final TextView addOneView;

    public final TextView selectFromMapView;

    public ListView errorListView = null;
    public View.OnClickListener emptyClickListener = null;
    public OnEmptyAddressListener emptyAddressListener = null;
    public ArrayList<EmptyViewItem> items = null;

    /**
     * whether errorView can be clickable
     */
    public boolean ensbleErrorViewClick = true;

    public EmptyView(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout as children, so the findViewById
        // calls below can only find their views after this line.
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_view_empty, this);
        errorLayout = findViewById(R.id.layout_error);

        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyClickListener != null && ensbleErrorViewClick) {
                    emptyClickListener.onClick(v);

                }
            }
        });

        // Set beside the click listener; because hideKeyboardOnTouch returns false the touch is
        // not consumed and the click handler above still fires.
        errorLayout.setOnTouchListener(this::hideKeyboardOnTouch);

        errorTitleView = findViewById(R.id.text_error_title);
        addOneView = findViewById(R.id.text_add_one);
        selectFromMapView = findViewById(R.id.text_select_poi_from_map);
        errorListView = findViewById(R.id.list_error);
        errorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // The adapter's item is cast to EmptyViewItem; any exception in this block,
                    // such as a failed cast, is caught below and the click then does nothing.
                    EmptyViewItem item = (EmptyViewItem) parent.getAdapter().getItem(position);
                    if (item != null) {
                        // TYPE_TIP goes to the plain click listener, while TYPE_ADDRESS and
                        // TYPE_START both hand item.address to onAddressSelected; an item of any
                        // other type is ignored.
                        if (item.emptyViewType == EmptyViewItem.TYPE_TIP) {
                            //click type tips
                            if (emptyClickListener != null) {
                                emptyClickListener.onClick(view);
                            }
                        } else if (item.emptyViewType == EmptyViewItem.TYPE_ADDRESS) {
                            //click address
                            if (emptyAddressListener != null) {
                                emptyAddressListener.onAddressSelected(item.address);
                            }
                        } else if (item.emptyViewType == EmptyViewItem.TYPE_START) {
                            if (emptyAddressListener != null) {
                                emptyAddressListener.onAddressSelected(item.address);
                            }
                        }

                    }
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Hides the soft keyboard on each ACTION_DOWN in the touched view's window, and returns false
     * so later handlers still see the gesture.
     */
    private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager manager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    private void handleSelectFromMapClick(View v) {
        if (emptyAddressListener != null) {
            emptyAddressListener.onSelectFromMap();
        }
    }

    /**
     * Records the entrance click with the same session, source and display values that were logged
     * when the link was shown, then asks the listener to add a new address.
     */
    private void handleAddOneClick(String sessionId, String source, int displayId, View v) {
        AddressTrack.trackPoiReportEntrance(sessionId, source, 2, displayId);
        if (emptyAddressListener != null) {
            emptyAddressListener.onAddNewAddress();
        }
    }

    public void hideAddOneView() {
        if (addOneView == null) {
            return;
        }
        addOneView.setVisibility(GONE);
    }

    /**
     * Each call logs a display event and replaces the click listener, so a later click reports the
     * values from the most recent call; null ids pass straight to AddressTrack.
     */
    public void showAddOneView(@Nullable String sessionId, @Nullable String source, int displayId) {
        if (addOneView == null) {
            return;
        }
        addOneView.setVisibility(VISIBLE);

        AddressTrack.trackPoiReportEntranceSwitch(sessionId, source, 2, displayId);
        addOneView.setOnClickListener((v) -> {
            handleAddOneClick(sessionId, source, displayId, v);
        });
    }


    /**
     * Shows the error area with the given text and hides the suggestion list in the same step;
     * nothing in this class hides the error area again.
     */
    public void showErrorView(CharSequence error) {
        errorLayout.setVisibility(View.VISIBLE);
        errorTitleView.setText(error);
        errorListView.setVisibility(GONE);
    }


    public void setEmptyAddressListener(OnEmptyAddressListener emptyAddressListener) {
        this.emptyAddressListener = emptyAddressListener;
    }

    public void setEmptyClickListener(View.OnClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public void setEnsbleErrorViewClick(boolean ensbleErrorViewClick) {
        this.ensbleErrorViewClick = ensbleErrorViewClick;
    }

    /**
     * this is an entrance to the map selection point
     */
    public void setMapSelectVisible(boolean mapSelectVisible) {
        if (selectFromMapView == null) {
            return;
        }
        selectFromMapView.setVisibility(mapSelectVisible ? View.VISIBLE : GONE);
        // Clearing the listener when hidden leaves a hidden link with no click handler; showing it
        // again installs a fresh one.
        if (mapSelectVisible) {
            selectFromMapView.setOnClickListener((v) -> {
                handleSelectFromMapClick(v);
            });
        } else {
            selectFromMapView.setOnClickListener(null);
        }
    }

    /**
     * Callbacks for the three outward actions; onAddressSelected receives EmptyViewItem.address as
     * stored, which is null for an item built from a type alone.
     */
    public interface OnEmptyAddressListener<T> {
        void onSelectFromMap();

        void onAddressSelected(T address);

        void onAddNewAddress();
    }
}
