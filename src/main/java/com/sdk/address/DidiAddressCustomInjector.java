/*
 * Process-wide holder for views, a query getter and a city selector that one owner, identified by
 * an int hash, installs and later releases. The first setOwnerId call claims the slot. The getters
 * hand values only to that owner and return null for any other id, and release by the owner clears
 * them and frees the slot. The setters and the weak view reference are not tied to the owner.
 */
package com.sdk.address;

import android.view.View;

import com.sdk.poibase.AddressQueryGetter;

import java.lang.ref.WeakReference;

public class DidiAddressCustomInjector {

    /**
     * -1 marks the slot as free; setOwnerId and release both depend on it.
     */
    public int ownerId = -1;

    public View contentView = null;

    public View bottomView = null;

    public AddressQueryGetter queryGetter = null;

    /**
     * 城市选择输出接口
     */
    public AddressCitySelecter citySelecter = null;

    public WeakReference<View> viewRef = null;

    public static DidiAddressCustomInjector getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * A release from a non-owner is ignored, and viewRef is not cleared here.
     */
    public void release(int addrApiHash) {
        if (ownerId == addrApiHash) {
            contentView = null;
            queryGetter = null;
            citySelecter = null;
            bottomView = null;
            ownerId = -1;
        }
    }

    /**
     * 获取城市选择器
     */
    public AddressCitySelecter getCitySelecter(int addrApiHash) {
        return ownerId == addrApiHash ? citySelecter : null;
    }

    public View getContentView(int addrApiHash) {
        return ownerId == addrApiHash ? contentView : null;
    }

    public AddressQueryGetter getQueryGetter(int addrApiHash) {
        return ownerId == addrApiHash ? queryGetter : null;
    }

    public View getBottomView(int addrApiHash) {
        return ownerId == addrApiHash ? bottomView : null;
    }

    /**
     * Not owner-checked. Returns null when no reference was set or once the referenced view has
     * been collected.
     */
    public View getReferencedView() {
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * 设置城市选择器
     */
    public void setCitySelecter(AddressCitySelecter citySelecter) {
        this.citySelecter = citySelecter;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Ignored while another owner holds the slot, so a second caller cannot take over until the
     * first releases. A hash of -1 leaves the slot looking free.
     */
    public void setOwnerId(int addrApiHash) {
        if (this.ownerId == -1) {
            this.ownerId = addrApiHash;
        }
    }

    public void setQueryGetter(AddressQueryGetter queryGetter) {
        this.queryGetter = queryGetter;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public void setViewRef(WeakReference<View> viewRef) {
        this.viewRef = viewRef;
    }

    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialised, which the JVM does only once.
         */
        public static final DidiAddressCustomInjector INSTANCE = new DidiAddressCustomInjector();

        public static DidiAddressCustomInjector getInstance() {
            return INSTANCE;
        }
    }
}
