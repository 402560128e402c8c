package com.esri.core.geometry;

/**
 * Each quad node takes seven ints in m_quadTreeNodes: four child offsets, the first and last index
 * node, and the largest element index stored at or below that node. A value of -1 means none, and
 * the root node sits at offset 0. Each index node takes three ints: the element, the previous node
 * and the next node. Its box takes four doubles at offset (indexNode / 3) * 4, so index node 9 has
 * its box at 12.
 */
class QuadTree {

	private final static byte NE = 0;
	private final static byte NW = 1;
	private final static byte SW = 2;
	private final static byte SE = 3;

	AttributeStreamOfInt32 m_quadTreeNodes; // 0(NEQT) 1(NWQT) 2(SWQT) 3(SEQT)
	// 4(FI) 5(LI) 6(MI)

	AttributeStreamOfInt32 m_indexNodes; // 0(I) 1(P IN) 2(NIN)
	AttributeStreamOfDbl m_boxNodes; // corresponding to IN, so size is
	// different
	// and incompatible with _m_indexNodes

	Envelope2D m_extent;

	/**
	 * One iterator of each kind is kept per tree, and each query call resets it rather than
	 * allocating a new one.
	 */
	QuadTree$QuadTreeIterator m_iterator;
	QuadTree$SimpleQuadTreeIterator m_simpleIterator;

	QuadTree() {
	}

	/**
	 * bEditMode takes effect only when the iterator is first created. Later calls keep the earlier
	 * mode and the tag array sized at that time.
	 */
	QuadTree$QuadTreeIterator queryIterator(boolean bEditMode, Segment segment,
			int queryTag) {
		if (m_iterator == null) {
			m_iterator = new QuadTree$QuadTreeIterator(bEditMode, this, segment, queryTag);
		} else
			m_iterator.resetIterator(segment, queryTag);

		return m_iterator;
	}
	
	QuadTree$SimpleQuadTreeIterator querySimpleIterator() {
		if (m_simpleIterator == null) {
			m_simpleIterator = new QuadTree$SimpleQuadTreeIterator(this);
		} else
			m_simpleIterator.resetSimpleIterator();

		return m_simpleIterator;
	}

	/**
	 * Slot 6 only ever grows here. Removing an element does not lower it.
	 */
	private void _updateMaxIndex(int quadtreeNode, int index) {
		m_quadTreeNodes.set(quadtreeNode + 6,
				Math.max(index, m_quadTreeNodes.get(quadtreeNode + 6)));

	}

	/**
	 * m_iterator must already exist, as created by queryIterator.
	 */
	public void ResetQuadTreeIterator (Segment segment, int queryTag)
	{
		m_iterator.resetIterator (segment, queryTag);
	}

	/**
	 * Descends from quadTreeNode, whose extent is env at the given height, and links the element
	 * at the deepest node reached. A negative nextIndex appends a new index node; otherwise that
	 * freed index node is reused.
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
		
		// Height 8 is the depth limit. An element reaching it stays there even if it would fit a
		// smaller quadrant.
		while (currentHeight < 8) {
			current_env.queryCenter(center);
			nebox.setCoords(center.x, center.y, current_env.xmax, current_env.ymax);
			nwbox.setCoords(current_env.xmin, center.y, center.x, current_env.ymax);
			swbox.setCoords(current_env.xmin, current_env.ymin, center.x, center.y);
			sebox.setCoords(center.x, current_env.ymin, current_env.xmax, center.y);
	
			// Each quadrant grows by a quarter of its own size, so siblings overlap and each spans
			// 3/4 of the parent. For a parent from 0 to 8, NE runs from 4 to 8 and becomes 3 to 9.
			// Small elements that straddle the center can still descend.
			double fudge_x = nebox.getWidth() / 4.0;
			double fudge_y = nebox.getHeight() / 4.0;
	
			nebox.inflate(fudge_x, fudge_y);
			nwbox.inflate(fudge_x, fudge_y);
			swbox.inflate(fudge_x, fudge_y);
			sebox.inflate(fudge_x, fudge_y);
	
			// Picks the quadrant whose center is nearest the element's center. Comparisons are
			// strict, so ties keep the earlier of NE, NW, SW, SE.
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
				// Only the nearest quadrant is tried. If it does not fully contain the envelope,
				// the element stays at the current node.
				if (nebox.contains(pt_env)) {
					_parentNode = m_quadTreeNodes.get(quadTreeNode);
					if (_parentNode == -1) {
						// A new child is appended at the end with all seven slots set to -1.
						_parentNode = m_quadTreeNodes.size();
						m_quadTreeNodes.set(quadTreeNode, _parentNode);
						m_quadTreeNodes.resize(_parentNode + 7, -1);
					}
					// Every node passed gets its max raised, so queries can skip subtrees whose
					// max is not above the tag.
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


	_updateMaxIndex(quadTreeNode, pt_index);
	int first_indexnode = m_quadTreeNodes.get(quadTreeNode + 4);
	int last_indexnode = m_quadTreeNodes.get(quadTreeNode + 5);
	int _indexNode;

	int _boxNode;
	if (nextIndex < 0) {
		_indexNode = m_indexNodes.size();

		// Index nodes take 3 ints and boxes take 4 doubles. Index node 6 therefore maps to box 8.
		_boxNode = (_indexNode / 3) * 4;

		m_indexNodes.resize(_indexNode + 3, -1);
		m_boxNodes.resize(_boxNode + 4, NumberUtils
				.NaN());
	} else {
		// A reused node had its links reset to -1 by removeCurrentIndex, so only the box and
		// element need writing.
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

	// Appends at the tail of the node's doubly linked list. An empty list also gets its head set.
	if (last_indexnode != -1)
		m_indexNodes.set(last_indexnode + 2, _indexNode);
	if (first_indexnode == -1)
		m_quadTreeNodes.set(quadTreeNode + 4, _indexNode);
	m_quadTreeNodes.set(quadTreeNode + 5, _indexNode);
}
}
