/*
 * Layout algorithm that leaves the graph untouched and returns the same instance.
 */
package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Graph;

public class IdentityAlgorithm implements LayoutAlgorithm {
    @Override
    public Graph apply(Graph inputGraph) {
        // Do nothing
        return inputGraph;
    }

    @Override
    public String getName() {
        return "identity";
    }
}
