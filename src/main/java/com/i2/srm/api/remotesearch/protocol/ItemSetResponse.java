package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBItem;
import com.i2.srm.api.remotesearch.database.DBItemSet;

import org.jdom.Element;

/**
 * Base class for Paging and Fetch responses. This class takes a 
 * DBItemSet in it's initializer and generates the items, item property 
 * and class XML data from it. 
 */
public abstract class ItemSetResponse
    extends Response 
{
    // the ItemSet we wrap to create response
    private DBItemSet _itemset;

    // jdom Element if we are created from a received xml document
    private Element _resultsElem;

    public ItemSetResponse(DBItemSet itemset) 
    {
        _itemset = itemset;
    }

    public ItemSetResponse(ResponseXMLMessage message, Element resultsElem) 
    {
        super(message);
        _resultsElem = resultsElem;
    }
    
    /**
     * The getters below read a received QueryResults element. A locally built response answers 0
     * or null.
     */
    public int getItemCount()
        throws Exception
    {
        if(_resultsElem == null) return 0;

        Element itemlist = _resultsElem.getChild("ItemList");
        // The attribute is written by toElement below. A missing or non-numeric value throws.
        return Integer.parseInt(itemlist.getAttributeValue("itemCount"));
    }

    /** 
     * get the array of ItemProperty objects for a PageResponse
     */
    public XMLItemProperty[] getItemProperties()
        throws Exception 
    {
        if(_resultsElem == null) return null;

        return XMLItemProperty.getItemProperties(_resultsElem.getChild("ItemPropertyList"));
    }

    /** 
     * get the array of XMLItem objects for a PageResponse
     */
    public XMLItem[] getItems()
        throws Exception 
    {
        if(_resultsElem == null) return null;

        return XMLItem.getItems(_resultsElem.getChild("ItemList"));
    }

    public int getStartItem()
        throws Exception
    {
        if(_resultsElem == null) return 0;

        Element itemlist = _resultsElem.getChild("ItemList");
        return Integer.parseInt(itemlist.getAttributeValue("startItem"));
    }


    /**
     * This always builds from _itemset and never returns a stored element. Subclasses return their
     * received element before calling this.
     */
    public Element toElement()
        throws Exception 
    {
        // The children are written in the order class, ItemPropertyList, ItemList. Readers look
        // them up by name.
        Element elem = new Element("QueryResults");

        // add DBClass XMLClass
        XMLClass xmlclass = new XMLClass(_itemset.getDBForm().getDBClass());
        elem.addContent(xmlclass.toElement());

        Element proplist = new Element("ItemPropertyList");
        elem.addContent(proplist);
        // get the number of properties from the ItemSet
        int columnCount = _itemset.getNumberOfColumns();
        // propCount equals the number of XMLItemProperty children that follow.
        proplist.addAttribute("propCount", String.valueOf(columnCount));

        // add the properties
        for(int i = 0; i < columnCount; i++) {
            // Each property carries its column index, 0 to columnCount - 1.
            XMLItemProperty itemprop = new XMLItemProperty(_itemset.getDBFormProperty(i), i);
            Element propElem = itemprop.toElement();

            proplist.addContent(propElem);
        }

        Element itemlist = new Element("ItemList");
        elem.addContent(itemlist);
        // get the number of items from the ItemSet
        int rowCount = _itemset.getNumberOfRows();
        itemlist.addAttribute("itemCount", String.valueOf(rowCount));
        // and the starting item index
        itemlist.addAttribute("startItem", String.valueOf(_itemset.getRelativeStartingItemIndex()));

        // add the items
        for(int i = 0; i < rowCount; i++) {
            DBItem item = _itemset.getDBItem(i);

            // Each item carries its row index within this page, starting at 0.
            XMLItem xmlitem = new XMLItem(item, i);
            Element itemElem = xmlitem.toElement();

            itemlist.addContent(itemElem);
        }

        return elem;
    }
}
