/*
 * Supplies the int value 2 through IntProvider; nothing here changes it.
 */
package unnamed;

final class IntValueSource implements IntProvider {
    private int value = 2;

    @Override
    public final int getValue() {
        return this.value;
    }
}
