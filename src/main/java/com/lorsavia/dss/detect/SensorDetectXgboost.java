/*
 * Loads a serialized boosted-tree classifier into static tables and scores feature vectors with
 * it. The constructor copies precision and modelBytes from the config and parses them at once. The
 * static features, trees and treeCount are therefore shared by all instances and replaced by
 * whichever one was built last. predict walks every tree, sums leaf values per class, applies
 * softmax, and returns a SensorDetectTypes code only when the top probability reaches precision.
 */
package com.lorsavia.dss.detect;

import com.lorsavia.dss.bean.SensorDetectConfig;
import com.lorsavia.dss.constant.SensorDetectTypes;

public class SensorDetectXgboost {

    public static Feature features;
    public static Tree[] trees;
    public static int treeCount;

    public double precision;
    public byte[] modelBytes;

    public SensorDetectXgboost(SensorDetectConfig config) {
        this.precision = config.precision;
        this.modelBytes = config.modelBytes;
        load();
    }

    // Parses feature names and trees from the model bytes; split values are stored as millionths.
    public final void load() {
        SensorDetectTools.BytesReader br = new SensorDetectTools.BytesReader(modelBytes, modelBytes.length);

        // The layout is a four-byte feature count, that many terminated names, and a tree count.
        // Each tree then has a one-byte node count followed by node records: index, feature, left
        // and right as one byte each, then a four-byte split.
        int featCount = br.readInt();
        features = new Feature(featCount);
        for (int i = 0; i < featCount; i++) {
            features.names[i] = br.readString();
        }

        treeCount = br.readInt();
        trees = new Tree[treeCount];
        for (int i = 0; i < treeCount; i++) {
            int nodeCnt = br.readUnsignedByte();
            Node[] nodes = new Node[200];

            for (int j = 0; j < nodeCnt; j++) {
                int index = br.readUnsignedByte();
                nodes[index] = new Node();
                nodes[index].featureIndex = br.readUnsignedByte();
                nodes[index].left = br.readUnsignedByte();
                nodes[index].right = br.readUnsignedByte();
                nodes[index].splitValue = br.readInt() / 1e6;
            }
            // Tree i feeds class i % 4, so trees for the four classes are interleaved; for
            // example, trees 0 and 4 both add to class 0.
            trees[i] = new Tree(i % 4, nodes);
        }
    }

    public int predict(double[] trial) {
        int result = SensorDetectTypes.NONE;
        double[] score = new double[SensorDetectTypes.CHANNEL_COUNT.intValue()];
        for (int i = 0; i < treeCount; i++) {
            Node[] nodes = trees[i].nodes;
            int index = 0;
            while (true) {
                Node node = nodes[index];

                // A node whose two children are equal is a leaf, and its splitValue holds the leaf
                // score that is added below.
                if (node.left == node.right) {
                    break;
                }

                // Values below the split go left; ties and larger values go right.
                if (trial[node.featureIndex] < node.splitValue) {
                    index = node.left;
                } else {
                    index = node.right;
                }
            }
            score[trees[i].classIndex] += trees[i].nodes[index].splitValue;
        }

        // Softmax: if four channels each sum to 0, each gets 0.25, which a precision of 0.5
        // rejects, so NONE is returned.
        double sum = 0;
        for (int i = 0; i < SensorDetectTypes.CHANNEL_COUNT.intValue(); i++) {
            score[i] = Math.exp(score[i]);
            sum += score[i];
        }

        for (int i = 0; i < SensorDetectTypes.CHANNEL_COUNT.intValue(); ++i) {
            score[i] /= sum;
        }

        double RST = SensorDetectTools.max(score, 4);

        if (RST >= precision) {
            // A tie goes to the lowest index. Index 0 leaves the result at NONE, and the other
            // indices map to the type codes below.
            int MIT = SensorDetectTools.indexOf(score, RST, 4);
            if (MIT == 1) {
                result = SensorDetectTypes.ONE;
            }
            if (MIT == 2) {
                result = SensorDetectTypes.FOUR;
            }
            if (MIT == 3) {
                result = SensorDetectTypes.THREE;
            }
            if (MIT == 4) {
                result = SensorDetectTypes.TWO;
            }
        }
        return result;
    }

    public static class Feature {
        public int count;
        public String[] names;

        public Feature(int count) {
            this.count = count;
            names = new String[count];
        }
    }

    public static class Node {
        public int left = -1;
        public int right = -1;
        public double splitValue = 0;
        public int featureIndex = -1;
    }

    public static class Tree {
        public int classIndex;
        public Node[] nodes;

        public Tree(int classIndex, Node[] nodes) {
            this.classIndex = classIndex;
            this.nodes = nodes;
        }
    }

}
