/*
 * Shows a dialog that hosts the path preference view and binds it to a settings storage chosen
 * from the inherited bizType. onCreate reads the refer argument. onCreateView inflates the layout
 * and passes refer and the storage to the view, and the confirm button only dismisses. onResume
 * pins the window to the bottom, full width and as tall as its content, and onDestroy lets the
 * view release itself with the context.
 */
package com.didi.map.setting.sdk.pathprefer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.setting.sdk.MapSettingBaseDialogFragment;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.R;

public class MapSettingPathPreferenceDialog extends MapSettingBaseDialogFragment {
	private static final String TAG = "PathPreference";
	
	private PathPreferenceView pathPreferenceView;
	
	private int refer = 1;
	
	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.pathpreference_dialog);

        Bundle bundle = getArguments();
        if (bundle != null) {
        	// Bundle.getInt yields 0 when the key is absent, so a bundle without refer gives 0,
        	// which the next check turns back into the default 1.
        	refer = bundle.getInt("refer");
        	if (refer == 0) {
        		refer = 1;
        	}
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.map_setting_path_prefer_activity, null);	
        pathPreferenceView = rootView.findViewById(R.id.path_preference_layout);
		// With bizType -1 the manager itself is the storage; any other value selects that
		// bizType's extra storage from the manager.
		if (bizType == -1) {
			pathPreferenceView.setSettingStorage(MapSettingManager.getInstance(getContext()), false, refer);
		} else {
			pathPreferenceView.setSettingStorage(MapSettingManager.getInstance(getContext()).getExtraStorage(bizType), false, refer);
		}
		
		rootView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MapSettingPathPreferenceDialog.this.dismiss();
			}
			
		});
        return rootView;
    }
    
    @Override
    public void onDestroy() {
    	// Stays null if onCreateView never ran before destruction.
    	if (pathPreferenceView != null) {
    		pathPreferenceView.onDestroy(getContext());
    	}
    	super.onDestroy();	
    }
    
	@Override
	public void onResume() {
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(params);
		super.onResume();
	}
}
