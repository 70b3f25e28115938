/*
 * Tests the database adapter directly, without HTTP. Before each test a new adapter is configured
 * on entry 0 of the sample data file and a company connection is opened, and every test works on
 * the Parts form of class PART. It covers properties reached through a pointer relation,
 * conversion of search values into the storage unit, creating, finding and deleting items, and
 * staging attachment files in the temp directory.
 */
package com.i2.srm.api.remotesearch.database.explore6;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.i2.srm.api.remotesearch.database.DBAdapter;
import com.i2.srm.api.remotesearch.database.DBAdapterManager;
import com.i2.srm.api.remotesearch.database.DBConnection;
import com.i2.srm.api.remotesearch.database.DBException;
import com.i2.srm.api.remotesearch.database.DBForm;
import com.i2.srm.api.remotesearch.database.DBFormProperty;
import com.i2.srm.api.remotesearch.database.DBItem;
import com.i2.srm.api.remotesearch.database.DBItemSet;
import com.i2.srm.api.remotesearch.database.DBRelationNode;
import com.i2.srm.api.remotesearch.server.TestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * The Explore 6 adapter's form properties and items, on the server's database.
 */
public class E6AdapterTest
{
	private DBConnection _conn;

	@Before
	public void connect() throws Exception
	{
		DBAdapter adapter = new E6Adapter();
		// The config string is semicolon-separated key=value pairs: the data file, and the entry
		// number that selects the server's database.
		adapter.configure("file=" + TestServer.DATA + ";entrynum=0");
		_conn = adapter.createDBConnection("ACME", "acme1");
	}

	private DBForm partsForm() throws Exception
	{
		return _conn.getDBClass("PART").getDBForm("Parts");
	}

	@Test
	public void propertiesThroughPointersAndUnits() throws Exception
	{
		// A one-step path from PART to SUPPLIER along an outgoing pointer.
		DBRelationNode[] viaSupplier = {new DBRelationNode("PART", "SUPPLIER", DBRelationNode.DIRECTION_OUTGOING)};
		DBFormProperty supplierName = partsForm().addResultProperty(viaSupplier, "SUPPLIER_NAME");
		// matches compares both the path and the name, so the same name with a null path does not
		// match.
		assertTrue(supplierName.matches(viaSupplier, "SUPPLIER_NAME"));
		assertFalse(supplierName.matches(null, "SUPPLIER_NAME"));
		// Without the path, SUPPLIER_NAME is not a property of PART, so addResultProperty returns
		// null.
		assertNull(partsForm().addResultProperty(null, "SUPPLIER_NAME"));
		assertTrue(partsForm().addSearchProperty(null, "SUPPLIER").isPointer());

		DBFormProperty length = partsForm().addSearchProperty(null, "LENGTH");
		// LENGTH is stored in inches. setStringValue(unit, value) converts into storage: 5.08 cm /
		// 2.54 = 2 in, read back as "2".
		assertEquals("in", length.getStorageUOMName());
		length.setStringValue("cm", "5.08");
		assertEquals("2", length.getStringValue());
		try
		{
			length.setStringValue("furlong", "1");
			fail("an unknown unit was taken");
		}
		catch (DBException e)
		{
			// The error names both the unknown unit and the property.
			assertEquals("Unknown unit of measure furlong for LENGTH", e.getMessage());
		}
	}

	@Test
	public void createSaveAndDeleteItems() throws Exception
	{
		DBItem item = partsForm().getDBItemSet().createDBItem();
		item.setStringValue("DESCRIPTION", "Cotter pin");
		try
		{
			// Saving needs the primary key PART_NUMBER; an item with only a description is
			// refused.
			item.save();
			fail("an item without its primary key was saved");
		}
		catch (DBException e)
		{
			assertEquals("The primary key PART_NUMBER has no value", e.getMessage());
		}
		item.setStringValue("PART_NUMBER", "C-700");
		item.save();

		DBForm form = partsForm();
		form.addSearchProperty(null, "PART_NUMBER").setStringValue(null, "C-700");
		DBItemSet found = form.getDBItemSet();
		assertEquals(1, found.executeQuery());
		assertEquals("Cotter pin", found.getDBItem(0).getStringValue("DESCRIPTION"));
		// The object ID held by the saved item equals the one the search returns, so the two refer
		// to the same stored row.
		assertEquals(item.getObjectID(), found.getDBItem(0).getObjectID());

		found.getDBItem(0).delete();
		// After delete, rerunning the same item set finds nothing.
		assertEquals(0, found.executeQuery());
	}

	@Test
	public void attachmentsStagedTogetherKeepTheirOwnFiles() throws Exception
	{
		DBAdapterManager.setTempDir("target/rs-temp");
		// Two separate attachment objects for the same graphics ID G-1; getDataSource stages a
		// file for each.
		E6Attachment first = (E6Attachment) _conn.getDBAttachment("G-1");
		E6Attachment second = (E6Attachment) _conn.getDBAttachment("G-1");
		first.getDataSource();
		second.getDataSource();
		// Finalizing the first object must not remove the file the second one still reads.
		first.finalize();
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/drawings/b-100.txt").toPath()),
			second.getInputStream().readAllBytes());
	}
}
