package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Graph;

/** Layout algorithm that returns the graph unchanged */
public class IdentityAlgorithm implements LayoutAlgorithm {

    @Override
    public Graph layout(Graph g) {
        // The same instance comes back; nothing is copied.
        return g;
    }

    @Override
    public String name() {
        return "identity";
    }
}
