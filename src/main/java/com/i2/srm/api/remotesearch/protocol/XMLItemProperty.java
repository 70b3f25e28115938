package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBFormProperty;

import java.util.List;

import org.jdom.Element;

/**
 * Describes an XMLItemProperty.  This is a wrapper for a
 * Database Form Property that stores the relation path,
 * the storage UOM name, and the id of the entity item
 * the property value is for.
 *
 */
public class XMLItemProperty extends XMLProperty {

    private Element _propertyElement;
    private int _id;

    /**
     * Create a new XMLItemProperty.
     *
     * @param prop database form property
     * @param id the id of the entity item that the property value is for
     */
    public XMLItemProperty(DBFormProperty prop, int id) throws Exception {
        super(prop);
        _id = id;
    }

    /**
     * Create a new XMLItemProperty from xml.
     *
     * @param elem an ItemProperty element in jdom format
     */
    public XMLItemProperty(Element elem) throws Exception {
        // The element must have a Property child; reading the shared property fields is left to
        // XMLProperty.
        super(elem.getChild("Property"));
        // A missing or non-numeric id attribute makes parseInt throw, so the whole element is
        // rejected.
        _id = Integer.parseInt(elem.getAttributeValue("id"));
    }

    /**
     * Get the id of the entity item that the property value is for.
     */
    public int getId() {
        return _id;
    }

    /**
     * Create XMLItemProperties from xml.
     */
    public static XMLItemProperty[] getItemProperties(Element elem) throws Exception {

        // Only direct ItemProperty children are read, in document order. With none, this returns
        // an empty array, not null.
        List itemProps = elem.getChildren("ItemProperty");
        int propcount = itemProps.size();

        XMLItemProperty[] xmlItemProps = new XMLItemProperty[propcount];
        for (int i = 0; i < propcount; i++) {
            Element propElem = (Element)itemProps.get(i);
            xmlItemProps[i] = new XMLItemProperty(propElem);
        }
        return xmlItemProps;
    }

    /**
     * Convert my state to an xml element.
     */
    public Element toElement() throws Exception {
        if (_propertyElement != null) {
            return _propertyElement;
        }

        Element elem = new Element("ItemProperty");
        // The Property is nested as a child so the element constructor can read it back with
        // getChild("Property").
        elem.addContent(super.toElement());
        elem.addAttribute("id", String.valueOf(_id));
        return elem;
    }
}
