package com.elnoren.mobile.unit;

import java.io.Serializable;

/**
 * The unit (school, library) a user belongs to.
 */
public class UnitInfo implements Serializable {

    /**
     * There are no setters, so to callers these values are read-only.
     */
    private String id;
    private String name;
    private String dxfid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDxfid() {
        return dxfid;
    }
}
