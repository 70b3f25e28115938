/*
 * Holds a class's dbname taken from either a DBClass or a parsed Class element, and renders it as
 * a Class element, reusing the parsed element when there is one.
 */
package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBClass;

import org.jdom.Element;

public class XMLClass
{
   private DBClass _class;
   private Element _element;
   private String _dbname;

   public XMLClass( DBClass clazz )
      throws Exception
   {
      _class = clazz;
      // Read once here; later changes to what the DBClass returns are not seen.
      _dbname = clazz.getDBName();
   }

   public XMLClass( Element elem )
      throws Exception
   {
      _element = elem;
      _dbname = elem.getAttributeValue("dbname");
   }

   public String getDBName()
   {
      return _dbname;
   }

   public Element toElement()
      throws Exception
   {
      if( _element != null )
      {
         // A parsed element is returned itself rather than rebuilt.
         return _element;
      }

      Element elem = new Element("Class");
      elem.addAttribute("dbname", _dbname);

      return elem;
   }
}
