/*
 * Holds its own copy of a set of image properties and answers lookups by property type through
 * linear scans of that copy. Lookups compare types by identity, return the first match, and
 * getProperty returns null when none matches.
 */
package welvavex.jssi.interfaces.vision.property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Title: ImagePropertyContainer
 * </p>
 * 
 * <p>
 * Description: Container class for a collection of image properties.
 * </p>
 * 
 */
public class ImagePropertyContainer {
    private List imagePropertyList;
    private Object reference;

    public ImagePropertyContainer(Collection imagePropertyCollection, Object handle) {
        // A null collection throws NullPointerException here, and every element must be an
        // IImageProperty or the casts below fail.
        imagePropertyList = new ArrayList(imagePropertyCollection);
        reference = handle;
    }

    public boolean hasProperty(ImagePropertyType imagePropertyType) {
        Iterator iterator = imagePropertyList.iterator();
        while (iterator.hasNext()) {
            IImageProperty p = (IImageProperty) iterator.next();
            if (p.getImagePropertyType() == imagePropertyType) {
                return true;
            }
        }
        return false;
    }

    public Collection listSupportedPropertyTypes() {
        List resultList = new ArrayList();
        Iterator iterator = imagePropertyList.iterator();
        while (iterator.hasNext()) {
            IImageProperty p = (IImageProperty) iterator.next();
            // Duplicate types are kept, in list order.
            resultList.add(p.getImagePropertyType());
        }
        return resultList;
    }

    public IImageProperty getProperty(ImagePropertyType imagePropertyType) {
        Iterator iterator = imagePropertyList.iterator();
        while (iterator.hasNext()) {
            IImageProperty p = (IImageProperty) iterator.next();
            if (p.getImagePropertyType() == imagePropertyType) {
                return p;
            }
        }
        return null;
    }
}
