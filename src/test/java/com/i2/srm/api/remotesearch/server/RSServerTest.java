/*
 * Drives the server over real HTTP using the protocol classes, as a client would. Local forms are
 * wrapped in E6Form and turned into requests, sent as request XML messages with login and locale,
 * and the reply is parsed back into a Response. One server and one local connection are shared by
 * the whole class. The send, assertRefused, partNumbers and search helpers wrap the round trip, so
 * each test states only what it asks and expects. The tests cover version, counts, paging and
 * sort, search rules, fetch by ID, attachments, error text, login forms, locales and DTD handling.
 */
package com.i2.srm.api.remotesearch.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.srm.api.remotesearch.common.RSException;
import com.i2.srm.api.remotesearch.database.DBAdapter;
import com.i2.srm.api.remotesearch.database.DBConnection;
import com.i2.srm.api.remotesearch.database.DBException;
import com.i2.srm.api.remotesearch.database.explore6.E6Adapter;
import com.i2.srm.api.remotesearch.database.explore6.E6Form;
import com.i2.srm.api.remotesearch.protocol.AboutRequest;
import com.i2.srm.api.remotesearch.protocol.AboutResponse;
import com.i2.srm.api.remotesearch.protocol.AttachmentFileRequest;
import com.i2.srm.api.remotesearch.protocol.AttachmentFileResponse;
import com.i2.srm.api.remotesearch.protocol.AttachmentInfoRequest;
import com.i2.srm.api.remotesearch.protocol.AttachmentInfoResponse;
import com.i2.srm.api.remotesearch.protocol.BaseXMLMessage;
import com.i2.srm.api.remotesearch.protocol.CountRequest;
import com.i2.srm.api.remotesearch.protocol.CountResponse;
import com.i2.srm.api.remotesearch.protocol.FetchRequest;
import com.i2.srm.api.remotesearch.protocol.FetchResponse;
import com.i2.srm.api.remotesearch.protocol.ItemSetResponse;
import com.i2.srm.api.remotesearch.protocol.PageRequest;
import com.i2.srm.api.remotesearch.protocol.PageResponse;
import com.i2.srm.api.remotesearch.protocol.Request;
import com.i2.srm.api.remotesearch.protocol.RequestXMLMessage;
import com.i2.srm.api.remotesearch.protocol.Response;
import com.i2.srm.api.remotesearch.protocol.ResponseXMLMessage;
import com.i2.srm.api.remotesearch.protocol.XMLAttachment;
import com.i2.srm.api.remotesearch.protocol.XMLItem;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the server answers over HTTP, with requests built by the protocol classes from forms of the local
 * database (entry 1 of the sample data) as a client builds them.
 */
public class RSServerTest
{
	private static HttpServer _server;
	private static URL _url;
	private static XDBaseConnection _local;

	@BeforeClass
	public static void startServer() throws Exception
	{
		_server = TestServer.start();
		_url = new URL(TestServer.url(_server));
		_local = TestServer.openLocal("jsmith", "secret");
	}

	@AfterClass
	public static void stopServer()
	{
		_server.stop(0);
	}

	/**
	 * Each call opens a new URLConnection. setDoOutput must come before the request body is
	 * written, and the body must be written before the reply is read. setUserInfo takes company,
	 * password, user, an order that differs from this method's parameters.
	 */
	static Response send(Request request, String company, String user, String password, Locale locale) throws Exception
	{
		RequestXMLMessage message = new RequestXMLMessage(request);
		message.setUserInfo(company, password, user);
		message.setLocale(locale);
		URLConnection conn = _url.openConnection();
		conn.setDoOutput(true);
		message.doOutput(conn.getOutputStream());
		// A server-side error is raised as RSException from here, which is what assertRefused
		// relies on.
		return new ResponseXMLMessage(conn.getInputStream()).getResponse();
	}

	static Response send(Request request) throws Exception
	{
		// The default login is the company with its password, with no user name and the US locale.
		return send(request, "ACME", null, "acme1", Locale.US);
	}

	static void assertRefused(Request request, String company, String user, String password, Locale locale, String error) throws Exception
	{
		try
		{
			// Passes only if the server refuses the request and its text, after the "REMOTE ERROR:
			// " prefix, equals the expected error.
			send(request, company, user, password, locale);
			fail("no error for " + request.describe());
		}
		catch (RSException e)
		{
			assertEquals("REMOTE ERROR: " + error, e.getMessage());
		}
	}

	static XDForm partsForm() throws Exception
	{
		return _local.getXDClassByLabel("Part").getXDForm("Parts");
	}

	/** the part numbers of the items, in order */
	static String partNumbers(ItemSetResponse response) throws Exception
	{
		// Takes the value at index 0 of each item as its part number and joins them with commas,
		// for example "B-100,B-101"; no items gives "".
		StringBuffer numbers = new StringBuffer();
		XMLItem[] items = response.getItems();
		for (int i = 0; i < items.length; i++)
			numbers.append(i == 0 ? "" : ",").append(items[i].getStringForValueAt(0));
		return numbers.toString();
	}

	static String search(String label, String value, boolean autoWildCard, int tokenize) throws Exception
	{
		XDForm form = partsForm();
		XDFormProperty prop = form.getXDFormPropertyByLabel(label);
		if (prop == null)
			prop = form.getHelperXDForm().getXDFormPropertyByLabel(label);
		prop.setStringValue(value, null);
		prop.setAutoWildCard(autoWildCard);
		prop.setTokenizeOption(tokenize);
		// One page of 20 from item 0 covers all 12 items, so the result is the whole match list.
		return partNumbers((PageResponse) send(new PageRequest(new E6Form(form), 0, 20)));
	}

	@Test
	public void about() throws Exception
	{
		assertEquals("1.0", ((AboutResponse) send(new AboutRequest())).getVersion());
	}

	@Test
	public void countWithSearchValue() throws Exception
	{
		XDForm form = partsForm();
		form.getXDFormPropertyByLabel("Description").setStringValue("*bolt*", null);
		// Four parts have "bolt" in their description.
		assertEquals(4, ((CountResponse) send(new CountRequest(new E6Form(form)))).getTotalCount());
	}

	@Test
	public void pagesAndSort() throws Exception
	{
		PageResponse first = (PageResponse) send(new PageRequest(new E6Form(partsForm()), 0, 5));
		assertEquals("B-100,B-101,B-102,N-200,N-201", partNumbers(first));
		assertEquals(0, first.getStartItem());
		// Each page also describes its columns: seven ItemProperty elements.
		assertEquals(7, first.getItemProperties().length);
		assertEquals("ItemProperty", first.getItemProperties()[0].toElement().getName());

		// Asking for 3 items from item 10 gives only 2, since there are 12 in all; the first of
		// them has object ID P-11.
		PageResponse later = (PageResponse) send(new PageRequest(new E6Form(partsForm()), 10, 3));
		assertEquals("P-600,B-103", partNumbers(later));
		assertEquals(10, later.getStartItem());
		assertEquals("P-11", later.getItems()[0].getObjectID());

		XDForm form = partsForm();
		// Setting the sort on Length with the arguments 1 and false orders the first page B-103,
		// B-102, B-101.
		form.getXDFormPropertyByLabel("Length").setSort(1, false);
		assertEquals("B-103,B-102,B-101", partNumbers((PageResponse) send(new PageRequest(new E6Form(form), 0, 3))));
	}

	@Test
	public void searchRules() throws Exception
	{
		// With autoWildCard, "hex" matches inside the text. Without it the whole value must equal
		// "hex", so nothing matches. With AND every token must match, with OR any token.
		assertEquals("B-100,B-101,N-200", search("Description", "hex", true, XDFormProperty.TOKENIZE_NONE));
		assertEquals("", search("Description", "hex", false, XDFormProperty.TOKENIZE_NONE));
		assertEquals("B-100,N-200", search("Description", "*hex* *steel*", false, XDFormProperty.TOKENIZE_AND));
		assertEquals("B-101,N-201,S-400,B-103", search("Description", "*brass* *zinc*", false, XDFormProperty.TOKENIZE_OR));
		// a property of the helper form
		assertEquals("B-101,N-201,S-400", search("Material", "brass", false, XDFormProperty.TOKENIZE_NONE));
		// the local form stores lengths in mm, the server in inches
		assertEquals("B-100,P-600", search("Length", "25.4", false, XDFormProperty.TOKENIZE_NONE));
	}

	@Test
	public void fetchByObjectIDs() throws Exception
	{
		FetchRequest request = new FetchRequest(new E6Form(partsForm()));
		// Items come back in the order of the IDs given, P-12 before P-1.
		request.setOIDs(new String[] {"P-12", "P-1"});
		FetchResponse response = (FetchResponse) send(request);
		assertTrue(response.getFetchResult());
		assertEquals("B-103,B-100", partNumbers(response));
		assertEquals("P-1", response.getItems()[1].getObjectID());
		assertEquals(1, response.getItems()[1].getNumberOfAttachments());

		request.setOIDs(new String[] {"P-99"});
		// One unknown ID makes the whole fetch fail, with an error naming that ID.
		assertRefused(request, "ACME", null, "acme1", Locale.US, "Cannot find object P-99");
	}

	@Test
	public void attachmentInfoAndFile() throws Exception
	{
		// True includes attachments beyond the item's own (2); false gives only its own (1).
		XMLAttachment[] all = ((AttachmentInfoResponse) send(new AttachmentInfoRequest("P-1", true))).getXMLAttachments();
		assertEquals(2, all.length);
		assertEquals("Parts catalogue", all[1].getLabel());
		XMLAttachment[] own = ((AttachmentInfoResponse) send(new AttachmentInfoRequest("P-1", false))).getXMLAttachments();
		assertEquals(1, own.length);
		assertEquals("B-100 drawing", own[0].getLabel());
		assertEquals("files", own[0].getBasePath());
		assertEquals("drawings", own[0].getSubdirectory());
		assertEquals("b-100.txt", own[0].getFileName());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		((AttachmentFileResponse) send(new AttachmentFileRequest(own[0].getObjectID()))).getFileData(out);
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/drawings/b-100.txt").toPath()), out.toByteArray());
	}

	@Test
	public void errorsReachTheClient() throws Exception
	{
		// This class exists in the local database but not on the server, so the request is
		// refused.
		XDForm unknownClass = _local.getXDClassByLabel("Remote Database Config").getDefaultXDForm();
		assertRefused(new CountRequest(new E6Form(unknownClass)), "ACME", null, "acme1", Locale.US, "Cannot find class.");
		assertRefused(new AboutRequest(), "ACME", null, "wrong", Locale.US, "Invalid user name or password");
	}

	@Test
	public void messagesReadOnlyTheirInlineDTD() throws Exception
	{
		File outside = File.createTempFile("outside", ".txt");
		outside.deleteOnExit();
		Files.write(outside.toPath(), "outside".getBytes("UTF-8"));
		// The inline DTD declares an external entity pointing at a real temp file.
		String xml = "<?xml version=\"1.0\"?><!DOCTYPE Note [<!ELEMENT Note (#PCDATA)><!ENTITY outside SYSTEM \""
			+ outside.toURI() + "\">]><Note>inside&outside;</Note>";
		String mime = "Content-Type: text/plain; charset=utf-8\r\n\r\n" + xml;
		// The stream starts with a MIME header block ahead of the XML. The empty anonymous
		// subclass lets the base message class be built directly.
		BaseXMLMessage message = new BaseXMLMessage(new ByteArrayInputStream(mime.getBytes("UTF-8"))) {};
		// Only "inside" is read: the external entity's file content is not pulled into the text.
		assertEquals("inside", message.getDocument().getRootElement().getText());
	}

	@Test
	public void logins() throws Exception
	{
		AboutRequest about = new AboutRequest();
		assertEquals("1.0", ((AboutResponse) send(about, "ACME", null, "acme1", Locale.US)).getVersion());
		assertEquals("1.0", ((AboutResponse) send(about, "ACME", "jsmith", "secret", Locale.US)).getVersion());
		// A user login with a null password is accepted here, while the company password given as
		// a user password is refused.
		assertEquals("1.0", ((AboutResponse) send(about, "ACME", "jsmith", null, Locale.US)).getVersion());
		assertRefused(about, "ACME", "jsmith", "acme1", Locale.US, "Invalid user name or password");
		// An unknown user gets its own error naming the user, not the generic login error.
		assertRefused(about, "ACME", "nobody", null, Locale.US, "Unknown user nobody");
	}

	@Test
	public void locale() throws Exception
	{
		// The server database holds de_DE but not fr_FR.
		assertEquals("1.0", ((AboutResponse) send(new AboutRequest(), "ACME", null, "acme1", Locale.GERMANY)).getVersion());
		assertRefused(new AboutRequest(), "ACME", null, "acme1", Locale.FRANCE, "Cannot find Locale fr_FR in database.");

		DBAdapter adapter = new E6Adapter();
		adapter.configure("file=" + TestServer.DATA + ";entrynum=0");
		DBConnection conn = adapter.createDBConnection("jsmith", "secret");
		// A connection starts in the US locale until setLocale changes it.
		assertEquals(Locale.US, conn.getLocale());
		conn.setLocale(Locale.GERMANY);
		assertEquals(Locale.GERMANY, conn.getLocale());
		// the local database (entry 1, named in a quoted config string) has no de_DE
		adapter.configure("\"file=" + TestServer.DATA + ";entrynum=1\" ");
		try
		{
			adapter.createDBConnection("jsmith", "secret").setLocale(Locale.GERMANY);
			fail("a locale of another database was taken");
		}
		catch (DBException e)
		{
			// Setting a locale the selected database lacks raises DBException naming that locale.
			assertEquals("Cannot find Locale de_DE in database.", e.getMessage());
		}
	}
}
