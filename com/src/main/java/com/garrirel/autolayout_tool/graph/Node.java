/*
 * Holds a diagram node's id and the box it is drawn in; the box is created with the node and can
 * only be changed in place through getBox.
 */
package com.garrirel.autolayout_tool.graph;

/**
 * A table or view of the diagram: its id and the box it is drawn in.
 */
public class Node {

  private final String id;
  private final Box box = new Box();

  public Node(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public Box getBox() {
    return box;
  }

  /**
   * Equality and hash include the mutable box, so moving or resizing a node changes its hash.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Node node = (Node) o;

    if (id != null ? !id.equals(node.id) : node.id != null) return false;
    return box.equals(node.box);
  }

  @Override
  public int hashCode() {
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + box.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "Node{" +
        "id='" + id + '\'' +
        ", box=" + box +
        '}';
  }

}
