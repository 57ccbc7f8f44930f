package sdk.internal.base.util.image;

/**
 * What a logo load is for (the row that asked); the load itself shows the result in the row's
 * views, so the cashier's rows need no method here.
 */
public interface ImageCallback {
}
