/*
 * Converts a string value from a named UOM into the storage UOM of a property. If both UOMs are
 * absent, the value is returned unchanged; if only one is absent, the method throws. A matching
 * name also returns the value unchanged. Otherwise the named UOM is looked up among the property's
 * UOMs, and the conversion is delegated to it.
 */
package com.i2.srm.api.remotesearch.clientimpl;

import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDUOM;
import com.i2.srm.api.remotesearch.client.RXException;
import com.i2.srm.api.remotesearch.common.RSLogging;

/**
 * utility methods used by the client side implementation classes
 */
public class RXUtility
{
    public static String convertValue(String value,
                                      String fromUOMName,
                                      XDProperty xdprop)
                  throws Exception
    {
        XDUOM fromUOM = null;
        XDUOM toUOM = xdprop.getStorageXDUOM();

        //do nothing if both are empty
        if (fromUOMName == null && toUOM == null) {
            return value;
        }

        //from UOM is specified but to UOM is not, or vice versa.
        if (fromUOMName == null || toUOM == null) {
            throw new RXException(RXStrings.E_CANNOT_CONVERT_UOM);
        }

        // Only names are compared, so a name match skips the lookup and conversion entirely.
        if (fromUOMName.equals(toUOM.getName())) {
            RSLogging.logDebug("From UOM and To UOM are same ("
                                + toUOM.getName() + "), property "
                                + xdprop.getDBName()
                                + ", value = " + value);
            return value;
        }

        //find the from UOM
        XDUOM uoms[] = xdprop.getXDUOMs();

        // A linear scan that stops at the first UOM whose name matches.
        for (int i = 0; i < uoms.length; i++) {
            if (fromUOMName.equals(uoms[i].getName())) {
                fromUOM = uoms[i];
                break;
            }
        }

        // A name that is not among the property's UOMs cannot be converted.
        if (fromUOM == null) {
            throw new RXException(RXStrings.E_CANNOT_CONVERT_UOM);
        }

        RSLogging.logInfo("Converting value " + value + " from UOM "
                            + fromUOM.getName()
                            + " to UOM " + toUOM.getName()
                            + ", property " + xdprop.getDBName());

        return fromUOM.convertValue(toUOM, value);
    }
}
