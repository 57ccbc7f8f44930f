package com.didi.hummer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.render.style.HummerLayout;

/**
 * A fragment that shows one Hummer page: the page its arguments carry as "PAGE_MODEL".
 */
public class HummerFragment extends Fragment {

    protected NavPage page;
    protected HummerLayout hmContainer;
    protected HummerRender hmRender;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hmContainer = new HummerLayout(inflater.getContext());
        return hmContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            page = (NavPage) getArguments().getSerializable(HummerActivity.PAGE_MODEL);
        }
        if (hmRender != null) {
            hmRender.x();
        }
        hmRender = new HummerRender(hmContainer, getNamespace());
        initHummerRegister(hmRender.j());
        hmRender.N(page);
        renderHummer();
    }

    public String getNamespace() {
        return HummerConfig.DEFAULT_NAMESPACE;
    }

    /** Registers the app's exported classes on the page's context; none here. */
    public void initHummerRegister(HummerContext context) {
    }

    /** Loads the page's script from its url. */
    public void renderHummer() {
        if (page != null && !TextUtils.isEmpty(page.url)) {
            hmRender.L(page.url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hmRender != null) {
            hmRender.A();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hmRender != null) {
            hmRender.y();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hmRender != null) {
            hmRender.x();
        }
    }
}
