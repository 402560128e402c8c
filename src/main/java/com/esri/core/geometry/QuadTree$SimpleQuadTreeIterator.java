package com.esri.core.geometry;

/**
 * Visits every element without a query or tag. Unlike QuadTreeIterator, an expanded node stays on
 * m_nodeStack until all its children are done.
 */
class QuadTree$SimpleQuadTreeIterator {
  int m_currentIndexNode;
  int m_nextIndexNode;
  byte m_currentHeight;
  Envelope2D m_currentExtent;
  AttributeStreamOfInt32 m_nodeStack;
  AttributeStreamOfInt8 m_ancestryStack;
  QuadTree m_quadTree;

  QuadTree$SimpleQuadTreeIterator(QuadTree quadTree) {
    this.m_quadTree = quadTree;
    this.m_currentIndexNode = -2;
    this.m_nextIndexNode = -2;
    this.m_nodeStack = new AttributeStreamOfInt32(0);
    this.m_ancestryStack = new AttributeStreamOfInt8(0);

    this.m_currentHeight = 0;

    this.m_currentExtent = new Envelope2D();
    this.m_currentExtent.setCoords(this.m_quadTree.m_extent);
    this.m_nodeStack.add(0);
    this.m_ancestryStack.add((byte) 0);
  }

  void resetSimpleIterator() {
    this.m_currentIndexNode = -2;
    this.m_nextIndexNode = -2;
    this.m_nodeStack.resize(0);
    this.m_ancestryStack.resize(0);

    this.m_currentHeight = 0;

    this.m_currentExtent.setCoords(this.m_quadTree.m_extent);
    this.m_nodeStack.add(0);
    this.m_ancestryStack.add((byte) 0);
  }

  int nextIndex() {
    if (this.m_nodeStack.size() == 0) {
      return -1;
    }

    if (this.m_nextIndexNode == -2) {
      if (this.m_currentIndexNode == -2)
        this.m_currentIndexNode = this.m_quadTree.m_quadTreeNodes.get(4);
      else
        this.m_currentIndexNode = this.m_quadTree.m_indexNodes.get(this.m_currentIndexNode + 2);
    }
    else {
      this.m_currentIndexNode = this.m_nextIndexNode;
      this.m_nextIndexNode = -2;
    }

    Point2D center = new Point2D();
    Envelope2D nebox = new Envelope2D();
    Envelope2D nwbox = new Envelope2D();
    Envelope2D swbox = new Envelope2D();
    Envelope2D sebox = new Envelope2D();

    // Loops until a quad node with a nonempty list is reached. Nodes that only have children are
    // passed through.
    while (this.m_currentIndexNode == -1) {
      int top = this.m_nodeStack.getLast();
      int neqt = this.m_quadTree.m_quadTreeNodes.get(top);
      int nwqt = this.m_quadTree.m_quadTreeNodes.get(top + 1);
      int swqt = this.m_quadTree.m_quadTreeNodes.get(top + 2);
      int seqt = this.m_quadTree.m_quadTreeNodes.get(top + 3);

      this.m_currentExtent.queryCenter(center);
      double fudge_x = this.m_currentExtent.getWidth() / 2.0D / 4.0D;
      double fudge_y = this.m_currentExtent.getHeight() / 2.0D / 4.0D;
      this.m_ancestryStack.add((byte) 4);
      if (neqt != -1) {
        nebox.setCoords(center.x, center.y, this.m_currentExtent.xmax, this.m_currentExtent.ymax);

        nebox.inflate(fudge_x, fudge_y);
        this.m_nodeStack.add(neqt);
        this.m_ancestryStack.add((byte) 0);
      }
      if (nwqt != -1) {
        nwbox.setCoords(this.m_currentExtent.xmin, center.y, center.x, this.m_currentExtent.ymax);

        nwbox.inflate(fudge_x, fudge_y);
        this.m_nodeStack.add(nwqt);
        this.m_ancestryStack.add((byte) 1);
      }
      if (swqt != -1) {
        swbox.setCoords(this.m_currentExtent.xmin, this.m_currentExtent.ymin, center.x, center.y);

        swbox.inflate(fudge_x, fudge_y);
        this.m_nodeStack.add(swqt);
        this.m_ancestryStack.add((byte) 2);
      }
      if (seqt != -1) {
        sebox.setCoords(center.x, this.m_currentExtent.ymin, this.m_currentExtent.xmax, center.y);

        sebox.inflate(fudge_x, fudge_y);
        this.m_nodeStack.add(seqt);
        this.m_ancestryStack.add((byte) 3);
      }

      // When no child was pushed, the top is still the node just scanned, which matches none of
      // the -1 child slots.
      int check = this.m_nodeStack.getLast();
      if (check == neqt) {
        this.m_currentHeight = (byte) (this.m_currentHeight + 1);
        this.m_currentExtent.setCoords(nebox);
      } else if (check == nwqt) {
        this.m_currentHeight = (byte) (this.m_currentHeight + 1);
        this.m_currentExtent.setCoords(nwbox);
      } else if (check == swqt) {
        this.m_currentHeight = (byte) (this.m_currentHeight + 1);
        this.m_currentExtent.setCoords(swbox);
      } else if (check == seqt) {
        this.m_currentHeight = (byte) (this.m_currentHeight + 1);
        this.m_currentExtent.setCoords(sebox);
      } else {
        // The finished node is popped. An empty stack means the root is done.
        this.m_nodeStack.removeLast();
        if (this.m_nodeStack.size() == 0) {
          return -1;
        }
        this.m_ancestryStack.removeLast();
        byte quadrantReceding = this.m_ancestryStack.getLast();
        this.m_ancestryStack.removeLast();
        byte quadrantYielding = this.m_ancestryStack.getLast();

        while (quadrantYielding == 4) {
          this.m_nodeStack.removeLast();

          if (this.m_nodeStack.size() == 0) {
            return -1;
          }

          this.m_currentHeight = (byte) (this.m_currentHeight - 1);
          QuadTree.QuadTreeIterator._makeExtentFromChild(quadrantReceding, this.m_currentExtent);

          this.m_ancestryStack.removeLast();
          quadrantReceding = this.m_ancestryStack.getLast();
          this.m_ancestryStack.removeLast();
          quadrantYielding = this.m_ancestryStack.getLast();
        }

        // Find the parent of the exhausted node and unlink the empty child
        int i = 2;
        // Counts back to this level's marker. With ancestry [0, 4, 0] and nodes [0, a], i stops at
        // 2 and the parent is nodes[0].
        while (this.m_ancestryStack.get(this.m_ancestryStack.size() - i) != 4)
        {
          i++;

        }

        int nodeIndex = this.m_nodeStack.size() - i;

        int parent = this.m_nodeStack.get(nodeIndex);
        // quadrantReceding is the child slot of the finished node, so later walks no longer reach
        // it.
        this.m_quadTree.m_quadTreeNodes.set(parent + quadrantReceding, -1);

        QuadTree.QuadTreeIterator._makeExtentFromSibling(quadrantYielding, quadrantReceding, this.m_currentExtent);
      }

      this.m_currentIndexNode = this.m_quadTree.m_quadTreeNodes.get(this.m_nodeStack.getLast() + 4);
    }

    int index = this.m_quadTree.m_indexNodes.get(this.m_currentIndexNode);

    return index;
  }

  /**
   * Freed nodes and tags go to m_quadTree.m_iterator. That iterator must already exist and have
   * been made in edit mode, since only edit mode creates m_tagArray.
   */
  void removeCurrentIndex() {
    if (this.m_currentIndexNode == -1) {
      throw new GeometryException("invalid call");
    }

    int qtfirst_indexnode = this.m_quadTree.m_quadTreeNodes.get(this.m_nodeStack.getLast() + 4);
    int qtlast_indexnode = this.m_quadTree.m_quadTreeNodes.get(this.m_nodeStack.getLast() + 5);

    int previous = this.m_quadTree.m_indexNodes.get(this.m_currentIndexNode + 1);
    int next = this.m_quadTree.m_indexNodes.get(this.m_currentIndexNode + 2);

    if (qtfirst_indexnode == this.m_currentIndexNode) {
      if (next != -1) {
        this.m_quadTree.m_indexNodes.set(next + 1, -1);
      }
      this.m_quadTree.m_quadTreeNodes.set(this.m_nodeStack.getLast() + 4, next);
      if (qtfirst_indexnode == qtlast_indexnode)
        this.m_quadTree.m_quadTreeNodes.set(this.m_nodeStack.getLast() + 5, -1);
    }
    else if (qtlast_indexnode == this.m_currentIndexNode) {
      if (previous != -1) {
        this.m_quadTree.m_indexNodes.set(previous + 2, -1);
      }
      this.m_quadTree.m_quadTreeNodes.set(this.m_nodeStack.getLast() + 5, previous);
    }
    else {
      if (next != -1) {
        this.m_quadTree.m_indexNodes.set(next + 1, previous);
      }
      this.m_quadTree.m_indexNodes.set(previous + 2, next);
    }

    this.m_nextIndexNode = next;

    this.m_quadTree.m_indexNodes.set(this.m_currentIndexNode + 1, -1);
    this.m_quadTree.m_indexNodes.set(this.m_currentIndexNode + 2, -1);

    if (this.m_quadTree.m_iterator.m_freeIndexNodesStack == null) {
      this.m_quadTree.m_iterator.m_freeIndexNodesStack = new AttributeStreamOfInt32(0);
    }
    this.m_quadTree.m_iterator.m_freeIndexNodesStack.add(this.m_currentIndexNode);

    this.m_quadTree.m_iterator.m_tagArray.set(this.m_currentIndexNode / 3, -1);
  }
}
