package app.splay;

class SplayNode {
  Interval left;
  int size;
  Interval right;
  String label;
  SplayNode child;
  Interval header;

  /// Cuts the range from bound1 up to bound2 (unbounded when bound2 is null) out of this
  /// chain of nodes and returns the resulting head.
  static SplayNode splay(SplayNode node, Interval bound1, Interval bound2) {
    if (node == null) {
      return null;
    }
    // The rest of the chain is cut first, so a node that is dropped can hand back an already-cut
    // tail.
    node.child = splay(node.child, bound1, bound2);

    int leftStart = node.left.start;
    int rightStart = node.right.start;
    // A null bound2 becomes Integer.MAX_VALUE, so the cut runs past every node's end.
    int boundValue = (bound2 == null) ? Integer.MAX_VALUE : bound2.start;

    // No overlap with this node's range
    if (bound1.start >= rightStart || boundValue <= leftStart) {
      return node;
    }

    if (bound1.start <= leftStart) {
      // Whole node is covered: drop it
      if (boundValue >= rightStart) {
        return node.child;
      }
      // Only the front of the node is cut, so it now starts at bound2.
      node.left = bound2;
      return node;
    }

    if (boundValue >= rightStart) {
      node.right = bound1;
      return node;
    }

    // Cut lies inside the node: split it in two
    SplayNode swapNode = new SplayNode();
    swapNode.left = bound2;
    swapNode.right = node.right;
    swapNode.child = node.child;

    swapNode.header = node.header;
    swapNode.label = node.label;
    swapNode.size = node.size;

    node.right = bound1;
    node.child = swapNode;

    return node;
  }
}
