package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Graph;

/**
 * Lays out one connected component and routes its connections. The name is also part of
 * AutoLayoutMain's output file name.
 */
public interface RoutingAlgorithm {

    Graph route(Graph component);

    String getName();
}
