/*
 * Groups empty marker interfaces for the view, presenter and model roles of one screen.
 */
package com.didi.nav.sdk.driver.triporder.sendoffamap;

public class SendoffAmapContract {


    public interface ISendoffAmapView {
        
    }


    public interface ISendoffAmapPresenter {

    }

    public interface ISendoffAmapModel {
        
    }

}
