/*
 * Captures the Title and Abstract text of an OWS element, building on OwsItem's tag stack and text
 * buffer.
 */
package com.esri.core.ogc;

public class OwsDescription extends OwsItem {

    private String mTitle = "";
    private String mAbstract = "";

    public OwsDescription() {
        super();
    }

    public String getTitle() {
        return mTitle;
    }

    public String getAbstract() {
        return mAbstract;
    }

    @Override
    public void endElement(String qName) {
        String tag = getCurrentTagName();
        if (tag.equals("Title")) {
            parseTitle(mData.toString());
        } else if (tag.equals("Abstract")) {
            parseAbstract(mData.toString());
        }
        // Must run last, because it pops the tag and nulls mData, which the branches above still
        // read.
        super.endElement(qName);
    }

    private void parseTitle(String title) {
        // Only a Title at stack depth one counts, so titles nested deeper are ignored, and empty
        // text keeps the initial "".
        if (1 == mStack.size() && null != title && title.length() > 0) {
            mTitle = title;
        }
    }

    private void parseAbstract(String ab) {
        if (1 == mStack.size() && null != ab && ab.length() > 0) {
            mAbstract = ab;
        }
    }
}
