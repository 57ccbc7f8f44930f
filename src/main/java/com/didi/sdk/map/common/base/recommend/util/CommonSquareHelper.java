/*
 * Spreads out or hides overlapping marker squares on the map. Squares are wrapped, sorted by
 * centre status and weight, and grouped by collision. The border pass moves edge-crossing and
 * colliding squares through handler calls, then calls apply on every square if anything changed.
 * The hide pass keeps the top-ranked member of each group and removes the rest. sortAndFlipAndHide
 * always runs the border pass before the hide pass.
 */
package com.didi.sdk.map.common.base.recommend.util;

import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendMarkerWrapper;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.recommend.entity.ICommonSquare;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommonSquareHelper {

    /**
     * Second isCollision argument, used only by the hide pass; the border grouping and subSort
     * pass 0.
     */
    private static final double RECTANGEL_WIDTH_PIXEL = 10d;

    /**
     * Uses only square1's size, so swapping the arguments can change the answer. Example: square1
     * is 40 wide and 20 high at (0,0) and square2 is at (15,8); they coincide, since 15 < 20 and 8
     * < 10.
     */
    private static boolean isCoincide(ICommonSquare square1, ICommonSquare square2) {
        if (Math.abs(square1.getX() - square2.getX()) < square1.getWidth() / 2.0f
                && Math.abs(square1.getY() - square2.getY()) < square1.getHeight() / 2.0f) {
            return true;
        }
        return false;
    }

    public static void sortAndFlip(List<ICommonSquare> squareList) {
        if (squareList == null || squareList.isEmpty()) {
            return;
        }
        Collections.sort(squareList);
        ICommonSquare prevSquare = null;
        for (ICommonSquare square : squareList) {
            if (prevSquare != null) {
                if (isCoincide(prevSquare, square)) {
                    // Each square is compared only with its predecessor in natural sort order. It
                    // takes the opposite direction (0 becomes 1, anything else becomes 0), so a
                    // run of coinciding squares alternates.
                    square.setDirection(prevSquare.getDirection() == 0 ? 1 : 0);
                }
            }
            prevSquare = square;
        }
    }

    public static void sortAndFlipAndHide(List<ICommonSquare> squareList, int mapWidth, FenceInfo fenceInfo, boolean
            enableHideMarker) {
        sortAndFlipWithBorder(squareList, mapWidth);
        boolean isFenceMustAbsorb = CommonFenceController.isFenceMustAbsorb(fenceInfo);
        // Hiding is skipped for a must-absorb fence or when the caller disables it; the border
        // pass above runs either way.
        if (!isFenceMustAbsorb && enableHideMarker) {
            sortAndHideWithWeight(squareList);
        }
    }

    public static void sortAndFlipWithBorder(List<ICommonSquare> squareList, int mapWidth) {
        if (squareList == null || squareList.isEmpty()) {
            return;
        }

        //拆分二次封装
        List<CommonRecommendMarkerWrapper> commonRecommendMarkerWrappers = new ArrayList<>();
        for (ICommonSquare iCommonSquare : squareList) {
            commonRecommendMarkerWrappers.add(new CommonRecommendMarkerWrapper(iCommonSquare));
        }
        // Between two POI markers, a centre marker sorts last and lower weight comes first, so
        // weights 3, 1, 2 sort to 1, 2, 3. Pairs of other types compare equal and, since
        // Collections.sort is stable, keep their input order.
        Collections.sort(commonRecommendMarkerWrappers, new Comparator<CommonRecommendMarkerWrapper>() {

            @Override
            public int compare(CommonRecommendMarkerWrapper w1, CommonRecommendMarkerWrapper w2) {
                ICommonSquare iCommonSquare1 = w1.getTarget();
                ICommonSquare iCommonSquare2 = w2.getTarget();
                if (iCommonSquare1 instanceof CommonRecommendPoiMarker && iCommonSquare2 instanceof
                        CommonRecommendPoiMarker) {
                    // 落点永远排最后
                    if (((CommonRecommendPoiMarker) iCommonSquare2).isInCenter()) {
                        return -1;
                    }
                    if (((CommonRecommendPoiMarker) iCommonSquare1).isInCenter()) {
                        return 1;
                    }
                    if (((CommonRecommendPoiMarker) iCommonSquare1).getAddress().base_info.weight > ((CommonRecommendPoiMarker)
                            iCommonSquare2).getAddress().base_info.weight) {
                        return 1;
                    } else if (((CommonRecommendPoiMarker) iCommonSquare1).getAddress().base_info.weight < (
                            (CommonRecommendPoiMarker)
                                    iCommonSquare2).getAddress().base_info.weight) {
                        return -1;
                    }
                }
                return 0;
            }
        });

        boolean isNeedApply = false;
        // 分组排序，对所有集合做重叠分组
        for (int i = 0; i < commonRecommendMarkerWrappers.size(); i++) {
            List<CommonRecommendMarkerWrapper> group = new ArrayList<>();
            CommonRecommendMarkerWrapper wrapper = commonRecommendMarkerWrappers.get(i);
            group.add(wrapper);
            // Grows a chain from wrapper i: each later unlinked wrapper that collides with the
            // current tail is appended and becomes the tail, so each member collides with the one
            // before it. A wrapper that is already linked gets no subSort. A chain's last member
            // stays unlinked, though, and can start a chain of its own.
            if (wrapper.mHitTarget == null) {
                for (int j = i + 1; j < commonRecommendMarkerWrappers.size(); j++) {
                    CommonRecommendMarkerWrapper next = commonRecommendMarkerWrappers.get(j);
                    if (next.mHitTarget == null) {
                        if (next.isCollision(wrapper, 0)) {
                            wrapper.mHitTarget = next;
                            group.add(next);
                            wrapper = next;
                        }
                    }
                }
                isNeedApply |= subSort(group, mapWidth);
            }
        }
        // If any chain changed, apply runs once on every square, moved or not, after all chains
        // are adjusted.
        if (isNeedApply) {
            for (CommonRecommendMarkerWrapper wrapper : commonRecommendMarkerWrappers) {
                wrapper.getTarget().apply();
            }
        }
    }

    public static void sortAndHideWithWeight(List<ICommonSquare> squareList) {
        if (squareList == null || squareList.isEmpty()) {
            return;
        }
        //拆分二次封装
        List<CommonRecommendMarkerWrapper> commonRecommendMarkerWrappers = new ArrayList<>();
        for (ICommonSquare iCommonSquare : squareList) {
            commonRecommendMarkerWrappers.add(new CommonRecommendMarkerWrapper(iCommonSquare));
        }
        // Reverses the border order: the centre marker comes first, then higher weight first, so
        // weights 1, 5, 3 sort to 5, 3, 1. The first wrapper of each group is therefore the one
        // kept.
        Collections.sort(commonRecommendMarkerWrappers, new Comparator<CommonRecommendMarkerWrapper>() {
            @Override
            public int compare(CommonRecommendMarkerWrapper w1, CommonRecommendMarkerWrapper w2) {
                ICommonSquare iCommonSquare1 = w1.getTarget();
                ICommonSquare iCommonSquare2 = w2.getTarget();
                if (iCommonSquare1 instanceof CommonRecommendPoiMarker && iCommonSquare2 instanceof
                        CommonRecommendPoiMarker) {
                    // 落点永远排最前
                    if (((CommonRecommendPoiMarker) iCommonSquare2).isInCenter()) {
                        return 1;
                    }
                    if (((CommonRecommendPoiMarker) iCommonSquare1).isInCenter()) {
                        return -1;
                    }
                    if (((CommonRecommendPoiMarker) iCommonSquare1).getAddress().base_info.weight > ((CommonRecommendPoiMarker)
                            iCommonSquare2).getAddress().base_info.weight) {
                        return -1;
                    } else if (((CommonRecommendPoiMarker) iCommonSquare1).getAddress().base_info.weight < (
                            (CommonRecommendPoiMarker)
                                    iCommonSquare2).getAddress().base_info.weight) {
                        return 1;
                    }
                }
                return 0;
            }
        });

        // 分组排序，对所有集合做重叠分组
        for (int i = 0; i < commonRecommendMarkerWrappers.size(); i++) {
            List<CommonRecommendMarkerWrapper> group = new ArrayList<>();
            CommonRecommendMarkerWrapper wrapper = commonRecommendMarkerWrappers.get(i);
            group.add(wrapper);
            // Every later unlinked wrapper is tested against the group's first wrapper rather than
            // a chain tail. Both are linked, so neither starts or joins another group.
            if (wrapper.mHitTarget == null) {
                for (int j = i + 1; j < commonRecommendMarkerWrappers.size(); j++) {
                    CommonRecommendMarkerWrapper next = commonRecommendMarkerWrappers.get(j);
                    if (next.mHitTarget == null) {
                        if (wrapper.isCollision(next, RECTANGEL_WIDTH_PIXEL)) {
                            wrapper.mHitTarget = next;
                            next.mHitTarget = wrapper;
                            group.add(next);
                        }
                    }
                }
            }
            // Members after the first are removed if they are POI markers. Example: A(5) colliding
            // with B(3) and C(1) forms the group A, B, C, and B and C are removed.
            if (group.size() > 1) {
                for (int d = 1; d < group.size(); d++) {
                    CommonRecommendMarkerWrapper commonRecommendMarkerWrapper = group.get(d);
                    ICommonSquare iCommonSquare1 = commonRecommendMarkerWrapper.getTarget();
                    if (iCommonSquare1 instanceof CommonRecommendPoiMarker) {
                        ((CommonRecommendPoiMarker) iCommonSquare1).removeMarker();
                    }
                }
            }
        }
    }

    private static boolean subSort(List<CommonRecommendMarkerWrapper> group, int mapWidth) {
        // Passes repeat until one makes no change or count reaches 0 after a pass, so a group of 2
        // gets at most 3 passes. The result says whether any handler call was made.
        int count = group.size() + 1;
        boolean isNeedApply = false;
        while (true) {
            count--;
            CommonRecommendMarkerWrapper prevWrapper = null;
            int fixedCount = 0;
            for (CommonRecommendMarkerWrapper wrapper : group) {
                ICommonSquare nestedSquare = wrapper.getTarget();
                // A square off the left edge gets handler(1), and one past mapWidth gets
                // handler(0), once each. mIsFixed then excludes it from edge handling in later
                // passes.
                if (!wrapper.mIsFixed && nestedSquare.getX() < 0) {
                    wrapper.getTarget().handler(1);
                    fixedCount++;
                    wrapper.mIsFixed = true;
                    isNeedApply = true;
                }
                if (!wrapper.mIsFixed && nestedSquare.getX() + nestedSquare.getWidth() > mapWidth) {
                    wrapper.getTarget().handler(0);
                    fixedCount++;
                    wrapper.mIsFixed = true;
                    isNeedApply = true;
                }
                if (prevWrapper != null) {
                    // For colliding neighbours, a fixed current one makes an unfixed predecessor
                    // take handler with the value opposite to its direction. Two unfixed
                    // neighbours get handler(0) and handler(1).
                    if (prevWrapper.isCollision(wrapper, 0)) {
                        if (wrapper.mIsFixed) {
                            if (!prevWrapper.mIsFixed) {
                                if (prevWrapper.getTarget().getDirection() == 0) {
                                    prevWrapper.getTarget().handler(1);
                                } else {
                                    prevWrapper.getTarget().handler(0);
                                }
                            } else {
                                prevWrapper.mIsFixed = true;
                            }
                        } else {
                            prevWrapper.getTarget().handler(0);
                            wrapper.getTarget().handler(1);
                        }
                        // Each collision counts as a change even when no handler ran, so a pair
                        // that keeps colliding runs the loop until count ends it.
                        fixedCount++;
                        isNeedApply = true;
                    }
                }
                prevWrapper = wrapper;
            }
            if (fixedCount > 0) {
                if (count > 0) {
                    continue;
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        return isNeedApply;
    }
}
