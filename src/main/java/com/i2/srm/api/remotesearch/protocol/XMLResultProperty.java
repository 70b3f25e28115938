package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBFormProperty;

import java.util.List;

import org.jdom.Element;

/**
 * Describes a result property instance. This is the property
 * information required to obtain a specific property value in
 * a search result.
 *
 */
public class XMLResultProperty extends XMLProperty {

    private Element _resultElement;
    private int _sortOrder;
    private int _sortDirection;

    /**
     * Create an XML result property from a Database form property.
     *
     * @param prop database form property
     */
    public XMLResultProperty(DBFormProperty prop) throws Exception {
        super(prop);
        _sortOrder = prop.getSortOrder();
        _sortDirection = prop.getSortDirection();
    }

    /**
     * Create an XML Property from xml.
     */
    public XMLResultProperty(Element elem) throws Exception {
        // The element must have a Property child holding the shared property fields.
        super(elem.getChild("Property"));

        // These defaults mean "not sorted" and stay in place when no sortOrder attribute is
        // present.
        _sortOrder = 0;
        _sortDirection = DBFormProperty.SORT_NONE;

        // The presence of sortOrder alone turns sorting on. A sortDirection attribute must then
        // also be present or s.equals throws, and any value other than DESCENDING means ascending.
        String s = elem.getAttributeValue("sortOrder");
        if (s != null) {
            _sortOrder = Integer.parseInt(s);
            s = elem.getAttributeValue("sortDirection");
            if (s.equals("DESCENDING")) _sortDirection = DBFormProperty.SORT_DESCENDING;
            else _sortDirection = DBFormProperty.SORT_ASCENDING;
        }
    }

    /**
     * Converts an xml element fragment into XMLResultProperty(s).
     */
    public static XMLResultProperty[] createResultProperties(Element elem) throws Exception {

        // Only direct ResultProperty children are read, in order. With none, this returns an empty
        // array.
        List resultProps = elem.getChildren("ResultProperty");
        int propcount = resultProps.size();

        XMLResultProperty[] xmlResultProps = new XMLResultProperty[propcount];
        for (int i = 0; i < propcount; i++) {
            Element propElem = (Element)resultProps.get(i);
            xmlResultProps[i] = new XMLResultProperty(propElem);
        }
        return xmlResultProps;
    }

    /**
     * Get the direction in which to sort the search results
     * by this property. (0 if property is not used for sorting)
     */
    public int getSortDirection() {
        return _sortDirection;
    }

    /**
     * Get the order for this property, in the list of properties
     * that are used to sort the search results. (0 if property is not
     * used for sorting.)
     */
    public int getSortOrder() {
        return _sortOrder;
    }

    /**
     * Convert my state to an xml element.
     */
    public Element toElement() throws Exception {
        if (_resultElement != null) {
            return _resultElement;
        }

        Element elem = new Element("ResultProperty");
        elem.addContent(super.toElement());
        // SORT_NONE writes neither attribute, so the parser falls back to its defaults. Any other
        // non-ascending direction is written as DESCENDING, and sortOrder is always written
        // alongside it because the parser keys on it.
        if (_sortDirection != DBFormProperty.SORT_NONE) {
            // only provide sort info if sorting on this property
            if (_sortDirection == DBFormProperty.SORT_ASCENDING) {
                elem.addAttribute("sortDirection", "ASCENDING");
            } else {
                elem.addAttribute("sortDirection", "DESCENDING");
            }
            elem.addAttribute("sortOrder", String.valueOf(_sortOrder));
        }
        return elem;
    }
}
