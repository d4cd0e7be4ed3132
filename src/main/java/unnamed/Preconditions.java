/*
 * Static guards that throw at once when a condition fails: IllegalArgumentException for bad
 * arguments and empty strings, IllegalStateException for bad state or the wrong thread, and
 * NullPointerException for null references. The string and reference checks return their input, so
 * they can wrap an expression inline.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

public final class Preconditions {
    /**
     * TextUtils.isEmpty treats null and a zero-length string alike, so both throw, while a single
     * space passes.
     */
    public static String checkNotEmpty(String string) {
        if(TextUtils.isEmpty(string))
            throw new IllegalArgumentException("Given String is empty or null");
        else
            return string;
    }

    /**
     * String.valueOf turns a null errorMessage into the text "null" instead of failing.
     */
    public static String checkNotEmpty(String string, Object errorMessage)
    {
        if(TextUtils.isEmpty(string))
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        else
            return string;
    }

    public static void checkState(boolean condition)
    {
        if(!condition)
            throw new IllegalStateException();
    }

    public static void checkState(boolean condition, Object errorMessage)
    {
        if(!condition)
            throw new IllegalStateException(String.valueOf(errorMessage));
    }

    /**
     * The template is formatted only when the check fails, so success costs no formatting; a bad
     * template throws from String.format instead.
     */
    public static void checkState(boolean condition, String messageTemplate, Object... args)
    {
        if(!condition)
            throw new IllegalStateException(String.format(messageTemplate, args));
    }

    /**
     * Looper.myLooper is null on a thread without a looper, which differs from the main looper, so
     * such threads fail this check and pass checkNotMainThread.
     */
    public static void checkMainThread(String message)
    {
        if(Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException(message);
    }

    public static void checkArgument(boolean condition)
    {
        if(!condition)
            throw new IllegalArgumentException();
    }

    public static void checkArgument(boolean condition, Object errorMessage)
    {
        if(!condition)
            throw new IllegalArgumentException(String.valueOf(errorMessage));
    }

    public static void checkArgument(boolean condition, String messageTemplate, Object... args)
    {
        if(!condition)
            throw new IllegalArgumentException(String.format(messageTemplate, args));
    }

    public static <T> T checkNotNull(T reference)
    {
        if(reference == null)
            throw new NullPointerException("null reference");
        else
            return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage)
    {
        if(reference == null)
            throw new NullPointerException(String.valueOf(errorMessage));
        else
            return reference;
    }

    public static void checkNotMainThread(String message)
    {
        if(Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException(message);
    }
}
