/*
 * Immutable, serializable pair of integer x and y coordinates.
 */
package unnamed;

import java.io.Serializable;

public final class Point implements Serializable {

    public final int x, y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
