package com.didi.sdk.view.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The parts a {@link FreeDialog} is built from: texts with their look, buttons with their
 * action, the window's placement and the buttons' orientation.
 */
public class FreeDialogParam {

    public interface OnClickListener {
        void onClick(@NonNull FreeDialog dialog, @NonNull View v);
    }

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    /** A text with its typeface, colour and size (0: the dialog's default). */
    public static class FreeText {
        final CharSequence text;
        final Typeface typeface;
        final int textColor;
        final float textSize;

        FreeText(Builder builder) {
            text = builder.text;
            typeface = builder.typeface;
            textColor = builder.textColor;
            textSize = builder.textSize;
        }

        public static class Builder {
            private final CharSequence text;
            private Typeface typeface;
            private int textColor;
            private float textSize;

            public Builder(CharSequence text) {
                this.text = text;
            }

            public Builder setTypeface(Typeface typeface) {
                this.typeface = typeface;
                return this;
            }

            public Builder setTextColor(int color) {
                this.textColor = color;
                return this;
            }

            public Builder setTextSize(float sp) {
                this.textSize = sp;
                return this;
            }

            public FreeText build() {
                return new FreeText(this);
            }
        }
    }

    /** A button: its text, colour and size, and what a click does (nothing set: it closes the dialog). */
    public static class Button {
        final CharSequence text;
        final int textColor;
        final float textSize;
        final OnClickListener clickListener;

        Button(Builder builder) {
            text = builder.text;
            textColor = builder.textColor;
            textSize = builder.textSize;
            clickListener = builder.clickListener;
        }

        public static class Builder {
            private final CharSequence text;
            private int textColor = Color.parseColor("#333333");
            private float textSize = 16;
            private OnClickListener clickListener;

            public Builder(CharSequence text) {
                this.text = text;
            }

            public Builder setTextColor(int color) {
                this.textColor = color;
                return this;
            }

            public Builder setTextSize(float sp) {
                this.textSize = sp;
                return this;
            }

            public Builder setClickListener(OnClickListener listener) {
                this.clickListener = listener;
                return this;
            }

            public Button build() {
                return new Button(this);
            }
        }
    }

    /** Where the dialog's window sits (a Gravity; centred by default). */
    public static class Window {
        final int gravity;

        Window(Builder builder) {
            gravity = builder.gravity;
        }

        public static class Builder {
            private int gravity = Gravity.CENTER;

            public Builder setGravity(int gravity) {
                this.gravity = gravity;
                return this;
            }

            public Window build() {
                return new Window(this);
            }
        }
    }
}
