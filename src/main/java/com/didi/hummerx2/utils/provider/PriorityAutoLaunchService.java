/*
 * Pairs an AutoLaunchService with its group name and priority so that a group can be sorted
 * highest priority first.
 */
package com.didi.hummerx2.utils.provider;

public class PriorityAutoLaunchService implements Comparable<PriorityAutoLaunchService> {

    public String name;

    public int priority;

    public AutoLaunchService service;

    public PriorityAutoLaunchService(String name, int priority, AutoLaunchService service) {
        this.name = name;
        this.priority = priority;
        this.service = service;
    }

    /**
     * 比较优先级，高的排前面
     */
    @Override
    public int compareTo(PriorityAutoLaunchService o) {
        if (null != o) {
            // Subtracts in reverse order so that higher priorities sort first. For example, this=1
            // and o=5 gives 4, which places this after o.
            return o.priority - this.priority;
        }
        // A null argument returns 1, which orders this after it.
        return 1;
    }

    public AutoLaunchService getService() {
        return service;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }
}
