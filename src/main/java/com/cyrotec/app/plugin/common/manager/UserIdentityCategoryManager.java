/*
 * Maps numeric identity-category ids to fixed display names. The names are held in a SparseArray
 * filled once in the private constructor and read through the shared instance.
 */
package com.cyrotec.app.plugin.common.manager;

import android.util.SparseArray;

/** Names of the users' identity categories. */
public class UserIdentityCategoryManager {
    private static final UserIdentityCategoryManager instance = new UserIdentityCategoryManager();
    private final SparseArray<String> names = new SparseArray<>();

    /**
     * Only ids 1 to 7 get an entry; 0 and any other id stay absent.
     */
    private UserIdentityCategoryManager() {
        names.put(1, "批发商");
        names.put(2, "零售商");
        names.put(3, "种植户");
        names.put(4, "养殖户");
        names.put(5, "合作社");
        names.put(6, "加工厂");
        names.put(7, "经纪人");
    }

    public static UserIdentityCategoryManager getInstance() {
        return instance;
    }

    /** The category's name, or "" for an unknown id. */
    public String getUserIdCategorySubTypeName(int identityId) {
        // The two-argument get returns the default when the key is absent, so id 8 yields ""
        // rather than null.
        return names.get(identityId, "");
    }
}
