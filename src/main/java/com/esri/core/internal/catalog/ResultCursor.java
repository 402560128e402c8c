package com.esri.core.internal.catalog;

import com.esri.core.internal.io.handler.JsonHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Map;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.PriorityQueue;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * filename: ResultCursor.java Abstraction of all catalog results. Has a
 * cursor over the results, fetching further pages from the server as needed.
 */
@SuppressWarnings("rawtypes")
public class ResultCursor implements Enumeration {
	int _total = 0;
	int _start = 0;
	int _num = 0;
	int _nextStart = 0;
	int _cursorPos = 0;
	String _reqUrl = "";
	Map _params = null;
	List _internalList = new ArrayList(); // List<PageableResultType>
	Class _clazz = null;
	Filter _filter = null;
	Catalog _catalog;

	/**
	 * Constructor for internal use only.
	 * @suppress
	 */
	@SuppressWarnings("unchecked")
	protected ResultCursor(Catalog cat, String reqUrl, Map param,
			JsonParser json, Class clazz, Filter filter) {
		_clazz = clazz;
		_filter = filter;
		_reqUrl = reqUrl;
		_params = param;
		_catalog = cat;
		init(json);
	}

	@SuppressWarnings("unchecked")
	protected void init(JsonParser json) {
		try {
			json.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
			// Each pass reads one top-level field name, then steps onto its value. Unknown keys
			// are passed over together with their children.
			while (json.nextToken() != JsonToken.END_OBJECT) {
				String key = json.getCurrentName();
				json.nextToken();

				if (key.equals("total")) {
					_total = json.getIntValue();
				} else if (key.equals("start")) {
					_start = json.getIntValue();
				} else if (key.equals("num")) {
					_num = json.getIntValue();
				} else if (key.equals("nextStart")) {
					_nextStart = json.getIntValue();
				} else if (key.equals("results") || key.equals("relatedItems")) {
					if (json.getCurrentToken() == JsonToken.START_ARRAY) {

						// Each array element becomes a new instance of _clazz, so that class needs
						// an accessible no-argument constructor. Only elements whose fromJson
						// returns true are kept, so the list can be shorter than the array.
						while (json.nextToken() != JsonToken.END_ARRAY) {
							PageableResultType it = (PageableResultType) _clazz
									.newInstance();
							if (it.fromJson(json, _filter, _catalog) == true) {
								_internalList.add(it);
							}
						}
					} else {
						throw new RuntimeException("Invalid Json response..");
					}
				} else {
					json.skipChildren();
				}
			}

			/*
			 * If the response carries no pagination values, treat all
			 * results as a single page and sort them.
			 */
			if (_start == 0 && _num == 0 && _nextStart == 0) {
				_start = 0;
				_total = _internalList.size();

				Comparator<PageableResultType> comp = new Comparator<PageableResultType>() {
					@Override
					public int compare(PageableResultType prt1,
							PageableResultType prt2) {
						return prt1.compare(prt2);
					}

				};
				// With no results _total is 0. PriorityQueue rejects a capacity below 1, so the
				// exception is caught below and _num and _nextStart stay 0.
				PriorityQueue<PageableResultType> priorityQueue = new PriorityQueue<PageableResultType>(
						_total, comp);

				for (PageableResultType prt : (List<PageableResultType>) _internalList) {
					priorityQueue.add(prt);
				}

				// Filling from the last index down puts the smallest element last, leaving the
				// list in descending order. Example: compare keys 1, 3, 2 become 3, 2, 1.
				for (int i = _internalList.size() - 1; i >= 0; i--) {
					_internalList.remove(i);
					_internalList.add(i, priorityQueue.remove());
				}

				_num = _total;
				// -1 means there is no further page. nextTenElements checks for it before
				// fetching.
				_nextStart = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCount() {
		return _total;
	}

	public void reset() {
		_cursorPos = 0;
	}

	@Override
	public boolean hasMoreElements() {
		// The end is the server-reported total, not the number loaded so far.
		return _cursorPos != _total;
	}

	@Override
	public PageableResultType nextElement() {
		/*
		 * Cursor at end of request, no extra elemements
		 */
		if (_cursorPos == _total) {
			throw new NoSuchElementException();
		} else if (_cursorPos == _nextStart - 1) {
			fetchMoreResults();
		}
		return (PageableResultType) _internalList.get(_cursorPos++);
	}

	@SuppressWarnings("unchecked")
	public List nextTenElements() {
		List listElements = null;
		/*
		 * Cursor at end of request, no extra elemements
		 */
		if (_cursorPos == _total) {
			throw new NoSuchElementException();
		} else if (_nextStart != -1 && _internalList.size() - _cursorPos < 10) {
			fetchMoreResults();
		}

		// Example: _total 25, cursor 20 returns the five elements 20..24 and moves the cursor to
		// 25. The result is a subList view of the internal list.
		if (_cursorPos + 10 <= _total) {
			listElements = _internalList.subList(_cursorPos, _cursorPos + 10);
			_cursorPos += 10;
		} else {
			listElements = _internalList.subList(_cursorPos, _total);
			_cursorPos = _total;
		}
		return listElements;
	}

	public int available() {
		// Number of results loaded so far
		return _internalList.size();
	}

	public void close() {
	}

	public void seek(int pos) {
		// Bounded by the loaded count, not by _total.
		if (pos < 0 || pos >= _internalList.size()) {
			throw new IndexOutOfBoundsException(
					"Cannot seek the cursor to the specified position " + pos);
		}
		_cursorPos = pos;
	}

	/**
	 * Returns a list of elements stored between specified index and the end
	 * index. User can check total elements exists. If it requires more elements
	 * then call <code>getElements()</code> function again.
	 * @param stratIndex
	 *            , start index to fetch elements.
	 * @param endIndex
	 *            , end index to fetch elements.
	 * @return list of elements.
	 */
	@SuppressWarnings("unchecked")
	public List getElements(int stratIndex, int endIndex) {
		/*
		 * try to fetch more elements if end index is more than fetched elements.
		 */
		while ((endIndex > _internalList.size() - 1)
				&& _internalList.size() < (_total)) {
			int loaded = _internalList.size();
			fetchMoreResults();
			if (_internalList.size() == loaded) {
				break;
			}
		}

		/*
		 * if required elements are fetched return by converting it into the
		 * list.otherwise returns available elements from required end index.
		 */
		return endIndex < _total ? _internalList.subList(stratIndex,
				endIndex + 1) : _internalList.subList(stratIndex, _total);
	}

	private void fetchMoreResults() {
		try {
			// This mutates the caller's parameter map. init appends to the list and overwrites the
			// paging fields from the new response.
			_params.put("start", "" + _nextStart);
			init(JsonHandler.request(_reqUrl, _params));
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
	}
}
