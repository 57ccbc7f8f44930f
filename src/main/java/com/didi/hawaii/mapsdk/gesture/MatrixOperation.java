/*
 * Small float matrix helpers working on arrays of rows; every helper returns a new array, and all
 * except add copy their inputs first.
 */
package com.didi.hawaii.mapsdk.gesture;

public class MatrixOperation {
    public MatrixOperation() {
    }

    /**
     * Rows are padded by copy before the shape check, so A's column count is the length of its
     * widest row. A 2x3 times a 3x1 gives a 2x1 of row-by-column dot products; a 2x3 times a 2x2
     * throws.
     */
    public static float[][] multiply(float[][] A, float[][] B) throws Exception {
        A = copy(A);
        B = copy(B);
        if (A[0].length != B.length) {
            throw new Exception("矩阵A的列不等于矩阵B的行！");
        } else {
            float[][] result = new float[A.length][B[0].length];

            for (int i = 0; i < A.length; ++i) {
                for (int j = 0; j < B[0].length; ++j) {
                    for (int k = 0; k < A[i].length; ++k) {
                        result[i][j] += A[i][k] * B[k][j];
                    }
                }
            }

            return result;
        }
    }

    public static float[][] clampNonNegative(float[][] M) {
        M = copy(M);
        float[][] result = new float[M.length][M[0].length];

        for (int i = 0; i < result.length; ++i) {
            for (int j = 0; j < result[0].length; ++j) {
                result[i][j] = M[i][j] < 0.0F ? 0.0F : M[i][j];
            }
        }

        return result;
    }

    /**
     * Copies nothing and checks no shapes: the result has A's shape, and B must have at least as
     * many rows and columns or indexing throws.
     */
    public static float[][] add(float[][] A, float[][] B) {
        float[][] result = new float[A.length][A[0].length];

        for (int i = 0; i < A.length; ++i) {
            for (int j = 0; j < A[0].length; ++j) {
                result[i][j] = A[i][j] + B[i][j];
            }
        }

        return result;
    }

    public static float[][] transpose(float[][] M) {
        M = copy(M);
        float[][] result = new float[M[0].length][M.length];

        for (int i = 0; i < result.length; ++i) {
            for (int j = 0; j < result[0].length; ++j) {
                result[i][j] = M[j][i];
            }
        }

        return result;
    }

    /**
     * Pads ragged input with zeros to the widest row, so {{1, 2}, {3}} becomes {{1, 2}, {3, 0}}; a
     * matrix with no rows gives an empty array, and the other helpers then fail when they read row
     * 0.
     */
    public static float[][] copy(float[][] M) {
        int maxColumn = 0;

        for (int i = 0; i < M.length; ++i) {
            if (maxColumn < M[i].length) {
                maxColumn = M[i].length;
            }
        }

        float[][] result = new float[M.length][maxColumn];

        for (int i = 0; i < M.length; ++i) {
            for (int j = 0; j < M[i].length; ++j) {
                result[i][j] = M[i][j];
            }
        }

        return result;
    }
}
