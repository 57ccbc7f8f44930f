/*
 * Pairs an AutoLaunchService with its name and priority so that services can be sorted.
 */
package com.didi.hummerx.utils.provider;

public class PriorityAutoLaunchService implements Comparable<PriorityAutoLaunchService> {

    private String name;

    private int priority;

    private AutoLaunchService autoLaunchService;

    public PriorityAutoLaunchService(String name, int priority, AutoLaunchService autoLaunchService) {
        this.name = name;
        this.priority = priority;
        this.autoLaunchService = autoLaunchService;
    }

    public AutoLaunchService getAutoLaunchService() {
        return autoLaunchService;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(PriorityAutoLaunchService o) {
        if (o != null) {
            // Higher priority sorts first: with this at 1 and o at 3 the result is 2, placing this
            // after o; a null argument yields 1.
            return o.priority - this.priority;
        } else {
            return 1;
        }
    }
}
