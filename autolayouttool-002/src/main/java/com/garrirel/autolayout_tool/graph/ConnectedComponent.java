/*
 * A Graph holding one connected component; GraphBuilder.getConnectedComponents creates it, and it
 * adds no behaviour of its own.
 */
package com.garrirel.autolayout_tool.graph;

import java.util.Collection;
import java.util.List;

//~--- classes ----------------------------------------------------------------

public class ConnectedComponent extends Graph {

    //~--- constructors -------------------------------------------------------

    ConnectedComponent(Collection<Node> nodes, List<Edge2> edges) {
        super(nodes, edges);
    }
}
