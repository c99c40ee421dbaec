/*
 * Layout strategy; getName becomes part of AutoLayoutMain's output file name.
 */
package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Graph;

public interface LayoutAlgorithm {

    Graph apply(Graph inputGraph);

    String getName();
}
