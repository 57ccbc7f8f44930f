/*
 * Records START and END timestamps in call order and sums the time spent inside started intervals.
 * Callers append nodes with addNode, read the total with getTotalDuration and call clear to start
 * over.
 */
package com.didi.alvilix.driver.base.omega;

import java.util.ArrayList;
import java.util.List;

public class TrackerTimeNodeList {
    public List<TimeNode> nodes;

    public TrackerTimeNodeList() {
        this.nodes = new ArrayList<>();
    }

    public void clear() {
        nodes.clear();
    }

    public enum NODE_TYPE {
        START,
        END;
    }

    /**
     * An inner, non-static class, so each node can only be created through a TrackerTimeNodeList
     * instance.
     */
    public class TimeNode {
        public NODE_TYPE type;
        public long timestamp;

        public TimeNode(NODE_TYPE type, long timestamp) {
            this.type = type;
            this.timestamp = timestamp;
        }
    }

    public long getTotalDuration() {
        // With two nodes, the difference is returned whatever their types. With more, a gap is
        // added only while the starts and ends counted so far differ. For START 0, END 5, START
        // 10, END 12, the gaps 5 and 2 count and the gap of 5 between END and START is skipped,
        // giving 7.
        if (nodes.size() <= 1) {
            return 0;
        } else if (nodes.size() == 2) {
            return nodes.get(1).timestamp - nodes.get(0).timestamp;
        } else {
            int startCnt = 0;
            int endCnt = 0;
            long duration = 0;
            if (nodes.get(0).type == NODE_TYPE.START) {
                startCnt++;
            }
            if (nodes.get(0).type == NODE_TYPE.END) {
                endCnt++;
            }
            for (int i = 1; i < nodes.size(); i++) {
                TimeNode curNode = nodes.get(i);
                TimeNode preNode = nodes.get(i - 1);
                // 开始与结束次数不相等时，累加相邻节点间的时长
                if (startCnt != endCnt) {
                    duration += (curNode.timestamp - preNode.timestamp);
                }
                if (curNode.type == NODE_TYPE.START) {
                    startCnt++;
                } else {
                    endCnt++;
                }
            }
            return duration;
        }
    }

    public void addNode(NODE_TYPE type) {
        // Timestamps are wall-clock milliseconds taken at the moment of the call.
        nodes.add(new TimeNode(type, System.currentTimeMillis()));
    }
}
