/*
 * Runs the remote-search client library against a server started in-process, using forms of a
 * local database as queries. The server, its URL and the local connection are static, so all tests
 * share them; they are created once before any test and the server is stopped after the last one.
 * Most query tests go through remoteParts. It opens a company-level connection with the US locale
 * and returns the remote item set for a local form, which the test may first load with search
 * values. The tests check login forms, paging, unit conversion, boolean words, attachments, config
 * lookup, mixed local and remote sets, cancelling and log flags.
 */
package com.i2.srm.api.remotesearch.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.i2.explore.xdapi.XDAnnotation;
import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDUOM;
import com.i2.srm.api.remotesearch.common.RSLogging;
import com.i2.srm.api.remotesearch.server.TestServer;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What the client library does, against the server started in-process, from the local database of a
 * client (entry 1 of the sample data), whose Part form stores lengths in mm.
 */
public class RXClientTest
{
    /**
     * Bound once in startServer and stopped in stopServer.
     */
    private static HttpServer _server;
    /**
     * Built from the port the server actually bound, because TestServer.start asks for port 0.
     */
    private static String _url;
    /**
     * Supplies the forms that are sent as remote queries, and the config entries that
     * configEntriesForClass reads.
     */
    private static XDBaseConnection _local;

    /**
     * Gives each test its own temporary directory for attachment and log files, removed after the
     * test.
     */
    @Rule
    public TemporaryFolder _temp = new TemporaryFolder();

    /**
     * Order matters here: _url can only be built once _server is running.
     */
    @BeforeClass
    public static void startServer() throws Exception
    {
        _server = TestServer.start();
        _url = TestServer.url(_server);
        _local = TestServer.openLocal("jsmith", "secret");
    }

    @AfterClass
    public static void stopServer()
    {
        // A delay of zero stops the server at once instead of waiting for open exchanges to
        // finish.
        _server.stop(0);
    }

    /**
     * Returns the Parts form of the local Part class; callers set search values or units on it
     * before passing it to remoteParts.
     */
    private static XDForm partsForm() throws Exception
    {
        return _local.getXDClassByLabel("Part").getXDForm("Parts");
    }

    /**
     * The config entry carries the company and its password but no user name, so this is a company
     * login. The US locale fixes how numbers and Yes/No words are formatted. The cast relies on a
     * remote connection's item set being an RXItemSet.
     */
    private static RXItemSet remoteParts(XDForm form) throws Exception
    {
        RXConnection conn = RXManager.createRXConnection(new RXConfigEntry("Remote Parts", _url, "ACME", "acme1"));
        conn.setLocale(Locale.US);
        return (RXItemSet) conn.getXDItemSet(form);
    }

    /**
     * Resolves the property through the item's own form, so the same helper reads items from the
     * remote set, the local set and the mux set.
     */
    private static String value(XDItem item, String label) throws Exception
    {
        return item.getStringValue(item.getXDForm().getXDFormPropertyByLabel(label));
    }

    /**
     * Linear search of the property's units by name. Returns null when no unit has that name, for
     * example "furlong" on Length.
     */
    private static XDUOM uom(XDFormProperty prop, String name)
    {
        XDUOM[] uoms = prop.getXDUOMs();
        for (int i = 0; i < uoms.length; i++)
            if (uoms[i].getName().equals(name))
                return uoms[i];
        return null;
    }

    @Test
    public void createRXConnectionForms() throws Exception
    {
        // Here the credentials are passed beside the entry rather than inside it: a company name
        // and the company password.
        RXConnection company = RXManager.createRXConnection(new RXConfigEntry("Remote Parts", _url), "ACME", "acme1");
        company.setLocale(Locale.US);
        assertEquals("1.0", company.getRemoteVersion());
        // A user login needs the company, the user name and that user's own password.
        RXConnection user = RXManager.createRXConnection(new RXConfigEntry("Remote Parts", _url), "ACME", "jsmith", "secret");
        user.setLocale(Locale.US);
        assertEquals("1.0", user.getRemoteVersion());
        // The wrong password sits inside the entry. Creating the connection does not fail; the
        // error only appears on the first request that reaches the server.
        RXConnection wrong = RXManager.createRXConnection(new RXConfigEntry("Remote Parts", _url, "ACME", "wrong"));
        wrong.setLocale(Locale.US);
        try {
            wrong.getRemoteVersion();
            fail("a wrong password was taken");
        }
        catch (RXException e) {
            // The server's error text reaches the client with the prefix "REMOTE ERROR: ".
            assertEquals("REMOTE ERROR: Invalid user name or password", e.getMessage());
        }
    }

    @Test
    public void paging() throws Exception
    {
        RXItemSet items = remoteParts(partsForm());
        // With pages of 5 and 12 items in all, pages begin at items 0, 5 and 10.
        items.setBatchSize(5);
        // executeQuery returns the number of rows in the current page, not the total count.
        assertEquals(5, items.executeQuery());
        assertEquals(5, items.getNextPage());
        // The relative starting index is the position of the page's first row within the whole
        // result, so it is 5 after one getNextPage.
        assertEquals(5, items.getRelativeStartingItemIndex());
        assertEquals("W-300", value(items.getXDItem(0), "Part Number"));
        // Each backward step returns a full page of 5 rows, and after two steps from start 5 the
        // page begins at item 0. Stepping back past the first page therefore does not fail.
        assertEquals(5, items.getPreviousPage());
        assertEquals(5, items.getPreviousPage());
        assertEquals(0, items.getRelativeStartingItemIndex());
        assertEquals("B-100", value(items.getXDItem(0), "Part Number"));
        // The page that starts at absolute item 10 holds only items 10 and 11 of the 12, so it
        // returns 2 rows.
        assertEquals(2, items.getPageStartingAtItem(10));
        assertEquals("P-600", value(items.getXDItem(0), "Part Number"));
        // The total stays 12 whichever page is loaded.
        assertEquals(12, items.getTotalItemCount());
    }

    @Test
    public void fetchValuesAndRequestXML() throws Exception
    {
        XDForm form = partsForm();
        // The wildcard pattern is set on the local form. remoteParts then turns that form into the
        // remote request, so the pattern travels in the request XML.
        form.getXDFormPropertyByLabel("Description").setStringValue("*washer*", null);
        RXItemSet items = remoteParts(form);
        assertEquals(2, items.executeQuery());
        // fetchValues loads the values of the rows already found and reports true on success.
        assertTrue(items.fetchValues());
        assertEquals(2, items.getNumberOfRows());
        assertEquals("W-301", value(items.getXDItem(1), "Part Number"));
        // getRequestXML exposes the last request sent: a PageRequest element carrying the search
        // pattern.
        String xml = items.getRequestXML();
        assertTrue(xml.contains("<PageRequest"));
        assertTrue(xml.contains("*washer*"));
    }

    @Test
    public void valuesInLocalAndDisplayUnits() throws Exception
    {
        XDForm form = partsForm();
        XDFormProperty length = form.getXDFormPropertyByLabel("Length");
        RXItemSet items = remoteParts(form);
        items.executeQuery();
        XDItem bolt = items.getXDItem(0);
        // The server stores this length as 1 inch; the client shows it in the local form's storage
        // unit, mm, so 1 × 25.4 gives "25.4".
        assertEquals("25.4", bolt.getStringValue(length));
        assertEquals("mm", bolt.getXDValue(length).getXDUOM().getName());
        // Changing the column's display unit changes the string of an item already fetched: 25.4
        // mm / 10 = 2.54 cm.
        items.setColumnXDUOM(length, uom(length, "cm"));
        assertEquals("2.54", bolt.getStringValue(length));
        try {
            // Description has no units, so putting a length unit on its column is refused with
            // RXException.
            items.setColumnXDUOM(form.getXDFormPropertyByLabel("Description"), uom(length, "cm"));
            fail("a unit was set on a column without one");
        }
        catch (RXException e) {
            // refused
        }
    }

    @Test
    public void booleanWordsAndClone() throws Exception
    {
        XDForm form = partsForm();
        XDFormProperty inStock = form.getXDFormPropertyByLabel("In Stock");
        RXItemSet items = remoteParts(form);
        items.executeQuery();
        // Boolean values come back as the words Yes and No under the US locale.
        assertEquals("Yes", items.getXDItem(0).getStringValue(inStock));
        XDItem carriage = items.getXDItem(2);
        // The formatted word and getBoolean agree for the third row.
        assertEquals("No", carriage.getFormattedValue(inStock));
        assertFalse(carriage.getXDValue(inStock).getBoolean());
        // The clone keeps the field values and the object ID, so it still refers to the same
        // remote object.
        XDItem clone = carriage.cloneXDItem();
        assertEquals("B-102", value(clone, "Part Number"));
        assertEquals(((XDObject) carriage).getObjectID(), ((XDObject) clone).getObjectID());
    }

    @Test
    public void attachmentFileToFileAndStream() throws Exception
    {
        RXItemSet items = remoteParts(partsForm());
        items.executeQuery();
        // Passing true also asks for attachments the item does not own itself (compare
        // attachmentInfoAndFile in the server tests), which gives two here.
        XDAttachment[] attachs = items.getXDItem(0).getAttachments(true);
        assertEquals(2, attachs.length);
        // Expected bytes are read straight from the data folder the server serves its files from.
        byte[] expected = Files.readAllBytes(new File("stubs/data/files/drawings/b-100.txt").toPath());
        File file = _temp.newFile();
        // Both getImageFile overloads, to a file and to a stream, must deliver identical bytes.
        attachs[0].getImageFile(file);
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        attachs[0].getImageFile(new DataOutputStream(out));
        assertArrayEquals(expected, out.toByteArray());
    }

    @Test
    public void createXDAttachmentAndGraphicsCommand() throws Exception
    {
        XDBaseConnection local = TestServer.openLocal("jsmith", "secret");
        RXItemSet items = remoteParts(local.getXDClassByLabel("Part").getXDForm("Parts"));
        items.executeQuery();
        XDAttachment[] attachs = items.getXDItem(0).getAttachments(true);
        RXAttachment drawing = (RXAttachment) attachs[0];

        // Importing makes a local attachment labelled with the remote label plus the config entry
        // label in braces, and copies the base path alias, subdirectory and file name.
        XDAttachment imported = drawing.createXDAttachment(local);
        assertEquals("B-100 drawing {Remote Parts}", ((XDAnnotation) imported).getLabel());
        assertEquals("files", imported.getBasePath().getValue());
        assertEquals("drawings", imported.getSubdirectory());
        assertEquals("b-100.txt", imported.getFileName());
        // A second import of the same remote attachment returns the existing local object instead
        // of adding a row, so Graphics still holds exactly one item.
        XDAttachment again = drawing.createXDAttachment(local);
        assertEquals(((XDObject) imported).getObjectID(), ((XDObject) again).getObjectID());
        assertEquals(1, local.getXDClassByLabel("Graphics").getDefaultXDForm().getXDItemSet().executeQuery());

        // the local alias of the base path is gone: the graphics row gets a new one
        XDItemSet aliases = local.getXDClassByLabel("Alias Variables").getDefaultXDForm().getXDItemSet();
        // Exactly one alias exists after the import; it is deleted so the next import must resolve
        // the base path again.
        assertEquals(1, aliases.executeQuery());
        aliases.getXDItem(0).setEditOperation(XDEditOperationENC.DELETE);
        assertTrue(aliases.getXDItem(0).executeEdit());
        XDAttachment relinked = drawing.createXDAttachment(local);
        // The re-import keeps the object ID and still reports the base path "files", so the
        // graphics row was relinked rather than duplicated.
        assertEquals(((XDObject) imported).getObjectID(), ((XDObject) relinked).getObjectID());
        assertEquals("files", relinked.getBasePath().getValue());

        try {
            ((RXAttachment) attachs[1]).createXDAttachment(local);
            fail("an attachment without a URL was imported");
        }
        catch (RXException.AttachmentIsNotURLException e) {
            // refused
        }
        // Each attachment resolves its own viewer command in the local database, and the two
        // attachments get different commands.
        assertEquals("notepad", drawing.getGraphicsCommand(local).getCommand());
        assertEquals("spreadsheet", ((RXAttachment) attachs[1]).getGraphicsCommand(local).getCommand());
    }

    @Test
    public void configEntriesForClass() throws Exception
    {
        // Part has two entries, ordered company login first, then user login. Each one leaves the
        // other kind's field null.
        RXConfigEntry[] part = RXManager.getRXConfigEntriesForClass(_local.getXDClassByLabel("Part"), _local);
        assertEquals(2, part.length);
        assertEquals("Remote Parts", part[0].getLabel());
        assertEquals("ACME", part[0].getCompany());
        assertEquals("acme1", part[0].getPassword());
        assertNull(part[0].getUserName());
        // toString must not reveal the stored password.
        assertFalse(part[0].toString().contains("acme1"));
        assertEquals("Remote Parts by user", part[1].getLabel());
        assertEquals("jsmith", part[1].getUserName());
        assertNull(part[1].getCompany());

        RXConfigEntry[] bolt = RXManager.getRXConfigEntriesForClass(_local.getXDClassByLabel("Bolt"), _local);
        assertEquals(2, bolt.length);
        assertEquals("Remote Suppliers", RXManager.getRXConfigEntriesForClass(_local.getXDClassByLabel("Supplier"), _local)[0].getLabel());
        // A class with no entries gives null, not an empty array. So does the Part class when
        // opened by a different login.
        assertNull(RXManager.getRXConfigEntriesForClass(_local.getXDClassByLabel("Distributor"), _local));
        XDBaseConnection guest = TestServer.openLocal("guest", "guest");
        assertNull(RXManager.getRXConfigEntriesForClass(guest.getXDClassByLabel("Part"), guest));
    }

    @Test
    public void muxItemSetOfLocalAndRemoteItems() throws Exception
    {
        XDForm form = partsForm();
        XDItemSet localItems = form.getXDItemSet();
        localItems.executeQuery();
        RXItemSet remote = remoteParts(form);
        remote.executeQuery();

        // A mux set holds local and remote items side by side. insertRowAtEnd returns the index of
        // the new row, and setXDObject fills it.
        XDItemSet mux = RXManager.createMuxItemSet(form);
        mux.setXDObject(mux.insertRowAtEnd(), localItems.getXDItem(0));
        mux.setXDObject(mux.insertRowAtEnd(), remote.getXDItem(0));
        // One fetchValues loads both rows. The local item keeps its local type and the remote one
        // stays an RXItem, and both show Length in mm.
        assertTrue(mux.fetchValues());
        assertEquals(2, mux.getNumberOfRows());
        assertEquals("X-900", value(mux.getXDItem(0), "Part Number"));
        assertEquals("12.5", value(mux.getXDItem(0), "Length"));
        assertFalse(mux.getXDItem(0) instanceof RXItem);
        assertEquals("B-100", value(mux.getXDItem(1), "Part Number"));
        assertEquals("25.4", value(mux.getXDItem(1), "Length"));
        assertTrue(mux.getXDItem(1) instanceof RXItem);
    }

    @Test
    public void cancelQuery() throws Exception
    {
        // a server that sends its headers and then keeps the body back
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler reads the whole request, then sends status 200 with length 0, which
        // HttpServer treats as a chunked body of unknown length. It flushes so the client gets the
        // headers, then stalls.
        slow.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().flush();
            try {
                // 3000 ms is far longer than the 500 ms the cancelling thread waits, so the client
                // is still blocked on the body when cancelQuery runs.
                Thread.sleep(3000);
            }
            catch (InterruptedException e) {
                // answer at once
            }
            // Ends the exchange after the stall so the stop in the finally block does not hang on
            // it.
            exchange.close();
        });
        slow.start();
        try {
            RXConnection conn = RXManager.createRXConnection(new RXConfigEntry("Slow", TestServer.url(slow), "ACME", "acme1"));
            final RXItemSet items = (RXItemSet) conn.getXDItemSet(partsForm());
            // executeQuery blocks this thread, so the cancel must come from a second thread after
            // a delay.
            new Thread(() -> {
                try {
                    Thread.sleep(500);
                    items.cancelQuery();
                }
                catch (Exception e) {
                    // Runnable cannot throw checked exceptions, so any failure is wrapped; it ends
                    // only the helper thread.
                    throw new RuntimeException(e);
                }
            }).start();
            items.executeQuery();
            fail("the query was not cancelled");
        }
        catch (RXException e) {
            // A cancelled query surfaces in the querying thread as RXException with this exact
            // message.
            assertEquals("The query was cancelled.", e.getMessage());
        }
        finally {
            // Stopped in finally so the temporary server is shut down even when an assertion
            // fails.
            slow.stop(0);
        }
    }

    @Test
    public void logFlags() throws Exception
    {
        // Log flags are global state shared with other tests, so they are saved here and put back
        // at the end.
        long saved = RSLogging.getLogFlags();
        // The client's flag constants and setter map onto the server's, so flags set through
        // RXLogging read back through RSLogging.
        RXLogging.setLogFlags(RXLogging.F_ERROR | RXLogging.F_DEBUG);
        assertEquals(RSLogging.F_ERROR | RSLogging.F_DEBUG, RSLogging.getLogFlags());
        assertTrue(RSLogging.isDebugMode());
        assertEquals(RXLogging.F_ERROR | RXLogging.F_DEBUG, RXLogging.getLogFlags());
        File log = _temp.newFile("rs.log");
        // Sends log output to the temp file; setting null before the read detaches the file so all
        // output is in it.
        RSLogging.setLogFile(log.getPath());
        RSLogging.logError("Pi\u00e8ce f\u00fcr M\u00fcller");
        RSLogging.setLogFile(null);
        // Reading the file as UTF-8 checks that the accented letters survive, along with the "RS
        // Error: " prefix and the trailing newline.
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").endsWith("RS Error: Pi\u00e8ce f\u00fcr M\u00fcller\n"));
        RSLogging.setLogFlags(saved);
    }
}
