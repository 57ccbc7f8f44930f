package com.didi.hawiinav.outer.move;

/**
 * How {@link VehicleMove} judges the car: over a window of the last {@code count} fixes, of
 * which at least {@code validCnt} must be valid, the car moves when {@code moveValidCnt} of
 * them (at least one) moved from the valid fix before.
 */
public class VehicleMoveParams {

    private int count = 10;
    private int validCnt = 8;
    private int moveValidCnt;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getValidCnt() {
        return validCnt;
    }

    public void setValidCnt(int validCnt) {
        this.validCnt = validCnt;
    }

    public int getMoveValidCnt() {
        return moveValidCnt;
    }

    public void setMoveValidCnt(int moveValidCnt) {
        this.moveValidCnt = moveValidCnt;
    }
}
