/*
 * A Graph subtype that ComponentSplitter builds, one per connected component.
 */
package com.garrirel.autolayout_tool.graph;

import java.util.Collection;
import java.util.List;

public class DefaultGraph extends Graph {

  DefaultGraph(Collection<Node> nodes, List<Connection> edges) {
    super(nodes, edges);
  }

}
