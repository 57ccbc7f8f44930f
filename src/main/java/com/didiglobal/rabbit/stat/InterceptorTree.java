/*
 * Measures how long each interceptor runs, excluding the time spent in interceptors it called.
 * push opens a node under the current one and makes it current. endCurrent, endUntil and endAll
 * close nodes and walk back up, so pushes and ends must pair like a call stack. collectNodes
 * computes every node's self cost once and caches the list, so it belongs after timing is
 * finished.
 */
package com.didiglobal.rabbit.stat;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import okhttp3.Interceptor;

public class InterceptorTree {

    public static class Node {
        public Interceptor interceptor;
        public long startTime;
        public long endTime;
        public long selfCost;
        public Node parent;
        public List<Node> children = new ArrayList<>();
    }

    public Node first;
    public Node current;
    /**
     * Cache filled by the first collectNodes call; it stays null until then.
     */
    public List<Node> nodes;

    public Node getCurrent() {
        return current;
    }

    public Node getFirst() {
        return first;
    }

    public String summarize() {
        StringBuilder sb = new StringBuilder();
        List<Node> list = collectNodes();
        for (Node node : list) {
            long selfCost = node.selfCost;
            // Negative self costs are skipped; output is "ClassName:cost" pairs joined by commas,
            // with the trailing comma removed below.
            if (selfCost >= 0) {
                String name = node.interceptor.getClass().getName();
                sb.append(name);
                sb.append(':');
                sb.append(selfCost);
                sb.append(',');
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public Map<String, Long> toCostMap() {
        Map<String, Long> map = new HashMap<>();
        List<Node> list = collectNodes();
        for (Node node : list) {
            long selfCost = node.selfCost;
            if (selfCost >= 0) {
                String name = node.interceptor.getClass().getName();
                // Two nodes with the same interceptor class share one key, so the last one visited
                // wins.
                map.put(name, selfCost);
            }
        }
        return map;
    }

    public void endCurrent() {
        // Requires an open node; with current null this throws NullPointerException.
        current.endTime = SystemClock.uptimeMillis();
        current = current.parent;
    }

    public void endAll() {
        while (current != null) {
            current.endTime = SystemClock.uptimeMillis();
            current = current.parent;
        }
    }

    public void endUntil(Interceptor interceptor) {
        // Matches by identity and leaves the matching node open; if no open node matches, every
        // node is closed, as in endAll.
        while (current != null && current.interceptor != interceptor) {
            current.endTime = SystemClock.uptimeMillis();
            current = current.parent;
        }
    }

    public void push(Interceptor interceptor) {
        final Node node = new Node();
        node.interceptor = interceptor;
        node.startTime = SystemClock.uptimeMillis();
        // A push with no open node replaces first, so collectNodes no longer reaches an earlier
        // root.
        if (current == null) {
            first = node;
            current = node;
        } else {
            current.children.add(node);
            node.parent = current;
            current = node;
        }
    }

    public List<Node> collectNodes() {
        // Once cached, later pushes and ends are not reflected in the returned list or its costs.
        if (this.nodes != null) {
            return this.nodes;
        }
        List<Node> nodes = new ArrayList<>();
        if (first != null) {
            Stack<Node> stack = new Stack<>();
            stack.push(first);
            while (!stack.isEmpty()) {
                Node node = stack.pop();
                if (node != null) {
                    nodes.add(node);
                    // Pre-order walk; children are pushed in reverse so they pop in insertion
                    // order. Self cost is the node's own span minus each direct child's span:
                    // parent 0 to 100 with children 10 to 30 and 40 to 70 gives 100 − 20 − 30 =
                    // 50.
                    node.selfCost = node.endTime - node.startTime;
                    for (int i = node.children.size() - 1; i >= 0; i--) {
                        Node child = node.children.get(i);
                        node.selfCost -= child.endTime - child.startTime;
                        stack.push(child);
                    }
                }
            }
        }
        this.nodes = nodes;
        return nodes;
    }
}
