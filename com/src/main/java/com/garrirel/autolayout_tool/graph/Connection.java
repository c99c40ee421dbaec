/*
 * A link from a primary (pk) node to a foreign (fk) node, named by an id and carrying the route a
 * layout assigns; MpsLayoutAlgorithm treats pk as source and fk as target.
 */
package com.garrirel.autolayout_tool.graph;

public class Connection {

  /**
   * The key under which Graph stores and finds this connection.
   */
  private final String id;
  private Node primaryNode;
  private Node foreignNode;
  /**
   * Null until a layout sets it; Graph.moveTo and Graph.scale read it without a null check.
   */
  private EdgeRoute route;

  /**
   * Both ends start null and must be set with setPkNode and setFkNode before Graph,
   * ComponentSplitter or a layout reads them.
   */
  public Connection(String id) {
    this.id = id;
  }

  public Node getPkNode() {
    return primaryNode;
  }

  public Node getFkNode() {
    return foreignNode;
  }

  public EdgeRoute getRoute() {
    return route;
  }

  public void setFkNode(Node foreignNode) {
    this.foreignNode = foreignNode;
  }

  public void setPkNode(Node primaryNode) {
    this.primaryNode = primaryNode;
  }

  public void setRoute(EdgeRoute route) {
    this.route = route;
  }

  public String getId() {
    return id;
  }

  /**
   * Equality and hash include the mutable route, so setRoute changes both; a Connection used as
   * a hash key before routing is not found after.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Connection edge = (Connection) o;

    if (id != null ? !id.equals(edge.id) : edge.id != null) return false;
    if (primaryNode != null ? !primaryNode.equals(edge.primaryNode) : edge.primaryNode != null) return false;
    if (foreignNode != null ? !foreignNode.equals(edge.foreignNode) : edge.foreignNode != null) return false;
    return route != null ? route.equals(edge.route) : edge.route == null;
  }

  @Override
  public int hashCode() {
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (primaryNode != null ? primaryNode.hashCode() : 0);
    result = 31 * result + (foreignNode != null ? foreignNode.hashCode() : 0);
    result = 31 * result + (route != null ? route.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "Edge{" +
        "id='" + id + '\'' +
        ", pk=" + primaryNode +
        ", fk=" + foreignNode +
        ", edgeView=" + route +
        '}';
  }

}
