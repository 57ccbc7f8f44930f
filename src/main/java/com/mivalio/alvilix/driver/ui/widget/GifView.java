/*
 * Plays a GIF from a raw resource by decoding it into an android.graphics.Movie, fitting it into
 * the measured space and drawing the frame for the current playback time. onMeasure picks a
 * downscale factor and size, and onLayout centres the scaled frame. While playing, onDraw advances
 * the time and posts the next frame. play and pause toggle mPaused, while the visibility callbacks
 * update a flag that decides whether another redraw is posted.
 */
package com.mivalio.alvilix.driver.ui.widget;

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

import com.mivalio.alvilix.driver.R;

/**
 * Shows a GIF animation given its resource ID.
 * 显示对应id的gif动画
 * 使用示例:
 * <pre>
 *     // Obtain the view via calling {@code findViewById()}
 *     GifView view = (GifView) findViewById(R.id.gif);
 *     // Set the resource ID for the animated GIF
 *     view.setGifResource(R.drawable.waiting);
 *     // Once loaded, call the {@code play()}
 *     view.play();
 * </pre>
 */
public class GifView extends View {
    /**
     * Loop length in milliseconds, used when the movie reports a duration of 0. This also keeps
     * the modulo in updateCurrentTime from dividing by zero.
     */
    private static final int DEFAULT_DURATION = 1000;

    private Movie movie;

    /**
     * Uptime at which playback position 0 was reached. A value of 0 means not yet started, and
     * play back-dates it to resume.
     */
    private long movieStart;
    /**
     * Position within the loop in milliseconds. It is kept while paused, so drawing and resuming
     * use the same frame.
     */
    private int currentTime;
    private int scaledWidth;
    private int scaledHeight;

    /**
     * Downscale factor from onMeasure, 1 or less. mLeft and mTop below are the centring offsets in
     * view pixels.
     */
    private float mScale;
    private float mLeft;
    private float mTop;

    private int gifResourceId;

    /**
     * Starts from the paused attribute. While true, onDraw shows the frozen frame and posts no
     * further redraws.
     */
    private volatile boolean mPaused;

    /**
     * Gates scheduleRedraw, so a hidden view or a screen that is off stops the redraw loop.
     */
    private boolean visible = true;


    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Movie drawing is not supported on hardware-accelerated canvases, so this view
            // renders in a software layer.
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyleAttr,
                R.style.Widget_GifView);
        // -1 marks "no resource", matching getGifResource().
        gifResourceId = a.getResourceId(R.styleable.GifView_gif, -1);
        mPaused = a.getBoolean(R.styleable.GifView_paused, false);
        a.recycle();
        // Without the gif attribute, movie stays null until setGifResource. Until then the view
        // measures to its minimum size and draws nothing.
        if (gifResourceId != -1) {
            movie = decodeMovie(gifResourceId);
        }
    }

    /**
     * Sets the content of this GifView to the specified Movie resource ID.
     *
     * @param gifResourceId The specified Movie resource ID.
     */
    public void setGifResource(int gifResourceId) {
        this.gifResourceId = gifResourceId;
        movie = decodeMovie(this.gifResourceId);
        // The measured size depends on the movie, so a layout pass is requested.
        requestLayout();
    }

    private Movie decodeMovie(int resId) {
        // The stream is closed in finally, whether decoding returns or throws, and a failure to
        // close is ignored. A null result from decodeStream leaves the view in its no-movie state.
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

    /**
     * Gets the resource ID for the Movie as the content of this GifView.
     *
     * @return The resource ID of the current Movie resource being displayed for this
     *         GifView or -1 if no Movie resource is defined.
     */
    public int getGifResource() {
        return gifResourceId;
    }

    /**
     * Starts playing the animated GIF.
     */
    public void play() {
        // If paused at 400 ms with uptime 10,000, movieStart becomes 9,600, so the next frame
        // resumes 400 ms in instead of from the start.
        if (!mPaused)
            return;
        mPaused = false;
        movieStart = android.os.SystemClock.uptimeMillis() - currentTime;
        invalidate();
    }

    /**
     * Stops playing the animated GIF.
     */
    public void pause() {
        if (mPaused)
            return;
        mPaused = true;
        // Redraws once. The paused branch of onDraw draws the frame at currentTime and posts
        // nothing more.
        invalidate();
    }

    /**
     * Checks if animated GIF's playback is paused.
     *
     * @return true if animated GIF's playback is paused.
     */
    public boolean isPaused() {
        return this.mPaused;
    }

    /**
     * Checks if animated GIF's playback is playing.
     *
     * @return if animated GIF's playback is playing.
     */
    public boolean isPlaying() {
        return !this.mPaused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int hightMeasureSpec) {
        // An axis gets a factor above 1 only when the movie exceeds a bounded size, and the larger
        // factor wins. For example, a 400x200 movie in at most 200x300 gives factors 2 and 1,
        // scale 0.5 and a 200x100 view. The movie is never enlarged, even under exact specs larger
        // than it.
        if (movie != null) {
            final int movieWidth = movie.width();
            final int movieHeight = movie.height();
            float movieWidthScale = 1.0f;
            final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            if (widthSpecMode != MeasureSpec.UNSPECIFIED) {
                final int size = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > size) {
                    movieWidthScale = 1.0f * movieWidth / size;
                }
            }
            float movieHeightScale = 1.0f;
            final int heightSpecMode = MeasureSpec.getMode(hightMeasureSpec);
            if (heightSpecMode != MeasureSpec.UNSPECIFIED) {
                final int size = MeasureSpec.getSize(hightMeasureSpec);
                if (movieHeight > size) {
                    movieHeightScale = 1.0f * movieHeight / size;
                }
            }
            mScale = 1f / Math.max(movieWidthScale, movieHeightScale);
            scaledWidth = (int) (movieWidth * mScale);
            scaledHeight = (int) (movieHeight * mScale);
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the scaled frame in whatever size the parent actually gave the view.
        mLeft = (getWidth() - scaledWidth) / 2f;
        mTop = (getHeight() - scaledHeight) / 2f;
        visible = getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            // While playing, each draw posts the next one, which forms the animation loop; pausing
            // breaks the loop.
            if (!mPaused) {
                updateCurrentTime();
                drawMovieFrame(canvas);
                scheduleRedraw();
            } else {
                drawMovieFrame(canvas);
            }
        }
    }

    @SuppressLint("NewApi")
    private void scheduleRedraw() {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                postInvalidateOnAnimation();
            else
                invalidate();
        }
    }

    private void updateCurrentTime() {
        final long now = android.os.SystemClock.uptimeMillis();
        // movieStart is 0 on the first draw, so playback starts from this frame.
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        if (duration == 0) {
            duration = DEFAULT_DURATION;
        }
        // With duration 800 and 1,900 ms elapsed this gives 300, so the GIF loops.
        currentTime = (int) ((now - movieStart) % duration);
    }

    private void drawMovieFrame(Canvas canvas) {
        movie.setTime(currentTime);
        // The canvas is scaled, so the offsets are divided by mScale to land at mLeft and mTop in
        // view pixels. For example, mLeft 50 at scale 0.5 is drawn at 100.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(mScale, mScale);
        movie.draw(canvas, mLeft / mScale, mTop / mScale);
        canvas.restore();
    }

    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Whichever of these three callbacks fired last sets visible. A redraw is posted only when
        // it leaves visible true.
        visible = screenState == SCREEN_STATE_ON;
        scheduleRedraw();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == VISIBLE;
        scheduleRedraw();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        scheduleRedraw();
    }
}
