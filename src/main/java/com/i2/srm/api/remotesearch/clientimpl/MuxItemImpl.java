/*
 * Wraps an XDObject as a read-only MuxItem and binds it to one row of an XDItemSet. A caller
 * records a row index with saveRowID, then calls updateItem with an item set to fetch that row as
 * the backing XDItem and mark the wrapper valid. Column and value getters such as getStringValue,
 * getXDValue and getColumnType pass through to that backing item, and throw an RXException with
 * E_INVALID_OPERATION while none is bound. Setters, cart additions, reverts and edit execution
 * throw either E_INVALID_OPERATION or E_NOT_IMPLEMENTED whatever the state, and a few members
 * return fixed values such as null, zero, false or UNSET. isRemote and isLocal sort the wrapped
 * object by whether it is an RXItem.
 */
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
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDNote;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDShoppingCart;
import com.i2.explore.xdapi.XDShoppingCartGroup;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDUser;
import com.i2.explore.xdapi.XDValue;
import com.i2.explore.xdapi.XDVirtualPointer;
import com.i2.srm.api.remotesearch.client.MuxItem;
import com.i2.srm.api.remotesearch.client.RXException;
import com.i2.srm.api.remotesearch.client.RXItem;

import java.util.Locale;

/**
 * The binding state is split across two fields: _xditem holds the fetched row and _hasValidItem
 * tracks freshness. The delegating getters test only _xditem, never the flag.
 */
public class MuxItemImpl implements MuxItem {
  /**
   * The object passed at construction, returned by getCurrentObject and tested by isRemote; this
   * class never reassigns it, because setXDObject throws.
   */
  XDObject _xdobj;
  /**
   * Stays null until updateItem runs, and is the field every delegating getter checks; saveRowID
   * and invalidateItem leave it in place.
   */
  XDItem _xditem;
  /**
   * Row index into the item set, written by saveRowID and read by updateItem; it is 0 until
   * saveRowID is called.
   */
  int _rowid;
  /**
   * Only updateItem sets this to true; the constructor, saveRowID and invalidateItem set it to
   * false. A false flag does not stop the getters from reading a previously fetched _xditem.
   */
  boolean _hasValidItem;

  /**
   * Starts with no backing item and an invalid flag, so the delegating getters throw until
   * updateItem is called.
   */
  MuxItemImpl(XDObject xdobj) {
    _xdobj = xdobj;
    _hasValidItem = false;
  }
  /**
   * Wraps the same XDObject that the other MuxItem reports, but copies neither its row index nor
   * its fetched item, so the new wrapper starts unbound.
   */
  MuxItemImpl(MuxItem muxitem) {
    this(muxitem.getCurrentObject());
  }

  /**
   * Each addItemToXDShoppingCart overload throws without checking its arguments or the binding
   * state.
   */
  public int addItemToXDShoppingCart(XDShoppingCart xdcart) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public int addItemToXDShoppingCart(XDShoppingCart xdcart, XDObject objSupplier) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public int addItemToXDShoppingCart(XDShoppingCart xdcart, XDShoppingCartGroup cartGroup) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public int addItemToXDShoppingCart(XDShoppingCart xdcart, XDShoppingCartGroup cartGroup, XDObject objSupplier) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void applyPattern(XDPatternDescriptor pattern) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public XDItem cloneXDItem() throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public boolean comparePrimaryKeys(XDItem baseItem) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  /**
   * Without a bound item this throws rather than returning false, so callers cannot treat
   * "unbound" as "not equal".
   */
  public boolean compareValue(XDItem toItem, XDFormProperty xdfp) throws XDException {
    if (_xditem != null) {
      return _xditem.compareValue(toItem, xdfp);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public void copyValues(XDItem fromItem) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public XDItem createHybridXDItem(XDItem parentItem) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public XDNote createNewXDNote() throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  /**
   * The parameter type is XDObject, so this overloads rather than overrides Object.equals;
   * hash-based collections and Object.equals callers still use identity.
   */
  public boolean equals(XDObject cmpObj) throws XDException {
    throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
  }

  public boolean executeEdit() throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public boolean fetchValues() throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  /**
   * Passes true for includeClassLevel, so the result is whatever the two-argument form returns,
   * which is null rather than an empty array.
   */
  public XDAttachment[] getAttachments() throws XDException {
    return getAttachments(true);
  }

  public XDAttachment[] getAttachments(boolean includeClassLevel) throws XDException {
    return null;
  }

  public XDClass getBottomXDClass() throws XDException {
    if (_xditem != null) {
      return _xditem.getBottomXDClass();
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public XDVirtualPointer[] getCascadeEditList() throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public String getColumnDBName(int colNum) throws XDException {
    if (_xditem != null) {
      return _xditem.getColumnDBName(colNum);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public int getColumnID(XDFormProperty xdfp) throws XDException {
    if (_xditem != null) {
      return _xditem.getColumnID(xdfp);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public String getColumnLabel(int colNum) throws XDException {
    if (_xditem != null) {
      return _xditem.getColumnLabel(colNum);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public XDDataTypeENC getColumnType(int colNum) throws XDException {
    if (_xditem != null) {
      return _xditem.getColumnType(colNum);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public XDUOM getColumnXDUOM(int colNum) throws XDException {
    if (_xditem != null) {
      return _xditem.getColumnXDUOM(colNum);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public XDUOM getColumnXDUOM(XDFormProperty xdfp) throws XDException {
    if (_xditem != null) {
      return _xditem.getColumnXDUOM(xdfp);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public XDBaseConnection getConnection() throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public String getCreateTimestamp() throws XDException {
      throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
  }

  public XDUser getCreateXDUser() throws XDException {
      throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
  }

  /**
   * Works whether or not an item is bound, which is why the copy constructor can rely on it.
   */
  public XDObject getCurrentObject() {
    return _xdobj;
  }

  public String getDataEntryStatus() throws XDException {
      throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
  }

  public String getEditMessage() throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  /**
   * Reads the operation from the bound item, while getEditStatus below reports UNSET without
   * consulting it.
   */
  public XDEditOperationENC getEditOperation() throws XDException {
    if (_xditem != null) {
      return _xditem.getEditOperation();
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public XDEditStatusENC getEditStatus() throws XDException {
    return XDEditStatusENC.UNSET;
  }

  public XDException getEditXDException() throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public XDEnumeratedVVSet getEnumeratedValidValues(XDFormProperty xdfp, boolean filter, boolean refilter) throws XDException {
      throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
  }

  public XDFetchStatusENC getFetchStatus() throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public String getFormattedValue(int colNum) throws XDException {
      throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
  }

  public String getFormattedValue(XDFormProperty xdfp) throws XDException {
      throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
  }

  public String getIdentificationText() throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public String getLastModifiedTimestamp() throws XDException {
      throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
  }

  public XDUser getLastModifiedXDUser() throws XDException {
      throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
  }

  public String getLocalizedEditMessage() throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public String getLocalizedEditMessage(Locale locale) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  /**
   * Returns this wrapper itself, not the wrapped _xdobj or the bound _xditem.
   */
  public XDObject getMetamodelXDObject() throws XDException {
    return this;
  }

  /**
   * Returns null, while getNumberOfNotes reports 0, so callers should check for null before
   * iterating.
   */
  public XDNote[] getNotes() throws XDException {
    return null;
  }

  public int getNumberOfAttachments() throws XDException {
    return 0;
  }

  public int getNumberOfColumns() throws XDException {
    if (_xditem != null) {
      return _xditem.getNumberOfColumns();
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public int getNumberOfNotes() {
    return 0;
  }

  public String getObjectID() throws XDException {
    if (_xditem != null) {
      return _xditem.getObjectID();
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public XDObject getPointerValue(int colNum) throws XDException {
    if (_xditem != null) {
      return _xditem.getPointerValue(colNum);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public XDObject getPointerValue(XDFormProperty xdfp) throws XDException {
    if (_xditem != null) {
      return _xditem.getPointerValue(xdfp);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public XDForm getPropertyPreferredXDForm(boolean form) throws XDException {
      throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
  }

  public XDForm getPropertyPreferredXDForm(boolean form, XDFormOptions option) throws XDException {
      throw new RXException(RXStrings.E_NOT_IMPLEMENTED);
  }

  public String getStringValue(int colNum) throws XDException {
    if (_xditem != null) {
      return _xditem.getStringValue(colNum);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public String getStringValue(XDFormProperty xdfp) throws XDException {
    if (_xditem != null) {
      return _xditem.getStringValue(xdfp);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public XDClass getTargetXDClass() throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public XDVirtualPointer getVirtualPointerValue(int colNum) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public XDVirtualPointer getVirtualPointerValue(XDFormProperty vp) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public XDForm getXDForm() throws XDException {
    if (_xditem != null) {
      return _xditem.getXDForm();
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public XDFormProperty getXDFormProperty(int colNum) throws XDException {
    if (_xditem != null) {
      return _xditem.getXDFormProperty(colNum);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  /**
   * Package-level access to the raw row. It may be null before the first updateItem call and may
   * belong to an earlier row after saveRowID or invalidateItem.
   */
  XDItem getXDItem() {
    return _xditem;
  }

  public XDValue getXDValue(int colNum) throws XDException {
    if (_xditem != null) {
      return _xditem.getXDValue(colNum);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public XDValue getXDValue(XDFormProperty xdfp) throws XDException {
    if (_xditem != null) {
      return _xditem.getXDValue(xdfp);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public XDVirtualPointer getXDVirtualPointer() {
    return null;
  }


  /**
   * Reports the flag, not whether _xditem is non-null. For example, after updateItem and then
   * invalidateItem, this returns false while getStringValue still answers from the old row.
   */
  boolean hasValidItem() {
    return _hasValidItem;
  }

  /**
   * Only the flag is cleared. The cached item is kept, so delegating getters continue to work
   * against it.
   */
  void invalidateItem() {
    _hasValidItem = false;
  }


  public boolean isFixed() throws XDException {
    return false;
  }

  /**
   * Defined purely as the negation of isRemote, so the two always disagree.
   */
  boolean isLocal() {
    return !isRemote();
  }

  /**
   * Unlike the other delegating getters, this answers true instead of throwing when no item is
   * bound, so an unbound wrapper looks like a null identifier.
   */
  public boolean isNullID() {
    if (_xditem != null) {
      return _xditem.isNullID();
    } else {
      return true;
    }
  }

  /**
   * True exactly when the wrapped object is an RXItem; a null _xdobj yields false, because
   * instanceof is false for null.
   */
  boolean isRemote() {
    if (_xdobj instanceof RXItem) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isSecureValue(int colNum) throws XDException {
    if (_xditem != null) {
      return _xditem.isSecureValue(colNum);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public boolean isSecureValue(XDFormProperty xdfp) throws XDException {
    if (_xditem != null) {
      return _xditem.isSecureValue(xdfp);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  /**
   * Both isValueModified overloads report false, since no setter on this wrapper changes a value.
   */
  public boolean isValueModified(int colNum) throws XDException {
    return false;
  }

  public boolean isValueModified(XDFormProperty xdfp) throws XDException {
    return false;
  }

  public boolean isVirtualPointer(int colNum) throws XDException {
    if (_xditem != null) {
      return _xditem.isVirtualPointer(colNum);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public boolean isVirtualPointer(XDFormProperty xdfp) throws XDException {
    if (_xditem != null) {
      return _xditem.isVirtualPointer(xdfp);
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }


  /**
   * Silently does nothing, whereas the per-column markValueAsModified overloads throw.
   */
  public void markAllValuesAsModified(boolean b) {

  }

  public void markValueAsModified(int colNum, boolean b) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void markValueAsModified(XDFormProperty xdfp, boolean b) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void revertAllValues() throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void revertValue(int colNum) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void revertValue(XDFormProperty xdfp) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  /**
   * Records the row but does not fetch it. Example: after saveRowID(5), getStringValue(0) still
   * reads the previously fetched row, if any, and hasValidItem returns false until updateItem
   * loads row 5.
   */
  void saveRowID(int rowid) {
    _rowid = rowid;
    _hasValidItem = false;
  }

  /**
   * NOOP is accepted and ignored, and any other operation throws. A null argument fails with a
   * NullPointerException at eo.equals, before either branch runs.
   */
  public void setEditOperation(XDEditOperationENC eo) throws XDException {
    if (eo.equals(XDEditOperationENC.NOOP)) {
      return;
    } else {
      throw new RXException(RXStrings.E_INVALID_OPERATION);
    }
  }

  public void setPointerValue(int colNum, XDObject xdo) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void setPointerValue(XDFormProperty xdfp, XDObject xdo) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void setStringValue(int colNum, String value) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void setStringValue(int colNum, String value, XDUOM xduom) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void setStringValue(XDFormProperty xdfp, String value) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void setStringValue(XDFormProperty xdfp, String value, XDUOM xduom) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void setTargetXDClass(XDClass xdc) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void setVirtualPointerValue(int colNum, XDVirtualPointer xdvp) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void setVirtualPointerValue(XDFormProperty colProp, XDVirtualPointer value) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void setXDObject(XDObject xdo) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void setXDValue(int colNum, XDValue value) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  public void setXDValue(XDFormProperty xdfp, XDValue value) throws XDException {
    throw new RXException(RXStrings.E_INVALID_OPERATION);
  }

  /**
   * Fetches the row recorded by saveRowID, or row 0 if it was never called. If getXDItem throws,
   * both fields keep their previous values. The flag becomes true even if the set returns a null
   * item, in which case the getters still throw.
   */
  void updateItem(XDItemSet xdset) throws XDException {
    _xditem = xdset.getXDItem(_rowid);
    _hasValidItem = true;
  }

}
