/*
 * Represents one result row, either built from a DBItem for output or parsed from an Item element.
 * Parsed rows expose their V children by position through the value accessors. Rows built from a
 * DBItem have no value list, so those accessors throw, and only toElement reads the DBItem's
 * column values.
 */
package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBItem;

import java.util.List;

import org.jdom.Element;

public class XMLItem
{
   private Element _element;
   private DBItem  _item;
   /**
    * Supplied by the caller for database rows and read from the rowid attribute for parsed ones.
    */
   private int     _rowid;
   private String  _objectID;
   private int     _numAttachs;

   /**
    * V elements of a parsed row; null for rows built from a DBItem.
    */
   private List    _values;


   public XMLItem(DBItem item, int rowid)
      throws Exception
   {
      _item = item;
      _element = null;

      _rowid = rowid;
      _objectID = item.getObjectID();
      _numAttachs = item.getNumberOfAttachments();

      _values = null;
   }

   public XMLItem(Element elem)
      throws Exception
   {
      _element = elem;
      _item = null;

      // Integer.parseInt throws NumberFormatException if rowid is missing or not numeric.
      _rowid = Integer.parseInt(elem.getAttributeValue("rowid"));
      _objectID = elem.getAttributeValue("objectid");

      // numattachs is optional; when absent it counts as 0, matching toElement, which omits the
      // attribute at 0.
      String s = elem.getAttributeValue("numattachs");
      if( s != null )
      {
         _numAttachs = Integer.parseInt(s);
      }
      else
      {
         _numAttachs = 0;
      }

      _values = elem.getChildren("V");
   }

   /**
    * i indexes the V list, not the column; if columns 0 and 2 had values and column 1 was null,
    * index 1 returns column id 2. An i out of range throws from List.get.
    */
   public int getColumnIDForValueAt(int i)
      throws ProtocolException
   {
      if( _values == null )
      {
         throw new ProtocolException(ProtocolStrings.E_INVALID_OPERATION);
      }

      Element elem = ( Element ) _values.get(i);

      return Integer.parseInt(elem.getAttributeValue("id"));
   }

   public static XMLItem[] getItems(Element elem)
      throws Exception
   {
      List items = elem.getChildren("Item");
      int count = items.size();
      XMLItem[] xmlItems = new XMLItem[count];

      for( int i = 0; i < count; ++i )
      {
         Element itemElem = ( Element ) items.get(i);
         xmlItems[i] = new XMLItem(itemElem);
      }

      return xmlItems;
   }

   public int getNumberOfAttachments()
   {
      return _numAttachs;
   }

   public String getObjectID()
   {
      return _objectID;
   }

   public int getRowid()
   {
      return _rowid;
   }

   public String getStringForValueAt(int i)
      throws ProtocolException
   {
      if( _values == null )
      {
         throw new ProtocolException(ProtocolStrings.E_INVALID_OPERATION);
      }

      Element elem = ( Element ) _values.get(i);

      return elem.getText();
   }

   public int getTotalValues()
      throws Exception
   {
      if( _values == null )
      {
         throw new ProtocolException(ProtocolStrings.E_INVALID_OPERATION);
      }

      return _values.size();
   }

   public Element toElement()
      throws Exception
   {
      if( _element != null )
      {
         return _element;
      }

      Element elem = new Element("Item");
      elem.addAttribute("rowid", String.valueOf(_rowid));
      elem.addAttribute("objectid", _objectID);

      // Zero is left out so the optional attribute appears only when meaningful.
      if( _numAttachs != 0 )
      {
         elem.addAttribute("numattachs", String.valueOf(_numAttachs));
      }

      // _item is non-null here because only the DBItem constructor leaves _element null.
      int columnCount = _item.getNumberOfColumns();
      for( int j = 0; j < columnCount; ++j )
      {
          String sval = _item.getStringValue(j);
          // Null values are skipped, so the V ids can have gaps; each id keeps the column position
          // j rather than a running count.
          if( sval != null )
          {
             Element valueElem = new Element("V");
             elem.addContent(valueElem);

             valueElem.addAttribute("id", String.valueOf(j));
             valueElem.addContent(sval);
          }
      }

      return elem;
   }
}
