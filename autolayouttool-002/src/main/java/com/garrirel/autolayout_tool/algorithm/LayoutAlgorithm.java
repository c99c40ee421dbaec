package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Graph;

/**
 * General interface for the available layout algorithms
 */
public interface LayoutAlgorithm {
    
    /**
     * Perform the layout algorithm assigned to this interface implementation.
     *
     * @param g performed graph structure to be layouted
     * @return laid out graph
     */
    Graph layout(Graph g);

    /**
     * Short label; LayoutMain inserts it into the output file name.
     */
    String name();
}
