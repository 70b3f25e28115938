/*
 * Runs the client API from end to end against a Remote Search server. It reads the XD
 * configuration, logs in to the local database through the config entry at index 1, lists the
 * remote entries configured for the Part class and opens two remote connections, one by company
 * login and one by autologin. It then runs a tokenized, sorted query three items at a time, pages
 * through the results, changes a column's unit, downloads and imports a found part's attachments,
 * and builds a multiplexed item set holding one local and one remote item. printPage is the shared
 * output step for every item set.
 */
package com.i2.srm.api.remotesearch.example;

import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDManager;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDSystemCommand;
import com.i2.explore.xdapi.XDUOM;
import com.i2.srm.api.remotesearch.client.RXAttachment;
import com.i2.srm.api.remotesearch.client.RXConfigEntry;
import com.i2.srm.api.remotesearch.client.RXConnection;
import com.i2.srm.api.remotesearch.client.RXException;
import com.i2.srm.api.remotesearch.client.RXItemSet;
import com.i2.srm.api.remotesearch.client.RXLogging;
import com.i2.srm.api.remotesearch.client.RXManager;

import java.io.File;

/**
 * An Explore client's part of a remote search, against a running Remote Search server: it opens
 * the local database (entry 1 of the XD config file), finds where parts may be searched, searches
 * there and mixes a remote part with a local one.
 */
public class RXExample
{
    private static void printPage(String title, XDItemSet items) throws Exception
    {
        // Prints each row of the set as label=formatted value pairs separated by "; ", adding the
        // unit name when the column has a unit.
        System.out.println(title);
        // Rows are read from the set as it stands; nothing is queried here.
        for (int row = 0; row < items.getNumberOfRows(); row++) {
            XDItem item = items.getXDItem(row);
            StringBuffer line = new StringBuffer("  ");
            for (int col = 0; col < item.getNumberOfColumns(); col++) {
                line.append(item.getColumnLabel(col)).append("=").append(item.getFormattedValue(col));
                if (item.getColumnXDUOM(col) != null)
                    line.append(" ").append(item.getColumnXDUOM(col).getName());
                line.append("; ");
            }
            System.out.println(line);
        }
    }

    public static void main(String[] args) throws Exception
    {
        RXLogging.setLogFlags(RXLogging.F_ERROR | RXLogging.F_WARNING);
        // With no argument, the config is read from the stubs folder.
        XDConfigEntry[] cfgs = XDManager.readConfig(new File(args.length > 0 ? args[0] : "stubs/data/explore.txt"));
        XDConnection xdconn = XDManager.createXDConnection(cfgs[1], "jsmith", "secret");
        // The base connection is used below for the class lookup and the locale info.
        XDBaseConnection local = (XDBaseConnection) xdconn;

        XDClass part = local.getXDClassByLabel("Part");
        // entries[0] and entries[1] are both used below, so at least two entries must exist.
        RXConfigEntry[] entries = RXManager.getRXConfigEntriesForClass(part, xdconn);
        for (int i = 0; i < entries.length; i++)
            System.out.println("Part may be searched at: " + entries[i]);

        RXConnection rxconn = RXManager.createRXConnection(entries[0]);
        rxconn.setLocale(local.getXDLocaleInfo().getLocale());
        System.out.println("Remote version (company login): " + rxconn.getRemoteVersion());
        // A company and the entry's user name are given, with no password; the printed label calls
        // this login an autologin.
        RXConnection userconn = RXManager.createRXConnection(entries[1], "ACME", entries[1].getUserName(), null);
        userconn.setLocale(local.getXDLocaleInfo().getLocale());
        System.out.println("Remote version (autologin of " + userconn.getUserName() + "): " + userconn.getRemoteVersion());

        // bolts or screws, shortest first
        XDForm form = part.getXDForm("Parts");
        XDFormProperty description = form.getXDFormPropertyByLabel("Description");
        // The value holds two wildcard terms and no unit; the OR tokenize option lets an item
        // match either term.
        description.setStringValue("*bolt* *screw*", null);
        description.setTokenizeOption(XDFormProperty.TOKENIZE_OR);
        XDFormProperty length = form.getXDFormPropertyByLabel("Length");
        // Order 1 with ascending true makes Length the first sort key, shortest first.
        length.setSort(1, true);
        RXItemSet items = (RXItemSet) rxconn.getXDItemSet(form);
        // Pages of three items; the total count is read before executeQuery runs.
        items.setBatchSize(3);
        System.out.println("Bolts or screws found: " + items.getTotalItemCount());
        items.executeQuery();
        printPage("First page:", items);

        XDUOM[] uoms = length.getXDUOMs();
        for (int i = 0; i < uoms.length; i++)
            if (uoms[i].getName().equals("cm"))
                items.setColumnXDUOM(length, uoms[i]);
        // The unit change is seen on this next page, and fetchValues then reloads the values of
        // the same page.
        items.getNextPage();
        printPage("Next page, lengths in cm:", items);
        items.fetchValues();
        printPage("Next page, fetched again:", items);

        // Loads the page that starts at item 1; its first row is kept as bolt for the attachment
        // loop and the mixed set.
        items.getPageStartingAtItem(1);
        XDItem bolt = items.getXDItem(0);
        System.out.println("Attachments of " + bolt.getStringValue(0) + ":");
        // true includes the class-level attachments as well.
        XDAttachment[] attachs = bolt.getAttachments(true);
        for (int i = 0; i < attachs.length; i++) {
            RXAttachment attach = (RXAttachment) attachs[i];
            File file = new File(System.getProperty("java.io.tmpdir"), attach.getFileName());
            // Each file lands in the temp folder under the attachment's own file name, so two
            // attachments with the same name overwrite one another.
            attach.getImageFile(file);
            System.out.println("  " + attach.getFileName() + " (" + attach.getFileType() + ", revision "
                + attach.getRevision() + "): " + file.length() + " bytes saved to " + file);
            try {
                // An AttachmentIsNotURLException from this block is reported by the catch, and the
                // loop goes on with the next attachment.
                XDAttachment imported = attach.createXDAttachment(xdconn);
                XDSystemCommand command = attach.getGraphicsCommand(xdconn);
                // A null command prints as null instead of failing.
                System.out.println("    imported as local attachment " + ((XDObject) imported).getObjectID()
                    + ", opened with: " + (command == null ? null : command.getCommand()));
            }
            catch (RXException.AttachmentIsNotURLException e) {
                System.out.println("    not imported: " + e.getMessage());
            }
        }

        // one local and one remote part in one item set
        XDForm localForm = part.getXDForm("Parts");
        XDItemSet localItems = localForm.getXDItemSet();
        // The local query has to run so that row 0 exists to be put into the mixed set.
        localItems.executeQuery();
        XDItemSet mux = RXManager.createMuxItemSet(localForm);
        // Each appended row is bound to an existing item, one local and one remote, and
        // fetchValues then loads values for both.
        mux.setXDObject(mux.insertRowAtEnd(), localItems.getXDItem(0));
        mux.setXDObject(mux.insertRowAtEnd(), bolt);
        mux.fetchValues();
        printPage("Local and remote parts:", mux);
    }
}
