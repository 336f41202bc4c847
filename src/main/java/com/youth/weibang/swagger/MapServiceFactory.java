/*
 * Wraps one of three sources (a service activity, a shared media item or a service point) in a
 * MapServiceDef. Each is tagged with a type string and carries the source's position, so map code
 * can handle all three alike.
 */
package com.youth.weibang.swagger;

import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ServicePointDef;

public class MapServiceFactory {

    /**
     * A null activity yields an empty MapServiceDef with no type or position, rather than null.
     */
    public static MapServiceDef fromActivity(ServicePointActivity serviceActivity) {
        MapServiceDef mapServiceDef = new MapServiceDef();

        if (serviceActivity == null) {
            return mapServiceDef;
        }

        mapServiceDef.setType("Activity");
        mapServiceDef.setServiceActivity(serviceActivity);
        mapServiceDef.setPos(serviceActivity.getPos());

        return mapServiceDef;
    }

    /**
     * Same null handling as fromActivity: a null mediaInfo gives an empty MapServiceDef.
     */
    public static MapServiceDef fromShareMedia(ShareMediaInfo mediaInfo) {
        MapServiceDef mapServiceDef = new MapServiceDef();

        if (mediaInfo == null) {
            return mapServiceDef;
        }

        mapServiceDef.setType("ShareMedia");
        mapServiceDef.setShareMediaInfo(mediaInfo);
        mapServiceDef.setPos(mediaInfo.getPos());

        return mapServiceDef;
    }

    /**
     * Requires a non-null servicePoint, because its position is read without a check.
     */
    public static MapServiceDef fromServicePoint(ServicePointDef servicePoint) {
        MapServiceDef mapServiceDef = new MapServiceDef();

        mapServiceDef.setType("Point");
        mapServiceDef.setServicePoint(servicePoint);
        mapServiceDef.setPos(servicePoint.getSpPos());

        return mapServiceDef;
    }
}
