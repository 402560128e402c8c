/*
 * Stores integer values with their bounding boxes in a quad tree held in flat int and double
 * streams, and walks it with two reusable iterators. _insert descends from a given node into
 * whichever of four overlapping child boxes lies nearest the element and wholly holds it, creating
 * children on demand, then appends the element to that node's doubly linked list of index nodes.
 * QuadTreeIterator walks the tree depth first with an explicit node stack, yielding elements whose
 * boxes meet a query segment or its envelope, and in edit mode can remove the current element or
 * insert new ones. SimpleQuadTreeIterator walks every reachable list with no query and clears
 * parent links to subtrees it has finished. Neither iterator stores node extents: each rebuilds
 * the current node's box from its parent, child or sibling as it moves. Freed index slots go onto
 * a stack owned by QuadTreeIterator, which later inserts reuse.
 */
package com.esri.core.geometry;

class QuadTree {

	/**
	 * Quadrant codes double as slot offsets inside a quad node (NE child in slot 0, SE in slot 3)
	 * and as the values pushed on the iterators' ancestry stacks, where 4 marks a level boundary
	 * instead.
	 */
	private final static byte NE = 0;
	private final static byte NW = 1;
	private final static byte SW = 2;
	private final static byte SE = 3;

	AttributeStreamOfInt32 m_quadTreeNodes; // 0(NEQT) 1(NWQT) 2(SWQT) 3(SEQT)
	// 4(FI) 5(LI) 6(MI)

	AttributeStreamOfInt32 m_indexNodes; // 0(I) 1(P IN) 2(NIN)
	/**
	 * Index node n keeps its four box doubles at (n / 3) * 4 in the order xmin, ymin, xmax, ymax.
	 */
	AttributeStreamOfDbl m_boxNodes; // corresponding to IN, so size is
	// different
	// and incompatible with _m_indexNodes

	Envelope2D m_extent;

	/**
	 * A single cached instance of each iterator is reset and handed out again on later queries, so
	 * only one query of each kind can be active at a time.
	 */
	QuadTreeIterator m_iterator;
	SimpleQuadTreeIterator m_simpleIterator;

	QuadTree() {
	}

	/**
	 * bEditMode is read only when the iterator is first built; later calls reset the same object
	 * and keep the mode and tag array from that first call.
	 */
	QuadTreeIterator queryIterator(boolean bEditMode, Segment segment,
			int queryTag) {
		if (m_iterator == null) {
			m_iterator = new QuadTreeIterator(bEditMode, this, segment, queryTag);
		} else
			m_iterator.resetIterator(segment, queryTag);

		return m_iterator;
	}
	
	SimpleQuadTreeIterator querySimpleIterator() {
		if (m_simpleIterator == null) {
			m_simpleIterator = new SimpleQuadTreeIterator(this);
		} else
			m_simpleIterator.resetSimpleIterator();

		return m_simpleIterator;
	}

	/**
	 * Slot 6 of a quad node holds the largest value stored in that node or any node below it; new
	 * nodes start at -1, so the first update stores the index itself.
	 */
	private void _updateMaxIndex(int quadtreeNode, int index) {
		m_quadTreeNodes.set(quadtreeNode + 6,
				Math.max(index, m_quadTreeNodes.get(quadtreeNode + 6)));

	}

	/**
	 * Expects queryIterator to have run first, since m_iterator is null until then.
	 */
	public void ResetQuadTreeIterator (Segment segment, int queryTag)
	{
		m_iterator.resetIterator (segment, queryTag);
	}

	/**
	 * height and env give the depth and extent of quadTreeNode; nextIndex is a freed index slot to
	 * reuse, or negative to append a new one.
	 */
	void _insert(int pt_index, Envelope2D pt_env, byte height,
			Envelope2D env, int quadTreeNode, int nextIndex) {

		int _parentNode;

		byte currentHeight = height;
		
		Point2D env_center = new Point2D();
		pt_env.queryCenter(env_center);
		Envelope2D current_env = new Envelope2D();
		current_env.setCoords(env);
		Point2D center = new Point2D();
		Envelope2D nebox = new Envelope2D();
		Envelope2D nwbox = new Envelope2D();
		Envelope2D swbox = new Envelope2D();
		Envelope2D sebox = new Envelope2D();
		
		// Descent stops at depth 8 even when the element would fit a smaller box, so a call
		// starting at height h makes at most 8 - h steps down.
		while (currentHeight < 8) {
			current_env.queryCenter(center);
			nebox.setCoords(center.x, center.y, current_env.xmax, current_env.ymax);
			nwbox.setCoords(current_env.xmin, center.y, center.x, current_env.ymax);
			swbox.setCoords(current_env.xmin, current_env.ymin, center.x, center.y);
			sebox.setCoords(center.x, current_env.ymin, current_env.xmax, center.y);
	
			// Each child box grows by a quarter of its own size on every side: for a 0..8 extent
			// the NE box 4..8 gets fudge 1 and becomes 3..9, so siblings overlap by 2 across the
			// center line.
			double fudge_x = nebox.getWidth() / 4.0;
			double fudge_y = nebox.getHeight() / 4.0;
	
			nebox.inflate(fudge_x, fudge_y);
			nwbox.inflate(fudge_x, fudge_y);
			swbox.inflate(fudge_x, fudge_y);
			sebox.inflate(fudge_x, fudge_y);
	
			// Picks the quadrant whose inflated center is closest to the element's center; the
			// strict comparisons let ties keep the earlier quadrant in NE, NW, SW, SE order.
			nebox.queryCenter(center);
			double distance = Point2D.distance(center, env_center);
			double least_distance = distance;
			byte node_status = NE;
			nwbox.queryCenter(center);
			distance = Point2D.distance(center, env_center);
			if (distance < least_distance) {
				least_distance = distance;
				node_status = NW;
			}
			swbox.queryCenter(center);
			distance = Point2D.distance(center, env_center);
			if (distance < least_distance) {
				least_distance = distance;
				node_status = SW;
			}
			sebox.queryCenter(center);
			distance = Point2D.distance(center, env_center);
			if (distance < least_distance) {
				least_distance = distance;
				node_status = SE;
			}

			// Descend into the quadrant with the nearest center, as long as it
			// fully contains the envelope; child nodes are created on demand.

			if (node_status == NE) {
				// If the nearest child cannot hold the whole envelope the loop ends and the
				// element stays at the current node, even if another quadrant could hold it.
				if (nebox.contains(pt_env)) {
					_parentNode = m_quadTreeNodes.get(quadTreeNode);
					if (_parentNode == -1) {
						// A new child is appended as seven slots of -1: no children, an empty list
						// and a max index of -1.
						_parentNode = m_quadTreeNodes.size();
						m_quadTreeNodes.set(quadTreeNode, _parentNode);
						m_quadTreeNodes.resize(_parentNode + 7, -1);
					}
					// The max is raised before stepping down, so every node on the path reflects
					// the new value and queries can prune by slot 6 alone.
					_updateMaxIndex(quadTreeNode, pt_index);

					quadTreeNode = _parentNode;

					current_env.setCoords(nebox);
					currentHeight++;
				} else
					break;
			} else if (node_status == NW) {
				if (nwbox.contains(pt_env)) {
					_parentNode = m_quadTreeNodes.get(quadTreeNode + 1);
					if (_parentNode == -1) {
						_parentNode = m_quadTreeNodes.size();
						m_quadTreeNodes.set(quadTreeNode + 1, _parentNode);
						m_quadTreeNodes.resize(_parentNode + 7, -1);
					}
					_updateMaxIndex(quadTreeNode, pt_index);

					quadTreeNode = _parentNode;

					current_env.setCoords(nwbox);
					currentHeight++;
				} else
					break;
			} else if (node_status == SW) {
				if (swbox.contains(pt_env)) {
					_parentNode = m_quadTreeNodes.get(quadTreeNode + 2);
					if (_parentNode == -1) {
						_parentNode = m_quadTreeNodes.size();
						m_quadTreeNodes.set(quadTreeNode + 2, _parentNode);
						m_quadTreeNodes.resize(_parentNode + 7, -1);
					}
					_updateMaxIndex(quadTreeNode, pt_index);

					quadTreeNode = _parentNode;

					current_env.setCoords(swbox);
					currentHeight++;
				} else
					break;
			} else if (node_status == SE) {
				if (sebox.contains(pt_env)) {
					_parentNode = m_quadTreeNodes.get(quadTreeNode + 3);
					if (_parentNode == -1) {
						_parentNode = m_quadTreeNodes.size();
						m_quadTreeNodes.set(quadTreeNode + 3, _parentNode);
						m_quadTreeNodes.resize(_parentNode + 7, -1);
					}
					_updateMaxIndex(quadTreeNode, pt_index);

					quadTreeNode = _parentNode;

					current_env.setCoords(sebox);
					currentHeight++;
				} else
					break;
			}

		}


	// The node where descent stopped also records the value, covering an insert that did not
	// descend at all.
	_updateMaxIndex(quadTreeNode, pt_index);
	int first_indexnode = m_quadTreeNodes.get(quadTreeNode + 4);
	int last_indexnode = m_quadTreeNodes.get(quadTreeNode + 5);
	int _indexNode;

	int _boxNode;
	// Appending grows m_indexNodes by three ints and m_boxNodes by four NaN doubles so both
	// streams stay in step for the slot-to-box mapping.
	if (nextIndex < 0) {
		_indexNode = m_indexNodes.size();

		// Example: index node 9 is the fourth entry, 9 / 3 = 3, so its box starts at double 12.
		_boxNode = (_indexNode / 3) * 4;

		m_indexNodes.resize(_indexNode + 3, -1);
		m_boxNodes.resize(_boxNode + 4, NumberUtils
				.NaN());
	} else {
		_indexNode = nextIndex;
		_boxNode = (_indexNode / 3) * 4;
	}

	m_indexNodes.set(_indexNode, pt_index);
	m_boxNodes.set(_boxNode, pt_env.xmin);
	m_boxNodes.set(_boxNode + 1, pt_env.ymin);
	m_boxNodes.set(_boxNode + 2, pt_env.xmax);
	m_boxNodes.set(_boxNode + 3, pt_env.ymax);

	// Link the new index node after the current last index node
	m_indexNodes.set(_indexNode + 1, last_indexnode);

	// The old tail's next pointer now leads to the new node; an empty list also gets the new node
	// as its head, and it always becomes the tail.
	if (last_indexnode != -1)
		m_indexNodes.set(last_indexnode + 2, _indexNode);
	if (first_indexnode == -1)
		m_quadTreeNodes.set(quadTreeNode + 4, _indexNode);
	m_quadTreeNodes.set(quadTreeNode + 5, _indexNode);
}

	/**
	 * Iterates over index nodes whose boxes meet a segment; in edit mode it also tags each
	 * returned element so it is not returned twice in one pass.
	 */
	static class QuadTreeIterator {
		/**
		 * The query tag: outside edit mode only stored values above it are returned; in edit mode
		 * it is the pass tag written into m_tagArray.
		 */
		int m_index;
		boolean m_bEditMode;
		/**
		 * -2 means no list node has been visited yet; -1 means the current list is exhausted.
		 */
		int m_currentIndexNode;
		/**
		 * Set by removeCurrentIndex to the removed node's successor, because the removed node's
		 * own links are cleared to -1.
		 */
		int m_nextIndexNode;
		AttributeStreamOfInt32 m_freeIndexNodesStack;
		/**
		 * One tag per index node slot, at position slot / 3.
		 */
		AttributeStreamOfInt32 m_tagArray;
		byte m_currentHeight;
		Envelope2D m_currentExtent;
		/**
		 * Nodes still to visit; the top is the node whose list is being walked, and a node is
		 * popped when its children are expanded.
		 */
		AttributeStreamOfInt32 m_nodeStack;
		/**
		 * Receives a 4 each time a node is expanded, followed by one quadrant code per child
		 * pushed, letting nextIndex tell whether it moves to a sibling or climbs to an ancestor.
		 */
		AttributeStreamOfInt8 m_ancestryStack;
		boolean m_bLinear;
		Point2D m_queryStart;
		Point2D m_queryEnd;
		Envelope2D m_querybox;

		QuadTree m_quadTree;

		QuadTreeIterator(boolean bEditMode, QuadTree quadTree, Segment segment, int queryTag) {
			this.m_quadTree = quadTree;
			this.m_currentIndexNode = -2;
			this.m_nextIndexNode = -2;
			this.m_index = queryTag;
			this.m_nodeStack = new AttributeStreamOfInt32(0);
			this.m_ancestryStack = new AttributeStreamOfInt8(0);

			this.m_bEditMode = bEditMode;

			this.m_currentHeight = 0;
			// A straight line is tested with clipLine against its end points; any other segment is
			// tested by its envelope.
			this.m_bLinear = (segment.getType() == Geometry.Type.LINE);
			if (this.m_bLinear) {
				this.m_queryStart = segment.getStartXY();
				this.m_queryEnd = segment.getEndXY();
			} else {
				this.m_querybox = new Envelope2D();
				segment.queryEnvelope2D(this.m_querybox);
			}

			// When neither condition holds, both stacks stay empty and nextIndex returns -1 at
			// once; m_currentExtent is only set inside this branch.
			if ((this.m_bEditMode) || (this.m_quadTree.m_quadTreeNodes.get(6) >= this.m_index)) {
				if (this.m_bEditMode) {
					this.m_tagArray = new AttributeStreamOfInt32(0);

					// The tag array is sized once here, one entry per existing index slot, and
					// later grows only through insertAtCurrentNode.
					this.m_tagArray.resize(this.m_quadTree.m_indexNodes.size() / 3, -1);
				}

				this.m_currentExtent = new Envelope2D();
				this.m_currentExtent.setCoords(this.m_quadTree.m_extent);
				this.m_nodeStack.add(0);
				this.m_ancestryStack.add((byte) 0);
			}
		}

		/**
		 * Keeps the edit mode, tag array and free stack, so tags from earlier passes remain and a
		 * new pass needs a different query tag.
		 */
		void resetIterator(Segment segment, int queryTag) {
			this.m_currentIndexNode = -2;
			this.m_nextIndexNode = -2;
			this.m_index = queryTag;
			this.m_nodeStack.resize(0);
			this.m_ancestryStack.resize(0);

			this.m_currentHeight = 0;
			this.m_bLinear = (segment.getType() == Geometry.Type.LINE);

			if (this.m_bLinear) {
				this.m_queryStart = segment.getStartXY();
				this.m_queryEnd = segment.getEndXY();
			} else {
				if (this.m_querybox == null)
					this.m_querybox = new Envelope2D();
				segment.queryEnvelope2D(this.m_querybox);
			}

			if ((this.m_bEditMode) || (this.m_quadTree.m_quadTreeNodes.get(6) >= this.m_index)) {
				if (this.m_currentExtent == null)
					this.m_currentExtent = new Envelope2D();
				this.m_currentExtent.setCoords(this.m_quadTree.m_extent);
				this.m_nodeStack.add(0);
				this.m_ancestryStack.add((byte) 0);
			}
		}

		/**
		 * Shifts an inflated child box from the sibling just finished to the next one, popped in
		 * SE, SW, NW, NE order. An inflated child is 3/4 of its parent's width and siblings sit
		 * half a parent width apart, which is 2/3 of the child width: a parent of width 8 gives
		 * children of width 6, so dx = 4 and the SW box -1..5 moves by (+4, +4) to the NE box
		 * 3..9.
		 */
		static void _makeExtentFromSibling(byte eQuadrant, byte eSiblingQuadrant, Envelope2D extent) {
			double dx = extent.getWidth() * (2.0D / 3.0D);
			double dy = extent.getHeight() * (2.0D / 3.0D);

			switch (eSiblingQuadrant) {
				case 1:
					extent.setCoords(extent.xmin + dx, extent.ymin, extent.xmax + dx, extent.ymax);
					break;
				case 2:
					switch (eQuadrant) {
						case 0:
							extent.setCoords(extent.xmin + dx, extent.ymin + dy, extent.xmax + dx, extent.ymax + dy);
							break;
						case 1:
							extent.setCoords(extent.xmin, extent.ymin + dy, extent.xmax, extent.ymax + dy);
							break;
						default:
							break;
					}

					break;
				case 3:

					switch (eQuadrant) {
						case 0:
							extent.setCoords(extent.xmin, extent.ymin + dy, extent.xmax, extent.ymax + dy);
							break;
						case 1:
							extent.setCoords(extent.xmin - dx, extent.ymin + dy, extent.xmax - dx, extent.ymax + dy);
							break;
						case 2:
							extent.setCoords(extent.xmin - dx, extent.ymin, extent.xmax - dx, extent.ymax);
							break;
						default:
							break;
					}

					break;
				default:
					break;
			}
		}

		/**
		 * Rebuilds the parent extent from an inflated child box: the parent is 4/3 of the child's
		 * size and its center lies a third of the child's size away. Example: SW child -1..5 with
		 * center 2 gives 2 - 2 = 0 to 2 + 6 = 8, the original 0..8 parent.
		 */
		static void _makeExtentFromChild(byte eQuadrant, Envelope2D extent) {
			double width = extent.getWidth();
			double height = extent.getHeight();

			Point2D center = extent.getCenter();

			switch (eQuadrant) {
				case 0:
					extent.setCoords(center.x - width, center.y - height, center.x + width / 3.0D, center.y + height / 3.0D);
					break;
				case 1:
					extent.setCoords(center.x - width / 3.0D, center.y - height, center.x + width, center.y + height / 3.0D);
					break;
				case 2:
					extent.setCoords(center.x - width / 3.0D, center.y - height / 3.0D, center.x + width, center.y + height);
					break;
				case 3:
					extent.setCoords(center.x - width, center.y - height / 3.0D, center.x + width / 3.0D, center.y + height);
			}
		}

		/**
		 * Returns the next matching stored value, or -1 once the tree is exhausted; each call
		 * resumes where the previous one left off.
		 */
		int nextIndex() {
			if (this.m_nodeStack.size() == 0) {
				return -1;
			}

			// A pending successor left by removeCurrentIndex wins over following the current
			// node's next link.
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

			Point2D start = new Point2D();
			Point2D end = new Point2D();
			Point2D center = new Point2D();
			Envelope2D nodeBox = new Envelope2D();
			Envelope2D nebox = new Envelope2D();
			Envelope2D nwbox = new Envelope2D();
			Envelope2D swbox = new Envelope2D();
			Envelope2D sebox = new Envelope2D();

			boolean bKeepLooking = true;
			while (bKeepLooking) {
				while (this.m_currentIndexNode != -1) {
					boolean bGoDeeper;
					// A true bGoDeeper means skip this element: in edit mode because it carries
					// the pass tag, otherwise because its value does not exceed the query tag.
					if (this.m_bEditMode)
						bGoDeeper = (this.m_index == this.m_quadTree.m_indexNodes.get(this.m_currentIndexNode)) || (this.m_index == this.m_tagArray.get(this.m_currentIndexNode / 3));
					else
						bGoDeeper = this.m_index >= this.m_quadTree.m_indexNodes.get(this.m_currentIndexNode);

					if (bGoDeeper) {
						this.m_currentIndexNode = this.m_quadTree.m_indexNodes.get(this.m_currentIndexNode + 2);
					}
					else {
						int nodeBoxIndex = this.m_currentIndexNode / 3 * 4;
						nodeBox.setCoords(this.m_quadTree.m_boxNodes.get(nodeBoxIndex), this.m_quadTree.m_boxNodes.get(nodeBoxIndex + 1), this.m_quadTree.m_boxNodes.get(nodeBoxIndex + 2), this.m_quadTree.m_boxNodes.get(nodeBoxIndex + 3));

						if (!this.m_bLinear) {
							if (nodeBox.isIntersecting(this.m_querybox)) break; 
						}
						else {
							// clipLine gets fresh copies of the segment ends on each call, so no
							// test sees points left from an earlier one.
							start.setCoords(this.m_queryStart);
							end.setCoords(this.m_queryEnd);
							if (nodeBox.clipLine(start, end) > 0) break; 
						}
						this.m_currentIndexNode = this.m_quadTree.m_indexNodes.get(this.m_currentIndexNode + 2);
					}
				}

				// A matching element was found in the current list.
				if (this.m_currentIndexNode != -1) {
					break;
				}

				// The list is done, so the node leaves the stack and its children are considered;
				// the 4 pushed next marks this expansion on the ancestry stack.
				int top = this.m_nodeStack.getLast();
				this.m_nodeStack.removeLast();

				int neqt = this.m_quadTree.m_quadTreeNodes.get(top);
				int nwqt = this.m_quadTree.m_quadTreeNodes.get(top + 1);
				int swqt = this.m_quadTree.m_quadTreeNodes.get(top + 2);
				int seqt = this.m_quadTree.m_quadTreeNodes.get(top + 3);

				this.m_currentExtent.queryCenter(center);
				// A quarter of the child width, the same inflation _insert used, so the boxes
				// rebuilt here match those used when elements were placed.
				double fudge_x = this.m_currentExtent.getWidth() / 2.0D / 4.0D;
				double fudge_y = this.m_currentExtent.getHeight() / 2.0D / 4.0D;
				this.m_ancestryStack.add((byte) 4);
				if (neqt != -1) {
					nebox.setCoords(center.x, center.y, this.m_currentExtent.xmax, this.m_currentExtent.ymax);

					nebox.inflate(fudge_x, fudge_y);
					// Outside edit mode a child is pushed only if its subtree holds a value above
					// the query tag, since slot 6 keeps the subtree maximum.
					if ((this.m_bEditMode) || (this.m_quadTree.m_quadTreeNodes.get(neqt + 6) > this.m_index)) {
						if (!this.m_bLinear) {
							if (nebox.isIntersecting(this.m_querybox)) {
								this.m_nodeStack.add(neqt);
								this.m_ancestryStack.add((byte) 0);
							}
						} else {
							start.setCoords(this.m_queryStart);
							end.setCoords(this.m_queryEnd);
							if (nebox.clipLine(start, end) > 0) {
								this.m_nodeStack.add(neqt);
								this.m_ancestryStack.add((byte) 0);
							}

						}

					}

				}

				if (nwqt != -1) {
					nwbox.setCoords(this.m_currentExtent.xmin, center.y, center.x, this.m_currentExtent.ymax);

					nwbox.inflate(fudge_x, fudge_y);
					if ((this.m_bEditMode) || (this.m_quadTree.m_quadTreeNodes.get(nwqt + 6) > this.m_index)) {
						if (!this.m_bLinear) {
							if (nwbox.isIntersecting(this.m_querybox)) {
								this.m_nodeStack.add(nwqt);
								this.m_ancestryStack.add((byte) 1);
							}
						} else {
							start.setCoords(this.m_queryStart);
							end.setCoords(this.m_queryEnd);
							if (nwbox.clipLine(start, end) > 0) {
								this.m_nodeStack.add(nwqt);
								this.m_ancestryStack.add((byte) 1);
							}

						}

					}

				}

				if (swqt != -1) {
					swbox.setCoords(this.m_currentExtent.xmin, this.m_currentExtent.ymin, center.x, center.y);

					swbox.inflate(fudge_x, fudge_y);
					if ((this.m_bEditMode) || (this.m_quadTree.m_quadTreeNodes.get(swqt + 6) > this.m_index)) {
						if (!this.m_bLinear) {
							if (swbox.isIntersecting(this.m_querybox)) {
								this.m_nodeStack.add(swqt);
								this.m_ancestryStack.add((byte) 2);
							}
						} else {
							start.setCoords(this.m_queryStart);
							end.setCoords(this.m_queryEnd);
							if (swbox.clipLine(start, end) > 0) {
								this.m_nodeStack.add(swqt);
								this.m_ancestryStack.add((byte) 2);
							}

						}

					}

				}

				if (seqt != -1) {
					sebox.setCoords(center.x, this.m_currentExtent.ymin, this.m_currentExtent.xmax, center.y);

					sebox.inflate(fudge_x, fudge_y);
					if ((this.m_bEditMode) || (this.m_quadTree.m_quadTreeNodes.get(seqt + 6) > this.m_index)) {
						if (!this.m_bLinear) {
							if (sebox.isIntersecting(this.m_querybox)) {
								this.m_nodeStack.add(seqt);
								this.m_ancestryStack.add((byte) 3);
							}
						} else {
							start.setCoords(this.m_queryStart);
							end.setCoords(this.m_queryEnd);
							if (sebox.clipLine(start, end) > 0) {
								this.m_nodeStack.add(seqt);
								this.m_ancestryStack.add((byte) 3);
							}

						}

					}

				}

				// No pending nodes remain anywhere, so the query is done.
				if (this.m_nodeStack.size() == 0) {
					return -1;
				}

				// If a child was just pushed, the last one pushed is entered next and its box
				// becomes the current extent, one level deeper.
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
					// No child was pushed: drop the new 4 marker and read the finished node's
					// quadrant code and the code below it. Example: ancestry 0,4,0,2,4 after a
					// childless SW gives receding 2 and yielding 0, so the extent moves from SW to
					// its sibling NE.
					this.m_ancestryStack.removeLast();
					byte quadrantReceding = this.m_ancestryStack.getLast();
					this.m_ancestryStack.removeLast();
					byte quadrantYielding = this.m_ancestryStack.getLast();
					// A 4 under the finished code means it was the first child pushed at that
					// level, so all siblings are done; climb one level, rebuild the parent extent
					// and repeat with the parent's own code.
					while (quadrantYielding == 4) {
						this.m_currentHeight = (byte) (this.m_currentHeight - 1);
						_makeExtentFromChild(quadrantReceding, this.m_currentExtent);

						this.m_ancestryStack.removeLast();
						quadrantReceding = this.m_ancestryStack.getLast();
						this.m_ancestryStack.removeLast();
						quadrantYielding = this.m_ancestryStack.getLast();
					}

					_makeExtentFromSibling(quadrantYielding, quadrantReceding, this.m_currentExtent);
				}

				// Start walking the list of the node now on top of the stack.
				this.m_currentIndexNode = this.m_quadTree.m_quadTreeNodes.get(this.m_nodeStack.getLast() + 4);
			}

			int index = this.m_quadTree.m_indexNodes.get(this.m_currentIndexNode);

			// Tagging the returned slot makes this pass skip it if it is met again.
			if (this.m_bEditMode) {
				this.m_tagArray.set(this.m_currentIndexNode / 3, this.m_index);
			}

			return index;
		}

		/**
		 * Unlinks the element last returned from the list of the node on top of the stack and
		 * frees its slot; valid only in edit mode and after nextIndex returned an element.
		 */
		void removeCurrentIndex() {
			if ((!this.m_bEditMode) || (this.m_currentIndexNode == -1)) {
				throw new GeometryException("invalid call");
			}

			int qtfirst_indexnode = this.m_quadTree.m_quadTreeNodes.get(this.m_nodeStack.getLast() + 4);
			int qtlast_indexnode = this.m_quadTree.m_quadTreeNodes.get(this.m_nodeStack.getLast() + 5);

			int previous = this.m_quadTree.m_indexNodes.get(this.m_currentIndexNode + 1);
			int next = this.m_quadTree.m_indexNodes.get(this.m_currentIndexNode + 2);

			// Three cases: removing the head moves the head to the successor and empties the list
			// if it was also the tail; removing the tail moves the tail back; otherwise both
			// neighbours are joined.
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
				if (next != -1)
					this.m_quadTree.m_indexNodes.set(next + 1, previous);
				this.m_quadTree.m_indexNodes.set(previous + 2, next);
			}

			// Lets the next nextIndex call continue from the successor despite the cleared links.
			this.m_nextIndexNode = next;

			this.m_quadTree.m_indexNodes.set(this.m_currentIndexNode + 1, -1);
			this.m_quadTree.m_indexNodes.set(this.m_currentIndexNode + 2, -1);

			if (this.m_freeIndexNodesStack == null) {
				this.m_freeIndexNodesStack = new AttributeStreamOfInt32(0);
			}

			// The freed slot's box doubles and value stay in place and are overwritten when
			// insertAtCurrentNode reuses it.
			this.m_freeIndexNodesStack.add(this.m_currentIndexNode);

			this.m_tagArray.set(this.m_currentIndexNode / 3, -1);
		}

		/**
		 * Adds an element below the node on top of the stack, starting from the iterator's current
		 * height and extent; env must lie inside the current extent or the call throws.
		 */
		void insertAtCurrentNode(int pt_index, Envelope2D env, int tag)
		{
			if (!this.m_currentExtent.contains(env)) {
				throw new GeometryException("invalid call");
			}

			if ((this.m_freeIndexNodesStack == null) || (this.m_freeIndexNodesStack.size() <= 0)) {
				// A fresh slot is appended at the end, so adding one tag keeps m_tagArray in step
				// with slot / 3.
				this.m_quadTree._insert(pt_index, env, this.m_currentHeight, this.m_currentExtent, this.m_nodeStack.getLast(), -1);

				this.m_tagArray.add(tag);
			} else {
				int freeNode = this.m_freeIndexNodesStack.getLast();
				this.m_freeIndexNodesStack.removeLast();

				this.m_quadTree._insert(pt_index, env, this.m_currentHeight, this.m_currentExtent, this.m_nodeStack.getLast(), freeNode);

				// A tag equal to the query tag makes the rest of this pass skip the new element.
				this.m_tagArray.set(freeNode / 3, tag);
			}
		}
	}

	/**
	 * Walks every list in the tree with no query or tag filter; unlike QuadTreeIterator it keeps
	 * expanded nodes on the node stack, so the stack holds the current path plus pending siblings.
	 */
	static class SimpleQuadTreeIterator {
		int m_currentIndexNode;
		int m_nextIndexNode;
		byte m_currentHeight;
		Envelope2D m_currentExtent;
		AttributeStreamOfInt32 m_nodeStack;
		AttributeStreamOfInt8 m_ancestryStack;
		QuadTree m_quadTree;

		SimpleQuadTreeIterator(QuadTree quadTree) {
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

		/**
		 * Returns the next stored value in depth-first order, or -1 when done.
		 */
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

			// Repeats until a node with a non-empty list is reached, since a node can hold
			// children but no elements.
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
					// Every existing child is pushed, as there is no query box to test.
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
					// No children: the node itself is still on top and is popped here.
					this.m_nodeStack.removeLast();
					if (this.m_nodeStack.size() == 0) {
						return -1;
					}
					this.m_ancestryStack.removeLast();
					byte quadrantReceding = this.m_ancestryStack.getLast();
					this.m_ancestryStack.removeLast();
					byte quadrantYielding = this.m_ancestryStack.getLast();

					// Each climb also pops the parent, which this iterator left on the node stack
					// during expansion.
					while (quadrantYielding == 4) {
						this.m_nodeStack.removeLast();

						if (this.m_nodeStack.size() == 0) {
							return -1;
						}

						this.m_currentHeight = (byte) (this.m_currentHeight - 1);
						QuadTreeIterator._makeExtentFromChild(quadrantReceding, this.m_currentExtent);

						this.m_ancestryStack.removeLast();
						quadrantReceding = this.m_ancestryStack.getLast();
						this.m_ancestryStack.removeLast();
						quadrantYielding = this.m_ancestryStack.getLast();
					}

					// Find the parent of the exhausted node and unlink the empty child
					int i = 2;
					// Counting back from the top to the nearest 4 gives the number of pending
					// siblings, and the node just below them is their parent. Example: node stack
					// 0, ne with ancestry 0,4,0 stops at i = 2, so the parent is entry 0, the
					// root.
					while (this.m_ancestryStack.get(this.m_ancestryStack.size() - i) != 4)
					{
						i++;

					}

					int nodeIndex = this.m_nodeStack.size() - i;

					int parent = this.m_nodeStack.get(nodeIndex);
					// The finished child's slot in its parent is cleared, so later walks skip that
					// subtree.
					this.m_quadTree.m_quadTreeNodes.set(parent + quadrantReceding, -1);

					QuadTreeIterator._makeExtentFromSibling(quadrantYielding, quadrantReceding, this.m_currentExtent);
				}

				this.m_currentIndexNode = this.m_quadTree.m_quadTreeNodes.get(this.m_nodeStack.getLast() + 4);
			}

			int index = this.m_quadTree.m_indexNodes.get(this.m_currentIndexNode);

			return index;
		}

		/**
		 * Same unlinking as QuadTreeIterator.removeCurrentIndex, allowed here outside any edit
		 * mode.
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

			// Freed slots and tags are kept on the main iterator, so it must already exist and
			// have a tag array, which only edit mode creates; its later insertAtCurrentNode calls
			// reuse these slots.
			if (this.m_quadTree.m_iterator.m_freeIndexNodesStack == null) {
				this.m_quadTree.m_iterator.m_freeIndexNodesStack = new AttributeStreamOfInt32(0);
			}
			this.m_quadTree.m_iterator.m_freeIndexNodesStack.add(this.m_currentIndexNode);

			this.m_quadTree.m_iterator.m_tagArray.set(this.m_currentIndexNode / 3, -1);
		}
	}
}
