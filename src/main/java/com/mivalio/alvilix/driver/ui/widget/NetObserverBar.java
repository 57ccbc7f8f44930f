/*
 * A toolbar that shows the push connection state with a warning icon, a spinning loading icon and,
 * optionally, a state suffix on the title. The state sits in one static field shared by every
 * instance. It is first read from PushClient after inflation, then replaced by NetObserver events
 * delivered to onEventMainThread. Each change calls refreshBarState, which re-applies the stored
 * plain title and picks the icon. Listener and event registration happen in the constructor, are
 * undone on detach and are redone on the next attach.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnectionListener;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.logic.setting.NetStateListener;
import com.mivalio.alvilix.driver.logic.setting.model.NetObserver;

public class NetObserverBar extends ToolBar  {
    private static final String TAG = "NetObserverBar";
    /**
     * Appended to the title when showTag is set and the state is disconnected, or connecting for
     * the tag below.
     */
    private static final String disconnectTag = "(未连接)";
    private static final String connectingTag = "(连接中)";
    private RotatedImageView loadingIcon;
    private ImageView warningIcon;
    private PushConnectionListener socketListener = new NetStateListener();
    /**
     * Stops onAttachedToWindow from registering a second time after the constructor has already
     * registered.
     */
    private boolean listening = false;

    private CharSequence mTitle;
    private boolean showTag=false;

    /**
     * Static, so an event received by one bar changes the state every bar shows on its next
     * refresh.
     */
    private static NetObserver netState=NetObserver.NET_CONNECTED;

    public NetObserverBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NetObserverBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        loadingIcon = (RotatedImageView) findViewById(R.id.tool_bar_loading);
        warningIcon = (ImageView) findViewById(R.id.tool_bar_warning_icon);
        startListening();
    }

    private void startListening() {
        PushClient.getClient().registerConnectionListener(socketListener);
        EventBusHelper.register(this);
        listening = true;
    }

    /**
     * Called for each NetObserver event once this object is registered with EventBusHelper. It
     * stores the state for all instances and redraws this bar.
     */
    public void onEventMainThread(NetObserver state){
        PLog.i(TAG,"[onEventMainThread] "+state+hashCode());
        netState=state;
        refreshBarState();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Captures the inflated title so the first refreshBarState call re-applies it instead of a
        // null title.
        if(getTitle()!=null) {
            mTitle = getTitle().getText();
        }
        // The layout editor skips the PushClient query and the state refresh.
        if (isInEditMode()) {
            return;
        }
        initNetState();
        refreshBarState();
    }

    private void refreshBarState() {
        PLog.i(TAG,"[refreshBarState] net state is "+netState+hashCode());
        // Re-setting the stored plain title makes the suffix follow the new state.
        setTitle(mTitle);
        if(warningIcon==null || loadingIcon==null){
            return;
        }
        switch (netState){
            case NET_CONNECTED:
                warningIcon.setVisibility(INVISIBLE);
                loadingIcon.setVisibility(INVISIBLE);
                break;
            case NET_CONNECTING:
                warningIcon.setVisibility(INVISIBLE);
                loadingIcon.setVisibility(VISIBLE);
                break;
            case NET_DISCONNECTED:
                warningIcon.setVisibility(VISIBLE);
                loadingIcon.setVisibility(INVISIBLE);
                break;
        }
    }

    @Override
    public void setTitle(int id) {
        setTitle(getResources().getString(id));
    }

    @Override
    public void setTitle(CharSequence title){
        // mTitle always keeps the plain title without a suffix, so repeated refreshes never stack
        // suffixes. For example, "Orders" while disconnected is shown as "Orders" plus
        // disconnectTag, and mTitle stays "Orders".
        mTitle=title;
        if(showTag) {
            switch (netState) {
                case NET_CONNECTED:
                    break;
                case NET_CONNECTING:
                    PLog.i(TAG,"[setTitle] new title with connecting tag is set -->"+title);
                    title=mTitle+connectingTag;
                    break;
                case NET_DISCONNECTED:
                    PLog.i(TAG, "[setTitle] new title with disconnect tag is set -->" + title);
                    title = mTitle + disconnectTag;
                    break;
            }
        }
        super.setTitle(title);
    }

    /**
     * Does not redraw. The new setting shows on the next setTitle or state change.
     */
    public void setIsShowTag(boolean is){
        showTag=is;
    }

    /**
     * Gives only connected or disconnected, never connecting, depending on whether the push client
     * is connected right now.
     */
    private void initNetState(){
        if(PushClient.getClient().isConnected()){
            PLog.i(TAG,"[onFinishInflate] tcp has already been connected");
            netState = NetObserver.NET_CONNECTED;
        }else{
            PLog.i(TAG,"[onFinishInflate] tcp has been disconnected");
            netState = NetObserver.NET_DISCONNECTED;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only after a detach has cleared the flag.
        if (!listening) {
            startListening();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        PLog.i(TAG,"[onDetachedFromWindow] unregister connection listener"+hashCode());
        // Undoes the registrations made in init. They are registered again in
        // onAttachedToWindow if the view is attached later.
        EventBusHelper.unregister(this);
        PushClient.getClient().unregisterConnectionListener(socketListener);
        listening = false;
        super.onDetachedFromWindow();
    }
}
