/*
 * Plays an animated GIF resource through android.graphics.Movie, drawing one frame per onDraw and
 * posting another invalidate on the next animation frame while playing and visible. The resource
 * is decoded either from the styled gif attribute at construction or through setGifResource.
 * onMeasure computes a uniform shrink factor so the movie fits the measure spec, onLayout turns
 * that into centring offsets, and drawFrame applies both. Playback position comes from uptime:
 * startTime anchors the loop on the first draw, movieTime is elapsed time modulo duration, and
 * resume shifts startTime so a paused frame continues where it stopped. The visible flag,
 * refreshed by the visibility and screen callbacks, decides whether scheduleRedraw keeps the frame
 * chain going.
 */
package com.didi.daijia.webview.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.didi.daijia.webview.R;

public class GifView extends View {
    /**
     * Loop length in ms used when the movie reports a zero duration, so the modulo in
     * updateMovieTime always has a non-zero divisor.
     */
    public static final int DEFAULT_DURATION = 1000;

    public Movie movie;
    /**
     * Uptime in ms at which the current loop notionally began; 0 means not started yet, and the
     * next updateMovieTime anchors it to the current time.
     */
    public long startTime;
    public int scaledWidth;
    public int scaledHeight;
    /**
     * Uniform factor for both axes, set in onMeasure; it is at most 1 because the view only
     * shrinks the movie.
     */
    public float scale;
    public float offsetX;
    public float offsetY;
    public int gifResource;
    public boolean visible = true;
    /**
     * Position inside the loop in ms, from 0 to duration minus 1; it is left unchanged while
     * paused so drawFrame repeats the same frame.
     */
    public int movieTime;
    public volatile boolean paused;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.gifViewStyle);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Forces a software layer so the Movie draws onto a software-backed canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.GifView, defStyleAttr, R.style.Widget_GifView);
        // -1 stands for an absent gif attribute, in which case nothing is decoded and movie stays
        // null.
        gifResource = typedArray.getResourceId(R.styleable.GifView_gif, -1);
        paused = typedArray.getBoolean(R.styleable.GifView_paused, false);
        typedArray.recycle();
        if (gifResource != -1) {
            movie = decodeMovie(gifResource);
        }
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isPlaying() {
        return !this.paused;
    }

    public void pause() {
        if (!paused) {
            paused = true;
            invalidate();
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            // Example: paused at movieTime 300 and resumed at uptime 10,000, startTime becomes
            // 9,700, so the next update gives (10,000 - 9,700) % duration = 300 and playback
            // continues from the same frame.
            startTime = android.os.SystemClock.uptimeMillis() - movieTime;
            invalidate();
        }
    }

    public int getGifResource() {
        return gifResource;
    }

    /**
     * Requires a non-null movie; onDraw only calls it after its own null check.
     */
    public final void updateMovieTime() {
        long curTime = SystemClock.uptimeMillis();

        if (startTime == 0) {
            startTime = curTime;
        }

        int duration = movie.duration();

        if (duration == 0) {
            duration = DEFAULT_DURATION;
        }

        // Example: startTime 1,000, now 3,500, duration 1,000 gives 2,500 % 1,000 = 500, so the
        // frame at 500 ms is shown and the loop restarts every duration ms.
        movieTime = (int) ((curTime - startTime) % duration);
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (movie != null) {
            // While playing, the time is advanced before drawing and the next frame is scheduled
            // afterwards; the paused branch draws the last frame and posts nothing, which ends the
            // redraw chain.
            if (!paused) {
                updateMovieTime();
                drawFrame(canvas);
                scheduleRedraw();
            } else {
                drawFrame(canvas);
            }
        }
    }

    public final void drawFrame(Canvas canvas) {
        movie.setTime(movieTime);
        canvas.save();
        canvas.scale(scale, scale);
        // Offsets are view pixels, so they are divided by scale to land correctly on the scaled
        // canvas: with scale 0.5 and offsetX 20 the movie is drawn at x 40, which is 20 px on
        // screen. save and restore keep the scale from affecting later drawing.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Centres the scaled movie: a 300 px wide view with scaledWidth 200 gives offsetX 50; the
        // offset turns negative when the view is smaller than the movie.
        offsetX = (getWidth() - scaledWidth) / 2f;
    offsetY = (getHeight() - scaledHeight) / 2f;

        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            float scaleW = 1;
            float scaleH = 1;

            // A ratio is computed only when the movie exceeds a constrained size; an UNSPECIFIED
            // mode leaves the ratio at 1, so the movie is never enlarged.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > measureWidth) {
                    scaleW = (float) movieWidth / (float) measureWidth;
                }
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > measureHeight) {
                    scaleH = (float) movieHeight / (float) measureHeight;
                }
            }

            // The larger ratio wins so both sides fit. Example: a 400x200 movie in a 200x200 spec
            // gives scaleW 2, scaleH 1, scale 0.5 and a measured size of 200x100. The measured
            // size is always the scaled movie size, even under EXACTLY.
            scale = 1 / Math.max(scaleW, scaleH);
            scaledWidth = (int) (movieWidth * scale);
            scaledHeight = (int) (movieHeight * scale);
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);

        visible = screenState == SCREEN_STATE_ON;
        // When visible is false nothing is posted and the chain started in onDraw stops; calling
        // this again after visibility returns restarts it.
        scheduleRedraw();
    }

    @SuppressLint("NewApi")
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == View.VISIBLE;
        scheduleRedraw();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == View.VISIBLE;
        scheduleRedraw();
    }

    public void setGifResource(final int id) {
        gifResource = id;
        // Decoding runs synchronously on the calling thread, and requestLayout makes onMeasure
        // recompute scale and size for the new dimensions. startTime is not reset, so the new
        // movie's position still counts from the old anchor.
        movie = decodeMovie(gifResource);
        requestLayout();
    }

    private Movie decodeMovie(int resId) {
        // The stream is closed in finally even when decoding throws, and any failure to close it
        // is ignored.
        InputStream is = getResources().openRawResource(resId);
        try {
            return Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    @SuppressLint("NewApi")
    public final void scheduleRedraw() {
        if (visible) {
            postInvalidateOnAnimation();
        }
    }
}
