/*
 * Graph holding one connected component, as produced by GraphBuilder.buildConnected.
 */
package com.garrirel.autolayout_tool.graph;

import java.util.Collection;
import java.util.List;

public class ConnectedGraph extends Graph {

    ConnectedGraph(Collection<Node> nodes, List<Edge> edges) {
        super(nodes, edges);
    }
}
