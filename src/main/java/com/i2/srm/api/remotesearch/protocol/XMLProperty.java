package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBFormProperty;
import com.i2.srm.api.remotesearch.database.DBRelationNode;

import java.util.List;

import org.jdom.Element;

/**
 * Describes an XMLProperty. This is the base class for properties
 * used in search criteria.
 *
 */
public class XMLProperty {

    private static final int TYPE_SIMPLE     = 1;
    private static final int TYPE_POINTER    = 2;
    private static final int TYPE_UNDERPOINTER = 3;
    private static final int TYPE_CROSSCLASS = 4;

    private DBFormProperty _prop;
    private Element _element;
    private int _type;
    private String _dbname;
    private String _uomName;
    private Pointer _pointer;
    private DBRelationNode[] _relationNodes;

    /**
     * Create a new XMLProperty.
     *
     * @param prop database form property
     */
    public XMLProperty(DBFormProperty prop) throws Exception {
        // Only this constructor keeps the DBFormProperty. When the property is built from XML,
        // _prop stays null.
        _prop = prop;
        _dbname = prop.getDBName();
        _uomName = prop.getStorageUOMName();
        _relationNodes =  prop.getRelationNodes();
    }

    /**
     * Create a new XMLProperty from xml.
     *
     * @param elem a Property element in jdom format
     */
    public XMLProperty(Element elem) throws Exception {
        // The source element is kept so that toElement returns a copy of it as it was read, rather
        // than rebuilding it from the fields.
        _element = elem;
        _dbname = elem.getAttributeValue("dbname");
        _uomName = elem.getAttributeValue("uomName");
        // With no RelationNode children the nodes stay null rather than an empty array, and
        // toElement then writes none.
        DBRelationNode[] relationNodes = null;
        List relnodes = elem.getChildren("RelationNode");
        int nodecount = relnodes.size();
        if (nodecount > 0) {
            relationNodes = new DBRelationNode[nodecount];
            for (int i = 0; i < nodecount; i++) {
                Element relnode = (Element)relnodes.get(i);
                String sval = relnode.getAttributeValue("direction");
                int dir;
                // Only the exact string "IN" means incoming, so any other value, including "in",
                // is read as outgoing. A missing direction attribute throws a
                // NullPointerException.
                if (sval.equals("IN")) dir = DBRelationNode.DIRECTION_INCOMING;
                else dir = DBRelationNode.DIRECTION_OUTGOING;
                String classDBName = relnode.getAttributeValue("classname");
                String propDBName = relnode.getAttributeValue("propname");
                relationNodes[i] = new DBRelationNode(
                        classDBName, propDBName, dir);
            }
        }
        _relationNodes = relationNodes;
    }

    /**
     * Get the database name of a property.
     *
     * @return (String) database name
     */
    public String getDBName() {
        return _dbname;
    }

    /**
     * Get the relation nodes associated with the property.
     */
    public DBRelationNode[] getRelationNodes() {
        return _relationNodes;
    }

    /**
     * Get the storage UOM (units of measure) name for the property.
     * (null for no uom)
     */
    public String getStorageUOMName() {
        return _uomName;
    }

    /**
     * Does a database form property match this Property.
     */
    public boolean matches(DBFormProperty dbprop) throws Exception {
        // Matching uses only the relation path and the dbname. The uom name plays no part.
        return dbprop.matches(_relationNodes, _dbname);
    }

    /**
     * Convert my state to an xml element.
     */
    public Element toElement() throws Exception {
        if (_element != null) {
            // A copy is returned because a jdom element can have only one parent, and callers add
            // the result to their own element.
            return (Element) _element.clone();
        }

        Element elem = new Element("Property");
        elem.addAttribute("dbname", _dbname);
        // uomName is left out when null, so reading the element back gives null again.
        if (_uomName != null) {
            elem.addAttribute("uomName", _uomName);
        }
        if (_relationNodes != null) {
            for (int i = 0; i < _relationNodes.length; i++) {
                Element relnode = new Element("RelationNode");
                int dir = _relationNodes[i].getDirection();
                String sval;
                // Anything that is not incoming is written as OUT, which mirrors how the parser
                // treats every value other than IN.
                if (dir == DBRelationNode.DIRECTION_INCOMING) sval = "IN";
                else sval = "OUT";
                relnode.addAttribute("direction", sval);
                relnode.addAttribute("classname", _relationNodes[i].getClassDBName());
                relnode.addAttribute("propname", _relationNodes[i].getPropertyDBName());
                elem.addContent(relnode);
            }
        }
        return elem;
    }

    class Pointer {
        private String _dbname;
        public Pointer(String dbname) {
            _dbname = dbname;
        }

        public String getDBName() {
            return _dbname;
        }
    }

    class RelationNode {
        private Pointer _ptr;

    }
}
