/*
 * Holds a form label taken from either a DBForm or a parsed Form element, and renders it as a Form
 * element, reusing the parsed element when there is one.
 */
package com.i2.srm.api.remotesearch.protocol;

import com.i2.srm.api.remotesearch.database.DBForm;

import org.jdom.Element;

public class XMLForm
{
   private DBForm  _form;
   private Element _element;
   private String  _label;


   public XMLForm(DBForm form)
      throws Exception
   {
      _form = form;
      // Read once at construction; later changes to what the DBForm returns are not seen.
      _label = form.getLabel();
   }

   public XMLForm(Element elem)
      throws Exception
   {
      _element = elem;
      _label = elem.getAttributeValue("label");
   }

   public String getLabel()
   {
      return _label;
   }

   public Element toElement()
      throws Exception
   {
      if( _element != null )
      {
         // A parsed element is returned itself rather than rebuilt.
         return _element;
      }

      Element elem = new Element("Form");
      elem.addAttribute("label", _label);

      return elem;
   }
}
