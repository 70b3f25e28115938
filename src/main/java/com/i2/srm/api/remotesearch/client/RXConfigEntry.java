package com.i2.srm.api.remotesearch.client;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDLabel;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Remote Search Config Entries wrap descriptions of how to contact a remote
 * server. Each connection can be made up of any of the
 * following:
 * <ul>
 * <li> the human-readable label of the remote server {@link #getLabel()},
 * <li> The URL of the remote SRM server {@link #getURL()},
 * <li> The company (or workspace) name that must be passed to the SRM Server
 *      in order to retrieve a connection {@link #getCompany()},
 *
 * <li> and, optionally the password to be used for the remote server
 *      {@link #getPassword()} and/or the remote user name to use when logging
 *      in to a remote server {@link #getUserName()}.
 * </ul>
 */

public class RXConfigEntry
{
    private String  _label;
    private URL     _url;
    private String  _company;
    private String  _passwd;
    private String  _username;

    /**
     * The URL is parsed here, so a built entry always holds a URL. Any parse failure, including a
     * null string, is wrapped in RXException.
     */
    public RXConfigEntry(String label, String url)
        throws RXException
    {
        try {
            _label = label;
            _url = new URL(url);
        }
        catch (Exception e) {
            throw new RXException(e);
        }
    }

    /**
     * This is for user-based login, so company and password stay null.
     */
    public RXConfigEntry(String label, String url, String username)
        throws RXException
    {
        this(label, url);
        setUserName(username);
    }

    /**
     * This is for company login, so the user name stays null.
     */
    public RXConfigEntry(String label, String url, String company, String passwd)
        throws RXException
    {
        this(label, url);
        setCompany(company);
        setPassword(passwd);
    }

    /**
     * Get the company name (workspace) associated with this remote system.
     * @return remote workspace name or null if not set.
     */

    public String getCompany()
    {
        return _company;
    }

    /**
     * Get the label for this entry.
     * @return label.
     */

    public String getLabel()
    {
        return _label;
    }

    /**
     * Get the password for this remote system, or NULL if not set.
     * @return remote password or null if not set.
     */

    public String getPassword()
    {
        return _passwd;
    }

    /**
     * Get a list of RXConfigEntries for a remote system specified in the
     * configuration object.
     * @param xdclass class attempting to access a remote class
     * @param xdconn XDConnection to retrieve the configuration data from
     * @return array of accessible configurations, or null if there are none.
     */

    static RXConfigEntry[] getRXConfigEntriesForClass(XDClass xdclass,
            XDConnection xdconn)
        throws Exception
    {
        // Null inputs give the same result as having no entries.
        if (xdclass == null || xdconn == null) return null;

        // A connection of any other type fails this cast. RXManager wraps that failure in an
        // RXException.
        XDBaseConnection xdb = (XDBaseConnection)xdconn;

        //  step 1, retrieve all remoted databases that contain the class
        //  and it's parent classes, if the parent class search flag is
        //  turned on in XD.

        Hashtable remoteDBLabels = new Hashtable();
        // These class and property labels must match the stored configuration exactly, or the
        // lookup cannot find its data.
        XDClass clazz =
            xdb.getXDClassByLabel("Remote Searchable Classes");
        XDForm  form = clazz.getDefaultXDForm();
        XDFormProperty prop = form.getXDFormPropertyByLabel("Class");
        XDFormProperty propLabel =
            (XDFormProperty)prop.getPointedPrimaryKeyByLabel("Class Label");
        XDFormProperty subclassProp =
            form.getXDFormPropertyByLabel("Remote DB");
        XDFormProperty propLabel2 =
            (XDFormProperty)subclassProp.getPointedPrimaryKeyByLabel("Label");
        XDFormProperty searchSubclassProp =
            form.getXDFormPropertyByLabel("Search Subclasses");

        XDItemSet items = form.getXDItemSet();
        // Each Hashtable is used as a set keyed and valued by the database label, so duplicate
        // rows collapse. Hashtable rejects null, so every matching row needs a Remote DB label.
        for (Enumeration e = items.allItems(); e.hasMoreElements(); ) {
            XDItem item = (XDItem)e.nextElement();
            String classname = item.getStringValue(propLabel);
            String remotedb = item.getStringValue(propLabel2);
            boolean searchSubclasses =
                item.getXDValue(searchSubclassProp).getBoolean();

            //  check base class.

            if (classname.equals(((XDLabel)xdclass).getLabel())) {
                remoteDBLabels.put(remotedb, remotedb);
                continue;
            }

            //  if no luck, search parents, if proper flag is set
            //  for this class group.

            if (searchSubclasses == false) continue;

            // The walk starts at the direct parent and stops at the first ancestor whose label
            // matches, since one hit is enough to add the database.
            XDClass parent = xdclass.getParent();
            while (parent != null) {
                if (classname.equals(((XDLabel)parent).getLabel())) {
                    remoteDBLabels.put(remotedb, remotedb);
                    break;
                }
                parent = parent.getParent();
            }
        }

        //  step 2, run through the possible remote DBs and determine those
        //  that are available to this user.

        Hashtable finalDBLabels = new Hashtable();
        XDGroup[] groups = xdb.getXDUser().getXDGroups();
        clazz = xdb.getXDClassByLabel("Remote Database Permissions");
        form = clazz.getDefaultXDForm();
        prop = form.getXDFormPropertyByLabel("User Group");
        propLabel = (XDFormProperty)prop.getPointedPrimaryKeyByLabel(
            "User Group Name");
        subclassProp = form.getXDFormPropertyByLabel("Remote DB");
        propLabel2 = (XDFormProperty)subclassProp.getPointedPrimaryKeyByLabel(
            "Label");

        items = form.getXDItemSet();
        for (Enumeration e = items.allItems(); e.hasMoreElements(); ) {
            XDItem item = (XDItem)e.nextElement();
            String groupname = item.getStringValue(propLabel);
            String remotedb = item.getStringValue(propLabel2);

            //  if the group's database entry is one of those that is allowed,
            //  it must not already be part of the final list, and the user must be
            //  part of the associated group.

            if (remoteDBLabels.get(remotedb) == null) continue;
            // This skips labels already granted, so each database is counted once in
            // finalDBLabels. That count sizes the result array below.
            if (finalDBLabels.get(remotedb) != null) continue;

            // The user belongs to a group only if the group label equals the row's group name
            // exactly.
            for (int i = 0; i < groups.length; i++) {
                XDGroup group = groups[i];
                if (groupname.equals(group.getLabel())) {
                    finalDBLabels.put(remotedb, remotedb);
                    break;
                }
            }
        }

        int size = finalDBLabels.size();
        // When no permitted database remains, the result is null rather than an empty array.
        if (size == 0) return null;

        //  step 3, retrieve the configuration details and construct an
        //  RXConfigEntry structure for each one.

        Hashtable tab = new Hashtable();
        String userName = xdb.getXDUser().getLabel();
        // The array is sized by the permitted labels, so each permitted label must match exactly
        // one row in the Remote Database Config class.
        RXConfigEntry[] entries = new RXConfigEntry[size];
        int offset = 0;

        clazz =
            xdb.getXDClassByLabel("Remote Database Config");
        form = clazz.getDefaultXDForm();
        propLabel = form.getXDFormPropertyByLabel("Label");
        XDFormProperty url = form.getXDFormPropertyByLabel("Url");
        XDFormProperty company = form.getXDFormPropertyByLabel("Company Login");
        XDFormProperty passwd = form.getXDFormPropertyByLabel("Password");
        XDFormProperty users = form.getXDFormPropertyByLabel("User-based Login");

        items = form.getXDItemSet();
        for (Enumeration e = items.allItems(); e.hasMoreElements(); ) {
            XDItem item = (XDItem)e.nextElement();
            String label = item.getStringValue(propLabel);
            if (finalDBLabels.get(label) == null) continue;

            String surl = item.getStringValue(url);
            boolean userBasedLogin = item.getXDValue(users).getBoolean();

            // There are two login modes. Without user-based login, the entry carries the shared
            // company and password. With it, the entry carries the current user's label and no
            // password.
            if (userBasedLogin == false) {
                String sCompany = item.getStringValue(company);
                String spasswd = item.getStringValue(passwd);
                RXConfigEntry xdconfig =
                    new RXConfigEntry(label, surl, sCompany, spasswd);
                // A malformed URL in any config row throws RXException and aborts the whole
                // lookup.
                entries[offset++] = xdconfig;
            }
            else {
                RXConfigEntry xdconfig =
                    new RXConfigEntry(label, surl, userName);
                entries[offset++] = xdconfig;
            }
        }

        return entries;
    }

    /**
     * Get the URL associated with this remote system.
     * @return URL of remote system.
     */

    public URL getURL()
    {
        return _url;
    }

    /**
     * Get the user name associated with this remote system, or null if not
     * set.
     * @return name of the user who'll log in to a remote system description.
     */

    public String getUserName()
    {
        return _username;
    }

    /**
     * Set the company name or workspace to be used to perform access
     * to this remote system.
     * @param    company name of the company or workspace.
     */

    public void setCompany(String company)
    {
        _company = company;
    }

    /**
     * Set the password to be used to perform access to this remote
     * system.
     * @param    password to use.
     */

    public void setPassword(String password)
    {
        _passwd = password;
    }

    /**
     * Set the user name to be used to perform access to this remote
     * system.
     * @param    name user name to use.
     */

    public void setUserName(String name)
    {
        _username = name;
    }

    /**
     * Return a String representation of this entry.
     * @return string representation.
     */

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("Label = ").append(_label);
        buffer.append("; URL = ").append(_url);

        if (_company != null) {
            buffer.append("; company = ").append(_company);
            // The password is never printed. It shows as "*****" when set and "null" otherwise,
            // and only when a company is set.
            buffer.append("; passwd = ").append(_passwd == null ? null : "*****");
        }

        if (_username != null)
            buffer.append("; user = ").append(_username);

        return buffer.toString();
    }
}
