/*
 * Contract for the assistant view: it binds a presenter, takes a click listener, and receives
 * visibility and status updates.
 */
package com.didi.map.sdk.assistant.orangeproxy;

import android.view.View;

public interface IAssistantOrangeViewProxy {

    void bindPresenter(IOrangeAssistantPresenterProxy presenter);

    void setOnClickListener(View.OnClickListener clickListener);

    void setVisibility(int visibility);

    void setStatus(int status);
}
