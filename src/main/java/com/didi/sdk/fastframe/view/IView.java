package com.didi.sdk.fastframe.view;

/**
 * The view side of a fastframe page, which its presenter drives; a page's own view interface
 * extends it with what its presenter shows.
 */
public interface IView {
}
