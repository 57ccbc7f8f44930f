/*
 * Invoice photo page, a thin subclass of ImageModuleFragment that supplies the invoice module
 * code, id 1, its subtitle and content layout, and adds a tips header above the image list.
 * onCreateView inflates the header before calling the base class, so the header exists when
 * onActivityCreated adds it to the adapter. Each event handler is redeclared with @Subscribe on
 * the main thread and passes straight to the base class.
 */
package com.didi.alvilix.driver.image;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.image.response.DeletePhotoResponse;
import com.didi.alvilix.driver.image.response.ModulePhotosResponse;
import com.didi.alvilix.driver.image.response.UploadPhotoResponse;
import com.didichuxing.kop.ErrorBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderInvoicePhotoFragment extends ImageModuleFragment {

    public static final String PAGE_NAME = "order_invoice_photo";
    public final static String INVOICE_TYPE = "invoice";

    public View tipView;

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tipView must already be inflated here, which holds because onCreateView runs before
        // onActivityCreated in the fragment lifecycle.
        adapter.addHeaderView(tipView);

        toolBar.setLeftBackIcon();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the adapter, not the container, places the view as a
        // header.
        tipView = inflater.inflate(R.layout.layout_invoice_tips, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorBean error) {
        super.onEvent(error);
    }

    //======================
    // Override ImageModuleFragment methods to provide invoice related fields.
    // =====================

    @Override
    public String getModuleCode() {
        return INVOICE_TYPE;
    }

    @Override
    public int getModuleId() {
        // Module id 1 separates invoice photos from vehicle photos, which use 0.
        return 1;
    }

    @Override
    public String getModuleType() {
        return getString(R.string.invoice_sub_title);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_invoice_photo, container, false);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadPhotoResponse event) {
        super.onEvent(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeletePhotoResponse response) {
        super.onEvent(response);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModulePhotosResponse event) {
        super.onEvent(event);
    }
}
