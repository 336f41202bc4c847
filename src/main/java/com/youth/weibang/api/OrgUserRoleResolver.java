/*
 * Maps a user's stored level in an organization to one of four roles. It falls back to person
 * whenever an id is blank, no relation is found or resolving the level throws. A single eagerly
 * created instance serves all callers.
 */
package com.youth.weibang.api;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.util.StringUtils2;

public class OrgUserRoleResolver {
    private static final String TAG = "p";

    private static OrgUserRoleResolver INSTANCE = new OrgUserRoleResolver();

    private OrgUserRoleResolver() {

    }

    public static OrgUserRoleResolver getInstance() {
        return INSTANCE;
    }

    public enum UserRole {
        superAdmin, admin, guest, person
    }

    /**
     * A missing relation becomes an empty object, so getUserRole can read its level without a null
     * check.
     */
    private OrgUserListDefRelational findRelational(String userId, String orgId) {
        OrgUserListDefRelational def = ApiManager.getOrgUserRelational(userId, orgId);
        if (def != null) {
            return def;
        }
        return new OrgUserListDefRelational();
    }

    public UserRole getUserRole(String userId, String orgId) {
        AppLogger.log(TAG, "userId = " + userId + " orgId = " + orgId);

        // Blank ids skip the lookup entirely.
        if (StringUtils2.isBlank(userId) || StringUtils2.isBlank(orgId)) {
            return UserRole.person;
        }

        OrgUserListDefRelational def = findRelational(userId, orgId);
        try {
            OrgUserListDefRelational.OrgUserLevels userLevel = OrgUserListDefRelational.OrgUserLevels.getType(def.getOrgUserLevel());
            // OTHER_MEMBER and any level not listed here both map to person.
            switch (userLevel) {
                case SUPER_ADMIN:
                    return UserRole.superAdmin;
                case SYSTEM_MANAGER:
                    return UserRole.admin;
                case GUEST:
                    return UserRole.guest;
                case OTHER_MEMBER:
                    return UserRole.person;
            }
            return UserRole.person;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return UserRole.person;
        }
    }
}
