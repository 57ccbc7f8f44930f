package com.didi.beatles.im.views.messageCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.beatles.im.access.style.custom.msgcard.IMMsgCardCusView;
import com.didi.beatles.im.adapter.MessageAdapter;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.protocol.model.IMRenderCardEnv;

/**
 * A message card of the chat list. The first {@link #setMessage} inflates the card
 * ({@link #onInflatView}) and finds its views ({@link #onFindViewById}, which may read the page's
 * {@link #cusContext}); each call then shows its message ({@link #onSetUpView}, {@link #onUpdateView}).
 * A tap on the card goes to {@link #onViewClick}.
 *
 * @param <T> the business's custom view of the card, if it has one
 */
public abstract class IMBaseRenderView<T extends IMMsgCardCusView> extends LinearLayout {

    protected final LayoutInflater inflater;
    protected final int position;
    protected final MessageAdapter adapter;
    /** The message shown. */
    protected IMMessage message;
    /** The page the card is drawn for (its session). */
    protected IMRenderCardEnv cusContext;
    private boolean inflated;

    public IMBaseRenderView(Context context, int position, MessageAdapter adapter) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.position = position;
        this.adapter = adapter;
        setOrientation(VERTICAL);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick();
            }
        });
    }

    /** Shows the message, drawn for that page. */
    public void setMessage(IMMessage message, IMRenderCardEnv env) {
        this.message = message;
        this.cusContext = env;
        if (!inflated) {
            inflated = true;
            addView(onInflatView(this));
            onFindViewById();
        }
        onSetUpView(message);
        onUpdateView();
    }

    protected abstract View onInflatView(ViewGroup parent);

    protected abstract void onFindViewById();

    protected abstract void onSetUpView(IMMessage imMessage);

    protected abstract void onUpdateView();

    protected abstract void onViewClick();
}
