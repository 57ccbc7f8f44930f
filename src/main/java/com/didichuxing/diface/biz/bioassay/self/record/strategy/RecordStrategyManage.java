/*
 * Holds a list of recording strategies and forwards each change of RecordAction to those that are
 * not suspended. The IMediaRecord is only stored and handed back to callers.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import java.util.ArrayList;
import java.util.List;

public class RecordStrategyManage {


    private final List<AbsRecordStrategy> strategies = new ArrayList<>();
    private final IMediaRecord record;

    public RecordStrategyManage(IMediaRecord record) {
        this.record = record;
    }

    public void addStrategy(AbsRecordStrategy strategy) {
        // A strategy already in the list (by equals) is not added again, so it gets each action
        // once.
        if (!strategies.contains(strategy)) {
            strategies.add(strategy);
        }
    }

    public IMediaRecord getRecord() {
        return record;
    }

    private RecordAction currentAction;


    /**
     * A repeat of the last action is dropped, so strategies see only transitions. For example,
     * NO_FACE, NO_FACE, HAVE_FACE delivers two actions. The action is remembered even when every
     * strategy is suspended.
     */
    public void dispatchAction(RecordAction action) {
        if (this.currentAction != null && this.currentAction == action) {
            return;
        }
        this.currentAction = action;
        for (AbsRecordStrategy strategy : strategies) {
            if (strategy != null && !strategy.isSuspended()) {
                strategy.onAction(action);
            }
        }
    }

    public void clearStrategies() {
        this.strategies.clear();
    }

    public void removeStrategy(AbsRecordStrategy strategy) {
        strategies.remove(strategy);
    }
}
