/*
 * Reports the chosen size and whether it came from the automatic option.
 */
package unnamed;

/**
 * Host of CameraResolutionsDialogFragment; told of the chosen preview size.
 */
public interface CameraResolutionListener {
    void onResolutionSelected(Point size, boolean isAuto);
}
