package com.i2.srm.api.remotesearch.clientimpl;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.api.remotesearch.client.RXConfigEntry;
import com.i2.srm.api.remotesearch.client.RXConnection;
import com.i2.srm.api.remotesearch.client.RXException;
import com.i2.srm.api.remotesearch.protocol.AboutRequest;
import com.i2.srm.api.remotesearch.protocol.AboutResponse;
import com.i2.srm.api.remotesearch.protocol.Request;
import com.i2.srm.api.remotesearch.protocol.RequestXMLMessage;
import com.i2.srm.api.remotesearch.protocol.Response;
import com.i2.srm.api.remotesearch.protocol.ResponseXMLMessage;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

/**
 * Connection to a remote search service described by one config entry. Each request opens a new
 * URLConnection, but one RequestXMLMessage is refilled per request, so requests on the same
 * instance must not overlap.
 */
public class RXConnectionImpl
      implements RXConnection
{

//-----------------------------------------------------------------------------------------------------------//
   // Static data members
    //------------------------------------------------------------------------------------------------------//

    /** <i>true</i> if XDItem&lt;Set&gt; execution is stubbed */
    static boolean _useStubs=false;

    /**
     * Wait between checks for response data. A cancel is noticed within about this long while
     * waiting.
     */
    private static final long RESPONSE_POLL_MILLIS = 100;

    //------------------------------------------------------------------------------------------------------//
    // Data members
    //------------------------------------------------------------------------------------------------------//

    /** The config entry with the connection information */
    private RXConfigEntry _config;

    /** The remote request */
    private RequestXMLMessage _remoteRequest;

    /**
     * Set by cancelRequest, and cleared when a request starts and when a cancel is honoured.
     */
    private boolean _cancelled;

    private Locale _locale;

    //------------------------------------------------------------------------------------------------------//
    // Constructors and finalize
    //------------------------------------------------------------------------------------------------------//

    /**
     * Constructor for the remote connection. No connection is opened until
     * a request is executed.
     *
     * @param config The RXConfigEntry with the configuration data.
     */
    public RXConnectionImpl
    (
        RXConfigEntry config
    ) throws RXException
    {
        super();
        _config = config;
        // The default locale is read once here, so later changes to the JVM default are not
        // followed.
        _locale = Locale.getDefault ();
        _remoteRequest = new RequestXMLMessage ();
        _cancelled = false;
    }

    //------------------------------------------------------------------------------------------------------//
    // Methods
    //------------------------------------------------------------------------------------------------------//

    /**
     * Cancel an existing request.
     */
    void cancelRequest
    ()
    {
        _cancelled = true;
    }


    /**
     * Execute the given request and wait for its response, polling until
     * data arrives or the request is cancelled.
     *
     * @param request The valid request.
     *
     * @return the retrieved response.
     *
     * @throws Exception if an issue is found with the
     *         remote execution or the request is cancelled.
     */
    Response doRequestResponse
    (
        Request request
    ) throws Exception
    {
        // Credentials and locale are copied from the config on every request, so config changes
        // apply to the next one.
        _remoteRequest.setUserInfo (_config.getCompany (), _config.getPassword (), _config.getUserName ());
        _remoteRequest.setLocale (_locale);
        _remoteRequest.setRequest (request);
        // A cancel issued before this line is discarded; only one arriving while waiting for the
        // response takes effect.
        _cancelled = false;
        URL remoteURL = _config.getURL ();
        URLConnection conn = remoteURL.openConnection ();
        conn.setDoOutput (true);
        conn.setDoInput (true);
        // The output stream is closed, completing the request body, before the input stream is
        // requested.
        try (OutputStream out = conn.getOutputStream ())
        {
            _remoteRequest.doOutput (out);
        }
        try (InputStream in = conn.getInputStream ())
        {
            while (true)
            {
                // Polls instead of blocking on read so the cancel flag can be checked between
                // waits; each empty poll costs one sleep.
                if (in.available () != 0)
                {
                     ResponseXMLMessage res = new ResponseXMLMessage (in);
                     return res.getResponse ();
                }
                Thread.sleep (RESPONSE_POLL_MILLIS);
                if (_cancelled)
                {
                    // Reset so the next request on this connection starts uncancelled; the try
                    // block closes the input stream.
                    _cancelled = false;
                    throw new RXException (RXStrings.E_QUERY_CANCELLED);
                }
            }
        }
    }

    /**
     * Gets the User's company.
     *
     * @return The String containing the User's company.
     */
    public String getCompanyName
    ()
    {
        return _config.getCompany ();
    }

    /**
     * Gets the label of the config entry.
     *
     * @return The String containing the config entry label.
     */
    public String getConfigLabel
    ()
    {
        return _config.getLabel ();
    }


    /**
     * Gets the locale of this connection.
     *
     * @return The executing locale to this connection.
     */

    public Locale getLocale
    () throws XDException
    {
        return _locale;
    }

    /**
     * Gets the User's password.
     *
     * @return The String containing the User's password.
     */
    public String getPassword
    ()
    {
        return _config.getPassword ();
    }

    /**
     * Gets the remote service URL.
     * @return The remote service URL.
     */
    public URL getRemoteURL
    ()
    {
        return _config.getURL ();
    }

    /**
     * Gets the version of the remote Search Service of this connection.
     *
     * @return The version information
     */
    public String getRemoteVersion
    () throws XDException
    {
        try
        {
            AboutRequest aboutReq = new AboutRequest ();
            AboutResponse aboutResp = (AboutResponse)doRequestResponse (aboutReq);
            return aboutResp.getVersion ();
        }
        catch (Exception e)
        {
            throw new RXException (e);
        }
    }

    /**
     * Gets the User's name.
     *
     * @return The String containing the User's name.
     */
    public String getUserName
    ()
    {
        return _config.getUserName ();
    }

    /**
     * Gets an XDAPI XDItemSet for the XDForm.
     *
     * @param xdform The form whose items the set will hold.
     *
     * @return A new remote item set, or <i>null</i> if stubs are used.
     *
     * @throws XDException Issue with remote data access.
     */
    public XDItemSet getXDItemSet
    (
        XDForm xdform
    ) throws XDException
    {
        // The flag is static, so it switches every connection at once.
        if (_useStubs)
        {
            return null;
        }
        else
        {
            return new RXItemSetImpl (this, xdform);
        }
    }

    /**
     * Sets the locale for this connection.
     *
     * @param locale
     *            describes the new default locale.
     */
    public void setLocale
    (
        Locale locale
    ) throws XDException
    {
        _locale = locale;
    }

 }
