/*
 * A layout that returns the graph unchanged, under the name "identity".
 */
package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Graph;

public class IdentityAlgorithm implements NodeAutolayout {

    @Override
    public Graph relocate(Graph graph) {
        return graph;
    }

    @Override
    public String name() {
        return "identity";
    }


}
