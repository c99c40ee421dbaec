/*
 * Contract for a layout that repositions a graph and names itself.
 */
package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Graph;

public interface NodeAutolayout {

    Graph relocate(Graph graph);

    String name();
}
