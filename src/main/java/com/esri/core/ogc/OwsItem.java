/*
 * Tracks open XML tag names on a stack and buffers character data for the innermost element, for
 * subclasses reacting to start, text and end events.
 */
package com.esri.core.ogc;

import java.util.Stack;

import org.xml.sax.Attributes;

public abstract class OwsItem {
    protected Stack mStack = new Stack();
    public StringBuilder mData = null;

    public String getCurrentTagName() {
        return mStack.empty() ? "" : ((String) mStack.peek());
    }

    public int getStackSize() {
        return mStack.size();
    }

    public void startElement(String tag, Attributes attributes) {
        mStack.push(tag);
        // A fresh buffer per start means that text after a child element closes is not collected,
        // since mData stays null until the next start.
        mData = new StringBuilder();
    }

    public void endElement(String tag) {
        if (!mStack.isEmpty())
            mStack.pop();
        mData = null;
    }

    public void characters(char[] ch, int start, int length) {
        String str = new String(ch, start, length);
        if (!mStack.isEmpty() && null != mData)
            mData.append(str);
    }
}
