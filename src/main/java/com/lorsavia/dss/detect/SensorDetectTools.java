/*
 * Static numeric helpers for sensor arrays: extremes, means, variances, vector products and
 * angles, 3x3 matrix arithmetic, acceleration magnitudes, and a cursor-based reader that decodes
 * big-endian integers and terminated strings from a byte buffer. Each array helper reads only the
 * first size entries or the inclusive range begin..end, so callers may pass over-allocated
 * buffers. divide and scaleMatrix change their argument in place and return that same array, while
 * the other array helpers leave their inputs as they were.
 */
package com.lorsavia.dss.detect;

import com.lorsavia.dss.bean.SensorDetectMotion;
import com.lorsavia.dss.bean.SensorDetectTriaxis;

import java.util.List;

public class SensorDetectTools {

    public static double min(double[] data, int size) {
        // Because the search starts at 1e10, an empty range (size 0) returns 1e10, and no value
        // above 1e10 is ever reported as the minimum.
        double min = 1e10;
        for (int i = 0; i < size; i++) {
            if (data[i] < min) {
                min = data[i];
            }
        }
        return min;
    }

    /**
     * Same scan as min over a List; the list must hold at least size elements.
     */
    public static double minOfList(List<Double> data, int size) {
        double min = 1e10;
        for (int i = 0; i < size; i++) {
            if (data.get(i) < min) {
                min = data.get(i);
            }
        }
        return min;
    }

    public static double max(double[] data, int size) {
        // Because the search starts at -1e10, an empty range returns -1e10.
        double max = -1e10;
        for (int i = 0; i < size; i++) {
            if (data[i] > max) {
                max = data[i];
            }
        }
        return max;
    }

    public static double maxOfList(List<Double> data, int size) {
        double max = -1e10;
        for (int i = 0; i < size; i++) {
            if (data.get(i) > max) {
                max = data.get(i);
            }
        }
        return max;
    }

    /**
     * Matches within an absolute tolerance of 1e-9 and returns the first hit or -1, so a tie
     * between equal values resolves to the lowest index.
     */
    public static int indexOf(double[] data, double val, int length) {
        for (int i = 0; i < length; i++) {
            if (Math.abs(data[i] - val) < 1e-9) {
                return i;
            }
        }
        return -1;
    }

    public static double[] divide(double[] data, double d, int size) {
        for (int i = 0; i < size; i++) {
            // A zero divisor leaves the data unchanged instead of producing infinities or NaN.
            if (d != 0) {
                data[i] /= d;
            }
        }
        return data;
    }

    public static double mean(double[] data, int size) {
        // An empty array yields 0 instead of dividing by zero.
        if (size == 0) {
            return 0;
        }

        double result = 0;
        for (int i = 0; i < size; i++) {
            result += data[i];
        }
        return result / size;
    }

    public static double norm(double[] data, int size) {
        double result = 0;
        for (int i = 0; i < size; i++) {
            result += data[i] * data[i];
        }
        return Math.sqrt(result);
    }

    /**
     * Bounds are inclusive, so begin=2 and end=4 scans indices 2, 3 and 4.
     */
    public static double min(double[] data, int begin, int end) {
        double min = 1e10;
        for (int i = begin; i <= end; i++) {
            if (data[i] < min) {
                min = data[i];
            }
        }
        return min;
    }

    public static double max(double[] data, int begin, int end) {
        double max = -1e10;
        for (int i = begin; i <= end; i++) {
            if (data[i] > max) {
                max = data[i];
            }
        }
        return max;
    }

    public static double mean(double[] data, int begin, int end) {
        // end < begin is the empty range, for example begin=3 and end=2, and it returns 0.
        if (end < begin) {
            return 0;
        }

        double result = 0;
        for (int i = begin; i <= end; i++) {
            result += data[i];
        }
        return result / (end - begin + 1);
    }

    /**
     * doff is subtracted from the count to form the divisor: doff=0 gives the population variance
     * and doff=1 the sample variance. For {1,2,3} with doff=1, the mean is 2 and the squared
     * deviations sum to 2, so the result is 2/2=1.
     */
    public static double variance(double[] data, int size, int doff) {
        double result = 0;
        double degree = size - doff;
        // A divisor of zero or less, such as size 1 with doff 1, returns 0.
        if (degree <= 0) {
            return 0;
        }

        double meanValue = mean(data, size);
        for (int i = 0; i < size; i++) {
            result += (data[i] - meanValue) * (data[i] - meanValue);
        }
        return result / (size - doff);
    }

    /**
     * Range form of variance over the inclusive span, with the divisor being the element count
     * minus doff.
     */
    public static double varianceInRange(double[] data, int begin, int end, int doff) {
        double result = 0;
        double degree = end - begin + 1 - doff;
        if (degree <= 0) {
            return 0;
        }

        double meanValue = mean(data, begin, end);
        for (int i = begin; i <= end; i++) {
            result += (data[i] - meanValue) * (data[i] - meanValue);
        }
        return result / (end - begin + 1 - doff);
    }

    public static double dotProduct(double[] a, double[] b, int size) {
        double result = 0;
        for (int i = 0; i < size; i++) {
            result += a[i] * b[i];
        }
        return result;
    }

    /**
     * Only the first three components are read, and the result follows the right-hand rule:
     * x=(1,0,0) and y=(0,1,0) give (0,0,1).
     */
    public static double[] crossProduct(double[] x, double[] y) {
        double[] result = new double[3];
        result[0] = x[1] * y[2] - x[2] * y[1];
        result[1] = x[2] * y[0] - x[0] * y[2];
        result[2] = x[0] * y[1] - x[1] * y[0];
        return result;
    }

    /**
     * Returns the angle in degrees, from 0 to 180. If either vector has zero length, the cosine
     * stays 0 and the result is 90.
     */
    public static double angleBetween(double[] a, double[] b, int size) {
        double norm_a = Math.sqrt(dotProduct(a, a, size));
        double norm_b = Math.sqrt(dotProduct(b, b, size));
        double dotAB = dotProduct(a, b, size);
        double cosValue = 0;
        if (norm_a * norm_b != 0) {
            cosValue = dotAB / (norm_a * norm_b);
        }
        // Clamping keeps rounding from pushing the cosine slightly outside [-1,1], where acos
        // would return NaN.
        if (cosValue < -1) {
            cosValue = -1;
        }
        if (cosValue > 1) {
            cosValue = 1;
        }
        double angle = Math.acos(cosValue) * 180 / Math.PI;
        return angle < 0 ? -angle : angle;
    }

    /**
     * Entry [i][j] is v[i]*v[j] over the first three components, so v=(1,2,0) gives row 1 =
     * (2,4,0).
     */
    public static double[][] outerProduct(double[] v) {
        double[][] outer = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                outer[i][j] = v[i] * v[j];
            }
        }
        return outer;
    }

    public static double[][] scaleMatrix(double[][] m, double k) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                m[i][j] *= k;
            }
        }
        return m;
    }

    public static double[][] addMatrix(double[][] m, double[][] n) {
        double[][] sum = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                sum[i][j] = m[i][j] + n[i][j];
            }
        }
        return sum;
    }

    /**
     * Euclidean length over the three axes, so (3,4,0) gives 5.
     */
    public static double magnitude(SensorDetectTriaxis acc) {
        double mag = 0.0;
        mag += acc.x * acc.x;
        mag += acc.y * acc.y;
        mag += acc.z * acc.z;
        return Math.sqrt(mag);
    }

    /**
     * Uses only the x and y of linAcc and ignores z.
     */
    public static double horizontalMagnitude(SensorDetectMotion motionData) {
        return Math.sqrt(motionData.linAcc.x * motionData.linAcc.x + motionData.linAcc.y * motionData.linAcc.y);
    }

    /**
     * Cursor over the first length bytes of bytes; each successful read advances position by the
     * bytes it consumes.
     */
    public static class BytesReader {

        public byte[] bytes;
        public int length;
        public int position;

        public BytesReader(byte[] bytes, int length) {
            this.bytes = bytes;
            this.length = length;
            this.position = 0;
        }

        public int readUnsignedByte() {
            // At the end of the data it returns 0 without advancing.
            if (position + 1 > length) {
                return 0;
            }
            return bytes[position++] & 0xff;
        }

        public int readInt() {
            // With fewer than four bytes left it returns 0 and leaves position unchanged.
            // Otherwise bytes combine most significant first, so 00 00 01 02 reads as 258.
            if (position + 4 > length) {
                return 0;
            }
            int result = 0;
            for (int i = 0; i < 4; i++) {
                result = (result << 8) | (bytes[position++] & 0xff);
            }
            return result;
        }

        // Reads bytes up to a 0xff terminator, which is consumed.
        public String readString() {
            StringBuilder builder = new StringBuilder();
            while (position < length) {
                // Testing only the low eight bits still finds the terminator after the
                // byte-to-char cast sign-extends it. Without a terminator, the string runs to
                // length.
                char ch = (char) bytes[position];
                if ((ch & 0xff) == 0xff) {
                    position += 1;
                    break;
                }
                builder.append(ch);
                position += 1;
            }
            return builder.toString();
        }
    }
}
