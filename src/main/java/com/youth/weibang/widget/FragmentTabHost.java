package com.youth.weibang.widget;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

/**
 * The home's tabs. The home goes back to its first tab on server events, which may come while it
 * is stopped, when no fragment can be switched: the switch is then made when it starts again.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost implements GenericLifecycleObserver {
    private FragmentManager manager;
    private String pendingTabId;

    public FragmentTabHost(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        this.manager = manager;
        ((FragmentActivity) context).getLifecycle().addObserver(this);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Once state is saved, a fragment transaction would throw. The switch is deferred instead,
        // keeping only the latest requested tab.
        if (manager.isStateSaved()) {
            pendingTabId = tabId;
            return;
        }
        super.onTabChanged(tabId);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // On start, state is no longer saved, so the deferred switch can run. It is cleared first
        // so it runs once.
        if (event == Lifecycle.Event.ON_START && pendingTabId != null) {
            String tabId = pendingTabId;
            pendingTabId = null;
            super.onTabChanged(tabId);
        }
    }
}
