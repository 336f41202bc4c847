/*
 * Builds a map icon model by setting its English name, Chinese name and icon URL directly, with no
 * checks, so null arguments stay null.
 */
package com.youth.weibang.swagger;

import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;

public class MapIconFactory {
    public static ResDataICONIOSGetMapIcon createMapIcon(String enName, String cnName, String iconUrl) {
        ResDataICONIOSGetMapIcon mapIcon = new ResDataICONIOSGetMapIcon();

        mapIcon.setEnName(enName);
        mapIcon.setCnName(cnName);
        mapIcon.setIconUrl(iconUrl);

        return mapIcon;
    }
}
