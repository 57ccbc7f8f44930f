/*
 * Plays an animated GIF from a raw resource using android.graphics.Movie. The movie is decoded
 * when the view is built, from the gif attribute, or later in setGifResource. onMeasure picks a
 * scale that fits the movie inside the given bounds and onLayout centres it. Each onDraw sets the
 * playback time from the uptime clock, draws that frame and, while the view is visible, asks for
 * the next frame, which keeps the animation loop running. pause freezes movieTime, and resume
 * moves movieStartTime so playback continues from the frozen frame.
 */
package com.didi.alvilix.driver.base.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.didi.alvilix.driver.base.APPConstants;
import com.didi.alvilix.driver.base.R;

public class GifView extends View {

    /**
     * Used in milliseconds when Movie.duration() returns 0, so the modulo in updateMovieTime never
     * divides by zero.
     */
    public static final int DEFAULT_FRAME_DURATION = 1000;

    public int gifResId;

    public Movie movie;
    /**
     * Playback position in milliseconds, always in the range [0, duration) after updateMovieTime.
     */
    public int movieTime;
    public float movieLeft;
    public float movieTop;
    public float movieScale;
    /**
     * Uptime at which playback position 0 would have been; the value 0 means playback has not
     * started yet.
     */
    public long movieStartTime;

    public int scaledWidth;
    public int scaledHeight;

    public boolean visibleOnScreen = true;

    /**
     * Marked volatile so pause and resume from another thread are seen by onDraw.
     */
    public volatile boolean paused;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.gifViewStyle);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Needs a non-null movie. The canvas is scaled first, so the offsets are divided by movieScale
     * to land on pixel positions: with movieLeft 20 and scale 0.5, the frame is drawn at 40 in
     * scaled units, which is 20 px on screen.
     */
    public final void drawFrame(Canvas canvas) {
        movie.setTime(movieTime);
        canvas.save();
        canvas.scale(movieScale, movieScale);
        movie.draw(canvas, movieLeft / movieScale, movieTop / movieScale);
        canvas.restore();
    }

    @SuppressLint("NewApi")
    public final void invalidateIfVisible() {
        // Requesting no frame while hidden is what stops the onDraw loop; on API 16+ the redraw is
        // tied to the next animation frame.
        if (visibleOnScreen) {
            if (APPConstants.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return !paused;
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
            // Shifts the start time so the elapsed time equals the frozen position: paused at 1200
            // ms with uptime 50000 gives a start of 48800, and the next frame resumes at 1200.
            movieStartTime = SystemClock.uptimeMillis() - movieTime;
            invalidate();
        }
    }

    @SuppressLint("NewApi")
    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (APPConstants.sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            // Puts this view on a software layer (API 11+) so Movie.draw renders into a software
            // canvas.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle,
                R.style.Widget_GifView);
        // -1 marks a missing gif attribute; in that case no movie is decoded and onDraw draws
        // nothing.
        gifResId = a.getResourceId(R.styleable.GifView_gif, -1);
        paused = a.getBoolean(R.styleable.GifView_paused, false);
        a.recycle();
        if (gifResId != -1) {
            movie = decodeMovie(gifResId);
        }
    }

    public int getGifResource() {
        return gifResId;
    }

    /**
     * Sets the start time on the first call, then wraps the elapsed time by the duration: with a
     * duration of 2000 and 4500 ms elapsed, movieTime becomes 500.
     */
    public final void updateMovieTime() {
        long now = SystemClock.uptimeMillis();
        if (movieStartTime == 0L) {
            movieStartTime = now;
        }
        int duration = movie.duration();
        if (duration == 0) {
            duration = DEFAULT_FRAME_DURATION;
        }
        movieTime = (int) ((now - movieStartTime) % duration);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A paused view draws its current frame without updating the time or scheduling another
        // frame.
        if (movie != null) {
            if (!paused) {
                updateMovieTime();
                drawFrame(canvas);
                invalidateIfVisible();
            } else {
                drawFrame(canvas);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the scaled movie; with a width of 300 and scaledWidth 200, movieLeft is 50.
        movieLeft = (getWidth() - scaledWidth) / 2f;
        movieTop = (getHeight() - scaledHeight) / 2f;
        visibleOnScreen = (getVisibility() == VISIBLE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only shrinks the movie, never enlarges it. For a 400x200 movie with an AT_MOST width of
        // 200 and an UNSPECIFIED height, scaleH is 2 and scaleV is 1, so movieScale is 0.5 and the
        // view measures 200x100.
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            float scaleH = 1f;
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maxW = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maxW) {
                    scaleH = (float) movieWidth / (float) maxW;
                }
            }

            float scaleV = 1f;
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maxH = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maxH) {
                    scaleV = (float) movieHeight / (float) maxH;
                }
            }

            movieScale = 1f / Math.max(scaleH, scaleV);
            scaledWidth = (int) (movieWidth * movieScale);
            scaledHeight = (int) (movieHeight * movieScale);

            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            // Without a movie, the view falls back to its suggested minimum size.
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Any screen state other than on stops the frame loop; turning back on restarts it through
        // invalidateIfVisible.
        visibleOnScreen = (screenState == SCREEN_STATE_ON);
        invalidateIfVisible();
    }

    @SuppressLint("NewApi")
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility hooks share one flag, so whichever fires last decides whether frames keep
        // being requested.
        visibleOnScreen = (visibility == VISIBLE);
        invalidateIfVisible();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visibleOnScreen = (visibility == VISIBLE);
        invalidateIfVisible();
    }

    /**
     * Asks for a new layout because a new movie can change the measured size and scale;
     * movieStartTime is left as it is.
     */
    public void setGifResource(int resId) {
        gifResId = resId;
        movie = decodeMovie(gifResId);
        requestLayout();
    }

    /**
     * Closes the stream in finally whether or not decoding succeeds, and ignores errors from
     * close.
     */
    private Movie decodeMovie(int resId) {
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

}
