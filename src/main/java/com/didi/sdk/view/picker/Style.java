/*
 * Holds display options for a picker, which are filled in through the nested Builder. Int options
 * start at -1 and array options start at null until a setter assigns them.
 */
package com.didi.sdk.view.picker;

public class Style {
    public float[] weightFloat;
    public int[] weight;

    public int textColor=-1;
    public int lineColor=-1;

    public int backgroundResource=-1;

    public String[] suffix;
    public String[] suffixScope;

    public int paddingTop=-1;
    public int paddingBottom=-1;

    public float[] offsetX;

    public static class Builder{

        /**
         * Every setter writes into this one instance. build returns it without copying, so a
         * setter called after build still changes the returned Style, and repeated build calls
         * return the same object.
         */
        private Style mStyle;

        public Builder(){
            mStyle=new Style();
        }

        public Style build(){
            return mStyle;
        }

        /**
         * For whole-number arguments such as setWeight(1, 2), Java picks the int overload below,
         * which fills weight. Float arguments such as setWeight(1f, 2f) fill weightFloat. The two
         * arrays are stored separately and both may be set.
         */
        public Builder setWeight(float ... weight){
            mStyle.weightFloat=weight;
            return this;
        }

        public Builder setWeight(int ... weight){
            mStyle.weight=weight;
            return this;
        }

        public Builder setTextColor(int color) {
            mStyle.textColor= color;
            return this;
        }

        public Builder setLineColor(int lineColor) {
            mStyle.lineColor = lineColor;
            return this;
        }

        public Builder setBackgroundResource(int backgroundResource) {
            mStyle.backgroundResource = backgroundResource;
            return this;
        }

        public Builder setPaddingVertical(int top,int bottom) {
            mStyle.paddingTop = top;
            mStyle.paddingBottom=bottom;
            return this;
        }

        /**
         * If the caller passes an array directly, that same array is stored, so later writes to it
         * show up in the Style.
         */
        public Builder setSuffix(String ... suffix){
            mStyle.suffix=suffix;
            return this;
        }

        public Builder setSuffixScope(String ... suffixScope){
            mStyle.suffixScope=suffixScope;
            return this;
        }

        public Builder setOffsetX(float ... offsetX){
            mStyle.offsetX=offsetX;
            return this;
        }
    }
}
