/*
 * Turns OrgServiceHotDef entries into TagView labels and appends each one to a
 * ServiceKeyViewContainer, in the order of the calls.
 */
package com.youth.weibang.widget;

import android.content.Context;

import com.youth.weibang.def.OrgServiceHotDef;
import com.youth.weibang.widget.servicekeyview.ServiceKeyViewContainer;

public class ServiceKeyBinder {

    private Context context;
    private ServiceKeyViewContainer container;

    public ServiceKeyBinder(Context context, ServiceKeyViewContainer container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Only the service name and selected flag are passed to the view, read at the moment it is
     * created.
     */
    private TagView createServiceView(final OrgServiceHotDef service) {
        TagView tagView = new  TagView(context);
        tagView.setLargeText(service.getServiceName(), service.isSelected());
        return  tagView;

    }

    /**
     * Each call appends a new view without checking for duplicates. The view is returned so the
     * caller can attach handlers to it.
     */
    public TagView addService(final OrgServiceHotDef service) {
        TagView tagView = createServiceView(service);
        container.addView(tagView);
        return  tagView;
    }


}
