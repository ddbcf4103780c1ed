package app.splay;

/// A bound of a node's range: the position it starts at.
class Interval {
  /**
   * Plain mutable field with no bounds check; any int value is accepted.
   */
  int start;
}
