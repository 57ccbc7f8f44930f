package com.didi.hummer2.render;

/**
 * A node of a page's render tree as scripts hold it: n is the render node that draws it.
 */
public class Element {

    private final RenderNode node;

    public Element(RenderNode node) {
        this.node = node;
    }

    public RenderNode n() {
        return node;
    }
}
