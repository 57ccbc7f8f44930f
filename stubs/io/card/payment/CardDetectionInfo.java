package io.card.payment;

/**
 * Not a replacement: the served card.io library (io.card:android-sdk) keeps its frame detection
 * result {@link DetectionInfo} and its edge checks package-private, so the card scan's overlay,
 * outside the package, reaches them through this public subclass in card.io's package.
 */
public class CardDetectionInfo extends DetectionInfo {

    /** How many of the card's four edges the frame shows. */
    @Override
    public int numVisibleEdges() {
        return super.numVisibleEdges();
    }

    /** Whether other shows the same card edges as this one. */
    public boolean sameEdgesAs(CardDetectionInfo other) {
        return super.sameEdgesAs(other);
    }
}
