package com.didi.dqr;

/**
 * Which binarizer the pipeline's binarizer step uses; the Commixture modes alternate between two
 * binarizers on successive frames.
 */
public enum BinarizerEnum {
    HybridBinarizer,
    GlobalHistogramBinarizer,
    OpenCV,
    Commixture,
    CommixtureWithOpenCV
}
