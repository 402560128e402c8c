/*
 * Watches a SAX parse of an XML server reply for a ServiceExceptionReport. Element names are
 * pushed and popped on a stack; once the report opens, the code attribute of each nested element
 * and each text chunk are appended to a string, and closing the report throws a RuntimeException
 * carrying that string, which ends the parse. Text outside a report is ignored.
 */
package com.esri.core.internal.tasks.ogc;

import java.io.Serializable;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @exclude 
 * SAX handler for server responses in xml format; turns a ServiceExceptionReport into an exception.
 */
public class ResponseHandler extends DefaultHandler implements Serializable {
	private static final long serialVersionUID = 1L;

	public static boolean debug = false;

	// stack of open element names
	public Stack stack = new Stack();

	// collected exception text, non-null while inside a ServiceExceptionReport
	private String exception = null;

	public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) {

		String eName = getName(namespaceURI, sName, qName);
		stack.push(eName);

		// capture server side exception
		if ("ServiceExceptionReport".equals(eName)) {
			// An empty string rather than null marks that collection has begun.
			exception = "";
		} else if (exception != null) {
			// in exception, parse exception
			parseException(attrs);
		}

	}

	public void endElement(String namespaceURI, String sName, String qName) {

		String eName = (String) stack.pop();

		if (!eName.equals(getName(namespaceURI, sName, qName))) {
		}

		if ("ServiceExceptionReport".equals(eName)) {
			String ex = exception;
			// Reset before throwing so a reused handler starts outside a report.
			exception = null;
			// For example, a report holding a ServiceException with code="X" and text "Bad" yields
			// "code:X;Bad;", plus a bare ";" for each whitespace-only chunk, since chunks are
			// trimmed but still appended.
			throw new RuntimeException(ex);
		}
	}

	public void characters(char buf[], int offset, int len) {

		String s = new String(buf, offset, len).trim();

		if (exception != null) {
			parseException(s);
			return;
		}

	}

	private void parseException(Attributes attrs) {
		String code = getAttribute(attrs, "code");
		if (code != null) {
			exception += "code:" + code + ";";
		}
	}

	private void parseException(String text) {
		exception += text + ";";
	}

	public String getName(String namespace, String sName, String qName) {
		// Uses the local name when the element has a namespace, else the qualified name.
		return !"".equals(namespace) ? sName : qName;
	}

	public static String getAttribute(Attributes atts, String attrName) {
		if (atts != null) {// look for attribute
			for (int i = 0; i < atts.getLength(); i++) {
				String name = atts.getLocalName(i);
				// Compares local names only and returns the first match, or null when none matches
				// or atts is null.
				if (name.equals(attrName))
					return atts.getValue(i);
			}
		}

		return null;
	}

	public static String[] getAttributes(Attributes atts, String... attrNames) {
		// Aligned with attrNames: each slot holds the value of the first attribute with that local
		// name, or stays null.
		String[] values = new String[attrNames.length];

		if (atts != null) {// look for attribute
			for (int i = 0; i < attrNames.length; i++) {

				for (int j = 0; j < atts.getLength(); j++) {
					String name = atts.getLocalName(j);
					if (name.equals(attrNames[i])) {
						values[i] = atts.getValue(j);
						break;
					}
				}
			}
		}

		return values;
	}

}
