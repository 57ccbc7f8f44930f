/*
 * Holds four integer insets with value equality and a readable string form. The four-argument
 * constructor takes left, top, right, bottom, while toString prints top, bottom, left, right: new
 * Padding(1, 2, 3, 4) prints top=2,bottom=4,left=1,right=3.
 */
package com.didi.common.map.model;

public class Padding {
    public int top;
    public int bottom;
    public int left;
    public int right;

    public Padding() {

    }

    public Padding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Padding(Padding padding) {
        // A null source leaves every side at 0, the same as the no-argument constructor.
        if (padding == null) {
            return;
        }

        this.top = padding.top;
        this.bottom = padding.bottom;
        this.left = padding.left;
        this.right = padding.right;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Any Padding subclass passes this check, so it can equal a plain Padding that has the
        // same four sides.
        if (!(o instanceof Padding)) {
            return false;
        }
        Padding padding = (Padding) o;

        if ((padding.left == left) && (padding.right == right) && (padding.bottom == bottom) && (padding.top == top)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("top=");
        sb.append(top);

        sb.append(",");

        sb.append("bottom=");
        sb.append(bottom);

        sb.append(",");

        sb.append("left=");
        sb.append(left);

        sb.append(",");

        sb.append("right=");
        sb.append(right);

        return sb.toString();
    }
}
