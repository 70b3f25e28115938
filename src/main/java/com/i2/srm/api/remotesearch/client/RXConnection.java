package com.i2.srm.api.remotesearch.client;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItemSet;

import java.net.URL;
import java.util.Locale;

/**
 * A session with one remote server. RXManager builds it from an RXConfigEntry.
 */
public interface RXConnection
{
    /**
     * This method gets the company name (also known as the <b>workspace</b>)
     * used to login to the remote system.
     * @return company name or workspace name.
     */

    public String getCompanyName();

    /**
     * This method returns the label of the configuration used by this
     * connection.
     *
     * @return configuration label.
     */


    public String getConfigLabel();

    public Locale getLocale() throws XDException ;

    public String getPassword();

    public URL getRemoteURL();

    /**
     * Unlike the plain getters, this can throw XDException.
     */
    public String getRemoteVersion() throws XDException;

    public String getUserName();

    /**
    * Generate a query on the remote server for the given class form.
    * @param xdform a valid class form which is both a match to a remote class
    *      form and selected by the class form of this XDConnection.
    * @return item set for the query.
    */

    public XDItemSet getXDItemSet(XDForm xdform) throws XDException;

    public void setLocale(Locale locale) throws XDException ;
}
