/*
 * Writes each message to logcat when the tag is loggable and, for warning level and above, keeps
 * one sampled message in shared preferences with a count of such messages. Arguments in the stored
 * copy go through formatArg, which keeps small numbers, booleans and exception class names and
 * reduces everything else to a range or a dash. The stored line carries a protocol version, a
 * level letter, a primary/secondary marker and a tag, and is cut to 1024 characters. onInitialize
 * publishes the instance that getInstance returns.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * Logger that prints to logcat and keeps a sampled copy of warning and error
 * messages in shared preferences.
 */
public class SampledLogger extends BaseCollector
{
    private static SampledLogger instance;
    private static String protocolVersion = "3";
    /**
     * Indexed by android.util.Log level: VERBOSE (2) gives 'V' through ASSERT (7) giving 'A';
     * indexes 0 and 1 give '0' and '1', and 8 or more gives '?'.
     */
    private static String levelChars = "01VDIWEA?";

    public SampledLogger(AnalyticsContext analyticsContext)
    {
        super(analyticsContext);
    }

    /**
     * Convert arguments for matching with the format specifiers without leaking PII
     *
     * @param arg incoming argument
     * @return safe to output form of the argument
     */
    private static String formatArg(final Object arg)
    {
        if (arg == null)
        {
            return null;
        }
        Object myArg = arg;
        if (myArg instanceof Integer)
        {
            // Integers are widened so both types share the range logic below.
            myArg = new Long(((Integer) myArg).intValue());
        }
        if (myArg instanceof Long)
        {
            // magnitudes below 100 are kept; larger values are replaced by their range
            final Long toLong = (Long) myArg;
            if (Math.abs(toLong.longValue()) < 100)
            {
                return String.valueOf(myArg);
            }
            // For 12,345 the absolute value has 5 digits, giving "10000...99999"; -250 gives
            // "-100...-999". Strings and other types fall through to "-", and null stays null.
            final String myString = String.valueOf(myArg);
            final String sign = myString.charAt(0) == '-' ? "-" : "";
            final String myAbsString = String.valueOf(Math.abs(((Long) myArg).longValue()));
            return sign + Math.round(Math.pow(10.0, myAbsString.length() - 1)) + "..." +
                   sign + (Math.round(Math.pow(10.0, myAbsString.length()) - 1));
        }
        else if (myArg instanceof Boolean)
        {
            return String.valueOf(myArg);
        }
        else if (myArg instanceof Throwable)
        {
            return ((Throwable) myArg).getClass().getCanonicalName();
        }
        return "-";
    }

    /**
     * The logcat line gets the raw arguments while the persisted copy gets formatArg output, so
     * only the stored sample is reduced.
     */
    @Override
    public final void log(final int level, final String message, final Object ip1,
                          final Object ip2, final Object ip3)
    {
        if (Log.isLoggable(ConfigConstants.logTag.value, level))
        {
            Log.println(level, ConfigConstants.logTag.value, formatMessage(message, ip1, ip2, ip3));
        }
        if (level >= Log.WARN)
        {
            // warning level and above
            this.persist(level, message, ip1, ip2, ip3);
        }
    }

    private synchronized void persist(final int level, final String message,
                                      final Object ip1, final Object ip2, final Object ip3)
    {
        Preconditions.checkNotNull(message);

        int correctedLevel = level;

        // clamp the level into the range covered by levelChars
        correctedLevel = correctedLevel < 0 ? 0 : correctedLevel;
        correctedLevel = correctedLevel >= levelChars.length() ? levelChars.length() - 1 :
                         correctedLevel;
        // 'C' when the config reports primary, 'c' otherwise.
        final int launchType = this.analyticsContext.config
                .isPrimary() ? 'C' : 'c';
        // An ERROR message on a primary config yields a line starting "3EC", then the tag, a colon
        // and the formatted message.
        final String formattedString = String.format("%s%c%c%s:%s", protocolVersion,
                                                     levelChars.charAt(correctedLevel),
                                                     launchType, AppInfo2.tag,
                                                     formatMessage(message, formatArg(ip1),
                                                       formatArg(ip2), formatArg(ip3)));

        String persistStr;
        if (formattedString.length() > 1024)
        {
            persistStr = formattedString.substring(0, 1024);
        }
        else
        {
            persistStr = formattedString;
        }

        final AnalyticsContext context = this.analyticsContext;
        final LogSampleStore store;
        // Nothing is stored until the log store exists and is initialized; logcat output does not
        // depend on it.
        if (context.logStore != null && context.logStore.isInitialized())
        {
            store = context.logStore;
        }
        else
        {
            store = null;
        }
        if (store != null)
        {
            final LogSampleStore.Sampler sampler = store.sampler;
            // A zero start time marks a sampler not yet started; it is set before the first sample
            // is written.
            if (sampler.getStartTime() == 0L)
            {
                sampler.resetStartTime();
            }
            if (persistStr == null)
            {
                persistStr = "";
            }
            // Reading the count and writing the value happen under the sampler's lock, so
            // concurrent writers through this sampler cannot lose an increment.
            synchronized (sampler)
            {
                final long count = store.preferences.getLong(sampler.getCountKey(), 0L);
                // With no count yet, the message is stored outright and the count becomes 1.
                if (count <= 0L)
                {
                    final SharedPreferences.Editor editor = store.preferences.edit();
                    editor.putString(sampler.getValueKey(), persistStr);
                    editor.putLong(sampler.getCountKey(), 1L);
                    editor.apply();
                }
                else
                {
                    // keep this message with probability 1 / (count + 1)
                    final boolean replace =
                            (UUID.randomUUID().getLeastSignificantBits() & 0x7fffffffffffffffL)
                            < Long.MAX_VALUE / (1L + count);
                    final SharedPreferences.Editor editor = store.preferences.edit();
                    if (replace)
                    {
                        editor.putString(sampler.getValueKey(), persistStr);
                    }
                    // The count grows by one for every message whether or not it replaced the
                    // stored value, so it counts all persisted messages while the value holds just
                    // one of them.
                    editor.putLong(sampler.getCountKey(), count + 1L);
                    editor.apply();
                }
            }
        }
    }

    @Override
    protected final void onInitialize()
    {
        // Published under the class lock; getInstance returns null until some instance has been
        // initialized.
        synchronized (SampledLogger.class)
        {
            instance = this;
        }
    }

    public static SampledLogger getInstance()
    {
        return instance;
    }

    /**
     * Joins entries as key=value pairs separated by commas in the map's iteration order, so {a=1,
     * b=2} becomes "a=1,b=2"; an empty map gives an empty string and null gives "no hit data".
     */
    public final void logDiscardedMap(final Map<String, String> hit, final String message)
    {
        String hitData;
        if (hit != null)
        {
            final StringBuilder builder = new StringBuilder();
            for (final Map.Entry<String, String> entry : hit.entrySet())
            {
                if (builder.length() > 0)
                {
                    builder.append(',');
                }
                builder.append(entry.getKey());
                builder.append('=');
                builder.append(entry.getValue());
            }
            hitData = builder.toString();
        }
        else
        {
            hitData = "no hit data";
        }
        logWithData("Discarding hit. " + message, hitData);
    }

    /**
     * Same as logDiscardedMap but takes the hit's toString form.
     */
    public final void logDiscardedHit(final Hit hit, final String message)
    {
        String hitData;
        if (hit != null)
        {
            hitData = hit.toString();
        }
        else
        {
            hitData = "no hit data";
        }
        logWithData("Discarding hit. " + message, hitData);
    }
}
