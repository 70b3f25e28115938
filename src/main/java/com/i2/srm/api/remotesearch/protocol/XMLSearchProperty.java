package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBFormProperty;

import java.util.List;

import org.jdom.Element;

/**
 * Describes a search property and value. This is the property
 * and search criteria used to select an entity class.
 *
 */
public class XMLSearchProperty extends XMLProperty {

    private Element _searchElement;
    private boolean _isAutoWildCard;
    private int _tokenize;
    private boolean _isValueSet;
    private String _value;

    /**
     * Create an XML search property from a Database form property.
     *
     * @param prop database form property
     */
    public XMLSearchProperty(DBFormProperty prop) throws Exception {
        super(prop);
        _isAutoWildCard = prop.isAutoWildCard();
        _tokenize = prop.getTokenizeOption();
        _isValueSet = prop.isValueSet();
        // The value is copied only when one is set; otherwise _value stays null.
        if (_isValueSet) {
            _value = prop.getStringValue();
        }
    }

    /**
     * Create an XML Property from xml.
     * @param elem a SearchProperty element in jdom format
     */
    public XMLSearchProperty(Element elem) throws Exception {

        super(elem.getChild("Property"));
        // Boolean.valueOf yields false for a missing attribute or any text other than "true" in
        // any case.
        _isAutoWildCard = Boolean.valueOf(elem.getAttributeValue("autoWildCard")).booleanValue();

        // The tokenize attribute is required, since a missing one throws here. Values compare
        // case-sensitively, and anything other than AND or OR becomes TOKENIZE_NONE.
        String s = elem.getAttributeValue("tokenize");
        if (s.equals("AND")) _tokenize = DBFormProperty.TOKENIZE_AND;
        else if (s.equals("OR")) _tokenize = DBFormProperty.TOKENIZE_OR;
        else _tokenize = DBFormProperty.TOKENIZE_NONE;

        // There are three states. With no SearchPropertyValue child, no value is set. With
        // isNull="true", a value is set but is null. Otherwise the value is the element text,
        // which may be empty.
        Element valueElem = elem.getChild("SearchPropertyValue");
        if (valueElem != null) {
            _isValueSet = true;
            String isNull = valueElem.getAttributeValue("isNull");
            if (isNull != null && isNull.equalsIgnoreCase("true")) {
                _value = null;
            } else {
                _value = valueElem.getText();
            }
        } else {
            _isValueSet = false;
        }
    }

    /**
     * Converts an xml element fragment into XMLSearchProperty(s).
     */
    public static XMLSearchProperty[] createSearchProperties(Element elem) throws Exception {

        // Only direct SearchProperty children are read, in order. With none, this returns an empty
        // array.
        List searchProps = elem.getChildren("SearchProperty");
        int propcount = searchProps.size();

        XMLSearchProperty[] xmlSearchProps = new XMLSearchProperty[propcount];
        for (int i = 0; i < propcount; i++) {
            Element propElem = (Element)searchProps.get(i);
            xmlSearchProps[i] = new XMLSearchProperty(propElem);
        }
        return xmlSearchProps;
    }

    /**
     * Get the tokenize option used in a search by this property
     * (0 if not set)
     */
    public int getTokenizeOption() {
        return _tokenize;
    }

    /**
     * Get the search value to use for this property.
     */
    public String getValue() {
        return _value;
    }

    /**
     * Is the autoWildCard option set for this searchable property?
     */
    public boolean isAutoWildCard() {
        return _isAutoWildCard;
    }

    /**
     * Is this a searchable property (search criteria) or not
     * (match only). A value is set if it actually does
     * match criteria (when true) or display only (when false).
     */
    public boolean isValueSet() {
        return _isValueSet;
    }

    /**
     * Convert my state to an xml element.
     */
    public Element toElement() throws Exception {
        if (_searchElement != null) {
            return _searchElement;
        }

        Element elem = new Element("SearchProperty");
        elem.addContent(super.toElement());
        // This is written as "true" or "false", which Boolean.valueOf reads back unchanged.
        elem.addAttribute("autoWildCard", String.valueOf(_isAutoWildCard));
        String s = null;
        if (_tokenize == DBFormProperty.TOKENIZE_AND) {
            s = "AND";
        } else if (_tokenize == DBFormProperty.TOKENIZE_OR) {
            s = "OR";
        } else {
            // Any tokenize option other than AND or OR is written as NONE.
            s = "NONE";
        }
        elem.addAttribute("tokenize", s);
        if (_isValueSet) {
            Element valueElem = new Element("SearchPropertyValue");
            // A null value is marked with isNull instead of empty text, so it reads back as null
            // and not as an empty string.
            if (_value != null) {
                valueElem.addContent(_value);
            } else {
                valueElem.addAttribute("isNull", "true");
            }
            elem.addContent(valueElem);
        }
        return elem;
    }
}
