package com.i2.srm.api.remotesearch.clientimpl;

import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDEnumeratedVVSet;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFetchStatusENC;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormOptions;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.explore.xdapi.XDNote;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDShoppingCart;
import com.i2.explore.xdapi.XDShoppingCartGroup;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDUser;
import com.i2.explore.xdapi.XDValue;
import com.i2.explore.xdapi.XDVirtualPointer;
import com.i2.srm.api.remotesearch.client.RXConnection;
import com.i2.srm.api.remotesearch.client.RXException;
import com.i2.srm.api.remotesearch.client.RXItem;
import com.i2.srm.api.remotesearch.client.RXItemSet;
import com.i2.srm.api.remotesearch.common.RSLogging;
import com.i2.srm.api.remotesearch.protocol.AttachmentInfoRequest;
import com.i2.srm.api.remotesearch.protocol.AttachmentInfoResponse;
import com.i2.srm.api.remotesearch.protocol.XMLAttachment;
import com.i2.srm.api.remotesearch.protocol.XMLItem;
import com.i2.srm.api.remotesearch.protocol.XMLProperty;

import java.util.Locale;

/**
 * Implementation of the RXItem interface.
 */
class RXItemImpl implements RXItem {

    /**
     * Index value that signals a form column with no matching XML column.
     */
    private static final int INVALID_INDEX = -1;

    /** Reference to parent set */
    private RXItemSetImpl        _iset;

    /** Object ID */
    private String               _objectID;

    /** Number of attachments */
    private int                  _numAttachs;

    /** Original string values returned by server */
    private String[]             _origValues;

    /** Converted XDValue objects */
    private XDValue[]            _convXDValues;

    /** Is XDItem fixed */
    private boolean              _isFixed;


    /**
     * Constructor that takes another RXItemImpl.
     *
     * Creates a read-only instance.
     *
     * @param rxitem RXItemImpl object.
     *
     * @throws Exception If unable to instantiate.
     */
    public RXItemImpl(RXItemImpl rxitem) throws Exception {

        // Set parent set
        _iset = (RXItemSetImpl) rxitem.getRXItemSet();

        // Set object ID
        _objectID = rxitem.getObjectID();

        // Set number of attachments
        _numAttachs = rxitem.getNumberOfAttachments();

        // Copy values
        int numberOfColumns = rxitem.getNumberOfColumns();
        // The new arrays are sized by the set's column count, and the loop reads that many entries
        // from the source arrays.
        _origValues = new String[numberOfColumns];
        _convXDValues = new XDValue[numberOfColumns];

        // These arrays come straight from the source item.
        String[] origValues = rxitem.getOriginalValues();
        XDValue[] convXDValues = rxitem.getConvertedXDValues();

        // Only the arrays are new. The XDValue elements are the same objects the source item
        // holds.
        for (int i = 0; i < numberOfColumns; i++) {
            _origValues[i] = origValues[i];
            _convXDValues[i] = convXDValues[i];
        }

        // Make read-only
        _isFixed = true;
    }


    /**
     * Constructor that takes a RXItemSetImpl.
     *
     * Creates a new instance.
     *
     * @param iset RXItemSetImpl object.
     *
     * @throws Exception If unable to instantiate.
     */
    public RXItemImpl(RXItemSetImpl iset) throws Exception {

        // This builds an empty, non-fixed item: there is no XML item to read, so no value arrays
        // are allocated and no object ID is set.
        this(iset, null, null);
    }


    /**
     * Constructor that takes a RXItemSetImpl, XMLItem, and PropertyMapper.
     *
     * @param iset          RXItemSetImpl object.
     * @param xmlitem       XMLItem object.
     * @param propMapper    PropertyMapper object.
     *
     * @throws Exception If unable to instantiate.
     */
    public RXItemImpl(RXItemSetImpl iset, XMLItem xmlitem, PropertyMapper propMapper)
                    throws Exception {

        // Save parent set
        _iset = iset;

        // Initialize
        _objectID = null;
        _numAttachs = 0;
        // Items built from a set are not fixed. Only the copy constructor marks an item as fixed.
        _isFixed = false;

        // Initialize values
        if (xmlitem == null) {
            // Returning here leaves both value arrays null and the object ID null. The ID can be
            // assigned once later through setXDObject.
            RSLogging.logDebug("RXItemImpl: Constructor called with null xmlitem");
            return;
        }

        // Allocate value array
        int propcount = iset.getXMLPropertyCount();

        // Both arrays are sized by the set's XML property count and indexed by the server's column
        // ID. Slots the server sends no value for stay null.
        _origValues   = new String[propcount];
        _convXDValues = new XDValue[propcount];

        // Set object ID
        _objectID = xmlitem.getObjectID();
        // Only the instance-level attachment count reported by the server is kept here.
        _numAttachs = xmlitem.getNumberOfAttachments();

        // Initialize values
        for (int i=0; i<xmlitem.getTotalValues(); i++) {

            int colid = xmlitem.getColumnIDForValueAt(i);

            String value = xmlitem.getStringForValueAt(i);

            // Column IDs at or past the property count are logged and dropped, so the arrays never
            // grow. With propcount 5, column IDs 5 and 7 are skipped.
            if (colid >= propcount) {
                RSLogging.logInfo("RXItemImpl: Ignoring value at incoming property "
                                + colid);
                continue;
            }

            // The raw string is kept even if conversion fails below. If the same column ID appears
            // twice, the later value overwrites the earlier one.
            _origValues[colid] = value;
            // The converted slot is reset first, so any failure in the try block leaves it null.
            // getXDValue then reports that column as NULL.
            _convXDValues[colid] = null;

            // Convert to XDValue object and type coerce string values
            try {

                // Any exception from the lookups or parsing below is caught at the end of the loop
                // body, so one bad value never aborts building the item.
                XMLProperty xmlprop = iset.getXMLPropertyAt(colid);

                // Without an XD property mapping, only the raw string is kept and the converted
                // slot stays null.
                XDProperty xdprop = propMapper.xmlIndexToXDFormProperty(colid);
                if (xdprop != null) {

                    // The converted string is produced from the server's storage UOM name and the
                    // mapped property. A null result becomes a NULL XDValue.
                    String sval = RXUtility.convertValue(value,
                                    xmlprop.getStorageUOMName(), xdprop);

                    // This storage UOM is attached to numeric and string values so that getXDValue
                    // can later convert them to the column's display UOM.
                    XDUOM uom = xdprop.getStorageXDUOM();

                    XDValue xdval = new XDValue();

                    if (sval == null) {
                        xdval.setNull();
                    }
                    else {

                        // The display type decides how the string is parsed. For a type not listed
                        // below, the XDValue is stored as created, with no value set.
                        XDDataTypeENC type = xdprop.getDisplayType();

                        if (XDDataTypeENC.BOOLEAN == type) {

                            // Boolean.valueOf never throws. Any text other than "true", ignoring
                            // case, becomes false.
                            xdval.setValue(Boolean.valueOf(sval).booleanValue());
                        }
                        else if (XDDataTypeENC.INTEGER == type) {

                            // Integer.valueOf throws NumberFormatException for text such as "3.5"
                            // or values above 2147483647. The catch below then leaves the column
                            // unconverted.
                            int intval = Integer.valueOf(sval).intValue();

                            if (uom == null) {
                                xdval.setValue(intval);
                            }
                            else {
                                xdval.setValue(intval, uom);
                            }
                        }
                        else if (XDDataTypeENC.FLOAT == type) {

                            // Double.valueOf throws NumberFormatException for text that is not a
                            // number. Exponent forms such as "1e3" parse as 1000.0.
                            double dblval = Double.valueOf(sval).doubleValue();

                            if (uom == null) {
                                xdval.setValue(dblval);
                            }
                            else {
                                xdval.setValue(dblval, uom);
                            }
                        }
                        else if (XDDataTypeENC.STRING == type) {

                            // Only pass the UOM when one is set
                            if (uom == null) {
                                xdval.setValue(sval);
                            }
                            else {
                                xdval.setValue(sval, uom);
                            }
                        }
                        else if (XDDataTypeENC.DATE == type) {

                            // Dates, timestamps and pointers are stored as strings, without a UOM,
                            // so getXDValue never UOM-converts them.
                            xdval.setValue(sval);
                        }
                        else if (XDDataTypeENC.TIMESTAMP == type) {

                            xdval.setValue(sval);
                        }
                        else if (XDDataTypeENC.POINTER == type) {

                            xdval.setValue(sval);
                        }
                    }

                    // The value is stored even when it was set to NULL, which keeps a NULL from
                    // the server apart from a failed conversion.
                    _convXDValues[colid] = xdval;
                }
            }
            catch (Exception e) {
                // Ignore exception and just don't convert the value
                RSLogging.logInfo("RXItemImpl: Ignoring exception " + e);
            }
        }
    }


    /** 
     * Return the index used to access properties in this class.
     *
     * @param columnID Zero-based property/column ID.
     *
     * @return Index used to access property.
     */
    public int _getIndex(int columnID) {
        PropertyMapper propMapper = _iset.getPropertyMapper();
        // The mapper returns INVALID_INDEX for a form column that has no XML counterpart.
        int index = propMapper.xdIndexToXMLIndex(columnID);
        if (index == INVALID_INDEX) {
            return INVALID_INDEX;
        }
        return index;
    }


    //=========================================================================
    // XDItem methods.
    //=========================================================================

    /**
     * Not supported since the items are read-only.
     */
    public int addItemToXDShoppingCart(XDShoppingCart xdShoppingCart) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public int addItemToXDShoppingCart(XDShoppingCart xdShoppingCart,
                XDObject xdSupplier) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public int addItemToXDShoppingCart(XDShoppingCart xdShoppingCart,
                XDShoppingCartGroup xdShoppingCartGroup) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public int addItemToXDShoppingCart(XDShoppingCart xdShoppingCart,
                XDShoppingCartGroup xdSCGroup, XDObject xdSupplier) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public void applyPattern(XDPatternDescriptor xdPatternDescriptor) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Creates a new RXItemImpl instance that is a clone of this object.
     *
     * @return XDItem object.
     *
     * @throws XDException If an error occurs.
     */
    public XDItem cloneXDItem() throws XDException {

        try {
            // The clone is always fixed (read-only), even when this item is not. Constructor
            // failures are wrapped in RXException.
            return new RXItemImpl(this);
        } catch (Exception e) {
            throw new RXException(e);
        }
    }


    /**
     * Not supported since the items are read-only.
     */
    public boolean comparePrimaryKeys(XDItem indexXDItem) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not yet implemented.
     */
    public boolean compareValue(XDItem item, XDFormProperty prop) throws XDException {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED +
                        "compareValue(XDItem, XDFormProperty)");
    }


    /**
     * Not supported since the items are read-only.
     */
    public void copyValues(XDItem targetXDItem) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public XDItem createHybridXDItem(XDItem sourceItem) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public XDNote createNewXDNote() throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not yet implemented.
     */
    public boolean equals(XDObject target) throws XDException {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED +
                            "equals(XDObject)");
    }


    /**
     * Not supported since the items are read-only.
     */
    public boolean executeEdit() throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public boolean fetchValues() throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Returns the attachments for this instance.
     *
     * @return Array of XDAttachment objects.
     *
     * @throws XDException If an error occurs.
     */
    public XDAttachment[] getAttachments() throws XDException {
        return getAttachments(true);
    }


    /**
     * Returns the attachments for this instance.
     *
     * @param includeClassLevel If true, returns all "effective" attachments
     *                          available for this instance (including class
     *                          level), otherwise just instance level.
     *
     * @return Array of XDAttachment objects.
     *
     * @throws XDException If an error occurs.
     */
    public XDAttachment[] getAttachments(boolean includeClassLevel)
                    throws XDException {

        // Attachment info is fetched from the server on every call and is not cached.
        try {
            // Request attachment info from server
            AttachmentInfoRequest req =
                new AttachmentInfoRequest(_objectID, includeClassLevel);

            // The cast requires the connection to be an RXConnectionImpl, because the
            // request/response call is made on that class.
            RXConnectionImpl conn = (RXConnectionImpl) getRXConnection();

            // The response is cast to AttachmentInfoResponse. A mismatch, like any other failure
            // in this block, is rethrown as RXException.
            AttachmentInfoResponse res = (AttachmentInfoResponse)
                                        conn.doRequestResponse(req);

            // Transfer XML to client objects
            XMLAttachment[] xmlattachs = res.getXMLAttachments();

            // An empty server list gives an empty array, never null.
            XDAttachment[] attachs =
                                new XDAttachment[xmlattachs.length];

            for (int i=0; i<xmlattachs.length; i++) {

                // Each attachment is bound to this item's connection so it can make its own server
                // requests.
                attachs[i] = new RXAttachmentImpl(getRXConnection(),
                                                xmlattachs[i]);
            }

            return attachs;
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }


    /**
     * Returns the server's XDForm's XDClass object for this instance. This
     * method returns the XDClass object that was used in creating the query
     * form.
     *
     * @return XDClass object current on server.
     *
     * @throws XDException If an error occurs.
     */
    public XDClass getBottomXDClass() throws XDException {
        // The class is the one the set's query form was built with, not one read from this item.
        return _iset.getXDForm().getQueryXDClass();
    }


    /**
     * Not supported since the items are read-only.
     */
    public XDVirtualPointer[] getCascadeEditList() throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Returns the database column name for the property's display XDUOM.
     *
     * @return Database column name.
     *
     * @throws XDException If an error occurs.
     */
    public String getColumnDBName(int columnID) throws XDException {
        return _iset.getColumnDBName(columnID);
    }


    /**
     * Returns the column ID (or property index) within the result set that
     * corresponds to the specified XDFormProperty.
     *
     * @param property XDFormProperty object to look up.
     *
     * @return Column ID.
     *
     * @throws XDException If an error occurs.
     */
    public int getColumnID(XDFormProperty property) throws XDException {
        return _iset.getColumnID(property);
    }


    /**
     * Returns the column title for a property in a form.
     *
     * @param columnID Column ID.
     *
     * @return Column title.
     *
     * @throws XDException If an error occurs.
     */
    public String getColumnLabel(int columnID) throws XDException {
        return _iset.getColumnLabel(columnID);
    }


    /**
     * Returns the data type for the property's display XDUOM.
     *
     * @return Data type.
     *
     * @throws XDException If an error occurs.
     */
    public XDDataTypeENC getColumnType(int columnID) throws XDException {
        return _iset.getColumnType(columnID);
    }


    /**
     * Returns the XDUOM needed to format values for this column.
     *
     * @param columnID Column ID.
     *
     * @return XDUOM object.
     *
     * @throws XDException If an error occurs.
     */
    public XDUOM getColumnXDUOM(int columnID) throws XDException {
        return _iset.getColumnXDUOM(columnID);
    }


    /**
     * Returns the XDUOM needed to format values for this property.
     *
     * @param property XDFormProperty object.
     *
     * @return XDUOM object.
     *
     * @throws XDException If an error occurs.
     */
    public XDUOM getColumnXDUOM(XDFormProperty property) throws XDException {
        return _iset.getColumnXDUOM(property);
    }


    /**
     * Not supported since the items are read-only.
     */
    public XDBaseConnection getConnection() throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Only intended for use in class implementation.
     *
     * Returns the internal array of converted values.
     *
     * @return Converted values.
     */
    XDValue[] getConvertedXDValues() {
        // The internal array itself is returned, so changes made by the caller alter this item's
        // values.
        return _convXDValues;
    }


    /**
     * Not yet implemented.
     */
    public String getCreateTimestamp() throws XDException {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED +
                        "getCreateTimestamp");
    }


    /**
     * Not yet implemented.
     */
    public XDUser getCreateXDUser() throws XDException {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED +
                        "getCreateXDUser");
    }


    /**
     * Not yet implemented.
     */
    public String getDataEntryStatus() throws XDException {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED +
                        "getDataEntryStatus");
    }


    /**
     * Not supported since the items are read-only.
     */
    public String getEditMessage() throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Returns the edit operation, which is always NOOP.
     *
     * @return XDEditOperationENC object.
     *
     * @throws XDException If an error occurs.
     */
    public XDEditOperationENC getEditOperation() throws XDException {
        // This matches setEditOperation, which accepts only NOOP.
        return XDEditOperationENC.NOOP;
    }


    /**
     * Returns the edit status, which is always UNSET.
     *
     * @return XDEditStatusENC object.
     *
     * @throws XDException If an error occurs.
     */
    public XDEditStatusENC getEditStatus() throws XDException {
        return XDEditStatusENC.UNSET;
    }


    /**
     * Not supported since the items are read-only.
     */
    public XDException getEditXDException() throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not yet implemented.
     */
    public XDEnumeratedVVSet getEnumeratedValidValues(XDFormProperty formProperty,
                    boolean isClassLevel, boolean isBackground) throws XDException {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED +
                        "getEnumeratedValidValues(XDFormProperty, boolean, boolean)");
    }


    /**
     * Not supported since the items are read-only.
     */
    public XDFetchStatusENC getFetchStatus() throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Returns the formatted value to be presented.
     *
     * @param columnID Column ID of property to access.
     *
     * @return Formatted (or string) value.
     *
     * @throws XDException If an error occurs.
     */
    public String getFormattedValue(int columnID) throws XDException {
        // Formatting is the same as getStringValue, including localized booleans and null for NULL
        // values.
        return getStringValue(columnID);
    }


    /**
     * Returns the formatted value to be presented.
     *
     * @param property XDFormProperty object.
     *
     * @return Formatted (or string) value.
     *
     * @throws XDException If an error occurs.
     */
    public String getFormattedValue(XDFormProperty property) throws XDException {
        return getStringValue(property);
    }


    /**
     * Not supported since the items are read-only.
     */
    public String getIdentificationText() throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not yet implemented.
     */
    public String getLastModifiedTimestamp() throws XDException {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED +
                        "getLastModifiedTimestamp");
    }


    /**
     * Not yet implemented.
     */
    public XDUser getLastModifiedXDUser() throws XDException {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED +
                        "getLastModifiedXDUser");
    }


    /**
     * Not supported since the items are read-only.
     */
    public String getLocalizedEditMessage() throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public String getLocalizedEditMessage(Locale locale) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Returns this instance as the metamodel object.
     *
     * @return XDObject object.
     *
     * @throws XDException If an error occurs.
     */
    public XDObject getMetamodelXDObject() throws XDException {
        return this;
    }


    /**
     * No notes to return for this instance.
     *
     * @return null
     *
     * @throws XDException If an error occurs.
     */
    public XDNote[] getNotes() throws XDException {
        // Callers get null rather than an empty array, while getNumberOfNotes reports 0.
        return null;
    }


    /**
     * Returns the number of attachments at the instance level.
     *
     * @return Number of attachments at instance level.
     *
     * @throws XDException If an error occurs.
     */
    public int getNumberOfAttachments() throws XDException {
        return _numAttachs;
    }


    /**
     * Returns the number of columns.
     *
     * @return Number of columns.
     *
     * @throws XDException If an error occurs.
     */
    public int getNumberOfColumns() throws XDException {
        return _iset.getNumberOfColumns();
    }


    /**
     * Returns the number of notes for this instance.
     */
    public int getNumberOfNotes() {
        return 0;
    }


    /**
     * Returns the object ID.
     *
     * @return Object ID.
     *
     * @throws XDException If an error occurs.
     */
    public String getObjectID() throws XDException {
        return _objectID;
    }


    /**
     * Only intended for use in class implementation.
     *
     * Returns the internal array of original values.
     *
     * @return Original values.
     */
    String[] getOriginalValues() {
        // The internal array itself is returned, so callers must not modify it.
        return _origValues;
    }


    /**
     * Not supported since the items are read-only.
     */
    public XDObject getPointerValue(int columnID) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public XDObject getPointerValue(XDFormProperty property) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not yet implemented.
     */
    public XDForm getPropertyPreferredXDForm(boolean isBackground) throws XDException {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED +
                        "getPropertyPreferredXDForm(boolean)");
    }


    /**
     * Not yet implemented.
     */
    public XDForm getPropertyPreferredXDForm(boolean isBackground,
                    XDFormOptions requiredOptions) throws XDException {
        throw new RXException(RXStrings.E_NOT_IMPLEMENTED +
                        "getPropertyPreferredXDForm(boolean, XDFormOptions)");
    }


    /**
     * Returns the RXConnection associated with this instance.
     *
     * @return RXConnection object.
     *
     * @throws RXException If an error occurs.
     */
    public RXConnection getRXConnection() throws RXException {
        return _iset.getRXConnection();
    }


    /**
     * Returns the item set object associated with this instance.
     *
     * @return RXItemSet object.
     */
    RXItemSet getRXItemSet() {
        return _iset;
    }


    /**
     * Returns a preferred string representation of the XDValue object
     * for a property.
     *
     * @param columnID Column ID for property to access.
     *
     * @return String representation.
     *
     * @throws XDException If an error occurs.
     */
    public String getStringValue(int columnID) throws XDException {
        try {
            XDValue xdval = getXDValue(columnID);

            // NULL values give null, not an empty string.
            if (xdval.isNull()) {
                return null;
            }

            // Locale info comes from the form's connection. Without it, every type falls back to
            // the plain string.
            XDLocaleInfo xdlocale = ((XDObject) getXDForm()).getConnection()
                                    .getXDLocaleInfo();
            // With no locale info, booleans are not localized either.
            if (xdlocale == null) {
                return xdval.getString();
            }

            String sval = null;
            XDDataTypeENC datatype = xdval.getDataType();

            // Only booleans are localized, through the connection's boolean words. The other
            // listed types use the value's plain string, and any type not listed yields null.
            if (datatype.equals(XDDataTypeENC.BOOLEAN)) {
                sval = xdlocale.getBooleanWord(xdval.getBoolean());
            }
            else if (datatype.equals(XDDataTypeENC.STRING)) {
                sval = xdval.getString();
            }
            else if (datatype.equals(XDDataTypeENC.FLOAT)) {
                sval = xdval.getString();
            }
            else if (datatype.equals(XDDataTypeENC.INTEGER)) {
                sval = xdval.getString();
            }
            else if (datatype.equals(XDDataTypeENC.DATE)) {
                sval = xdval.getString();
            }
            else if (datatype.equals(XDDataTypeENC.TIMESTAMP)) {
                sval = xdval.getString();
            }

            return sval;
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }


    /**
     * Returns a preferred string representation of the XDValue object
     * for a property.
     *
     * @param property XDFormProperty object.
     *
     * @return String representation.
     *
     * @throws XDException If an error occurs.
     */
    public String getStringValue(XDFormProperty property) throws XDException {
        try {
            // A failed property lookup is rethrown as RXException.
            int columnID = _iset.getColumnID(property);

            return getStringValue(columnID);
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }


    /**
     * Not supported at this time.
     */
    public XDClass getTargetXDClass() throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported at this time.
     */
    public XDVirtualPointer getVirtualPointerValue(int columnID) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported at this time.
     */
    public XDVirtualPointer getVirtualPointerValue(XDFormProperty property) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Returns the XDForm object associated with this instance.
     *
     * @return Form object.
     */
    public XDForm getXDForm() {
        return _iset.getXDForm();
    }


    /**
     * Returns the corresponding XDFormProperty object used to define the column.
     *
     * @param columnID Column ID
     *
     * @return XDProperty object.
     *
     * @throws XDException If an error occurs.
     */
    public XDFormProperty getXDFormProperty(int columnID) throws XDException {
        return _iset.getXDFormProperty(columnID);
    }


    /**
     * Returns the XDValue for the specified property.
     *
     * @param columnID Column ID.
     *
     * @return XDValue object for the specified property.
     *
     * @throws XDException If an error occurs.
     */
    public XDValue getXDValue(int columnID) throws XDException {
        XDValue retXDValue = null;

        try {
            int index = _getIndex(columnID);
            if (index != INVALID_INDEX) {

                // The column ID is translated through the property mapper, because the value
                // arrays are indexed by the server's XML column order and not by the form's column
                // order. For example, if column 2 maps to XML index 4, the value comes from
                // _convXDValues[4].
                XDValue xdval = _convXDValues[index];
                if (xdval != null) {
                    // When no UOM conversion is needed, the stored XDValue instance itself is
                    // returned, so callers share it with this item.
                    retXDValue = xdval;

                    // NULL values skip UOM conversion and are returned exactly as stored.
                    if (xdval.isNull() == false) {

                        // Ensure value is in UOM of current set
                        XDUOM displayXDUOM = _iset.getColumnXDUOM(columnID);
                        // A value stored without a UOM is returned unconverted, even when the
                        // column has a display UOM.
                        XDUOM storageXDUOM = xdval.getXDUOM();

                        // Convert only if UOM is present and differs
                        if (storageXDUOM != null &&
                            ((XDObject) storageXDUOM).equals(displayXDUOM) == false) {

                            // Convert this value to display UOM
                            String newValue = storageXDUOM.convertValue(
                                            displayXDUOM, xdval.getString());

                            // A converted value is built fresh on every call, and the stored value
                            // keeps its storage UOM. Repeated reads therefore convert again and
                            // never drift.
                            retXDValue = new XDValue(newValue, displayXDUOM);
                        }
                    }
                }
            }

            // If no value created, initialize to NULL value
            if (retXDValue == null) {
                retXDValue = new XDValue();
                retXDValue.setNull();
            }

            return retXDValue;
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }


    /**
     * Returns the XDValue for the specified property.
     *
     * @param property XDFormProperty object.
     *
     * @return XDValue object for the specified property.
     *
     * @throws XDException If an error occurs.
     */
    public XDValue getXDValue(XDFormProperty property) throws XDException {
        try {
            // A failed property lookup is rethrown as RXException, just like failures in the
            // column-ID overload.
            int columnID = _iset.getColumnID(property);

            return getXDValue(columnID);
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }


    /**
     * Returns null since no cascading is performed for this instance.
     */
    public XDVirtualPointer getXDVirtualPointer() {
        return null;
    }


    /**
     * Is this object fixed?
     */
    public boolean isFixed() throws XDException {
        return _isFixed;
    }


    /**
     * Checks for the NULL object ID.
     */
    public boolean isNullID() {
        // The ID is null for items built without an XML item or, as set in the XML constructor,
        // when the XML item carries no ID.
        return _objectID == null;
    }


    /**
     * Always safe to get property value.
     */
    public boolean isSecureValue(int columnID) throws XDException {
        // False marks the value as not secured, so it can always be read.
        return false;
    }


    /**
     * Always safe to get property value.
     */
    public boolean isSecureValue(XDFormProperty property) throws XDException {
        return false;
    }


    /**
     * Always unmodified.
     */
    public boolean isValueModified(int columnID) throws XDException {
        return false;
    }


    /**
     * Always unmodified.
     */
    public boolean isValueModified(XDFormProperty property) throws XDException {
        return false;
    }


    /**
     * Always an actual object for this instance.
     */
    public boolean isVirtualPointer(int columnID) throws XDException {
        return false;
    }


    /**
     * Always an actual object for this instance.
     */
    public boolean isVirtualPointer(XDFormProperty property) throws XDException {
        return false;
    }


    /**
     * Ignored since the items are read-only.
     */
    public void markAllValuesAsModified(boolean isModified) {
        // No-op
    }


    /**
     * Not supported since the items are read-only.
     */
    public void markValueAsModified(int columnID, boolean isModified) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public void markValueAsModified(XDFormProperty property, boolean isModified) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public void revertAllValues() throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public void revertValue(int columnID) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public void revertValue(XDFormProperty property) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Sets the edit operation.
     *
     * @param operation Edit operation.
     *
     * @throws XDException If an error occurs.
     */
    public void setEditOperation(XDEditOperationENC operation) throws XDException {

        // Requests to set this value to NOOP are benign so allow
        if (operation.equals(XDEditOperationENC.NOOP)) {
            // NOOP is accepted because getEditOperation always reports NOOP. Any other operation
            // throws.
            return;
        }

        // All other requests throw a fit
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported at this time.
     */
    public void setPointerValue(int columnID, XDObject value) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported at this time.
     */
    public void setPointerValue(XDFormProperty pointerProp, XDObject value) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public void setStringValue(int columnID, String value) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public void setStringValue(int columnID, String value, XDUOM uom) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public void setStringValue(XDFormProperty property, String value) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported since the items are read-only.
     */
    public void setStringValue(XDFormProperty property, String value, XDUOM sourceXDUOM) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported at this time.
     */
    public void setTargetXDClass(XDClass targetXDClass) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported at this time.
     */
    public void setVirtualPointerValue(int columnID, XDVirtualPointer value) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported at this time.
     */
    public void setVirtualPointerValue(XDFormProperty pointerProp, XDVirtualPointer value) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Takes the object ID from the given object if none is set yet.
     */
    public void setXDObject(XDObject object) throws XDException {

        // Only supported if existing object ID is null.
        if (_objectID == null) {
            // The object ID can be assigned only while it is still null. Once set, any further
            // call throws.
            _objectID = object.getObjectID();
        }
        else {
            throw new RXException(RXStrings.E_INVALID_OPERATION);
        }
    }


    /**
     * Not supported since the items are read-only.
     */
    public void setXDValue(int columnID, XDValue value) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }


    /**
     * Not supported at this time.
     */
    public void setXDValue(XDFormProperty property, XDValue value) throws XDException {
        throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
}
