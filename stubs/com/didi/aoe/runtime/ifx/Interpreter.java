package com.didi.aoe.runtime.ifx;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the AOE "ifx" inference engine, a device library that can't be had here. It finds
 * the model file (in a folder, or in the app's assets) and counts as loaded when that file is
 * there, keeps the input it is given, but runs no model: run writes no output and the output
 * tensor's shape is empty, so a caller sees "nothing detected".
 */
public class Interpreter {

    private final boolean loaded;
    private byte[] input;

    public Interpreter(String modelDir, String modelName, int device, Object options) {
        loaded = new File(modelDir, modelName).isFile();
    }

    public Interpreter(AssetManager assets, String modelDir, String modelName, int device, Object options) {
        boolean found;
        try (InputStream in = assets.open(modelDir + "/" + modelName)) {
            found = true;
        } catch (IOException e) {
            found = false;
        }
        loaded = found;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The frame (width x height), to be scaled to the model's size and normalised. */
    public void setInput(byte[] data, int width, int height, int dstWidth, int dstHeight, float[] mean,
                         float[] std, int format) {
        input = data;
    }

    /** Runs the model on the input: nothing is written, the engine is not here. */
    public void run(Object in, ByteBuffer output) {
    }

    public Tensor getOutputTensor(int index) {
        return new Tensor(new int[]{0, 0, 0});
    }

    public void release() {
        input = null;
    }

    /** An output of the model: its shape. */
    public static class Tensor {

        private final int[] shape;

        Tensor(int[] shape) {
            this.shape = shape;
        }

        public int[] shape() {
            return shape.clone();
        }
    }
}
