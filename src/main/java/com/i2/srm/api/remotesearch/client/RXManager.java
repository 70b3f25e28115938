package com.i2.srm.api.remotesearch.client;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.api.remotesearch.clientimpl.MuxItemSetImpl;
import com.i2.srm.api.remotesearch.clientimpl.RXConnectionImpl;

public class RXManager
{
    public static XDItemSet createMuxItemSet(XDForm form)
        throws XDException
    {
        return new MuxItemSetImpl(form);
    }

    public static RXConnection createRXConnection(RXConfigEntry config)
        throws RXException
    {
        return new RXConnectionImpl(config);
    }

    public static RXConnection createRXConnection(RXConfigEntry config, String company, String password)
        throws RXException
    {
        // This mutates the caller's config, so the new company and password stay in the entry for
        // any later use.
        config.setCompany(company);
        config.setPassword(password);

        return RXManager.createRXConnection(config);
    }

    public static RXConnection createRXConnection(RXConfigEntry config, String company, String name, String password)
        throws RXException
    {
        // Company, user name and password all overwrite whatever the entry held before.
        config.setCompany(company);
        config.setUserName(name);
        config.setPassword(password);

        return RXManager.createRXConnection(config);
    }

    /**
     * This method returns the remote configuration entries representing all
     * possible locations that can perform a remote search for the requested
     * class.
     *  
     * @param clazz is the class or subclass for which to search
     * @param connection is the currently active connection.
     * @return array of remote configuration entries, or null if there are none
     * @throws XDException as appropriate
     */

    public static RXConfigEntry[] getRXConfigEntriesForClass(XDClass clazz, XDConnection connection)
        throws XDException
    {
        // Every failure, including casts on an unexpected connection type, is wrapped in
        // RXException, so callers handle only XDException.
        try {
            return RXConfigEntry.getRXConfigEntriesForClass(clazz, connection);
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }
}
