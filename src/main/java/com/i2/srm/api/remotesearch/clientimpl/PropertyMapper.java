/*
 * Builds two-way index maps between the columns of an item set and an array of XML item
 * properties. Each column is paired with the first XML property whose matches call accepts an
 * E6FormProperty built from that column. Both maps are fixed arrays of MAX_PROPERTY_COUNT entries,
 * filled with INVALID_MAP_VALUE wherever nothing is paired, and the two lookup methods read them
 * after construction.
 */
package com.i2.srm.api.remotesearch.clientimpl;

import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.api.remotesearch.common.RSLogging;
import com.i2.srm.api.remotesearch.database.explore6.E6FormProperty;
import com.i2.srm.api.remotesearch.protocol.XMLItemProperty;
import com.i2.srm.api.remotesearch.protocol.XMLProperty;

class PropertyMapper 
{
    public static final int INVALID_MAP_VALUE = -1;

    public static final int MAX_PROPERTY_COUNT = 400;


    XMLProperty [] _xmlprops;
    XDItemSet _xdset;
    int [] _ItemSetToXMLProperty;
    int [] _XMLPropertyToItemSet;

    public PropertyMapper(XMLItemProperty [] xmlprops, XDItemSet xditemset)
    throws Exception
    {
        _xmlprops = xmlprops;
        _xdset = xditemset;

        // A column index or matched XML index of MAX_PROPERTY_COUNT or more fails below with an
        // array index error.
        _ItemSetToXMLProperty = new int[MAX_PROPERTY_COUNT];
        _XMLPropertyToItemSet = new int[MAX_PROPERTY_COUNT];

        int i;
        for(i=0; i<MAX_PROPERTY_COUNT; i++) {
            _ItemSetToXMLProperty[i] = INVALID_MAP_VALUE;
            _XMLPropertyToItemSet[i] = INVALID_MAP_VALUE;
        }

        int columnCount = xditemset.getNumberOfColumns();

        for(i=0; i<columnCount; i++) {
            XDFormProperty xdfp = xditemset.getXDFormProperty(i);
            int j;

            for (j=0; j<xmlprops.length; j++) {
                if (xmlprops[j].matches(new E6FormProperty(xdfp))) {
                    RSLogging.logDebug(new StringBuffer ("Mapping property ").append(i).append(".").
                        append(xdfp.getDBName()).append(" to XMLprop ").append(j).append(".").
                        append(xmlprops[j].getDBName()).toString());

                    _ItemSetToXMLProperty[i] = j;
                    _XMLPropertyToItemSet[j] = i;
                    // Only the first matching XML property is used; if two columns match the same
                    // XML property, the later column overwrites the reverse entry.
                    break;
                }
            }

            if (_ItemSetToXMLProperty[i] == INVALID_MAP_VALUE) {
                RSLogging.logInfo(new StringBuffer ("No mapping for property ").append(i).append(".").
                    append(xdfp.getDBName()).toString());
            }
        }
    }

    public int xdIndexToXMLIndex(int columnID)
    {
        // Returns INVALID_MAP_VALUE for a column that matched no XML property.
        return _ItemSetToXMLProperty[columnID];
    }

    public XDFormProperty xmlIndexToXDFormProperty(int index)
    throws Exception
    {
        // An XML property matched by no column yields INVALID_MAP_VALUE here, which is passed to
        // getXDFormProperty unchanged.
        int propindex = _XMLPropertyToItemSet[index];
        return _xdset.getXDFormProperty(propindex);
    }
}
