/*
 * Carries a resource bundle name, a message key and format arguments as an immutable value for
 * later lookup. A null argument array is replaced by an empty one, and getArguments hands out a
 * fresh copy, so writes to that copy leave the stored array unchanged.
 */
package org.glassfish.tyrus.core.l10n;

public final class LocalizableMessage implements Localizable {
    private final String _bundlename;
    private final String _key;
    private final Object[] _args;

    public LocalizableMessage(String bundlename, String key, Object... args) {
        _bundlename = bundlename;
        _key = key;
        if (args == null) {
            _args = new Object[0];
        } else {
            _args = args;
        }
    }

    @Override
    public final String getKey() {
        return _key;
    }

    @Override
    public final Object[] getArguments() {
        Object[] copy = new Object[_args.length];
        System.arraycopy(_args, 0, copy, 0, _args.length);
        return copy;
    }

    @Override
    public final String getResourceBundleName() {
        return _bundlename;
    }
}
