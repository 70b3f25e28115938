package com.i2.srm.api.remotesearch.client;

import com.i2.srm.api.remotesearch.common.RSLogging;

public class RXLogging
{
    /**
     * These values belong to this class. They are translated bit by bit to and from RSLogging, so
     * callers never depend on RSLogging's values.
     */
    public final static long F_ERROR    = 0x0001L;
    public final static long F_WARNING  = 0x0002L;
    public final static long F_INFO     = 0x0004L;
    public final static long F_DEBUG    = 0x0008L;

    /**
     * Get global flags to indicate what levels of information to display while
     * running the remote search client.
     * @return some combination of various logging flags.
     */

    public static long getLogFlags()
    {
        long logFlags = RSLogging.getLogFlags();

        // Any RSLogging bits other than the four levels are dropped.
        long retFlags = 0;
        if ((logFlags & RSLogging.F_ERROR) != 0)
            retFlags |= RXLogging.F_ERROR;
        if ((logFlags & RSLogging.F_WARNING) != 0)
            retFlags |= RXLogging.F_WARNING;
        if ((logFlags & RSLogging.F_INFO) != 0)
            retFlags |= RXLogging.F_INFO;
        if ((logFlags & RSLogging.F_DEBUG) != 0)
            retFlags |= RXLogging.F_DEBUG;

        return retFlags;
    }

    /**
     * Set global flags to indicate what levels of information to display while
     * running the remote search client.
     * @param flags some combination of various logging flags.
     */

    public static void setLogFlags(long flags)
    {
        // This replaces all RSLogging flags, and bits outside the four levels are ignored.
        long logFlags = 0;

        if (((flags & RXLogging.F_ERROR) != 0))
            logFlags |= RSLogging.F_ERROR;
        if (((flags & RXLogging.F_WARNING) != 0))
            logFlags |= RSLogging.F_WARNING;
        if (((flags & RXLogging.F_INFO) != 0))
            logFlags |= RSLogging.F_INFO;
        if (((flags & RXLogging.F_DEBUG) != 0))
            logFlags |= RSLogging.F_DEBUG;

        RSLogging.setLogFlags(logFlags);
    }
}
